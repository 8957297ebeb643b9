/*
 * Drives the playback state of one VAST ad on a preloaded player shown in a PlayerView, and turns
 * player and progress events into Listener calls. The player's event listener moves the state: the
 * first READY moves INITIALIZED to LOADED and reports readiness, and ENDED moves LOADED to ENDED.
 * A player error releases this player and reports a general linear error together with the ad's
 * error tracking URIs. Progress milestones from a VastProgressTracker are logged and forwarded one
 * to one. release works from any state, and the ready and end handlers never leave RELEASED.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import f4.k_2;
import f4.l_2;

import java.util.List;
import java.util.Locale;

import jp.lorlevik.fluctsdk.LorlevikInternalLog;
import jp.lorlevik.fluctsdk.shared.vast.ErrorContainer;
import jp.lorlevik.fluctsdk.shared.vast.VastAd;

class VastPlayer {

    private static final String TAG = "VastPlayer";

    /**
     * Volume per sound state: 0 mutes, 0.3 is the lowered ducking level and 1 is full volume.
     */
    public enum SoundState {
        OFF(0f), ON_DUCK(0.3f), ON_FULL(1f);

        private final float volume;

        SoundState(float v) {
            this.volume = v;
        }

        float getVolume() {
            return this.volume;
        }
    }

    /**
     * Only onReady, onEnded and release change the state, and none of them moves it out of
     * RELEASED.
     */
    private enum State {
        INITIALIZED, LOADED, ENDED, RELEASED,
    }

    public interface Listener {
        void vastPlayerBecameReady();
        void vastPlayerFailedReady(Exception e);
        void vastPlayerStarted();

        void vastPlayerReachedFirstQuartile();
        void vastPlayerReachedMidpoint();
        void vastPlayerReachedThirdQuartile();
        void vastPlayerReachedComplete();
        void vastPlayerEnded();
        void vastPlayerReachedProgressOffset(List<String> uris);

        void vastPlayerErrorOccurred(@NonNull ErrorContainer container, @NonNull List<String> errorTracking);
    }

    @NonNull
    private State state = State.INITIALIZED;
    @NonNull
    private final PlayerView playerView;
    @NonNull
    private final Handler handler;
    private k_2 exoPlayer;
    /**
     * Stays null until a tracker is configured, which is why release checks it before stopping.
     */
    @Nullable
    private VastProgressTracker progressTracker;
    @NonNull
    private final Listener listener;
    @NonNull
    private final VastAd vastAd;

    public VastPlayer(
            @NonNull PlayerView playerView,
            @NonNull k_2 player,
            @NonNull Handler handler,
            @NonNull Listener listener,
            @NonNull VastAd vastAd
    ) {
        this.playerView = playerView;
        this.handler = handler;
        this.listener = listener;
        this.vastAd = vastAd;
        // Field initializers run before the constructor body, so eventListener is already built
        // when it is registered here.
        player.addListener(this.eventListener);
        throw null;
    }

    private void configureProgressTracker() {
        new HandlerDispatcher(handler);
        throw null;
    }

    public void prepare() {
        throw null;
    }

    /**
     * Sets the state first so that later READY or ENDED callbacks are ignored. It then stops
     * progress polling if a tracker exists and detaches the player from the view. A second call
     * repeats the same steps.
     */
    public void release() {
        this.state = State.RELEASED;
        if (progressTracker != null) {
            progressTracker.stop();
        }
        playerView.setPlayer(null);
    }

    public void play() {
        switch (state) {
            case LOADED:
                throw new IllegalStateException("Player already released");
            default:
                LorlevikInternalLog.w(TAG, String.format(Locale.ROOT,
                        "play is not permitted, current state is %s", this.state));
        }
    }

    public void pause() {
        switch (this.state) {
            case LOADED:
                throw new IllegalStateException("Player already released");
            default:
                LorlevikInternalLog.w(TAG, String.format(Locale.ROOT,
                        "pause is not permitted, current state is %s", this.state));
        }
    }

    public long getCurrentTime() {
        return 0L;
    }

    public void setSoundState(SoundState state) {
        state.getVolume();
        throw null;
    }

    public boolean isEnded() {
        return this.state == State.ENDED;
    }

    public boolean isReleased() {
        return this.state == State.RELEASED;
    }

    private final VastProgressTracker.VideoPlayer progressVideoPlayerDelegate = new VastProgressTracker.VideoPlayer() {
        @Override
        public long getCurrentPosition() {
            throw new IllegalStateException("Player already released");
        }
    };

    /**
     * Each progress callback is logged and passed straight to the matching Listener method; offset
     * URIs are passed on unchanged.
     */
    private final VastProgressTracker.Listener progressListener = new VastProgressTracker.Listener() {
        @Override
        public void videoViewReachedComplete() {
            LorlevikInternalLog.d(TAG, "videoViewReachedComplete");
            VastPlayer.this.listener.vastPlayerReachedComplete();
        }

        @Override
        public void videoViewReachedFirstQuartile() {
            LorlevikInternalLog.d(TAG, "videoViewReachedFirstQuartile");
            VastPlayer.this.listener.vastPlayerReachedFirstQuartile();
        }

        @Override
        public void videoViewReachedMidpoint() {
            LorlevikInternalLog.d(TAG, "videoViewReachedMidpoint");
            VastPlayer.this.listener.vastPlayerReachedMidpoint();
        }

        @Override
        public void videoViewReachedProgressOffset(@NonNull List<String> uris) {
            LorlevikInternalLog.d(TAG, "videoViewReachedProgressOffset");
            VastPlayer.this.listener.vastPlayerReachedProgressOffset(uris);
        }

        @Override
        public void videoViewReachedThirdQuartile() {
            LorlevikInternalLog.d(TAG, "videoViewReachedThirdQuartile");
            VastPlayer.this.listener.vastPlayerReachedThirdQuartile();
        }

        @Override
        public void videoViewStarted() {
            LorlevikInternalLog.d(TAG, "videoViewStarted");
            VastPlayer.this.listener.vastPlayerStarted();
        }
    };

    private final Player.EventListener eventListener = new Player.DefaultEventListener() {
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_IDLE:
                    LorlevikInternalLog.d(TAG, "Video Idle");
                    break;

                // READY can be reported again after buffering or seeking, so onReady acts only on
                // the first one.
                case Player.STATE_READY:
                    LorlevikInternalLog.d(TAG, "Video Ready");
                    onReady();
                    break;

                case Player.STATE_BUFFERING:
                    LorlevikInternalLog.d(TAG, "Video Buffering");
                    break;

                case Player.STATE_ENDED:
                    onEnded();
                    break;

                default:
                    // A playback state other than the four Player constants ends in an exception
                    // inside the player callback.
                    throw new IllegalStateException("Anomaly pattern detected!");
            }
        }

        /**
         * Fired when there is an error.
         *
         * @param error The error.
         */
        public void onPlayerError(ExoPlaybackException error) {
            // Releasing before notifying means the listener already sees isReleased() as true, and
            // an ENDED callback after the error is only logged.
            release();
            listener.vastPlayerErrorOccurred(
                    new ErrorContainer(
                            ErrorContainer.Code.VAST_ERROR_GENERAL_LINEAR_ERROR,
                            error.getMessage()
                    ),
                    vastAd.errors
            );
        }

        /**
         * Called when the timeline and/or manifest has been refreshed.
         *
         * @param timeline The latest timeline.
         * @param manifest The latest manifest. May be null.
         * @param reason   The reason responsible for this timeline change.
         */
        public void onTimelineChanged(l_2 timeline, @Nullable Object manifest, int reason) {
            // A timeline change only writes a debug log; the state is not touched.
            LorlevikInternalLog.d(
                    TAG,
                    String.format(Locale.ROOT,
                    "Timeline and/or manifest changed by reason of %d", reason)
            );
        }
    };

    private void onReady() {
        // READY reports after the first one, and a READY after release, stop here.
        if (state != State.INITIALIZED) {
            return;
        }
        // The state changes before the tracker and the listener run, so a READY reported again
        // from inside those calls returns at the guard above.
        state = State.LOADED;
        // 一度しか呼ばれない
        configureProgressTracker();
        listener.vastPlayerBecameReady();
    }

    private void onEnded() {
        // An end reported before readiness, after an earlier end or after release is logged and
        // not forwarded.
        switch (this.state) {
            case LOADED:
                this.state = State.ENDED;
                this.listener.vastPlayerEnded();
                break;
            default:
                LorlevikInternalLog.w(TAG, String.format(Locale.ROOT,
                        "end is not permitted, current state is %s", this.state));
                break;
        }
    }
}
