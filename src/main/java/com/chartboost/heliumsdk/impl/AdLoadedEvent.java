package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.ad.HeliumAdError;

/**
 * Event that signals an ad is loaded.
 */
public class AdLoadedEvent extends AdEvent {

    public AdLoadedEvent(AdIdentifier adIdentifier, HeliumAdError error) {
        super(adIdentifier, error);
    }
}
