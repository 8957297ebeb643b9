package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

import adserver.AdInventory;

/**
 * Stand-in for AnyThink's rewarded video (not the real SDK): a load asks the stand-in ad server
 * with the local extras (the user id), and a show of a loaded ad plays start, end, reward and
 * close.
 */
public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private Map<String, Object> localExtra;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void load() {
        boolean fill = AdInventory.request(placementId, localExtra);
        AdInventory.answer(() -> {
            ready = fill;
            if (fill) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailed(new AdError(AdError.NO_FILL, "no fill for " + placementId));
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ATAdInfo info = new ATAdInfo(placementId);
        if (!ready) {
            AdInventory.answer(() -> listener.onRewardedVideoAdPlayFailed(new AdError(AdError.NOT_READY, "not ready"), info));
            return;
        }
        ready = false;
        AdInventory.answer(() -> {
            listener.onRewardedVideoAdPlayStart(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onReward(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
