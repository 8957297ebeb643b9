package com.chartboost.heliumsdk.impl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Forwards completed auctions as auction results via EventBus
 */

public class AuctionManager {

    public final PartnerProxyManager partnerProxyManager;

    public final PrivacyPreferences bidRanker;
    public final HttpService taskRunner;
    public final PlacementManager placementManager;

    /**
     * Registers itself on the default EventBus, so it starts receiving BidsLoadedEvent as soon as
     * it is built.
     */
    public AuctionManager(PartnerProxyManager partnerProxyManager, PrivacyPreferences bidRanker, HttpService taskRunner, PlacementManager placementManager) {
        this.taskRunner = taskRunner;
        this.bidRanker = bidRanker;
        this.partnerProxyManager = partnerProxyManager;
        this.placementManager = placementManager;
        EventBus.getDefault().register(this);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Publishes the result of a completed auction
     * @param event The bid event that was generated internally
     */
    @Subscribe
    public void onAuctionCompleted(final BidsLoadedEvent event) {
        // Passes the identifier, bids and error through unchanged; AdEventHandler receives the
        // result as an AuctionResult.
        EventBus.getDefault().post(new AuctionResult(event.adIdentifier, event.bids, event.error));
    }
}
