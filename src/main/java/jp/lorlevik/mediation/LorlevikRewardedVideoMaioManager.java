/*
 * Shares one MaioAdsListenerInterface and one SDK initialisation among all rewarded-video
 * adapters, and routes each SDK callback to the adapter registered for its zone ID. Adapters
 * register through addListener, then call load and show. The first load with a media ID
 * initialises the SDK instead of loading; later loads answer at once from canShow. An adapter is
 * unregistered after a NOT_LOADED result, a VIDEO failure from show or an SDK onFailed.
 * IDependency wraps the static MaioAds calls so tests can inject a fake.
 */
package jp.lorlevik.mediation;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

import jp.lorlevik.mediation.LorlevikRewardedVideoMaio.FailNotificationReasonExtend;
import jp.lorlevik.mediation.LorlevikRewardedVideoMaio.MaioAdsListenerExtend;
import jp.maio.sdk.android.FailNotificationReason;
import jp.maio.sdk.android.MaioAds;
import jp.maio.sdk.android.MaioAdsListenerInterface;

class LorlevikRewardedVideoMaioManager {
    /**
     * マネージャー経由で Maio の各イベントが通知されるリスナー。
     */
    public interface MaioManagerListener {
        void onChangedCanShow(String zoneId, boolean newValue);
        void onClickedAd(String zoneId);
        void onClosedAd(String zoneId);
        void onFailed(FailNotificationReasonExtend reason, String zoneId);
        void onFinishedAd(int playtime, boolean skipped, int duration, String zoneId);
        void onOpenAd(String zoneId);
        void onStartedAd(String zoneId);
    }

    @NonNull
    private final IDependency deps;

    interface IDependency {
        boolean canShow(String zoneId);
        String getSdkVersion();
        void init(Activity activity, String mediaId, final MaioAdsListenerInterface listener);
        void setAdTestMode(boolean testMode);
        void show(String zoneId);
    }

    @VisibleForTesting
    static LorlevikRewardedVideoMaioManager sInstance;

    @VisibleForTesting
    LorlevikRewardedVideoMaioManager(@NonNull final IDependency deps) {
        this.deps = deps;
    }

    @NonNull
    static LorlevikRewardedVideoMaioManager getInstance() {
        // Created on the first call, with an IDependency that forwards to the static MaioAds
        // methods.
        if (sInstance == null) {
            sInstance = new LorlevikRewardedVideoMaioManager(new IDependency() {
                @Override
                public boolean canShow(String zoneId) {
                    return MaioAds.canShow(zoneId);
                }

                @Override
                public String getSdkVersion() {
                    return MaioAds.getSdkVersion();
                }

                @Override
                public void init(Activity activity, String mediaId, final MaioAdsListenerInterface listener) {
                    MaioAds.init(activity, mediaId, listener);
                }

                @Override
                public void setAdTestMode(boolean testMode) {
                    MaioAds.setAdTestMode(testMode);
                }

                @Override
                public void show(String zoneId) {
                    MaioAds.show(zoneId);
                }
            });
        }
        return sInstance;
    }

    /**
     * The single listener handed to the SDK at init; it fans callbacks out by zone ID.
     */
    private final MaioAdsListener mMaioListener = new MaioAdsListener();

    /**
     * Maio を用いて広告を配信する各アダプタのイベントを受け取るリスナー。
     * キーにはゾーン ID を指定する。
     */
    private Map<String, MaioAdsListenerExtend> mMaioAdsListenerExtends = new HashMap<>();
    /**
     * Set before init is called, so only the first load with a non-empty media ID initialises the
     * SDK; nothing in this class sets it back to false.
     */
    private Boolean mIsInitialized = false;

    void addListener(String key, MaioAdsListenerExtend listener) {
        mMaioAdsListenerExtends.put(key, listener);
    }

    String getSdkVersion() {
        return deps.getSdkVersion();
    }

