package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.ad.HeliumAdError;

/**
 * Event for when a video reward was given to a user
 */

public class AdRewardEvent extends AdEvent {
    /**
     * The reward is passed to the listener exactly as the partner supplied it.
     */
    public final String reward;

    public AdRewardEvent(AdIdentifier adIdentifier, String reward, HeliumAdError error) {
        super(adIdentifier, error);
        this.reward = reward;
    }
}
