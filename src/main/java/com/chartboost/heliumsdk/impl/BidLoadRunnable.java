package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.domain.Bid;

/**
 * Runnable that loads the given bid through the partner manager
 */
public class BidLoadRunnable implements Runnable {

    public final PlacementManager placementManager;
    public final Bid bid;

    public BidLoadRunnable(final PlacementManager placementManager, final Bid bid) {
        this.placementManager = placementManager;
        this.bid = bid;
    }

    @Override
    public void run() {
        // Delegates to the partner manager on whichever thread runs this task.
        placementManager.partnerManager.loadBid(bid);
    }
}
