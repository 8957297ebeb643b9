package com.glossomads.sdk;

/**
 * Stand-in for a GlossomAds reward (not the real SDK).
 */
public class GlossomAdsAdReward {
    private final String zoneId;
    private final boolean success;

    public GlossomAdsAdReward(String zoneId, boolean success) {
        this.zoneId = zoneId;
        this.success = success;
    }

    public String getZoneId() {
        return zoneId;
    }

    public boolean success() {
        return success;
    }
}
