/*
 * Shared fixture for the adapter tests. Each test gets a fresh GameActivity and an emptied
 * AdInventory, and every listener callback is written to events as its name, plus the error code
 * and message for failures. Subclasses create adapters with make, drive loads and shows, and call
 * idle so that callbacks posted to the main looper arrive.
 */
package jp.lorlevik.mediation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dorsatro.herodefender2.GameActivity;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adserver.AdInventory;
import jp.lorlevik.fluctsdk.ChildDirectedConfigs;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideoCustomEvent;
import jp.lorlevik.fluctsdk.shared.logevent.FullscreenVideoLogEventBuilder;

/**
 * Plays the SDK mediation's part: makes an adapter by its public constructor and records its
 * listener events.
 */
public abstract class AdapterTestBase {
    protected final List<String> events = new ArrayList<>();
    /**
     * Holds each adapter passed to onClosed, so a test can tell which instance was closed, not
     * only that a close happened.
     */
    protected final List<LorlevikRewardedVideoCustomEvent> closed = new ArrayList<>();
    protected Activity activity;

    protected final LorlevikRewardedVideoCustomEvent.Listener listener = new LorlevikRewardedVideoCustomEvent.Listener() {
        public void onLoaded(LorlevikRewardedVideoCustomEvent e) { events.add("onLoaded"); }
        public void onOpened(LorlevikRewardedVideoCustomEvent e) { events.add("onOpened"); }
        public void onStarted(LorlevikRewardedVideoCustomEvent e) { events.add("onStarted"); }
        public void onShouledReward(LorlevikRewardedVideoCustomEvent e) { events.add("onShouledReward"); }
        public void onClicked(LorlevikRewardedVideoCustomEvent e) { events.add("onClicked"); }
        public void onClosed(LorlevikRewardedVideoCustomEvent e) { events.add("onClosed"); closed.add(e); }

        public void onFailedToLoad(LorlevikRewardedVideoCustomEvent e, LorlevikErrorCode code, String message,
                                   FullscreenVideoLogEventBuilder.ExtraCreativeInfo info) {
            events.add("onFailedToLoad " + code + " " + message);
        }

        public void onFailedToPlay(LorlevikRewardedVideoCustomEvent e, LorlevikErrorCode code, String message,
                                   FullscreenVideoLogEventBuilder.ExtraCreativeInfo info) {
            events.add("onFailedToPlay " + code + " " + message);
        }
    };

    @Before
    public void startApp() {
        // Clearing first keeps the stock and the recorded requests of one test from leaking into
        // the next.
        AdInventory.clear();
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    protected LorlevikRewardedVideoCustomEvent make(Class<? extends LorlevikRewardedVideoCustomEvent> type,
                                                   LorlevikAdRequestTargeting targeting, String... keyValues) throws Exception {
        // keyValues alternate key and value. An odd count throws ArrayIndexOutOfBoundsException,
        // and a repeated key keeps its last value.
        Map<String, String> info = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            info.put(keyValues[i], keyValues[i + 1]);
        }
        // The constructor is looked up with boxed Boolean parameters, so one declared with
        // primitive boolean would not be found. An exception thrown inside the constructor reaches
        // the caller wrapped in InvocationTargetException.
        return type.getConstructor(Map.class, Activity.class, Boolean.class, Boolean.class,
                        LorlevikRewardedVideoCustomEvent.Listener.class, LorlevikAdRequestTargeting.class)
                .newInstance(info, activity, false, false, listener, targeting);
    }

    /**
     * Loads, then shows once the load has answered.
     */
    protected void loadAndShow(LorlevikRewardedVideoCustomEvent adapter) {
        adapter.load(new HashMap<>(), activity);
        // Idling here delivers the load result before show is called.
        idle();
        adapter.show(activity);
        idle();
    }

    protected static LorlevikAdRequestTargeting childDirected() {
        LorlevikAdRequestTargeting targeting = new LorlevikAdRequestTargeting();
        // GOOGLE_CHILD_RATE is the child-directed setting that the subclasses expect adapters to
        // refuse or narrow.
        targeting.setChildDirectedConfigs(ChildDirectedConfigs.GOOGLE_CHILD_RATE);
        return targeting;
    }

    protected static void idle() {
        // Runs the tasks already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
