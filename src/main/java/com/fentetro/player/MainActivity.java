/*
 * Launcher activity: on create it inflates activity_main and asks the shared AdHelper to show a
 * banner in adContainer and then an interstitial, and on destroy it has AdHelper dismiss the
 * Facebook interstitial.
 */
package com.fentetro.player;

import android.app.Activity;
import android.os.Bundle;

import com.fentetro.player.ad.AdHelper;
import com.newmy3.music.R;

/** Launcher: shows the banner and an interstitial. */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AdHelper adHelper = AdHelper.getInstance(this);
        adHelper.showBannerAd(findViewById(R.id.adContainer));
        adHelper.showInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy; MainActivityTest expects the isFbInterstitialShow flag to
        // be false once the activity is destroyed.
        AdHelper.getInstance(this).dismissFbInterstitialAd();
        super.onDestroy();
    }
}
