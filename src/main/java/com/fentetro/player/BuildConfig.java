package com.fentetro.player;

public final class BuildConfig {
    public static final boolean SHOW_AD = true;
    public static final boolean FACEBOOK_AD = false;
    public static final boolean GOOGLE_AD = false;
}
