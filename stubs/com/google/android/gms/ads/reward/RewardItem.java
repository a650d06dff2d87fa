// Stand-in for the ad service SDK, which can't be had here: the reward a rewarded video grants.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
