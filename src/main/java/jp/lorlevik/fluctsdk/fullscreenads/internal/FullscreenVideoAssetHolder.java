/*
 * Keeps prepared fullscreen video assets between loading and playback, each bundle keyed by its
 * movie URL and ad ID. put wraps the VAST ad, targeting, tracking objects and the loaded player
 * into a Container and stores it. getAndDelete removes and returns that Container, so each stored
 * bundle is handed out at most once. The shared instance comes from getInstance; neither
 * getInstance nor the map uses locking, and the class is annotated for main-thread use.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import f4.k_2;

import java.util.HashMap;
import java.util.Map;

import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.fullscreenads.internal.omsdk.IVideoOmsdkSession;
import jp.lorlevik.fluctsdk.shared.AdvertisingInfo;
import jp.lorlevik.fluctsdk.shared.PKV;
import jp.lorlevik.fluctsdk.shared.network.AdEventTracker;
import jp.lorlevik.fluctsdk.shared.vast.VastAd;
import jp.lorlevik.fluctsdk.shared.vast.models.VastMediaFile;

/**
 * フルスクリーン広告で利用する動画を管理するクラス。
 * 事前ローディングでローディングが完了しているexoPlayerなどを保持して、
 * 再生時に取り出せるようにする。
 */
@MainThread
public class FullscreenVideoAssetHolder {
    /**
     * Keys come from generateKey; storing the same URL and ad ID pair again replaces the earlier
     * Container.
     */
    @NonNull
    private final Map<String, Container> map = new HashMap<>();

    /**
     * 動画と広告IDからキーを生成する
     *
     * @param movieUrl 広告動画のURL
     * @param adId     広告ID
     * @return mapのキー
     */
    @NonNull
    private String generateKey(@NonNull String movieUrl, @NonNull String adId) {
        // For movieUrl "v.mp4" and adId "42" the key is "v.mp4_42".
        return movieUrl + "_" + adId;
    }

    /**
     * Created on the first getInstance call and kept in this static field; holders built with the
     * package-private constructor each have their own separate map.
     */
    private static FullscreenVideoAssetHolder instance;

    public static FullscreenVideoAssetHolder getInstance() {
        if (instance == null) {
            instance = new FullscreenVideoAssetHolder();
        }
        return instance;
    }

    FullscreenVideoAssetHolder() {
        // Nothing to do.
    }

    /**
     * Returns null when nothing was stored for the pair or the entry was already taken. The entry
     * is removed, so a second call with the same arguments returns null.
     */
    public Container getAndDelete(@NonNull String movieUrl, @NonNull String adId) {
        final String key = generateKey(movieUrl, adId);
        final Container container = map.get(key);
        map.remove(key);
        return container;
    }

    /**
     * Replaces any Container already stored for the same pair, after which the map holds no
     * reference to the earlier Container or its player.
     */
    public void put(
        @NonNull String movieUrl,
        @NonNull String adId,
        @NonNull VastAd vastAd,
        @Nullable LorlevikAdRequestTargeting targeting,
        @NonNull AdvertisingInfo adInfo,
        @NonNull VastMediaFile vastMediaFile,
        @NonNull PKV pkv,
        boolean isSkippable,
        @NonNull IVideoOmsdkSession omSession,
        @NonNull AdEventTracker adEventTracker,
        @NonNull k_2 exoPlayer
    ) {
        map.put(
            generateKey(movieUrl, adId),
            new Container(
                vastAd,
                targeting,
                adInfo,
                vastMediaFile,
                pkv,
                isSkippable,
                omSession,
                adEventTracker,
                exoPlayer
            )
        );
    }

    /**
     * FullscreenVideoAssetHolderにObjectを保持するのコンテナオブジェクト
     */
    static class Container {
        @NonNull
        private final VastAd vastAd;
        @Nullable
        private final LorlevikAdRequestTargeting targeting;
        @NonNull
        private final AdvertisingInfo adInfo;
        @NonNull
        private final VastMediaFile vastMediaFile;
        @NonNull
        private final PKV pkv;
        private final boolean isSkippable;
        @NonNull
        private final IVideoOmsdkSession omSession;
        @NonNull
        private final AdEventTracker adEventTracker;
        @NonNull
        private k_2 simpleExoPlayer;

        /**
         * Stores each argument as given, with no checks or copies. Only the last three parameters
         * carry a non-null annotation here, and put passes non-null values for all of them except
         * targeting.
         */
        public Container(VastAd vastAd, LorlevikAdRequestTargeting targeting, AdvertisingInfo adInfo, VastMediaFile vastMediaFile, PKV pkv, boolean isSkippable, @NonNull IVideoOmsdkSession omSession, @NonNull AdEventTracker adEventTracker, @NonNull k_2 simpleExoPlayer) {
            this.vastAd = vastAd;
            this.targeting = targeting;
            this.adInfo = adInfo;
            this.vastMediaFile = vastMediaFile;
            this.pkv = pkv;
            this.isSkippable = isSkippable;
            this.omSession = omSession;
            this.adEventTracker = adEventTracker;
            this.simpleExoPlayer = simpleExoPlayer;
        }

        @NonNull
        public AdEventTracker getAdEventTracker() {
            return adEventTracker;
        }

        public AdvertisingInfo getAdInfo() {
            return adInfo;
        }

        @NonNull
        public IVideoOmsdkSession getOmSession() {
            return omSession;
        }

        @NonNull
        public PKV getPkv() {
            return pkv;
        }

        @NonNull
        public k_2 getSimpleExoPlayer() {
            return simpleExoPlayer;
        }

        /**
         * May return null, since put accepts a null targeting.
         */
        public LorlevikAdRequestTargeting getTargeting() {
            return targeting;
        }

        public VastAd getVastAd() {
            return vastAd;
        }

        @NonNull
        public VastMediaFile getVastMediaFile() {
            return vastMediaFile;
        }

        public boolean isSkippable() {
            return isSkippable;
        }
    }
}
