package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): a banner from a
 * layout that shows a green block with the word "Ad" and reports a tap on it as the ad opening.
 */
public class AdView extends TextView {

    private AdListener mAdListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFF137333);
        setOnClickListener(v -> {
            if (mAdListener != null) mAdListener.onAdOpened();
        });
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
}
