/*
 * Builds the on-screen playback controls for an HlsPlayer and keeps them in step with playback.
 * The view is inflated once, then attached to the player's parent by setHlsPlayer, which must run
 * before show, hide, clicks or handler messages, since those all use the player. Clicks are routed
 * by each view's String tag to the player. The seek bar works in milliseconds. A single Handler
 * carries three message codes: 0 hides the controls 5 s after the last interaction, 1 refreshes
 * time and seek bar every second while shown, and 2 checks every second for end credits to
 * prefetch and show binge data and mark the item watched. The audio and subtitle popups pause
 * playback while open and resume it when dismissed.
 */
package com.vallenex.android.itvfusion.devices.shared.players.voplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vallenex.android.ItvSession;
import com.vallenex.android.backoffice.vod.BingeObject;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.views.MediaStreamSelector;
import com.vallenex.android.playback.Track;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.UIUtils;
import com.vallenex.android.utils.async.Promise;

import java.util.concurrent.TimeUnit;

/**
 * Custom MediaController for HLS video playback.
 */
public class HlsMediaController implements ViewTreeObserver.OnPreDrawListener, MediaStreamSelector.OnItemSelectionChangedListener,
        PopupWindow.OnDismissListener {

    private static final String TAG = "HlsMediaController";

    /**
     * Set when message 2 starts the binge prefetch and cleared in resetControls, so each stream
     * prefetches at most once.
     */
    private boolean isBingePrefetchStarted;

    /**
     * Lead time in seconds: the binge prefetch starts this long before the end-credits limit,
     * which is also in seconds.
     */
    private static final long REQUEST_TIMEOUT_SEC = 60;

    /**
     * Track type codes passed into addStreams and returned by the selectors in
     * onItemSelectionChanged; SUBTITLES and CLOSED_CAPTIONING share the subtitles selector.
     */
    static final int SUBTITLES = 0;
    private static final int CLOSED_CAPTIONING = 1;
    static final int AUDIO = 2;

    /**
     * Assigned in setHlsPlayer; nearly every method dereferences it without a null check.
     */
    private HlsPlayer mHlsPlayer;
    private final LinearLayout mHlsMediaController;
    private final LinearLayout seekBarRow;
    private final ImageView pauseResumeButton;
    private final ImageView stopButton;
    private final ImageView restartLiveToggleButton;
    private final ImageView ffButton;
    private final SeekBar seekBar;
    private final Drawable seekbarThumbDrawable;
    private final Drawable seekbarThumbDrawableInvisible;
    private final ImageView fullscreenButton;
    private final ImageView audioButton;
    private final ImageView subtitlesButton;
    private final ImageView infoButton;
    private final int selectorWidth;
    private final int selectorHeight;
    private final boolean isBingeEnabled;
    /**
     * Each selector is created only when the layout holds the matching button, so it stays null
     * otherwise; every use first checks the button or the selector.
     */
    private MediaStreamSelector audioSelector;
    private MediaStreamSelector subtitlesSelector;
    private RelativeLayout parentView;
    private boolean shown;
    /**
     * Last duration read from the player, in milliseconds; also used as the seek bar maximum.
     */
    private int videoDuration;
    private final boolean isTablet;

    /**
     * True while the user drags the thumb; during a drag onProgressChanged only updates labels,
     * and onStopTrackingTouch performs the single seek.
     */
    private boolean seekBarLocked;

    /**
     * Filled by prefetchBingeData; showBinge does nothing while it is null.
     */
    @Nullable
    private Promise<BingeObject> mBingeDataPromise;

    /**
     * Listener to dispatch visibility change events
     */
    public interface OnVisibilityChangeListener {
        /**
         * Visibility was changed
         * @param visibility visibility of view, see {@link View#getVisibility()} with possible return types
         */
        void onVisibilityChange(int visibility);
    }

    /**
     * Simple listener that's dispatched when visibility is changed
     */
    private OnVisibilityChangeListener visibilityListener = null;

    /**
     * Inflates the controls without a parent so setHlsPlayer can attach them later, and wires all
     * buttons to the shared click listener.
     */
    public HlsMediaController(Context context) {
        isTablet = context.getResources().getBoolean(R.bool.tablet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mHlsMediaController = (LinearLayout) inflater.inflate(R.layout.hls_media_controls, null);
        mHlsMediaController.setId(R.id.player_controls);
        seekBarRow = (LinearLayout) mHlsMediaController.findViewById(R.id.seek_bar_row);
        pauseResumeButton = (ImageView) mHlsMediaController.findViewById(R.id.hls_controls_pause_resume);
        stopButton = (ImageView) mHlsMediaController.findViewById(R.id.hls_controls_stop);
        final ImageView rewButton = (ImageView) mHlsMediaController.findViewById(R.id.hls_controls_rew);
        restartLiveToggleButton = (ImageView) mHlsMediaController.findViewById(R.id.hls_controls_restart_live_toggle);
        // Rewind and fast-forward are hidden here and nothing in this class shows them again,
        // although they still receive click listeners.
        rewButton.setVisibility(View.GONE);
        ffButton = (ImageView) mHlsMediaController.findViewById(R.id.hls_controls_ff);
        ffButton.setVisibility(View.GONE);
        fullscreenButton = (ImageView) mHlsMediaController.findViewById(R.id.hls_controls_fullscreen);
        audioButton = (ImageView) mHlsMediaController.findViewById(R.id.hls_controls_audio);
        subtitlesButton = (ImageView) mHlsMediaController.findViewById(R.id.hls_controls_subtitles);
        seekBar = (SeekBar) mHlsMediaController.findViewById(R.id.hls_controls_seek);
        seekbarThumbDrawable = ContextCompat.getDrawable(context, R.drawable.player_seek_bar_selector);
        seekbarThumbDrawableInvisible = ContextCompat.getDrawable(context, R.drawable.player_control_slider_invisible);
        infoButton = (ImageView) mHlsMediaController.findViewById(R.id.hls_controls_info);
        mHlsMediaController.setOnClickListener(controllerOnClickListener);
        pauseResumeButton.setOnClickListener(controllerOnClickListener);
        // The tag, not the view id, selects the action in controllerOnClickListener; pause and
        // resume swap this tag so one button serves both.
        pauseResumeButton.setTag("pause");
        selectorWidth = context.getResources().getDimensionPixelSize(R.dimen.stream_selector_width);
        selectorHeight = context.getResources().getDimensionPixelSize(R.dimen.stream_selector_height);
        // The layout may lack the audio or subtitle button, so these setups and later uses are
        // guarded.
        if (audioButton != null) {
            audioButton.setOnClickListener(controllerOnClickListener);
            audioSelector = new MediaStreamSelector(context);
            audioSelector.setWidth(selectorWidth);
            audioSelector.setHeight(selectorHeight);
            // The controller handles dismissal of the popup, which resumes playback, and item
            // selection, which switches the track.
            audioSelector.setOnDismissListener(this);
            audioSelector.setOnItemSelectionChangedListener(this);
        }
        if (subtitlesButton != null) {
            subtitlesButton.setOnClickListener(controllerOnClickListener);
            subtitlesSelector = new MediaStreamSelector(context);
            subtitlesSelector.setWidth(selectorWidth);
            subtitlesSelector.setHeight(selectorHeight);
            subtitlesSelector.setOnDismissListener(this);
            subtitlesSelector.setOnItemSelectionChangedListener(this);
        }
        stopButton.setOnClickListener(controllerOnClickListener);
        rewButton.setOnClickListener(controllerOnClickListener);
        ffButton.setOnClickListener(controllerOnClickListener);
        fullscreenButton.setOnClickListener(controllerOnClickListener);
        seekBar.setOnSeekBarChangeListener(controllerSeekBarChangeListener);
        infoButton.setOnClickListener(controllerOnClickListener);
        restartLiveToggleButton.setOnClickListener(controllerOnClickListener);

        // Read once at construction; later changes in the session data do not reach this instance.
        isBingeEnabled = ItvSession.getInstance().getSessionData().isBingeEnabled();
        infoButton.setVisibility(isTablet ? View.GONE : View.VISIBLE);
    }

    /**
     * Shared by every button and by the controller background; each handled click restarts the 5 s
     * hide countdown.
     */
    private final View.OnClickListener controllerOnClickListener = new View.OnClickListener() {

        // Stops through mHlsPlayer.stop(false) and shows the play icon; the pause/resume tag is
        // left unchanged.
        private void stop() {
            mHlsPlayer.stop(false);
            pauseResumeButton.setImageResource(R.drawable.player_control_play);
        }

        @Override
        public void onClick(View v) {
            ItvLog.d(TAG, "clicked button " + v.getTag());
            try {
                // Views without a String tag skip the switch and only restart the hide countdown.
                if (v.getTag() instanceof String) {
                    switch ((String) v.getTag()) {
                        case "pause":
                            hideStreamSelection();
                            pause();
                            break;
                        case "resume":
                            hideStreamSelection();
                            resume();
                            break;
                        case "stop":
                            stop();
                            break;
                        case "ff":
                            mHlsPlayer.ff();
                            break;
                        case "rew":
                            mHlsPlayer.rew();
                            break;
                        case "fullscreen":
                            // Returns before the hide countdown is restarted when the player has
                            // no manager.
                            if(mHlsPlayer.getPlayerManager() == null) return;
                            // The button toggles fullscreen only where half-screen is supported;
                            // otherwise it stops playback.
                            if (mHlsPlayer.getPlayerManager().isHalfScreenSupported()) {
                                mHlsPlayer.goFullScreen(!mHlsPlayer.getPlayerManager().isFullScreen());
                            } else {
                                stop();
                                break;
                            }
                            break;
                        case "subtitles":
                            if (subtitlesSelector != null) {
                                // Clicking again while the subtitles popup is open only closes it.
                                if (subtitlesSelector.isDisplayed()) {
                                    hideStreamSelection();
                                    break;
                                }
                                hideStreamSelection();
                                // Fills the selector from the player, then pauses playback while
                                // the overlay is open; onDismiss resumes it.
                                mHlsPlayer.setSubtitleStreamsInController();
                                mHlsPlayer.pauseOnOverlayViewShown();
                                // x is the controller's right edge minus half the selector width,
                                // and y is the controller's top minus the selector height. For
                                // example, with a controller top at 900 and a selector height of
                                // 300, the popup starts at y 600 and its bottom meets the
                                // controller.
                                subtitlesSelector.showAtLocation(v, 0, mHlsMediaController.getRight() - selectorWidth / 2, (int) mHlsMediaController.getY() - selectorHeight);
                                // Cancels the hide message and returns before it is posted again,
                                // so the controls stay up while the popup is open.
                                controllerHandler.removeMessages(0);
                                return;
                            }
                            break;
                        case "audio":
                            if (audioSelector != null) {
                                if (audioSelector.isDisplayed()) {
                                    hideStreamSelection();
                                    break;
                                }
                                hideStreamSelection();
                                mHlsPlayer.setAudioStreamsInController();
                                mHlsPlayer.pauseOnOverlayViewShown();
                                audioSelector.showAtLocation(v, 0, mHlsMediaController.getRight() - selectorWidth / 2, (int) mHlsMediaController.getY() - selectorHeight);
                                controllerHandler.removeMessages(0);
                                return;
                            }
                            break;
                        case "info":
                            mHlsPlayer.showMseScroller();
                            break;
                        case "restart_live_toggle":
                            mHlsPlayer.toggleLiveRestart();
                            break;
                        default:
                            break;
                    }
                }
                // Removing before posting keeps a single pending hide message.
                controllerHandler.removeMessages(0);
                controllerHandler.sendEmptyMessageDelayed(0, 5000L);
            } catch (InstantiationException e) {
                ItvLog.w(TAG, e.toString());
            }
        }
    };

    /**
     * Progress, secondary progress and maximum are all in milliseconds.
     */
    private final SeekBar.OnSeekBarChangeListener controllerSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Programmatic updates from updateSeekBar and thumb movement during a drag only
            // refresh the labels. User changes outside a drag, such as key presses, seek at once.
            if (!fromUser || seekBarLocked) {
                updateTimeDisplay();
                // During a drag the thumb is clamped to getRealStreamDuration. For example, a real
                // duration of 590000 pulls a thumb at 595000 back to 590000.
                if (fromUser) {
                    int realStreamDuration = mHlsPlayer.getRealStreamDuration();
                    if (seekBar.getProgress() >= realStreamDuration) {
                        seekBar.setProgress(realStreamDuration);
                    }
                }
                return;
            }

            mHlsPlayer.goTo(progress);
            controllerHandler.removeMessages(0);
            controllerHandler.sendEmptyMessageDelayed(0, 5000L);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seekBarLocked = true;
            // Clears the pending hide and refresh messages, so neither the hide timeout nor the
            // periodic update moves the thumb while it is dragged.
            controllerHandler.removeMessages(0);
            controllerHandler.removeMessages(1);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Unlocks, seeks once to the final thumb position, restarts the hide countdown and
            // restarts the refresh at once.
            seekBarLocked = false;
            mHlsPlayer.goTo(HlsMediaController.this.seekBar.getProgress());
            controllerHandler.removeMessages(0);
            controllerHandler.sendEmptyMessageDelayed(0, 5000L);
            controllerHandler.removeMessages(1);
            controllerHandler.sendEmptyMessage(1);
        }
    };

    /**
     * Bound to the looper of the thread that builds the controller. Code 0 is hide, 1 is the time
     * refresh and 2 is end-credits tracking; each chain is kept single by removing its code before
     * reposting.
     */
    private final Handler controllerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // hide the UI after timeout
                    if (mHlsPlayer.isActive() && !mHlsPlayer.isPaused()) {
                        hide();
                    }
                    break;
                case 1:
                    // update seek bar and play time UI periodically
                    getVideoDuration();
                    updateSeekBar();
                    sendEmptyMessageDelayed(1, 1000);
                    break;
                case 2:
                    ItvLog.d(TAG, "Received message with ID = 2");
                    // Drops any duplicate code 2 so only one tracking chain runs.
                    removeMessages(2);
                    Playable currentStream = mHlsPlayer.getPlaybackCopy();
                    // For example, with a stream length of 3600 s and end credits of 120 s, the
                    // limit is 3480 s and the prefetch starts once the position passes 3420 s.
                    if (isBingeEnabled && !isBingePrefetchStarted && isPrefetchBingeReached(currentStream)) {
                        isBingePrefetchStarted = true;
                        prefetchBingeData();
                    }
                    // When the end credits are reached, the chain ends: binge data is shown, the
                    // item is marked watched and code 2 is not reposted.
                    if (isEndCreditsReached(currentStream)) {
                        showBinge();
                        setIsWatched(currentStream);
                    } else {
                        sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * Attaches the controls to the player's parent, invisible until show. The parent is a
     * RelativeLayout, so addView converts the LinearLayout params it receives, and the cast below
     * holds. The controls are then pinned to the bottom.
     */
    void setHlsPlayer(final HlsPlayer hlsPlayer) {
        seekBarLocked = false;
        mHlsPlayer = hlsPlayer;
        parentView = hlsPlayer.getParent();
        mHlsMediaController.setVisibility(View.INVISIBLE);
        parentView.addView(mHlsMediaController, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHlsMediaController.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mHlsMediaController.setLayoutParams(params);
        hlsPlayer.onControllerSet(mHlsMediaController);
    }

    boolean isShown() {
        return shown;
    }

    /**
     * Registers onPreDraw so the next draw pass reapplies padding, button visibility and icons;
     * onPreDraw unregisters itself once the padding is applied.
     */
    void invalidate() {
        ViewTreeObserver observer = mHlsMediaController.getViewTreeObserver();
        observer.addOnPreDrawListener(this);
    }

    /**
     * Syncs the button state and duration before showing. It starts the per-second refresh at once
     * and posts a hide for 5 s later, then reports the new visibility.
     */
    void show() {
        invalidate();
        syncPauseResumeButton();
        mHlsMediaController.setVisibility(View.VISIBLE);
        mHlsMediaController.bringToFront();
        parentView.bringChildToFront(mHlsMediaController);
        parentView.requestLayout();
        getVideoDuration();
        if(mHlsPlayer.getPlayerManager() != null) {
            mHlsPlayer.getPlayerManager().showStatusBar();
        }
        controllerHandler.removeMessages(0);
        controllerHandler.sendEmptyMessage(1);
        controllerHandler.sendEmptyMessageDelayed(0, 5000L);
        shown = true;
        notifyVisibilityListener();
    }

    /**
     * Keeps showing the UI and restarts the hide timeout
     */
    void continueShowing() {
        controllerHandler.removeMessages(0);
        controllerHandler.sendEmptyMessageDelayed(0, 5000L);
    }

    /**
     * The selection listener is detached while tracks are added, so no callback raised during
     * filling reaches onItemSelectionChanged and switches a stream.
     */
    void addStreams(boolean hasEnabledTrack, int groupId, int type, int elementaryIndex, Track... tracks) {
        switch (type) {
            case SUBTITLES:
            case CLOSED_CAPTIONING:
                if (subtitlesButton != null) {
                    subtitlesButton.setVisibility(View.VISIBLE);
                    subtitlesSelector.setOnItemSelectionChangedListener(null);
                    subtitlesSelector.add(hasEnabledTrack, groupId, type, elementaryIndex, tracks);
                    subtitlesSelector.setOnItemSelectionChangedListener(this);
                }
                break;
            case AUDIO:
                if (audioButton != null) {
                    audioButton.setVisibility(View.VISIBLE);
                    audioSelector.setOnItemSelectionChangedListener(null);
                    audioSelector.add(hasEnabledTrack, groupId, type, elementaryIndex, tracks);
                    audioSelector.setOnItemSelectionChangedListener(this);
                }
                break;

        }
    }

    /**
     * Prepares the controls for a new stream. It hides and empties both selectors, shows the seek
     * row, time labels and pause icon, and clears the prefetch flag so the next stream can
     * prefetch again.
     */
    void resetControls() {
        if (subtitlesButton != null) {
            subtitlesButton.setVisibility(View.GONE);
            subtitlesSelector.dismiss();
            subtitlesSelector.clearAll();
        }
        if (audioButton != null) {
            audioButton.setVisibility(View.GONE);
            audioSelector.dismiss();
            audioSelector.clearAll();
        }
        // hideSeekBarRow takes a visibility value; VISIBLE here shows the row.
        hideSeekBarRow(View.VISIBLE);
        pauseResumeButton.setImageResource(R.drawable.player_control_pause);
        pauseResumeButton.setTag("pause");

        // show time labels
        mHlsMediaController.findViewById(R.id.hls_controls_current_time).setVisibility(View.VISIBLE);
        mHlsMediaController.findViewById(R.id.hls_controls_duration).setVisibility(View.VISIBLE);

        isBingePrefetchStarted = false;
    }

    void hideStreamSelection() {
        if (audioSelector != null) {
            audioSelector.dismiss();
        }
        if (subtitlesSelector != null) {
            subtitlesSelector.dismiss();
        }
    }

    /**
     * hides the controller
     */
    void hide() {
        // Removes codes 0 and 1 so no hide or refresh fires while hidden. Code 2 is left alone, so
        // end-credits tracking continues. The status bar is hidden only in fullscreen.
        controllerHandler.removeMessages(0);
        controllerHandler.removeMessages(1);
        hideStreamSelection();
        mHlsMediaController.setVisibility(View.GONE);
        if(mHlsPlayer.getPlayerManager() != null && mHlsPlayer.getPlayerManager().isFullScreen()) {
            mHlsPlayer.getPlayerManager().hideStatusBar();
        }
        shown = false;
        notifyVisibilityListener();
    }

    /**
     * Force to full-screen
     */
    void goFullScreen() throws InstantiationException {
        // When the controls are shown, they are hidden and show is posted to the view's queue.
        // They reappear only after the current work, so they are laid out again for the new size.
        if(mHlsPlayer.getPlayerManager() == null) return;
        if (isShown()) {
            hide();
            mHlsPlayer.getPlayerManager().hideStatusBar();
            mHlsMediaController.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
        }

        mHlsPlayer.getPlayerManager().goFullScreen();
    }

    /**
     * Restores the player size
     */
    void restoreSize() {
        // Schedules a pre-draw refresh, restores the size, then sends code 0 at once, which hides
        // the controls right away if playback is active and unpaused.
        invalidate();
        if (mHlsPlayer.getPlayerManager() == null) {
            return;
        }
        mHlsPlayer.getPlayerManager().restoreSize();
        controllerHandler.removeMessages(0);
        controllerHandler.sendEmptyMessage(0);
    }

    /**
     * Toggle PlayerManager size
     */
    public void switchSize() {
        // Goes through the same click path as the fullscreen button, including the hide countdown
        // restart.
        fullscreenButton.performClick();
    }

    /**
     * The tag becomes "resume" so the next click on the button resumes.
     */
    public void pause() {
        mHlsPlayer.pause();
        pauseResumeButton.setTag("resume");
        pauseResumeButton.setImageResource(R.drawable.player_control_play);
    }


    public void resume() {
        mHlsPlayer.start();
        pauseResumeButton.setTag("pause");
        pauseResumeButton.setImageResource(R.drawable.player_control_pause);
    }

    /**
     * Registers listener that is notified on visibility changes
     * @param visibilityListener listener to notify
     */
    void setOnVisibilityChangeListener(OnVisibilityChangeListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * Returns nothing: it stores the player's duration in milliseconds, writes its label and sets
     * it as the seek bar maximum.
     */
    private void getVideoDuration() {
        videoDuration = mHlsPlayer.getDuration();
        ((TextView) mHlsMediaController.findViewById(R.id.hls_controls_duration)).setText(formatTime(videoDuration));
        seekBar.setMax(videoDuration);
    }

    private void updateSeekBar() {
        // The player position is in whole seconds and is scaled to the millisecond scale of the
        // seek bar. For example, 95 gives 95000, shown as 00:01:35, so the thumb moves in
        // one-second steps.
        int currentPos = mHlsPlayer.getPosition() * 1000;
        ((TextView) mHlsMediaController.findViewById(R.id.hls_controls_current_time)).setText(formatTime(currentPos));
        seekBar.setProgress(currentPos);
        updateBufferedPosition();
    }

    private void updateBufferedPosition() {
        // The buffered position is set as secondary progress unchanged, so it shares the seek bar
        // scale.
        int bufferPos = mHlsPlayer.getBufferedPosition();
        seekBar.setSecondaryProgress(bufferPos);
    }

    /**
     * Reads the seek bar rather than the player, so during a drag the label shows the thumb's
     * time.
     */
    private void updateTimeDisplay() {
        int currentPos = seekBar.getProgress();
        updateBufferedPosition();
        ((TextView) mHlsMediaController.findViewById(R.id.hls_controls_current_time)).setText(formatTime(currentPos));
    }

    /**
     * Truncates to whole seconds and does not wrap hours. For example, 3725000 becomes 01:02:05,
     * -5000 becomes -00:00:05 and 90000000 becomes 25:00:00.
     */
    private String formatTime(int timeMs) {
        int totalSeconds;
        int seconds;
        int hours;
        int minutes;
        String prefix = "";

        if (timeMs < 0) {
            prefix = "-";
            timeMs = -timeMs;
        }

        totalSeconds = timeMs / 1000;

        seconds = ((totalSeconds % 60) % 60);
        minutes = (totalSeconds / 60) % 60;
        hours = totalSeconds / 60 / 60;

        String sign = prefix;

        return sign + String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    void stopTimeUpdate() {
        controllerHandler.removeMessages(1);
    }

    /**
     * Restarts the refresh only while the controls are shown, so hidden controls never start it.
     */
    public void resumeTimeUpdate() {
        if (isShown()) {
            controllerHandler.removeMessages(1);
            controllerHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Marks the item only once. The position passed to the player manager is in seconds.
     */
    private void setIsWatched(final Playable playable) {
        if (playable.isWatched() == false) {
            playable.setIsWatched(true);
            mHlsPlayer.getPlayerManager().setWatched(playable, mHlsPlayer.getPosition(), true);
        }
    }

    /**
     * Works only after a prefetch has stored a promise; the result is delivered through a
     * UICallback bound to the player's activity.
     */
    private void showBinge() {
        if (mBingeDataPromise != null) {
            mBingeDataPromise.subscribe(new Promise.UICallback<BingeObject>(mHlsPlayer.getActivity()) {
                @Override
                protected void onArrival(BingeObject result) {
                    if(mHlsPlayer != null) {
                        mHlsPlayer.showBingeView(result);
                    }
                }

                @Override
                protected void onError(Exception error) {
                    ItvLog.w(TAG, "Failed to fetch binge", error);
                }
            });
        }
    }

    /**
     * The promise is stored so showBinge can later subscribe to the same result, and poke() is
     * called on it as soon as it is obtained.
     */
    private void prefetchBingeData() {
        mBingeDataPromise = mHlsPlayer.getBingePromise();
        if (mBingeDataPromise != null) {
            mBingeDataPromise.poke();
        }
    }

    /**
     * Compares whole seconds. A duration under 1000 ms gives a length of 0, which disables the
     * check.
     */
    private boolean isPrefetchBingeReached(Playable playable) {
        return getStreamLength() > 0 &&
               mHlsPlayer.getPosition() > getEndCreditsLimit(playable) - REQUEST_TIMEOUT_SEC;
    }

    /**
     * Tracking runs only for items with positive end-credits duration. Any running chain is
     * removed first, and the first check runs at once.
     */
    public void startWatchedStatusTracking() {
        Playable playable = mHlsPlayer.getPlaybackCopy();
        if (playable != null && playable.getEndCreditsDuration() > 0 && controllerHandler != null) {
            stopWatchedStatusTracking();
            ItvLog.d(TAG, "startWatchedStatusTracking()");
            controllerHandler.sendEmptyMessage(2);
        }
    }

    public void stopWatchedStatusTracking() {
        if (controllerHandler != null) {
            controllerHandler.removeMessages(2);
            ItvLog.d(TAG, "stopWatchedStatusTracking()");
        }
    }

    /**
     * Strictly past the limit: with a limit of 3480 s, position 3480 does not count and 3481 does.
     */
    private boolean isEndCreditsReached(Playable playable) {
        return getStreamLength() > 0 &&
               mHlsPlayer.getPosition() > getEndCreditsLimit(playable);
    }

    private long getEndCreditsLimit(Playable playable) {
        return getStreamLength() - playable.getEndCreditsDuration();
    }

    /**
     * Truncates milliseconds to whole seconds, so 3599999 ms gives 3599.
     */
    private long getStreamLength() {
        return TimeUnit.MILLISECONDS.toSeconds(mHlsPlayer.getDuration());
    }

    /**
     * Always returns false, which cancels the current draw pass. While UIUtils.adjustPadding
     * reports false, the listener stays registered and the same work repeats on the next pass.
     */
    @Override
    public boolean onPreDraw() {
        // draw() is called multiple times on redraws, verify when View is properly laid out
        hideStreamSelection();

        fullscreenButton.setVisibility(View.VISIBLE);
        boolean isFullScreen = mHlsPlayer.getPlayerManager().isFullScreen();
        if (!UIUtils.adjustPadding(isFullScreen, mHlsMediaController)) {
            return false;
        }

        mHlsMediaController.getViewTreeObserver().removeOnPreDrawListener(this);

        // The stream buttons are handled only when both exist. Outside fullscreen they are hidden
        // along with info and restart-live; in fullscreen the player refills the streams and
        // decides on the restart-live button.
        if (audioButton != null && subtitlesButton != null) {
            if (!isFullScreen) {
                audioButton.setVisibility(View.GONE);
                subtitlesButton.setVisibility(View.GONE);
                infoButton.setVisibility(View.GONE);
                restartLiveToggleButton.setVisibility(View.GONE);
            } else {
                mHlsPlayer.setSubtitleStreamsInController();
                mHlsPlayer.setAudioStreamsInController();
                mHlsPlayer.showOrHideToggleRestartLiveBtn();
                infoButton.setVisibility(isTablet ? View.GONE : View.VISIBLE);
            }
        }
        if (isFullScreen) {
            fullscreenButton.setImageResource(R.drawable.player_control_shrink);
        } else {
            fullscreenButton.setImageResource(R.drawable.player_control_expand);
        }

        if (pauseResumeButton != null) {
            syncPauseResumeButton();

        }
        notifyVisibilityListener();
        return false;
    }

    private void notifyVisibilityListener() {
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(mHlsMediaController.getVisibility());
        }
    }

    /**
     * Tag and icon name the action the next click performs: a paused player gets "resume" and the
     * play icon.
     */
    private void syncPauseResumeButton() {
        if (pauseResumeButton != null) {
            if (mHlsPlayer.isPaused()) {
                pauseResumeButton.setTag("resume");
                pauseResumeButton.setImageResource(R.drawable.player_control_play);
            } else {
                pauseResumeButton.setTag("pause");
                pauseResumeButton.setImageResource(R.drawable.player_control_pause);
            }
        }
    }

    /**
     * Switches the track, then posts another hide message so the controls fade after the choice.
     */
    @Override
    public void onItemSelectionChanged(int type, Track track) {
        ItvLog.d(TAG, "onItemSelectionChanged " + type + ":" + track);
        switch (type) {
            case AUDIO:
                mHlsPlayer.setAudioStream(track);
                break;
            case SUBTITLES:
            case CLOSED_CAPTIONING:
                mHlsPlayer.setSubtitlesStream(track);
                break;
        }
        controllerHandler.sendEmptyMessageDelayed(0, 5000L);
    }

    @Override
    public void onDismiss() {
        if (mHlsPlayer != null) {
            mHlsPlayer.resumeOnOverlayViewHidden();
        }
    }

    public void setRestartLiveToggleState(int visibility, @DrawableRes int drawableResId) {
        restartLiveToggleButton.setVisibility(visibility);
        restartLiveToggleButton.setImageResource(drawableResId);
    }

    public void hideSeekBarRow(int visibility) {
        seekBarRow.setVisibility(visibility);
    }

    /**
     * When disabled, the thumb is swapped for an invisible drawable. requestLayout makes the new
     * thumb's bounds take effect.
     */
    public void enableSeekBar(final boolean flag) {
        if (flag) {
            seekBar.setThumb(seekbarThumbDrawable);
        } else {
            seekBar.setThumb(seekbarThumbDrawableInvisible);
        }
        seekBar.setEnabled(flag);
        seekBar.requestLayout();
    }
}
