/*
 * Polls the video position through a Dispatcher and fires the start, quartile and complete
 * callbacks, plus custom offset URIs, each at most once as playback passes them. start posts the
 * first poll, and each poll posts the next one before checking. Polling therefore runs until stop
 * sets forceStop or all five quartile entries have fired. Quartile entries fire one per poll in
 * list order, while all custom offsets reached in a poll are delivered together. Listener
 * callbacks are always posted through the dispatcher and never run directly from a poll.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

@SuppressWarnings("WeakerAccess")
public class VastProgressTracker {

    interface Listener {
        /**
         * 再生開始時に呼ばれる
         */
        void videoViewStarted();

        /**
         * 再生時間が4分の1になった時に呼ばれる
         */
        void videoViewReachedFirstQuartile();

        /**
         * 再生時間が2分の1になった時に呼ばれる
         */
        void videoViewReachedMidpoint();

        /**
         * 再生時間が4分の3になった時に呼ばれる
         */
        void videoViewReachedThirdQuartile();

        /**
         * 再生時間が終了したときに呼ばれる
         */
        void videoViewReachedComplete();

        /**
         * カスタムオフセットに到達した時に呼ばれる
         *
         * @param uris 到達したオフセットのURI（複数の場合あり）
         */
        void videoViewReachedProgressOffset(@NonNull List<String> uris);
    }

    /**
     * コンストラクタで注入される
     */
    interface VideoPlayer {
        /**
         * 動画の現在の再生時間を取得
         */
        long getCurrentPosition();
    }

    /**
     * 処理の実行先を切り替えるためのインターフェース
     */
    interface Dispatcher {
        void dispatch(Runnable runnable);
    }

    /**
     * One milestone: the offset in milliseconds after which its callback is posted.
     */
    static class QuartileHolder {
        private final long offset;
        private final Runnable callback;

        public QuartileHolder(long offset, Runnable callback) {
            this.offset = offset;
            this.callback = callback;
        }
    }

    /**
     * One custom tracking point: its offset in milliseconds and the URI reported when playback
     * reaches it.
     */
    static class CustomProgressHolder {
        private final long offset;
        private final String uri;

        public CustomProgressHolder(long offset, String uri) {
            this.offset = offset;
            this.uri = uri;
        }
    }

    @NonNull
    private final Listener listener;
    @NonNull
    private final VideoPlayer videoPlayer;
    @NonNull
    private final List<QuartileHolder> quartileList;
    @NonNull
    private final List<CustomProgressHolder> customProgressHolderList = new ArrayList<>();
    @NonNull
    private final Dispatcher dispatcher;
    /**
     * Set by stop and cleared by start; every poll checks it first.
     */
    private boolean forceStop = false;

    VastProgressTracker(
        Listener listener,
        VideoPlayer videoPlayer,
        Dispatcher dispatcher,
        long videoViewDurationMillis
    ) {
        this.listener = listener;
        this.videoPlayer = videoPlayer;
        this.dispatcher = dispatcher;

        // With videoViewDurationMillis 10000 the offsets are 0, 2500, 5000, 7500 and 10000. The
        // casts drop fractions, so a duration of 10001 gives 2500, 5000 and 7500 for the
        // quartiles.
        quartileList = new ArrayList<>();
        // ここに書いてある順にしか再生が進まない前提にする
        quartileList.add(new QuartileHolder(0, new Runnable() {
            @Override
            public void run() {
                listener.videoViewStarted();
            }
        }));
        quartileList.add(new QuartileHolder(
            (long) (videoViewDurationMillis * 0.25),
            new Runnable() {
                @Override
                public void run() {
                    listener.videoViewReachedFirstQuartile();
                }
            }))
        ;
        quartileList.add(new QuartileHolder(
            (long) (videoViewDurationMillis * 0.5),
            new Runnable() {
                @Override
                public void run() {
                    listener.videoViewReachedMidpoint();
                }
            }
        ));
        quartileList.add(new QuartileHolder(
            (long) (videoViewDurationMillis * 0.75),
            new Runnable() {
                @Override
                public void run() {
                    listener.videoViewReachedThirdQuartile();
                }
            }
        ));
        quartileList.add(new QuartileHolder(
            videoViewDurationMillis,
            new Runnable() {
                @Override
                public void run() {
                    listener.videoViewReachedComplete();
                }
            }
        ));
    }

    /**
     * Entries may be added at any time; an entry whose offset has already passed fires on the next
     * poll.
     */
    void addCustomProgress(long offsetMillis, String uri) {
        customProgressHolderList.add(new CustomProgressHolder(offsetMillis, uri));
    }

    private void dispatcherUpdate() {
        if (forceStop) {
            return;
        }
        dispatcherUpdate(this.videoPlayer.getCurrentPosition());
    }

    /**
     * カスタムトラッキングのタイミングに到達したかを判定する
     *
     * @param currentPosition 動画の再生時間
     */
    private void handleCustomProgressTracking(long currentPosition) {
        ListIterator<CustomProgressHolder> customProgressIterator = customProgressHolderList.listIterator();
        // A new list is made for each poll and captured by the posted runnable, so the listener
        // gets only the URIs reached in this poll, in insertion order. Entries with the same
        // offset arrive together.
        final ArrayList<String> triggeredList = new ArrayList<>();

        while(customProgressIterator.hasNext()) {
            CustomProgressHolder holder = customProgressIterator.next();
            // Uses <=, so an offset equal to the position counts as reached, unlike the quartile
            // check.
            if (holder.offset <= currentPosition) {
                triggeredList.add(holder.uri);
                customProgressIterator.remove();
            }
        }

        if (triggeredList.size() > 0) {
            dispatcher.dispatch(new Runnable() {
                @Override
                public void run() {
                    listener.videoViewReachedProgressOffset(triggeredList);
                }
            });
        }
    }

    @VisibleForTesting
    void dispatcherUpdate(long currentPosition) {
        if (forceStop) {
            return;
        }
        // Once the complete entry has been removed, polling ends here without posting again, so
        // custom offsets not yet reached are never reported.
        if (quartileList.size() == 0) {
            return;
        }
        // 再度このdispatcherUpdateをpostすることで自身を再起動する
        dispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                dispatcherUpdate();
            }
        });

        handleCustomProgressTracking(currentPosition);

        QuartileHolder holder = quartileList.get(0);
        // Only the head entry is checked, and the comparison is strict. After start has fired, a
        // jump from 1000 to 6000 ms fires the first quartile on this poll and the midpoint on the
        // next, while a position of exactly 2500 fires nothing yet.
        if (holder.offset < currentPosition) {
            quartileList.remove(0);
            dispatcher.dispatch(holder.callback);
        }
    }

    /**
     * Clears forceStop, so a stopped tracker can be started again, and posts the first poll
     * instead of running it inline.
     */
    void start() {
        this.forceStop = false;
        // first one
        dispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                dispatcherUpdate();
            }
        });
    }

    /**
     * Takes effect at the next poll; callbacks already posted to the dispatcher still run.
     */
    void stop() {
        this.forceStop = true;
    }
}
