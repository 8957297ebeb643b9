/*
 * Adapts one Unity Ads rewarded-video placement to the mediation listener. The constructor reads
 * the placement and game ids and writes a `gdpr.consent` metadata flag. It then registers an inner
 * listener with the shared manager under the placement id. `load` and `show` hand off to that
 * manager, which calls back into the inner listener. The inner listener updates `mAdnetworkStatus`
 * and forwards events to `mListener`. `mIsInitialNotificationForAdapter` lets only the first ready
 * event or the first load-type error reach `onLoaded` or `onFailedToLoad`.
 */
package jp.lorlevik.mediation;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

import java.util.Map;

import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideoCustomEvent;
import jp.lorlevik.fluctsdk.shared.AdnetworkStatus;

public class LorlevikRewardedVideoUnityAds extends LorlevikRewardedVideoCustomEvent {

    /**
     * The manager converts SDK errors with `valueOf(error.toString())`, so this enum must contain
     * every name the SDK reports, or `valueOf` throws `IllegalArgumentException`. `NOT_LOADED`,
     * `NO_ACTIVITY` and `NO_FILL` are also raised by the manager directly.
     */
    enum UnityAdsErrorExtend {
        NOT_INITIALIZED,
        INITIALIZE_FAILED,
        INVALID_ARGUMENT,
        VIDEO_PLAYER_ERROR,
        INIT_SANITY_CHECK_FAIL,
        AD_BLOCKER_DETECTED,
        FILE_IO_ERROR,
        DEVICE_ID_ERROR,
        SHOW_ERROR,
        INTERNAL_ERROR,
        NOT_LOADED,
        NO_ACTIVITY,
        NO_FILL
    }

    private static final String NAME = "Unity Ads";
    private static final String PLACEMENT_ID_KEY = "placement_id";
    private static final String GAME_ID_KEY = "game_id";

    private final String mPlacementId;
    private final String mGameId;
    /**
     * Starts true and turns false after the first matching ready event or the first non-playback
     * error. After that, repeated ready callbacks and later load errors produce no notification.
     */
    private Boolean mIsInitialNotificationForAdapter;

    /**
     * Uses a default `IDependency` that builds a real `MetaData` from the given context.
     */
    public LorlevikRewardedVideoUnityAds(Map<String, String> settingParams, Activity activity, Boolean debugMode, Boolean testMode, Listener listener, @Nullable LorlevikAdRequestTargeting targeting) {
        this(settingParams, activity, debugMode, testMode, listener, targeting, new IDependency() {
            @NonNull
            @Override
            public MetaData createMetadata(@NonNull Context context) {
                return new MetaData(context);
            }
        });
    }

