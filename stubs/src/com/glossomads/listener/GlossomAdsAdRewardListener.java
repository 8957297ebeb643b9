package com.glossomads.listener;

import com.glossomads.sdk.GlossomAdsAdReward;

/**
 * Stand-in for GlossomAds' app-wide reward listener (not the real SDK).
 */
public interface GlossomAdsAdRewardListener {
    void onGlossomAdsAdReward(GlossomAdsAdReward reward);
}
