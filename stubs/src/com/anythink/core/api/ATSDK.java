package com.anythink.core.api;

import android.content.Context;

/**
 * Stand-in for the AnyThink SDK's entry point (not the real SDK): it keeps what the app set.
 */
public class ATSDK {
    private static String appKey;
    private static String channel;
    private static String subChannel;

    /**
     * This stub only records the keys; the real SDK starts up with them.
     */
    public static void init(Context context, String key, String appId) {
        appKey = key + "/" + appId;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static void setSubChannel(String value) {
        subChannel = value;
    }

    public static String describe() {
        return "appKey=" + appKey + " channel=" + channel + " subChannel=" + subChannel;
    }
}
