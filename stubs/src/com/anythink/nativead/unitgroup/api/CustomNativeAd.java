package com.anythink.nativead.unitgroup.api;

import android.view.View;

/**
 * Stand-in for AnyThink's native ad assets (not the real SDK): an image ad whose texts name the
 * placement it was served for; its images are drawn as placeholders.
 */
public class CustomNativeAd {
    private final String placementId;

    public CustomNativeAd(String placementId) {
        this.placementId = placementId;
    }

    public String getTitle() {
        return "Ad " + placementId;
    }

    public String getDescriptionText() {
        return "Served for " + placementId;
    }

    public String getCallToActionText() {
        return "Open";
    }

    public String getIconImageUrl() {
        return "placeholder://" + placementId + "/icon";
    }

    public String getMainImageUrl() {
        return "placeholder://" + placementId + "/main";
    }

    public String getAdChoiceIconUrl() {
        return null;
    }

    public String getAdFrom() {
        return null;
    }

    public View getAdIconView() {
        return null;
    }

    public View getAdMediaView(Object... object) {
        return null;
    }

    public boolean isNativeExpress() {
        return false;
    }
}
