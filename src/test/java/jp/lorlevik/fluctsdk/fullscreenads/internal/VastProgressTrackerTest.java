/*
 * Drives VastProgressTracker with a fake clock and a task queue that the test runs by hand. It
 * checks the order of the quartile and custom-offset callbacks, and that stop() ends the polling
 * loop.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class VastProgressTrackerTest {
    private final List<String> events = new ArrayList<>();
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private long position;

    private final VastProgressTracker.Listener listener = new VastProgressTracker.Listener() {
        public void videoViewStarted() { events.add("start"); }
        public void videoViewReachedFirstQuartile() { events.add("first"); }
        public void videoViewReachedMidpoint() { events.add("mid"); }
        public void videoViewReachedThirdQuartile() { events.add("third"); }
        public void videoViewReachedComplete() { events.add("complete"); }
        public void videoViewReachedProgressOffset(List<String> uris) { events.add("offset" + uris); }
    };

    /**
     * The scheduler only appends each tick to the deque, so playTo decides how many ticks run. The
     * assertions treat 1000 as the length the quartiles are measured against.
     */
    private final VastProgressTracker tracker = new VastProgressTracker(listener, () -> position, queue::add, 1000);

    /**
     * Sets the clock first, then runs up to the given number of queued ticks in order. It stops
     * early once a tick no longer requeues itself.
     */
    private void playTo(long millis, int ticks) {
        position = millis;
        for (int i = 0; i < ticks && !queue.isEmpty(); i++) {
            queue.poll().run();
        }
    }

    @Test
    public void quartilesFireInOrderAndCustomOffsetsOnce() {
        tracker.addCustomProgress(100, "a");
        tracker.addCustomProgress(100, "b");
        tracker.addCustomProgress(600, "c");
        tracker.start();
        playTo(0, 10);
        assertEquals(List.of(), events);
        playTo(300, 10);
        // Both 100 ms offsets arrive in one callback. At 300 only the first quartile has been
        // passed, so the midpoint is not yet due.
        assertEquals(List.of("offset[a, b]", "start", "first"), events);
        playTo(1001, 40);
        assertEquals(List.of("offset[a, b]", "start", "first", "offset[c]", "mid", "third", "complete"), events);
        // The empty queue shows that the tracker stops rescheduling once complete has fired.
        assertEquals(0, queue.size());
    }

    @Test
    public void stopEndsTheLoop() {
        tracker.start();
        playTo(10, 3);
        tracker.stop();
        playTo(1001, 40);
        assertEquals(List.of("start"), events);
    }
}
