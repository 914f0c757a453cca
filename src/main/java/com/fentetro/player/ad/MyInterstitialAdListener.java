/*
 * An InterstitialAdListener whose callbacks are all empty, so a caller can subclass it and
 * override only the callbacks it needs, such as onAdLoaded or onInterstitialDismissed.
 */
package com.fentetro.player.ad;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/** Facebook interstitial listener whose callbacks do nothing unless overridden. */
public class MyInterstitialAdListener implements InterstitialAdListener {

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }
}
