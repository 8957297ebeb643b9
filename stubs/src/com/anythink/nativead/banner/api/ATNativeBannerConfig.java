package com.anythink.nativead.banner.api;

/**
 * Stand-in for AnyThink's native banner settings (not the real SDK).
 */
public class ATNativeBannerConfig {
    public ATNativeBannerSize bannerSize;
}
