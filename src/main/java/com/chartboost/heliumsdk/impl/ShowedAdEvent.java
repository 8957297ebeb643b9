/*
 * Posted when a partner reports showing an ad, carrying its identifier and any error.
 */
package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.ad.HeliumAdError;

public class ShowedAdEvent extends AdEvent {
    public ShowedAdEvent(AdIdentifier adIdentifier, HeliumAdError error) {
        super(adIdentifier, error);
    }
}
