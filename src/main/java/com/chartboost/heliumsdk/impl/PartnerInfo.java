/*
 * Holds a partner's name, credentials, SDK version and free-form extras, and derives a display
 * name from the name. AuctionRequest copies the extras and version into each bidder entry.
 */
package com.chartboost.heliumsdk.impl;

import java.util.HashMap;

/**
 * Data holder for partner metadata and credentials.
 */
public class PartnerInfo {
    public final String partnerName;
    public final HashMap<String, String> credentials;
    public final HashMap<String, String> extras; // Custom field for passing partner specific information.
    public final String displayName;
    /**
     * Left unset by the constructor and assigned later, so it may be null when first read.
     */
    public String version; // Partner SDK version

    public PartnerInfo(final String partnerName, final HashMap<String, String> credentials) {
        this.partnerName = partnerName;
        this.credentials = credentials;
        // Extras always start empty, so a new partner contributes only its version to the auction
        // ext.
        extras = new HashMap<>();
        this.displayName = mapPartnerName(partnerName);
    }

    /**
     * Matches only these exact lowercase names; for example "unity" gives "UnityAds", while
     * "Unity" or any other name gives the empty string.
     */
    public final String mapPartnerName(final String partnerName) {
        switch (partnerName) {
            case "admob":
                return "AdMob";
            case "adcolony":
                return "AdColony";
            case "applovin":
                return "AppLovin";
            case "chartboost":
                return "Chartboost";
            case "facebook":
                return "Facebook";
            case "ironsource":
                return "IronSource";
            case "tapjoy":
                return "Tapjoy";
            case "unity":
                return "UnityAds";
            case "vungle":
                return "Vungle";
        }
        return "";
    }
}
