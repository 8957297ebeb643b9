/*
 * Checks that Debouncer collapses kicks within one window into a single callback, called with a
 * null argument, and that a later kick opens a new window.
 */
package jp.lorlevik.fluctsdk.eventlogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DebouncerTest {

    @Test
    public void kicksWithinOneWindowRunTheCallbackOnce() throws InterruptedException {
        LinkedBlockingQueue<String> calls = new LinkedBlockingQueue<>();
        Debouncer debouncer = new Debouncer(300, e -> calls.add(String.valueOf(e)));
        debouncer.kick();
        Thread.sleep(50);
        debouncer.kick();
        debouncer.kick();
        assertEquals("null", calls.poll(2, TimeUnit.SECONDS));
        // Waiting a further 500 ms proves no second call follows from the extra kicks.
        assertNull(calls.poll(500, TimeUnit.MILLISECONDS));

        debouncer.kick();
        assertEquals("null", calls.poll(2, TimeUnit.SECONDS));
    }
}
