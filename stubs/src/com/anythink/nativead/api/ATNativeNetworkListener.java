package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

/**
 * Stand-in for AnyThink's native request listener (not the real SDK).
 */
public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
