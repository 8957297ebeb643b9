package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.ad.HeliumAdError;

/** Signaling class for the result of the partner SDKs setup. */
public class SetupResultEvent {

    /** Null if there was no error. */
    public final HeliumAdError error;

    /** False while at least one partner SDK is still starting. */
    public final Boolean ready;

    /**
     * Creates a setup event.
     * @param error - null if there was no error
     * @param partnerInfo - info of the partner that finished its setup; not stored.
     * @param ready - false while at least one partner SDK is still starting.
     */
    public SetupResultEvent(HeliumAdError error, PartnerInfo partnerInfo, Boolean ready) {
        this.error = error;
        this.ready = ready;
    }
}
