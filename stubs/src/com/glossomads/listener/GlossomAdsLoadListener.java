package com.glossomads.listener;

import com.glossomads.sdk.GlossomAds;

/**
 * Stand-in for GlossomAds' load listener (not the real SDK).
 */
public interface GlossomAdsLoadListener {
    void onGlossomAdsLoadSuccess(String zoneId);

    void onGlossomAdsLoadFail(String zoneId, GlossomAds.GlossomAdsError error);
}
