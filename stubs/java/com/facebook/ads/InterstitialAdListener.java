package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): what an interstitial reports. */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDismissed(Ad ad);
}
