/*
 * Relays one partner adapter's callbacks for a single bid to the proxy's listener and keeps the
 * proxy's loadedAds map in step. A successful load stores the ad object under the bid, and a
 * failed load removes it. A close removes every entry for the same ad identifier. Shown, clicked
 * and rewarded events pass on only the bid's ad identifier.
 */
package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.domain.Bid;
import com.chartboost.heliumsdk.proxies.BasePartnerProxy;

/**
 * The purpose of this class is to forward proxy specific events to
 * a related centralized notifier class to be converted into Helium events.
 */

public class PartnerAdEventForwarder implements BasePartnerProxy.PartnerAdapterAdListener {
    public final BasePartnerProxy proxy;
    public final Bid bid;

    public PartnerAdEventForwarder(BasePartnerProxy proxy, Bid bid) {
        this.proxy = proxy;
        this.bid = bid;
    }

    @Override
    public void onAdapterLoadedAd(Object adObject, HeliumAdError error) {
        // On failure the listener is notified before the entry is removed; on success the ad is
        // stored first, so the listener can already find it.
        if (error != null) {
            proxy.listener.onPartnerProxyLoadedAd(bid, error);
            proxy.loadedAds.remove(bid);
        } else if (adObject == null) {
            // A load that reports neither an error nor an ad object is treated as a failure with
            // code 7.
            HeliumAdError heliumAdError = new HeliumAdError("Interstitial onPartnerLoadedAdError", 7);
            proxy.listener.onPartnerProxyLoadedAd(bid, heliumAdError);
            proxy.loadedAds.remove(bid);
        } else {
            proxy.loadedAds.put(bid, adObject);
            proxy.listener.onPartnerProxyLoadedAd(bid, null);
        }
    }

    @Override
    public void onAdapterShowedAd(Object adObject, HeliumAdError error) {
        proxy.listener.onPartnerProxyShowedAd(bid.adIdentifier, error);

    }

    @Override
    public void onAdapterClosedAd( Object adObject, HeliumAdError error) {
        // clean state for this bid
        proxy.listener.onPartnerProxyClosedAd(bid.adIdentifier, null);

        // Every bid with the same ad identifier is removed, not just this forwarder's bid, so
        // earlier loads for that placement are cleared too.
        for (Bid b : proxy.loadedAds.keySet()) {
            if (b.adIdentifier.equals(bid.adIdentifier)) {
                proxy.loadedAds.remove(b);
            }
        }
    }

    @Override
    public void onAdapterClickedAd(Object adObject, HeliumAdError error) {
        proxy.listener.onPartnerProxyClickedAd(bid.adIdentifier, null);
    }

    @Override
    public void onAdapterRewardedAd(Object adObject, String reward, HeliumAdError error){
        // only rewarded ads (type 1) forward rewards
        if (bid.adIdentifier.adType == 1) {
            proxy.listener.onPartnerProxyRewarded(bid.adIdentifier, reward,null);
        }
    }

}
