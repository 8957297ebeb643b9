/*
 * Connects a rewarded-video zone served through the GlossomAds SDK to the mediation custom-event
 * contract, and reports SDK events to the mediation Listener. The constructor reads an app id, a
 * zone id and a comma-separated list of all zones from the parameters. load and show hand the work
 * to the shared manager singleton and pass mManagerListener, which the manager uses to send this
 * zone's events back. mAdnetworkStatus starts at NOT_LOADED, becomes LOADING when load starts and
 * LOADED when the manager reports success, and becomes NOT_DISPLAYABLE on a child-directed request
 * or a load or show failure. show succeeds only after a load has completed.
 */
package jp.lorlevik.mediation;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.glossomads.sdk.GlossomAds;

import java.util.Map;

import jp.lorlevik.fluctsdk.ChildDirectedConfigs;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikInternalLog;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideoCustomEvent;
import jp.lorlevik.fluctsdk.shared.AdnetworkStatus;

/**
 * Each instance handles one zone for one load and show. load does nothing once the status has left
 * NOT_LOADED, and nothing in this class sets it back.
 */
public class LorlevikRewardedVideoAdCorsa extends LorlevikRewardedVideoCustomEvent{
    private final static String NAME = "AdCorsa";
    @VisibleForTesting
    final static String TAG = "LorlevikRewardedVideoAdCorsa";

    /**
     * The value under this key lists every zone id, separated by commas, and is passed whole to
     * SDK initialization. For example, "z1,z2" becomes {"z1", "z2"}, and a trailing comma adds no
     * empty entry because String.split drops trailing empty strings.
     */
    private final static String KEY_ALL_ZONE_IDS_PROCESSED = "all_zone_ids_processed";
    private final static String DELIMITER_ALL_ZONE_IDS_PROCESSED = ",";

    private final String mAppId;
    private final String mZoneId;
    private final String[] mAllZoneIds;

    private final ILogger mLogger;

    /**
     * onReward sets this from the manager's single global reward listener, and onClose reads it to
     * decide whether to report a reward before the close.
     */
    private boolean mRewarded;

    /**
     * Builds a logger that forwards to LorlevikInternalLog and hands everything else to the
     * constructor that tests can see.
     */
    public LorlevikRewardedVideoAdCorsa(final Map<String, String> parameters, Activity activity,
                                     final Boolean debugMode, Boolean testMode,
                                     final Listener listener,
                                     @Nullable final LorlevikAdRequestTargeting targeting) {
        this(parameters, debugMode, testMode, listener, targeting,
                new ILogger() {
                    @Override
                    public void logDebug(final String tag, final String msg) {
                        LorlevikInternalLog.d(tag, msg);
                    }
                    @Override
                    public void logWarn(final String tag, final String msg) {
                        LorlevikInternalLog.w(tag, msg);
                    }
                }
        );
    }

