package com.chartboost.heliumsdk.impl;

/**
 * Values shared by every request of this process.
 */
public class RequestState {
    /**
     * Sent as X-Helium-SessionID; made on the first POST.
     */
    public static String sessionId;
}
