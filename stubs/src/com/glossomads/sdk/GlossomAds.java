package com.glossomads.sdk;

import android.app.Activity;

import com.glossomads.listener.GlossomAdsAdListener;
import com.glossomads.listener.GlossomAdsAdRewardListener;
import com.glossomads.listener.GlossomAdsLoadListener;

import java.util.HashSet;
import java.util.Set;

import adserver.AdInventory;

/**
 * Stand-in for the GlossomAds (AdCorsa) SDK's entry point (not the real SDK). initialize needs an
 * app id; a load asks the stand-in ad server; a show of a loaded zone plays start, finish, reward
 * and close on the main looper.
 */
public class GlossomAds {

    public enum GlossomAdsError {
        VIDEO_PLAYER_ERROR,
        INVALID_AD_TYPE,
        NO_READY,
        NO_AD,
        NETWORK_ERROR
    }

    private static boolean configured;
    private static GlossomAdsAdRewardListener rewardListener;
    private static final Set<String> loaded = new HashSet<>();

    public static String getSdkVersion() {
        return "2.3.0";
    }

    /**
     * clientOptions and zoneIds are ignored in this stub, so no zone is preloaded here, unlike the
     * real SDK.
     */
    public static void initialize(Activity activity, String clientOptions, String appId, String... zoneIds) {
        configured = activity != null && appId != null && !appId.isEmpty();
    }

    public static boolean isConfigured() {
        return configured;
    }

    public static void setAdRewardListener(GlossomAdsAdRewardListener listener) {
        rewardListener = listener;
    }

    public static void load(String zoneId, GlossomAdsLoadListener listener) {
        if (!configured) {
            AdInventory.answer(() -> listener.onGlossomAdsLoadFail(zoneId, GlossomAdsError.NETWORK_ERROR));
            return;
        }
        boolean fill = AdInventory.request(zoneId, null);
        AdInventory.answer(() -> {
            if (fill) {
                loaded.add(zoneId);
                listener.onGlossomAdsLoadSuccess(zoneId);
            } else {
                listener.onGlossomAdsLoadFail(zoneId, GlossomAdsError.NO_AD);
            }
        });
    }

    public static boolean showRewardVideo(String zoneId, GlossomAdsAdListener listener) {
        if (!loaded.remove(zoneId)) {
            return false;
        }
        // No video activity opens in this stub, unlike the real SDK.
        AdInventory.answer(() -> {
            listener.onGlossomAdsVideoStart(zoneId);
            listener.onGlossomAdsVideoFinish(zoneId, true);
            if (rewardListener != null) {
                rewardListener.onGlossomAdsAdReward(new GlossomAdsAdReward(zoneId, true));
            }
            listener.onGlossomAdsVideoClose(zoneId);
        });
        return true;
    }
}
