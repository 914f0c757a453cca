package com.fentetro.player.ad;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide access to the app's SharedPreferences, where the ad click record and the ad order
 * are kept.
 */
public class PreferenceHelper {

    private static PreferenceHelper instance;
    private final SharedPreferences mPreferences;

    private PreferenceHelper(Context context) {
        // The file is named after the package, and every key shares this one file.
        mPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            // Holding the application context, not the caller's, keeps a destroyed activity from
            // being held by this process-wide instance.
            instance = new PreferenceHelper(context.getApplicationContext());
        }
        return instance;
    }

    public String getStringValue(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    /** 0 when unset, which canShowAd reads as "no click stored". */
    public long getLongValue(String key) {
        return mPreferences.getLong(key, 0);
    }

    /**
     * 1 when unset: the ad order keys are written only after an ad of order 1 or 2 is shown, so
     * the first ad shown is number 1.
     */
    public int getIntValue(String key) {
        return mPreferences.getInt(key, 1);
    }

    public void setValue(String key, String value) {
        // apply writes to disk in the background, but reads in this process see the new value at
        // once.
        mPreferences.edit().putString(key, value).apply();
    }

    public void setValue(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void setValue(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}
