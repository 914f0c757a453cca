package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/** Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): a banner that
 * shows a blue block with the word "Ad" and reports a tap on it as a click.
 */
public class AdView extends TextView implements Ad {

    private AdListener mAdListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setText("Ad");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFF3B5998);
        setMinHeight(Math.round(adSize.height * getResources().getDisplayMetrics().density));
        setOnClickListener(v -> {
            if (mAdListener != null) mAdListener.onAdClicked(this);
        });
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    /** Releases the banner: it reports nothing more. */
    public void destroy() {
        mAdListener = null;
    }

    /** Reports onAdLoaded on the main thread after this returns. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mAdListener != null) mAdListener.onAdLoaded(this);
        });
    }
}
