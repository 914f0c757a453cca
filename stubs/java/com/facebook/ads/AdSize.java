package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): a banner's height in dp. */
public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
