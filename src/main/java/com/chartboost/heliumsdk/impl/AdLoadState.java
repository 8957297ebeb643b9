package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.ad.HeliumAd;
import com.chartboost.heliumsdk.domain.Bids;

/** Used for loading process: prepare bids and load. */
public class AdLoadState {

    /** Ad id identifier with the ad type and the placement name of the ad load state. */
    public final AdIdentifier identifier;

    /** Reference to the helium ad. */
    public final HeliumAd heliumAd;

    /**
     * Number of attempts.
     */
    public int attempts;

    /** Cache key of this ad load state. */
    public String cacheKey;

    /** Bids prepared for this ad. */
    public Bids bids;

    /**
     * The identifier is built from the ad's type and placement name, so states for the same
     * placement compare equal by identifier.
     */
    public AdLoadState(HeliumAd heliumAd) {
        this.identifier = new AdIdentifier(heliumAd.adType, heliumAd.placementName);
        this.heliumAd = heliumAd;
        // Starts at zero; cacheKey and bids stay null until set later.
        this.attempts = 0;
    }
}
