/*
 * Runs the AdCorsa, Maio, UnityAds and Nend rewarded-video adapters through AdapterTestBase
 * against AdInventory. Some callbacks are driven directly through the managers' SDK listeners.
 * Notifications reach adapters that were only constructed and never loaded, so constructing an
 * adapter is enough to register it for its zone. The maio manager is reset through sInstance so
 * that no earlier state carries over.
 */
package jp.lorlevik.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.glossomads.sdk.GlossomAdsAdReward;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import adserver.AdInventory;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideoCustomEvent;
import jp.lorlevik.fluctsdk.shared.AdnetworkStatus;
import jp.maio.sdk.android.FailNotificationReason;

@RunWith(RobolectricTestRunner.class)
public class OtherAdaptersTest extends AdapterTestBase {
    /**
     * The full sequence for the adapters that report onOpened.
     */
    private static final List<String> PLAYED_WITH_OPEN = List.of("onLoaded", "onOpened", "onStarted", "onShouledReward", "onClosed");

    private LorlevikRewardedVideoCustomEvent adCorsa(String zoneId, LorlevikAdRequestTargeting targeting) throws Exception {
        return make(LorlevikRewardedVideoAdCorsa.class, targeting, "app_id", "app", "zone_id", zoneId, "all_zone_ids_processed", zoneId);
    }

    private LorlevikRewardedVideoCustomEvent maio(String mediaId, String zoneId, LorlevikAdRequestTargeting targeting) throws Exception {
        // maio takes a media id and a zone id, with no app id or all-zone keys.
        return make(LorlevikRewardedVideoMaio.class, targeting, "media_id", mediaId, "zone_id", zoneId);
    }

    private LorlevikRewardedVideoCustomEvent unity(String gameId, String placementId) throws Exception {
        return make(LorlevikRewardedVideoUnityAds.class, null, "game_id", gameId, "placement_id", placementId);
    }

    private LorlevikRewardedVideoCustomEvent nend(String spotId, String apiKey, LorlevikAdRequestTargeting targeting) throws Exception {
        return make(LorlevikRewardedVideoNend.class, targeting, "spot_id", spotId, "api_key", apiKey);
    }

    @Test
    public void adCorsaLoadsAndShows() throws Exception {
        AdInventory.stock("g1");
        loadAndShow(adCorsa("g1", null));
        // Unlike the other adapters, AdCorsa reports no onOpened before onStarted.
        assertEquals(List.of("onLoaded", "onStarted", "onShouledReward", "onClosed"), events);
    }

    @Test
    public void adCorsaFailsOnNoFillEarlyShowAndChildDirectedTargeting() throws Exception {
        // g2 is not stocked, so after idle this load ends in NO_AD.
        adCorsa("g2", null).load(new HashMap<>(), activity);
        idle();
        LorlevikRewardedVideoCustomEvent early = adCorsa("g3", null);
        early.show(activity);
        // The load after the failed early show adds no event before the assertion, and the status
        // is NOT_DISPLAYABLE.
        early.load(new HashMap<>(), activity);
        // Child-directed targeting is refused synchronously, with a null message.
        adCorsa("g4", childDirected()).load(new HashMap<>(), activity);
        assertEquals(List.of("onFailedToLoad LOAD_FAILED NO_AD", "onFailedToPlay VIDEO_PLAY_FAILED PRELOAD_NOT_COMPLETED",
                "onFailedToLoad NOT_CERTIFIED_ADNETWORK_BY_GOOGLE_PLAY null"), events);
        assertEquals(AdnetworkStatus.NOT_DISPLAYABLE, early.loadStatus());
    }

    @Test
    public void adCorsaPlaysToTheAdapterThatShowsWhenAnotherLoadedTheSameZone() throws Exception {
        AdInventory.stock("g7");
        LorlevikRewardedVideoCustomEvent first = adCorsa("g7", null);
        first.load(new HashMap<>(), activity);
        idle();
        // A second adapter loads the same zone, but the close must still go to first, the adapter
        // that showed.
        adCorsa("g7", null).load(new HashMap<>(), activity);
        idle();
        first.show(activity);
        idle();
        assertEquals(List.of(first), closed);
    }

