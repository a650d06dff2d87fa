// Stand-in for the ad service SDK, which can't be had here: a full-screen ad whose loads always
// succeed and whose show() opens and then closes at once, calling back on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "interstitial load " + adUnitId);
        handler.post(new Runnable() {
            public void run() {
                loaded = true;
                Log.i("Ads", "interstitial loaded " + adUnitId);
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            Log.w("Ads", "interstitial not loaded " + adUnitId);
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            public void run() {
                Log.i("Ads", "interstitial opened " + adUnitId);
                if (listener != null) listener.onAdOpened();
            }
        });
        handler.post(new Runnable() {
            public void run() {
                Log.i("Ads", "interstitial closed " + adUnitId);
                if (listener != null) listener.onAdClosed();
            }
        });
    }
}
