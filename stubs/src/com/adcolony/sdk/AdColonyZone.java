package com.adcolony.sdk;

/**
 * Stand-in for an AdColony zone (not the real SDK).
 */
public class AdColonyZone {
    private final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneID() {
        return zoneId;
    }
}
