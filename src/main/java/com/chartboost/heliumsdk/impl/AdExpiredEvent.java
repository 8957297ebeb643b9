package com.chartboost.heliumsdk.impl;

/**
 * Event for when an ad has expired
 */

public class AdExpiredEvent extends AdEvent {

    /**
     * Both the identifier and the error are null, so handlers cannot look up an ad from this
     * event.
     */
    protected AdExpiredEvent() {
        super(null, null);
    }
}
