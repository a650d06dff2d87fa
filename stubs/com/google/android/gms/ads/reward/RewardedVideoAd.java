// Stand-in for the ad service SDK, which can't be had here: a rewarded video whose loads always
// succeed and whose show() runs opened, started, rewarded, completed and closed on the main looper.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final String adUnitId, AdRequest request) {
        Log.i("Ads", "rewarded load " + adUnitId);
        handler.post(new Runnable() {
            public void run() {
                loaded = true;
                Log.i("Ads", "rewarded loaded " + adUnitId);
                if (listener != null) listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            Log.w("Ads", "rewarded not loaded");
            return;
        }
        loaded = false;
        for (int i = 0; i < 5; i++) {
            final int step = i;
            handler.post(new Runnable() {
                public void run() {
                    event(step);
                }
            });
        }
    }

    private void event(int step) {
        if (listener == null) return;
        switch (step) {
            case 0:
                Log.i("Ads", "rewarded opened");
                listener.onRewardedVideoAdOpened();
                break;
            case 1:
                Log.i("Ads", "rewarded started");
                listener.onRewardedVideoStarted();
                break;
            case 2:
                Log.i("Ads", "rewarded rewarded");
                // The reward handed over has no type or amount, while the SDK's RewardItem reports
                // both.
                listener.onRewarded(new RewardItem() {
                });
                break;
            case 3:
                Log.i("Ads", "rewarded completed");
                listener.onRewardedVideoCompleted();
                break;
            default:
                Log.i("Ads", "rewarded closed");
                listener.onRewardedVideoAdClosed();
        }
    }
}
