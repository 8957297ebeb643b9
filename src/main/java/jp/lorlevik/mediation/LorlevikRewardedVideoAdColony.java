/*
 * Adapts AdColony rewarded video to the mediation custom-event contract. load() has the shared
 * manager singleton reconfigure the SDK, registers mInterstitialListener under mZoneId and
 * requests an ad; the manager then routes AdColony callbacks for that zone back through
 * mInterstitialListener, which updates mAdnetworkStatus and forwards them to mListener. Status
 * starts at NOT_LOADED, moves to LOADING inside load(), then to LOADED on fill or to
 * NOT_DISPLAYABLE on any load, show or expiry failure. load() proceeds only from NOT_LOADED, and
 * show() plays only when the status is LOADED and an ad has been stored. IDependency and ILogger
 * let the SDK version, the manager, the option factories and logging be replaced in tests.
 */
package jp.lorlevik.mediation;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyUserMetadata;

import java.util.Map;

import jp.lorlevik.fluctsdk.ChildDirectedConfigs;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikInternalLog;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideoCustomEvent;
import jp.lorlevik.fluctsdk.shared.AdnetworkStatus;

public class LorlevikRewardedVideoAdColony extends LorlevikRewardedVideoCustomEvent {

    /**
     * Seam for the static AdColony calls and the manager singleton, so tests can supply fakes
     * through the package-private constructor.
     */
    @VisibleForTesting
    interface IDependency {
        @NonNull
        String getSDKVersion();

        @NonNull
        LorlevikRewardedVideoAdColonyManager mgr();

        AdColonyAdOptions createEmptyAdOptions();

        AdColonyUserMetadata createEmptyUserMetadata();
    }

    @VisibleForTesting
    interface ILogger {
        void warn(String message);
    }

    private final static String TAG = "LorlevikRewardedVideoAdColony";
    private static final String NAME = "AdColony";
    private static final String KEY_ALL_ZONE_IDS_PROCESSED = "all_zone_ids_processed";
    private static final String DELIMITER_ALL_ZONE_IDS_PROCESSED = ",";
    /**
     * Registered with the manager under mZoneId in load(); the manager keeps one listener per
     * zone, so a later instance for the same zone replaces this one.
     */
    @VisibleForTesting
    final LorlevikRewardedVideoAdColonyManager.IListener mInterstitialListener =
            new LorlevikRewardedVideoAdColonyManager.IListener() {

        @Override
        public void onClicked() {
            mListener.onClicked(LorlevikRewardedVideoAdColony.this);
        }

        @Override
        public void onClosed() {
            mListener.onClosed(LorlevikRewardedVideoAdColony.this);
        }

        @Override
        public void onExpiring() {
            // Marking the instance NOT_DISPLAYABLE makes a later show() fail with
            // PRELOAD_NOT_COMPLETED and a later load() fail with CONFIGURE_FAILED.
            mAdnetworkStatus = AdnetworkStatus.NOT_DISPLAYABLE;
            mListener.onFailedToPlay(LorlevikRewardedVideoAdColony.this,
                    LorlevikErrorCode.EXPIRED,
                    AdColonyErrorExt.EXPIRING.adnetworkError);
        }

        @Override
        public void onOpened() {
            // A single AdColony open event is reported as both opened and started.
            mListener.onOpened(LorlevikRewardedVideoAdColony.this);
            mListener.onStarted(LorlevikRewardedVideoAdColony.this);
        }

        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            // The ad is stored before the status becomes LOADED, so show() finds both conditions
            // true together.
            mAd = ad;

            mAdnetworkStatus = AdnetworkStatus.LOADED;
            mListener.onLoaded(LorlevikRewardedVideoAdColony.this);
        }

        @Override
        public void onRequestNotFilled() {
            mAdnetworkStatus = AdnetworkStatus.NOT_DISPLAYABLE;
            mListener.onFailedToLoad(LorlevikRewardedVideoAdColony.this,
                    LorlevikErrorCode.NO_ADS,
                    AdColonyErrorExt.NOT_FILLED.adnetworkError);
        }

