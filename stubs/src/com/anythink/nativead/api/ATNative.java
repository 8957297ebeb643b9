package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.Map;

import adserver.AdInventory;

/**
 * Stand-in for AnyThink's native ad loader (not the real SDK): a request asks the stand-in ad
 * server; a fill holds one image ad, taken once with getNativeAd.
 */
public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private Map<String, Object> localExtra;
    private NativeAd loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void makeAdRequest() {
        boolean fill = AdInventory.request(placementId, localExtra);
        AdInventory.answer(() -> {
            if (!fill) {
                listener.onNativeAdLoadFail(new AdError(AdError.NO_FILL, "no fill for " + placementId));
                return;
            }
            loaded = new NativeAd(placementId, new CustomNativeAd(placementId));
            listener.onNativeAdLoaded();
        });
    }

    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }
}
