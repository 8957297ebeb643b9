/*
 * Drives the waterfall of bids for each auction. AdEventHandler puts an auction's Bids into
 * pendingBids and calls loadActiveBid, which asks the partner proxy manager to load the current
 * bid. The partner's AdLoadedEvent comes back to onBidLoadedEvent, which moves to the next bid on
 * failure and loads again. This loop ends when a bid loads or none remain, and either way an
 * AdLoadFailedEvent is posted, with a null error for success.
 */
package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.domain.Bid;
import com.chartboost.heliumsdk.domain.Bids;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;

/*
 * Loads the active bid of each pending auction and falls back to the next bid on failure
 */
public class BidManager {

    public final PartnerProxyManager partnerProxyManager;

    /**
     * Entries are added by AdEventHandler before loading and removed once an auction ends in
     * success or exhaustion.
     */
    public final HashMap<AdIdentifier, Bids> pendingBids;

    public BidManager(final PartnerProxyManager partnerProxyManager, final HttpService taskRunner) {
        this.partnerProxyManager = partnerProxyManager;
        pendingBids = new HashMap<>();
        EventBus.getDefault().register(this);
    }

    public final void loadActiveBid(final Bids bids) {
        Bid activeBid = bids.getActiveBid();
        // A null active bid means every bid is used up; for example, after bids A and B both fail,
        // incrementActiveBid moves past B and this branch reports code 0.
        if (activeBid == null) {
            pendingBids.remove(bids.adIdentifier);
            HeliumAdError adError = new HeliumAdError("No partner was able to provide an ad for this placement", 0);
            EventBus.getDefault().post(new AdLoadFailedEvent(bids.adIdentifier, adError));
        } else {
            HeliumLog.log("Loading bid for " + activeBid.partnerName + " with placement name " + activeBid.partnerPlacementName + " on Helium placement " + activeBid.adIdentifier);
            partnerProxyManager.loadBid(activeBid);
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles a partner's bid load result, trying the next bid on failure
     *
     * @param event The event details that we received from the Partner
     */
    @Subscribe
    public void onBidLoadedEvent(final AdLoadedEvent event) {
        Bids customBids = pendingBids.get(event.adIdentifier);
        // An empty map also leads here; with customBids null and the map empty, neither inner
        // branch runs and nothing is posted.
        if (event.error != null || pendingBids.isEmpty()) {
            HeliumLog.log("Loading bid FAILED for Helium placement " + event.adIdentifier);
            if (customBids != null) {
                // Advancing before the reload is what makes the loop end: each failure consumes
                // one bid until getActiveBid returns null.
                customBids.incrementActiveBid();
                loadActiveBid(customBids);
            } else if (!pendingBids.isEmpty()) {
                pendingBids.remove(event.adIdentifier);
                HeliumAdError adError = new HeliumAdError("Error loading Bids - No Ad Found", 0);
                EventBus.getDefault().post(new AdLoadFailedEvent(event.adIdentifier, adError));
            }
        } else if (pendingBids.containsKey(event.adIdentifier)) {
            pendingBids.remove(event.adIdentifier);
            //A null error denotes success
            EventBus.getDefault().post(new AdLoadFailedEvent(event.adIdentifier, null));
        }
    }

}