        @Override
        public void onReward() {
            // Reaches here only for rewards whose success() is true, because the manager filters
            // the others out.
            mListener.onShouledReward(LorlevikRewardedVideoAdColony.this);
        }
    };

    /**
     * AdColony 内のエラーコードです。
     */
    @VisibleForTesting
    enum AdColonyErrorExt {
        NOT_FILLED("NOT_FILLED"),
        EXPIRING("-2"),
        CONFIGURE_FAILED("CONFIGURE_FAILED"),
        REWARD_LISTENER_SET_FAILED("REWARD_LISTENER_SET_FAILED"),
        REQUEST_INTERSTITIAL_FAILED("REQUEST_INTERSTITIAL_FAILED"),
        PRELOAD_NOT_COMPLETED("PRELOAD_NOT_COMPLETED"),
        CANT_SHOW("CANT_SHOW");

        public final String adnetworkError;
        
        AdColonyErrorExt(String adnetworkError) {
            this.adnetworkError = adnetworkError;
        }
    }

    /**
     * Returns null for a null gender and for any value other than FEMALE or MALE, in which case no
     * gender is put into the metadata.
     */
    @Nullable
    private static String getAdColonyGenderFromLorlevikGender(@Nullable LorlevikAdRequestTargeting.LorlevikGender g) {
        if (g == null) {
            return null;
        }

        switch (g) {
            case FEMALE:
                return "female";
            case MALE:
                return "male";
        }

        return null;
    }

    private final String mAppId;
    private final String mZoneId;
    private final String[] mAllZoneIds;
    @Nullable
    @VisibleForTesting
    public AdColonyInterstitial mAd = null;

    private final IDependency deps;
    private final ILogger mLogger;

    /**
     * With null targeting the metadata stays empty. When child-directed treatment is required,
     * only the age is set, from the request or else from GOOGLE_CHILD_RATE.maxAge, and gender is
     * never sent; otherwise age and gender are each set only when present. Both the confirmation
     * and results dialogs are always disabled.
     */
    @VisibleForTesting
    AdColonyAdOptions createConfiguredAdOptions(@Nullable LorlevikAdRequestTargeting targeting) {

        AdColonyAdOptions options = deps.createEmptyAdOptions();
        AdColonyUserMetadata metadata = deps.createEmptyUserMetadata();

        if (targeting != null) {
            if (ChildDirectedConfigs.isChildDirectedTreatmentRequired(targeting.getChildDirectedConfigs())) {
                // 子供向けの場合、年齢が未指定なら子供向けの上限年齢を設定する
                if (targeting.getAge() != null) {
                    metadata = metadata.setUserAge(targeting.getAge());
                } else {
                    metadata.setUserAge(ChildDirectedConfigs.GOOGLE_CHILD_RATE.maxAge);
                }
            } else {
                if (targeting.getAge() != null) {
                    metadata = metadata.setUserAge(targeting.getAge());
                }

                String gender = getAdColonyGenderFromLorlevikGender(targeting.getGender());
                if (gender != null) {
                    metadata = metadata.setUserGender(gender);
                }
            }
        }

        return options
                .enableConfirmationDialog(false)
                .enableResultsDialog(false)
                .setUserMetadata(metadata);
    }

    /**
     * Production constructor: wires the real AdColony SDK, the manager singleton and
     * LorlevikInternalLog into the testable constructor.
     */
    public LorlevikRewardedVideoAdColony(Map<String, String> mediationInfo,
                                      Activity activity,
                                      Boolean debugMode,
                                      Boolean testMode,
                                      Listener listener,
                                      @Nullable LorlevikAdRequestTargeting targeting) {
        this(mediationInfo, activity,
                debugMode, testMode,
                listener, targeting,
                new ILogger() {
                    @Override
                    public void warn(String message) {
                        LorlevikInternalLog.w(TAG, message);
                    }
                }, new IDependency() {
                    @Override
                    public String getSDKVersion() {
                        return AdColony.getSDKVersion();
                    }

                    @NonNull
                    @Override
                    public LorlevikRewardedVideoAdColonyManager mgr() {
                        return LorlevikRewardedVideoAdColonyManager.getInstance();
                    }

                    @Override
                    public AdColonyAdOptions createEmptyAdOptions() {
                        return new AdColonyAdOptions();
                    }

                    @Override
                    public AdColonyUserMetadata createEmptyUserMetadata() {
                        return new AdColonyUserMetadata();
                    }
                });
    }

    @VisibleForTesting
    LorlevikRewardedVideoAdColony(Map<String, String> mediationInfo,
                               Activity activity,
                               Boolean debugMode,
                               Boolean testMode,
                               Listener listener,
                               @Nullable LorlevikAdRequestTargeting targeting,
                               @NonNull ILogger logger,
                               @NonNull IDependency deps) {
        super(mediationInfo, debugMode, testMode, listener, targeting);

        this.mLogger = logger;
        this.deps = deps;

        // Starting status; load() acts only while the status is NOT_LOADED.
        mAdnetworkStatus = AdnetworkStatus.NOT_LOADED;
        mAppId = mediationInfo.get("app_id");
        mZoneId = mediationInfo.get("zone_id");

        // Expects mediationInfo to hold this key. String.split drops trailing empty strings, so
        // "z1,z2," gives ["z1", "z2"].
        mAllZoneIds = mediationInfo.get(KEY_ALL_ZONE_IDS_PROCESSED)
                .split(DELIMITER_ALL_ZONE_IDS_PROCESSED);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getSdkVersion() {
        return deps.getSDKVersion();
    }

    @Override
    public void load(Map<String, String> mediationInfo, Activity activity) {

        // Checked before the NOT_LOADED test, so an instance that already failed reports a load
        // failure instead of only logging a warning.
        if (loadStatus() == AdnetworkStatus.NOT_DISPLAYABLE) {
            mListener.onFailedToLoad(this,
                    LorlevikErrorCode.LOAD_FAILED,
                    AdColonyErrorExt.CONFIGURE_FAILED.adnetworkError);
            return;
        }

        // LOADING or LOADED means a load is in progress or finished, so repeat calls are ignored.
        if (loadStatus() != AdnetworkStatus.NOT_LOADED) {
            mLogger.warn("`LorlevikRewardedVideoAdColony#load` was already fired. Do nothing.");
            return;
        }

        // Set before any manager call, so a nested or repeated load() during this one hits the
        // guard above.
        mAdnetworkStatus = AdnetworkStatus.LOADING;

        // Configuration has to come before the listener and the request, because the request is
        // made for a zone passed to configure.
        deps.mgr().reconfigureIfNeeded(mAppId,
                mAllZoneIds,
                activity,
                mDebugMode,
                mTestMode,
                mTargeting);

        // addListener returns the result of installing the manager's global reward listener; false
        // means rewards could not be routed, so the load is abandoned.
        if (!deps.mgr().addListener(mZoneId, mInterstitialListener)) {
            mAdnetworkStatus = AdnetworkStatus.NOT_DISPLAYABLE;
            mListener.onFailedToLoad(this,
                    LorlevikErrorCode.WRONG_CONFIGURATION,
                    AdColonyErrorExt.REWARD_LISTENER_SET_FAILED.adnetworkError);
            return;
        }

        // `AdColony.requestInterstitial` の success は AdColonyInterstitialListener.onRequestFilled の発火を意味しないので、
        // AdColonyInterstitialListener.onRequestFilled を待つ必要あり
        AdColonyAdOptions options = createConfiguredAdOptions(mTargeting);
        // A false result means AdColony rejected the request outright; a true result leaves the
        // status at LOADING until a fill or no-fill callback arrives.
        if (!deps.mgr().load(mZoneId, options)) {
            mAdnetworkStatus = AdnetworkStatus.NOT_DISPLAYABLE;
            mListener.onFailedToLoad(this,
                    LorlevikErrorCode.WRONG_CONFIGURATION,
                    AdColonyErrorExt.REQUEST_INTERSTITIAL_FAILED.adnetworkError);
        }
    }

    @Override
    public AdnetworkStatus loadStatus() {
        return mAdnetworkStatus;
    }

    @Override
    public void show(Activity activity) {

        // Both conditions are needed: LOADED comes from onRequestFilled, which also stores mAd.
        boolean canPlay = loadStatus() == AdnetworkStatus.LOADED && mAd != null;
        if (!canPlay) {
            // The status is left unchanged here, so a show() called before the fill does not stop
            // a pending load from completing.
            mListener.onFailedToPlay(this,
                    LorlevikErrorCode.VIDEO_PLAY_FAILED,
                    AdColonyErrorExt.PRELOAD_NOT_COMPLETED.adnetworkError);
            return;
        }

        boolean result = mAd.show();
        if (!result) {
            // A refused show is treated as final: the ad cannot be replayed, and load() will not
            // run again on this instance.
            mAdnetworkStatus = AdnetworkStatus.NOT_DISPLAYABLE;
            mListener.onFailedToPlay(this,
                    LorlevikErrorCode.VIDEO_PLAY_FAILED,
                    AdColonyErrorExt.CANT_SHOW.adnetworkError);
        }
    }
}
