package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.domain.Bids;

/**
 * Used on bid preparation complete.
 */
public class BidsLoadedEvent extends AdEvent {

    /**
     * The list of prepared bids passed for loading.
     */
    public final Bids bids;

    /**
     * Creates an ad event signaling that a set of bids (or an error) has been returned after a bid
     * preparation request.
     *
     * @param adIdentifier identifier for the ad type and placement.
     * @param bids         {@link Bids} object with the prepared bids.
     * @param error        a HeliumAdError, only if the preparation process has failed
     */
    public BidsLoadedEvent(AdIdentifier adIdentifier, Bids bids, HeliumAdError error) {
        // Bids may be null when error is set.
        super(adIdentifier, error);
        this.bids = bids;
    }
}
