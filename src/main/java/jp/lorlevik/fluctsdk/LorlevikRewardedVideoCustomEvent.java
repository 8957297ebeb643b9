/*
 * Sets the contract for rewarded-video adapters. An adapter is built from mediation info, debug
 * and test flags, a listener and optional targeting. It is then asked to load, report its status
 * and show. Progress flows back only through Listener, whose two failure callbacks each have a
 * shorter form that fills in empty creative info. Subclasses share the protected listener,
 * targeting and flags, plus mAdnetworkStatus, which starts as NOT_LOADED.
 */
package jp.lorlevik.fluctsdk;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.util.Map;

import jp.lorlevik.fluctsdk.shared.AdnetworkStatus;
import jp.lorlevik.fluctsdk.shared.logevent.FullscreenVideoLogEventBuilder;

/**
 * 動画リワード広告のアダプタの基底クラス。メディエーションはクラス名からアダプタを生成し、load の後に show を呼ぶ
 */
public abstract class LorlevikRewardedVideoCustomEvent {

    /**
     * アダプタからメディエーションへのイベント通知
     */
    public interface Listener {
        void onLoaded(LorlevikRewardedVideoCustomEvent customEvent);

        void onFailedToLoad(LorlevikRewardedVideoCustomEvent customEvent, LorlevikErrorCode errorCode,
                            @Nullable String adnetworkErrorCode,
                            FullscreenVideoLogEventBuilder.ExtraCreativeInfo extraCreativeInfo);

        /**
         * Lets an adapter with no creative details report a load failure; it forwards to the
         * four-argument form with a new ExtraCreativeInfoEmpty, so listeners implement only that
         * form.
         */
        default void onFailedToLoad(LorlevikRewardedVideoCustomEvent customEvent, LorlevikErrorCode errorCode,
                                    @Nullable String adnetworkErrorCode) {
            onFailedToLoad(customEvent, errorCode, adnetworkErrorCode, new FullscreenVideoLogEventBuilder.ExtraCreativeInfoEmpty());
        }

        void onOpened(LorlevikRewardedVideoCustomEvent customEvent);

        void onStarted(LorlevikRewardedVideoCustomEvent customEvent);

        void onShouledReward(LorlevikRewardedVideoCustomEvent customEvent);

        void onClicked(LorlevikRewardedVideoCustomEvent customEvent);

        void onClosed(LorlevikRewardedVideoCustomEvent customEvent);

        void onFailedToPlay(LorlevikRewardedVideoCustomEvent customEvent, LorlevikErrorCode errorCode,
                            @Nullable String adnetworkErrorCode,
                            FullscreenVideoLogEventBuilder.ExtraCreativeInfo extraCreativeInfo);

        /**
         * Same shortcut for playback failures, forwarding with a new ExtraCreativeInfoEmpty.
         */
        default void onFailedToPlay(LorlevikRewardedVideoCustomEvent customEvent, LorlevikErrorCode errorCode,
                                    @Nullable String adnetworkErrorCode) {
            onFailedToPlay(customEvent, errorCode, adnetworkErrorCode, new FullscreenVideoLogEventBuilder.ExtraCreativeInfoEmpty());
        }
    }

    protected final Listener mListener;
    /**
     * Starts as NOT_LOADED; subclasses move it on as loading and showing progress.
     */
    protected AdnetworkStatus mAdnetworkStatus = AdnetworkStatus.NOT_LOADED;
    @Nullable
    protected final LorlevikAdRequestTargeting mTargeting;
    protected final Boolean mDebugMode;
    protected final Boolean mTestMode;

    /**
     * Keeps the listener, flags and targeting for subclasses; targeting is null when the request
     * carries no user attributes.
     */
    public LorlevikRewardedVideoCustomEvent(Map<String, String> mediationInfo,
                                            Boolean debugMode,
                                            Boolean testMode,
                                            Listener listener,
                                            @Nullable LorlevikAdRequestTargeting targeting) {
        this.mDebugMode = debugMode;
        this.mTestMode = testMode;
        this.mListener = listener;
        this.mTargeting = targeting;
    }

    public abstract String getName();

    public abstract String getSdkVersion();

    /**
     * Returns nothing; success or failure comes back later through onLoaded or onFailedToLoad on
     * mListener.
     */
    public abstract void load(Map<String, String> mediationInfo, Activity activity);

    public abstract AdnetworkStatus loadStatus();

    /**
     * The outcome is not returned; it arrives through mListener's onOpened, onStarted, onClosed or
     * onFailedToPlay callbacks.
     */
    public abstract void show(Activity activity);
}