    @Test
    public void skippedOrUnfinishedVideosCloseWithoutReward() throws Exception {
        LorlevikRewardedVideoAdCorsaManager corsa = LorlevikRewardedVideoAdCorsaManager.getInstance();
        adCorsa("g6", null).load(new HashMap<>(), activity);
        // The listener fields are reached directly. A reward with the flag false, followed by a
        // close, yields onClosed alone.
        corsa.mGlobalAdRewardListener.onGlossomAdsAdReward(new GlossomAdsAdReward("g6", false));
        corsa.adListener.onGlossomAdsVideoClose("g6");

        // Dropping sInstance makes getInstance build a fresh manager, and the new MaioAdsListener
        // is bound to that manager.
        LorlevikRewardedVideoMaioManager.sInstance = null;
        LorlevikRewardedVideoMaioManager.MaioAdsListener maioSdk = LorlevikRewardedVideoMaioManager.getInstance().new MaioAdsListener();
        maio("media", "m9", null);
        // m9 was only constructed, yet its finish and close notifications reach it, and no reward
        // is reported.
        maioSdk.onFinishedAd(5, true, 30, "m9");
        maioSdk.onClosedAd("m9");

        unity("game", "u6");
        // A SKIPPED finish closes without a reward. A new listener instance still finds the u6
        // adapter, so the routing state lives outside the listener object.
        new LorlevikRewardedVideoUnityAdsManager.UnityAdsListener().onUnityAdsFinish("u6", UnityAds.FinishState.SKIPPED);
        assertEquals(List.of("onClosed", "onClosed", "onClosed"), events);
    }

    @Test
    public void maioLoadsAndShows() throws Exception {
        // The reset keeps a manager left by an earlier test from carrying its zones into this one.
        LorlevikRewardedVideoMaioManager.sInstance = null;
        AdInventory.stock("m1");
        loadAndShow(maio("media", "m1", null));
        assertEquals(PLAYED_WITH_OPEN, events);
    }

    @Test
    public void maioFailsOnUnstockedZoneEmptyMediaIdAndChildDirectedTargeting() throws Exception {
        LorlevikRewardedVideoMaioManager.sInstance = null;
        AdInventory.stock("m1");
        maio("media", "m1", null).load(new HashMap<>(), activity);
        // The first, successful load is idled and its events cleared, so only the three failures
        // below are checked.
        idle();
        events.clear();
        // After that load, an unstocked zone fails synchronously with NOT_LOADED, and an empty
        // media id fails with INVALID_ARGUMENT.
        maio("media", "m2", null).load(new HashMap<>(), activity);
        maio("", "m3", null).load(new HashMap<>(), activity);
        maio("media", "m4", childDirected()).load(new HashMap<>(), activity);
        assertEquals(List.of("onFailedToLoad LOAD_FAILED NOT_LOADED", "onFailedToLoad LOAD_FAILED INVALID_ARGUMENT",
                "onFailedToLoad NOT_CERTIFIED_ADNETWORK_BY_GOOGLE_PLAY null"), events);
    }

    @Test
    public void maioTakesOnlyTheFirstNotificationForItsZone() throws Exception {
        LorlevikRewardedVideoMaioManager.sInstance = null;
        LorlevikRewardedVideoMaioManager manager = LorlevikRewardedVideoMaioManager.getInstance();
        LorlevikRewardedVideoMaioManager.MaioAdsListener sdk = manager.new MaioAdsListener();
        LorlevikRewardedVideoCustomEvent adapter = maio("media", "m5", null);
        // Only the first can-show true for m5 produces onLoaded. No adapter here has m6, the false
        // is ignored, and the repeated true and the later failure are dropped.
        sdk.onChangedCanShow("m6", true);
        sdk.onChangedCanShow("m5", false);
        sdk.onChangedCanShow("m5", true);
        sdk.onChangedCanShow("m5", true);
        sdk.onFailed(FailNotificationReason.AD_STOCK_OUT, "m5");
        assertEquals(List.of("onLoaded"), events);

        maio("media", "m7", null);
        // For zones that are only waiting, AD_STOCK_OUT maps to NO_ADS and NETWORK maps to
        // LOAD_FAILED, each with the reason as the message.
        sdk.onFailed(FailNotificationReason.AD_STOCK_OUT, "m7");
        maio("media", "m8", null);
        sdk.onFailed(FailNotificationReason.NETWORK, "m8");
        assertEquals(List.of("onLoaded", "onFailedToLoad NO_ADS AD_STOCK_OUT", "onFailedToLoad LOAD_FAILED NETWORK"), events);
        assertEquals(AdnetworkStatus.NOT_DISPLAYABLE, adapter.loadStatus());
    }

