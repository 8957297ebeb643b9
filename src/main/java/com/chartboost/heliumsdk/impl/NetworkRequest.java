package com.chartboost.heliumsdk.impl;

import org.json.JSONObject;

/**
 * A request that HttpService sends to its url; the result goes to its dispatcher.
 */
public abstract class NetworkRequest {

    public final Dispatcher dispatcher;
    public final String url;
    public final String method;
    /**
     * Not final: buildBody fills it after construction, so it stays null until then.
     */
    public JSONObject body;

    /**
     * The url and method are fixed here; only the body is left to buildBody.
     */
    public NetworkRequest(final Dispatcher dispatcher, final String url, final String method) {
        this.dispatcher = dispatcher;
        this.url = url;
        this.method = method;
    }

    /**
     * Fills body before the request is sent.
     */
    public abstract void buildBody();

    public interface Dispatcher {
        void onSuccess(NetworkRequest req, JSONObject response);

        void onFailure(NetworkRequest req, RequestError error);
    }
}
