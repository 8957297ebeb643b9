/*
 * Builds the body that reports an auction's winner, with the auction ID, the winning partner and
 * price, whether the win came from mediation or bidding, and a list of every bid. The body is
 * filled only when the bid set has an active bid.
 */
package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.domain.Bid;
import com.chartboost.heliumsdk.domain.Bids;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * To construct complex json object of {@link NetworkRequest} for winner Bidder.
 */
public class WinnerRequest extends NetworkRequest {
    public final static String WINNER_URL = String.format("%s://%s/%s/%s", "https", "helium-sdk.chartboost.com", "v2", "event/winner");

    public final Bids bids;

    public WinnerRequest(Bids bids, Dispatcher dispatcher) {
        super(dispatcher, WINNER_URL, "POST");
        this.bids = bids;
    }

    @Override
    public void buildBody() {
        // With no active bid, nothing is added to the body.
        Bid winner = bids.getActiveBid();
        if (winner != null) {
            put(body, "auction_id", bids.getAuctionID());
            put(body, "winner", winner.partnerName);
            // Only mediation wins also send the partner placement name.
            String bidType = (winner.isMediation()) ? "mediation" : "bidding";
            put(body, "type", bidType);
            put(body, "line_item_id", winner.lineItemID);
            if (winner.isMediation()) {
                put(body, "partner_placement", winner.partnerPlacementName);
            }
            put(body, "price", winner.price);
            //bidders array
            JSONArray bidders = new JSONArray();
            // Every bid in the set is listed, the winner included, with its seat and price; lurl
            // and nurl are sent only when non-empty.
            for (Bid bid : bids) {

                // a bidder object in bidders array
                JSONObject jsonBidder = new JSONObject();
                try {
                    jsonBidder.put("seat", bid.partnerName);
                    jsonBidder.put("price", bid.price);
                    if (bid.lurl != null && !bid.lurl.isEmpty()) {
                        jsonBidder.put("lurl", bid.lurl);
                    }
                    if (bid.nurl != null && !bid.nurl.isEmpty()) {
                        jsonBidder.put("nurl", bid.nurl);
                    }
                    bidders.put(jsonBidder);
                } catch (JSONException e) {
                    // failed to include a bidder obj
                }
            }
            put(body, "bidders", bidders);
        }
    }
}
