/*
 * A POST tracking request that describes one ad load and carries the placement name, ad type, load
 * ID and status as body parameters.
 */
package com.chartboost.heliumsdk.impl;

public class AdLoadEventRequest extends NetworkRequest {

    /**
     * Formatted once, when the class loads, from fixed scheme, host, version and path parts, and
     * shared by every instance.
     */
    public static final String AD_LOAD_URL = String.format("%s://%s/%s/%s", "https", "api.adserver.example", "v2", "event/adload");
    public final String placementName;
    public final String adType;
    public final String loadId;
    public final String status;

    public AdLoadEventRequest(String placementName, String adType, String loadId, String status, final Dispatcher dispatcher){
        super(dispatcher, AD_LOAD_URL, "POST");

        this.placementName = placementName;
        this.adType = adType;
        this.loadId = loadId;
        this.status = status;
    }

    @Override
    public void addParams(){
        putParam(params, "placement_name", placementName);
        putParam(params, "ad_type", adType);
        putParam(params, "load_id", loadId);
        putParam(params, "status", status);
    }

}
