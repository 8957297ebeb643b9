package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.HeliumSdk;
import com.chartboost.heliumsdk.ad.HeliumAdError;

import org.json.JSONObject;

public class EventLogRequest extends NetworkRequest {
    /**
     * Endpoint for event logs.
     */
    public static final String EVENT_LOG_URL = String.format("%s://%s/%s/%s", "https", "helium-sdk.chartboost.com", "v2", "event/logs");

    /**
     * Auction ID the log belongs to.
     */
    public final String auctionId;
    /**
     * The source field for log.
     */
    public final String source;
    /**
     * The action field for log.
     */
    public final String action;
    /**
     * The partner name field for log.
     */
    public final String partner;
    /**
     * The partner version field for log.
     */
    public final String partnerVersion;
    /**
     * For log in error cases.
     */
    public final HeliumAdError error;


    public EventLogRequest(Dispatcher dispatcher, String auctionId, String source, String action, String partner, String partnerVersion, HeliumAdError error) {
        super(dispatcher, EVENT_LOG_URL, "POST");
        this.auctionId = auctionId;
        this.source = source;
        this.action = action;
        this.partner = partner;
        this.partnerVersion = partnerVersion;
        this.error = error;
    }

    @Override
    public void buildBody() {
        // Missing app and auction IDs are sent as empty strings, so these keys are always present.
        put(body, "app_id", HeliumSdk.getAppId() == null ? "" : HeliumSdk.getAppId());
        put(body, "auction_id", auctionId == null ? "" : auctionId);
        // Timestamp is in whole seconds, e.g. 1700000000123 ms becomes 1700000000.
        put(body, "timestamp", System.currentTimeMillis() / 1000L);

        // log object
        JSONObject log = new JSONObject();
        put(log, "logging_level", HeliumLog.loggingLevel);
        put(log, "helium_version", HeliumSdk.getVersion() != null ? HeliumSdk.getVersion() : "");
        // Optional fields are omitted entirely when null rather than sent as empty values.
        if (source != null) put(log, "source", source);
        if (action != null) put(log, "action", action);
        if (partner != null) put(log, "partner", partner);
        if (partnerVersion != null) put(log, "partner_version", partnerVersion);
        // optional error field
        if (error != null) {
            put(log, "error_code", error.code);
            put(log, "error_message", error.message);
        }
        put(body, "log", log);
    }
}
