/*
 * A POST tracking request sent after a rewarded ad grants its reward, carrying only the auction
 * ID.
 */
package com.chartboost.heliumsdk.impl;

public class RewardEventRequest extends NetworkRequest {

    public static final String REWARD_URL = String.format("%s://%s/%s/%s", "https", "api.adserver.example", "v2", "event/reward");
    public final String auctionId;

    public RewardEventRequest(String auctionId, final Dispatcher dispatcher){
        super(dispatcher, REWARD_URL, "POST");

        this.auctionId = auctionId;
    }

    @Override
    public void addParams(){
        // The auction ID is the only key in the body; a null ID is passed to putParam unchanged.
        putParam(params, "auction_id", auctionId);
    }

}
