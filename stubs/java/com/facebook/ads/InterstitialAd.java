package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): an interstitial
 * that loads at once and has no screen of its own.
 */
public class InterstitialAd implements Ad {

    private InterstitialAdListener mAdListener;
    private boolean loaded;
    private boolean shown;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        mAdListener = listener;
    }

    /** Reports onAdLoaded on the main thread after this returns, to the listener set by then. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (mAdListener != null) mAdListener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        shown = loaded;
        return shown;
    }

    /** Takes a shown interstitial off the screen, which reports it dismissed. */
    public void destroy() {
        if (shown && mAdListener != null) mAdListener.onInterstitialDismissed(this);
        loaded = false;
        shown = false;
    }
}
