/*
 * Buffers log events in memory and hands them to an EventLogger that flushes on a 20-second
 * period, sending each batch through a LogEventSender. addEvent snapshots each event on a pooled
 * thread and schedules the copy. The logger later calls back with the collected list; tryRequest
 * posts it and returns the events whose requests failed. IDependencies lets tests replace the
 * sender, the logger and the endpoint formatting.
 */
package jp.lorlevik.fluctsdk.shared.logevent;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pair;

import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import jp.lorlevik.fluctsdk.eventlogger.EventLogger;
import jp.lorlevik.fluctsdk.internal.http.ApiResponse;
import jp.lorlevik.fluctsdk.internal.logevent.LogEventSender;
import jp.lorlevik.fluctsdk.shared.LogWriter;

/**
 * LogEventを一時的にメモリに保持し、およそ20秒ごとにまとめて送信する
 */
public class LogEventRecorder_InMemory extends LogEventRecorder {
    private static final String TAG = "LogEventRecorder_InMemory";

    /**
     * This is the factory seam: the public two-argument constructor supplies the production
     * implementations, and tests pass their own.
     */
    @VisibleForTesting
    public interface IDependencies {
        @NonNull
        LogEventSender<ImmutableLogEvent> newLogEventSender(@NonNull Context applicationContext, @NonNull LogWriter logcat);

        @NonNull
        EventLogger<ImmutableLogEvent> newLogger(long period, @NonNull EventLogger.ICallback<ImmutableLogEvent> callback, int maxRetry);

        @NonNull
        String retrieveEndpoint(@NonNull URL url);
    }

    @NonNull
    private final Context applicationContext;
    @NonNull
    private final LogWriter logcat;
    @NonNull
    private final EventLogger<ImmutableLogEvent> logger;
    @NonNull
    private final IDependencies deps;

    /**
     * 20秒間隔でLogEventを送信するロガーを生成する
     */
    @AnyThread
    public LogEventRecorder_InMemory(@NonNull final Context applicationContext, @NonNull final LogWriter logcat) {
        this(applicationContext, logcat, new IDependencies() {
            @Override
            @NonNull
            public LogEventSender<ImmutableLogEvent> newLogEventSender(@NonNull Context applicationContext, @NonNull LogWriter logcat) {
                return new LogEventSender<>(applicationContext, logcat);
            }

            @Override
            @NonNull
            public EventLogger<ImmutableLogEvent> newLogger(long ms, @NonNull EventLogger.ICallback<ImmutableLogEvent> callback, int maxRetry) {
                return new EventLogger<>(ms, callback, maxRetry);
            }

            @Override
            @NonNull
            public String retrieveEndpoint(@NonNull URL url) {
                // Rebuilds the request URL without its query string, so the debug line shows only
                // the scheme, host and path.
                return Uri.parse(url.toString()).buildUpon().clearQuery().build().toString();
            }
        });
    }

    @AnyThread
    public LogEventRecorder_InMemory(@NonNull final Context applicationContext, @NonNull final LogWriter logcat, @NonNull final IDependencies deps) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held for as long as the recorder lives.
        this.applicationContext = applicationContext.getApplicationContext();
        this.logcat = logcat;
        // callback and warmer are field initializers, which run before this constructor body, so
        // callback is already non-null here even though it is declared further down. The period is
        // 20 s, that is 20000 ms, and 10 is passed as the logger's retry limit.
        this.logger = deps.newLogger(TimeUnit.SECONDS.toMillis(20), callback, 10);
        this.deps = deps;
    }

    @Override
    @AnyThread
    public void addEvent(@NonNull final LogEvent mutable) {
        warmer.execute(new Runnable() {
            @Override
            public void run() {
                // The copy is taken on the executor thread, and only this immutable snapshot
                // reaches the logger and the debug log.
                final ImmutableLogEvent immutable = mutable.copyAsImmutable();
                logger.schedule(immutable);
                logcat.debug(TAG, LogEventSender.describeEvent(immutable));
            }
        });
    }

    @NonNull
    private final ExecutorService warmer = Executors.newCachedThreadPool();

    @VisibleForTesting
    public final EventLogger.ICallback<ImmutableLogEvent> callback = new EventLogger.ICallback<ImmutableLogEvent>() {
        @NonNull
        @Override
        public List<ImmutableLogEvent> debounced(@NonNull final List<ImmutableLogEvent> captured) {
            return tryRequest(captured);
        }
    };

    @NonNull
    private List<ImmutableLogEvent> tryRequest(@NonNull final List<ImmutableLogEvent> captured) {
        final List<ImmutableLogEvent> remaining = new LinkedList<>();
        for (final Pair<ApiResponse, List<ImmutableLogEvent>> outcome : deps.newLogEventSender(applicationContext, logcat).send(captured)) {
            if (LogEventSender.isSuccessful(outcome.first)) {
                final String endpoint = deps.retrieveEndpoint(outcome.first.getRequest().getUrl());
                logcat.debug(TAG, LogEventSender.describeSent(outcome.second.size(), endpoint));
            }
            else {
                logcat.warn(TAG, "failed to send LogEvents");
                remaining.addAll(outcome.second);
            }
        }
        return remaining;
    }
}
