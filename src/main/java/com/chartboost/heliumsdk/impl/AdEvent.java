package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.ad.HeliumAdError;

/**
 * Abstract implementation for containing various data that can be reflected in completion callbacks from the placement network
 */

public abstract class AdEvent {
    /**
     * May be null, as AdExpiredEvent shows; for load and show events, a null error means success.
     */
    public final AdIdentifier adIdentifier;
    public final HeliumAdError error;

    public AdEvent(AdIdentifier adIdentifier, HeliumAdError error){
        this.adIdentifier = adIdentifier;
        this.error = error;
    }
}
