package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.proxies.BasePartnerProxy;

import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Class used to handle a partners processes' timeouts.
 */
public class SetupTimeoutTask extends TimerTask {

    public final PartnerProxyManager manager;

    public SetupTimeoutTask(PartnerProxyManager manager) {
        this.manager = manager;
    }

    /**
     * After timeout, mark all incomplete proxies as timed out to stop processing
     */
    @Override
    public void run() {
        // Mark timeout
        for (String key : manager.partnerProxies.keySet()) {
            final BasePartnerProxy partnerProxy = manager.partnerProxies.get(key);
            // Status 1 marks setup in progress; such proxies move to 3 so later completion checks
            // no longer wait on them.
            if (partnerProxy != null && partnerProxy.setupStatus == 1) {
                partnerProxy.setupStatus = 3;
            }
        }
        HeliumAdError error = new HeliumAdError("No partner SDKs started successfully",
                7);
        // Always posts an error with ready set to true, even if some partners did start; no
        // partner info is attached.
        EventBus.getDefault().post(new SetupResultEvent(error, null, true));
    }
}
