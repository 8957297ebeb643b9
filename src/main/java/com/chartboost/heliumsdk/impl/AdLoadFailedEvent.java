package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.ad.HeliumAdError;

/**
 * Event that signals an ad loaded failed.
 */
public class AdLoadFailedEvent extends AdEvent {

    public AdLoadFailedEvent(AdIdentifier adIdentifier, HeliumAdError error) {
        super(adIdentifier, error);
    }
}
