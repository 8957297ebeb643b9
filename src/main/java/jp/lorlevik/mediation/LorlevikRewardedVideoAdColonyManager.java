/*
 * Multiplexes AdColony's single interstitial listener and single reward listener across zones as
 * one process-wide singleton. Each adapter registers an IListener under its zone id; every
 * callback is looked up by the ad's or zone's id in mListeners and forwarded, and callbacks for
 * zones with no registered listener are dropped. reconfigureIfNeeded calls AdColony.configure only
 * when the zone ids or targeting differ from the previous call, and records them even if
 * configuration fails. Adapters call reconfigureIfNeeded, then addListener, then load.
 */
package jp.lorlevik.mediation;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikInternalLog;
import jp.lorlevik.fluctsdk.LorlevikUtils;

class LorlevikRewardedVideoAdColonyManager {

    /**
     * Per-zone callbacks, stripped of the AdColony objects except the filled ad, which the adapter
     * needs for show().
     */
    interface IListener {
        void onClicked();

        void onClosed();

        void onExpiring();

        void onOpened();

        void onRequestFilled(AdColonyInterstitial ad);

        void onRequestNotFilled();

        void onReward();
    }

    private interface IListenerTask {
        void exec(IListener listener);
    }

    /**
     * Wraps the static AdColony calls so tests can build an instance with newInstance(deps).
     */
    @VisibleForTesting
    interface IDependency {
        boolean configureAdColony(Activity activity, AdColonyAppOptions options, String appId, String[] allZoneIds);

        boolean requestInterstitial(@NonNull String zoneId, @NonNull AdColonyInterstitialListener listener, AdColonyAdOptions options);

        @Nullable
        AdColonyRewardListener getRewardListener();

        boolean setRewardListener(@NonNull AdColonyRewardListener listener);
    }

    private final static String TAG = "LorlevikRewardedVideoAdColonyManager";

    private static final String KEY_ADCOLONY_APPOPTIONS_APP_ID = "app_id";

    /**
     * Built eagerly when the class initialises, with the real SDK dependency.
     */
    private static final LorlevikRewardedVideoAdColonyManager sInstance = newInstance();
    private final @NonNull
    LorlevikRewardedVideoAdColonyManager.IDependency deps;
    /**
     * Null until the first reconfigureIfNeeded, which makes that first call always configure the
     * SDK.
     */
    private @Nullable
    String[] mLastConfiguredAllZoneIds = null;
    private @Nullable
    LorlevikAdRequestTargeting mLastConfiguredTargeting = null;

    /**
     * Zone id to its current listener; put replaces any earlier listener for the same zone, and
     * nothing in this class removes entries.
     */
    @VisibleForTesting
    final Map<String, IListener> mListeners = new HashMap<>();

