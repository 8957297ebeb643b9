package com.anythink.core.api;

/**
 * Stand-in for AnyThink's shown-ad information (not the real SDK): the placement it came from.
 */
public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo(" + placementId + ")";
    }
}
