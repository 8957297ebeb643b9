/*
 * Converts the outcome of a bid request into a BidsLoadedEvent, which AuctionManager reposts as an
 * AuctionResult for AdEventHandler. On success the response is parsed into Bids and that parse's
 * own error is passed along. On failure an empty Bids is still built, so later steps always get a
 * bids object, and the request error code is mapped to an ad error code.
 */
package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.domain.Bids;
import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

public class BidAuctionCallback implements NetworkRequest.Dispatcher {

    public final AuctionManager auctionManager;
    public final AdIdentifier adIdentifier;

    public BidAuctionCallback(AuctionManager auctionManager, AdIdentifier adIdentifier) {
        this.auctionManager = auctionManager;
        this.adIdentifier = adIdentifier;
    }

    @Override
    public void onSuccess(NetworkRequest req, JSONObject response) {
        // RemoteConfig.shouldSortBids is read at response time, so a config change affects later
        // auctions but not ones already parsed.
        Bids bids = new Bids(auctionManager.partnerProxyManager, adIdentifier, response, RemoteConfig.shouldSortBids);
        EventBus.getDefault().post(new BidsLoadedEvent(adIdentifier, bids, bids.error));
    }

    @Override
    public void onFailure(NetworkRequest req, RequestError error) {
        // Parsing an empty JSONObject gives a Bids with the same partner manager and identifier;
        // the auction and partner IDs used in later logging come from this object.
        Bids bids = new Bids(auctionManager.partnerProxyManager, adIdentifier, new JSONObject(), RemoteConfig.shouldSortBids);
        HeliumAdError auctionError;
        // Codes 1, 2 and 3 map to 3, 5 and 2; anything else becomes 11. A timeout-free failure
        // with code 7, for instance, yields code 11.
        switch(error.code){
            case 1:
                auctionError = new HeliumAdError(error.message, 3);
                break;
            case 2:
                auctionError = new HeliumAdError(error.message, 5);
                break;
            case 3:
                auctionError = new HeliumAdError(error.message, 2);
                break;
            default:
                auctionError = new HeliumAdError(error.message, 11);
                break;
        }
        EventBus.getDefault().post(new BidsLoadedEvent(adIdentifier, bids, auctionError));
    }
}
