package com.anythink.nativead.banner.api;

/**
 * Stand-in for AnyThink's native banner sizes (not the real SDK).
 */
public enum ATNativeBannerSize {
    BANNER_SIZE_AUTO
}
