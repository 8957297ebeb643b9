/*
 * Holds the single GlossomAds SDK session for the process and sends the SDK's zone-based callbacks
 * to the adapters. An adapter calls load or show with its zone id and an IListener. The manager
 * stores that listener in mListeners under the zone, replacing any earlier one, then calls the SDK
 * through IAdCorsaBridge with its own shared load or ad listener. Each SDK callback carries a zone
 * id, and the manager uses it to find the current listener. The SDK is initialized on the first
 * load that finds it unconfigured, and the constructor registers the global reward listener once.
 */
package jp.lorlevik.mediation;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.glossomads.listener.GlossomAdsAdListener;
import com.glossomads.listener.GlossomAdsAdRewardListener;
import com.glossomads.listener.GlossomAdsLoadListener;
import com.glossomads.sdk.GlossomAds;
import com.glossomads.sdk.GlossomAdsAdReward;

import java.util.HashMap;
import java.util.Map;

import jp.lorlevik.fluctsdk.LorlevikInternalLog;

/* package */ class LorlevikRewardedVideoAdCorsaManager {
    /**
     * Passed unchanged as the client-options argument whenever load initializes the SDK.
     */
    @VisibleForTesting
    final static String CLIENT_OPTIONS = "";

    /**
     * Per-zone callbacks that the manager forwards to the adapter that last loaded or showed that
     * zone.
     */
    interface IListener {
        void onLoaded();
        void onLoadFailed(final GlossomAds.GlossomAdsError error);
        void onPlayFailed(final GlossomAds.GlossomAdsError error);
        void onStart();
        void onFinish(final boolean success);
        void onSkip();
        void onClick();
        void onPause();
        void onResume();
        void onReward(final boolean success);
        void onClose();
    }

    @VisibleForTesting
    static final String TAG = "LorlevikRewardedVideoAdCorsaManager";

    /**
     * Created when this class is initialized, with a logger and a bridge that call the GlossomAds
     * static methods. The reward listener is therefore registered on first use of the class.
     */
    private static final LorlevikRewardedVideoAdCorsaManager sInstance = newInstance();

    private final LorlevikRewardedVideoAdCorsa.ILogger mLogger;
    /**
     * Maps each zone id to the listener registered last for that zone. It holds one entry per
     * zone, so adapters that share a zone replace each other.
     */
    private final Map<String, IListener> mListeners;
    private final IAdCorsaBridge mBridge;

    private LorlevikRewardedVideoAdCorsaManager(
            @NonNull final LorlevikRewardedVideoAdCorsa.ILogger logger,
            @NonNull final IAdCorsaBridge bridge) {
        mLogger = logger;
        mBridge = bridge;
        mListeners = new HashMap<>();
        // The SDK reports rewards through one global listener, not one per show, so it is
        // registered here before any show can happen. Java runs field initializers before the
        // constructor body, so mGlobalAdRewardListener is already set at this point.
        mBridge.setAdRewardListener(mGlobalAdRewardListener);
    }

    static LorlevikRewardedVideoAdCorsaManager getInstance() {
        return sInstance;
    }

    @Nullable
    private IListener getListenerIfExists(final String zoneId) {
        // Returns null when no adapter has registered the zone, and the reward listener then drops
        // that reward.
        return mListeners.containsKey(zoneId) ? mListeners.get(zoneId) : null;
    }

    /**
     * Builds a manager apart from the singleton, with a given logger and bridge such as a fake
     * SDK.
     */
    @VisibleForTesting
    static LorlevikRewardedVideoAdCorsaManager newInstance(
            @NonNull final LorlevikRewardedVideoAdCorsa.ILogger logger,
            @NonNull final IAdCorsaBridge bridge) {
        return new LorlevikRewardedVideoAdCorsaManager(logger, bridge);
    }

    void load(
            final String appId,
            final String zoneId,
            final String[] allZoneIds,
            final Activity activity,
            final IListener listener) {
        // The listener is stored before any SDK call, so a load callback finds it even if the SDK
        // delivers it during bridge.load.
        mListeners.put(zoneId, listener);

        // Only a load that finds the SDK unconfigured initializes it, with that call's app id and
        // zone list. Later loads do not re-initialize.
        if (!mBridge.isConfigured()) {
            mBridge.initialize(activity, CLIENT_OPTIONS, appId, allZoneIds);
        }

        // One loadListener serves every zone, and the zone id in each callback picks the listener.
        mBridge.load(zoneId, loadListener);
    }

    boolean show(final String zoneId, final IListener listener) {
        // Storing the listener again means the instance that shows gets the playback events, even
        // if another instance loaded the same zone later.
        mListeners.put(zoneId, listener);
        return mBridge.showRewardVideo(zoneId, adListener);
    }

    /**
     * Production factory. Each bridge method calls the GlossomAds static method of the same
     * purpose.
     */
    private static LorlevikRewardedVideoAdCorsaManager newInstance() {
        return newInstance(
                new LorlevikRewardedVideoAdCorsa.ILogger() {
                    public void logDebug(final String tag, final String msg) {
                        LorlevikInternalLog.d(tag, msg);
                    }
                    public void logWarn(final String tag, final String msg) {
                        LorlevikInternalLog.w(tag, msg);
                    }
                },
                new IAdCorsaBridge() {
                    public void initialize(final Activity activity,
                                           final String clientOptions, final String appId,
                                           final String... allZoneIds) {
                        GlossomAds.initialize(activity, clientOptions, appId, allZoneIds);
                    }
                    public boolean isConfigured() {
                        return GlossomAds.isConfigured();
                    }
                    public void load(@NonNull final String zoneId,
                                     @NonNull final GlossomAdsLoadListener listener) {
                        GlossomAds.load(zoneId, listener);
                    }
                    public void setAdRewardListener(final GlossomAdsAdRewardListener listener) {
                        GlossomAds.setAdRewardListener(listener);
                    }
                    public boolean showRewardVideo(final String zoneId,
                                                   final GlossomAdsAdListener listener) {
                        return GlossomAds.showRewardVideo(zoneId, listener);
                    }
                }
        );
    }

    /**
     * A narrow layer over the static GlossomAds calls, so newInstance can take a replacement.
     */
    interface IAdCorsaBridge {
        void initialize(final Activity activity, final String clientOptions, final String appId,
                        final String... allZoneIds);
        boolean isConfigured();
        void load(@NonNull final String zoneId, @NonNull final GlossomAdsLoadListener listener);
        void setAdRewardListener(final GlossomAdsAdRewardListener listener);
        boolean showRewardVideo(String zoneId, GlossomAdsAdListener listener);
    }

    @VisibleForTesting
    final GlossomAdsAdRewardListener mGlobalAdRewardListener = new GlossomAdsAdRewardListener() {
        @Override
        public void onGlossomAdsAdReward(@Nullable final GlossomAdsAdReward reward) {
            if (null == reward) {
                mLogger.logWarn(TAG, "zoneId is null. Do nothing.");
                return;
            }

            final IListener listener = getListenerIfExists(reward.getZoneId());
            if (null != listener) {
                listener.onReward(reward.success());
            }
        }
    };

    @VisibleForTesting
    final GlossomAdsLoadListener loadListener = new GlossomAdsLoadListener() {
        @Override
        public void onGlossomAdsLoadSuccess(final String zoneId) {
            final IListener listener = mListeners.get(zoneId);
            listener.onLoaded();
        }

        @Override
        public void onGlossomAdsLoadFail(final String zoneId, final GlossomAds.GlossomAdsError error) {
            final IListener listener = mListeners.get(zoneId);
            listener.onLoadFailed(error);
        }
    };

    @VisibleForTesting
    final GlossomAdsAdListener adListener = new GlossomAdsAdListener() {
        @Override
        public void onGlossomAdsVideoStart(@NonNull final String zoneId) {
            final IListener listener = mListeners.get(zoneId);
            listener.onStart();
        }

        @Override
        public void onGlossomAdsVideoFinish(@NonNull final String zoneId, final boolean result) {
            final IListener listener = mListeners.get(zoneId);
            listener.onFinish(result);
        }

        @Override
        public void onGlossomAdsVideoSkip(@NonNull final String zoneId) {
            final IListener listener = mListeners.get(zoneId);
            listener.onSkip();
        }

        @Override
        public void onGlossomAdsVideoClick(@NonNull final String zoneId) {
            final IListener listener = mListeners.get(zoneId);
            listener.onClick();
        }

        @Override
        public void onGlossomAdsVideoPlayError(final String zoneId, final GlossomAds.GlossomAdsError error) {
            final IListener listener = mListeners.get(zoneId);
            listener.onPlayFailed(error);
        }

        @Override
        public void onGlossomAdsVideoPause(@NonNull final String zoneId) {
            final IListener listener = mListeners.get(zoneId);
            listener.onPause();
        }

        @Override
        public void onGlossomAdsVideoResume(@NonNull final String zoneId) {
            final IListener listener = mListeners.get(zoneId);
            listener.onResume();
        }

        @Override
        public void onGlossomAdsVideoClose(@NonNull final String zoneId) {
            final IListener listener = mListeners.get(zoneId);
            listener.onClose();
        }
    };
}
