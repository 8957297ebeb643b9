/*
 * Connects the nend rewarded-video SDK to the mediation custom-event contract. The constructor
 * reads a spot id and an api key. Unless the targeting requires child-directed treatment, it
 * builds one NendAdRewardedVideo with location turned off, the inner listener attached and any
 * user features from the targeting. load and show drive that object, and NendRewardedVideoListener
 * turns its callbacks into mediation Listener calls and updates mAdnetworkStatus. A child-directed
 * session has no video object, and every load fails with NOT_CERTIFIED_ADNETWORK_BY_GOOGLE_PLAY.
 */
package jp.lorlevik.mediation;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

import jp.lorlevik.fluctsdk.ChildDirectedConfigs;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideoCustomEvent;
import jp.lorlevik.fluctsdk.shared.AdnetworkStatus;

import net.nend.android.NendAdRewardItem;
import net.nend.android.NendAdRewardedListener;
import net.nend.android.NendAdRewardedVideo;
import net.nend.android.NendAdUserFeature;
import net.nend.android.NendAdVideo;

public class LorlevikRewardedVideoNend extends LorlevikRewardedVideoCustomEvent{

    private static final String NAME = "nend";

    /**
     * Keys in the parameters map. The spot id is parsed with Integer.parseInt, which throws
     * NumberFormatException if the value is not numeric.
     */
    private static final String SPOT_ID_KEY = "spot_id";
    private static final String API_KEY = "api_key";

    private final NendAdRewardedVideo mNendAdRewardedVideo;
    /**
     * Decided once at construction from the targeting. It also decides whether
     * mNendAdRewardedVideo exists.
     */
    private final boolean isChildDirectedSession;
    /**
     * One listener per adapter, attached to the video object in the constructor.
     */
    private final NendRewardedVideoListener mNendListener = new NendRewardedVideoListener();

    enum NendErrorCodeExtend {
        PLAY_FAILED
    }

    class NendRewardedVideoListener implements NendAdRewardedListener{

        @Override
        public void onStarted(NendAdVideo nendAdVideo) {
            mListener.onStarted(LorlevikRewardedVideoNend.this);
        }

        @Override
        public void onStopped(NendAdVideo nendAdVideo) {

        }

        @Override
        public void onShown(NendAdVideo nendAdVideo) {
            mListener.onOpened(LorlevikRewardedVideoNend.this);
        }

        @Override
        public void onCompleted(NendAdVideo nendAdVideo) {
            // Completing the video counts as the reward. onRewarded does nothing, so the reward
            // item is not used.
            mListener.onShouledReward(LorlevikRewardedVideoNend.this);
        }

        @Override
        public void onClosed(NendAdVideo nendAdVideo) {
            mListener.onClosed(LorlevikRewardedVideoNend.this);
        }

        @Override
        public void onInformationClicked(NendAdVideo nendAdVideo) {

        }

        @Override
        public void onAdClicked(NendAdVideo nendAdVideo) {
            mListener.onClicked(LorlevikRewardedVideoNend.this);
        }

        @Override
        public void onRewarded(NendAdVideo nendAdVideo, NendAdRewardItem nendAdRewardItem) {

        }

        @Override
        public void onFailedToPlay(NendAdVideo nendAdVideo) {
            // Marks the ad NOT_DISPLAYABLE and reports the constant's name, "PLAY_FAILED", as the
            // error detail.
            mAdnetworkStatus = AdnetworkStatus.NOT_DISPLAYABLE;
            mListener.onFailedToPlay(LorlevikRewardedVideoNend.this, LorlevikErrorCode.VIDEO_PLAY_FAILED, NendErrorCodeExtend.PLAY_FAILED.toString());
        }

        @Override
        public void onFailedToLoad(NendAdVideo nendAdVideo, int errorCode) {
            mAdnetworkStatus = AdnetworkStatus.NOT_DISPLAYABLE;
            // Code 204 is reported as NO_ADS and any other code as LOAD_FAILED. The code is passed
            // as text in both cases, so 204 gives NO_ADS with "204".
            if(errorCode == 204){  // no ad
                mListener.onFailedToLoad(LorlevikRewardedVideoNend.this,LorlevikErrorCode.NO_ADS, String.valueOf(errorCode));
            }
            else{
                mListener.onFailedToLoad(LorlevikRewardedVideoNend.this, LorlevikErrorCode.LOAD_FAILED, String.valueOf(errorCode));
            }
        }

