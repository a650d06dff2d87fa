// Stand-in for the ad service SDK, which can't be had here: a banner that shows a grey "AD"
// placeholder of its ad size and reports every load as loaded on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setText("AD");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.GRAY);
    }

    public void setAdSize(AdSize size) {
        float d = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(size.width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT
                : (int) (size.width * d), (int) (size.height * d)));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing here checks that the ad size and unit id were set; the ad SDK throws
     * IllegalStateException when loadAd is called before they are.
     */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "banner load " + adUnitId);
        handler.post(new Runnable() {
            public void run() {
                Log.i("Ads", "banner loaded " + adUnitId);
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    public void resume() {
        Log.i("Ads", "banner resume " + adUnitId);
    }

    public void pause() {
        Log.i("Ads", "banner pause " + adUnitId);
    }

    public void destroy() {
        Log.i("Ads", "banner destroy " + adUnitId);
        handler.removeCallbacksAndMessages(null);
    }
}
