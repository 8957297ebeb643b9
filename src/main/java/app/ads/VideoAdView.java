/*
 * Builds a video ad layout: a VideoPlayerView centred in this RelativeLayout, plus a controls
 * container aligned to it that holds an optional top bar with a clickable image and a bottom bar
 * with elapsed time and a progress indicator. The session supplies the handler, config, image
 * asset and flags, and receives clicks, position, duration, start, errors and completion.
 * startPlayback schedules progressTask to poll the engine about every 16 ms until pause, stop or
 * detach removes it. Controls switch at once through showControls or fade through animateControls,
 * which schedules autoHideTask or hideTask on the same handler, so each entry point first cancels
 * both.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import org.json.JSONObject;

import util.DeviceUtils;
import util.ImageAsset;
import util.JsonUtils;
import ui.ViewFactory;

@SuppressLint("ViewConstructor")
public class VideoAdView extends RelativeLayout implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
	/**
	 * Stays shown until progressTask first sees the whole second change from 0.
	 */
	private static final CharSequence DEFAULT_TIME = "00:00";

	final ProgressIndicator progressBar;
	/**
	 * Null, as is clickButton, unless the config holds a non-null video-click-button entry; every
	 * use is null-checked.
	 */
	final ButtonBar clickBar;
	final ButtonBar controlBar;
	final VideoPlayerView videoView;
	final TextView timeText;
	final ClickableImageView clickButton;
	/**
	 * Taken from the session; all delayed tasks in this view are posted to and removed from it.
	 */
	final Handler handler;
	final AdSession session;

	/**
	 * Whether controls are meant to be shown; animateControls uses it to skip repeated requests
	 * and toggleControls inverts it.
	 */
	private boolean controlsVisible = false;
	/**
	 * Only disableClick sets this and nothing clears it, so the top bar stays hidden on every
	 * later show or fade.
	 */
	private boolean clickDisabled = false;
	final RelativeLayout container;

	public VideoPlayerView.PlaybackEngine getPlayer() {
		return videoView.getEngine();
	}

	public void setBarColor(int color) {
		if (clickBar != null) {
			clickBar.setBackgroundColor(color);
		}
		controlBar.setBackgroundColor(color);
	}

	/**
	 * Posted 3000 ms after a fade-in; since controls are then visible, the toggle fades them out
	 * with the slower 200 ms animation.
	 */
	final private Runnable autoHideTask = new Runnable() {
		@Override
		public void run() {
			toggleControls(false);
		}
	};

	/**
	 * Runs once a fade-out's duration has passed, so the bars become GONE only after the
	 * fill-after animation has left them transparent, and the click button stops taking input.
	 */
	final private Runnable hideTask = new Runnable() {
		@Override
		public void run() {
			if (clickBar != null) {
				clickBar.setVisibility(View.GONE);
			}

			if (session.showProgressBar) {
				progressBar.setVisibility(View.GONE);
			}
			controlBar.setVisibility(View.GONE);

			if (clickButton != null) {
				clickButton.setEnabled(false);
			}
		}
	};

	public VideoAdView(Context context, AdSession session) {
		super(context);
		this.session = session;
		this.handler = session.handler;

		JSONObject options = session.getConfig();
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// Ten dp in pixels; at density 2.0 spacing is 20.0 and spacingPx is 20.
		final float spacing = 10 * scale;
		final int spacingPx = Math.round(spacing);

		ViewFactory vf = ViewFactory.getInstance();

		// Create our main video player
		videoView = vf.create(new VideoPlayerView(context));
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		addView(videoView, params);

		// Container for our clickable button and video control bars.
		container = vf.create(new RelativeLayout(context));

		// isNull is also true for a missing key, so the top bar is built only when the option is
		// present and not null.
		if (options != null && !options.isNull("video-click-button")) {
			// Create the top bar
			clickBar = vf.create(new ButtonBar(context));
			clickBar.setVisibility(View.GONE);

			// Clickable image view that reports the click position and size to the session
			clickButton = new ClickableImageView(context) {
				@Override
				protected void onClickEvent(MotionEvent event) {
					JSONObject click = JsonUtils.toJson(
							JsonUtils.pair("x", event.getX()),
							JsonUtils.pair("y", event.getY()),
							JsonUtils.pair("w", clickButton.getWidth()),
							JsonUtils.pair("h", clickButton.getHeight())
					);
					session.sendClick(click);
				}
			};
			clickButton.setScale(ImageView.ScaleType.FIT_CENTER);

			final ImageAsset asset = session.imageAsset;
			final Point pos = session.getPoint("video-click-button");

			// Apply scaling over image asset
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The configured point is divided by the asset scale; x 300 at scale 2.0 gives a left
			// margin of 150.
			buttonParams.leftMargin = Math.round((float) pos.x / asset.getScale());
			buttonParams.topMargin = Math.round((float) pos.y / asset.getScale());

			session.applyScale(buttonParams, asset, 1.0f);

			// Apply image to the top button
			clickButton.setAsset(asset);
			clickBar.addView(clickButton, buttonParams);

			// The bar height is read after applyScale has had the chance to change the params,
			// plus the spacing; a height of 60 at density 2.0 gives 80 px.
			params = new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(buttonParams.height + spacing));
			params.addRule(ALIGN_PARENT_TOP);

			container.addView(clickBar, params);

		} else {
			clickButton = null;
			clickBar = null;
		}

		// Create the bottom button bar
		controlBar = vf.create(new ButtonBar(context));
		controlBar.setVisibility(View.GONE);
		// 32.5 dp tall; at density 2.0 that is 65 px.
		params = new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(scale * 32.5f));
		params.addRule(ALIGN_PARENT_BOTTOM);
		container.addView(controlBar, params);

		controlBar.setGravity(Gravity.CENTER_VERTICAL);
		controlBar.setPadding(spacingPx, spacingPx, spacingPx, spacingPx);

		timeText = vf.create(new TextView(context));
		timeText.setTextColor(Color.WHITE);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		timeText.setText(DEFAULT_TIME);
		timeText.setPadding(0, 0, spacingPx, 0);
		timeText.setSingleLine();
		// Measured while it shows the default text, so the column width is fixed to that text plus
		// its right padding.
		timeText.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		int width = timeText.getMeasuredWidth();
		timeText.setGravity(Gravity.CENTER);
		controlBar.addView(timeText, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));

		progressBar = vf.create(new ProgressIndicator(context));
		progressBar.setVisibility(View.GONE);
		// The indicator is 10 dp tall with a 1 dp top margin.
		LinearLayout.LayoutParams indicParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, Math.round(spacing));
		indicParams.setMargins(0, DeviceUtils.dpToPx(1, context), 0, 0);
		controlBar.addView(progressBar, indicParams);

		// Match the container with the video player.
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Binding all four edges to the video makes the controls cover exactly the player's
		// bounds; applyBackgroundStyle replaces these params right after.
		params.addRule(ALIGN_TOP, videoView.getId());
		params.addRule(ALIGN_BOTTOM, videoView.getId());
		params.addRule(ALIGN_LEFT, videoView.getId());
		params.addRule(ALIGN_RIGHT, videoView.getId());

		// Add the controls container
		addView(container, params);

		applyBackgroundStyle();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		if (clickButton != null) {
			clickButton.setEnabled(enabled);
		}

		// Enabling resets the controls to hidden at once and cancels pending timers; disabling
		// only disables the click button and leaves visibility as it is.
		if (enabled) {
			showControls(false);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN on a ready engine is consumed and toggles the controls with the fast
		// 100 ms fade; every other event returns false.
		if (videoView.getEngine().isReady() && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			if (session != null) {
				toggleControls(true);
			}

			return true;
		} else {
			return false;
		}
	}

	public void showControls(boolean alwaysVisible) {
		// Both pending tasks are cancelled first, so a queued hide or auto-hide cannot undo the
		// state set here.
		handler.removeCallbacks(autoHideTask);
		handler.removeCallbacks(hideTask);

		if (alwaysVisible) {
			// The top bar honours clickDisabled when shown, while hiding below ignores it.
			if (!clickDisabled && clickBar != null) {
				clickBar.setVisibility(View.VISIBLE);
			}

			if (session.showProgressBar) {
				progressBar.setVisibility(View.VISIBLE);
			}

			controlBar.setVisibility(View.VISIBLE);

			if (clickButton != null) {
				clickButton.setEnabled(true);
			}

		} else {
			if (clickBar != null) {
				// clearAnimation drops any fill-after fade, so the bars do not keep a stale alpha
				// when shown again.
				clickBar.clearAnimation();
				clickBar.setVisibility(View.GONE);
			}

			controlBar.clearAnimation();

			if (session.showProgressBar) {
				progressBar.setVisibility(View.GONE);
			}
			controlBar.setVisibility(View.GONE);

			if (clickButton != null) {
				clickButton.setEnabled(false);
			}
		}

		controlsVisible = alwaysVisible;
	}

	protected void animateControls(boolean visible, boolean fast) {
		handler.removeCallbacks(autoHideTask);
		handler.removeCallbacks(hideTask);

		// With animations off or a non-interactive session the call only cancels the timers, so
		// the controls stay as they are.
		if (!session.animationsEnabled || !session.isInteractive()) {
			return;
		}

		// A request for the current state returns after the timers were cancelled, so controls
		// that are up then stay up without an auto-hide.
		if (visible == controlsVisible) {
			return;
		}

		controlsVisible = visible;

		Animation anim;

		if (visible) {
			anim = new AlphaAnimation(0.0f, 1.0f);
		} else {
			anim = new AlphaAnimation(1.0f, 0.0f);
		}

		anim.setDuration(fast ? 100 : 200);
		anim.setFillAfter(true);

		// Bars are made visible for a fade-out too, since that fade starts from full alpha;
		// hideTask sets them GONE afterwards.
		if (!clickDisabled && clickBar != null) {
			clickBar.setVisibility(View.VISIBLE);
			clickBar.startAnimation(anim);

			if (clickButton != null) {
				clickButton.setEnabled(true);
			}
		}

		if (session.showProgressBar) {
			progressBar.setVisibility(View.VISIBLE);
		}
		controlBar.setVisibility(View.VISIBLE);
		controlBar.startAnimation(anim);

		// A fade-in arms the 3 second auto-hide; a fade-out schedules hideTask after 100 or 200
		// ms, matching the animation.
		if (controlsVisible) {
			handler.postDelayed(autoHideTask, 3000);
		} else {
			handler.postDelayed(hideTask, anim.getDuration());
		}
	}

	void toggleControls(boolean fast) {
		animateControls(!controlsVisible, fast);
	}

	public ProgressIndicator getProgressBar() {
		return progressBar;
	}

	public void setFullscreen(boolean fullscreen) {
		if (fullscreen) {
			setBackgroundColor(Color.BLACK);
		} else {
			setBackgroundColor(Color.TRANSPARENT);
		}

		// Always match the parent and keep the video in view if not full screen.
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// In fullscreen the container covers this whole view on black; otherwise it is bound to
		// the video's edges on a transparent background.
		if (!fullscreen) {
			params.addRule(ALIGN_TOP, videoView.getId());
			params.addRule(ALIGN_BOTTOM, videoView.getId());
			params.addRule(ALIGN_LEFT, videoView.getId());
			params.addRule(ALIGN_RIGHT, videoView.getId());
		}

		container.setLayoutParams(params);

		if (clickBar != null) {
			clickBar.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			clickBar.requestLayout();
		}
	}

	public void hideVideo() {
		videoView.setVisibility(View.GONE);
		invalidate();
	}

	public void setTimeVisible(boolean visible) {
		timeText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void disableClick() {
		if (clickBar != null) {
			clickBar.setVisibility(View.GONE);
		}
		clickDisabled = true;

		if (clickButton != null) {
			clickButton.setEnabled(false);
		}
	}

	public void setVideoUrl(String url) {
		// Listeners are registered before the source is set, so callbacks raised by loading it
		// come to this view.
		videoView.getEngine().setOnCompletionListener(this);
		videoView.getEngine().setOnErrorListener(this);
		videoView.getEngine().setOnPreparedListener(this);
		videoView.getEngine().setSource(Uri.parse(url));
	}

	final Runnable progressTask = new Runnable() {
		// Last whole second shown; it starts at 0 to match the default text.
		private int lastSecond = 0;

		@Override
		public void run() {
			final AdSession.AdPage p = session.getCurrentPage();

			if (p != null) {
				if (videoView.getEngine().isReady()) {
					int pos = videoView.getEngine().getPosition();

					// pos / 1000.0f > 0 holds whenever pos > 0, so the session is started on the
					// first positive position if not already started.
					if (pos > 0) {
						session.position = pos;

						if (pos / 1000.0f > 0 && !session.isStarted()) {
							session.start();
							session.onStarted(true);
						}
					}

					// Fraction of the duration; 45000 of 90000 ms gives 0.5.
					float progress = (float) pos / videoView.getEngine().getDuration();

					if (session.showProgressBar) {
						progressBar.setProgress(progress);
					}

					// Update the text when the seconds change
					int curr = pos / 1000;
					if (lastSecond != curr) {
						lastSecond = curr;
						int mins = lastSecond / 60;
						int secs = lastSecond % 60;
						timeText.setText(String.format(Locale.US, "%02d:%02d", mins, secs));
					}
				}

				// Checked even while the engine is not ready; the end card is shown only while
				// still GONE, so later ticks do not show it again.
				if (p.isEndCardReady()) {
					RelativeLayout endCard = p.getEndCard(true);

					if (endCard.getVisibility() == View.GONE) {
						session.showLayout(true, endCard);
						endCard.setEnabled(true);
					}
				}

				// Removing before reposting keeps a single pending copy; the loop ends by itself
				// once there is no current page.
				handler.removeCallbacks(this);
				// 1000 / 60 is integer division, so the delay is 16 ms.
				handler.postDelayed(this, 1000 / 60);
			}
		}
	};

	public void pausePlayback() {
		if (videoView.getEngine().isReady()) {
			// The position is saved only while the engine is ready, then the engine is paused and
			// polling stops.
			session.position = videoView.getEngine().getPosition();
		}

		videoView.getEngine().pause();
		handler.removeCallbacks(progressTask);
	}

	public void startPlayback() {
		// The player view is made visible 500 ms after play is requested.
		this.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				VideoAdView.this.videoView.setVisibility(View.VISIBLE);
			}
		}, 500);

		videoView.getEngine().play();
		// Removing first keeps repeated starts from stacking several polling loops.
		handler.removeCallbacks(progressTask);
		handler.postDelayed(progressTask, 1000 / 60);
	}

	public void stopPlayback() {
		if (videoView.getEngine().isReady()) {
			session.position = videoView.getEngine().getPosition();
			videoView.getEngine().pause();
		}

		final AdSession.AdPage page = session.getCurrentPage();
		// The current page's overlay is redrawn only while it is visible.
		if (page != null && page.overlayView.getVisibility() == View.VISIBLE) {
			page.overlayView.postInvalidate();
		}

		handler.removeCallbacks(progressTask);
	}

	public void applyBackgroundStyle() {
		int orientation = DeviceUtils.getOrientation(getContext());
		// Landscape counts as fullscreen.
		boolean fs = DeviceUtils.isLandscape(orientation);
		setFullscreen(fs);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// On completion the session position is set to the full duration rather than the last
		// polled value.
		session.position = videoView.getEngine().getDuration();

		if (session.getCurrentPage() != null) {
			session.getCurrentPage().onVideoComplete();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		handler.removeCallbacks(progressTask);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		session.handleError();
		// For MediaPlayer, returning false leaves the error unhandled, which makes it call
		// onCompletion as well.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The duration is stored in the session once the player is prepared.
		session.duration = videoView.getEngine().getDuration();
		if (session.getCurrentPage() != null) {
			session.getCurrentPage().setVideoVisible(true);
		}
	}
}