        @Override
        public void onLoaded(NendAdVideo nendAdVideo) {
            mAdnetworkStatus = AdnetworkStatus.LOADED;
            mListener.onLoaded(LorlevikRewardedVideoNend.this);
        }
    };

    public LorlevikRewardedVideoNend(final Map<String, String> parameters, Activity activity, final Boolean debugMode, Boolean testMode, final Listener listener, final LorlevikAdRequestTargeting targeting){
        super(parameters, debugMode, testMode, listener, targeting);

        final int spotId = Integer.parseInt(parameters.get(SPOT_ID_KEY));
        final String apiKey = parameters.get(API_KEY);

        // Computed before the SDK object, so a child-directed session never constructs one.
        isChildDirectedSession = mTargeting != null && ChildDirectedConfigs.isChildDirectedTreatmentRequired(mTargeting.getChildDirectedConfigs());

        if(!isChildDirectedSession) {
            mNendAdRewardedVideo = new NendAdRewardedVideo(activity.getApplicationContext(), spotId, apiKey);
            // Location is turned off for every request this adapter makes.
            mNendAdRewardedVideo.setLocationEnabled(false);
            mNendAdRewardedVideo.setAdListener(mNendListener);

            final NendAdUserFeature userFeature = getNendAdUserFeature(targeting);
            if(userFeature != null) {
                mNendAdRewardedVideo.setUserFeature(userFeature);
            }
        } else {  // ペアレンタル・ゲーティングが必要
            mNendAdRewardedVideo = null;
        }
    }

    @Nullable
    @VisibleForTesting
    static NendAdUserFeature getNendAdUserFeature(@Nullable LorlevikAdRequestTargeting targeting){
        if(targeting == null){
            return null;
        }

        NendAdUserFeature.Gender gender = null;
        if(targeting.getGender() == LorlevikAdRequestTargeting.LorlevikGender.MALE){
            gender = NendAdUserFeature.Gender.MALE;
        }
        else if(targeting.getGender() == LorlevikAdRequestTargeting.LorlevikGender.FEMALE){
            gender = NendAdUserFeature.Gender.FEMALE;
        }

        NendAdUserFeature.Builder builder = getUserFeatureBuilder();
        if(targeting.getAge() != null) {
            builder.setAge(targeting.getAge());
        }
        builder.setGender(gender);

        if(targeting.getBirthday() != null){
            // A new GregorianCalendar uses the device's default time zone, so the year, month and
            // day taken from the birthday depend on it.
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(targeting.getBirthday());
            // Calendar.MONTH is zero-based and nend takes 1-12, so a birthday in March is passed
            // as 3.
            builder.setBirthday(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        }

        return builder.build();
    }

    @VisibleForTesting
    static NendAdUserFeature.Builder getUserFeatureBuilder(){
        return new NendAdUserFeature.Builder();
    }

    @Override
    public void load(final Map<String, String> parameters, Activity activity) {

        if(isChildDirectedSession){
            mAdnetworkStatus = AdnetworkStatus.NOT_DISPLAYABLE;
            mListener.onFailedToLoad(this,LorlevikErrorCode.NOT_CERTIFIED_ADNETWORK_BY_GOOGLE_PLAY, null);
            return;
        }

        // If the SDK already holds a loaded ad, the adapter reports LOADED at once without
        // reloading. Otherwise the status stays LOADING until onLoaded or onFailedToLoad. Repeated
        // load calls are accepted.
        if(!mNendAdRewardedVideo.isLoaded()) {
            mAdnetworkStatus = AdnetworkStatus.LOADING;
            mNendAdRewardedVideo.loadAd();
        }
        else {
            mAdnetworkStatus = AdnetworkStatus.LOADED;
            mListener.onLoaded(LorlevikRewardedVideoNend.this);
        }

    }

    @Override
    public AdnetworkStatus loadStatus() {

        return mAdnetworkStatus;
    }

    @Override
    public void show(Activity activity) {
        // Checks the SDK's own isLoaded, not mAdnetworkStatus. When nothing is loaded, it reports
        // PLAY_FAILED and leaves the status unchanged.
        if(mNendAdRewardedVideo.isLoaded()){
            mNendAdRewardedVideo.showAd(activity);
        }
        else{
            mListener.onFailedToPlay(this, LorlevikErrorCode.VIDEO_PLAY_FAILED, NendErrorCodeExtend.PLAY_FAILED.toString());
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getSdkVersion() {
        return "";
    }
}
