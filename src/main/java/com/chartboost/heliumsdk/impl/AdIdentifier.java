package com.chartboost.heliumsdk.impl;

import androidx.annotation.NonNull;

/**
 * The AdIdentifier class represents an ad that can be identified (uniquely).
 */
public class AdIdentifier {

    /**
     * Placement name.
     */
    final public String partnerPlacementName;

    /**
     * Type of ad: 0 for interstitial, 1 for rewarded.
     */
    final public int adType;

    /**
     * Create a new instance of the class.
     */
    public AdIdentifier(int adType, String partnerPlacementName) {
        this.partnerPlacementName = partnerPlacementName;
        this.adType = adType;
    }

    /**
     * Override equals from Object.
     */
    @Override
    public boolean equals(Object o) {
        // Equality uses the exact class, so subclasses never equal an AdIdentifier.
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (AdIdentifier.class != o.getClass())
            return false;

        AdIdentifier other = (AdIdentifier) o;

        if (other.adType != adType)
            return false;

        // Throws NullPointerException if the other instance has a null placement name.
        return other.partnerPlacementName.equals(partnerPlacementName);
    }

    /**
     * Override hashCode from Object.
     */
    @Override
    public int hashCode() {
        // Consistent with equals: type 1 and placement "p" hash the string "1:p".
        return (String.valueOf(adType) + ":" + partnerPlacementName).hashCode();
    }

    /**
     * Override toString() from Object.
     */
    @NonNull
    @Override
    public String toString() {
        switch (adType) {
            case 0:
                return this.partnerPlacementName + " (Interstitial)";
            case 1:
                return this.partnerPlacementName + " (Rewarded)";
        }
        // Types other than 0 and 1 print as an empty string.
        return "";
    }
}