    @Test
    public void unityAdsLoadsAndShows() throws Exception {
        AdInventory.stock("u1");
        loadAndShow(unity("game", "u1"));
        assertEquals(PLAYED_WITH_OPEN, events);
    }

    @Test
    public void unityAdsMapsItsErrorsAndNoFill() throws Exception {
        // An empty game id fails synchronously with INVALID_ARGUMENT.
        unity("", "u2").load(new HashMap<>(), activity);
        assertEquals(List.of("onFailedToLoad LOAD_FAILED INVALID_ARGUMENT"), events);

        events.clear();
        LorlevikRewardedVideoUnityAdsManager.UnityAdsListener sdk = new LorlevikRewardedVideoUnityAdsManager.UnityAdsListener();
        unity("game", "u3");
        sdk.onUnityAdsPlacementStateChanged("u3", UnityAds.PlacementState.WAITING, UnityAds.PlacementState.NO_FILL);
        // The repeated NO_FILL change is ignored, so only one failure is reported.
        sdk.onUnityAdsPlacementStateChanged("u3", UnityAds.PlacementState.WAITING, UnityAds.PlacementState.NO_FILL);
        assertEquals(List.of("onFailedToLoad LOAD_FAILED NO_FILL"), events);

        events.clear();
        AdInventory.stock("u4");
        LorlevikRewardedVideoCustomEvent adapter = unity("game", "u4");
        adapter.load(new HashMap<>(), activity);
        idle();
        adapter.show(activity);
        // An SDK error after show becomes onFailedToPlay, with the error name as the message.
        sdk.onUnityAdsError(UnityAds.UnityAdsError.VIDEO_PLAYER_ERROR, "player");
        idle();
        // u5 was never loaded, so showing it fails with SHOW_ERROR.
        unity("game", "u5").show(activity);
        assertEquals(List.of("onLoaded", "onFailedToPlay VIDEO_PLAY_FAILED VIDEO_PLAYER_ERROR",
                "onFailedToPlay VIDEO_PLAY_FAILED SHOW_ERROR"), events);
    }

    @Test
    public void nendLoadsAndShowsWithTheUserFeature() throws Exception {
        AdInventory.stock("3172");
        LorlevikAdRequestTargeting targeting = new LorlevikAdRequestTargeting();
        targeting.setGender(LorlevikAdRequestTargeting.LorlevikGender.FEMALE);
        targeting.setBirthday(new GregorianCalendar(1990, Calendar.MARCH, 15).getTime());
        loadAndShow(nend("3172", "key", targeting));
        assertEquals(PLAYED_WITH_OPEN, events);
        // The request carries the gender in upper case and the birthday as year-month-day. Age
        // stays null because none was set.
        assertEquals(List.of("3172 age=null gender=FEMALE birthday=1990-03-15"), AdInventory.requests());
    }

    @Test
    public void nendReportsNoAdsLoadErrorsEarlyShowAndChildDirectedTargeting() throws Exception {
        // Spot 1 ends in NO_ADS 204, and an empty api key ends in LOAD_FAILED 400; both appear
        // once the looper idles.
        nend("1", "key", null).load(new HashMap<>(), activity);
        nend("2", "", null).load(new HashMap<>(), activity);
        idle();
        // Showing without a load fails with PLAY_FAILED.
        nend("3", "key", null).show(activity);
        nend("4", "key", childDirected()).load(new HashMap<>(), activity);
        assertEquals(List.of("onFailedToLoad NO_ADS 204", "onFailedToLoad LOAD_FAILED 400",
                "onFailedToPlay VIDEO_PLAY_FAILED PLAY_FAILED", "onFailedToLoad NOT_CERTIFIED_ADNETWORK_BY_GOOGLE_PLAY null"), events);
        // A non-numeric spot id makes the constructor throw NumberFormatException, which the
        // reflective call in make wraps in InvocationTargetException.
        InvocationTargetException invalid = assertThrows(InvocationTargetException.class, () -> nend("spot", "key", null));
        assertEquals(NumberFormatException.class, invalid.getCause().getClass());
    }
}
