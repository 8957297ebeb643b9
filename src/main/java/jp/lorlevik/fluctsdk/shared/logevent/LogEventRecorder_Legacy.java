/*
 * Saves each log event to a local store and sends the stored events in batches, with at most one
 * send scheduled at a time. addEvent saves crash events by a direct call on the caller's thread
 * and other events through a LogEventSaveTask. It then calls sendEvents, which posts a
 * LogEventSendRunnable to the main looper 20 seconds later unless one is already pending. When the
 * send task finishes, LogEventSendListener clears the pending marker and starts another round if
 * stored events remain.
 */
package jp.lorlevik.fluctsdk.shared.logevent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.lang.ref.WeakReference;

import jp.lorlevik.fluctsdk.internal.DeviceUtils;
import jp.lorlevik.fluctsdk.internal.database.LogEventDao;
import jp.lorlevik.fluctsdk.internal.logevent.LogEventDataSource;
import jp.lorlevik.fluctsdk.internal.logevent.LogEventSaveTask;
import jp.lorlevik.fluctsdk.internal.logevent.LogEventStore;
import jp.lorlevik.fluctsdk.internal.logevent.LogEventSendTask;

public class LogEventRecorder_Legacy extends LogEventRecorder {
    // config
    private static final long SEND_INTERVAL = 20000;

    /**
     * Held weakly, so the recorder does not keep the context alive; once the context has been
     * collected, the send task receives null.
     */
    private final WeakReference<Context> mWeakContext;

    private final LogEventDataSource mLogEventDataSource;

    /**
     * Bound to the main looper, so the send runnable always starts on the main thread, whichever
     * thread called addEvent.
     */
    private final Handler eventSendHandler;
    @Nullable
    private Runnable eventSendRunnable = null;

    public LogEventRecorder_Legacy(@NonNull Context context) {
        this(context, new LogEventDataSource(new LogEventDao(new LogEventStore(context))));
    }

    private LogEventRecorder_Legacy(@NonNull Context context,
                            @NonNull LogEventDataSource dataSource) {
        mWeakContext = new WeakReference<>(context);
        mLogEventDataSource = dataSource;
        eventSendHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void addEvent(LogEvent logEvent) {
        // When this device check fails, the event is dropped: it is neither stored nor sent.
        if (!DeviceUtils.isNonAmazonDevice()) {
            return;
        }
        if (logEvent.isCrashEvent()) {
            mLogEventDataSource.saveCrashEvent(logEvent);
        } else {
            new LogEventSaveTask(mLogEventDataSource).execute(logEvent);
        }
        sendEvents();
    }

    @AnyThread
    private synchronized void sendEvents() {
        // At most one send is pending; further events within the window join the already scheduled
        // send. The lock keeps the check and the set together across threads.
        if (eventSendRunnable != null) {
            return;
        }
        eventSendRunnable = new LogEventSendRunnable();
        eventSendHandler.postDelayed(eventSendRunnable, SEND_INTERVAL);
    }

    public class LogEventSendListener implements LogEventSendTask.LogEventSendCallback {
        private LogEventSendListener() {}

        @Override
        @WorkerThread
        public void onFinished() {
            synchronized (LogEventRecorder_Legacy.this) {
                // Removes every callback posted on this handler, which only this recorder uses,
                // before clearing the marker so that a new send can be scheduled.
                eventSendHandler.removeCallbacksAndMessages(null);
                eventSendRunnable = null;
            }
            // Without this, events stored while the send was running would wait for the next
            // addEvent; a positive count starts another 20-second round.
            if (mLogEventDataSource.pendingCount() > 0) {
                sendEvents();
            }
        }
    }

    public class LogEventSendRunnable implements Runnable {
        private LogEventSendRunnable() {}

        @Override
        @MainThread
        public void run() {
            debug_assertValidState();
            final LogEventSendTask task = new LogEventSendTask(mLogEventDataSource, mWeakContext.get());
            task.setCallback(new LogEventSendListener());
            task.execute();
        }

        private void debug_assertValidState() {
        }
    }
}
