package com.glossomads.listener;

import com.glossomads.sdk.GlossomAds;

/**
 * Stand-in for GlossomAds' playback listener (not the real SDK).
 */
public interface GlossomAdsAdListener {
    void onGlossomAdsVideoStart(String zoneId);

    void onGlossomAdsVideoFinish(String zoneId, boolean result);

    void onGlossomAdsVideoSkip(String zoneId);

    void onGlossomAdsVideoClick(String zoneId);

    void onGlossomAdsVideoPlayError(String zoneId, GlossomAds.GlossomAdsError error);

    void onGlossomAdsVideoPause(String zoneId);

    void onGlossomAdsVideoResume(String zoneId);

    void onGlossomAdsVideoClose(String zoneId);
}
