package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.domain.Bids;

import java.util.concurrent.ConcurrentHashMap;

/**
 * AdCache is a thread safe collection object.
 */
public class AdCache {
    public final ConcurrentHashMap<AdIdentifier, AdLoadState> ads;

    public AdCache() {
        ads = new ConcurrentHashMap<>();
    }

    public void discard(AdIdentifier ad) {
        // Bids are deleted before the entry is removed so no state keeps a reference to released
        // bids.
        AdLoadState adState = ads.get(ad);
        if (adState != null && adState.bids != null) {
            adState.bids.delete();
        }
        // Removing an absent key is a no-op, so discarding an unknown ad is harmless.
        ads.remove(ad);
    }

    /**
     * Retrieves state information for the provided ad type.
     *
     * @param ad AdIdentifier for the ad to be found.
     * @return the corresponding AdLoadState
     */
    public AdLoadState find(AdIdentifier ad) {
        return ads.get(ad);
    }

    /**
     * Updates the number of load attempts of the existing entry keyed by the AdIdentifier.
     *
     * @param ad AdIdentifier for the ad to be found.
     * @param attempts an integer value for the number of attempts to load this ad
     * @return whether an entry for the ad was found and updated.
     */
    public boolean setStatus(AdIdentifier ad, int attempts) {
        // replace writes only while the entry is still there, so a concurrent discard is not
        // undone.
        AdLoadState adState = ads.get(ad);
        if (adState != null) {
            adState.attempts = attempts;
            ads.replace(ad, adState);
            return true;
        }
        return false;
    }
}
