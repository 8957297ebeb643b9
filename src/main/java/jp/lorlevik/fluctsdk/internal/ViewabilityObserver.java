/*
 * Decides whether one view is in view by polling its visible area every 100 ms, and calls the
 * listener only when the INVIEW/OUTVIEW state flips. The constructor registers a PreDraw listener
 * on the window's content view and an attach listener on the target. A PreDraw that arrives while
 * the observer is STOP and the view is attached switches it to STARTED and posts the polling
 * runnable. The runnable reposts itself until the window stops being visible or the view detaches,
 * both of which set STOP and can be restarted by a later PreDraw, or until the view is collected,
 * which leads to clear(). CLEARED makes both the PreDraw listener and the runnable return early,
 * and no locking is used.
 */
package jp.lorlevik.fluctsdk.internal;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;

import jp.lorlevik.fluctsdk.LorlevikInternalLog;
import jp.lorlevik.fluctsdk.LorlevikUtils;

/**
 * View の viewability を監視する
 *
 * In/Out View の状態が変わった時にコールバックを返す
 * Rect を再利用して計測ごとの生成を避ける
 * PreDraw で計測を開始し、デタッチされた時や window が見えなくなった時に計測をやめる
 */
public class ViewabilityObserver {
    private static final String TAG = "ViewabilityObserver";

    public interface ViewabilityListener {
        void onStateChanged(@NonNull ViewState state);
    }

    @VisibleForTesting
    public enum ObserverState {
        /**
         * STOP means not polling, though a PreDraw may start it; STARTED means the runnable is
         * scheduled; CLEARED means torn down.
         */
        STOP,
        STARTED,
        CLEARED
    }

    /**
     * Weak so the observer does not keep a removed view alive; once the view is collected, the
     * runnable calls clear().
     */
    private final WeakReference<View> viewRef;
    private final ViewabilityThresholds thresholds;
    private final ViewabilityChecker checker;
    private final ViewabilityListener listener;
    public enum ViewState {
        INVIEW, OUTVIEW
    }

    /**
     * Starts OUTVIEW, so the first callback is always INVIEW.
     */
    private ViewState state = ViewState.OUTVIEW;

