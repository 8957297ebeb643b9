package com.adcolony.sdk;

import android.app.Activity;

import adserver.AdInventory;

/**
 * Stand-in for the AdColony SDK's entry point (not the real SDK). configure needs an app id and
 * zone ids; before it succeeds, interstitial requests and the reward listener are refused. A
 * request asks the stand-in ad server and answers the listener on the main looper.
 */
public class AdColony {
    private static AdColonyAppOptions appOptions = new AdColonyAppOptions();
    private static boolean configured;
    private static AdColonyRewardListener rewardListener;

    /**
     * The version string is fixed in this stub; the real SDK returns the version of the build in
     * use.
     */
    public static String getSDKVersion() {
        return "4.8.0";
    }

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        if (activity == null || appId == null || appId.isEmpty() || zoneIds == null || zoneIds.length == 0) {
            return false;
        }
        appOptions = options;
        appOptions.options.put("app_id", appId);
        configured = true;
        return true;
    }

    public static AdColonyAppOptions getAppOptions() {
        return appOptions;
    }

    public static AdColonyRewardListener getRewardListener() {
        return rewardListener;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        if (!configured) {
            return false;
        }
        rewardListener = listener;
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        if (!configured || zoneId == null || zoneId.isEmpty()) {
            return false;
        }
        boolean fill = AdInventory.request(zoneId, options);
        AdInventory.answer(() -> {
            if (fill) {
                listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
            } else {
                listener.onRequestNotFilled(new AdColonyZone(zoneId));
            }
        });
        return true;
    }
}
