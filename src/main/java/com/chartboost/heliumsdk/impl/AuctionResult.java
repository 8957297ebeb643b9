package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.domain.Bids;

/**
 * Auction result event.
 */
public class AuctionResult extends AdEvent {
    public final Bids bids;

    /**
     * @param ad  The auction completed for this ad.
     * @param bids The set of bids that resulted from the auction.
     * @param error A nullable error from the operation.
     */
    public AuctionResult(AdIdentifier ad, Bids bids, HeliumAdError error) {
        super(ad, error);
        // The bids may be stored alongside a non-null error; callers should not assume the two are
        // mutually exclusive.
        this.bids = bids;
    }
}
