package com.adcolony.sdk;

import adserver.AdInventory;

/**
 * Stand-in for a filled AdColony interstitial (not the real SDK): it shows once, playing open, a
 * successful reward through the app's reward listener, and close.
 */
public class AdColonyInterstitial {
    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public String getZoneID() {
        return zoneId;
    }

    /**
     * No ad screen opens here, unlike the real SDK.
     */
    public boolean show() {
        if (shown) {
            return false;
        }
        shown = true;
        AdInventory.answer(() -> {
            listener.onOpened(this);
            AdColonyRewardListener reward = AdColony.getRewardListener();
            if (reward != null) {
                reward.onReward(new AdColonyReward(zoneId, true));
            }
            listener.onClosed(this);
        });
        return true;
    }
}
