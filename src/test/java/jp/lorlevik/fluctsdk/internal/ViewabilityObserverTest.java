/*
 * Checks ViewabilityObserver on a Robolectric activity. It covers the state callbacks as a view
 * enters and leaves view, the release of the observer after clear(), and the on-screen share that
 * ViewabilityChecker demands. The main looper's clock is moved by hand, so delayed checks run only
 * inside idle().
 */
package jp.lorlevik.fluctsdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewabilityObserverTest {

    @Test
    public void viewGoingInAndOutOfViewFiresEachStateOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(100, 100));
        // Robolectric leaves the window GONE; the system would make it visible here.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        List<ViewabilityObserver.ViewState> states = new ArrayList<>();
        // The observer is not kept in a variable; the list of callback states is the only output
        // checked.
        new ViewabilityObserver(view, new ViewabilityObserver.ViewabilityThresholds(0.5f, 0.5f), states::add);

        idle();
        // Exactly one INVIEW is reported after the first idle.
        assertEquals(List.of(ViewabilityObserver.ViewState.INVIEW), states);

        // Hiding the view adds a single OUTVIEW, and the earlier INVIEW is not repeated.
        view.setVisibility(View.INVISIBLE);
        idle();
        assertEquals(List.of(ViewabilityObserver.ViewState.INVIEW, ViewabilityObserver.ViewState.OUTVIEW), states);
    }

    @Test
    public void aClearedObserverLeavesNoListenerHoldingIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        ViewabilityObserver observer = new ViewabilityObserver(view, new ViewabilityObserver.ViewabilityThresholds(0.5f, 0.5f), state -> { });
        // The weak reference becomes null only when nothing else holds the observer strongly. A
        // listener left registered on the view would keep the observer alive and fail the test.
        WeakReference<ViewabilityObserver> cleared = new WeakReference<>(observer);
        observer.clear();
        observer = null;
        // System.gc() is only a request, so it is retried up to 20 times.
        for (int i = 0; i < 20 && cleared.get() != null; i++) {
            System.gc();
        }
        assertNull(cleared.get());
    }

    @Test
    public void checkerNeedsTheThresholdShareOnScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View view = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
        // A margin of -60 puts the top 60 of the 100 rows above the parent, leaving 40% on screen.
        // That is enough for a threshold of 0.4 but not for 0.5.
        params.topMargin = -60;
        root.addView(view, params);
        activity.setContentView(root);
        idle();
        ViewabilityObserver.ViewabilityChecker checker = new ViewabilityObserver.ViewabilityChecker();
        assertEquals(true, checker.isViewable(view, 0.4f));
        assertEquals(false, checker.isViewable(view, 0.5f));
        root.removeView(view);
        // A view detached from its parent is not viewable, even at a zero threshold.
        assertEquals(false, checker.isViewable(view, 0f));
    }

    private static void idle() {
        // Advances the paused main looper by 300 ms, running every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
