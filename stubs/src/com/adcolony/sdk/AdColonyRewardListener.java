package com.adcolony.sdk;

/**
 * Stand-in for AdColony's app-wide reward listener (not the real SDK).
 */
public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
