package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): it keeps no test devices. */
public final class AdSettings {

    private AdSettings() {
    }

    /**
     * Does nothing here; the SDK clears its test device list.
     */
    public static void clearTestDevices() {
    }
}
