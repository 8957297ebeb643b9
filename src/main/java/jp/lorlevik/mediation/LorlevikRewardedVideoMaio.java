/*
 * Adapts the MaioAds rewarded-video SDK to LorlevikRewardedVideoCustomEvent, turning the SDK
 * callbacks for one zone into listener calls and load-status changes. The constructor registers a
 * MaioAdsListenerExtend with the shared LorlevikRewardedVideoMaioManager under the zone ID. load
 * and show go through that manager, which forwards SDK events back to the registered listener. In
 * child-directed sessions no listener is registered and load fails at once.
 */
package jp.lorlevik.mediation;

import android.app.Activity;

import java.util.Map;

import jp.lorlevik.fluctsdk.ChildDirectedConfigs;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideoCustomEvent;
import jp.lorlevik.fluctsdk.shared.AdnetworkStatus;
import jp.lorlevik.fluctsdk.shared.logevent.FullscreenVideoLogEventBuilder;

public class LorlevikRewardedVideoMaio extends LorlevikRewardedVideoCustomEvent {
    /**
     * 広告名。
     */
    private static final String NAME = "Maio";
    /**
     * Keys looked up in the server parameters; a missing key leaves the matching field null.
     */
    private static final String MEDIA_ID = "media_id";
    private static final String ZONE_ID = "zone_id";
    private final String mMediaId;
    private final String mZoneId;

    private final boolean isChildDirectedSession;
    /**
     * True until the first load result, ready or failed, has been reported; after that, later
     * canShow changes and failures other than playback failures are ignored.
     */
    private Boolean mIsInitialNotificationForAdapter;

    public LorlevikRewardedVideoMaio(Map<String, String> lorlevikServerParameters,
                                  Activity activity,
                                  Boolean debugMode,
                                  Boolean testMode,
                                  Listener rewardedVideoListener,
                                  LorlevikAdRequestTargeting targeting) {
        super(lorlevikServerParameters, debugMode, testMode, rewardedVideoListener, targeting);
        mMediaId = lorlevikServerParameters.get(MEDIA_ID);
        mZoneId = lorlevikServerParameters.get(ZONE_ID);

        mIsInitialNotificationForAdapter = true;

        // Null targeting counts as not child-directed.
        isChildDirectedSession = mTargeting != null && ChildDirectedConfigs.isChildDirectedTreatmentRequired(mTargeting.getChildDirectedConfigs());

        if (!isChildDirectedSession) {
            MaioAdsListenerExtend maioAdsListenr = new MaioAdsListenerExtend();
            // The manager keeps one listener per zone ID, so a later adapter for the same zone
            // replaces this one.
            LorlevikRewardedVideoMaioManager.getInstance().addListener(mZoneId, maioAdsListenr);
        }
    }

    @Override
    public String getSdkVersion() {
        return LorlevikRewardedVideoMaioManager.getInstance().getSdkVersion();
    }

    @Override
    public void load(Map<String, String> lorlevikServerParameters, Activity activity) {
        if (this.isChildDirectedSession) {
            // Fails before touching the SDK, and the failure is reported synchronously from inside
            // load.
            mAdnetworkStatus = AdnetworkStatus.NOT_DISPLAYABLE;
            mListener.onFailedToLoad(this, LorlevikErrorCode.NOT_CERTIFIED_ADNETWORK_BY_GOOGLE_PLAY, null, new FullscreenVideoLogEventBuilder.ExtraCreativeInfoEmpty());
            return;
        }

        mAdnetworkStatus = AdnetworkStatus.LOADING;
        // The status stays LOADING until the manager reports a result through
        // MaioAdsListenerExtend.
        LorlevikRewardedVideoMaioManager.getInstance().load(mMediaId, mZoneId, mTestMode, activity);
    }

    @Override
    public AdnetworkStatus loadStatus() {
        return mAdnetworkStatus;
    }

    @Override
    public void show(Activity activity) {
        // If nothing can be shown, the manager reports a VIDEO failure, which reaches the listener
        // as onFailedToPlay.
        LorlevikRewardedVideoMaioManager.getInstance().show(mZoneId);
    }

