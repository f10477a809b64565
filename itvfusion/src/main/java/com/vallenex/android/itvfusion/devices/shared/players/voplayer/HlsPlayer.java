/*
 * Plays a resource's playback URL through the OSMP SDK inside views that it inflates into a host
 * RelativeLayout, and reports start, pause, seek, stop, finish and errors to a PlayerListener.
 * setItvObject stops any current item, then initItvObject picks a PlayMode and a start offset,
 * records the request and adds a new SurfaceView. When that surface's creation callback posts the
 * surfaceCreated runnable, the SDK player is created or recreated, given the view and opened
 * asynchronously. m_listenerEvent then starts playback, applies the start offset and drives the
 * buffering spinner, render start, end of stream and error paths. Stopping ends in stopVideo,
 * which closes the SDK player and removes the surface so the next start repeats the whole
 * sequence, while a TrackingHandler counts play time and estimates the bookmark in 5-second ticks.
 */
package com.vallenex.android.itvfusion.devices.shared.players.voplayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.vallenex.android.ItvFusionApp;
import com.vallenex.android.ItvPlayableObject;
import com.vallenex.android.ItvSession;
import com.vallenex.android.PRMManager;
import com.vallenex.android.ParentalControlManager;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.backoffice.TrackingDataManager;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.backoffice.vod.BingeObject;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.constants.PlayerType;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.interfaces.PlayableCopy;
import com.vallenex.android.interfaces.PlayableResource;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.interfaces.TvProgram;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.CasIdProvider;
import com.vallenex.android.itvfusion.devices.shared.SharedMain;
import com.vallenex.android.itvfusion.devices.shared.cast.ui.ThemedMediaRouteDialogFactory;
import com.vallenex.android.itvfusion.devices.shared.players.MinervaPlayer;
import com.vallenex.android.itvfusion.devices.shared.players.OnPlayerGestureListener;
import com.vallenex.android.itvfusion.devices.shared.players.PlayerGestureListener;
import com.vallenex.android.itvfusion.devices.shared.players.PlayerListener;
import com.vallenex.android.itvfusion.devices.shared.players.PlayerManager;
import com.vallenex.android.itvfusion.devices.shared.views.MseScroller;
import com.vallenex.android.multiscreen.ItvScreenDevice;
import com.vallenex.android.multiscreen.StbManager;
import com.vallenex.android.playback.Track;
import com.vallenex.android.utils.CommonFunc;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.LayoutUtils;
import com.vallenex.android.utils.async.Promise;
import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerAssetSelection;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOOSMPInitParam;
import com.telvinex.OSMPPlayer.VOOSMPOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayer.VOOSMPVerificationInfo;
import com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl;
import com.telvinex.OSMPUtils.voSurfaceView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Plays content through the TelviNex OSMP SDK on a SurfaceView it owns. It reports start, pause,
 * seek, stop, finish and error to the PlayerListener. A start is a two-step handshake: the request
 * is recorded with a new surface, and playback opens once that surface exists.
 */
public class HlsPlayer extends MinervaPlayer {
    private static final String TAG = "HlsPlayer";

    /**
     * Step used by ff() and rew(), in milliseconds. For example, at a position of 100 s, ff()
     * targets 130000 ms, capped at the duration, and rew() targets 70000 ms, floored at 0.
     */
    private static final int TRICKPLAY_INTERVAL = 30 * 1000; // 30 sec

    /**
     * JSON configuration handed to addConfiguration as the last step of setupParameters, so each
     * successful init sends it unless an earlier setup step returned early.
     */
    public static final String HTTP302REDIRECT_CONFIG_STRING = "{\"http302redirect\": \"true\"}";

    /**
     * Preference key recording whether the subtitle track the user last picked was a CC track. The
     * constructor reads it and saveCCEnabled writes it.
     */
    private static final String CC_ENABLED_KEY = "HlsPlayer.CC_ENABLED";

    /**
     * onError looks up its code argument in this set. A match sets
     * isLastErrorRequiringRecreationOfPlayer, and the next surfaceCreated run then destroys the
     * SDK player before init.
     */
    private static final Set<Integer> ERRORS_REQUIRING_RECREATE_ON_PLAYER = new HashSet<>();
    // If the player gets one of these errors, it must be destroyed and recreated.
    static {
        ERRORS_REQUIRING_RECREATE_ON_PLAYER.add(47);
        ERRORS_REQUIRING_RECREATE_ON_PLAYER.add(35);
    }

    private final SharedPreferences mPrefs;

    private Context                 mContext;

    /**
     * Root inflated from von_player. The constructor adds it to the host full screen, and
     * show()/hide() toggle its visibility.
     */
    private final RelativeLayout    relativeParent;
    /**
     * Container for the SurfaceView. setupSurface inserts the surface at index 0 so the other
     * children draw above the video.
     */
    private final RelativeLayout    playerParent;
    /**
     * Host layout passed to the constructor. Binge and tablet details views are also added here,
     * and cleanup() removes all of its children and then nulls it.
     */
    private RelativeLayout          mParent;

    private final boolean           mIsTablet;
    private ViewGroup               mDetails;
    private RelativeLayout          exitButtonLayout;
    /**
     * Bottom margin applied to the tablet details overlay so that it sits above the player
     * controls.
     */
    private final float             mOverlayDetailsBottomMargin;

    private final MseScroller       mMseScroller;
    private BingeController         mBingeController;

    /**
     * Reset to false in setItvObject, so each new item can show the binge panel once.
     */
    private boolean                 isBingeAlreadyShown;
    // Used in order to prevent showing the binge view twice

    private Toolbar                 mToolbar;

    private View                    curtain;
    private ProgressBar mBufferingView;
    /**
     * A non-null value means a surface is attached. isStopped() relies on this, setupSurface
     * refuses to add a second surface, and uninitSurface refuses to remove when none is present.
     */
    private SurfaceView             m_svMain = null;
    private SurfaceHolder           m_shMain = null;

    private VOCommonPlayer m_sdkPlayer = null;
    /**
     * Start offset in seconds for the next open. A value above 0 is applied by seeking on open
     * success and then cleared to 0. A negative value lowers the curtain on open and makes render
     * start seek to the playing object's own position. 0 seeks only for CUTV.
     */
    private int                     m_nInitPos = -1;
    private String                  m_strVideoPath = "";
    /**
     * Set to true only when the SDK's pause() returns ERR_NONE. It is cleared by resume, stopVideo
     * and initItvObject.
     */
    private boolean         m_bPaused = false;
    /**
     * Pending start request. The surfaceCreated runnable consumes it once and then clears it, so a
     * repeated surface callback with no new request does nothing.
     */
    private Playable playableRequested;
    private ItvPlayableObject       currentlyPlayingObject;
    /**
     * Set through setDetailsObject. When it is a TvProgram in LIVE or RESTART_TV mode, duration
     * and progress come from the programme schedule instead of the stream.
     */
    private CommonInfo              videoDetails;
    private boolean                 isSubsEnabled = false;

    /**
     * True from initItvObject until the surfaceCreated runnable runs, or until initPlayer resets
     * it. isActive() reports true during this window even before any SDK player exists.
     */
    private boolean                 mStartRequested;
    /**
     * Set on the render-start event and cleared in stopVideo. Until it is set, the touch listener
     * lets all touches fall through.
     */
    private boolean                 mIsRenderStarted;
    /**
     * Buffering flags for audio and video. The spinner is hidden only once both are false again.
     */
    private boolean                 mAudioBufferStart;
    private boolean                 mVideoBufferStart;

    private final GestureDetector    mGestureDetector;
    private final HlsMediaController mController;
    private PlayerManager mPlayerManager;

    private PlayerListener mListener;

    private TrackingDataManager.TrackingInfoProvider mProvider;
    /**
     * Static, so each new HlsPlayer replaces the handler that earlier instances use, and pending
     * messages on the replaced handler are no longer removed by stop paths.
     */
    private static TrackingHandler mTrackingHandler;

    private final SessionDataManager sessionDataManager;

    private final ItvEdgeManager mEdgeManager;

    private final ParentalControlManager mParentalManager;

    private final boolean enableDecoderPreferenceSetting;

    private final boolean mSetPreagreedLicense;

    /**
     * Together with consecutiveContentCount, this feeds isUserIdle. setUserActive resets both, and
     * stopVideo increments the count when playback ends without appHide and an autoplay episode
     * limit is set.
     */
    private long                     lastUserActivityTime;
    private int                      consecutiveContentCount;

    /**
     * Once true, the track-info events stop calling enablePreferredTextTrack for this item.
     * uninitPlayer resets it for the next item.
     */
    private boolean                  isPrefLanguageSelectionPassed = false;
    private boolean isCcEnabledSharedPreferences;

    /**
     * Guards surfaceCreated so the start runnable is posted once per surface. setupSurface and
     * surfaceDestroyed clear it.
     */
    private Boolean                  mSurfaceCreated = false;
    /**
     * Remembers a user pause across an overlay or a background stop. pauseOnRender re-applies it
     * after the next render start and then clears it.
     */
    private boolean                  isInPausedState = false;
    /**
     * Decoder mode used when the SDK player was last created. When the session setting changes
     * between plays, the runnable destroys and recreates the player so the new decoder type takes
     * effect.
     */
    private boolean                  lastPlaybackUsedSWDecoder = false;
    private boolean isLastErrorRequiringRecreationOfPlayer = false;

    /**
     * Runs on the UI thread after the new surface exists. It promotes the pending request to
     * currentlyPlayingObject, publishes it to the info provider, and only then touches the SDK
     * player, because the view must be attached before playVideo opens the URL.
     */
    private final Runnable surfaceCreated = new Runnable() {
        @Override
        public void run() {
            if (playableRequested != null) {
                currentlyPlayingObject = new ItvPlayableObject(playableRequested);
                currentlyPlayingObject.startPlayback();
                sessionDataManager.getInfoProvider().setCurrentlyPlaying(currentlyPlayingObject);
                mController.invalidate();
                // Recreate when the last error was in the recreate set or the decoder choice
                // changed. For example, a play with the hardware decoder followed by switching on
                // the software decoder makes false != true, so the player is destroyed and the
                // flag is updated to true.
                if (isLastErrorRequiringRecreationOfPlayer || lastPlaybackUsedSWDecoder != ItvSession.getInstance().isSoftwareDecoderEnabled()) {
                    isLastErrorRequiringRecreationOfPlayer = false;
                    destroyPlayer();
                    lastPlaybackUsedSWDecoder = ItvSession.getInstance().isSoftwareDecoderEnabled();
                }
                // Either no player existed yet or it was just destroyed above. initPlayer creates
                // it and applies the setup parameters.
                if (m_sdkPlayer == null) {
                    initPlayer();
                }
                setPlayerView(m_svMain);
                playVideo(m_strVideoPath);
                // Clearing both fields ends the start request, so isActive() now depends on the
                // SDK player and the playing object.
                mStartRequested = false;
                playableRequested = null;
            }
        }
    };

