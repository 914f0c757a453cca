package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): an interstitial
 * that loads at once and has no screen of its own; showing it reports it opened.
 */
public class InterstitialAd {

    private AdListener mAdListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    /** Reports onAdLoaded on the main thread after this returns. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mAdListener != null) mAdListener.onAdLoaded();
        });
    }

    /**
     * This reports onAdOpened even when nothing has loaded; the SDK shows nothing then.
     */
    public void show() {
        if (mAdListener != null) mAdListener.onAdOpened();
    }
}