    private final ViewabilityRunnable runnable;
    private final Handler handler;
    /**
     * The tree observer the PreDraw listener was added to, held weakly. An empty reference is what
     * observeView takes to mean that nothing is registered yet.
     */
    private WeakReference<ViewTreeObserver> treeObserverRef;
    /**
     * Kept so that clear() can remove exactly these listener instances.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private View.OnAttachStateChangeListener attachStateListener;

    private ObserverState observerState;

    public ViewabilityObserver(
            @Nullable View targetView,
            ViewabilityThresholds thresholds,
            ViewabilityListener listener
    ) {
        // The no-argument Handler binds to the calling thread's Looper. Polling and listener calls
        // therefore run on that thread, and construction needs a thread that has a Looper.
        this(targetView, thresholds, new ViewabilityChecker(), new Handler(), listener);
    }

    @VisibleForTesting
    public ViewabilityObserver(
            @Nullable View targetView,
            ViewabilityThresholds thresholds,
            ViewabilityChecker checker,
            Handler handler,
            ViewabilityListener listener
    ) {
        this.listener = listener;
        this.viewRef = new WeakReference<>(targetView);
        this.thresholds = thresholds;
        this.checker = checker;
        this.runnable = new ViewabilityRunnable();
        this.handler = handler;
        // An empty reference rather than null, so observeView and clear can call get() without a
        // null check.
        this.treeObserverRef = new WeakReference<>(null);

        // 最初は STOP から始める
        this.observerState = ObserverState.STOP;

        // With a null view nothing is registered, the state stays STOP and the listener is never
        // called.
        if (targetView != null) {
            observeView(targetView.getContext(), targetView);
        }
    }

    public ViewState getState() {
        return state;
    }

    public class ViewabilityRunnable implements Runnable {
        @Override
        public void run() {
            LorlevikInternalLog.v(TAG, "ViewabilityObserver running: instance %d", ViewabilityObserver.this.hashCode());
            // STOP or CLEARED ends the loop, because the runnable returns without reposting.
            if (observerState == ObserverState.STOP
                    || observerState == ObserverState.CLEARED) {
                return;
            }

            View targetView = viewRef.get();

            // View が破棄されていたら監視を終える
            if (targetView == null) {
                clear();
                return;
            }

            if (targetView.getWindowVisibility() == View.VISIBLE) {
                checkViewability(targetView);
                // Reposting after each check keeps the 100 ms cycle going while the window stays
                // visible.
                handler.postDelayed(this, 100);
            } else {
                // window が visible でなくなったので止める
                LorlevikInternalLog.d(TAG, "window became invisible. Stop ViewabilityObserver: instance %d", ViewabilityObserver.this.hashCode());
                // Nothing is reposted here; the next PreDraw with the view attached starts polling
                // again.
                observerState = ObserverState.STOP;
            }
        }

        @VisibleForTesting
        public void checkViewability(@NonNull View v) {
            // For example, inviewRatio 0.5 and outviewRatio 0.8 mean INVIEW once at least 50% of
            // the area is visible. The state then turns OUTVIEW only after visibility drops below
            // 1 - 0.8 = 20%.
            final float inViewRatio = thresholds.inviewRatio;
            final float outviewRatio = 1f - thresholds.outviewRatio;

            // At most one transition happens per tick, and the listener fires only on a change,
            // never for a repeated state.
            if (state == ViewState.OUTVIEW && checker.isViewable(v, inViewRatio)) {
                state = ViewState.INVIEW;
                listener.onStateChanged(state);

            } else if ((state == ViewState.INVIEW && !checker.isViewable(v, outviewRatio))) {
                state = ViewState.OUTVIEW;
                listener.onStateChanged(state);

            }
        }
    }

    @VisibleForTesting
    public void observeView(@NonNull Context context, @NonNull final View view) {
        // A second call while a listener is registered does nothing, so the listeners are not
        // added twice.
        ViewTreeObserver oldTreeObserver = this.treeObserverRef.get();
        if (oldTreeObserver != null) {
            // すでに observer が登録済みなのでスルー
            return;
        }

        // Uses the Activity's content view when the context is an Activity, otherwise the content
        // view of the target's own window. If neither exists, nothing is registered and the
        // observer stays STOP.
        View contentView = DeviceUtils.resolveRootView(context, view);
        if (contentView == null) {
            return;
        }

        // register new listeners
        final ViewTreeObserver newTreeObserver = contentView.getViewTreeObserver();
        this.treeObserverRef = new WeakReference<>(newTreeObserver);

        // A PreDraw listener on the content view's tree fires before each frame of that window,
        // which is what restarts polling after a stop.
        newTreeObserver.addOnPreDrawListener(
                preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Already running or cleared, so the state is left alone. Returning true
                        // always lets the frame draw.
                        if (observerState == ObserverState.CLEARED
                                || observerState == ObserverState.STARTED) {
                            return true;
                        }

                        // No window token means the view is not attached yet, so the start waits
                        // for a later PreDraw.
                        if (view.getWindowToken() == null) {
                            return true;
                        }
                        LorlevikInternalLog.d(TAG, "Start ViewabilityObserver: instance %d", ViewabilityObserver.this.hashCode());
                        observerState = ObserverState.STARTED;
                        handler.postDelayed(runnable, 100);
                        return true;
                    }
                }
        );

        // A detach sets STOP, so the pending tick ends the loop. Reattaching needs no handler
        // because the next PreDraw restarts polling.
        view.addOnAttachStateChangeListener(
                attachStateListener = new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View view) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {
                        LorlevikInternalLog.d(TAG, "Detached from window. Stop ViewabilityObserver: instance %d", ViewabilityObserver.this.hashCode());
                        observerState = ObserverState.STOP;
                    }
                }

        );
    }

    public void clear() {
        LorlevikInternalLog.d(TAG, "Clear ViewabilityObserver: instance %d", hashCode());
        // CLEARED blocks any restart from PreDraw, removing the listeners lets the view and this
        // observer go, and removing callbacks drops a tick that is already queued.
        observerState = ObserverState.CLEARED;
        ViewTreeObserver treeObserver = treeObserverRef.get();
        // Removing a listener from a tree observer that is no longer alive throws
        // IllegalStateException, hence the isAlive check.
        if (treeObserver != null && treeObserver.isAlive()) {
            treeObserver.removeOnPreDrawListener(preDrawListener);
        }
        View view = viewRef.get();
        if (view != null) {
            view.removeOnAttachStateChangeListener(attachStateListener);
        }
        treeObserverRef.clear();
        handler.removeCallbacks(runnable);
    }

    public static class ViewabilityChecker {
        /**
         * One Rect is reused by every call, so a single checker is meant for one thread at a time.
         */
        private Rect visibleRect = new Rect();

        public boolean isViewable(@Nullable View targetView, float threshold) {
            // View が無い、表示されていない、またはデタッチされている時
            if (targetView == null
                    || targetView.getVisibility() != View.VISIBLE
                    || LorlevikUtils.isDetached(targetView)) {
                return false;
            }

            // 画面上に一切表示されていない時
            if (!targetView.getGlobalVisibleRect(visibleRect)) {
                return false;
            }

            // The products are taken as long so large sizes cannot overflow an int. For example, a
            // 400x300 view (120000 px) with threshold 0.5 needs at least 60000 px visible, such as
            // a 400x150 visible rect.
            long visibleAreaSize = visibleRect.width() * (long) visibleRect.height();
            long viewAreaSize = targetView.getWidth() * (long) targetView.getHeight();

            // Without this guard, a zero-size view would pass any threshold, because 0 is never
            // greater than the visible area.
            if (viewAreaSize <= 0) {
                return false;
            }

            return (viewAreaSize * threshold) <= visibleAreaSize;
        }
    }

    /**
     * A plain pair of ratios. The runnable uses inviewRatio as the enter threshold and 1 -
     * outviewRatio as the leave threshold.
     */
    public static class ViewabilityThresholds {
        private final float inviewRatio;
        private final float outviewRatio;

        public ViewabilityThresholds(float inviewRatio, float outviewRatio) {
            this.inviewRatio = inviewRatio;
            this.outviewRatio = outviewRatio;
        }
    }
}