    public HlsPlayer(Context context, RelativeLayout p) {
        mContext = context;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        sessionDataManager = ItvSession.getInstance().getSessionData();
        mEdgeManager = sessionDataManager.getEdgeManager();
        mParentalManager = ItvSession.getInstance().getParental();
        // Two resource flags. The first stops onError from switching to the software decoder
        // automatically, and the second turns on the pre-agreed licence step in setupParameters.
        enableDecoderPreferenceSetting = context.getResources().getBoolean(R.bool.enable_decoder_preference_setting);
        mSetPreagreedLicense = context.getResources().getBoolean(R.bool.telvinex_set_preagreed_license);

        // Cached in memory so enablePreferredTextTrack does not read preferences on every track
        // event.
        isCcEnabledSharedPreferences = mPrefs.getBoolean(CC_ENABLED_KEY, false);

        // The view is inflated without attaching and then added explicitly with full-screen,
        // centred params so that its size does not depend on the layout's own root params.
        relativeParent = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.von_player, p, false);
        playerParent = (RelativeLayout) relativeParent.findViewById(R.id.von_player_parent);
        mParent = p;
        mIsTablet = context.getResources().getBoolean(R.bool.tablet);

        mOverlayDetailsBottomMargin = context.getResources().getDimension(R.dimen.overlay_details_bottom_margin);

        RelativeLayout.LayoutParams fullscreen = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fullscreen.addRule(RelativeLayout.CENTER_IN_PARENT);
        mParent.addView(relativeParent, fullscreen);

        mMseScroller = (MseScroller) relativeParent.findViewById(R.id.mse_bar);

        // The binge panel is added to the host aligned to the bottom and starts hidden. It is
        // always inflated, but mBingeController exists only when binge is enabled, and every binge
        // path checks for null.
        ConstraintLayout layout = (ConstraintLayout) LayoutInflater.from(context)
                .inflate(R.layout.player_binge_view, mParent, false);
        RelativeLayout.LayoutParams bingeViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bingeViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.setLayoutParams(bingeViewParams);
        layout.setVisibility(View.GONE);
        mParent.addView(layout);
        if (sessionDataManager.isBingeEnabled()) {
            mBingeController = new BingeController(layout, ItvSession.getInstance().getImageManager(), sessionDataManager);
        }

        // The MSE scroller is optional in the layout. It is enabled only for multi-screen
        // sessions, and its exit button hides it again through onClickListener.
        if (mMseScroller != null) {
            mMseScroller.setEnabled(sessionDataManager.hasMultiScreen());
            mMseScroller.setPlayer(this);
            mMseScroller.setExitButtonOnClickListener(onClickListener);
        }

        if (sessionDataManager.hasCastIntegration()) {
            mToolbar = (Toolbar) relativeParent.findViewById(R.id.player_action_bar);
            if (mToolbar != null) {
                addCastButton();
            }
        }

