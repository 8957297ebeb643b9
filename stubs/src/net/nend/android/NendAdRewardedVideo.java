package net.nend.android;

import android.app.Activity;
import android.content.Context;

import adserver.AdInventory;

/**
 * Stand-in for nend's rewarded video (not the real SDK). A load asks the stand-in ad server for
 * the spot (an empty api key fails with 400, no ad with 204); a show plays shown, started,
 * completed, rewarded and closed on the main looper.
 */
public class NendAdRewardedVideo extends NendAdVideo {
    private final int spotId;
    private final String apiKey;
    private NendAdRewardedListener listener;
    private NendAdUserFeature userFeature;
    private boolean locationEnabled = true;
    private boolean loaded;

    public NendAdRewardedVideo(Context context, int spotId, String apiKey) {
        this.spotId = spotId;
        this.apiKey = apiKey;
    }

    public void setLocationEnabled(boolean enabled) {
        locationEnabled = enabled;
    }

    public void setAdListener(NendAdRewardedListener listener) {
        this.listener = listener;
    }

    public void setUserFeature(NendAdUserFeature feature) {
        userFeature = feature;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd() {
        if (apiKey == null || apiKey.isEmpty()) {
            AdInventory.answer(() -> listener.onFailedToLoad(this, 400));
            return;
        }
        boolean fill = AdInventory.request(String.valueOf(spotId), userFeature);
        AdInventory.answer(() -> {
            loaded = fill;
            if (fill) {
                listener.onLoaded(this);
            } else {
                listener.onFailedToLoad(this, 204);
            }
        });
    }

    public void showAd(Activity activity) {
        loaded = false;
        AdInventory.answer(() -> {
            listener.onShown(this);
            listener.onStarted(this);
            listener.onCompleted(this);
            listener.onRewarded(this, new NendAdRewardItem());
            listener.onClosed(this);
        });
    }
}
