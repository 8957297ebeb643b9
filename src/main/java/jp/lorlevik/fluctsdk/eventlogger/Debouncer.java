/*
 * Runs one callback a fixed time after a burst of kick calls, and drops kicks that arrive while a
 * wait is already running. Each kick submits a task to a cached thread pool. The task that gets
 * the fair lock sleeps timeInMillis, unlocks, then passes any interrupt it caught to the callback.
 * Tasks that find the lock held return at once.
 */
package jp.lorlevik.fluctsdk.eventlogger;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

class Debouncer {
    private final ExecutorService threads;
    private final ReentrantLock lock;

    private final long timeInMillis;
    @NonNull
    private final IDebounced debounced;

    @AnyThread
    Debouncer(long timeInMillis, @NonNull IDebounced debounced) {
        this.threads = Executors.newCachedThreadPool();
        this.lock = new ReentrantLock(true);

        this.timeInMillis = timeInMillis;
        this.debounced = debounced;
    }

    /**
     * スレッド生成をスレッドプールを通して行う。
     * ロックを有効にして、時間中は再起動できないように。
     * ただし終了後は再度スレッドを作成することに注意。
     */
    @AnyThread
    void kick() {
        this.threads.execute(new Runnable() {
            @Override
            public void run() {
                // tryLock does not wait, so with timeInMillis 500 kicks at 0 ms and 200 ms give
                // one callback near 500 ms; the second task just ends.
                if (lock.tryLock()) {
                    // もし何かに割り込まれたらこのスレッドはlockを手放す
                    InterruptedException err = null;
                    try {
                        Thread.sleep(timeInMillis);
                    } catch (InterruptedException e) {
                        err = e;
                    } finally {
                        // The lock is freed before the callback runs, so a kick made during the
                        // callback starts a new wait.
                        lock.unlock();
                    }
                    debounced.debounced(err);
                }
            }
        });
    }

    interface IDebounced {
        @AnyThread
        void debounced(@Nullable InterruptedException e);
    }
}
