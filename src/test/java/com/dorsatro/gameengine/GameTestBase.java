/*
 * Gives every test a freshly started game. It resets the singleton fields by reflection and clears
 * the inventory, then builds the launcher activity. Only after that are the engine hook and
 * singletons fetched. Helpers drain the main looper and find views in the ads layout.
 */
package com.dorsatro.gameengine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.dorsatro.herodefender2.SmartApplication;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adserver.AdInventory;

/**
 * Starts the game as Android does (the launcher activity from the manifest) with fresh engine-side
 * singletons, and records the callbacks the engine gets.
 */
public abstract class GameTestBase {
    protected final List<String> events = new ArrayList<>();
    protected AdManager ads;
    protected CommonFunction common;

    @Before
    public void startGame() throws Exception {
        // Clearing the private static instance fields makes getInstance build new objects, so
        // callback flags, the ADID and loaded slots cannot leak between tests.
        for (Class<?> type : new Class<?>[] {AdManager.class, CommonFunction.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        AdInventory.clear();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup drives the activity through create, start and resume, as a real launch does;
        // adsLayout() then reads the layout the activity registered.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        // The engine hook is static and not reset above, so each test points it at its own events
        // list.
        CommonFunction.setEngine(events::add);
        common = CommonFunction.getInstance();
        ads = AdManager.getInstance();
    }

    protected static void idle() {
        // Runs the tasks due now on the main looper without moving the clock, so delayed retries
        // stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Moves the looper clock forward by millis and runs whatever falls due, which lets a test
        // step past retry delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static FrameLayout adsLayout() {
        return SmartApplication.getInstance().getAdsLayout();
    }

    /**
     * Returns the first attached child of the type or a subtype, or null when there is none;
     * hidden ads leave the layout, which is why tests check for null.
     */
    protected static <T extends View> T shown(Class<T> type) {
        FrameLayout layout = adsLayout();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (type.isInstance(layout.getChildAt(i))) {
                return type.cast(layout.getChildAt(i));
            }
        }
        return null;
    }
}