    void load(String mediaId, String zoneId, Boolean isTestMode, Activity activity) {
        // A null or empty media ID fails every registered adapter with INVALID_ARGUMENT. Each
        // adapter receives the caller's zone ID, and none is removed from the map.
        if (mediaId == null || mediaId.isEmpty()) {
            for (Map.Entry<String, MaioAdsListenerExtend> entry : mMaioAdsListenerExtends.entrySet()) {
                entry.getValue().onFailed(FailNotificationReasonExtend.INVALID_ARGUMENT, zoneId);
            }
            return;
        }

        if (!mIsInitialized) {
            // 最初だけ動画ロードの代わりに MaioAds.init する
            mIsInitialized = true;
            // Test mode is applied before init and only on this first call; the isTestMode of
            // later loads is ignored.
            deps.setAdTestMode(isTestMode);

            // The result of this first load arrives later, when the SDK calls onChangedCanShow or
            // onFailed on mMaioListener.
            deps.init(activity, mediaId, mMaioListener);
        } else {
            MaioAdsListenerExtend extendedListener = mMaioAdsListenerExtends.get(zoneId);
            // A zone with no registered adapter gets no callback at all.
            if (extendedListener == null) {
                return;
            }
            // すでにロード済みの動画があるかは、canShow で判定
            if (deps.canShow(zoneId)) {
                // For example, an adapter that loads an already cached zone is told the ad is
                // showable synchronously, before load returns.
                extendedListener.onChangedCanShow(zoneId, true);
            } else {
                extendedListener.onFailed(FailNotificationReasonExtend.NOT_LOADED, zoneId);
                // Because the adapter is removed after the failure, it receives no further SDK
                // events for this zone.
                mMaioAdsListenerExtends.remove(zoneId);
            }
        }
    }

    void show(String zoneId) {
        // 動画再生前にcanShowで確認
        if (deps.canShow(zoneId)) {
            deps.show(zoneId);
        } else {
            // When nothing can be shown and an adapter is registered, that adapter gets a VIDEO
            // failure and is unregistered; when none is registered, the call does nothing.
            if (mMaioAdsListenerExtends.get(zoneId) != null) {
                mMaioAdsListenerExtends.get(zoneId).onFailed(FailNotificationReasonExtend.VIDEO, zoneId);
                mMaioAdsListenerExtends.remove(zoneId);
            }
        }
    }

    /**
     * Each callback looks up the adapter for its zone and drops the event when none is registered.
     */
    class MaioAdsListener implements MaioAdsListenerInterface {
        @Override
        public void onChangedCanShow(java.lang.String zoneId, boolean newValue) {
            MaioAdsListenerExtend extendedListener = getInstance().mMaioAdsListenerExtends.get(zoneId);
            if (extendedListener != null) {
                extendedListener.onChangedCanShow(zoneId, newValue);
            }
        }

        @Override
        public void onClickedAd(java.lang.String zoneId) {
            MaioAdsListenerExtend extendedListener = getInstance().mMaioAdsListenerExtends.get(zoneId);
            if (extendedListener != null) {
                extendedListener.onClickedAd(zoneId);
            }
        }

        @Override
        public void onClosedAd(java.lang.String zoneId) {
            MaioAdsListenerExtend extendedListener = getInstance().mMaioAdsListenerExtends.get(zoneId);
            if (extendedListener != null) {
                extendedListener.onClosedAd(zoneId);
            }
        }

        @Override
        public void onFailed(FailNotificationReason reason, java.lang.String zoneId) {
            MaioAdsListenerExtend extendedListener = getInstance().mMaioAdsListenerExtends.get(zoneId);
            if (extendedListener != null) {
                // Converts by constant name, so an SDK reason without a same-named
                // FailNotificationReasonExtend constant makes valueOf throw
                // IllegalArgumentException. The adapter is then unregistered and gets no more
                // events for that zone.
                extendedListener.onFailed(FailNotificationReasonExtend.valueOf(reason.toString()), zoneId);
                mMaioAdsListenerExtends.remove(zoneId);
            }
        }

        @Override
        public void onFinishedAd(int playtime, boolean skipped, int duration, String zoneId) {
            MaioAdsListenerExtend extendedListener = getInstance().mMaioAdsListenerExtends.get(zoneId);
            if (extendedListener != null) {
                extendedListener.onFinishedAd(playtime, skipped, duration, zoneId);
            }
        }

        @Override
        public void onOpenAd(java.lang.String zoneId) {
            MaioAdsListenerExtend extendedListener = getInstance().mMaioAdsListenerExtends.get(zoneId);
            if (extendedListener != null) {
                extendedListener.onOpenAd(zoneId);
            }
        }

        @Override
        public void onStartedAd(java.lang.String zoneId) {
            MaioAdsListenerExtend extendedListener = getInstance().mMaioAdsListenerExtends.get(zoneId);
            if (extendedListener != null) {
                extendedListener.onStartedAd(zoneId);
            }
        }

        @Override
        public void onInitialized() {
        }
    }
}
