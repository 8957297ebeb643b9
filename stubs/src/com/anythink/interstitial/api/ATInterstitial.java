package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import adserver.AdInventory;

/**
 * Stand-in for AnyThink's interstitial (not the real SDK): a load asks the stand-in ad server,
 * and a show of a loaded ad plays show, video start, video end and close.
 */
public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        boolean fill = AdInventory.request(placementId, null);
        AdInventory.answer(() -> {
            ready = fill;
            if (fill) {
                listener.onInterstitialAdLoaded();
            } else {
                listener.onInterstitialAdLoadFail(new AdError(AdError.NO_FILL, "no fill for " + placementId));
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            AdInventory.answer(() -> listener.onInterstitialAdVideoError(new AdError(AdError.NOT_READY, "not ready")));
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        // With no ad screen shown, onInterstitialAdClicked never fires here, unlike AnyThink,
        // whose full-screen ad can be tapped.
        AdInventory.answer(() -> {
            listener.onInterstitialAdShow(info);
            listener.onInterstitialAdVideoStart(info);
            listener.onInterstitialAdVideoEnd(info);
            listener.onInterstitialAdClose(info);
        });
    }
}