        mGestureDetector = new GestureDetector(mContext, new PlayerGestureListener(mGestureListener, mContext));
        // Touches are ignored until rendering starts. After that, a visible binge panel consumes
        // the touch by hiding itself, and otherwise the gesture detector gets the event.
        relativeParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mIsRenderStarted) {
                    return false;
                }
                boolean res = mBingeController != null && mBingeController.hide(true);
                return res || mGestureDetector.onTouchEvent(event);
            }
        });

        mController = new HlsMediaController(mContext);
        mController.setHlsPlayer(this);
        // setupParameters later loads a cap.xml from the user path as the device capability file.
        CommonFunc.copyFile(mContext, "cap.xml", "cap.xml");

        // TrackingDataManager is shared and created only once, with the first provider. Each
        // HlsPlayer still builds its own provider, which its TrackingHandler and
        // getTrackingProvider use.
        try {
            // Instantiate the TrackingDataManager if it isn't already.
            mProvider = new TrackingDataManager.TrackingInfoProvider(sessionDataManager.getDeviceId(), PlayerType.TelviNex);
            if (!TrackingDataManager.isInstantiated()) {
                TrackingDataManager.instantiate(context, mProvider, sessionDataManager, mEdgeManager, sessionDataManager.hasOldStreamManagement());
            }
        } catch (InstantiationException e) {
            ItvLog.e(TAG, "Failed to instantiate TrackingDataManager", e);
        }
        mTrackingHandler = new TrackingHandler(mProvider);

        // The DRM native library is loaded only when its .so file exists in the app's native
        // library directory. If it is absent, this is logged and construction continues.
        String soName = CasIdProvider.getDRMLibrarySOName();
        String soPath = CommonFunc.getUserNativeLibPath(mContext) + "/lib" + soName + ".so";
        if (new File(soPath).exists()) {
            ItvLog.d(TAG, "Before loadLibrary, lib" + soName);

            System.loadLibrary(soName);
            ItvLog.d(TAG, "After loadLibrary, lib" + soName);
        } else {
            ItvLog.d(TAG, "File " + soPath + " does not exist. Can't loadLibrary.");
        }

        // Must run after relativeParent is inflated, because the spinner and curtain are looked up
        // inside it.
        initBufferingView();
    }

    /**
     * Formats an event argument for logs. For the three adaptive-streaming event ids it prints the
     * enum name followed by the number, as in NAME(3). Any other id gives just the number.
     */
    private static String paramToString(VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID eventID, final int nEventParam) {
        Object param;
        switch (eventID) {
            case VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR:
                param = VOCommonPlayerListener.VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT.valueOf(nEventParam);
                break;
            case VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_WARNING:
                param = VOCommonPlayerListener.VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT.valueOf(nEventParam);
                break;
            case VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_INFO:
                param = VOCommonPlayerListener.VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT.valueOf(nEventParam);
                break;
            default:
                return String.valueOf(nEventParam);
        }
        return String.format(Locale.ROOT, "%s(%d)", param, nEventParam);
    }

    /**
     * Re-applies a pause remembered from before a background stop or overlay, once rendering has
     * started. Clearing the flag makes it apply once only.
     */
    public void pauseOnRender() {
        if (isInPausedState) {
            mController.pause();
            showController();
            isInPausedState = false;
        }
    }

    /**
     * The flag is set even when the panel is not shown because the player is not full screen, so
     * the binge panel is offered at most once per item.
     */
    void showBingeView(final BingeObject bingeObject) {
        if (!isBingeAlreadyShown && mBingeController != null) {
            isBingeAlreadyShown = true; // Prevents showing binge view twice
            if (isPlayerFullscreen() && !mBingeController.isShown()) {
                hideController();
                mBingeController.showBinge(bingeObject, getPlaybackCopy(), getRemainingTime(), isUserIdle(), sessionDataManager);
            }
        }
    }

    /**
     * Duration in milliseconds is converted to seconds and the position in seconds is subtracted.
     * For example, 3600000 ms with a position of 3500 gives 100.
     */
    private int getRemainingTime() {
        return (int) (TimeUnit.MILLISECONDS.toSeconds(getDuration()) - getPosition());
    }

    private boolean isPlayerFullscreen() {
        return mPlayerManager != null && mPlayerManager.isFullScreen();
    }


    /**
     * Called when the controller is attached. It first removes any earlier details overlay so that
     * repeated calls do not stack overlays, then builds a tablet or a phone variant.
     */
    @Override
    public void onControllerSet(View anchor) {
        if (mDetails != null) {
            ViewGroup parent = (ViewGroup) mDetails.getParent();
            if (parent != null) {
                parent.removeView(mDetails);
            }
        }
        RelativeLayout.LayoutParams detailsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Tablet: the details view lives in the host above the player controls. Its visibility
        // mirrors the media controller's, but it is forced to GONE outside full screen.
        if (mIsTablet) {
            detailsParams.addRule(RelativeLayout.ABOVE, R.id.player_controls);
            detailsParams.bottomMargin = (int) mOverlayDetailsBottomMargin;

            mController.setOnVisibilityChangeListener(new HlsMediaController.OnVisibilityChangeListener() {
                @Override
                public void onVisibilityChange(int visibility) {
                    if (!isPlayerFullscreen()) {
                        visibility = View.GONE;
                    }
                    if (mDetails != null) {
                        mDetails.setVisibility(visibility);
                    }
                }
            });

            mDetails = (ViewGroup) LayoutInflater.from(anchor.getContext()).inflate(R.layout.details_overlay, mParent, false);
            mDetails.setVisibility(View.GONE);
            mParent.addView(mDetails, detailsParams);

            // Scrolling the description keeps the controller from auto-hiding while the user
            // reads.
            NestedScrollView description = (NestedScrollView) mDetails.findViewById(R.id.scroll_description);
            description.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    mController.continueShowing();
                }
            });
        } else {
            // Phone: the details view follows the MSE scroller's visibility. In full screen the
            // status bar is hidden again each time, and showing or hiding animates the panel and
            // pauses or resumes playback.
            mMseScroller.setOnVisibilityChangeListener(new HlsMediaController.OnVisibilityChangeListener() {
                @Override
                public void onVisibilityChange(int visibility) {
                    if (!isPlayerFullscreen()) {
                        visibility = View.GONE;
                    } else if (mPlayerManager != null){
                        mPlayerManager.hideStatusBar();
                    }
                    showOrHideDetails(visibility);
                }
            });
            // The exit-button bar exists only when the cast toolbar exists. Before KitKat it gets
            // extra top padding.
            if (mToolbar != null) {
                exitButtonLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.exit_button, relativeParent, false);
                exitButtonLayout.setBackgroundColor(mContext.getResources().getColor(R.color.fullscreen_info_bar_bg_color));
                exitButtonLayout.setVisibility(View.GONE);
                exitButtonLayout.findViewById(R.id.exit_button).setOnClickListener(onClickListener);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) exitButtonLayout.getLayoutParams();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    exitButtonLayout.setPadding(0, (int) mContext.getResources().getDimension(R.dimen.full_screen_info_bar_padding), 0, 0);
                }
                // -1 is RelativeLayout.TRUE, which pins the bar to the top of relativeParent.
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                relativeParent.addView(exitButtonLayout, params);
            }
            mDetails = (ViewGroup) LayoutInflater.from(anchor.getContext()).inflate(R.layout.details_overlay, relativeParent, false);
            mDetails.setBackgroundColor(mContext.getResources().getColor(R.color.fullscreen_info_bar_bg_color));
            mDetails.setVisibility(View.GONE);
            // The details panel is anchored below the exit bar when that bar exists, otherwise
            // below the MSE bar.
            if (mToolbar != null) {
                detailsParams.addRule(RelativeLayout.BELOW, R.id.exit_button_layout);
            } else {
                detailsParams.addRule(RelativeLayout.BELOW, R.id.mse_bar);
            }
            relativeParent.addView(mDetails, detailsParams);
        }
    }

    /**
     * Showing the panel brings it to the front, slides it in and pauses seekable active playback.
     * Hiding it slides it out and resumes, unless playback was already paused before the panel
     * appeared. The exit bar shares the same animation.
     */
    private void showOrHideDetails(int visibility) {
        if (mDetails != null) {
            int animId;
            if (visibility == View.VISIBLE) {
                mDetails.getParent().bringChildToFront(mDetails);
                animId = R.anim.fragment_enter_from_right;
                if (isActive()) {
                    pauseOnOverlayViewShown();
                }
            } else {
                animId = R.anim.fragment_exit_to_right;
                resumeOnOverlayViewHidden();
            }
            Animation animation = AnimationUtils.loadAnimation(mDetails.getContext(), animId);
            mDetails.startAnimation(animation);
            mDetails.setVisibility(visibility);
            if (exitButtonLayout != null) {
                exitButtonLayout.startAnimation(animation);
                exitButtonLayout.setVisibility(visibility);
            }
        }
    }

    @Override
    public ViewGroup getDetailsOverlay() {
        return mDetails;
    }

    /**
     * Each start gets a fresh voSurfaceView. mSurfaceCreated is reset first so that the new
     * surface's creation callback posts the start runnable.
     */
    private void setupSurface() throws IllegalStateException {
        if (m_svMain != null) {
            throw new IllegalStateException("surface already created");
        } else {
            mSurfaceCreated = false;

            m_svMain = new voSurfaceView(mContext);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            playerParent.addView(m_svMain, 0, layoutParams);
            m_svMain.setTag("SURFACE");
            m_shMain = m_svMain.getHolder();
            m_shMain.addCallback(m_cbSurfaceHolder);
            m_shMain.setFormat(PixelFormat.RGBA_8888);
        }
    }

    /**
     * Removing the view releases its surface. The background colour fills the gap left behind, and
     * the callback is removed so that a late surface event cannot trigger a start.
     */
    private void uninitSurface() throws IllegalStateException {
        if (m_svMain != null) {
            playerParent.removeView(m_svMain);
            m_shMain.removeCallback(m_cbSurfaceHolder);
            relativeParent.setBackgroundColor(mContext.getResources().getColor(R.color.fullscreen_info_bar_bg_color));
            relativeParent.postInvalidate();
            m_svMain = null;
            m_shMain = null;
        } else {
            throw new IllegalStateException("surface not present");
        }
    }

    /**
     * The event listener must be installed before open, because the async open result and all
     * later playback events arrive through it. If installing fails, nothing is opened.
     */
    private void playVideo(String strPath)
    {
        VOOSMPType.VO_OSMP_RETURN_CODE nRet = m_sdkPlayer.setOnEventListener(m_listenerEvent);
        if (nRet != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            ItvLog.e(TAG, "setOnEventListener() failed with code " + nRet);
            return;
        }

        VOOSMPType.VO_OSMP_SRC_FORMAT nFormat = VOOSMPType.VO_OSMP_SRC_FORMAT.VO_OSMP_SRC_AUTO_DETECT;
        VOOSMPType.VO_OSMP_SRC_FLAG   nFlag   = VOOSMPType.VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC;
        VOOSMPOpenParam               oParam  = new VOOSMPOpenParam();

        int videoDec;
        int audioDec;

        videoDec = VOOSMPType.VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_SW.getValue();
        audioDec = VOOSMPType.VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_SW.getValue();

        // The software decoder setting selects software for both tracks. Otherwise API 16 and
        // later use hardware auto-selection for video and MediaCodec for audio, and older devices
        // use IOMX for video with software audio. The two values are OR-ed into one decoder mask.
        if (!ItvSession.getInstance().isSoftwareDecoderEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                videoDec = VOOSMPType.VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_HARDWARE_AUTO_SELECTED.getValue();
                audioDec = VOOSMPType.VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_MEDIACODEC.getValue();
            } else {
                videoDec = VOOSMPType.VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_IOMX.getValue();
                audioDec = VOOSMPType.VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_SW.getValue();
            }
        }

        oParam.setDecoderType(videoDec | audioDec);

        mController.resetControls();

        // DRM verification is set per open only when the CAS provider asks for it and a CAS server
        // is known. It depends on whether the item's default resource is encrypted.
        if (CasIdProvider.shouldInitDRMOnStart() && ItvEdgeManager.CAS_SERVER != null) {
            initDRM(currentlyPlayingObject.getDefaultPlayableResource().isEncrypted());
        }


        // The open is asynchronous. A return of ERR_NONE only means it was accepted, and success
        // or failure arrives later as an event. A synchronous failure goes to onError with code
        // -1, which is not in the recreate set.
        nRet = m_sdkPlayer.open(strPath, nFlag, nFormat, oParam);
        ItvLog.d(TAG, nRet.name());
        if (nRet == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE)
        {
            ItvLog.d(TAG, "MediaPlayer is Opened.");
        } else {
            onError(nRet.getValue(), 0, -1);
        }
    }

    /**
     * Creates a new SDK player and initialises it with the application context and the native
     * library directory. A successful init continues into setupParameters, and a failed init
     * reports through onError.
     */
    private void initPlayer()
    {
        android.util.Log.i("SamplePlayer", "Called initPlayer()");

        m_sdkPlayer = new VOCommonPlayerImpl();
        mStartRequested = false;

        String apkPath = CommonFunc.getUserNativeLibPath(mContext) + "/";

        ItvLog.d(TAG, "APK path:" + apkPath);

        VOOSMPType.VO_OSMP_PLAYER_ENGINE playerEngine = VOOSMPType.VO_OSMP_PLAYER_ENGINE.VO_OSMP_VOME2_PLAYER;

        android.util.Log.i("SamplePlayer", "Creating init object");

        VOOSMPInitParam initParam = new VOOSMPInitParam();
        initParam.setContext(mContext.getApplicationContext());
        initParam.setLibraryPath(apkPath);

        android.util.Log.i("SamplePlayer", "Calling init() on player");

        VOOSMPType.VO_OSMP_RETURN_CODE nRet = m_sdkPlayer.init(playerEngine, initParam);

        android.util.Log.i(TAG, String.format("init() completed with code (name: %s) (value: %d)", nRet.name(), nRet.getValue()));

        if (nRet == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE)
        {
            ItvLog.d(TAG, "MediaPlayer is initialized.");
            setupParameters();
        }
        else{
            android.util.Log.i(TAG, "Error on init() " + nRet.getValue());

            onError(nRet.getValue(), 0, -1);
        }
    }

    /**
     * An encrypted item passes the CAS server string as the verification string, and clear content
     * passes an empty string.
     */
    public void initDRM(boolean encrypted) {
        VOOSMPVerificationInfo verifyInfo = new VOOSMPVerificationInfo();
        verifyInfo.setDataFlag(1);
        verifyInfo.setVerificationString(encrypted ? ItvEdgeManager.CAS_SERVER : "");
        m_sdkPlayer.setDRMVerificationInfo(verifyInfo);
    }

    /**
     * Method to setup parameters on the player
     */
    private void setupParameters() {
        // Steps run in order. A failure to load the capability file is only logged, but a failure
        // in the DRM library, DRM path, licence content or pre-agreed licence step returns early,
        // so buffering times, preferred languages and the redirect configuration are then never
        // applied.
        ItvLog.i(TAG, "setting up parameters");

        int screenWidth = LayoutUtils.getMetrics().widthPixels;
        int screenHeight = LayoutUtils.getMetrics().heightPixels;

        //Set the device capability file path.
        String configFilePath = CommonFunc.getUserPath(mContext);
        String DeviceCapablityPath = configFilePath + "/cap.xml";

        //set device capability file
        VOOSMPType.VO_OSMP_RETURN_CODE nRet = m_sdkPlayer.setDeviceCapabilityByFile(DeviceCapablityPath);
        if (nRet != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE)
        {
            ItvLog.e(TAG, "Ignoring setDeviceCapabilityByFile() failed with code " + nRet);
        }

        //set the DRM library name
        String drmLibName = CasIdProvider.getDRMLibraryName();
        String drmApiName = CasIdProvider.getDRMLibraryAPIName();
        nRet = m_sdkPlayer.setDRMLibrary(drmLibName, drmApiName);

        if (nRet != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE)
        {
            ItvLog.e(TAG, String.format(Locale.US, "setDRMLibrary(%s, %s) failed with code %s", drmLibName,
                    drmApiName, nRet));
            return;
        }

        //set the DRM file path here
        String contentPath = CommonFunc.getUserPath(mContext);

        nRet = m_sdkPlayer.setDRMFilePath(contentPath);

        if (nRet != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE)
        {
            ItvLog.e(TAG, String.format(Locale.US, "setDRMFilePath(%s) failed with code %s", contentPath,
                    nRet));
            return;
        }

        /*
         * Here read the content of the license.
         */

        final int LIC_FILE_SIZE = 32768;
        // The licence asset is read in a single read into a 32768-byte buffer. If reading throws,
        // the failure is logged and setLicenseContent still runs with the buffer as it stands.
        final byte[] licData = new byte[LIC_FILE_SIZE];
        try (final InputStream licFile = mContext.getAssets().open("voVidDec.dat")) {
            int licDataLen = licFile.read(licData);
            ItvLog.d(TAG, "license file size: " + licDataLen);
        } catch (IOException e) {
            ItvLog.d(TAG, "Error reading voVidDec.dat file", e);
        }

        nRet = m_sdkPlayer.setLicenseContent(licData);
        if (nRet != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            ItvLog.e(TAG, "setLicenseContent() failed with code " + nRet);
            return;
        }

        // The pre-agreed licence string is the concatenation of two keys that getLicenseKey reads
        // from raw resources.
        if (mSetPreagreedLicense) {
            String sEncodeKey = getLicenseKey(R.drawable.mse_pull_64_64) + getLicenseKey(R.drawable.mse_pull_32_32);
            nRet = m_sdkPlayer.setPreAgreedLicense(sEncodeKey);

            if (nRet != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE)
            {
                ItvLog.e(TAG, String.format(Locale.US, "setPreAgreedLicense() failed with code %s", nRet));
                return;
            }
        }

        // Each buffering value from resources is applied only when it is positive, so a value of 0
        // leaves the SDK's own default in place.
        final int initialBufferingTimeInSeconds = mContext.getResources().getInteger(R.integer.initial_buffering);
        if (initialBufferingTimeInSeconds > 0) {
            m_sdkPlayer.setInitialBufferingTime(initialBufferingTimeInSeconds);
        }

        final int playbackBufferingTimeInSeconds = mContext.getResources().getInteger(R.integer.playback_buffering);
        if (playbackBufferingTimeInSeconds > 0) {
            m_sdkPlayer.setPlaybackBufferingTime(playbackBufferingTimeInSeconds);
        }

        final int maxBufferingTime = mContext.getResources().getInteger(R.integer.max_buffering);
        if (maxBufferingTime > 0) {
            ItvLog.d(TAG, "Set setMaxBufferingTime: " + maxBufferingTime);
            m_sdkPlayer.setMaxBufferingTime(maxBufferingTime);
        }

        // Session language preferences are passed as arrays, and a null array skips that call.
        final String[] prefAudio = sessionDataManager.getPreferredAudio();
        final String[] prefSubtitles = sessionDataManager.getPreferredSubtitles();
        if (prefAudio != null) {
            m_sdkPlayer.setPreferredAudioLanguage(prefAudio);
        }
        if (prefSubtitles != null) {
            m_sdkPlayer.setPreferredSubtitleLanguage(prefSubtitles);
        }

        m_sdkPlayer.addConfiguration(HTTP302REDIRECT_CONFIG_STRING);
    }

    @Nullable
    public String getPlayerVersion() {
        // Null when no SDK player exists, for example before the first start or after
        // destroyPlayer.
        return m_sdkPlayer == null ? null : m_sdkPlayer.getVersion(VOOSMPType.VO_OSMP_MODULE_TYPE.VO_OSMP_MODULE_TYPE_SDK);
    }

    @Nullable
    public String getDrmVersion() {
        return m_sdkPlayer == null ? null : m_sdkPlayer.getVersion(VOOSMPType.VO_OSMP_MODULE_TYPE.VO_OSMP_MODULE_TYPE_DRM_VENDOR_A);
    }

    private void setPlayerView(SurfaceView surfaceview) {
        if (m_sdkPlayer != null) {
            m_sdkPlayer.setView(surfaceview);
        }
    }

    /**
     * Stops the SDK playback first, with appActive false and appHide true, which notifies the
     * PlayerManager and releases the tracked stream. Code 99990, which the event handler passes
     * for one event, makes the player retry the same item with the software decoder, provided that
     * decoder is off and not user-configurable. Otherwise the listener gets the error.
     */
    public void onError(int what, int extra, int code) {
        ItvLog.e(TAG, "Error message, what is " + what + " extra is " + extra);
        stopVideo(false, true);
        if (code == 99990 && !ItvSession.getInstance().isSoftwareDecoderEnabled() && !enableDecoderPreferenceSetting) {
            ItvSession.getInstance().setSoftwareDecoderEnabled(true, true);
            // The open-success event of the retry posts a new play-time chain. stopVideo leaves
            // this message queued, so it is removed here to keep a single chain.
            mTrackingHandler.removeMessages(TrackingHandler.MSG_PLAY_TIME);
            initItvObject(getPlaybackCopy(), playableResource);
        } else if (mListener != null) {
            // Recorded only when a listener exists. The next surfaceCreated run reads and clears
            // it.
            isLastErrorRequiringRecreationOfPlayer = ERRORS_REQUIRING_RECREATE_ON_PLAYER.contains(code);
            mListener.onError(pullPlayable(), playableResource, mMode, code);
        }
    }

    @Override
    public void setFullScreenManager(PlayerManager manager) {
        mPlayerManager = manager;
    }

    /**
     * The binge controller needs the listener as well, so that it can start the next episode
     * itself.
     */
    @Override
    public void setPlayerListener(PlayerListener listener) {
        mListener = listener;
        if (mBingeController != null) {
            mBingeController.setPlayer(this, listener);
        }
    }

    /**
     * Restarts a paused SDK player, keeps the screen on and restarts bookmark and watched-status
     * tracking. It then reports onStartPlayback with a snapshot of the current item.
     */
    @Override
    public void resume() {
        show();

        if (m_sdkPlayer != null) {
            m_sdkPlayer.start();
            relativeParent.setKeepScreenOn(true);

            m_bPaused = false;
            startBookmarkTracking();
            mController.startWatchedStatusTracking();
            showController();
        }

        ItvPlayableObject objectToStart = pullPlayable();
        if (objectToStart != null) {
            mListener.onStartPlayback(objectToStart, mMode);
        }
    }

    @Override
    @Nullable
    public ItvPlayableObject pullPlayable() {
        if (currentlyPlayingObject != null) {
            ItvPlayableObject playable = new ItvPlayableObject(currentlyPlayingObject);
            if (mMode != PlayMode.LIVE) {
                playable.setPosition(getPosition());
                if (playable.getPosition() == 0) {
                    int bookmarkPosition = mTrackingHandler.getBookmarkPosition();
                    if (bookmarkPosition > 0) playable.setPosition(bookmarkPosition);
                }
            }
            playable.stopPlayback();
            return playable;
        }
        return null;
    }

    @Override
    public boolean setItvObject(Playable playable, PlayableResource resource, boolean appActive) {
        if (!super.setItvObject(playable, resource, appActive)) return false;
        isBingeAlreadyShown = false;
        ItvPlayableObject objToStop = pullPlayable();
        if (mListener != null && objToStop != null) {
            stop(objToStop, null, false, true, appActive, false);
        }
        return initItvObject(playable, resource);
    }

    /**
     * Prepares a start without touching the SDK player. It stores the URL, picks the PlayMode,
     * computes m_nInitPos and adds a new surface. Playback itself begins in the surfaceCreated
     * runnable. A null resource leaves the path null, and a null playable returns false after the
     * path is reset.
     */
    private boolean initItvObject(Playable playableObject, final PlayableResource resource) {

        m_strVideoPath = resource != null ? resource.getPlaybackUrl() : null;
        m_bPaused = false;

        ItvLog.p(TAG, m_strVideoPath);
        ItvLog.d(TAG, "setItvObject() content is encrypted " + (resource != null ? resource.isEncrypted() : "resource is null"));

        if (playableObject == null) {
            return false;
        }

        hideMseScroller();
        m_nInitPos = playableObject.getPosition();
        switch (playableObject.getType()) {
            case ASSET:
                mMode = PlayMode.VOD;
                break;
            case TV_SCHEDULE:
                TvProgram program = (TvProgram) playableObject;
                if (program.isCurrentlyRunning()) {
                    long startTime = program.getStartDateTime();
                    // A running programme's offset is reduced by the seconds elapsed since its
                    // start. For example, a position of 0 and a start 600 s ago give -600, and the
                    // negative value makes render start seek to the object's position instead of
                    // seeking on open.
                    m_nInitPos += (int) -(System.currentTimeMillis() - startTime) / 1000;
                    mMode = PlayMode.RESTART_TV;
                } else {
                    mMode = PlayMode.CUTV;
                }
                break;
            case TV_CHANNEL:
                mMode = PlayMode.LIVE;
                break;
            case RECORDING:
                program = (TvProgram) playableObject;
                if (program.isCurrentlyRunning()) {
                    long startTime = program.getStartDateTime();
                    m_nInitPos += (int) -(System.currentTimeMillis() - startTime) / 1000;
                }
                mMode = PlayMode.RECORDING;
                break;
            case TRAILER:
                mMode = PlayMode.TRAILER;
                break;
            default:
                break;
        }

        ItvLog.d(TAG, "Starting " + m_strVideoPath + " from " + m_nInitPos);

        // If a surface still exists, setupSurface throws, the exception is only logged, and the
        // request waits for the next surface-created callback.
        show();
        playableRequested = playableObject;
        mStartRequested = true;
        try {
            setupSurface();
        } catch (IllegalStateException e) {
            ItvLog.w(TAG, e.toString());
        }
        return true;
    }

    /**
     * A TvProgram gives wall-clock time, computed as the programme start plus the position in
     * milliseconds; for example, start T with position 120 gives T+120000. Channels give the
     * current time, and any other item returns getPosition() unchanged.
     */
    public long getCurrentPlaybackTimeMillis() {
        Playable playableObj = getPlaybackCopy();
        if (playableObj instanceof TvProgram) {
            return ((TvProgram) playableObj).getStartDateTime() + getPosition() * 1000L;
        } else if (playableObj instanceof TvChannel) {
            return System.currentTimeMillis();
        } else if (playableObj != null && playableObj.getType() == ItvObjectType.TV_CHANNEL) {
            return System.currentTimeMillis();
        } else {
            return getPosition();
        }
    }

    /**
     * stop() clears isInPausedState, so the paused state is captured first and restored
     * afterwards. pauseOnRender can then re-pause the item when it is restarted.
     */
    public void stopForGoingInBackground() {
        boolean playerPaused = isPaused();
        stop(false);
        isInPausedState = playerPaused;
    }

    /**
     * Passes appActive false, so stop also calls setItvObject(null, null, true) and appHide false,
     * so stopVideo does not notify the PlayerManager.
     */
    @Override
    public void stop(boolean userInitiated) {
        CommonInfo object = getPlaybackCopy();
        stop(pullPlayable(), object, userInitiated, false, true, false);
    }

    @Override
    public boolean isPaused() {
        return m_sdkPlayer != null && m_bPaused;
    }

    /**
     * Stopped means no surface is attached, which uninitSurface guarantees after every stopVideo.
     */
    private boolean isStopped() {
        return m_svMain == null;
    }

    /**
     * Only seekable modes pause. The prior paused state is saved so that resumeOnOverlayViewHidden
     * does not resume playback the user had paused.
     */
    public void pauseOnOverlayViewShown() {
        if (isSeekable()) {
            isInPausedState = isPaused();
            mController.pause();
        }
    }

    public void resumeOnOverlayViewHidden() {
        if (!isInPausedState) {
            mController.resume();
        }
        isInPausedState = false;
    }

    /**
     * Runs once per pause, guarded by m_bPaused. It saves the bookmark and notifies the listener,
     * then pauses the SDK only when the CAS provider reports it playing, and marks m_bPaused only
     * if that pause succeeded. Bookmark ticking stops and the spinner is hidden.
     */
    @Override
    public void pause() {
        if (!m_bPaused) {
            mController.stopWatchedStatusTracking();

            ItvPlayableObject stoppedPlayable = pullPlayable();
            if (stoppedPlayable != null && currentlyPlayingObject != null && mListener != null) {
                setBookmark(stoppedPlayable, currentlyPlayingObject);
                relativeParent.setKeepScreenOn(false);
                mListener.onPause(stoppedPlayable, mMode);
            }
            if (m_sdkPlayer != null && CasIdProvider.isPlayerPlaying(m_sdkPlayer)) {
                if (m_sdkPlayer.pause() == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                    m_bPaused = true;
                }
            }

            stopBookmarkTracking();

            hideBuffering();
        }
    }

    @Override
    public void hide() {
        relativeParent.setVisibility(View.GONE);
    }

    @Override
    public void hideController() {
        mController.hide();
        hideMseScroller();
    }

    @Override
    public void showController() {
        // && binds before ||. If the binge panel or the controller is already shown, only the time
        // display restarts. Otherwise the controller appears and the scroller is hidden.
        if (mBingeController != null && mBingeController.isShown() || mController.isShown()) {
            mController.resumeTimeUpdate();
        } else {
            mController.show();
            hideMseScroller();
        }
    }

    @Override
    public void start() {
        resume();
    }

    @Override
    public void show() {
        relativeParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void stop() {
        stop(false);
    }

    /**
     * No bookmark is written while a remembered pause is pending, or when nothing played and the
     * position is 0 or below. Otherwise the PlayerManager receives src with dst's stored position,
     * and dst then takes src's position.
     */
    private void setBookmark(Playable src, Playable dst) {
        if (src == null || dst == null) return;
        if (isInPausedState) return;
        if (isStopped() && src.getPosition() <= 0) return;
        // Only the object types at these ItvObjectType ordinals are bookmarked.
        switch (dst.getType().ordinal()) {
            case 5:
            case 6:
            case 12:
                mPlayerManager.setBookmark(src, dst.getPosition());
                dst.setPosition(src.getPosition());
                break;
        }
    }

    /**
     * Order matters. The duration is read while the SDK player still exists, the bookmark is saved
     * before currentlyPlayingObject is cleared, and the listener hears onStop before stopVideo
     * closes the SDK player. A null objectToStart defaults to the stopped item. removeMessages(0)
     * cancels the play-time tick.
     */
    void stop(final PlayableCopy stoppedPlayable, CommonInfo objectToStart, boolean userInitiated, boolean appActive, boolean appHide, boolean appInBackground) {
        int streamDuration = (int) TimeUnit.MILLISECONDS.toSeconds(getDuration());

        mController.stopWatchedStatusTracking();
        isInPausedState = false;

        mTrackingHandler.removeMessages(0);

        setBookmark(stoppedPlayable, currentlyPlayingObject);

        hideController();
        currentlyPlayingObject = null;
        if (!appActive) {
            setItvObject(null, null, true);
        }
        hide();

        if (mListener != null && stoppedPlayable != null) {
            if (objectToStart == null) {
                objectToStart = stoppedPlayable;
            }

            mListener.onStop(stoppedPlayable, objectToStart, mMode, userInitiated, appActive, appInBackground, streamDuration);
        }

        if (m_sdkPlayer != null) {
            stopVideo(appActive, appHide);
        }
    }

    /**
     * Resets pause and render flags and stops bookmark ticking, then hides the binge panel. With
     * appHide it notifies the PlayerManager, and otherwise it counts one more consecutive item
     * toward the autoplay limit. The SDK player is stopped, closed and detached but not destroyed,
     * so the next start reuses it. Any exception is logged.
     */
    private void stopVideo(boolean appActive, boolean appHide) {
        m_bPaused = false;

        mIsRenderStarted = false;

        stopBookmarkTracking();

        if (m_sdkPlayer != null) {
            try {
                if (mBingeController != null) mBingeController.hide(false);

                if (appHide) {
                    mPlayerManager.onStoppingPlayback();
                } else if (sessionDataManager.getBingeAutoplayEpisodesCount() != -1) {
                    consecutiveContentCount++;
                }

                m_sdkPlayer.stop();
                m_sdkPlayer.close();
                m_sdkPlayer.setOnEventListener(null);
                uninitPlayer();
                // The stream is released when the app is not active, or when the resource is a PRM
                // source whose concurrency was checked.
                if (!appActive || playableResource instanceof PRMManager.PRMContentSource &&
                        ((PRMManager.PRMContentSource)playableResource).isConcurrencyChecked) {
                    TrackingDataManager.getInstance().releaseStream();
                }
            } catch (final Exception e) {
                ItvLog.e(TAG, "Error stopping video", e);
            }
            ItvLog.d(TAG, "MediaPlayer stopped.");
        }
    }

    /**
     * Besides resetting subtitle and language state, this clears the info provider's playing item
     * and removes the surface, so the next start needs a fresh surface-created callback.
     */
    private void uninitPlayer() {
        if(m_sdkPlayer != null) {
            isPrefLanguageSelectionPassed = false;
            // Cycle subtitles on, then off.
            setSubsEnabled(true);
            setSubsEnabled(false);
            isSubsEnabled = false;
            sessionDataManager.getInfoProvider().setCurrentlyPlaying(null);
            try {
                uninitSurface();
            } catch (IllegalStateException e) {
                ItvLog.w(TAG, e.toString());
            }
            ItvLog.d(TAG, "MediaPlayer released.");
        }
    }

    @Override
    public TrackingDataManager.TrackingInfoProvider getTrackingProvider() {
        return mProvider;
    }

    /**
     * Any open stream-selection panel is closed first. Leaving full screen also hides the MSE
     * scroller.
     */
    @Override
    public void goFullScreen(boolean isFullScreen) throws InstantiationException {
        mController.hideStreamSelection();
        if (isFullScreen) {
            mController.goFullScreen();
        } else {
            mController.restoreSize();
            hideMseScroller();
        }
    }

    @Override
    public boolean isSeekable() {
        // Every mode except LIVE is seekable. This gates overlay pausing and the controller's seek
        // features.
        return mMode != PlayMode.LIVE;
    }

    RelativeLayout getParent() {
        return mParent;
    }

    PlayerManager getPlayerManager() {
        return mPlayerManager;
    }

    /**
     * The position in seconds is scaled to milliseconds before adding the step. For example, at
     * 590 s with a duration of 600000 ms, min(620000, 600000) seeks to 600000.
     */
    @Override
    public void ff() {
        if (m_sdkPlayer != null) {
            int pos = getPosition() * 1000;
            int duration = getDuration();
            goTo(Math.min(pos + TRICKPLAY_INTERVAL, duration));
        }
    }

    @Override
    public void rew() {
        if (m_sdkPlayer != null) {
            int pos = getPosition() * 1000;
            goTo(Math.max(pos - TRICKPLAY_INTERVAL, 0));
        }
    }

    /**
     * In LIVE or RESTART_TV mode with a TvProgram, the duration is the programme's length in
     * seconds converted to milliseconds. Otherwise it comes from the stream.
     */
    int getDuration() {
        if (isLiveOrRestartStreamProgram()) {
            return (int) TimeUnit.SECONDS.toMillis(((TvProgram) videoDetails).getDuration());
        } else {
            return getRealStreamDuration();
        }
    }

    /**
     * The seekable window is max minus min position. For example, min 1000 and max 61000 give
     * 60000 ms. A window of 0 or less falls back to the SDK's own duration.
     */
    int getRealStreamDuration() {
        if (m_sdkPlayer != null) {
            long min = m_sdkPlayer.getMinPosition();
            long max = m_sdkPlayer.getMaxPosition();
            int duration = (int) (max - min);
            if (duration <= 0) {
                duration = (int) m_sdkPlayer.getDuration();
            }
            return duration;
        } else {
            return 0;
        }
    }

    private boolean isLiveOrRestartStreamProgram() {
        return (mMode == PlayMode.LIVE || mMode == PlayMode.RESTART_TV) && videoDetails instanceof TvProgram;
    }

    private boolean isLiveStreamProgram() {
        return mMode == PlayMode.LIVE && videoDetails instanceof TvProgram;
    }

    /**
     * For a live programme, this is the milliseconds elapsed since the programme start. Otherwise
     * it is the SDK position relative to the window start; for example, 125500 - 500 = 125000 ms
     * gives 125. The result is always whole seconds.
     */
    @Override
    public int getPosition() {
        long position;
        if (isLiveStreamProgram()) {
            position = getLiveProgress();
        } else {
            if (m_sdkPlayer != null) {
                position = m_sdkPlayer.getPosition();
                long minPos = m_sdkPlayer.getMinPosition();
                ItvLog.d(TAG, "reported position " + (position - minPos));
                position -= minPos;
            } else {
                position = 0;
            }
        }
        ItvLog.d(TAG, "position " + position);
        return (int) TimeUnit.MILLISECONDS.toSeconds(position);
    }

    private long getLiveProgress() {
        return System.currentTimeMillis() - ((TvProgram) videoDetails).getStartDateTime();
    }

    /**
     * Milliseconds elapsed since programme start for live or restart programmes, otherwise 0.
     */
    public int getBufferedPosition() {
        return isLiveOrRestartStreamProgram() ? (int) getLiveProgress() : 0;
    }

    /**
     * && binds before ||, so a pending start request alone makes the player active.
     */
    @Override
    public boolean isActive() {
        return mStartRequested || m_sdkPlayer != null && (getPlaybackCopy() != null || currentlyPlayingObject != null);
    }

    void goTo(int position) {
        goTo(position, false);
    }

    /**
     * ms is relative to the window start, so the SDK minimum is added before seeking. For example,
     * at 100 s with a target of 130000, forward is true, award is 30 and the SDK seeks to
     * min+130000. A silent seek skips the onSeek report. Nothing happens unless the item allows
     * trickplay.
     */
    private void goTo(int ms, boolean silent) {
        ItvLog.d(TAG, "go to " + ms);
        if (m_sdkPlayer != null) {
            if (currentlyPlayingObject != null && currentlyPlayingObject.isTrickplayAllowed()) {
                PlayableCopy stoppedPlayable = pullPlayable();
                if (stoppedPlayable == null) return;
                int currPosition = stoppedPlayable.getPosition() * 1000;
                boolean forward = currPosition < ms;
                int award = Math.abs(currPosition - ms) / 1000;
                ItvLog.d(TAG, "seek difference " + award + " forward " + forward);
                ItvLog.d(TAG, "seeking to " + ms);

                int min = (int) m_sdkPlayer.getMinPosition();
                m_sdkPlayer.setPosition(min + ms);
                if (!silent) {
                    stoppedPlayable.setPosition(ms / 1000);
                    mListener.onSeek(stoppedPlayable, mMode, forward, award);
                }
                mController.stopTimeUpdate();
            }
        }
    }

    /**
     * Tints the spinner with the accent colour and looks up the curtain view that hides video
     * until the start position is reached.
     */
    private void initBufferingView() {
        mBufferingView = (ProgressBar) relativeParent.findViewById(R.id.buffering_view);
        mBufferingView.getIndeterminateDrawable().setColorFilter(mContext.getResources().getColor(R.color.accent), PorterDuff.Mode.MULTIPLY);
        curtain = relativeParent.findViewById(R.id.curtain);
    }

    private void showBuffering() {
        mBufferingView.setVisibility(View.VISIBLE);
    }

    private void hideBuffering() {
        mBufferingView.setVisibility(View.GONE);
    }

    /**
     * Revealing the video also restarts bookmark ticking from the now-correct position.
     */
    private void curtainUp() {
        curtain.setVisibility(View.INVISIBLE);
        startBookmarkTracking();
    }

    /**
     * Any pending tick is removed first so that only one chain runs. The chain is seeded with the
     * real position and then advances 5 s every 5000 ms.
     */
    private void startBookmarkTracking() {
        mTrackingHandler.removeMessages(TrackingHandler.MSG_TRACK_POSITION);

        if (isActive() && !isPaused()) {
            mTrackingHandler.setBookmarkPosition(getPosition());
            mTrackingHandler.sendEmptyMessageDelayed(TrackingHandler.MSG_TRACK_POSITION, TrackingHandler.TICK_PERIOD);
        }
    }

    private void stopBookmarkTracking() {
        mTrackingHandler.removeMessages(TrackingHandler.MSG_TRACK_POSITION);
    }

    private void curtainDown() {
        curtain.setVisibility(View.VISIBLE);
    }

    /**
     * Destroying the SDK player is the only path that sets m_sdkPlayer to null, so the next start
     * calls initPlayer again.
     */
    private void destroyPlayer() {
        if (m_sdkPlayer != null) {
            ItvLog.d(TAG, "destroyPlayer()");
            m_sdkPlayer.destroy();
            m_sdkPlayer = null;
        }
    }

    /**
     * Removes every child of the host, including the binge and tablet details views, and drops the
     * context. The instance is not meant to play again after this.
     */
    @Override
    public void cleanup() {
        destroyPlayer();
        if (mParent != null) {
            mParent.removeAllViews();
            mParent = null;
        }
        mContext = null;
    }

    /**
     * A negative count becomes an empty array. A track without properties is labelled with the
     * audio string and a 1-based number, and otherwise property value 1 is the label.
     */
    @NonNull
    private Track[] getAudioTracks() {
        int count = m_sdkPlayer != null ? m_sdkPlayer.getAudioCount() : 0;
        if (count < 0) count = 0;
        Track[] tracks = new Track[count];
        for (int i = 0; i < count; i++) {
            VOCommonPlayerAssetSelection.VOOSMPAssetProperty property = m_sdkPlayer.getAudioProperty(i);
            String lang;
            if (property.getPropertyCount() == 0) {
                lang = mContext.getString(R.string.audio) + Integer.toString(i + 1);
            } else {
                lang = (String) property.getValue(1);
            }
            tracks[i] = new Track(lang, -1, (byte) -1);
        }
        return tracks;
    }

    /**
     * The chosen track is found by equality in a freshly built track list. The SDK selection
     * changes only when it differs from the playing audio index, and commitSelection applies it.
     */
    void setAudioStream(Track track) {
        if (m_sdkPlayer != null) {
            VOCommonPlayerAssetSelection.VOOSMPAssetIndex index = m_sdkPlayer.getPlayingAsset();
            int selected = getAudioIndex(track);
            if (index.getAudioIndex() != selected) {
                m_sdkPlayer.selectAudio(selected);
                m_sdkPlayer.commitSelection();
            }
            mController.hideStreamSelection();
        }
    }

    private int getAudioIndex(Track track) {
        return Arrays.asList(getAudioTracks()).indexOf(track);
    }

    /**
     * The audio menu is offered only when there is more than one track.
     */
    void setAudioStreamsInController() {
        if (m_sdkPlayer != null) {
            VOCommonPlayerAssetSelection.VOOSMPAssetIndex index = m_sdkPlayer.getPlayingAsset();
            if (index != null) {
                Track[] tracks = getAudioTracks();
                if (tracks.length > 1) {
                    mController.addStreams(isSubsEnabled, R.string.audio, 2, index.getAudioIndex(), tracks);
                }
            }
        }
    }

    /**
     * Fallback label is the subtitles string plus a 1-based number. Returns null when no SDK
     * player exists.
     */
    private String getTextTrackKey(int i) {
        String lang = null;
        if (m_sdkPlayer != null) {
            VOCommonPlayerAssetSelection.VOOSMPAssetProperty property = m_sdkPlayer.getSubtitleProperty(i);
            if (property.getPropertyCount() == 0) {
                lang = mContext.getString(R.string.subtitles) + Integer.toString(i + 1);
            } else {
                lang = (String)
                        property.getValue(1);
            }
        }
        return lang;
    }

    /**
     * Fallback label is the audio string followed by i. It is used to match the playing audio
     * track against the preferred language.
     */
    private String getAudioKey(int i) {
        String lang = null;
        if (m_sdkPlayer != null) {
            VOCommonPlayerAssetSelection.VOOSMPAssetProperty property = m_sdkPlayer.getAudioProperty(i);
            if (property.getPropertyCount() == 0) {
                lang = mContext.getString(R.string.audio) + Integer.toString(i);
            } else {
                lang = (String) property.getValue(1);
            }
        }
        return lang;
    }

    /**
     * An Off entry is prepended, so menu slot k+1 is SDK subtitle k. With no subtitles the array
     * is empty and no Off entry is offered.
     */
    @NonNull
    private Track[] getTextTracks() {
        if (m_sdkPlayer != null) {
            int textCount = m_sdkPlayer.getSubtitleCount();
            if (textCount <= 0) {
                return new Track[0];
            }

            Track[] tracks = new Track[textCount + 1];
            tracks[0] = new Track(mContext.getString(R.string.off), R.string.off, (byte) 0);

            for (int i = 0; i < textCount; ++i) {
                String lang = getTextTrackKey(i);
                tracks[i + 1] = new Track(lang, -1, (byte) -1);
            }

            return tracks;
        }
        return new Track[0];
    }

    /**
     * The SDK subtitle index is shifted by one to skip the Off slot in the menu.
     */
    void setSubtitleStreamsInController() {
        if (m_sdkPlayer != null) {
            VOCommonPlayerAssetSelection.VOOSMPAssetIndex index = m_sdkPlayer.getPlayingAsset();
            if (index != null) {
                Track[] tracks = getTextTracks();
                if (tracks.length > 0) {
                    mController.addStreams(isSubsEnabled, R.string.subtitles, 0, index.getSubtitleIndex() + 1, tracks);
                }
            }
        }
    }

    private int getTextTrackIndex(Track track) {
        return Arrays.asList(getTextTracks()).indexOf(track);
    }

    /**
     * No null check here, so every caller checks m_sdkPlayer first.
     */
    private void setSubsEnabled(boolean enabled){
        ItvLog.d(TAG, "setSubsEnabled(): " + enabled);
        m_sdkPlayer.enableSubtitle(enabled);
        isSubsEnabled = enabled;
    }

    /**
     * A selected index of 0 or below covers both Off and a track not found, and turns subtitles
     * off. Otherwise the index is shifted to the SDK index. For example, with [Off, en, cc1],
     * choosing cc1 gives 2, so SDK index 1 is selected and the CC preference is saved as true.
     */
    void setSubtitlesStream(Track track) {
        if (m_sdkPlayer != null) {
            int selected = getTextTrackIndex(track);
            if (selected <= 0) {
                setSubsEnabled(false);  // 0 means "CC Off" for streams
                saveCCEnabled(false);
            } else {
                selected--;
                setSubsEnabled(true);
                saveCCEnabled(isCC(track));
                if (m_sdkPlayer.getPlayingAsset().getSubtitleIndex() != selected) {
                    m_sdkPlayer.selectSubtitle(selected);
                    m_sdkPlayer.commitSelection();
                }
            }
            mController.hideStreamSelection();
        }
    }

    /**
     * Case-insensitive check for a language code that starts with cc.
     */
    private boolean isCC(final Track track) {
        return track != null && track.getLangCode() != null && track.getLangCode().toLowerCase(Locale.US).startsWith("cc");
    }

    /**
     * Returns false when the list holds only Off or only CC tracks.
     */
    private boolean hasNonCC(Track[] tracks) {
        for (int i = 1 ; i < tracks.length ; i++) { // Start with index 1 to skip "Off" track
            if (!isCC(tracks[i])) return true;
        }
        return false;
    }

    /**
     * A new details object can change the mode checks, so the restart/live button and the seek bar
     * state are refreshed at once.
     */
    public void setDetailsObject(CommonInfo details) {
        videoDetails = details;
        showOrHideToggleRestartLiveBtn();
        enableOrDisableSeekbar();
    }

    /**
     * The context must be a SharedMain, or this cast throws.
     */
    private void addCastButton() {
        ((SharedMain)mContext).addCastButton(mToolbar.getMenu(), new ThemedMediaRouteDialogFactory(null, null));
    }

    public boolean isMseScrollerShown() {
        return mMseScroller != null && mMseScroller.isShown();
    }

    public void hideMseScroller() {
        if (isMseScrollerShown()) {
            mMseScroller.hide();
        }
    }

    /**
     * Shown only in full screen, after hiding the controller. The device list holds push-capable
     * devices when StbManager exists, and is empty otherwise. The exit bar is shown even when the
     * scroller is not. An InstantiationException is swallowed.
     */
    public void showMseScroller() {
        try {
            if (mMseScroller != null && !mMseScroller.isShown() && mPlayerManager != null && mPlayerManager.isFullScreen()) {
                if (mController.isShown()) {
                    hideController();
                }

                List<ItvScreenDevice> list = ItvFusionApp.isInstantiated(StbManager.class) ? ItvFusionApp.getInstance(StbManager.class).getDevicesWithCapability(ItvScreenDevice.ItvScreenCapability.PUSH) : new ArrayList<ItvScreenDevice>();
                mMseScroller.show(list);
            }
            if (exitButtonLayout != null) {
                exitButtonLayout.setVisibility(View.VISIBLE);
            }
        } catch (InstantiationException e) { }
    }

    /**
     * Called from track-info events until isPrefLanguageSelectionPassed is set. A saved CC
     * preference enables subtitles when any CC track exists. Otherwise subtitles turn on only when
     * non-CC tracks exist and the playing audio is not the preferred language.
     */
    private void enablePreferredTextTrack() {
        final Track[] textTracks = getTextTracks();

        if (textTracks.length == 0) {
            return;
        }

        final String[] preferredAudio = sessionDataManager.getPreferredAudio();

        final Track[] audioTracks = getAudioTracks();

        final VOCommonPlayerAssetSelection.VOOSMPAssetIndex index = m_sdkPlayer.getPlayingAsset();

        // This only enables subtitle output. It does not select the CC track.
        if (isCcEnabledSharedPreferences) {
            for (Track track : textTracks) {
                if (isCC(track)) {
                    setSubsEnabled(true);
                    isPrefLanguageSelectionPassed = true;
                    break;
                }
            }
        }

        // If CC was not enabled above, enable subtitles based on the preferred setting.
        if (!isPrefLanguageSelectionPassed) {
            // Returning without setting the flag lets a later track event retry once the audio
            // information is available.
            if (audioTracks.length == 0 || index == null || index.getAudioIndex() <= -1) {
                return;
            }
            isPrefLanguageSelectionPassed = true;
            if (hasNonCC(textTracks)) {
                // If preferred language is not selected, Enable Subtitles.
                final String audioLang = getAudioKey(index.getAudioIndex());
                final boolean enable = !isPreferredLanguageSelected(audioLang, preferredAudio);
                setSubsEnabled(enable);
            } else {
                setSubsEnabled(false);
            }
        }
    }

    /**
     * Only the first preferred entry is compared, on the language part before any hyphen. For
     * example, a preference of en and a label of en-US match, so subtitles stay off, while fr
     * would turn them on. An empty preference list or an empty language gives false.
     */
    private static boolean isPreferredLanguageSelected(String selectedLang, String[] preferredLang) {
        if (preferredLang != null && preferredLang.length != 0) {
            String sLang = selectedLang.split("-")[0];
            Locale prefLocale = new Locale(preferredLang[0]);
            return !prefLocale.getLanguage().isEmpty() && prefLocale.getLanguage().equals(new Locale(sLang).getLanguage());
        }
        return false;
    }

    /**
     * Updates the cached flag immediately. apply() writes the preference asynchronously.
     */
    private void saveCCEnabled(boolean enabled) {
        isCcEnabledSharedPreferences = enabled;
        mPrefs.edit().putBoolean(CC_ENABLED_KEY, enabled).apply();
    }

    /**
     * Reads a key string from a raw resource through LayoutUtils. A null result becomes an empty
     * string, otherwise it is trimmed.
     */
    private String getLicenseKey(int resId) {
        String decodeKey = LayoutUtils.getFromStream(mContext, mContext.getResources().openRawResource(resId), 31);
        return decodeKey == null ? "" : decodeKey.trim();
    }

    /**
     * Null when binge is disabled. Otherwise the next-episode lookup honours the parental lock
     * state.
     */
    @Nullable
    Promise<BingeObject> getBingePromise() {
        if (mBingeController != null) {
            return mEdgeManager.createBingePromise(getPlaybackCopy(), mParentalManager.isLocked());
        } else {
            return null;
        }
    }

    Activity getActivity() {
        return (Activity) mContext;
    }

    /**
     * Any user interaction resets both the idle clock and the autoplay episode counter.
     */
    @Override
    public void setUserActive() {
        ItvLog.d(TAG, "setUserActive()");

        lastUserActivityTime = System.currentTimeMillis();
        consecutiveContentCount = 0;
    }

    /**
     * Either limit set to -1 is disabled. For example, a limit of 3 episodes with the count at 3
     * means idle, and a limit of 7200 s with the last activity 7201 s ago also means idle.
     */
    @Override
    public boolean isUserIdle() {
        int maxContentCount = sessionDataManager.getBingeAutoplayEpisodesCount();
        long maxIdleTimeSeconds = sessionDataManager.getBingeAutoplayTimeLimitSeconds();

        return (maxContentCount != -1 && consecutiveContentCount >= maxContentCount) ||
                (maxIdleTimeSeconds != -1 && (lastUserActivityTime + TimeUnit.SECONDS.toMillis(maxIdleTimeSeconds)) < System.currentTimeMillis());
    }

    /**
     * From LIVE, this restarts the current programme with -1 as the position. From RESTART_TV, it
     * returns to the programme's channel at position 0. Other modes do nothing.
     */
    public void toggleLiveRestart() {
        if (mListener == null) return;

        if (mMode == PlayMode.LIVE && videoDetails != null) {
            mListener.startPlayback(videoDetails, -1, true, true);
        } else if (mMode == PlayMode.RESTART_TV && videoDetails instanceof TvProgram) {
            mListener.startPlayback(((TvProgram) videoDetails).getChannel(), 0, true, false);
        }
    }

    /**
     * In RESTART_TV mode, the button shows the live icon. For a TvProgram, it shows the restart
     * icon only if restart is enabled and the programme is running. Otherwise it is hidden.
     */
    void showOrHideToggleRestartLiveBtn() {
        if (videoDetails == null) {
            ItvLog.d(TAG, "showOrHideToggleRestartLiveBtn() called with null videoDetails!");
            return;
        }

        int imgId = R.drawable.ic_player_play_restart;
        boolean showRestart;

        if (mMode == PlayMode.RESTART_TV) {
            imgId = R.drawable.ic_player_play_live;
            showRestart = true;
        } else if (videoDetails instanceof TvProgram) {
            TvProgram tvProgram = (TvProgram) videoDetails;
            showRestart = tvProgram.isRestartEnabled() && tvProgram.isCurrentlyRunning();
        } else {
            showRestart = false;
        }

        mController.setRestartLiveToggleState(showRestart ? View.VISIBLE : View.GONE, imgId);
    }

    /**
     * The seek bar is disabled only for a live programme, where the position is wall-clock
     * progress.
     */
    private void enableOrDisableSeekbar() {
        mController.enableSeekBar(!isLiveStreamProgram());
    }

    /**
     * Created without an explicit Looper, so it runs on the constructing thread's looper. It keeps
     * two self-reposting chains: MSG_PLAY_TIME adds 5 s of play time every 5000 ms, and
     * MSG_TRACK_POSITION advances the bookmark estimate by 5 s. TICK_SECONDS must match
     * TICK_PERIOD in seconds.
     */
    private static class TrackingHandler extends Handler {

        static final int MSG_PLAY_TIME = 0;

        static final int MSG_TRACK_POSITION = 1;

        static final int TICK_PERIOD = 5000;

        static final int TICK_SECONDS = 5;

        // Maintain the last position for bookmark tracking in order to avoid unnecessary getPosition() calls.
        private int bookmarkPosition = 0;

        private final TrackingDataManager.TrackingInfoProvider mProvider;

        private TrackingHandler(TrackingDataManager.TrackingInfoProvider provider) {
            mProvider = provider;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAY_TIME:
                    mProvider.addPlayTime(TICK_SECONDS);
                    sendEmptyMessageDelayed(MSG_PLAY_TIME, TICK_PERIOD);
                    break;
                case MSG_TRACK_POSITION:
                    // The estimate assumes continuous playback. pause and stop remove this message
                    // so that the estimate freezes.
                    setBookmarkPosition(bookmarkPosition + TICK_SECONDS);
                    sendEmptyMessageDelayed(MSG_TRACK_POSITION, TICK_PERIOD);
                    break;
            }
        }

        public int getBookmarkPosition() {
            return bookmarkPosition;
        }

        public void setBookmarkPosition(int bookmarkPosition) {
            ItvLog.v(TAG, "bookmark position updated to:  " + bookmarkPosition);

            this.bookmarkPosition = bookmarkPosition;
        }
    }

    /**
     * Receives all SDK events on behalf of the current item and always returns ERR_NONE.
     */
    private final VOCommonPlayerListener m_listenerEvent = new VOCommonPlayerListener()
    {
        private final String TAG = "HlsPlayer";

        public VOOSMPType.VO_OSMP_RETURN_CODE onVOEvent (VO_OSMP_CB_EVENT_ID id, int nArg1,int nArg2, Object pValue)
        {
            // Events are matched by their ordinal in VO_OSMP_CB_EVENT_ID.
            switch (id.ordinal())
            {
                // Track information events retry the preferred subtitle choice until it has been
                // settled for this item.
                case 79:
                case 23:
                    if (m_sdkPlayer != null && !isPrefLanguageSelectionPassed) {
                        enablePreferredTextTrack();
                    }
                    break;

                // Restarts watched-status tracking and lifts the curtain, which also restarts
                // bookmark ticking.
                case 8:
                    ItvLog.d(TAG, "seek " + nArg1 + ":" + nArg2);
                    mController.startWatchedStatusTracking();
                    curtainUp();
                    break;

                // The result is reported at position 0. The stop uses appActive false, so the item
                // is cleared through setItvObject(null, …), and onFinish follows onStop.
                case 1:
                    if (currentlyPlayingObject != null) {
                        PlayableCopy playResult = pullPlayable();
                        playResult.setPosition(0);
                        stop(playResult, null, false, false, true, true);
                        if (mListener != null) {
                            mListener.onFinish(playResult, mMode);
                        }
                    }
                    break;

                case 16:
                {
                    // Render start enables touch handling. A negative start offset posts a silent
                    // seek to the object's own position on the tracking handler, so it runs after
                    // this event returns. Otherwise the curtain lifts now. Both paths re-apply a
                    // remembered pause.
                    mIsRenderStarted = true;
                    if (m_svMain != null) {
                        ItvLog.i(TAG, "surface size " + m_svMain.getWidth() + "x" + m_svMain.getHeight());
                    }
                    if (m_nInitPos < 0) {
                        if (currentlyPlayingObject != null) {
                            mTrackingHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (currentlyPlayingObject != null) {
                                        goTo(currentlyPlayingObject.getPosition() * 1000, true);
                                        m_nInitPos = 0;
                                        pauseOnRender();
                                    }
                                }
                            }, 0L);
                        }
                    } else {
                        mController.startWatchedStatusTracking();
                        curtainUp();
                        pauseOnRender();
                    }
                    ItvPlayableObject startedPlayable = pullPlayable();
                    if (mListener != null && startedPlayable != null) {
                        mListener.onStartPlayback(startedPlayable, mMode);
                    }
                    // The audio, subtitle and restart controls are filled only once rendering
                    // starts, when the SDK can report tracks.
                    setAudioStreamsInController();
                    setSubtitleStreamsInController();
                    showOrHideToggleRestartLiveBtn();
                    break;
                }

                case 71:
                    ItvLog.v(TAG, "OnEvent VOOSMP_SRC_CB_Open_Finished, param is %d " + nArg1);
                    // nArg1 carries the result. On success the play count and play-time chain
                    // start before the SDK start call. A positive offset seeks in milliseconds and
                    // is cleared, a negative offset hides video behind the curtain until render
                    // start, and CUTV with offset 0 seeks to 0. Live skips positioning.
                    if (nArg1 == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE.getValue())
                    {
                        ItvLog.d(TAG, "MediaPlayer is opened async.");

                        mProvider.addPlayCount(1);
                        mTrackingHandler.sendEmptyMessageDelayed(TrackingHandler.MSG_PLAY_TIME, TrackingHandler.TICK_PERIOD);

                        VOOSMPType.VO_OSMP_RETURN_CODE nRet = m_sdkPlayer.start();
                        if(nRet == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE){
                            ItvLog.d(TAG, "MediaPlayer run async");

                            if (mMode != PlayMode.LIVE) {
                                if (m_nInitPos > 0) // Set start position and stay in pause state.
                                {
                                    m_sdkPlayer.setPosition(m_nInitPos * 1000L);
                                    m_nInitPos = 0;
                                } else if (m_nInitPos < 0) {
                                    curtainDown();
                                } else {
                                    if (mMode == PlayMode.CUTV) {
                                        m_sdkPlayer.setPosition(0);
                                    }
                                }
                            }
                        }
                        else{
                            onError(nRet.getValue(), 0, -1);
                        }
                    } else {
                        // The curtain is lifted so the failure is not left behind a blank curtain,
                        // then the error is reported.
                        curtainUp();
                        onError(nArg1, 0, -1);
                    }
                    break;

                case 70:
                    ItvLog.v(TAG, "OnEvent VOOSMP_SRC_CB_Download_Fail_Recover_Success, param is %d " + nArg1);
                    break;
                case 11:
                    // Passes code 99990, which makes onError retry with the software decoder when
                    // allowed.
                    onError(id.getValue(), 0, 99990);
                    break;
                case 69:
                    ItvLog.v(TAG, "OnEvent VOOSMP_SRC_CB_Download_Fail_Waiting_Recover, param is %d " + nArg1);
                    break;
                case 0:
                case 21:
                case 61:
                case 62:
                case 63:
                case 64:
                case 65:
                case 67:
                case 68:
                case 74:
                    ItvLog.e(TAG, "Error " + id.name());
                    // nArg1 becomes the error code, so it is what gets checked against the
                    // recreate set.
                    onError(id.getValue(), 0, nArg1);
                    break;
                case 2:
                case 4:
                    // The spinner shows as soon as either audio or video starts buffering.
                    if (id == VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_START_BUFFER) {
                        mVideoBufferStart = true;
                    }else{
                        mAudioBufferStart = true;
                    }
                    showBuffering();
                    break;

                case 3:
                case 5:
                    if (id == VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_STOP_BUFFER) {
                        mVideoBufferStart = false;
                    }else{
                        mAudioBufferStart = false;
                    }
                    if (!mAudioBufferStart && !mVideoBufferStart) {
                        hideBuffering();
                    }
                    break;

                case 66:
                    ItvLog.v(TAG, "OnEvent VOOSMP_SRC_CB_BA_Happened, param is %d " + nArg1);
                    break;

                case 73:
                {
                    VOCommonPlayerListener.VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT infoEvent = VOCommonPlayerListener.VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT.valueOf(nArg1);
                    switch (infoEvent)
                    {
                        case VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_MEDIATYPE_CHANGE:

                            ItvLog.v(TAG, "OnEvent VOOSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_MEDIATYPE_CHANGE, param2 is " + nArg2);

                            VOCommonPlayerListener.VO_OSMP_AVAILABLE_TRACK_TYPE nTrackType = VOCommonPlayerListener.VO_OSMP_AVAILABLE_TRACK_TYPE.valueOf(nArg2);
                            switch (nTrackType)
                            {
                                case VO_OSMP_AVAILABLE_PUREVIDEO:
                                    ItvLog.v(TAG, "OnEvent VOOSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_MEDIATYPE_CHANGE, VOOSMP_AVAILABLE_PUREVIDEO");
                                    break;
                                case VO_OSMP_AVAILABLE_PUREAUDIO:
                                    ItvLog.v(TAG, "OnEvent VOOSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_MEDIATYPE_CHANGE, VOOSMP_AVAILABLE_PUREAUDIO");
                                    break;
                                case VO_OSMP_AVAILABLE_AUDIOVIDEO:
                                    ItvLog.v(TAG, "OnEvent VOOSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_MEDIATYPE_CHANGE, VOOSMP_AVAILABLE_AUDIOVIDEO");
                                    break;
                            }
                            break;
                        case VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_BITRATE_CHANGE:
                        {
                            ItvLog.v(TAG, "OnEvent VOOSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_BITRATE_CHANGE, param2 is " + nArg2);
                            break;
                        }
                    }
                    break;
                }


                default:
            }
            return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
        }

        @Override
        public VOOSMPType.VO_OSMP_RETURN_CODE onVOSyncEvent (VO_OSMP_CB_SYNC_EVENT_ID uID, int param1, int param2, Object param3) {
            // Synchronous events, such as DRM exchanges, are handled by the CAS provider, which is
            // given the current item.
            return CasIdProvider.onVOSyncEvent(HlsPlayer.this, uID, param1, param2, param3, currentlyPlayingObject);
        }

    };

    /**
     * Shared by both exit buttons. A click only hides the MSE scroller.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hideMseScroller();
        }
    };

    private final SurfaceHolder.Callback m_cbSurfaceHolder = new SurfaceHolder.Callback()
    {
        public void surfaceChanged(SurfaceHolder arg0, int format, int width,
                                   int height)
        {
            // The SDK is told the resize has finished, then the view is laid out again for the new
            // size.
            if(m_sdkPlayer != null){
                ItvLog.d(TAG, "surface changed to " + width + ":" + height);
                m_sdkPlayer.setSurfaceChangeFinished();
                m_svMain.requestLayout();
            }
        }

        public void surfaceCreated(SurfaceHolder arg0) {
            ItvLog.i(TAG, "Surface Created");
            // Posting rather than running inline lets the surface callback return before the SDK
            // player is set up. The guard posts only once per surface.
            if (!mSurfaceCreated) {
                relativeParent.post(surfaceCreated);
                relativeParent.setKeepScreenOn(true);
            }
            mSurfaceCreated = true;
        }

        public void surfaceDestroyed(SurfaceHolder arg0) {
            ItvLog.d(TAG, "Surface Destroyed");
            // The view is detached from the SDK so that it does not render into a destroyed
            // surface.
            mSurfaceCreated = false;
            setPlayerView(null);
        }
    };

    /**
     * Each gesture is ignored while no SDK player exists or the MSE scroller is shown. A single
     * tap toggles the controller, a double tap switches size when half-screen is supported, and up
     * and down go to the listener.
     */
    private final OnPlayerGestureListener mGestureListener = new OnPlayerGestureListener() {
        @Override
        public void onSingleTap() {
            if (m_sdkPlayer != null && !isMseScrollerShown()) {
                if (mController.isShown()){
                    hideController();
                } else {
                    showController();
                }
            }
        }

        @Override
        public void onDoubleTap() {
            if (m_sdkPlayer != null && !isMseScrollerShown()) {
                if (mPlayerManager != null && mPlayerManager.isHalfScreenSupported()) {
                    mController.switchSize();
                }
            }
        }

        @Override
        public void onGestureLeft() {
        }

        @Override
        public void onLongClick() {
        }

        @Override
        public void onGestureRight() {
        }

        @Override
        public void onGestureUp() {
            if (m_sdkPlayer != null && !isMseScrollerShown()) {
                if (mListener != null) {
                    mListener.onGesture(View.FOCUS_UP);
                }
            }
        }

        @Override
        public void onGestureDown() {
            if (m_sdkPlayer != null && !isMseScrollerShown()) {
                if (mListener != null) {
                    mListener.onGesture(View.FOCUS_DOWN);
                }
            }
        }
    };

    /**
     * Returns false, so back presses are never consumed here.
     */
    @Override
    public boolean onBackPressed(){
        return false;
    }
}
