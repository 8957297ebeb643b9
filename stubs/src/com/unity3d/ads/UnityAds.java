package com.unity3d.ads;

import android.app.Activity;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import adserver.AdInventory;

/**
 * Stand-in for the Unity Ads SDK (not the real SDK). initialize needs a game id and then
 * announces, on the main looper, every placement the stand-in ad server has ads for; isReady asks
 * the server; a show plays start and a completed finish, or an error when not ready.
 */
public class UnityAds {

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum PlacementState {
        READY,
        NOT_AVAILABLE,
        DISABLED,
        WAITING,
        NO_FILL
    }

    public enum UnityAdsError {
        NOT_INITIALIZED,
        INITIALIZE_FAILED,
        INVALID_ARGUMENT,
        VIDEO_PLAYER_ERROR,
        INIT_SANITY_CHECK_FAIL,
        AD_BLOCKER_DETECTED,
        FILE_IO_ERROR,
        DEVICE_ID_ERROR,
        SHOW_ERROR,
        INTERNAL_ERROR
    }

    private static IUnityAdsListener listener;
    private static boolean initialized;
    private static boolean debugMode;

    public static String getVersion() {
        return "3.7.5";
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    /**
     * testMode is ignored in this stub, while the real SDK uses it to serve test ads.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityListener, boolean testMode) {
        listener = unityListener;
        if (activity == null || gameId == null || gameId.isEmpty()) {
            AdInventory.answer(() -> listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "game id is invalid"));
            return;
        }
        initialized = true;
        AdInventory.answer(() -> {
            for (String placementId : AdInventory.stocked()) {
                if (listener instanceof IUnityAdsExtendedListener) {
                    ((IUnityAdsExtendedListener) listener).onUnityAdsPlacementStateChanged(placementId, PlacementState.WAITING, PlacementState.READY);
                }
                listener.onUnityAdsReady(placementId);
            }
        });
    }

    public static boolean isReady(String placementId) {
        return initialized && AdInventory.stocked().contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        boolean fill = AdInventory.request(placementId, debugMode ? "debug" : null);
        AdInventory.answer(() -> {
            if (!fill) {
                listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "placement " + placementId + " is not ready");
                return;
            }
            // No ad activity opens in this stub, unlike the real SDK, and a filled show always
            // reports COMPLETED, never SKIPPED.
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
    }
}