    /**
     * Takes an `IDependency` so the caller decides how the GDPR `MetaData` object is created.
     */
    LorlevikRewardedVideoUnityAds(Map<String, String> settingParams, Activity activity, Boolean debugMode, Boolean testMode, Listener listener, @Nullable LorlevikAdRequestTargeting targeting, @NonNull IDependency dependency) {
        super(settingParams, debugMode, testMode, listener, targeting);
        this.mPlacementId = settingParams.get(PLACEMENT_ID_KEY);
        this.mGameId = settingParams.get(GAME_ID_KEY);
        this.mIsInitialNotificationForAdapter = true;

        // A null targeting counts as not under the age of consent.
        boolean isUnderAgeOfConsent = targeting != null ? targeting.isUnderAgeOfConsent() : false;
        MetaData gdprMetaData = dependency.createMetadata(activity.getApplicationContext());
        // Under age, consent is written as false; otherwise the key is deleted, so no consent
        // value is set by this adapter; `commit` writes either change.
        if (isUnderAgeOfConsent) {
            gdprMetaData.set("gdpr.consent", false);
        } else {
            gdprMetaData.delete("gdpr.consent");
        }
        gdprMetaData.commit();

        UnityAdsListenerExtend lorlevikUnityAdsListener = new UnityAdsListenerExtend();
        // The manager keys listeners by placement id with `put`, so a second adapter for the same
        // placement replaces this one and receives all later callbacks for it.
        LorlevikRewardedVideoUnityAdsManager.getInstance().addListener(mPlacementId, lorlevikUnityAdsListener);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getSdkVersion() {
        return LorlevikRewardedVideoUnityAdsManager.getInstance().getSdkVersion();
    }

    @Override
    public void load(Map<String, String> requestParams, Activity activity) {
        // Becomes `LOADED` only in `onUnityAdsReady` or `NOT_DISPLAYABLE` in `onUnityAdsError`;
        // until one arrives, `loadStatus` reports `LOADING`.
        mAdnetworkStatus = AdnetworkStatus.LOADING;
        LorlevikRewardedVideoUnityAdsManager.getInstance().load(mGameId, mPlacementId, mTestMode, mDebugMode, activity);
    }

    @Override
    public AdnetworkStatus loadStatus() {
        return mAdnetworkStatus;
    }

    @Override
    public void show(Activity activity) {
        // If the placement is not ready, the manager reports `SHOW_ERROR`, which reaches
        // `onFailedToPlay` below.
        LorlevikRewardedVideoUnityAdsManager.getInstance().show(mPlacementId, activity);
    }

    class UnityAdsListenerExtend implements LorlevikRewardedVideoUnityAdsManager.UnityAdsManagerListener {
        @Override
        public void onUnityAdsReady(String placementId) {
            // Example: a second ready event for the same placement after `onLoaded` already fired
            // finds the flag false and is ignored.
            if (mIsInitialNotificationForAdapter && placementId.equals(mPlacementId)) {
                mIsInitialNotificationForAdapter = false;

                mAdnetworkStatus = AdnetworkStatus.LOADED;
                mListener.onLoaded(LorlevikRewardedVideoUnityAds.this);
            }
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            // A start yields two notifications, opened first, then started.
            mListener.onOpened(LorlevikRewardedVideoUnityAds.this);
            mListener.onStarted(LorlevikRewardedVideoUnityAds.this);
        }

        @Override
        public void onUnityAdsClick(String placementId) {
            mListener.onClicked(LorlevikRewardedVideoUnityAds.this);
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            // Reward is signalled only for a completed video, not for skipped or errored
            // finishes.
            if (result == UnityAds.FinishState.COMPLETED) {
                mListener.onShouledReward(LorlevikRewardedVideoUnityAds.this);
            }

            // Closed fires for every finish state, after the reward when there is one.
            mListener.onClosed(LorlevikRewardedVideoUnityAds.this);
        }

        @Override
        public void onUnityAdsError(UnityAdsErrorExtend error, String message) {
            // Every error marks the ad not displayable, even when the flag below suppresses the
            // callback.
            mAdnetworkStatus = AdnetworkStatus.NOT_DISPLAYABLE;
            switch (error) {
                // Playback errors are always reported, whatever the flag. Every other error
                // becomes a load failure, reported only once.
                case VIDEO_PLAYER_ERROR:
                case SHOW_ERROR:
                    mListener.onFailedToPlay(LorlevikRewardedVideoUnityAds.this, LorlevikErrorCode.VIDEO_PLAY_FAILED, error.toString());
                    break;
                default:
                    if (mIsInitialNotificationForAdapter) {
                        mIsInitialNotificationForAdapter = false;
                        mListener.onFailedToLoad(LorlevikRewardedVideoUnityAds.this, LorlevikErrorCode.LOAD_FAILED, error.toString());
                    }
            }
        }
    }

    interface IDependency {
        @NonNull MetaData createMetadata (@NonNull Context context);
    }

    @VisibleForTesting
    Boolean getIsInitialNotificationForAdapter() {
        return mIsInitialNotificationForAdapter;
    }
}