    @VisibleForTesting
    LorlevikRewardedVideoAdCorsa(final Map<String, String> parameters,
                              final Boolean debugMode, Boolean testMode, final Listener listener,
                              @Nullable final LorlevikAdRequestTargeting targeting,
                              @NonNull final ILogger logger) {
        super(parameters, debugMode, testMode, listener, targeting);

        mLogger = logger;

        // Starting at NOT_LOADED lets the first call to load pass its guard.
        mAdnetworkStatus = AdnetworkStatus.NOT_LOADED;

        mAppId = parameters.get("app_id");
        mZoneId = parameters.get("zone_id");
        mAllZoneIds = parameters.get(KEY_ALL_ZONE_IDS_PROCESSED).split(DELIMITER_ALL_ZONE_IDS_PROCESSED);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getSdkVersion() {
        // Reports the version of the linked GlossomAds SDK, not the version of this adapter.
        return GlossomAds.getSdkVersion();
    }

    @Override
    public void load(final Map<String, String> parameters, Activity activity) {
        // This check runs before the already-loaded guard. A child-directed request therefore
        // fails on every load call, not only the first, and never reaches the SDK.
        if(mTargeting != null && ChildDirectedConfigs.isChildDirectedTreatmentRequired(mTargeting.getChildDirectedConfigs())) {
            mAdnetworkStatus = AdnetworkStatus.NOT_DISPLAYABLE;
            mListener.onFailedToLoad(this, LorlevikErrorCode.NOT_CERTIFIED_ADNETWORK_BY_GOOGLE_PLAY, null);
            return;
        }

        // A repeated call while LOADING, LOADED or NOT_DISPLAYABLE only logs a warning, and the
        // mediation Listener hears nothing.
        if (AdnetworkStatus.NOT_LOADED != loadStatus()) {
            mLogger.logWarn(TAG, "`LorlevikRewardedVideoAdCorsa#load` was already fired. Do nothing.");
            return;
        }

        // The status is set before the manager call because onLoaded accepts a result only while
        // the status is LOADING.
        mAdnetworkStatus = AdnetworkStatus.LOADING;

        // The manager registers mManagerListener under mZoneId. A second instance with the same
        // zone id replaces this one's routing until this one shows.
        mgr().load(mAppId, mZoneId, mAllZoneIds, activity, mManagerListener);
    }

    @Override
    public AdnetworkStatus loadStatus() {
        return mAdnetworkStatus;
    }

    @Override
    public void show(Activity activity) {
        // show plays only from LOADED. From any other status it marks the ad NOT_DISPLAYABLE and
        // reports PRELOAD_NOT_COMPLETED without calling the SDK.
        if (AdnetworkStatus.LOADED != loadStatus()) {
            mAdnetworkStatus = AdnetworkStatus.NOT_DISPLAYABLE;
            mListener.onFailedToPlay(this, LorlevikErrorCode.VIDEO_PLAY_FAILED,
                    AdCorsaErrorExt.PRELOAD_NOT_COMPLETED.adnetworkError);
            return;
        }

        // The manager registers this instance's listener for the zone again before it shows, so
        // playback events come here. A false result from the SDK is reported as CANT_SHOW.
        final boolean showing = mgr().show(mZoneId, mManagerListener);
        if (!showing) {
            mAdnetworkStatus = AdnetworkStatus.NOT_DISPLAYABLE;
            mListener.onFailedToPlay(this, LorlevikErrorCode.VIDEO_PLAY_FAILED,
                    AdCorsaErrorExt.CANT_SHOW.adnetworkError);
        }
    }

    /**
     * Receives this zone's events from the manager and turns them into mediation Listener calls
     * and status changes.
     */
    @VisibleForTesting
    final LorlevikRewardedVideoAdCorsaManager.IListener mManagerListener = new LorlevikRewardedVideoAdCorsaManager.IListener() {
        @Override
        public void onLoaded() {
            // The LOADING check drops an availability notice that comes after a load failure or
            // after an earlier success.
            if (AdnetworkStatus.LOADING != mAdnetworkStatus) {
                mLogger.logDebug(TAG, "Availability changes notified. But status is NOT loading. Do nothing.");
                return;
            }

            mAdnetworkStatus = AdnetworkStatus.LOADED;
            mListener.onLoaded(LorlevikRewardedVideoAdCorsa.this);
        }

        @Override
        public void onLoadFailed(final GlossomAds.GlossomAdsError error) {
            // The status is set to NOT_DISPLAYABLE whatever it was before, so a later onLoaded for
            // this instance is ignored by the check above.
            mAdnetworkStatus = AdnetworkStatus.NOT_DISPLAYABLE;
            mListener.onFailedToLoad(LorlevikRewardedVideoAdCorsa.this, LorlevikErrorCode.LOAD_FAILED,
                    convertGlossomAdsErrorToString(error));
        }

        @Override
        public void onPlayFailed(final GlossomAds.GlossomAdsError error) {
            // A playback failure from the SDK leaves the status unchanged, unlike the failures
            // that show detects itself.
            mListener.onFailedToPlay(LorlevikRewardedVideoAdCorsa.this, LorlevikErrorCode.VIDEO_PLAY_FAILED,
                    convertGlossomAdsErrorToString(error));
        }

        @Override
        public void onStart() {
            mListener.onStarted(LorlevikRewardedVideoAdCorsa.this);
        }

        // Finish, skip, pause and resume produce no mediation callback.
        @Override
        public void onFinish(final boolean success) {
        }

        @Override
        public void onSkip() {
        }

        @Override
        public void onClick() {
            mListener.onClicked(LorlevikRewardedVideoAdCorsa.this);
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onReward(final boolean success) {
            mRewarded = success;
        }

        // A close is reported as rewarded only when the SDK's reward result was a success, with
        // the reward reported before the close.
        @Override
        public void onClose() {
            if (mRewarded) {
                mListener.onShouledReward(LorlevikRewardedVideoAdCorsa.this);
            }
            mListener.onClosed(LorlevikRewardedVideoAdCorsa.this);
        }
    };

    /**
     * Returns the same static singleton on every call, so all instances share one manager and one
     * zone-to-listener map.
     */
    private LorlevikRewardedVideoAdCorsaManager mgr() {
        return LorlevikRewardedVideoAdCorsaManager.getInstance();
    }

    /**
     * Turns the five SDK errors listed below into their constant names, so NO_AD becomes "NO_AD".
     * Null or any other value gives null, which is then passed as the error detail.
     */
    @Nullable
    private static String convertGlossomAdsErrorToString(
            @Nullable final GlossomAds.GlossomAdsError error) {
        if (null == error) {
            return null;
        }

        switch (error) {
            case VIDEO_PLAYER_ERROR: return "VIDEO_PLAYER_ERROR";
            case INVALID_AD_TYPE: return "INVALID_AD_TYPE";
            case NO_READY: return "NO_READY";
            case NO_AD: return "NO_AD";
            case NETWORK_ERROR: return "NETWORK_ERROR";
            default: return null;
        }
    }

    /**
     * AdCorsa の再生失敗を表すエラーコードです。
     */
    @VisibleForTesting
    enum AdCorsaErrorExt {
        PRELOAD_NOT_COMPLETED("PRELOAD_NOT_COMPLETED"),
        CANT_SHOW("CANT_SHOW");

        /**
         * This text is passed as the third argument to onFailedToPlay.
         */
        public final String adnetworkError;

        AdCorsaErrorExt(String adnetworkError) {
            this.adnetworkError = adnetworkError;
        }
    }

    /**
     * Logging seam, so tests can check warnings without LorlevikInternalLog.
     */
    interface ILogger {
        void logDebug(String tag, String msg);
        void logWarn(String tag, String msg);
    }
}