    @Override
    public String getName() {
        // アドネットワーク名。
        return NAME;
    }

    /**
     * Receives the manager's events for this adapter's zone. onChangedCanShow, and onFailed for
     * every reason except VIDEO, are gated by mIsInitialNotificationForAdapter; the other
     * callbacks pass straight to the listener.
     */
    class MaioAdsListenerExtend implements LorlevikRewardedVideoMaioManager.MaioManagerListener {
        @Override
        public void onChangedCanShow(String zoneId, boolean newValue) {
            // 自アダプターがロードしている動画に対応する最初の通知だけ受け取る
            if (mIsInitialNotificationForAdapter && zoneId.equals(mZoneId) && newValue) {
                mIsInitialNotificationForAdapter = false;
                mAdnetworkStatus = AdnetworkStatus.LOADED;
                mListener.onLoaded(LorlevikRewardedVideoMaio.this);
            }
        }

        @Override
        public void onClickedAd(String zoneId) {
            mListener.onClicked(LorlevikRewardedVideoMaio.this);
        }

        @Override
        public void onClosedAd(String zoneId) {
            mListener.onClosed(LorlevikRewardedVideoMaio.this);
        }

        @Override
        public void onFailed(FailNotificationReasonExtend reason, String zoneId) {
            // Every failure marks the ad as not displayable, including one that is otherwise
            // ignored below.
            mAdnetworkStatus = AdnetworkStatus.NOT_DISPLAYABLE;

            // Playback failures are always reported, even after the load result has already been
            // delivered.
            if (reason == FailNotificationReasonExtend.VIDEO) {
                //ロード済みの動画が再生できない
                mListener.onFailedToPlay(LorlevikRewardedVideoMaio.this, LorlevikErrorCode.VIDEO_PLAY_FAILED, reason.toString(), new FullscreenVideoLogEventBuilder.ExtraCreativeInfoEmpty());
                return;
            }

            if (!mIsInitialNotificationForAdapter) {
                // LorlevikRewardedVideoCustomEventの操作外で発生する失敗は無視
                return;
            }
            mIsInitialNotificationForAdapter = false;
            // For example, an AD_STOCK_OUT on the first result becomes NO_ADS, while NETWORK,
            // RESPONSE, NOT_LOADED or INVALID_ARGUMENT become LOAD_FAILED.
            if (reason == FailNotificationReasonExtend.AD_STOCK_OUT) {
                // 広告枠に対応する広告が存在しない
                mListener.onFailedToLoad(LorlevikRewardedVideoMaio.this, LorlevikErrorCode.NO_ADS, reason.toString(), new FullscreenVideoLogEventBuilder.ExtraCreativeInfoEmpty());
            } else {
                // サーバとの通信失敗など
                mListener.onFailedToLoad(LorlevikRewardedVideoMaio.this, LorlevikErrorCode.LOAD_FAILED, reason.toString(), new FullscreenVideoLogEventBuilder.ExtraCreativeInfoEmpty());
            }
        }

        @Override
        public void onFinishedAd(int playtime, boolean skipped, int duration, String zoneId) {
            // Reward is granted only for a finish that was not skipped.
            if (!skipped) {
                mListener.onShouledReward(LorlevikRewardedVideoMaio.this);
            }
        }

        @Override
        public void onOpenAd(String zoneId) {
            mListener.onOpened(LorlevikRewardedVideoMaio.this);
        }

        @Override
        public void onStartedAd(String zoneId) {
            mListener.onStarted(LorlevikRewardedVideoMaio.this);
        }
    }

    /**
     * FailNotificationReason と名前で対応する失敗理由。
     */
    enum FailNotificationReasonExtend {
        /**
         * The order of these constants does not matter but their names do, because the manager
         * converts the SDK's reasons with valueOf on the reason's name.
         */
        RESPONSE,
        NETWORK_NOT_READY,
        NETWORK,
        UNKNOWN,
        AD_STOCK_OUT,
        VIDEO,
        INVALID_ARGUMENT,
        NO_ACTIVITY,
        NOT_LOADED
    }

}
