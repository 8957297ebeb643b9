package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.domain.Bid;

import java.util.TimerTask;

/**
 * Class used to handle the loading process timeout period.
 */
public class LoadTimeoutTask extends TimerTask {

    public final PartnerProxyManager manager;
    public final Bid bid;

    public LoadTimeoutTask(PartnerProxyManager manager, Bid bid) {
        this.manager = manager;
        this.bid = bid;
    }

    /**
     * Timeout and fire if the ad failed to load.
     */
    @Override
    public void run() {
        // Goes through the normal listener path, so the bid's timer is cancelled and AdLoadedEvent
        // carries error code 12.
        manager.partnerListener.onPartnerProxyLoadedAd(
                bid,
                new HeliumAdError("Ad Load Failure", 12));
    }

}
