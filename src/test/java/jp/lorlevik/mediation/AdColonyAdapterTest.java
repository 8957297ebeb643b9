/*
 * Tests the AdColony rewarded-video adapter in two ways. One path goes through its public
 * constructor against AdInventory; the other injects an SDK double to reach the reward-listener
 * and reconfiguration paths. LorlevikRewardedVideoAdColonyManager decides when the SDK is
 * configured again, and the event strings come from AdapterTestBase's listener.
 */
package jp.lorlevik.mediation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyUserMetadata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adserver.AdInventory;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideoCustomEvent;
import jp.lorlevik.fluctsdk.shared.AdnetworkStatus;

@RunWith(RobolectricTestRunner.class)
public class AdColonyAdapterTest extends AdapterTestBase {

    private LorlevikRewardedVideoCustomEvent adColony(String zoneId, LorlevikAdRequestTargeting targeting) throws Exception {
        // With a single zone, all_zone_ids_processed holds just that zone.
        return make(LorlevikRewardedVideoAdColony.class, targeting, "app_id", "app", "zone_id", zoneId, "all_zone_ids_processed", zoneId);
    }

    @Test
    public void loadsAndShowsARewardedVideo() throws Exception {
        // Only stocked zones fill; loads for the others end in no-fill.
        AdInventory.stock("z1");
        loadAndShow(adColony("z1", null));
        // One load and one show give the whole happy path, in this order.
        assertEquals(List.of("onLoaded", "onOpened", "onStarted", "onShouledReward", "onClosed"), events);
    }

    @Test
    public void noFillIsTerminalAndShowBeforeLoadFails() throws Exception {
        LorlevikRewardedVideoCustomEvent adapter = adColony("z2", null);
        // Showing before any load fails at once with PRELOAD_NOT_COMPLETED.
        adapter.show(activity);
        adapter.load(new HashMap<>(), activity);
        idle();
        // After the no-fill, loading the same adapter again fails with CONFIGURE_FAILED instead of
        // making a new request. The status stays NOT_DISPLAYABLE.
        adapter.load(new HashMap<>(), activity);
        assertEquals(List.of("onFailedToPlay VIDEO_PLAY_FAILED PRELOAD_NOT_COMPLETED", "onFailedToLoad NO_ADS NOT_FILLED",
                "onFailedToLoad LOAD_FAILED CONFIGURE_FAILED"), events);
        assertEquals(AdnetworkStatus.NOT_DISPLAYABLE, adapter.loadStatus());
    }

    @Test
    public void childDirectedRequestsSendOnlyTheChildAge() throws Exception {
        AdInventory.stock("z3", "z4");
        adColony("z3", childDirected()).load(new HashMap<>(), activity);
        LorlevikAdRequestTargeting adult = new LorlevikAdRequestTargeting();
        adult.setAge(30);
        adult.setGender(LorlevikAdRequestTargeting.LorlevikGender.MALE);
        adColony("z4", adult).load(new HashMap<>(), activity);
        // Child-directed targeting sets no age itself, yet the request carries age 12 and no
        // gender. Adult targeting sends the age and the gender in lower case.
        assertEquals(List.of("z3 confirmation=false results=false user={age=12}",
                "z4 confirmation=false results=false user={age=30, gender=male}"), AdInventory.requests());
    }

    /**
     * An SDK double that counts configurations and can refuse the reward listener.
     */
    private static class Sdk implements LorlevikRewardedVideoAdColonyManager.IDependency {
        /**
         * Records one entry per configure call, with the zone ids joined in the order given.
         */
        final List<String> configured = new ArrayList<>();
        boolean rewardListenerAccepted = true;
        AdColonyRewardListener rewardListener;

        public boolean configureAdColony(Activity activity, AdColonyAppOptions options, String appId, String[] allZoneIds) {
            configured.add(String.join(",", allZoneIds));
            return true;
        }

        /**
         * Accepts every request and never calls the listener back, so no load through this double
         * completes.
         */
        public boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
            return true;
        }

        public AdColonyRewardListener getRewardListener() {
            return rewardListener;
        }

        /**
         * A refused listener is not kept, so getRewardListener then returns null.
         */
        public boolean setRewardListener(AdColonyRewardListener listener) {
            rewardListener = rewardListenerAccepted ? listener : null;
            return rewardListenerAccepted;
        }
    }

    private LorlevikRewardedVideoAdColony withSdk(Sdk sdk, String zones, LorlevikAdRequestTargeting targeting) {
        // newInstance gives a manager bound to this double, so the adapter's SDK calls land here.
        LorlevikRewardedVideoAdColonyManager manager = LorlevikRewardedVideoAdColonyManager.newInstance(sdk);
        Map<String, String> info = Map.of("app_id", "app", "zone_id", "z", "all_zone_ids_processed", zones);
        // The logging callback drops its message. The dependency reports an empty SDK version and
        // fresh option objects.
        return new LorlevikRewardedVideoAdColony(info, activity, false, false, listener, targeting, message -> { },
                new LorlevikRewardedVideoAdColony.IDependency() {
                    public String getSDKVersion() { return ""; }
                    public LorlevikRewardedVideoAdColonyManager mgr() { return manager; }
                    public AdColonyAdOptions createEmptyAdOptions() { return new AdColonyAdOptions(); }
                    public AdColonyUserMetadata createEmptyUserMetadata() { return new AdColonyUserMetadata(); }
                });
    }

    @Test
    public void refusedRewardListenerFailsTheLoad() {
        Sdk sdk = new Sdk();
        sdk.rewardListenerAccepted = false;
        LorlevikRewardedVideoAdColony adapter = withSdk(sdk, "z", null);
        adapter.load(new HashMap<>(), activity);
        // The failure is reported synchronously, without idling the looper.
        assertEquals(List.of("onFailedToLoad WRONG_CONFIGURATION REWARD_LISTENER_SET_FAILED"), events);
    }

    @Test
    public void sameZonesAndTargetingSkipTheReconfigure() {
        Sdk sdk = new Sdk();
        LorlevikRewardedVideoAdColonyManager manager = LorlevikRewardedVideoAdColonyManager.newInstance(sdk);
        LorlevikAdRequestTargeting first = new LorlevikAdRequestTargeting();
        first.setAge(20);
        LorlevikAdRequestTargeting same = new LorlevikAdRequestTargeting();
        same.setAge(20);
        manager.reconfigureIfNeeded("app", new String[] {"a", "b"}, activity, false, false, first);
        // Targeting that is equal in value, though a different object, counts as unchanged, so the
        // configure is skipped.
        manager.reconfigureIfNeeded("app", new String[] {"a", "b"}, activity, false, false, same);
        // Zone order matters: the same ids in reverse order trigger a reconfigure. Switching the
        // targeting to null triggers another one.
        manager.reconfigureIfNeeded("app", new String[] {"b", "a"}, activity, false, false, same);
        manager.reconfigureIfNeeded("app", new String[] {"b", "a"}, activity, false, false, null);
        // Four calls give three configures: "a,b", then the reversed order, then the reversed
        // order again for null targeting.
        assertEquals(List.of("a,b", "b,a", "b,a"), sdk.configured);
    }
}
