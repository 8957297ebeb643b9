package jp.maio.sdk.android;

import android.app.Activity;

import adserver.AdInventory;

/**
 * Stand-in for the maio SDK (not the real SDK). init announces, on the main looper, every zone
 * that the stand-in ad server has ads for; canShow asks the server; a show plays open, start,
 * finish and close, or fails with VIDEO.
 */
public class MaioAds {
    private static MaioAdsListenerInterface listener;
    private static boolean testMode;

    public static String getSdkVersion() {
        return "1.1.16";
    }

    public static void setAdTestMode(boolean enabled) {
        testMode = enabled;
    }

    public static void init(Activity activity, String mediaId, MaioAdsListenerInterface maioListener) {
        listener = maioListener;
        AdInventory.answer(() -> {
            listener.onInitialized();
            for (String zoneId : AdInventory.stocked()) {
                listener.onChangedCanShow(zoneId, true);
            }
        });
    }

    public static boolean canShow(String zoneId) {
        return AdInventory.stocked().contains(zoneId);
    }

    public static void show(String zoneId) {
        boolean fill = AdInventory.request(zoneId, testMode ? "test" : null);
        AdInventory.answer(() -> {
            if (!fill) {
                listener.onFailed(FailNotificationReason.VIDEO, zoneId);
                return;
            }
            listener.onOpenAd(zoneId);
            listener.onStartedAd(zoneId);
            // Playtime and duration are fixed at 30 here, while maio reports those of the played
            // video.
            listener.onFinishedAd(30, false, 30, zoneId);
            listener.onClosedAd(zoneId);
        });
    }
}
