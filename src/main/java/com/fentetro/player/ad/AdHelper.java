/*
 * Shows interstitial and banner ads from either the Facebook Audience Network SDK or the Google
 * Mobile Ads SDK through one application-wide helper. Build flags can force one network.
 * Otherwise, preference keys alternate between the two, and each show call writes the key that
 * selects the other network next time. Before showing anything it applies the same daily click cap
 * as AdClickUpdateService, reading the counter that service writes, and clicks seen by the
 * listeners are reported back to that service. Interstitials are loaded on demand and shown from
 * their load callbacks.
 */
package com.fentetro.player.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.newmy3.music.R;
import com.fentetro.player.BuildConfig;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AdHelper {

    private static final String TAG = AdHelper.class.getSimpleName();

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AdHelper instance;
    /**
     * Set from the result of show() in the load callback and cleared on error or dismissal, so
     * another load event while one is on screen does not show it again.
     */
    private boolean isFbInterstitialShow;
    private InterstitialAd interstitialAdFb;
    com.google.android.gms.ads.InterstitialAd interstitialAdGoogle;
    Context mAppContext;
    private PreferenceHelper mPreferenceHelper;

    /**
     * Builds both interstitial objects once; the same instances are reloaded on every later show
     * call.
     */
    private AdHelper(Context context) {
        mAppContext = context;
        mPreferenceHelper = PreferenceHelper.getInstance(context);
        interstitialAdFb = new InterstitialAd(context, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        interstitialAdGoogle = new com.google.android.gms.ads.InterstitialAd(context);
        interstitialAdGoogle.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
    }

    public static AdHelper getInstance(Context context) {
        if (instance == null) {
            // Storing the application context keeps the long-lived singleton from holding an
            // Activity.
            instance = new AdHelper(context.getApplicationContext());
        }
        return instance;
    }


    public final void showInterstitialAd() {
        // With SHOW_AD off or the daily cap reached, nothing loads and the rotation key is not
        // touched.
        if (!BuildConfig.SHOW_AD || !canShowAd()) return;

        // A forced network still writes the rotation key, as if the other network came next.
        if (BuildConfig.FACEBOOK_AD) {
            showFbInterstitialAd();
            mPreferenceHelper.setValue("KEY_INTERSTITIAL_AD_NO", 2);
            return;
        } else if (BuildConfig.GOOGLE_AD) {
            showGoogleInterstitialAd();
            mPreferenceHelper.setValue("KEY_INTERSTITIAL_AD_NO", 1);
            return;
        }

        //Display Ad by order
        final int ad_no = mPreferenceHelper.getIntValue("KEY_INTERSTITIAL_AD_NO");
        switch (ad_no) {
            case 1:
                showFbInterstitialAd();
                mPreferenceHelper.setValue("KEY_INTERSTITIAL_AD_NO", 2);
                break;
            case 2:
                showGoogleInterstitialAd();
                mPreferenceHelper.setValue("KEY_INTERSTITIAL_AD_NO", 1);
                break;
            default:
                break;
        }

    }

    private void showFbInterstitialAd() {
        AdSettings.clearTestDevices();
        interstitialAdFb.loadAd();
        // The listener is replaced on every call, so only the latest one's callbacks run.
        interstitialAdFb.setAdListener(new MyInterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                Log.e(TAG, "onError() called with: ad = [" + ad + "], adError = [" + adError + "]");
                isFbInterstitialShow = false;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                if (isFbInterstitialShow) return;
                isFbInterstitialShow = interstitialAdFb.show();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                isFbInterstitialShow = false;
            }

            @Override
            public void onAdClicked(Ad ad) {
                super.onAdClicked(ad);
                AdClickUpdateService.UpdateAdClicked(mAppContext);
            }
        });
    }

    /**
     * Only a loaded ad is destroyed; an unloaded one is left as it is.
     */
    public final void dismissFbInterstitialAd() {
        if (interstitialAdFb != null && interstitialAdFb.isAdLoaded()) {
            interstitialAdFb.destroy();
        }
    }

    /**
     * Set when the Google interstitial opens and cleared once a leave-application event has been
     * counted, so one opened ad reports at most one click.
     */
    boolean isAdOpen;
    private void showGoogleInterstitialAd() {
        Log.e(TAG, "showGoogleInterstitialAd");
        AdRequest.Builder builder = new AdRequest.Builder();
        interstitialAdGoogle.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The interstitial is shown as soon as loading finishes, not held for later.
                interstitialAdGoogle.show();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                isAdOpen = true;
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Leaving the app from an opened interstitial is counted as the click.
                if (isAdOpen) {
                    AdClickUpdateService.UpdateAdClicked(mAppContext);
                    isAdOpen = false;
                }
            }
        });
        interstitialAdGoogle.loadAd(builder.build());
    }

    /**
     * When the stored click time falls on an earlier calendar day, this method also erases the
     * counter, so either class may reset it first. Three or more stored clicks today returns
     * false.
     */
    private boolean canShowAd() {
        String preference_string = mPreferenceHelper.getStringValue("KEY_AD_CLICK_PREFERENCE", "");
        final long preference_time = mPreferenceHelper.getLongValue("KEY_AD_CLICK_TIME_PREFERENCE");
        if (preference_time > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
            String date1 = sdf.format(preference_time);
            String date2 = sdf.format(System.currentTimeMillis());
            if (!date1.equals(date2)) {
                preference_string = "";
                mPreferenceHelper.setValue("KEY_AD_CLICK_PREFERENCE", preference_string);
            }
        }

        if (!TextUtils.isEmpty(preference_string)) {
            AdClickPreferenceObj object = new Gson().fromJson(preference_string, AdClickPreferenceObj.class);
            Log.e(TAG, "canShowAd: "+object.getCount());
            if (object != null && object.getCount() >= 3) {
                return false;
            }
        }

        return true;
    }

    public final void showBannerAd(View adContainerView) {
        // A null container is ignored; when ads are off or capped, the container is hidden
        // instead.
        if (adContainerView == null) return;

        if (!BuildConfig.SHOW_AD || !canShowAd()) {
            adContainerView.setVisibility(View.GONE);
            return;
        }

        adContainerView.setVisibility(View.VISIBLE);
        FrameLayout flFbAdContainer = adContainerView.findViewById(R.id.flFbAdContainer);
        AdView adViewGoogle = adContainerView.findViewById(R.id.adViewGoogle);

        // Both child views must exist in the container layout; otherwise the method returns with
        // the container visible but no banner loaded.
        if (flFbAdContainer==null || adViewGoogle==null) return;

        // Hiding both first means only the network chosen below becomes visible.
        flFbAdContainer.setVisibility(View.GONE);
        adViewGoogle.setVisibility(View.GONE);

        if (BuildConfig.FACEBOOK_AD) {
            showFbBannerAd(flFbAdContainer);
            return;
        } else if (BuildConfig.GOOGLE_AD) {
            showGoogleBannerAd(adViewGoogle);
            return;
        }

        // Banner rotation uses its own key, and the show methods write the next value (Facebook
        // stores 2, Google stores 1), even when a build flag forces the network. Values other than
        // 1 or 2 load no banner.
        final int ad_no = mPreferenceHelper.getIntValue("KEY_BANNER_AD_NO");
        switch (ad_no) {
            case 1:
                showFbBannerAd(flFbAdContainer);
                break;
            case 2:
                showGoogleBannerAd(adViewGoogle);
                break;
            default:
                break;
        }
    }

    /**
     * Only hides the container; any loaded banner view keeps its state.
     */
    public static void hideBannerAd(View adContainerView) {
        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }
    }

    private void showFbBannerAd(FrameLayout flFbAdContainer) {
        flFbAdContainer.setVisibility(View.VISIBLE);
        // Destroys and removes any earlier Facebook banner so repeated calls don't stack views.
        for (int i = 0; i < flFbAdContainer.getChildCount(); i++) {
            if (flFbAdContainer.getChildAt(i) instanceof com.facebook.ads.AdView) {
                ((com.facebook.ads.AdView) flFbAdContainer.getChildAt(i)).destroy();
            }
        }
        flFbAdContainer.removeAllViews();

        AdSettings.clearTestDevices();

        com.facebook.ads.AdView mAdViewFb = new com.facebook.ads.AdView(mAppContext
                , "YOUR_FB_BANNER_PLACEMENT_ID"
                , AdSize.BANNER_HEIGHT_50);
        flFbAdContainer.addView(mAdViewFb);
        mAdViewFb.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "onError() called with: ad = [" + ad + "], adError = [" + adError + "]");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG, "onAdLoaded() called with: ad = [" + ad + "]");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e(TAG, "onAdClicked() called with: ad = [" + ad + "]");
                // Only clicks feed the daily counter; errors, loads and impressions are just
                // logged.
                AdClickUpdateService.UpdateAdClicked(mAppContext);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e(TAG, "onLoggingImpression() called with: ad = [" + ad + "]");
            }
        });
        mAdViewFb.loadAd();
        // Storing 2 makes the next rotated banner call pick Google.
        mPreferenceHelper.setValue("KEY_BANNER_AD_NO", 2);
    }

    private void showGoogleBannerAd(AdView adViewGoogle) {
        Log.e(TAG, "showGoogleBannerAd");
        adViewGoogle.setVisibility(View.VISIBLE);
        AdRequest.Builder builder = new AdRequest.Builder();

        adViewGoogle.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Opening the Google banner ad is counted as a click.
                AdClickUpdateService.UpdateAdClicked(mAppContext);
            }
        });
        adViewGoogle.loadAd(builder.build());
        mPreferenceHelper.setValue("KEY_BANNER_AD_NO", 1);
    }

}