    @VisibleForTesting
    final AdColonyInterstitialListener mGlobalInterstitialListener = new AdColonyInterstitialListener() {
        @Override
        public void onClicked(AdColonyInterstitial ad) {
            super.onClicked(ad);

            execWithListenerIfExists(ad.getZoneID(), new IListenerTask() {
                @Override
                public void exec(IListener listener) {
                    listener.onClicked();
                }
            });
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            super.onClosed(ad);

            execWithListenerIfExists(ad.getZoneID(), new IListenerTask() {
                @Override
                public void exec(IListener listener) {
                    listener.onClosed();
                }
            });
        }

        @Override
        public void onExpiring(AdColonyInterstitial ad) {
            super.onExpiring(ad);

            execWithListenerIfExists(ad.getZoneID(), new IListenerTask() {
                @Override
                public void exec(IListener listener) {
                    listener.onExpiring();
                }
            });
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            super.onOpened(ad);

            execWithListenerIfExists(ad.getZoneID(), new IListenerTask() {
                @Override
                public void exec(IListener listener) {
                    listener.onOpened();
                }
            });
        }

        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            // Hands the filled ad to the zone listener, which keeps it for show().
            execWithListenerIfExists(ad.getZoneID(), new IListenerTask() {
                @Override
                public void exec(IListener listener) {
                    listener.onRequestFilled(ad);
                }
            });
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            super.onRequestNotFilled(zone);

            // No ad exists on a no-fill, so the zone is looked up through the AdColonyZone
            // instead.
            execWithListenerIfExists(zone.getZoneID(), new IListenerTask() {
                @Override
                public void exec(IListener listener) {
                    listener.onRequestNotFilled();
                }
            });
        }
    };

    /**
     * AdColony のリワードリスナはアプリ全体で1つのため、このリスナで受けたリワードを ZoneID ごとのリスナに振り分けます。
     */
    @VisibleForTesting
    final AdColonyRewardListener mGlobalRewardListener = new AdColonyRewardListener() {
        @Override
        public void onReward(AdColonyReward ad) {
            classOnReward(ad);
        }
    };

    private LorlevikRewardedVideoAdColonyManager(@NonNull LorlevikRewardedVideoAdColonyManager.IDependency deps) {
        this.deps = deps;
    }

    /**
     * Returns whether a listener was found; the callers in this class ignore that result.
     */
    private boolean execWithListenerIfExists(String zoneId, IListenerTask task) {
        if (mListeners.containsKey(zoneId)) {
            task.exec(mListeners.get(zoneId));
            return true;
        }
        return false;
    }

    static LorlevikRewardedVideoAdColonyManager getInstance() {
        return sInstance;
    }

    private static LorlevikRewardedVideoAdColonyManager newInstance() {
        return newInstance(new LorlevikRewardedVideoAdColonyManager.IDependency() {
            @Override
            public boolean configureAdColony(Activity activity, AdColonyAppOptions options, String appId, String[] allZoneIds) {
                return AdColony.configure(activity, options, appId, allZoneIds);
            }

            @Override
            public boolean requestInterstitial(@NonNull String zoneId, @NonNull AdColonyInterstitialListener listener, AdColonyAdOptions options) {
                return AdColony.requestInterstitial(
                        zoneId,
                        listener,
                        options);
            }

            @Nullable
            @Override
            public AdColonyRewardListener getRewardListener() {
                return AdColony.getRewardListener();
            }

            @Override
            public boolean setRewardListener(@NonNull AdColonyRewardListener listener) {
                return AdColony.setRewardListener(listener);
            }
        });
    }

    /**
     * @return リスナの登録が成功した場合は true
     */
    boolean addListener(String zoneId, IListener listener) {
        // The zone listener is stored before the reward-listener check, so it stays registered
        // even when this method returns false.
        mListeners.put(zoneId, listener);

        {
            AdColonyRewardListener currentRewardListener = deps.getRewardListener();
            // 別のリワードリスナが設定されている場合は警告を出して上書きする
            if (currentRewardListener != mGlobalRewardListener) {
                if (currentRewardListener != null) {
                    LorlevikInternalLog.w(TAG, "Different `AdColony::getRewardListener` was detected. Will be overwritten.");
                }

                // Any other listener, or none, is replaced; the SDK's success flag becomes the
                // result of the registration.
                return deps.setRewardListener(mGlobalRewardListener);
            }

            return true;
        }
    }

    private void classOnReward(AdColonyReward reward) {
        // Rewards that report no success are not forwarded to any zone.
        if (reward.success()) {
            execWithListenerIfExists(reward.getZoneID(),
                    new IListenerTask() {
                        @Override
                        public void exec(IListener listener) {
                            listener.onReward();
                        }
                    });
        }
    }

    /**
     * Test mode is always set explicitly. With targeting, the hashed user id is passed on, and
     * under-age users get GDPR required with a fixed consent string.
     */
    @VisibleForTesting
    AdColonyAppOptions createConfiguredAppOptions(boolean testMode, @Nullable LorlevikAdRequestTargeting targeting) {
        AdColonyAppOptions options = createEmptyAppOptions().setTestModeEnabled(testMode);

        if (targeting != null) {
            options = options.setUserID(targeting.getHashedUserId());

            if (targeting.isUnderAgeOfConsent()) {
                options = options.setGDPRRequired(true).setGDPRConsentString("0");
            }
        }

        return options;
    }

    @VisibleForTesting
    AdColonyAppOptions createEmptyAppOptions() {
        return new AdColonyAppOptions();
    }

    @VisibleForTesting
    Object getCurrentConfiguredAppId() {
        // Reads the app id that AdColony currently holds, used only to explain a failed configure.
        return AdColony.getAppOptions().getOption(KEY_ADCOLONY_APPOPTIONS_APP_ID);
    }

    boolean load(String zoneId, AdColonyAdOptions options) {
        return deps.requestInterstitial(zoneId, mGlobalInterstitialListener, options);
    }

    void reconfigureIfNeeded(String appId, String[] allZoneIds, Activity activity, Boolean debug, Boolean testMode, @Nullable LorlevikAdRequestTargeting targeting) {

        // Compared element by element and in order: a previous ["a","b"] matches a new ["a","b"]
        // but not ["b","a"].
        boolean hasSameZoneIds = mLastConfiguredAllZoneIds == null ? false : Arrays.equals(mLastConfiguredAllZoneIds, allZoneIds);
        boolean hasSameTargeting = LorlevikUtils.objectsEquals(mLastConfiguredTargeting, targeting);

        if (hasSameZoneIds && hasSameTargeting) {
            if (debug) {
                LorlevikInternalLog.d(TAG, "AllZoneIds and Targeting are same. Do nothing.");
            }
            return;
        }

        AdColonyAppOptions opts = createConfiguredAppOptions(testMode, targeting);
        boolean successConfigure = deps.configureAdColony(activity, opts, appId, allZoneIds);
        if (!successConfigure) {
            // A failed configure is logged only when AdColony holds a different app id; a failure
            // with the same app id passes silently.
            Object nowAppId = getCurrentConfiguredAppId();
            if (!appId.equals(nowAppId)) {
                LorlevikInternalLog.w(TAG, "`AdColony::configure` was failed. Different app_id detected: " + nowAppId);
            }
        }

        // Stored whether or not configure succeeded, so an identical later call is skipped rather
        // than retried.
        mLastConfiguredAllZoneIds = allZoneIds;
        mLastConfiguredTargeting = targeting;
    }

    @VisibleForTesting
    static LorlevikRewardedVideoAdColonyManager newInstance(@NonNull LorlevikRewardedVideoAdColonyManager.IDependency deps) {
        return new LorlevikRewardedVideoAdColonyManager(deps);
    }
}
