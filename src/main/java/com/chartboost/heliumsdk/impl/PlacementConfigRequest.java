/*
 * A GET request for the placement config, whose path ends in the app ID read when the request is
 * built.
 */
package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.HeliumSdk;

public class PlacementConfigRequest extends NetworkRequest {

    public static final String CONFIG_URL = String.format("%s://%s/%s/%s", "https", "config.adserver.example", "v2", "config/placements");

    public PlacementConfigRequest(final Dispatcher dispatcher){
        super(dispatcher, CONFIG_URL + "/" + HeliumSdk.getAppId(), "GET");
    }

    /**
     * Left empty because the app ID is already part of the URL, so no parameters are sent.
     */
    @Override
    public void addParams(){
    }
}
