package com.anythink.nativead.banner.api;

import com.anythink.core.api.ATAdInfo;

/**
 * Stand-in for AnyThink's native banner listener (not the real SDK).
 */
public interface ATNativeBannerListener {
    void onAdLoaded();

    void onAdClick(ATAdInfo atAdInfo);

    void onAdShow(ATAdInfo atAdInfo);

    void onAdError(String error);

    void onAutoRefresh(ATAdInfo atAdInfo);

    void onAutoRefreshFail(String error);

    void onAdClose();
}
