package com.adcolony.sdk;

/**
 * Stand-in for an AdColony reward (not the real SDK).
 */
public class AdColonyReward {
    private final String zoneId;
    private final boolean success;

    public AdColonyReward(String zoneId, boolean success) {
        this.zoneId = zoneId;
        this.success = success;
    }

    public String getZoneID() {
        return zoneId;
    }

    public boolean success() {
        return success;
    }
}
