/*
 * Base activity for the main screen on phones and tablets. It hosts one fragment area and one
 * player area, plus a drawer and a toolbar, and moves the fragment between full height and a
 * half-height slot below the player. A playback request goes through startPlaybackOf: purchase
 * checks and PIN or buy prompts come first, then the request goes to the local HLS player, a
 * multiscreen companion device, or the Cast receiver. Parental control covers PIN unlock dialogs,
 * a shared unlock promise and a timed relock, and rechecks cast content on background threads.
 * Analytics, playback commands and parental timers are sent as messages through the static
 * PlaybackHandler. onCreate wires the views, cast and NFC, and initializationComplete builds the
 * player and the layout parameters that the shrink and expand listeners apply. onPause releases
 * the tracking and STB managers, and onResume rebuilds them.
 */
package com.vallenex.android.itvfusion.devices.shared;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.nfc.tech.NfcF;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.annotation.AnimRes;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouter;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.vallenex.android.AbsDataManager;
import com.vallenex.android.AbsPlaybackHandler;
import com.vallenex.android.AppLibraryItem;
import com.vallenex.android.ItvCommonObject;
import com.vallenex.android.ItvPlayableObject;
import com.vallenex.android.ItvSession;
import com.vallenex.android.ManagerHolder;
import com.vallenex.android.MinervaActivity;
import com.vallenex.android.PRMManager;
import com.vallenex.android.ParallelTask;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.backoffice.TrackingDataManager;
import com.vallenex.android.backoffice.configurables.NavigationPage;
import com.vallenex.android.backoffice.configurables.Stripe;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.backoffice.tv.EpgDataManager;
import com.vallenex.android.backoffice.tv.ItvChannelObject;
import com.vallenex.android.backoffice.vod.ItvVodAssetObject;
import com.vallenex.android.backoffice.vod.ItvVodSeriesObject;
import com.vallenex.android.backoffice.vod.VodDataManager;
import com.vallenex.android.constants.ExternalSourceType;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.constants.PlayStatus;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.OnItvScreenChangeListener;
import com.vallenex.android.interfaces.ParentallyRestrictedUnit;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.interfaces.PlayableCopy;
import com.vallenex.android.interfaces.PlayableResource;
import com.vallenex.android.interfaces.Purchasable;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.interfaces.TvProgram;
import com.vallenex.android.interfaces.VideoDetails;
import com.vallenex.android.interfaces.VodAsset;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.cast.CastManager;
import com.vallenex.android.itvfusion.devices.shared.cast.CustomCommunicationChannel;
import com.vallenex.android.itvfusion.devices.shared.cast.MediaRouteActionProviderConnectable;
import com.vallenex.android.itvfusion.devices.shared.cast.interfaces.CastManagerDataListener;
import com.vallenex.android.itvfusion.devices.shared.cast.interfaces.CastManagerMessageListener;
import com.vallenex.android.itvfusion.devices.shared.cast.notification.VideoCastNotificationService;
import com.vallenex.android.itvfusion.devices.shared.cast.ui.CastControllerActivity;
import com.vallenex.android.itvfusion.devices.shared.cast.ui.ThemedMediaRouteDialogFactory;
import com.vallenex.android.itvfusion.devices.shared.constants.ItvFragmentType;
import com.vallenex.android.itvfusion.devices.shared.fragments.SearchFragment;
import com.vallenex.android.itvfusion.devices.shared.fragments.SettingsFragment;
import com.vallenex.android.itvfusion.devices.shared.fragments.SharedFragment;
import com.vallenex.android.itvfusion.devices.shared.fragments.StripeFragment;
import com.vallenex.android.itvfusion.devices.shared.fragments.VodFilteredListSharedFragment;
import com.vallenex.android.itvfusion.devices.shared.handlers.DetailsHandler;
import com.vallenex.android.itvfusion.devices.shared.interfaces.SizeChangedListener;
import com.vallenex.android.itvfusion.devices.shared.login.SharedLogin;
import com.vallenex.android.itvfusion.devices.shared.players.MinervaPlayer;
import com.vallenex.android.itvfusion.devices.shared.players.PlayerListener;
import com.vallenex.android.itvfusion.devices.shared.players.PlayerManager;
import com.vallenex.android.itvfusion.devices.shared.players.voplayer.HlsPlayer;
import com.vallenex.android.itvfusion.devices.shared.runnables.CastParentalCheckRunnable;
import com.vallenex.android.itvfusion.devices.shared.throwables.FragmentDetachedException;
import com.vallenex.android.itvfusion.devices.shared.utils.AppUtils;
import com.vallenex.android.itvfusion.devices.shared.utils.MediaMetadataFactory;
import com.vallenex.android.itvfusion.devices.shared.utils.RecordingsUtils;
import com.vallenex.android.itvfusion.devices.tablets.fragments.VodFilteredListFragment;
import com.vallenex.android.multiscreen.CompanionScreenType;
import com.vallenex.android.multiscreen.ItvAndroidPhoneDevice;
import com.vallenex.android.multiscreen.ItvAndroidTabDevice;
import com.vallenex.android.multiscreen.ItvScreenDevice;
import com.vallenex.android.multiscreen.ItvScreenDevice.ItvScreenCapability;
import com.vallenex.android.multiscreen.MseBundle;
import com.vallenex.android.multiscreen.StbManager;
import com.vallenex.android.throwables.EdgeCommError;
import com.vallenex.android.throwables.EdgeCommException;
import com.vallenex.android.throwables.EmergencyReleaseException;
import com.vallenex.android.throwables.ParentallyRestrictedException;
import com.vallenex.android.utils.Functions;
import com.vallenex.android.utils.IdTitle;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.LayoutUtils;
import com.vallenex.android.utils.UIUtils;
import com.vallenex.android.utils.async.HopelessFuture;
import com.vallenex.android.utils.async.Present;
import com.vallenex.android.utils.async.Promise;
import com.vallenex.android.utils.async.PromiseGroup;
import com.onesignal.OneSignal;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract host activity. Subclasses supply the player manager, the details handler, the themed
 * context, the multiscreen picker, the about screen and showDetails. The state it shares across
 * its inner classes is currentPlayable, companionDevice, castSession, mPlayer and
 * fragmentFullScreen.
 */
public abstract class SharedMain extends MinervaActivity implements TrackingDataManager.StreamStatusListener, NfcAdapter.CreateNdefMessageCallback, ConnectionListener, RotationPropertyChangeListener,
        OnItvScreenChangeListener {
    static {
        // Done in a static initializer so that AppCompat may inflate vector drawables from
        // resources before any layout of this class is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private static final String TAG = SharedMain.class.getSimpleName();

    /**
     * Lets content draw behind the status and navigation bars without hiding them (API 16+), with
     * sticky immersive behaviour added on API 19+. On older releases the value is 0, which is a
     * plain visible system UI.
     */
    private static final int FLAGS_SYSTEM_UI_VISIBLE =
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : 0)
                    | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : 0);

    /**
     * Added on top of the visible flags by hideStatusBar. On API 16+ it hides both the status and
     * navigation bars; below that it only dims them (low profile).
     */
    private static final int FLAGS_FULLSCREEN =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : View.SYSTEM_UI_FLAG_LOW_PROFILE;

    /**
     * Built with a null activity so the static field is never null before onCreate runs. onCreate
     * replaces it with a handler bound to the live instance. Being static, it is the one handler
     * that the listeners, runnables and player manager of this class post to.
     */
    protected static PlaybackHandler playbackHandler = new PlaybackHandler(null);

    /**
     * Intent extra key set to true on the login intent when a tablet user switches accounts
     * through switchUsers.
     */
    public static final String SWITCHING_ACCOUNTS = "SWITCHING_ACCOUNTS";

    /**
     * False until the end of the first onResume. After that, each later onResume takes the
     * relock-and-resume path for parental control and the saved playable.
     */
    protected boolean resumingFromPause;
    /**
     * Set by the first release() call so that the emergency return to login runs once, even if
     * release is reached again.
     */
    protected boolean emergencyRelease;

    protected boolean isTablet;

    /**
     * Item that the local player accepted last. play() sets it, and onFinish and STOP_PLAYBACK
     * clear it. Channel gestures, stream-limit handling and fragment notifications read it.
     */
    protected CommonInfo currentPlayable;

    /**
     * Target for playback. null means no target (UNAVAILABLE), THIS_SCREEN means play here
     * (LOCAL), and any other device means push there (COMPANION).
     */
    protected ItvScreenDevice companionDevice;

    /**
     * True when the fragment area spans the screen below the toolbar. False when it sits below a
     * visible player in half-screen mode. Changed only by shrinkFragment and expandFragment.
     */
    protected boolean fragmentFullScreen = false;

    protected final TimeInterpolator interpolator = new AccelerateInterpolator();

    /**
     * Null when the session has no playback or after onDestroy, so every use checks it first.
     */
    @Nullable
    protected HlsPlayer mPlayer;

    protected boolean enableDecoderPreferenceSetting;

    protected Menu menuHandle;
    private MenuItem mseMenuItem;

    /**
     * Media bundle received in onNewIntent. The next onResume uses it once to open
     * CastControllerActivity and then clears it.
     */
    protected Bundle mCastMedia = null;

    private MediaRouteActionProviderConnectable mCastActionProvider;

    private Drawable abBackgroundFullscreen;
    private AudioManager audioManager;

    /**
     * Content to restart after a pause. onPause pulls it from the player, and an NFC beam replaces
     * it in onNewIntent.
     */
    protected ItvPlayableObject resumePlayable;

    public abstract class AbsPlayerListener implements PlayerListener {
        protected AbsPlayerListener() {

        }

        @Override
        @CallSuper
        public void onError(PlayableCopy playable, PlayableResource resource, MinervaPlayer.PlayMode playMode, int code) {
            // All playback failures take one path: stop the player, record a stop event and show a
            // message chosen by the error code.
            showPlaybackError(playable, resource, getDetailsHandler(), playMode, SharedMain.this, code);
        }

        @Override
        @CallSuper
        public void onFinish(PlayableCopy playedItem, MinervaPlayer.PlayMode playMode) {
            // A null item means nothing was playing, so the fullscreen restore, audio focus
            // release and fragment refresh are all skipped.
            if (playedItem != null) {
                if (getPlayerManager() != null && getPlayerManager().isFullScreen()) {
                    getPlayerManager().restoreSize();
                }
                currentPlayable = null;
                try {
                    // Only finished assets refresh the fragment, and only on tablets that still
                    // use the older details layout. With the newer layout, showPlaybackError
                    // refreshes it.
                    if (playedItem.getType() == ItvObjectType.ASSET) {
                        if (isTablet && !AppUtils.isUsingNewDetailsInfo(getCurrentFragment())) {
                            getCurrentFragment().refresh();
                        }
                    }
                } catch (FragmentDetachedException e) {
                    ItvLog.d(TAG, e.toString());
                }
                audioManager.abandonAudioFocus(null);
            }
        }

        @Override
        @CallSuper
        public void onStop(PlayableCopy playedItem, CommonInfo nextItem, MinervaPlayer.PlayMode playMode, boolean exitPlayer, boolean switchingContent, boolean completed, int stopCode) {
            if (playedItem != null) {
                ItvLog.d(TAG, "Listener notified of Stop at " + playedItem.getPosition());

                // Cancels a start event still waiting in the queue, such as a channel watched for
                // under 30 seconds. The stop event then goes straight to onMessageReceived rather
                // than being queued, so it is recorded before the activity can leave. arg1 is 0
                // when completed, which the handler turns into true; an interrupted stop sends 1
                // and so false.
                playbackHandler.removeMessages(3);
                playbackHandler.onMessageReceived(SharedMain.this, playbackHandler.obtainMessage(4, !completed ? 1 : 0, stopCode, new AnalyticsBundle(playedItem, getDetailsHandler().getDisplayedDetails(), playMode.ordinal())));

                audioManager.abandonAudioFocus(null);
                // Integer.MAX_VALUE is PARENTAL_CHECK, so any parental recheck scheduled for the
                // item that just stopped is dropped.
                playbackHandler.removeMessages(Integer.MAX_VALUE);
            }

            try {
                SharedFragment<?> fragment = getCurrentFragment();
                Object parentObject = fragment.getParentObject();
                boolean fragmentRestored = false;
                // When the next item is an episode of the series the fragment shows, the fragment
                // is re-rooted on that episode in place, and the details screen below is not
                // opened.
                if (nextItem instanceof VodAsset && parentObject instanceof ItvVodSeriesObject) {
                    ItvVodSeriesObject parentSeries = (ItvVodSeriesObject) parentObject;
                    String nextSeriesUri = ((VodAsset) nextItem).getSeriesUri();
                    if (!TextUtils.isEmpty(nextSeriesUri) && nextSeriesUri.equals(parentSeries.getUri())) {
                        ((SharedFragment) fragment).setRootObject(nextItem);
                        fragmentRestored = true;
                    }
                }
                // Details are opened for the next VOD item only while the player is fullscreen.
                // They are not opened when the stop is a content switch or when the fragment
                // already shows that item.
                if (isPlayerFullscreen()) {
                    if (!fragmentRestored) {
                        if (nextItem instanceof ItvVodAssetObject || nextItem instanceof ItvVodSeriesObject) {
                            if (!switchingContent && (parentObject == null || !parentObject.equals(nextItem))) {
                                showDetails(nextItem, null);
                            }
                        }
                    }
                }
            } catch (FragmentDetachedException e) {
                ItvLog.w(TAG, "fragment detached!");
            }
        }

        @Override
        @CallSuper
        public void onStartPlayback(PlayableCopy playedItem, MinervaPlayer.PlayMode playMode) {
            if (playedItem != null) {
                ItvLog.d(TAG, "Listener notified of Start at " + playedItem.getPosition());

                // Live channels report the start only after 30 seconds. A stop or a new start
                // before then removes the pending message, so quick channel surfing sends no start
                // events; other types report at once.
                long delay = playedItem.getType() == ItvObjectType.TV_CHANNEL ? TimeUnit.SECONDS.toMillis(30) : 0;
                playbackHandler.removeMessages(3);
                playbackHandler.sendMessageDelayed(playbackHandler.obtainMessage(3, new AnalyticsBundle(playedItem, getDetailsHandler().getDisplayedDetails(), playMode.ordinal())), delay);
            }
            audioManager.requestAudioFocus(null, AudioManager.USE_DEFAULT_STREAM_TYPE, AudioManager.AUDIOFOCUS_GAIN);
        }

        @Override
        @CallSuper
        public void onPause(PlayableCopy playedItem, MinervaPlayer.PlayMode playMode) {
            if (playedItem != null) {
                ItvLog.d(TAG, "Listener notified of Pause at " + playedItem.getPosition());

                // Pause is reported as trickplay code 4 at the current position. onSeek reports 1
                // or 2 with the requested position instead.
                getAnalyticsListener().onTrickplay(playedItem, getDetailsHandler().getDisplayedDetails(), playMode.ordinal(), 4, playedItem.getPosition());
            }
            audioManager.abandonAudioFocus(null);
        }

        @Override
        @CallSuper
        public void onSeek(PlayableCopy playedItem, MinervaPlayer.PlayMode playMode, boolean forward, int desiredPosition) {
            if (playedItem != null) {
                ItvLog.d(TAG, "Listener notified of Seek at " + playedItem.getPosition());
                getAnalyticsListener().
                        onTrickplay(playedItem, getDetailsHandler().getDisplayedDetails(), playMode.ordinal(), forward
                                ? 1
                                : 2, desiredPosition);
                try {
                    getCurrentFragment().notifyPlaybackChanged(currentPlayable);
                } catch (FragmentDetachedException e) {
                    //ignore
                }
            }
        }

        @Override
        public void startPlayback(CommonInfo next, int position, boolean checkParental, boolean restoreListener) {
            if (checkParental) {
                checkIfShouldLockAndProceed();
            }
            startPlaybackOf(next, true, position, restoreListener, !checkParental);
        }

        @Override
        @CallSuper
        public void onGesture(int gestureType) {
            // Swipes change channel only for a live channel shown fullscreen with an EPG loaded.
            // FOCUS_DOWN tunes the previous playable channel and FOCUS_UP the next, counted from
            // the index of the current channel.
            if (getPlayerManager().isFullScreen()) {
                if (currentPlayable != null && currentPlayable.getType() == ItvObjectType.TV_CHANNEL && epgDataManager != null) {
                    int index = epgDataManager.findChannel((ItvChannelObject) currentPlayable);
                    ItvLog.d(TAG, "Current channel: " + index);
                    switch (gestureType) {
                        case View.FOCUS_DOWN:
                            tuneToChannel(epgDataManager.getPrevPlayableChannel(index, true));
                            break;
                        case View.FOCUS_UP:
                            tuneToChannel(epgDataManager.getNextPlayableChannel(index, true));
                            break;
                    }
                }
            }
        }
    }

    protected PlayerListener playerListener;

    /**
     * The filter, tech list and pending intent used for NFC foreground dispatch, which is enabled
     * in onResume and disabled in onPause. The filter matches NDEF messages of nfcMimeType.
     */
    protected IntentFilter[] intentFiltersArray;
    protected String[][] techListsArray;
    protected PendingIntent pendingIntent;
    protected NfcAdapter mAdapter;
    protected String nfcMimeType;

    /**
     * Both sets of parameters are built in initializationComplete and applied only by the shrink
     * and expand listeners, so those must not fire before it has run.
     */
    private RelativeLayout.LayoutParams fullScreenLayoutParams;
    private RelativeLayout.LayoutParams halfScreenLayoutParams;
    private boolean isExpandShrinkFragmentAnimationRunning;

    /**
     * Created on the first onResume, once the drawer layout exists, and set to null in onDestroy.
     */
    private DrawerController mDrawerController;

    private ProgressDialog playbackLoadingDialog;
    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Non-null while an unlock dialog is waiting for an answer. Every caller of
     * promiseUnlockParental in that time shares it, and resolveUnlockParental settles and clears
     * it.
     */
    @Nullable
    private Promise<Void> mPromiseUnlockParental;
    /**
     * Creates the loading dialog on first use. Cancelling it by back press cancels the pending
     * playback promise. If a parental unlock is still pending, showing is deferred until the
     * unlock succeeds, so the dialog never covers the PIN prompt.
     */
    private Runnable showPlaybackLoadingDialogRunnable = new Runnable() {
        @Override
        public void run() {
            if (playbackLoadingDialog == null) {
                playbackLoadingDialog = new ProgressDialog(SharedMain.this);
                playbackLoadingDialog.setIndeterminate(true);
                playbackLoadingDialog.setCancelable(true);
                playbackLoadingDialog.setCanceledOnTouchOutside(false);
                playbackLoadingDialog.setTitle(null);
                playbackLoadingDialog.setMessage(getString(R.string.ccl_loading));
                playbackLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelPromisePlayback();
                    }
                });
            }
            if (!playbackLoadingDialog.isShowing()) {
                if (mPromiseUnlockParental != null) {
                    showPlaybackLoadingDialogAfterParentalUnlock();
                } else {
                    playbackLoadingDialog.show();
                }
            }
        }
    };

    private Runnable hidePlaybackLoadingDialogRunnable = new Runnable() {
        @Override
        public void run() {
            if (playbackLoadingDialog != null) {
                playbackLoadingDialog.dismiss();
            }
        }
    };

    /**
     * Once the fragment has slid down by the player's height, it is given half-screen parameters
     * below the player and its translation is reset, because the layout now places it. When the
     * cast mini controller is showing, the bottom margin is -5dp (for example -10 px at density
     * 2.0) so the fragment tucks under the controller.
     */
    private final Animator.AnimatorListener shrinkListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            isExpandShrinkFragmentAnimationRunning = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            try {
                getCurrentFragment().setSizeChangedListener(sizeListener);
            } catch (FragmentDetachedException e) {
                ItvLog.w(TAG, e.toString());
            }

            // isShown is false while the cast controller is still an uninflated stub, which
            // happens when cast integration is off, so the margin stays 0.
            int bottomMargin = findViewById(R.id.cast_controller).isShown() ? -(int) (5 * getResources().getDisplayMetrics().density) : 0;
            halfScreenLayoutParams.bottomMargin = bottomMargin;

            findViewById(R.id.main_fragment_holder).setLayoutParams(halfScreenLayoutParams);
            findViewById(R.id.main_fragment_holder).setTranslationY(0);
            if (mPlayer != null && mPlayer.isActive()) {
                mPlayer.show();
            }
            isExpandShrinkFragmentAnimationRunning = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Once the fragment has slid up to the toolbar, it takes the full-screen parameters and its
     * translation is reset, because it is now laid out below the toolbar.
     */
    private final Animator.AnimatorListener expandListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            isExpandShrinkFragmentAnimationRunning = true;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            try {
                getCurrentFragment().setSizeChangedListener(sizeListener);
            } catch (FragmentDetachedException e) {
                ItvLog.w(TAG, e.toString());
            }

            findViewById(R.id.main_fragment_holder).setLayoutParams(fullScreenLayoutParams);
            findViewById(R.id.main_fragment_holder).setTranslationY(0);
            isExpandShrinkFragmentAnimationRunning = false;
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * Passed to the fragment after each resize animation. Every size change tells the fragment
     * whether it is now full or half height.
     */
    private final SizeChangedListener sizeListener = new SizeChangedListener() {
        @Override
        public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            try {
                getCurrentFragment().notifyLayoutChanged(fragmentFullScreen);
            } catch (FragmentDetachedException e) {
                ItvLog.w(TAG, e.toString());
            }
        }
    };

    @CallSuper
    protected void notifyPlaybackChanged() throws FragmentDetachedException {
        getCurrentFragment().notifyPlaybackChanged(currentPlayable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ItvLog.d(TAG, "onCreate() saveInstanceState: " + savedInstanceState);
        // Passing null instead of the saved state stops the framework from restoring old
        // fragments. The first onResume rebuilds the screen from the drawer landing page.
        super.onCreate(null);

        isTablet = getResources().getBoolean(R.bool.tablet);

        try {
            // A failed validation sends the user back to login through release(), and the return
            // skips the rest of the setup for this finishing activity.
            validate();
        } catch (EmergencyReleaseException e) {
            release();
            return;
        }

        if (managers == null) {
            // The manager holder is filled in asynchronously when it is not yet available. A
            // failure leaves managers null.
            itvSession.home().subscribe(new Promise.AbstractCallback<ManagerHolder>() {
                @Override
                protected void onArrival(ManagerHolder mgrs) {
                    SharedMain.this.managers = mgrs;
                }

                @Override
                protected void onError(Exception e) {
                    //Nothing
                }
            });
        }
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        SessionDataManager sessionData = ItvSession.getInstance().getSessionData();
        sessionData.setHasGooglePlayServices(isGooglePlayServicesAvailable(this));

        // Rebinds the shared handler to this instance, so messages from here on reach the live
        // activity.
        playbackHandler = new PlaybackHandler(this);
        setSystemUiVisibility(FLAGS_SYSTEM_UI_VISIBLE);

        // On devices that can play, this screen becomes the default companion, so plain
        // startPlaybackOf calls play locally.
        if (sessionDataManager.hasPlayback()) {
            THIS_SCREEN = createCurrentDevice();
            setCompanionDevice(THIS_SCREEN);
        }

        abBackgroundFullscreen = ResourcesCompat.getDrawable(getResources(), R.drawable.actionbar_bg_gradient_light, null);

        enableDecoderPreferenceSetting = ItvSession.getInstance().isDecoderPreferenceEnabled();

        setContentView(R.layout.main_content);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.addDrawerListener(drawerListener);

        mDrawerToggle = new ActionBarDrawerToggle(this, //host Activity
                mDrawerLayout,         //DrawerLayout object
                R.string.open_drawer,  //"open drawer" description for accessibility
                R.string.close_drawer); //"close drawer" description for accessibility
        mDrawerToggle.setDrawerSlideAnimationEnabled(false);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        resumingFromPause = false;

        // Cast setup happens only when the session allows it. These listeners are registered in
        // onResume and removed in onPause. A started or resumed session counts as connected; a
        // failed, ended or suspended one counts as disconnected.
        if (sessionData.hasCastIntegration()) {
            castSessionManager = CastContext.getSharedInstance(this).getSessionManager();
            castSession = castSessionManager.getCurrentCastSession();
            castManager = CastManager.getInstance();
            sessionManagerListener = new SessionManagerListener<CastSession>() {
                @Override
                public void onSessionStarted(CastSession session, String s) {
                    onApplicationConnected(session);
                }

                @Override
                public void onSessionStartFailed(CastSession session, int i) {
                    onApplicationDisconnected();
                }

                @Override
                public void onSessionEnded(CastSession session, int i) {
                    onApplicationDisconnected();
                }

                @Override
                public void onSessionResumed(CastSession session, boolean b) {
                    onApplicationConnected(session);
                }

                @Override
                public void onSessionResumeFailed(CastSession session, int i) {
                    onApplicationDisconnected();
                }

                @Override
                public void onSessionSuspended(CastSession session, int i) {
                    onApplicationDisconnected();
                    Log.d(TAG, "onSessionSuspended() was called with cause: " + i);
                }

                @Override
                public void onSessionEnding(CastSession session) {

                }

                @Override
                public void onSessionResuming(CastSession session, String s) {

                }

                @Override
                public void onSessionStarting(CastSession session) {

                }
            };

            // Every remote media event, of any kind, re-evaluates the parental state of whatever
            // the receiver is showing.
            remoteMediaClientListener = new RemoteMediaClient.Callback() {
                @Override
                public void onStatusUpdated() {
                    parentalStatusUpdatedOnUiThread();
                }

                @Override
                public void onMetadataUpdated() {
                    parentalStatusUpdatedOnUiThread();
                }

                @Override
                public void onQueueStatusUpdated() {
                    parentalStatusUpdatedOnUiThread();
                }

                @Override
                public void onPreloadStatusUpdated() {
                    parentalStatusUpdatedOnUiThread();
                }

                @Override
                public void onSendingRemoteMediaRequest() {
                    parentalStatusUpdatedOnUiThread();
                }

                @Override
                public void onAdBreakStatusUpdated() {
                    parentalStatusUpdatedOnUiThread();
                }
            };

            // The mini controller is inflated only with cast integration. Without it the id stays
            // on the empty stub, which the layout rules still use as an anchor.
            ViewStub castControllerViewStub = (ViewStub) findViewById(R.id.cast_controller);
            castControllerViewStub.setLayoutResource(R.layout.mini_cast_controller);
            castControllerViewStub.inflate();
        }
        // Visibility 0 means the bars came back. The player controls then show in fullscreen
        // (unless the multiscreen scroller is up), or the scroller hides in half screen, and the
        // action bar returns. If the system reports exactly fullscreen plus low profile, the
        // visible flags are applied again.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                ItvLog.d(TAG, "SystemUIVisibility changed to " + visibility);
                boolean uiVisible = visibility == 0;
                if (uiVisible && mPlayer != null) {
                    if (isPlayerFullscreen()) {
                        if (!mPlayer.isMseScrollerShown()) {
                            mPlayer.showController();
                        }
                    } else {
                        mPlayer.hideMseScroller();
                    }
                    showActionBar();
                } else if (!uiVisible) {
                    hideActionBar();
                    if (visibility == (View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE)) {
                        setSystemUiVisibility(SharedMain.FLAGS_SYSTEM_UI_VISIBLE);
                    }
                }
            }
        });

        // Beamed messages are typed "application/" followed by the package name. The pending
        // intent relaunches this class as single top, so discovered tags arrive in onNewIntent and
        // do not start a new activity.
        nfcMimeType = "application/" + getPackageName();
        mAdapter = NfcAdapter.getDefaultAdapter(this);
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, this.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        try {
            ndef.addDataType(nfcMimeType);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            ItvLog.w(TAG, e.toString());
        }
        intentFiltersArray = new IntentFilter[]{ndef};
        // Setup a tech list for all NfcF tags
        techListsArray = new String[][]{new String[]{NfcF.class.getName()}};

        if (mAdapter != null) {
            // Registers createNdefMessage as the source of the message beamed to another device.
            mAdapter.setNdefPushMessageCallback(this, this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    public DrawerController getDrawerController() {
        return mDrawerController;
    }

    @CallSuper
    protected void initializationComplete() {
        getAnalyticsListener().onLogin();
        ensurePlayer();
        if (mPlayer != null) {
            mPlayer.setFullScreenManager(getPlayerManager());
            mPlayer.setPlayerListener(playerListener);
            getDetailsHandler().setDetailsOverlay(mPlayer.getDetailsOverlay());
        }

        Intent i = getIntent();
        // A URI delivered with the launch intent starts playback at once. NFC_POSITION must then
        // be a decimal string, because Integer.valueOf throws on a missing or non-numeric value.
        if (getIntent().getStringExtra("NFC_URI") != null) {
            resumePlayable = new ItvPlayableObject(getIntent().getStringExtra("NFC_URI"), Integer.valueOf(i.getStringExtra("NFC_POSITION")));
            startPlaybackOf(resumePlayable, true, resumePlayable.getPosition());
        }

        ensureStbManager();

        fragmentFullScreen = true;
        halfScreenLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        halfScreenLayoutParams.addRule(RelativeLayout.BELOW, R.id.main_player_holder);
        halfScreenLayoutParams.addRule(RelativeLayout.ABOVE, R.id.cast_controller);
        fullScreenLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        fullScreenLayoutParams.addRule(RelativeLayout.BELOW, R.id.toolbar);
        fullScreenLayoutParams.addRule(RelativeLayout.ABOVE, R.id.cast_controller);
        // The -5dp margin lets the full-screen fragment overlap the top of the cast mini
        // controller, in the same way as the half-screen case.
        fullScreenLayoutParams.bottomMargin = -(int) (5 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    protected SessionManagerListener<CastSession> sessionManagerListener;
    protected RemoteMediaClient remoteMediaClient;
    protected RemoteMediaClient.Callback remoteMediaClientListener;

    protected SessionManager castSessionManager;
    protected CastSession castSession;
    protected CastManager castManager;

    /**
     * Runs on session start or resume. It moves the media client callback to the new client, sends
     * this device's id over the custom channel (failures ignored), and, if the local player is
     * active, saves its item and position, stops it and hands it back to startPlaybackOf so it
     * continues on the new route. The fragment is then expanded, because no local player area is
     * needed.
     */
    private void onApplicationConnected(CastSession castSession) {
        this.castSession = castSession;
        if (this.remoteMediaClient != null) {
            this.remoteMediaClient.unregisterCallback(remoteMediaClientListener);
        }
        this.remoteMediaClient = castSession.getRemoteMediaClient();
        this.remoteMediaClient.registerCallback(remoteMediaClientListener);

        if (mCastActionProvider != null) {
            mCastActionProvider.onApplicationConnected();
        }

        try {
            // The message carries "type": "deviceId" plus a "deviceId" field holding the session's
            // device id.
            castSession.setMessageReceivedCallbacks(CustomCommunicationChannel.getNamespace(), new CustomCommunicationChannel());
            JSONObject json = new JSONObject();
            json.put("type", CustomCommunicationChannel.MessageTypes.deviceId.name());
            json.put(CustomCommunicationChannel.MessageTypes.deviceId.name(), sessionDataManager.getDeviceId());
            sendCastMessage(json.toString());
        } catch (Exception e) {

        }

        if (mPlayer != null) {
            HlsPlayer player = mPlayer;
            if (player.isActive()) {
                // We still have a player, narrow to player's contents
                Playable playable = player.getPlaybackCopy();

                // Get it's last position
                if (playable != null) {
                    playable.setPosition(player.getPosition());
                    // Kept after player.stop() so the item and its saved position survive until it
                    // is restarted just below.
                    playableOfPlayer = playable;
                }
                player.stop();
            }

            //Resume Playable
            if (playableOfPlayer != null) {
                startPlaybackOf(playableOfPlayer, false, playableOfPlayer.getPosition());
                playableOfPlayer = null;
            }
        }

        expandFragment(true);

        try {
            getCurrentFragment().refresh();
        } catch (FragmentDetachedException ignored) {
        }

        // Parental state starts as LOADING until the first remote status update reports on the
        // receiver's content.
        castManager.setCastParentalStatus(CastManager.CastParentalStatus.LOADING);
        invalidateOptionsMenu();
        startNotificationService();
    }

    private Playable playableOfPlayer = null;

    private Playable lastBookmark;

    /**
     * Clears every piece of cast state tied to the session. castSession goes to null last, so
     * isConnectedOrConnectingToGoogleCast reports false from here on and playback goes back to
     * local.
     */
    private void onApplicationDisconnected() {
        parentalStatusUpdatedOnUiThread();
        stopNotificationService();
        if (remoteMediaClient != null) {
            remoteMediaClient.unregisterCallback(remoteMediaClientListener);
        }

        playableOfPlayer = null;
        castManager.setUri(null);
        castManager.setExternalSourceType(null);
        castSession = null;
        try {
            getCurrentFragment().refresh();
        } catch (FragmentDetachedException ignored) {
        }
        invalidateOptionsMenu();
    }

    private SharedPreferences getLoginPreferences() {
        return getSharedPreferences(SharedLogin.getLoginClassName(), 0);
    }

    /**
     * The player counts as fullscreen exactly when the fragment holder is not visible, which
     * goFullScreen brings about by setting it to GONE. A missing holder counts as not fullscreen.
     */
    private boolean isPlayerFullscreen() {
        View fragmentHolder = findViewById(R.id.main_fragment_holder);
        return fragmentHolder != null && fragmentHolder.getVisibility() != View.VISIBLE;
    }

    public boolean isFragmentFullscreen() {
        return fragmentFullScreen;
    }

    public MinervaPlayer getPlayer() {
        return mPlayer;
    }

    private void setSystemUiVisibility(int visibility) {
        View decor = getWindow().getDecorView();
        ItvLog.d(TAG, "Toggle SystemUIVisibility from " + decor.getSystemUiVisibility() + " to " + visibility);
        decor.setSystemUiVisibility(visibility);
    }

    @Override
    protected void onPause() {
        AbsDataManager.setDataUpdateListener(null);
        if (sessionDataManager.hasMultiScreen()) {
            try {
                StbManager.getInstance().removeOnItvScreenChangeListener(this);
            } catch (InstantiationException ignored) {
            }
        }

        if (castSessionManager != null) {
            castSessionManager.removeSessionManagerListener(sessionManagerListener, CastSession.class);
        }
        if (remoteMediaClient != null) {
            remoteMediaClient.unregisterCallback(remoteMediaClientListener);
        }

        // Skipped while the cast activity is being shown on purpose, or when parental control is
        // disabled. Otherwise restricted content on the receiver is locked while this screen is
        // away.
        if (castManager != null && !castManager.isShowCastActivity() && !(parentalControlManager.isDisabled())) {
            boolean contentParentalRestricted = castManager.isContentParentalRestricted();
            castManager.setDeviceParentalRestricted(contentParentalRestricted);
            if (contentParentalRestricted) {
                castManager.onParentalStatusUpdated(CastManager.CastParentalStatus.LOCKED);
            }
        }

        ItvLog.d(TAG, "onPause() called");
        if (mAdapter != null) {
            mAdapter.disableForegroundDispatch(this);
        }

        playbackHandler.removeMessages(Integer.MAX_VALUE);
        if (isFinishing()) {
            playbackHandler.removeMessages(PlaybackHandler.UNLOCK_PARENTAL);
        }

        if (mPlayer != null) {
            // The item is taken before the player stops for background, so onResume can restart it
            // at the same position.
            resumePlayable = mPlayer.pullPlayable();
            mPlayer.stopForGoingInBackground();
        } else {
            resumePlayable = null;
        }

        if (recordingsDataManager != null) {
            recordingsDataManager.pause();
        }
        analyticsDataManager.pause();
        if (TrackingDataManager.isInstantiated()) {
            try {
                TrackingDataManager.getInstance().detachListener(SharedMain.this);
            } catch (InstantiationException e) {
                //Ignore
            }
        }
        TrackingDataManager.release();
        StbManager.release();
        // Drops every promise held through hope(), so purchase, cast and bookmark callbacks do not
        // arrive on a paused screen.
        hopes.drop();
        hidePlaybackLoadingDialog();
        cancelPromisePlayback();
        super.onPause();
    }

    @Override
    protected void onResume() {
        ItvLog.d(TAG, "onResume() called");
        super.onResume();
        // The drawer controller is created only once, on the first resume, and selects the landing
        // page that fills the fragment area.
        if (mDrawerController == null) {
            mDrawerController = new DrawerController(mDrawerLayout, this);
            mDrawerController.companionDeviceUpdated();
            mDrawerController.selectLandingPage();
        }

        AbsDataManager.setDataUpdateListener(this);
        analyticsDataManager.resume();
        onUserInteraction();
        ensureStbManager();
        ensureTrackingDataManager();
        // Re-registers with the current cast session. If the receiver already has media, its uri
        // and type are read from the custom data that getGenericCustomData attached, and a
        // parental check of that content is started. A missing key only logs.
        if (castManager != null) {
            if (castSessionManager != null) {
                castSessionManager.addSessionManagerListener(sessionManagerListener, CastSession.class);
                castManager.setCastListener(mCastManagerMessageListener);
                castSession = castSessionManager.getCurrentCastSession();
                if (castSession != null) {
                    remoteMediaClient = castSession.getRemoteMediaClient();
                    if (remoteMediaClient != null) {
                        remoteMediaClient.registerCallback(remoteMediaClientListener);
                        startNotificationService();
                        if (remoteMediaClient.hasMediaSession()) {
                            try {
                                JSONObject customData = remoteMediaClient.getMediaInfo().getCustomData();
                                String uri = customData.getString("uri");
                                ExternalSourceType externalSourceType = ExternalSourceType.parse(customData.getString("type"));
                                castManager.createParentalCheckThread(uri, externalSourceType);
                            } catch (JSONException e) {
                                ItvLog.d(TAG, e.getMessage());
                            }
                        }
                    }
                }
            }
            castManager.setShowCastActivity(false);
        }
        // Losing the internet connection logs the user out without clearing credentials.
        if (!AppUtils.isConnectedOrConnectingToInternet(this)) {
            // user has lost internet connection, so return to login screen
            switchUsers();
        }

        try {
            StbManager.getInstance().addOnItvScreenChangeListener(this);
        } catch (InstantiationException ignored) {
        }
        LayoutUtils.initialize(this, getResources().getDisplayMetrics(), isTablet);

        if (mAdapter != null) {
            mAdapter.enableForegroundDispatch(this, pendingIntent, intentFiltersArray, techListsArray);
        }

        // Runs on each resume except the first. Unless the user is coming back from an in-app
        // activity or was already locked, parental control is locked again and the saved item
        // restarts. For example, returning from the home screen with a non-restricted item locks,
        // restarts playback and then asks for the PIN.
        if (resumingFromPause) {
            boolean alreadyLocked = parentalControlManager.isLocked();
            if (!isResumingFromInAppActivity() && !alreadyLocked) {
                lockParental();
                onResumeParentalUpdate();
            }
            if (recordingsDataManager != null) {
                recordingsDataManager.resume();
            }

            boolean startFullScreen = false;
            if (resumePlayable != null) {
                if (resumePlayable.isRestricted()) {
                    startFullScreen = true;
                }
            }
            if (resumePlayable != null) {
                startPlaybackOf(resumePlayable, true, resumePlayable.getPosition());
            }
            // The unlock dialog is skipped when the resumed item is itself restricted, as well as
            // after in-app activities and when the user was already locked.
            if (!isResumingFromInAppActivity() && !startFullScreen && !alreadyLocked) {
                showUnlockDialog();
            }
        }

        resumingFromPause = true;
        if (mCastMedia != null) {
            Intent i = new Intent(this, CastControllerActivity.class);
            i.putExtra("media", mCastMedia);
            // We need to clear it
            mCastMedia = null;
            startActivity(i);
        }
        setResumingFromInAppActivity(false);
    }

    /**
     * Stores the target, passes it to the info provider, and refreshes the drawer and the
     * multiscreen icon so both show the new target.
     */
    public void setCompanionDevice(ItvScreenDevice device) {
        companionDevice = device;
        sessionDataManager.getInfoProvider().setCompanionDevice(companionDevice);
        if (mDrawerController != null) {
            mDrawerController.companionDeviceUpdated();
        }

        updateMseMenuItem();
    }

    private void updateMseMenuItem() {
        if (mseMenuItem != null) {
            // The plain icon stands for local playback or no target; the connected icon means a
            // remote companion is selected.
            if (companionDevice == null || companionDevice == THIS_SCREEN) {
                mseMenuItem.setIcon(R.drawable.ic_multiscreen);
            } else {
                mseMenuItem.setIcon(R.drawable.ic_multiscreen_connected);
            }
        }
    }

    @Override
    public CompanionScreenType getCompanionScreenType() {
        if (companionDevice == null) {
            return CompanionScreenType.UNAVAILABLE;
        }
        if (companionDevice == THIS_SCREEN) {
            return CompanionScreenType.LOCAL;
        }
        return CompanionScreenType.COMPANION;
    }

    @Override
    public ItvScreenDevice getCompanionDevice() {
        return companionDevice;
    }

    /**
     * True only for a companion with the REMOTE capability when the session also allows the soft
     * remote.
     */
    public boolean hasRemoteControlledCompanion() {
        return companionDevice != null && companionDevice.hasCapability(ItvScreenCapability.REMOTE) && sessionDataManager.hasSoftRemote();
    }

    protected abstract Context getThemedContext();

    @Override
    public void onDestroy() {
        ItvLog.d(TAG, "onDestroy() called");
        if (mPlayer != null) {
            mPlayer.cleanup();
            mPlayer = null;
        }

        if (mDrawerLayout != null) {
            mDrawerLayout.removeDrawerListener(mDrawerToggle);
        }

        mDrawerController = null;
        companionDevice = null;
        playbackHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        ItvLog.d(TAG, "onDestroy() finished");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);

        if (castSessionManager != null) {
            mCastActionProvider = addCastButton(menu, new ThemedMediaRouteDialogFactory(
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Resume the player, if we have one.
                                    if (mPlayer != null) {
                                        mPlayer.resumeOnOverlayViewHidden();
                                    }
                                }
                            }, new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            // Pause an active player while the dialog is shown.
                            if (mPlayer != null) {
                                if (mPlayer.isActive()) {
                                    mPlayer.pauseOnOverlayViewShown();
                                }
                            }
                        }
                    }
            )
            );
        } else if (sessionDataManager.hasMultiScreen()) {
            MenuInflater mseInflater = getMenuInflater();
            mseInflater.inflate(R.menu.mse_menu, menu);
            mseMenuItem = menu.findItem(R.id.main_menu_mse_list);

            // null means the STB manager is not running, and then the item's visibility is left
            // unchanged. An empty device list hides it.
            ItvScreenDevice[] devices = getAvailableDevices();
            if (devices != null) {
                updateMseMenuItem();
                mseMenuItem.setVisible(devices.length > 0);
            }
        }
        this.menuHandle = menu;
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (castManager != null) {
            return CastContext.getSharedInstance(this).onDispatchVolumeKeyEventBeforeJellyBean(event)
                    || super.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            case R.id.main_menu_mse_list:
                showMse();
                break;
            case R.id.main_menu_search:
                presentSearch(null);
                handled = true;
                break;
        }
        return handled || mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * An open search screen reuses its fragment with the new query. Otherwise a new search
     * fragment is posted through the handler, so the transaction runs after the current callback.
     * A null query opens an empty search.
     */
    public void presentSearch(final String query) {
        try {
            final SharedFragment<?> fragment = getCurrentFragment();
            if (fragment instanceof SearchFragment) {
                SearchFragment searchFragment = (SearchFragment) fragment;
                searchFragment.startSearch(query);
            } else {
                playbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SearchFragment searchFragment = SearchFragment.newInstance();
                        Bundle args = new Bundle();
                        args.putString("search_query", query);
                        searchFragment.setArguments(args);
                        presentFragment(searchFragment.setActionBarTitle(""), null);
                    }
                });
            }
        } catch (FragmentDetachedException e) {
            playbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    SearchFragment searchFragment = SearchFragment.newInstance();
                    Bundle args = new Bundle();
                    args.putString("search_query", query);
                    searchFragment.setArguments(args);
                    presentFragment(searchFragment.setActionBarTitle(""), null);
                }
            });
        }
    }

    protected abstract DetailsHandler getDetailsHandler();

    public abstract void showMse();

    /**
     * Asks before switching between cast and multiscreen, with the warning text chosen by the
     * current preference.
     */
    public void attemptToSwitchCastMse() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SharedMain.this);
        alertDialog.setPositiveButton(R.string.continue_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switchCastAndMse();
                    }
                }
        ).setNegativeButton(R.string.cancel, null
        ).setMessage(isCastChosen() ? R.string.confirmation_mse : R.string.confirmation_cast
        ).setTitle(R.string.warning
        ).create().show();
    }

    /**
     * Cast counts as chosen when the preference was never set.
     */
    private boolean isCastChosen() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return prefs.getBoolean("castEnabled", true);
    }

    /**
     * Stops the current cast session or STB manager, flips the preference, and recreates the
     * activity so the setup runs again.
     */
    private void switchCastAndMse() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        stopChromecastOrMseService();
        editor.putBoolean("castEnabled", !prefs.getBoolean("castEnabled", true));
        editor.apply();
        recreate();
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout == null) {
            super.onBackPressed();
            return;
        }
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START, true);
        } else {
            if (getPlayerManager().isFullScreen()) {
                getPlayerManager().restoreSize();
            } else {
                try {
                    if (getCurrentFragment().isRootFragment()) {
                        if (!getDrawerController().selectLandingPage()) {
                            supportFinishAfterTransition();
                        }
                    } else {
                        dismissFragment();
                    }
                } catch (FragmentDetachedException ignored) {
                }
            }
        }
    }

    /**
     * With a shared-element exit transition, the pop happens as that transition starts, so both
     * run together.
     */
    protected void dismissFragment() {
        try {
            SharedFragment<?> sharedFragment = getCurrentFragment();
            if (sharedFragment.isSharedElementAnimated()) {
                sharedFragment.performSharedElementExitTransition(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        super.onAnimationStart(animator);
                        dismissFragmentWithoutAnimation();
                    }
                });
            } else {
                dismissFragmentWithoutAnimation();
            }
        } catch (FragmentDetachedException e) {
            ItvLog.w(TAG, "no fragment found");
        }
    }

    private void dismissFragmentWithoutAnimation() {
        getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * Inflates the cast menu item and attaches a provider that is marked connected at once if a
     * session is already connected, so the button shows the correct state from the start.
     */
    public MediaRouteActionProviderConnectable addCastButton(Menu menu, ThemedMediaRouteDialogFactory mediaRouteDialogFactory) {
        getMenuInflater().inflate(R.menu.cast_menu, menu);
        MenuItem mediaRouteMenuItem = menu.findItem(R.id.media_route_menu_item);
        MediaRouteActionProviderConnectable mediaRouteActionProviderConnectable = new MediaRouteActionProviderConnectable(getThemedContext());
        if (castSession != null && castSession.isConnected()) {
            mediaRouteActionProviderConnectable.onApplicationConnected();
        }
        MenuItemCompat.setActionProvider(mediaRouteMenuItem, mediaRouteActionProviderConnectable);

        // The button is the support one that this provider makes; the cast framework's factory
        // handles only its own (androidx) provider and button.
        MediaRouteButton mediaRouteButton = (MediaRouteButton) MenuItemCompat.getActionView(mediaRouteMenuItem);
        mediaRouteButton.setDialogFactory(mediaRouteDialogFactory);
        return mediaRouteActionProviderConnectable;
    }

    public void showSettings() {
        SharedFragment settingsFragment = SharedFragment.newInstance(SettingsFragment.class, null);
        settingsFragment = settingsFragment.setActionBarTitle(getString(R.string.menu_settings));
        presentFragment(settingsFragment, ItvFragmentType.SETTINGS.name());
    }

    public void showDebugSettings() {
    }

    /**
     * Only the two account link items have URLs. Any other item passes null on.
     */
    public void linkOut(MenuItem item) {
        String url = null;
        switch (item.getItemId()) {
            case R.id.drawer_menu_manage_account:
                url = getString(R.string.url_manage_account);
                break;
            case R.id.drawer_menu_manage_devices:
                url = getString(R.string.url_manage_devices_drawer);
        }
        AppUtils.goToExternalUrl(this, url, getThemedContext());
    }

    @Override
    protected final void playbackNonExistent(MseBundle mseBundle) {
        ItvLog.i(TAG, "Could not get playable");
        if (mseBundle.commandSource != null && mseBundle.commandId != null) {
            if (playbackHandler.invalidatePullCommand(mseBundle.commandId)) {
                getPlayerManager().onNotificationReceived(THIS_SCREEN, mseBundle.commandId, PlayStatus.UNKNOWN_ERROR);
                sendStatusUpdate(mseBundle, PlayStatus.OK);
            } else {
                sendStatusUpdate(mseBundle, PlayStatus.UNKNOWN_ERROR);
            }
        }
    }

    @Override
    protected final void requestTranscoding(Playable playable) {
        try {
            List<ItvScreenDevice> devices = StbManager.getInstance().getDevicesWithCapability(ItvScreenCapability.TRANSCODING);
            if (devices != null && !devices.isEmpty()) {
                ItvScreenDevice transcoder = devices.get(0);
                ItvLog.d(TAG, "found available transcoder " + transcoder.getName());
                StbManager.getInstance().sendTranscodeCommand(transcoder, playable.getUri(), playable.getExternalSourceType());
            }
        } catch (InstantiationException | StbManager.DeviceNotFoundException e) {
            ItvLog.w(TAG, e.toString());
        }
    }

    @Override
    protected final void playbackTechnicallyUnavailable(MseBundle mseBundle, int code) {
        displayNonHls(mseBundle.playback.getType(), code);
        updateStatus(mseBundle, PlayStatus.UNKNOWN_ERROR);
    }

    @Override
    protected final void playbackNotPurchased(MseBundle mseBundle) {
        updateStatus(mseBundle, PlayStatus.NOT_PURCHASED);
    }

    @Override
    protected final void playbackNoEncryptionInfo() {
        showAlert(0, R.string.playback_error);
    }

    /**
     * With a command source, the same pull-or-reply rule as playbackNonExistent applies. Without
     * one, only NOT_PURCHASED shows an error here.
     */
    private void updateStatus(MseBundle mseBundle, PlayStatus status) {
        if (mseBundle.commandSource != null && mseBundle.commandId != null) {
            if (playbackHandler.invalidatePullCommand(mseBundle.commandId)) {
                getPlayerManager().onNotificationReceived(THIS_SCREEN, mseBundle.commandId, status);
                sendStatusUpdate(mseBundle, PlayStatus.OK);
            } else {
                sendStatusUpdate(mseBundle, status);
            }
        } else {
            switch (status) {
                case NOT_PURCHASED:
                    showPurchaseError();
                    break;
            }
        }
    }

    @Override
    protected final void playbackRestricted(MseBundle mseBundle, PlayStatus status) {
        if (mseBundle.commandSource != null && mseBundle.commandSource != THIS_SCREEN && mseBundle.commandId != null) {
            if (playbackHandler.invalidatePullCommand(mseBundle.commandId)) {
                getPlayerManager().onNotificationReceived(THIS_SCREEN, mseBundle.commandId, status);
                sendStatusUpdate(mseBundle, PlayStatus.OK);
            } else {
                sendStatusUpdate(mseBundle, status);
            }
        }

        if (status == PlayStatus.PRM_BLOCKED && (mseBundle.commandSource == null || mseBundle.commandSource == THIS_SCREEN)) {
            showAlert(0, R.string.prm_playback_blocked_alert_msg);
        }
    }

    private void stopLocalRestrictedPlayback() {
        ItvLog.d(TAG, "Stopping player due to parental control");
        if (mPlayer != null) {
            mPlayer.stop(true);
        }
        displayParentalAlert();
    }

    @Override
    protected final void scheduleParentalRecheck(long recheckTime, Playable itemToRecheck) {
        ItvLog.i(TAG, "Scheduling parental control for " + recheckTime);
        MseBundle bundle = new MseBundle(itemToRecheck, 0, THIS_SCREEN, Integer.MAX_VALUE);
        playbackHandler.sendMessageDelayed(playbackHandler.obtainMessage(PlaybackHandler.PARENTAL_CHECK, bundle), recheckTime - System.currentTimeMillis());
    }

    @Override
    protected final CommonInfo setPlaybackDetails(CommonInfo details) {
        ItvLog.d(TAG, "setPlaybackDetails() called with: " + "details = [" + details + "]");
        mPlayer.setDetailsObject(details);
        return getDetailsHandler().displayDetails(details);
    }

    public long getCurrentPlaybackDateTime() {
        return mPlayer != null ? mPlayer.getCurrentPlaybackTimeMillis() : -1;
    }

    /**
     * A titleId of 0 leaves the dialog without a title.
     */
    private void showAlert(int titleId, int messageId) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getThemedContext());
        alertDialog.setMessage(messageId);
        alertDialog.setPositiveButton(R.string.ok, null);
        if (titleId != 0) {
            alertDialog.setTitle(titleId);
        }
        alertDialog.setCancelable(true);
        alertDialog.show().setCanceledOnTouchOutside(true);
    }

    /**
     * play() and cast() pass 1004 when content cannot be played; for a channel that gets the
     * channel-specific title and text. Codes 461 to 464 each select their own PRM message, and
     * every other code gets the generic unsupported-stream message.
     */
    private void displayNonHls(ItvObjectType type, int code) {
        int title = R.string.error;
        int message;
        switch (code) {
            case 1004:
                if (type == ItvObjectType.TV_CHANNEL) {
                    title = R.string.unplayable_channel_dialog_title;
                    message = R.string.unplayable_channel_dialog_text;
                } else {
                    message = R.string.video_error;
                }
                break;
            case 461:
                message = R.string.prm_error_incompatible_device_type;
                break;
            case 462:
                message = R.string.prm_error_geo_blocking;
                break;
            case 463:
                message = R.string.prm_error_missing_service_assignment;
                break;
            case 464:
                message = R.string.prm_error_content_not_available_on_network_type;
                break;
            default:
                message = R.string.prm_playback_unsupported_stream_alert_msg;
        }

        showAlert(title, message);
    }

    /**
     * Adds the parental overlay to the player holder once. It is inflated against the fragment
     * holder for layout parameters only and not attached there. startPlaybackLocally removes it.
     */
    private void displayParentalAlert() {
        if (findViewById(R.id.parental_alert_view) == null) {
            RelativeLayout.LayoutParams fullScreen = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            fullScreen.addRule(RelativeLayout.CENTER_IN_PARENT);
            ((RelativeLayout) findViewById(R.id.main_player_holder)).addView(LayoutInflater.from(this).inflate(R.layout.parental_overlay, (ViewGroup) findViewById(R.id.main_fragment_holder),
                    false), fullScreen);
        }
    }

    private void showMseCommandStatus(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * A scheduled live switch is reported as a stop then a start on the same queue, so the two
     * events keep that order. Both carry playableToExit and differ only in the detail object.
     */
    @Override
    protected void onScheduleSwitch(PlayableCopy playableToExit, CommonInfo nextContent, CommonInfo nextContentDetails) {
        Message stopMsg = playbackHandler.obtainMessage(PlaybackHandler.STOP_ANALYTIC, new AnalyticsBundle(playableToExit, nextContent, MinervaPlayer.PlayMode.LIVE.ordinal()));
        playbackHandler.sendMessage(stopMsg);
        Message startMsg = playbackHandler.obtainMessage(PlaybackHandler.START_ANALYTIC, new AnalyticsBundle(playableToExit, nextContentDetails, MinervaPlayer.PlayMode.LIVE.ordinal()));
        playbackHandler.sendMessage(startMsg);
    }

    /**
     * Requests from these overloads all come from THIS_SCREEN with no command id. The defaults are
     * position 0, restoring the listener, and not bypassing restrictions.
     */
    public final void startPlaybackOf(CommonInfo playable, boolean playLocally) {
        startPlaybackOf(playable, playLocally, 0);
    }

    public final void startPlaybackOf(CommonInfo playable, boolean playLocally, int position) {
        startPlaybackOf(playable, playLocally, position, true);
    }

    public final void startPlaybackOf(CommonInfo playable, boolean playLocally, int position, boolean restoreListenerOnDie) {
        startPlaybackOf(playable, playLocally, position, restoreListenerOnDie, false);
    }

    public final void startPlaybackOf(CommonInfo playable, boolean playLocally, int position, boolean restoreListenerOnDie, boolean enjoyRestrictedContent) {
        startPlaybackOf(new MseBundle(playable, position, THIS_SCREEN, null, restoreListenerOnDie, enjoyRestrictedContent), playLocally);
    }

    /**
     * Requests that cannot be met are dropped: remote ones with no companion, and local ones with
     * no player. A null item reports an error and replies -1 to a remote sender. Purchase checks
     * apply only to requests from this screen, so commands from other devices skip them.
     */
    private void startPlaybackOf(MseBundle mseBundle, boolean localPlayback) {
        if (!localPlayback && companionDevice == null) {
            ItvLog.w(TAG, "No companion screen detected and no playback allowed - ignoring");
            return;
        }
        if (localPlayback && mPlayer == null) {
            ItvLog.d(TAG, "No playback service available - ignoring startPlaybackOf");
            return;
        }
        if (mseBundle.playback == null) {
            playerListener.onError(null, null, MinervaPlayer.PlayMode.UNKNOWN, -1);

            if (mseBundle.commandSource != null && mseBundle.commandSource != THIS_SCREEN && mseBundle.commandId != null) {
                try {
                    StbManager.getInstance().sendStatusUpdate(mseBundle.commandSource, -1, mseBundle.commandId);
                } catch (StbManager.DeviceNotFoundException e) {
                    ItvLog.d(TAG, e.getDevice() + " not found");
                } catch (InstantiationException ignored) {
                }
            }
            return;
        }
        if (mseBundle.commandSource == THIS_SCREEN && isPurchaseNeeded(mseBundle.playback)) {
            // Purchasable content that is not Playable cannot be checked or bought, so the request
            // ends silently.
            if (!(mseBundle.playback instanceof Playable)) {
                return;
            }
            Purchasable purchasable = (Purchasable) mseBundle.playback;

            // Content that can be played here is bought straight away when free, otherwise after a
            // PIN or a buy prompt. Content that cannot be played gets a warning first.
            if (isTechnicallyPlayable((Playable) mseBundle.playback)) {
                if (purchasable.isFree()) {
                    purchaseAndPlay(mseBundle, localPlayback);
                } else {
                    if (sessionDataManager.isPinRequired()) {
                        showPinPurchaseDialog(mseBundle, localPlayback);
                    } else {
                        promptPurchase(mseBundle, localPlayback);
                    }
                }
            } else { // Warn about Incompatibility
                showTechnicallyUnplayableBeforePurchase(mseBundle, localPlayback);
            }
        } else {
            startPlayback(mseBundle, localPlayback);
        }
    }

    /**
     * Confirming the warning still buys: after a PIN if the session requires one, otherwise
     * directly, without the buy prompt.
     */
    protected void showTechnicallyUnplayableBeforePurchase(final MseBundle mseBundle, final boolean localPlayback) {
        final AlertDialog notHLS = new AlertDialog.Builder(this).create();
        notHLS.setTitle("");
        notHLS.setMessage(getString(R.string.video_not_hls));
        notHLS.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (sessionDataManager.isPinRequired()) {
                    showPinPurchaseDialog(mseBundle, localPlayback);
                } else {
                    purchaseAndPlay(mseBundle, localPlayback);
                }
                notHLS.dismiss();
            }
        });
        notHLS.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        notHLS.show();
    }

    /**
     * Prompt the user before playing non-free content.
     *
     * @param mseBundle     What to play if successfully purchased
     * @param localPlayback Whether we're playing locally or remotely
     */
    protected void promptPurchase(final MseBundle mseBundle, final boolean localPlayback) {
        sessionDataManager.getInfoProvider().createBuyPromptDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    purchaseAndPlay(mseBundle, localPlayback);
                }
            }
        }, getThemedContext());
    }

    /**
     * Show a PIN prompt before playing non-free content.
     *
     * @param mseBundle     What to play if successfully purchased
     * @param localPlayback Whether we're playing locally or remotely
     */
    private void showPinPurchaseDialog(final MseBundle mseBundle, final boolean localPlayback) {
        // Without a current account there is no PIN to compare, so a purchase error is shown. The
        // positive button's click is replaced after show so that a wrong PIN keeps the dialog
        // open, because AlertDialog buttons otherwise dismiss.
        if (sessionDataManager.getCurrentAccount() == null) {
            showPurchaseError();
            return;
        }
        AlertDialog.Builder pinAlert = new AlertDialog.Builder(this);
        pinAlert.setTitle(R.string.confirm_purchase);
        final AppCompatEditText edit = new AppCompatEditText(this);
        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edit.setHint(R.string.pin_hint);
        pinAlert.setView(edit);
        pinAlert.setPositiveButton(R.string.ok, null); // overriding later
        pinAlert.setNegativeButton(R.string.cancel, null);
        final AlertDialog dialog = pinAlert.create();

        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTag(mseBundle);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Editable input = edit.getEditableText();
                        // An exact string match with the account PIN buys and plays. A wrong entry
                        // clears the field and switches the hint to the wrong-PIN text.
                        if (input.toString().equals(sessionDataManager.getCurrentAccount().getPIN())) {
                            purchaseAndPlay(mseBundle, localPlayback);
                            dialog.dismiss();
                        } else {
                            edit.setHint(R.string.wrong_pin);
                            edit.setText("");
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Ensure we can play the content
     *
     * @param itemToCheck The content to check for playability
     * @return Whether it's playable
     */
    private boolean isTechnicallyPlayable(Playable itemToCheck) {
        return sessionDataManager.getInfoProvider().isCompanionDeviceCapableOfPlaying(itemToCheck, isConnectedOrConnectingToGoogleCast());
    }

    /**
     * Purchase content before playing
     *
     * @param mseBundle The content to be purchased
     * @param localPlayback Whether we're playing locally or remotely
     */
    private void purchaseAndPlay(final MseBundle mseBundle, final boolean localPlayback) {
        // The progress dialog cannot be cancelled. The purchase promise is held through hope(), so
        // a pause drops it. Success plays the details returned by the purchase at the original
        // position, source and id. Backend errors get their own message; other errors get the
        // generic one plus a fragment refresh.
        VodDataManager vodDataManager = getVodDataManager();
        if (vodDataManager != null) {
            final ProgressDialog pd = ProgressDialog.show(this, null, getString(R.string.purchase_dialog_message), true, false);
            final Promise<Pair<VideoDetails, Playable>> purchasePromise = vodDataManager.getPurchasePromise((Purchasable) mseBundle.playback);
            hope(purchasePromise).subscribe(new Promise.UICallback<Pair<VideoDetails, Playable>>(this) {
                @Override
                protected void onArrival(Pair<VideoDetails, Playable> purchaseResult) {
                    hideProgress();
                    VideoDetails purchasedContent = purchaseResult.first;
                    Playable purchaseDetails = purchaseResult.second;
                    getAnalyticsListener().onVodPurchase((Playable) purchasedContent);
                    // Refresh GOP
                    try {
                        getCurrentFragment().refresh();
                    } catch (FragmentDetachedException e) {
                        ItvLog.d(TAG, e.toString());
                    }
                    if (sessionDataManager.hasPlayback()) {
                        MseBundle startMseBundle = new MseBundle(purchaseDetails, mseBundle.position, mseBundle.commandSource, mseBundle.commandId, mseBundle.notifyStopListener);
                        startPlayback(startMseBundle, localPlayback);
                    }
                }

                // Releases the held promise before dismissing, so the holder does not keep
                // finished purchases.
                private void hideProgress() {
                    hopes.remove(purchasePromise);
                    if (pd != null) {
                        pd.dismiss();
                    }
                }

                @Override
                protected void onError(Exception e) {
                    hideProgress();
                    if (e instanceof EdgeCommException) {
                        showPurchaseError(EdgeCommError.getMessageForError(e));
                    } else {
                        showPurchaseError();
                        try {
                            getCurrentFragment().refresh();
                        } catch (FragmentDetachedException ignored) {
                        }
                    }
                }
            });
        } else {
            showPurchaseError();
        }
    }

    /**
     * Show a purchase error message
     *
     */
    private void showPurchaseError() {
        showPurchaseError(R.string.comm_error);
    }

    /**
     * Show a purchase error message
     *
     * @param messageId The message to be displayed
     */
    private void showPurchaseError(@StringRes int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(messageId);
        builder.setTitle(R.string.error);
        builder.setPositiveButton(R.string.ok, null);
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Get the DataManager used for purchases
     *
     * @return the VOD categories manager, may be null
     */
    @Nullable
    private VodDataManager getVodDataManager() {
        return vodCategoriesManager;
    }

    /**
     * Load content for playback, either locally or push to an MSE device
     *
     * @param mseBundle     What to play, and where
     * @param localPlayback Whether we're playing locally or remotely
     */
    private void startPlayback(MseBundle mseBundle, boolean localPlayback) {
        // An explicit local request, or this screen as companion, plays here; anything else is
        // pushed to the companion.
        if (localPlayback || companionDevice == THIS_SCREEN) {
            startPlaybackLocally(mseBundle);
        } else {
            startPlaybackRemotely(mseBundle);
        }
    }

    /**
     * Check whether a purchase is needed before allowing playback
     *
     * @param playback Content to be played
     * @return Whether a purchase is needed before proceeding
     */
    private boolean isPurchaseNeeded(CommonInfo playback) {
        return playback instanceof Purchasable && !((Purchasable) playback).isPurchased();
    }

    /**
     * Load content for playback on the local device
     *
     * @param mseBundle What to play
     */
    private void startPlaybackLocally(MseBundle mseBundle) {
        // Starting local playback removes any parental overlay, expands the fragment and cancels
        // pending parental rechecks. The loading dialog goes away whether the playback promise
        // succeeds or fails.
        ViewGroup parent = (ViewGroup) findViewById(R.id.main_player_holder);
        View alertView = findViewById(R.id.parental_alert_view);
        if (parent != null && alertView != null) {
            parent.removeView(alertView);
            expandFragment(false);
        }
        playbackHandler.removeMessages(Integer.MAX_VALUE);

        showPlaybackLoadingDialog();

        startPromisePlayback(mseBundle, isConnectedOrConnectingToGoogleCast()).subscribe(new Promise.UICallback<PlaybackTaskParams>(this) {
            @Override
            protected void onArrival(PlaybackTaskParams taskParams) {
                hidePlaybackLoadingDialog();
            }

            @Override
            protected void onError(Exception e) {
                hidePlaybackLoadingDialog();
            }
        });
    }

    /**
     * Push content for playback on a remote device
     *
     * @param mseBundle What to play
     */
    private void startPlaybackRemotely(MseBundle mseBundle) {
        // If the companion is gone, the target falls back to this screen with a toast. A manager
        // that is not running is only logged.
        try {
            StbManager.getInstance().sendPushCommand(companionDevice, mseBundle.playback, mseBundle.position);
        } catch (StbManager.DeviceNotFoundException e) {
            showCompanionDeviceUnavailable();
        } catch (InstantiationException e) {
            ItvLog.d(TAG, e.toString());
        }
    }

    /**
     * Show a message indicating that a companion device is listed but not available
     */
    protected void showCompanionDeviceUnavailable() {
        setCompanionDevice(THIS_SCREEN);
        Toast.makeText(getThemedContext(), R.string.companion_lost, Toast.LENGTH_LONG).show();
    }

    @Override
    public NdefMessage createNdefMessage(NfcEvent event) {

        boolean hasPlayable;
        String uri;
        String position;
        String customerId;

        try {
            Playable playable = getPlayerManager().pullContent();
            uri = playable.getUri();
            position = String.valueOf(playable.getPosition());
            customerId = sessionDataManager.getCustomerId();
            hasPlayable = true;
        } catch (Exception e) {
            uri = "NULL";
            customerId = "NO_CUSTOMER";
            ItvLog.i(TAG, "No playable for NFC");
            position = "0";
            hasPlayable = false;
        }

        NdefRecord[] records =
                new NdefRecord[]{
                        createMimeRecord(nfcMimeType, String.valueOf(hasPlayable).getBytes()),
                        createMimeRecord(nfcMimeType, customerId.getBytes()),
                        createMimeRecord(nfcMimeType, uri.getBytes()),
                        createMimeRecord(nfcMimeType, position.getBytes()),
                        NdefRecord.createApplicationRecord(getPackageName())
                };


        return new NdefMessage(records);
    }

    /**
     * MIME record with the type in ASCII bytes, an empty id and the given payload.
     */
    private NdefRecord createMimeRecord(String mimeType, byte[] payload) {
        byte[] mimeBytes = mimeType.getBytes(Charset.forName("US-ASCII"));
        NdefRecord mimeRecord = new NdefRecord(
                NdefRecord.TNF_MIME_MEDIA, mimeBytes, new byte[0], payload);
        return mimeRecord;
    }

    @Override
    public void onNewIntent(Intent intent) {
        ItvLog.d(TAG, "onNewIntent(): " + intent.toString());

        intent.getDataString();

        if (intent.hasExtra("media")) {
            mCastMedia = intent.getBundleExtra("media");
            ItvLog.i(TAG, "CAST MEDIA RECEIVED ON NEW INTENT! " + mCastMedia.toString());
        } else if (intent.hasExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)) {
            Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            // only one message sent during the beam
            NdefMessage msg = (NdefMessage) rawMsgs[0];
            // record0 is "true" if the sender had a playback, "false" if not.
            // record1 is the customer id. If it matches ours, the content is for us.
            // record2 is the uri of the content to play on the local device
            // record3 is the last known position that goes along with above
            boolean stopIfPlaying = Boolean.valueOf(new String(msg.getRecords()[0].getPayload()));
            // The position record must parse as an integer, or Integer.valueOf throws.
            if (stopIfPlaying && new String(msg.getRecords()[1].getPayload()).equals(sessionDataManager.getCustomerId())) {
                String uriNFC = new String(msg.getRecords()[2].getPayload());
                int pos = Integer.valueOf(new String(msg.getRecords()[3].getPayload()));
                resumePlayable = new ItvPlayableObject(uriNFC, pos);
            } else {
                resumePlayable = null;
            }
        } else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String q = intent.getStringExtra(SearchManager.QUERY);
            if (q != null) {
                presentSearch(q);
            }
        }
    }

    /**
     * Adds the Widevine licence URL for the receiver's vuid when one exists; vuid is null on the
     * clear-content path.
     */
    private CastMediaInfo getMediaInfo(Playable playable, PlayableResource resource, long timeUntilSessionStop, boolean parentallyRestricted, String vuid) throws JSONException {
        String playbackUrl = resource.getPlaybackUrl();
        ItvLog.d(TAG, "getMediaInfo(), playbackUrl: " + playbackUrl);
        JSONObject customData = getGenericCustomData(playable, resource, timeUntilSessionStop, parentallyRestricted);
        String widevineLicenseUrl = ItvEdgeManager.getWidevineLicenseUrl(vuid);
        if (!TextUtils.isEmpty(widevineLicenseUrl)) {
            customData.put("licenseUrl", widevineLicenseUrl);
        }
        return getCastMediaInfo(playable, resource, playbackUrl, customData);
    }

    /**
     * Stream and licence URLs come from the content_url and la_url fields. The token id always
     * goes into the paseo object; operator and country ids are added only when protocol_data is
     * present. optString gives an empty string for missing fields.
     */
    private CastMediaInfo getPaseoMediaInfo(Playable playable, PlayableResource resource, long timeUntilSessionStop, boolean parentallyRestricted, JSONObject paseoData) throws JSONException {
        String playbackUrl = paseoData.optString("content_url");
        ItvLog.d(TAG, "getPaseoMediaInfo(), playbackUrl: " + playbackUrl);
        JSONObject customData = getGenericCustomData(playable, resource, timeUntilSessionStop, parentallyRestricted);
        customData.put("licenseUrl", paseoData.optString("la_url"));
        JSONObject paseo = new JSONObject();
        paseo.put("tokenID", paseoData.optString("token_id"));
        JSONObject protocolData = paseoData.optJSONObject("protocol_data");
        if (protocolData != null) {
            paseo.put("operatorID", protocolData.optString("operatorID"));
            paseo.put("countryID", protocolData.optString("countryID"));
        }
        customData.put("paseo", paseo);
        return getCastMediaInfo(playable, resource, playbackUrl, customData);
    }

    /**
     * Channels are sent as live streams, everything else as buffered. The duration in seconds
     * becomes milliseconds only for VideoDetails (5400 becomes 5,400,000), otherwise 0. A negative
     * position is clamped to 0 seconds.
     */
    private CastMediaInfo getCastMediaInfo(Playable playable, PlayableResource resource, String url, JSONObject customData) {
        MediaMetadata metadata = MediaMetadataFactory.from(playable);
        int streamType = playable.getType() == ItvObjectType.TV_CHANNEL ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED;
        long duration = playable instanceof VideoDetails ? playable.getDuration() * 1000L : 0L;
        MediaInfo.Builder builder = new MediaInfo.Builder(url).setStreamType(streamType)
                .setContentType(resource.getPlayableProtocol().getMimeType()).setMetadata(metadata).setMediaTracks(null)
                .setStreamDuration(duration);
        builder.setCustomData(customData);
        MediaInfo mediaInfo = builder.build();
        int position = playable.getPosition();
        return new CastMediaInfo(mediaInfo, position < 0 ? 0 : position);
    }

    /**
     * The uri and type written here are what onResume and the parental lock check later read back
     * from the receiver's media.
     */
    private JSONObject getGenericCustomData(Playable playable, PlayableResource resource, long timeUntilSessionStop, boolean parentallyRestricted) throws JSONException {
        // assets and recordings have no session timeout
        JSONObject customData = getMediaInfoCustomData(playable.getType() == ItvObjectType.ASSET
                || playable.getType() == ItvObjectType.RECORDING ? -1L : timeUntilSessionStop, parentallyRestricted);
        customData.put("uri", playable.getUri());
        customData.put("type", playable.getExternalSourceType().getType());
        customData.put("protocolType", resource.getPlayableProtocol().name());
        return customData;
    }

    private void toastVideoError() {
        showAlert(0, R.string.chromecast_error);
    }

    /**
     * Builds the cast media info in one of three ways: a Paseo stream (token and receiver vuid
     * first, then Paseo data), encrypted DASH (vuid first), or anything else (immediately).
     * Without a selected cast device it returns silently; without a playback URL it shows the
     * unplayable message.
     */
    private void cast(final Playable playable, final PlayableResource resource, final long castParentalSessionTimeout,
                      final boolean isLockedBeforeSessionExpire, final boolean retryOnTokenExpired) {
        if (resource != null && !TextUtils.isEmpty(resource.getPlaybackUrl())) {
            // The cast device comes from the extras of the currently selected media route.
            CastDevice castDevice = CastDevice.getFromBundle(MediaRouter.getInstance(getApplicationContext()).getSelectedRoute().getExtras());
            if (castDevice == null) {
                return;
            }
            Promise castInfo;
            if (resource.getPlayableProtocol() == PlayableResource.Protocol.DASH_PASEO) {
                showPlaybackLoadingDialog();
                // Paseo needs the session token and the receiver's VUID first
                Promise[] promises = {sessionDataManager.getToken(), sessionDataManager.getVuid(castDevice.getDeviceId())};
                castInfo = new PromiseGroup<>(new Functions.FN<Future<CastMediaInfo>, Future<String>>() {
                    @Override
                    public Future<CastMediaInfo> apply(Future<String>[] futures) {
                        String token;
                        String vuid;
                        try {
                            token = futures[0].get();
                            vuid = futures[1].get();
                        } catch (Exception e) {
                            return new HopelessFuture<>(e);
                        }
                        return (Present) new Present<>(edgeManager.getPaseoDataPromise(token, vuid, resource, playable)
                                .also(new Functions.F1<Promise<CastMediaInfo>, JSONObject>() {
                                    @Override
                                    public Promise<CastMediaInfo> apply(JSONObject paseoData) {
                                        try {
                                            return Promise.forValue(getPaseoMediaInfo(playable, resource,
                                                    castParentalSessionTimeout, isLockedBeforeSessionExpire, paseoData));
                                        } catch (JSONException e) {
                                            return Promise.forError(e);
                                        }
                                    }
                                }));
                    }
                }, promises);
            } else if (resource.isEncrypted() && resource.getPlayableProtocol() == PlayableResource.Protocol.DASH) {
                ItvLog.d(TAG, "Content is encrypted. Requesting VUID");
                castInfo = sessionDataManager.getVuid(castDevice.getDeviceId())
                        .also(new Functions.F1<Promise<CastMediaInfo>, String>() {
                            @Override
                            public Promise<CastMediaInfo> apply(String vuid) {
                                try {
                                    return Promise.forValue(getMediaInfo(playable, resource,
                                            castParentalSessionTimeout, isLockedBeforeSessionExpire, vuid));
                                } catch (JSONException e) {
                                    return Promise.forError(e);
                                }
                            }
                        });
            } else {
                try {
                    castInfo = Promise.forValue(getMediaInfo(playable, resource, castParentalSessionTimeout,
                            isLockedBeforeSessionExpire, null));
                } catch (JSONException e) {
                    castInfo = Promise.forError(e);
                }
            }
            // Kept as a final copy so the callbacks can remove exactly this promise from the
            // holder.
            final Promise finalCastInfo = castInfo;
            hope(castInfo).subscribe(new Promise.UICallback<CastMediaInfo>(this) {
                @Override
                protected void onArrival(CastMediaInfo info) {
                    hopes.remove(finalCastInfo);
                    hidePlaybackLoadingDialog();
                    loadCastMedia(playable, info);
                }

                @Override
                protected void onError(Exception e) {
                    hopes.remove(finalCastInfo);
                    // An expired token is retried once: it is fully forgotten and cast runs again
                    // with retry off. Other failures forget only failed token results, so the next
                    // request fetches again, and then show the cast error.
                    if (e instanceof EdgeCommException.TokenExpired && retryOnTokenExpired) {
                        sessionDataManager.getToken().forgetResult(Promise.Amnesia.FULL);
                        cast(playable, resource, castParentalSessionTimeout, isLockedBeforeSessionExpire, false);
                    } else {
                        sessionDataManager.getToken().forgetResult(Promise.Amnesia.FAILURES_ONLY);
                        hidePlaybackLoadingDialog();
                        toastVideoError();
                    }
                }
            });
            return;
        }
        displayNonHls(playable.getType(), 1004);
    }

    /**
     * While parental control is locked, a channel counts as restricted only when its adult flag is
     * 1; other content uses its own restriction flag. The receiver starts playing at once, with
     * the position converted from seconds (125 becomes 125,000 ms).
     */
    private void loadCastMedia(Playable playable, CastMediaInfo info) {
        try {
            JSONObject loadMediaCustomData = getLoadMediaCustomData();
            boolean locked = parentalControlManager.isLocked();
            boolean restricted = false;
            if (locked) {
                if (playable instanceof ItvChannelObject) {
                    if (playable.getAdult() == 1) {
                        restricted = true;
                    }
                } else {
                    restricted = playable.isRestricted();
                }
            }
            castManager.setDeviceParentalRestricted(restricted);
            if (restricted) {
                castManager.onParentalStatusUpdated(CastManager.CastParentalStatus.LOCKED);
            }
            castManager.setUri("");
            if (remoteMediaClient != null) {
                remoteMediaClient.load(info.info, true, info.position * 1000, loadMediaCustomData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Custom data that goes with each load request, naming this device's id and display name.
     */
    private JSONObject getLoadMediaCustomData() throws JSONException {
        return new JSONObject().put("deviceId", sessionDataManager.getDeviceId())
                .put("deviceName", edgeManager.getDeviceName());
    }

    /**
     * Message body for the custom cast channel: the session and restriction fields, the device id,
     * and the given type.
     */
    private JSONObject getMessageWithType(long timeUntilSessionStop, boolean parentallyRestricted, CustomCommunicationChannel.MessageTypes type) throws JSONException {
        JSONObject json = getCustomMessageData(timeUntilSessionStop, parentallyRestricted);
        json.put("type", type);
        return json;
    }

    private JSONObject getCustomMessageData(long timeUntilSessionStop, boolean parentallyRestricted) throws JSONException {
        return getMediaInfoCustomData(timeUntilSessionStop, parentallyRestricted).put("deviceId", sessionDataManager.getDeviceId());
    }

    private JSONObject getMediaInfoCustomData(long timeUntilSessionStop, boolean parentallyRestricted) throws JSONException {
        return new JSONObject().put("timeUntilSessionStop", timeUntilSessionStop).put("isParentlyRestricted", parentallyRestricted);
    }

    @Override
    protected void play(MseBundle mseBundle, Playable playable, PlayableResource resource, long castParentalSessionTimeout, boolean isLockedBeforeSessionExpire) {
        try {
            if (isConnectedOrConnectingToGoogleCast()) {
                cast(playable, resource, castParentalSessionTimeout, isLockedBeforeSessionExpire, true);
            } else if (!playable.isTechnicallyPlayable()) {
                playbackTechnicallyUnavailable(mseBundle, 1004);
            } else if (mPlayer != null && mPlayer.setItvObject(playable, resource, mseBundle.notifyStopListener)) {
                requestStream(resource);
                currentPlayable = playable;
                notifyFragmentForPlayable(playable);
                if (mseBundle.commandSource != null && mseBundle.commandId != null) {
                    // A pulled command also raises the local notification. The sender always gets
                    // OK once the player has accepted.
                    if (playbackHandler.invalidatePullCommand(mseBundle.commandId)) {
                        getPlayerManager().onNotificationReceived(THIS_SCREEN, mseBundle.commandId, PlayStatus.OK);
                    }
                    sendStatusUpdate(mseBundle, PlayStatus.OK);
                }
            } else if (mseBundle.commandSource != null && mseBundle.commandId != null) {
                if (playbackHandler.invalidatePullCommand(mseBundle.commandId)) {
                    getPlayerManager().onNotificationReceived(THIS_SCREEN, mseBundle.commandId, PlayStatus.UNKNOWN_ERROR);
                    sendStatusUpdate(mseBundle, PlayStatus.OK);
                } else {
                    sendStatusUpdate(mseBundle, PlayStatus.UNKNOWN_ERROR);
                }
            }
        } catch (InstantiationException | FragmentDetachedException e) {
            ItvLog.w(TAG, "Unable to start playback", e);
        }
    }

    private void requestStream(PlayableResource stream) throws InstantiationException {
        TrackingDataManager.getInstance().requestStream(stream);
    }

    @Override
    public void onStreamForbidden(int downloadFail, int maxStreams, List<IdTitle> viewingNames) {
        if (currentPlayable == null) {
            return;
        }

        ItvLog.d(TAG, "onStreamForbidden() " + currentPlayable.getTitle());

        getPlayerManager().stopPlayback(0);

        CharSequence message;
        boolean hasNegativeButton = false;
        if (maxStreams <= 0 || downloadFail == 0) {
            message = getString(R.string.prm_concurrency_check_failed);
        } else {
            if (hasAtLeastOneTitle(viewingNames)) {
                // Names are HTML-escaped and blank ones are replaced by the unknown-device text.
                // For example, maxStreams 2 with names "Kitchen" and "" lists "Kitchen" and the
                // fallback, and the plural form follows the list size of 2.
                StringBuilder viewingNamesList = new StringBuilder("<p><b>");

                String fallbackTitle = getString(R.string.unknown_device_name);
                for (IdTitle streamTitle : viewingNames) {
                    viewingNamesList.append(TextUtils.htmlEncode(TextUtils.isEmpty(streamTitle.getTitle()) ? fallbackTitle : streamTitle.getTitle()));
                    viewingNamesList.append("<br />");
                }
                viewingNamesList.append("</b>");

                Spanned sequence = Html.fromHtml(
                        getResources().getQuantityString(R.plurals.max_streams_reached, viewingNames.size(), maxStreams, viewingNamesList
                                .toString()));
                message = sequence;
            } else {
                message = getString(R.string.prm_concurrency_check_unknown_device);
            }
            hasNegativeButton = true;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(getThemedContext()).setTitle(getString(R.string.unable_to_play_video)).setMessage(message);
        final String manageAccountUri = getString(R.string.url_stream_management);
        if (!TextUtils.isEmpty(manageAccountUri) && hasNegativeButton) {
            alert.setPositiveButton(R.string.ok, null);
            alert.setNegativeButton(R.string.manage_account, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppUtils.goToExternalUrl(SharedMain.this, manageAccountUri, getThemedContext());
                }
            });
        }
        alert.show().setCanceledOnTouchOutside(true);
    }

    /**
     * True as soon as any entry has a title. An empty list gives false and the unknown-device
     * message.
     */
    private boolean hasAtLeastOneTitle(List<IdTitle> viewingNames) {
        for (IdTitle viewingName : viewingNames) {
            if (viewingName.hasTitle()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the player only for sessions with playback, then ensures the tracking manager, which
     * needs the player's tracking provider.
     */
    protected void ensurePlayer() {
        if (mPlayer == null && sessionDataManager.hasPlayback()) {
            mPlayer = new HlsPlayer(this, (RelativeLayout) findViewById(R.id.main_player_holder));
        }
        ensureTrackingDataManager();
    }

    /**
     * Creates the tracking manager only once a player exists, and attaches this activity as
     * listener each time; onPause detaches it, so each resume needs this again.
     */
    protected void ensureTrackingDataManager() {
        try {
            boolean legacy = sessionDataManager.hasOldStreamManagement();
            if (!TrackingDataManager.isInstantiated() && mPlayer != null) {
                TrackingDataManager.instantiate(this, mPlayer.getTrackingProvider(), sessionDataManager, edgeManager, legacy);
            }
            if (TrackingDataManager.isInstantiated()) {
                TrackingDataManager.getInstance().attachListener(SharedMain.this);
            }
        } catch (InstantiationException ignored) {
            //Ignore
        }
    }

    /**
     * Starts the STB manager once per instantiation and only for multiscreen sessions. onPause
     * releases it, so onResume calls this again.
     */
    protected void ensureStbManager() {
        if (sessionDataManager.hasMultiScreen() && !StbManager.isInstantiated()) {
            try {
                StbManager.instantiate(sessionDataManager, edgeManager);
                StbManager.getInstance().start(this, R.raw.edgekeystore);
            } catch (InstantiationException e) {
                ItvLog.d(TAG, "Unable to instantiate StbManager!", e);
            }
        }
    }

    @Override
    protected void validate() throws EmergencyReleaseException {
        super.validate();
        SharedLogin.setLoggedIn(getLoginPreferences(), true);
    }

    /**
     * Forgets the home session fully, opens login (with the tablet chooser flag on tablets) and
     * finishes.
     */
    @Override
    public void release() {
        if (!emergencyRelease) {
            emergencyRelease = true;
            ItvLog.w(TAG, "Emergency release", new RuntimeException("Emergency release"));
            Intent intent = new Intent(this, SharedLogin.class);
            if (isTablet) {
                intent.putExtra("auto_login_chooser_tablet", true);
            }
            ItvSession.getInstance().forgetHome(Promise.Amnesia.FULL);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onUserInteraction() {
        if (mPlayer != null) {
            mPlayer.setUserActive();
        }
        super.onUserInteraction();
    }

    /**
     * Quietly does nothing when the menu or the item is missing.
     */
    public static void setMenuItemVisible(int itemId, boolean visible, Menu mainMenu) {
        if (mainMenu != null) {
            MenuItem item = mainMenu.findItem(itemId);
            if (item != null) {
                item.setVisible(visible);
            }
        }
    }

    /**
     * The bar shows when cast integration is on or the player is not fullscreen. A one-time
     * pre-draw listener removes itself and adjusts the toolbar padding for the current mode; its
     * return value decides whether that frame draws.
     */
    private void showActionBar() {
        ActionBar bar = getSupportActionBar();
        if (bar != null && (castSessionManager != null || !isPlayerFullscreen())) {
            ItvLog.d(TAG, "showActionBar()");
            bar.show();
            mToolbar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mToolbar.getViewTreeObserver().removeOnPreDrawListener(this);
                    return UIUtils.adjustPadding(isPlayerFullscreen(), mToolbar);
                }
            });
        }

    }

    /**
     * The bar hides only while the player is fullscreen.
     */
    private void hideActionBar() {
        ActionBar bar = getSupportActionBar();
        if (bar != null && isPlayerFullscreen()) {
            ItvLog.d(TAG, "hideActionBar()");
            bar.hide();
        }
    }

    /**
     * Describes this device to the multiscreen system: a tablet or phone entry named by a
     * localized label and the STB device name on two lines, with the session device id as its
     * identifier.
     */
    protected final ItvScreenDevice createCurrentDevice() {
        ItvScreenDevice device;
        if (isTablet) {
            device = getTabletDevice();
        } else {
            device = getPhoneDevice();
        }

        device.setName(getString(R.string.your_device) + System.getProperty("line.separator") + StbManager.deviceName);
        device.setIdentifier(sessionDataManager.getDeviceId());
        return device;
    }

    @Override
    public void itvScreenAdded(ItvScreenDevice itvScreenDevice) {

    }

    @Override
    public void itvScreenRemoved(ItvScreenDevice itvScreenDevice) {
        if (itvScreenDevice.equals(companionDevice)) {
            showCompanionDeviceUnavailable();
        }
    }

    @Override
    public void itvScreenListUpdated(ItvScreenDevice[] itvScreenDevice) {
        onMultiscreenUpdate(itvScreenDevice);
        mseDevicesUpdated(itvScreenDevice);
    }

    @Override
    public void itvScreenAddCompanionDeviceIfPresentedToList() {
        changeCompanionDeviceIfNotPresented();
    }

    /**
     * A local phone entry that reports JSON support; getTabletDevice builds the tablet equivalent.
     */
    private static ItvScreenDevice getPhoneDevice() {
        return new ItvAndroidPhoneDevice() {

            @Override
            public boolean isLocal() {
                return true;
            }

            @Override
            public boolean supportsJSON() {
                return true;
            }
        };
    }

    private static ItvScreenDevice getTabletDevice() {
        return new ItvAndroidTabDevice() {

            @Override
            public boolean isLocal() {
                return true;
            }

            @Override
            public boolean supportsJSON() {
                return true;
            }
        };
    }

    /**
     * The fragment hears about the change first (on tablets it also gets the current playable).
     * Then either the locking or the unlocking path runs, and the drawer's parental icon is
     * updated last.
     */
    private void notifyParentalLockChange(boolean locked) {
        try {
            getCurrentFragment().notifyParentalLockChanged();
            if (isTablet) {
                notifyFragmentForPlayable();
            }
        } catch (FragmentDetachedException ignored) {
        }

        boolean isPlayerActive = mPlayer != null && mPlayer.isActive();
        if (locked) {
            onParentalLocked(isPlayerActive);
        } else {
            onParentalUnlocked(isPlayerActive);
        }

        mDrawerController.setParentalIconState();
    }

    /**
     * Without an active local player, the fragment takes the whole screen. With a cast session
     * connected or connecting, the receiver is told on a background thread.
     */
    private void onParentalUnlocked(boolean isPlayerActive) {
        if (!isPlayerActive) {
            expandFragment(true);
        }
        if (castSession != null && (castSession.isConnected() || castSession.isConnecting())) {
            new Thread(getNotifyParentalUnlockedRunnable()).start();
        }
    }

    /**
     * An active local player is stopped if the content is no longer allowed. For a channel the
     * current programme is checked when the EPG has one, otherwise the channel itself. Without a
     * local player, the cast receiver's current media is checked on a background thread.
     */
    private void onParentalLocked(boolean isPlayerActive) {
        if (isPlayerActive) {
            ParentallyRestrictedUnit playable = mPlayer.getPlaybackCopy();
            if (playable != null) {
                if (playable instanceof TvChannel) {
                    try {
                        TvProgram program = epgDataManager.getCurrentScheduledProgram((TvChannel) playable);
                        if (program != null) {
                            playable = program;
                        }
                    } catch (EpgDataManager.EpgNotCollectedException e) {
                        e.printStackTrace();
                    }
                }

                if (!parentalControlManager.getPermissions(playable).isAllowed()) {
                    stopLocalRestrictedPlayback();
                }
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (remoteMediaClient != null) {
                        MediaInfo mediaInfo = null;
                        if (remoteMediaClient.getCurrentItem() != null) {
                            mediaInfo = remoteMediaClient.getCurrentItem().getMedia();
                        } else {
                            mediaInfo = remoteMediaClient.getMediaInfo();
                        }
                        if (mediaInfo != null) {
                            JSONObject customData = mediaInfo.getCustomData();
                            new Thread(getNotifyParentalLockedRunnable(customData)).start();
                        }
                    }
                }
            });
        }
    }

    /**
     * Tells the receiver the session may run until now plus the configured number of hours,
     * unrestricted. For example 4 hours sends now + 14,400,000 ms, after which the UI shows
     * unlocked.
     */
    @NonNull
    private Runnable getNotifyParentalUnlockedRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    long timeUntilSessionStop = TimeUnit.HOURS.toMillis(getResources().getInteger(R.integer.cast_session_timeout_when_restricted_hours));
                    JSONObject json = getCustomMessageData(new Date().getTime() + timeUntilSessionStop, false);
                    json.put("type", CustomCommunicationChannel.MessageTypes.updateSession);
                    json.put("deviceId", sessionDataManager.getDeviceId());
                    if (castSessionManager != null) {
                        sendCastMessage(json.toString());
                        updateParentalStatus();
                    }
                } catch (Exception e) {
                    //Ignore
                }
            }
        };
    }

    /**
     * Moves the cast parental state to unlocked on the UI thread.
     */
    private void updateParentalStatus() {
        if (castManager != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    castManager.setDeviceParentalRestricted(false);
                    castManager.onParentalStatusUpdated(CastManager.CastParentalStatus.UNLOCKED);
                }
            });
        }
    }

    /**
     * Finds the content the receiver is playing (the current playable, else the uri and type from
     * its custom data) and stops it if restricted. A channel whose restriction starts at or before
     * now also stops. Otherwise the receiver gets the restricted-until time and flag. Any failure
     * along the way, such as a missing key or object, is ignored.
     */
    @NonNull
    private Runnable getNotifyParentalLockedRunnable(JSONObject customData) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    String uri = null;
                    String type = null;

                    CommonInfo commonInfoObject;
                    if (currentPlayable != null) {
                        uri = currentPlayable.getUri();
                    } else {
                        uri = customData.getString("uri");
                        type = customData.getString("type");
                    }
                    // The type is known only on the custom-data path. Non-backoffice content is
                    // looked up through the recordings manager with a placeholder object;
                    // everything else comes from the common data cache.
                    if (type != null && ExternalSourceType.parse(type) != ExternalSourceType.BACKOFFICE) {
                        ItvCommonObject commonObject = RecordingsUtils.getDummyCommonObject(uri, type);
                        commonInfoObject = recordingsDataManager.get(commonObject);
                    } else {
                        commonInfoObject = AbsDataManager.get(uri);
                    }

                    if (commonInfoObject.isRestricted()) {
                        parentalUpdatedStopPlayback();
                    } else {
                        long timeUntilSessionStop = TimeUnit.HOURS.toMillis(getResources().getInteger(R.integer.cast_session_timeout_when_restricted_hours));

                        // Defaults to -1 and false, which is what is sent for content that is not
                        // a channel or when no EPG is loaded.
                        Pair<Long, Boolean> parentalRestrictedUntil = new Pair<>(-1l, false);
                        if (commonInfoObject instanceof TvChannel) {
                            if (epgDataManager != null) {
                                parentalRestrictedUntil = epgDataManager.getParentalRestrictedUntil(timeUntilSessionStop, (TvChannel) commonInfoObject);
                                if (parentalRestrictedUntil.first <= new Date().getTime()) {
                                    parentalUpdatedStopPlayback();
                                    return;
                                }
                            }
                        }

                        JSONObject json = getMessageWithType(parentalRestrictedUntil.first, parentalRestrictedUntil.second, CustomCommunicationChannel.MessageTypes.updateSession);
                        if (castSessionManager != null) {
                            if (castSession != null) {
                                sendCastMessage(json.toString());
                            }
                            updateParentalStatus();
                        }


                    }
                } catch (Exception e) {
                    //Ignore
                }
            }
        };
    }

    /**
     * Marks the cast state locked on the UI thread, then stops playback, remote or local.
     */
    private void parentalUpdatedStopPlayback() {
        if (castSessionManager != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    castManager.setDeviceParentalRestricted(true);
                    castManager.onParentalStatusUpdated(CastManager.CastParentalStatus.LOCKED);
                }
            });
        }
        stopRestrictedPlayback();
    }

    /**
     * Any session object counts, even one still connecting. isFragmentSizeLocked instead requires
     * it to be connected.
     */
    public boolean isConnectedOrConnectingToGoogleCast() {
        return castSession != null;
    }

    @Override
    protected void stopRestrictedPlayback() {
        if (isConnectedOrConnectingToGoogleCast()) {
            try {
                JSONObject json = new JSONObject();
                json.put("type", CustomCommunicationChannel.MessageTypes.stop);
                json.put("deviceId", sessionDataManager.getDeviceId());
                sendCastMessage(json.toString());
            } catch (Exception e) {
                ItvLog.e(TAG, "Failed to send stop message to Chromecast", e);
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopLocalRestrictedPlayback();
                }
            });
        }
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        if (!connected) {
            // log out so that we can force the user to re-authenticate when connection is re-established
            switchUsers();
        }
    }

    @Override
    protected ItvScreenDevice getThisDevice() {
        return THIS_SCREEN;
    }

    /**
     * A wrong code locks again as well as failing, so a failed attempt never leaves content
     * unlocked.
     */
    protected final boolean tryToUnlockParental(String code) {
        boolean unlocked = parentalControlManager.unlock(code);
        if (unlocked) {
            unlockParental();
        } else {
            lockParental();
        }
        return unlocked;
    }

    protected final void lockParental() {
        lockParental(false);
    }

    /**
     * An accepted PIN: the screens are told, the actions that waited for the unlock run, and the
     * lock comes back after the account's unlock timeout (seconds; 0 keeps it unlocked for the
     * session).
     */
    protected void unlockParental() {
        // Clears any earlier relock timer so only one is ever pending. A timeout of 300 seconds
        // schedules the relock after 300,000 ms.
        playbackHandler.removeMessages(PlaybackHandler.UNLOCK_PARENTAL);
        int timeout = parentalControlManager.getUnlockTimeout();
        if (timeout > 0) {
            playbackHandler.sendEmptyMessageDelayed(PlaybackHandler.UNLOCK_PARENTAL, TimeUnit.SECONDS.toMillis(timeout));
        }
        notifyParentalLockChange(false);
        // The waiting actions are copied and cleared before any of them runs, so an action that
        // queues new work for the next unlock does not change the list being looped over. They run
        // after the lock change has been announced.
        List<Runnable> waiting = new ArrayList<>(unlockRunnablesArr);
        unlockRunnablesArr.clear();
        for (Runnable runnable : waiting) {
            runnable.run();
        }
    }

    /**
     * Reloads the stripes of the carousel screens held, so a change (a deleted recording) shows
     * on going back to them.
     */
    public void reloadCarousel() {
        // Asks every StripeFragment currently held by the fragment manager to refresh.
        for (android.support.v4.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StripeFragment) {
                ((StripeFragment) fragment).refresh();
            }
        }
    }

    @CallSuper
    protected void lockParental(boolean onPlaybackStop) {
        if (parentalControlManager.isDisabled()) {
            return;
        }
        if (onPlaybackStop && mPlayer != null && mPlayer.isActive() && isPlayerFullscreen()) {
            shouldLock = true;
        } else {
            playbackHandler.removeMessages(PlaybackHandler.UNLOCK_PARENTAL);
            // the following block ensures this doesn't happen twice
            if (!parentalControlManager.isLocked()) {
                parentalControlManager.lock();
                notifyParentalLockChange(true);
            }
        }
    }


    protected void notifyFragmentForPlayable() throws FragmentDetachedException {
        notifyFragmentForPlayable(currentPlayable);
    }

    /**
     * With local playback, the fragment is told about the item, and the title shows it while
     * fullscreen. A new item outside fullscreen either goes fullscreen, when the fragment wants
     * that, or shrinks the fragment into the half-screen slot.
     */
    protected void notifyFragmentForPlayable(CommonInfo playable) throws FragmentDetachedException {
        if (companionDevice != null && companionDevice == THIS_SCREEN) {
            if (getPlayerManager().isFullScreen()) {
                setActionBarTitle(playable);
            }
            getCurrentFragment().notifyPlaybackChanged(playable);
        }
        if (playable != null && !getPlayerManager().isFullScreen()) {
            if (getCurrentFragment().wantsFullscreenPlayback()) {
                try {
                    getPlayerManager().goFullScreen();
                } catch (InstantiationException e) {
                    ItvLog.w(TAG, e.toString());
                }
            } else {
                shrinkFragment(true);
            }
        }


    }

    /**
     * A null item gives a single-space title, which keeps the title area blank.
     */
    private void setActionBarTitle(CommonInfo playObject) {
        String title;
        if (playObject != null) {
            title = playObject.getTitle();
        } else {
            title = " ";
        }
        setActionBarTitle(title);
    }

    private void setActionBarTitle(CharSequence title) {
        try {
            getCurrentFragment().setTitle(title);
        } catch (FragmentDetachedException e) {
            ItvLog.d(TAG, "Fragment detached : setActionBarTitle()");
        }

    }

    @Override
    public void onDataManagerUpdate(AbsDataManager dataManager, CommonInfo assetOrCategoryObject, Exception exception) {
        try {
            getCurrentFragment().notifyDataChanged(dataManager, assetOrCategoryObject, exception);
        } catch (FragmentDetachedException e) {
            ItvLog.d(TAG, "onDataManagerUpdate ignored", e);
        }
    }

    /**
     * switchUsers keeps the stored credentials and logout() clears them; both go back to the login
     * screen.
     */
    protected void switchUsers() {
        logout(null, false);
    }

    public void logout() {
        logout(null, true);
    }

    /**
     * Teardown order: cast notification, logout analytics, image cache and session shutdown, cast
     * or STB service, then the login preferences. A full logout clears credentials and records
     * that; a user switch on a tablet marks the login intent instead. The decoder choice is reset
     * unless the decoder preference setting is enabled.
     */
    private void logout(String loginMessage, boolean requiresReLogin) {
        stopNotificationService();
        getAnalyticsListener().onLogout();

        ItvSession itvSession = ItvSession.getInstance();
        itvSession.getImageManager().clearHardCache();
        itvSession.shutdown();

        stopChromecastOrMseService();

        SharedPreferences.Editor editor = getLoginPreferences().edit();
        SharedLogin.setLoggedIn(getLoginPreferences(), false);
        Intent intent = new Intent(this, SharedLogin.class);
        if (requiresReLogin) {
            itvSession.clearProvisionCredentials();
            editor.putString("CVA_CLEAR_CREDENTIALS", "YES");
        } else {
            if (isTablet) { //means switch users
                intent.putExtra(SWITCHING_ACCOUNTS, true);
            }
        }
        editor.apply();

        if (!enableDecoderPreferenceSetting) {
            resetDecoderType();
        }

        intent.putExtra("LOGGED_IN", false);
        intent.putExtra("LOGIN_MESSAGE", loginMessage);
        OneSignal.logoutEmail();
        startActivity(intent);
        finish();
    }

    /**
     * Which service ends depends only on whether a cast session exists: the cast session and
     * manager, or otherwise the STB manager.
     */
    private void stopChromecastOrMseService() {
        if (castSession != null) {
            ItvLog.d(TAG, "clear instance cast manager ");
            castSessionManager.endCurrentSession(false);
            castManager.clearInstance();
        } else {
            ItvLog.d(TAG, "clear instance STB manager ");
            StbManager.release();
        }
    }

    /**
     * A relock deferred by lockParental(true) while fullscreen playback was active.
     */
    private boolean shouldLock = false;

    protected void checkIfShouldLockAndProceed() {
        if (shouldLock) {
            shouldLock = false;
            lockParental();
        }
    }

    /**
     * Applies any deferred lock, then checks the channel's current programme on a background task.
     * If that check fails, it counts as not allowed, so the channel is tuned only after a
     * successful unlock.
     */
    private void tuneToChannel(final TvChannel channel) {
        checkIfShouldLockAndProceed();
        new ParallelTask<TvChannel, Void, TvChannel>() {
            boolean currentProgramAllowed = false;

            @Override
            protected TvChannel doInBackground(TvChannel... params) {
                try {
                    currentProgramAllowed = parentalControlManager.getPermissions(epgDataManager.getCurrentProgram(params[0])).isAllowed();
                } catch (EdgeCommException | InstantiationException | IOException e) {
                    ItvLog.d(TAG, e.toString());
                }
                return params[0];
            }

            @Override
            protected void onPostExecute(final TvChannel channel) {
                if (currentProgramAllowed) {
                    startPlaybackOf(channel, true);
                } else {
                    showUnlockDialog(new Runnable() {
                        @Override
                        public void run() {
                            startPlaybackOf(channel, true);
                        }
                    });
                }
            }
        }.exec(channel);
    }

    /**
     * Stops the player, drops any pending start event, and records a stop with arg1 1 (not
     * completed). The message then depends on the code: 47/48 and 35 have their own texts. 99990
     * gets a non-cancelable dialog that switches to the software decoder and replays on dismiss,
     * unless that decoder is already on. A PRM source keeps the code even when no dialog is shown.
     */
    private void showPlaybackError(final PlayableCopy itvObject, PlayableResource stream, DetailsHandler details, MinervaPlayer.PlayMode playMode, Context context, int code) {
        if (mPlayer != null && itvObject != null) {
            mPlayer.stop(false);
            playbackHandler.removeMessages(PlaybackHandler.START_ANALYTIC);
            Message msg = playbackHandler.obtainMessage(PlaybackHandler.STOP_ANALYTIC, 1, 0, new AnalyticsBundle(itvObject, details.getDisplayedDetails(), playMode.ordinal()));
            playbackHandler.sendMessage(msg);
            ItvLog.w(TAG, "Player encountered error");

            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            int message = R.string.playback_error;
            boolean cancelable = true;
            switch (code) {
                case 47:
                case 48:
                    message = R.string.rooted_device_error_message;
                    break;
                case 35:
                    message = R.string.device_not_in_white_list;
                    break;
                case 99990:
                    if (!ItvSession.getInstance().isSoftwareDecoderEnabled()) {
                        cancelable = false;
                        message = R.string.auto_switch_to_software_decoder_message;
                        dialog.setTitle(R.string.auto_switch_to_software_decoder_title);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                switchToSWDecoder(itvObject, true);
                            }
                        });
                    }
                    break;
            }
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            dialog.setPositiveButton(R.string.ok, null);

            try {
                if (itvObject.getType() == ItvObjectType.ASSET && AppUtils.isUsingNewDetailsInfo(getCurrentFragment())) {
                    getCurrentFragment().refresh();
                }
            } catch (FragmentDetachedException e) {
                ItvLog.d(TAG, e.toString());
            }

            final boolean finalCancelable = cancelable;
            // Shown through the handler so the dialog opens after the current player callback
            // returns.
            playbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    dialog.show().setCanceledOnTouchOutside(finalCancelable);
                }
            });
        }

        if (stream instanceof PRMManager.PRMContentSource) {
            ((PRMManager.PRMContentSource) stream).setErrorCode(code);
        }
    }

    private CommonInfo mPromiseUnlockParentalInfo;

    @Override
    protected Promise<Void> promiseUnlockParental(CommonInfo info) {
        if (mPromiseUnlockParental == null) {
            mPromiseUnlockParental = Promise.forLater();
            final SharedMain main = this;
            this.runOnUiThread(() -> {
                if (main.playbackLoadingDialog != null && main.playbackLoadingDialog.isShowing()) {
                    main.hidePlaybackLoadingDialog();
                    main.showPlaybackLoadingDialogAfterParentalUnlock();
                }
                main.showUnlockDialog();
            });
            mPromiseUnlockParentalInfo = info;
        }
        return mPromiseUnlockParental;
    }

    /**
     * Success resolves with null; cancel rejects with ParentallyRestrictedException. Both clear
     * the promise, so later calls do nothing.
     */
    private void resolveUnlockParental(boolean unlocked) {
        if (mPromiseUnlockParental != null) {
            mPromiseUnlockParental.resolve(unlocked ? Promise.forValue(null) : Promise.<Void>forError(new ParentallyRestrictedException("Unlock cancelled!")));
            mPromiseUnlockParental = null;
            mPromiseUnlockParentalInfo = null;
        }
    }

    /**
     * Actions waiting for the next successful unlock. Cancelling the dialog discards them.
     */
    private List<Runnable> unlockRunnablesArr = new ArrayList<>();
    private AlertDialog unlockParentalDialog;

    @Override
    @CallSuper
    public boolean showUnlockDialog(Runnable whatToRunWhenUnlocked) {
        if (runOnUnlockIfParentalDisabled(whatToRunWhenUnlocked)) {
            resolveUnlockParental(true);
            return true;
        } else {
            presentUnlockDialog(whatToRunWhenUnlocked);
            return false;
        }
    }

    /**
     * An unlock is needed only when the session has an unlock string and parental control is
     * enabled. Otherwise the action runs at once and true is returned.
     */
    protected boolean runOnUnlockIfParentalDisabled(Runnable whatToRunWhenUnlocked) {
        String unlockString = sessionDataManager.getParentalUnlockString();
        if (unlockString != null && !parentalControlManager.isDisabled()) {
            return false;
        }

        if (whatToRunWhenUnlocked != null) {
            whatToRunWhenUnlocked.run();
        }
        return true;
    }

    /**
     * The action is queued even when the dialog is already open, so several callers share one
     * answer. The pending promise is created only when the dialog opens fresh.
     */
    protected void presentUnlockDialog(Runnable whatToRunWhenUnlocked) {
        if (whatToRunWhenUnlocked != null) {
            unlockRunnablesArr.add(whatToRunWhenUnlocked);
        }

        if (unlockParentalDialog == null) {
            initUnlockParentalDialog();
        }
        if (!unlockParentalDialog.isShowing()) {
            unlockParentalDialog.show();
            promiseUnlockParental(null);
        }
    }

    /**
     * Built once and reused. API level 4 and up use PIN wording, lower levels password wording.
     * The unlock button is rebound after show so a wrong entry keeps the dialog open. On a correct
     * code, unlockParental runs the queued actions and the promise resolves before dismissal; the
     * dismiss handler's reject then finds nothing pending. Cancel clears the queue and rejects.
     */
    private void initUnlockParentalDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.unlock_title);
        final AppCompatEditText edit = new AppCompatEditText(this);
        final int hint = ItvEdgeManager.getApiLevel() >= 4 ? R.string.pin_hint : R.string.password_hint;
        edit.setHint(hint);
        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        alertDialog.setView(edit);
        alertDialog.setPositiveButton(R.string.unlock, null);
        alertDialog.setNegativeButton(R.string.cancel, null);
        unlockParentalDialog = alertDialog.create();

        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    unlockParentalDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        unlockParentalDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                unlockParentalDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Editable input = edit.getEditableText();
                        if (tryToUnlockParental(input.toString())) {
                            resolveUnlockParental(true);
                            unlockParentalDialog.dismiss();
                        } else {
                            int wrongPin = ItvEdgeManager.getApiLevel() >= 4 ? R.string.wrong_pin : R.string.wrong_password;
                            edit.setHint(wrongPin);
                            edit.setText("");
                        }
                    }
                });
                edit.requestFocus();
            }
        });
        unlockParentalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                edit.setHint(hint);
                edit.setText("");
                unlockRunnablesArr.clear();
                resolveUnlockParental(false);
            }
        });
    }

    /**
     * Turns on the software decoder and replays the item locally from its position; null only
     * switches.
     */
    private void switchToSWDecoder(Playable itvObject, boolean update) {
        ItvLog.d(TAG, "Switch app to Software decoder");
        ItvSession.getInstance().setSoftwareDecoderEnabled(true, update);
        if (itvObject != null) {
            startPlaybackOf(itvObject, true, itvObject.getPosition());
        }
    }

    private void resetDecoderType() {
        ItvLog.d(TAG, "Restore default media decoder");
        ItvSession.getInstance().restoreDefaultMediaDecoder();
    }

    /**
     * The first entry is this screen when it can play, so the user can switch between local and
     * remote, or otherwise a fresh entry for this device. Then come the STB devices with push,
     * pull or remote capability. Throws when the STB manager is not running.
     */
    @NonNull
    public List<ItvScreenDevice> getMseDevices() throws InstantiationException {
        List<ItvScreenDevice> devices = new ArrayList<>();
        if (sessionDataManager.hasPlayback()) {
            // Allow alternating between local and remote playback
            devices.add(THIS_SCREEN);
        } else {
            // Remote playback is the only option
            devices.add(createCurrentDevice());
        }
        devices.addAll(StbManager.getInstance().getDevicesWithAnyCapability(ItvScreenCapability.PUSH, ItvScreenCapability.PULL, ItvScreenCapability.REMOTE));
        return devices;
    }

    protected int mLastRequestedOrientation;

    public int getLastRequestedOrientation() {
        return mLastRequestedOrientation;
    }

    /**
     * Puts a remote companion back into the STB list when the manager is running; the local screen
     * is never added.
     */
    public void changeCompanionDeviceIfNotPresented() {
        if (StbManager.isInstantiated()) {
            try {
                if (companionDevice != THIS_SCREEN) {
                    StbManager.getInstance().add(companionDevice);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Apps launch, channels go to the companion target (not forced local), categories open a
     * filtered list, and everything else opens details. A superhero stripe gets no shared-element
     * view.
     */
    public void onAssetClick(@NonNull CommonInfo info, @Nullable View clickedView, @Nullable Stripe stripe) {
        switch (info.getType()) {
            case APP_LIBRARY_ITEM:
                AppUtils.startApplication(this, ((AppLibraryItem) info).getAppUrl());
                break;
            case TV_CHANNEL:
                startPlaybackOf(info, false);
                break;
            case CATEGORY:
                presentFragment(makeGOPFragment(stripe), null);
                break;
            default:
                showDetails(info, stripe != null && stripe.style.isSuperhero() ? null : clickedView);
        }
    }

    /**
     * Picks the tablet or phone variant of the filtered list for the stripe.
     */
    public VodFilteredListSharedFragment makeGOPFragment(Stripe stripe) {
        return SharedFragment.newInstance((Class<? extends VodFilteredListSharedFragment>) (isTablet ? VodFilteredListFragment.class
                : com.vallenex.android.itvfusion.devices.phones.fragments.VodFilteredListFragment.class), stripe);
    }

    public abstract void showDetails(@NonNull CommonInfo asset, @Nullable View clickedView);

    /**
     * Drawer pages come first. Otherwise a configured page opens as a stripe screen titled after
     * the stripe. An unknown uri does nothing.
     */
    public void goToPage(String uri, Stripe stripe) {
        if (!mDrawerController.selectPage(uri)) {
            NavigationPage navigationPage = configurationManager.getPage(uri);
            if (navigationPage != null) {
                SharedFragment fragment = StripeFragment.newInstance(ItvFragmentType.VOD_STOREFRONT, navigationPage.getStripes(), false);
                fragment.setActionBarTitle(stripe.getTitle());
                presentFragment(fragment, uri);
            }
        }
    }

    public void presentFragment(SharedFragment<?> fragment, String tag) {
        presentFragment(fragment, tag, -1, -1);
    }

    /**
     * -1 for enter or exit selects defaults: slide from the bottom for filters, fade for root,
     * new-details and search screens, and slide from the right otherwise. A root fragment already
     * on the stack is popped back to (kept) and not added again. A tag, or a root fragment, first
     * pops the stack: through the tagged entry, or for a root, all of it.
     */
    protected void presentFragment(SharedFragment<?> fragment, String tag, @AnimRes int enter, @AnimRes int exit) {
        if (enter == -1 || exit == -1) {
            int defaultEnter, defaultExit;
            if (fragment.getType() == ItvFragmentType.VOD_FILTERS) {
                defaultEnter = R.anim.fragment_enter_from_bottom;
                defaultExit = R.anim.fragment_exit_to_bottom;
            } else {
                if (isRootFragment(fragment) || AppUtils.isUsingNewDetailsInfo(fragment) || fragment instanceof SearchFragment) {
                    defaultEnter = android.R.anim.fade_in;
                    defaultExit = android.R.anim.fade_out;
                } else {
                    defaultEnter = R.anim.fragment_enter_from_right;
                    defaultExit = R.anim.fragment_exit_to_right;
                }
            }

            if (enter == -1) {
                enter = defaultEnter;
            }
            if (exit == -1) {
                exit = defaultExit;
            }
        }

        FragmentManager fm = getSupportFragmentManager();
        if (fragment.isRootFragment() && fm.findFragmentByTag(tag) != null) {
            fm.popBackStack(tag, 0);
            ItvLog.d(TAG, "Not adding fragment as it .isRootFragment, exists and is on the bottom of the stack");
            return;
        }

        if (tag != null || fragment.isRootFragment()) {
            fm.popBackStack(fragment.isRootFragment() ? null : tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        // A full-screen-playback root stops playback; a non-root one only expands the fragment.
        if (fragment.wantsFullscreenPlayback()) {
            if (fragment.isRootFragment()) {
                getPlayerManager().stopPlayback(0);
            } else {
                expandFragment(false);
            }
        }

        FragmentTransaction transaction = fm.beginTransaction();
        // The new fragment enters with the chosen animation while the old one fades out. On back,
        // the revealed fragment fades in and the popped one leaves with the exit animation.
        transaction.setCustomAnimations(enter, android.R.anim.fade_out, android.R.anim.fade_in, exit);
        transaction.replace(R.id.main_fragment_holder, fragment, tag);
        ItvLog.d(TAG, "Adding fragment with tag: " + tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Root when the drawer treats its parent object as a root page or the fragment says so itself.
     */
    private boolean isRootFragment(SharedFragment<?> fragment) {
        return getDrawerController().isRoot(fragment.getParentObject()) || fragment.isRootFragment();
    }

    /**
     * Throws instead of returning null, which is why so many callers catch
     * FragmentDetachedException.
     */
    public SharedFragment<?> getCurrentFragment() throws FragmentDetachedException {
        SharedFragment sharedFragment = (SharedFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment_holder);
        if (sharedFragment == null) {
            throw new FragmentDetachedException("No fragment attached");
        }
        return sharedFragment;
    }

    /**
     * Sent on the UI thread. The session is checked when the message is sent, so messages built on
     * background threads after a disconnect are dropped.
     */
    private void sendCastMessage(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (castSession != null) {
                    castSession.sendMessage(CustomCommunicationChannel.getNamespace(), json);
                }
            }
        });
    }

    /**
     * An update from the cast manager starts a parental check thread for that content. A tap on
     * the restricted mini controller asks for the PIN. A restart request flags the cast activity
     * and sends the pending intent.
     */
    private final CastManagerMessageListener mCastManagerMessageListener = new CastManagerMessageListener() {
        @Override
        public void onUpdateReceived(String uri, ExternalSourceType externalSourceType, CastManagerDataListener listener) {
            new Thread(new CastParentalCheckRunnable(SharedMain.this, externalSourceType, uri, listener, castSession)).start();
        }

        @Override
        public void onRestrictedMiniControllerClicked() {
            showUnlockDialog(null);
        }

        @Override
        public void onCastActivityRestart(PendingIntent initialActivityAccountSelection) {
            try {
                castManager.setShowCastActivity(true);
                initialActivityAccountSelection.send();
            } catch (PendingIntent.CanceledException e) {
                ItvLog.e(TAG, initialActivityAccountSelection + " was not sent, it had been canceled.");
            }
        }
    };


    /**
     * Passes the receiver's current media to the cast manager so it can work out the parental
     * state; nothing happens without a client or media.
     */
    private void parentalStatusUpdatedOnUiThread() {
        if (remoteMediaClient != null && remoteMediaClient.getMediaInfo() != null) {
            castManager.parentalStatusUpdated(remoteMediaClient.getMediaInfo());
        }
    }

    /**
     * Locks the cast state if the receiver's content is restricted, the same as onPause does.
     */
    protected void onResumeParentalUpdate() {
        if (castManager != null) {
            boolean contentParentalRestricted = castManager.isContentParentalRestricted();
            castManager.setDeviceParentalRestricted(contentParentalRestricted);
            if (contentParentalRestricted) {
                castManager.onParentalStatusUpdated(CastManager.CastParentalStatus.LOCKED);
            }
        }
    }

    public void showUnlockDialog() {
        showUnlockDialog(null);
    }

    /**
     * Starts the cast notification service with a visibility-on action.
     */
    private void startNotificationService() {
        Intent intent = new Intent(this, VideoCastNotificationService.class);
        intent.setPackage(getPackageName());
        intent.setAction("com.google.android.libraries.cast.companionlibrary.action.notificationvisibility");
        intent.putExtra("visible", true);
        startService(intent);
    }

    private void stopNotificationService() {
        stopService(new Intent(this, VideoCastNotificationService.class));
    }

    /**
     * The dialog appears only after 750 ms, so fast starts never flash it. Both runnables are
     * removed first, so only the latest show or hide request counts: a hide at 400 ms cancels the
     * show.
     */
    private void showPlaybackLoadingDialog() {
        playbackHandler.removeCallbacks(showPlaybackLoadingDialogRunnable);
        playbackHandler.removeCallbacks(hidePlaybackLoadingDialogRunnable);
        playbackHandler.postDelayed(showPlaybackLoadingDialogRunnable, 750);
    }

    /**
     * Cancels a pending show and posts the hide, so a dialog that never appeared is not shown
     * later.
     */
    private void hidePlaybackLoadingDialog() {
        playbackHandler.removeCallbacks(showPlaybackLoadingDialogRunnable);
        playbackHandler.removeCallbacks(hidePlaybackLoadingDialogRunnable);
        playbackHandler.post(hidePlaybackLoadingDialogRunnable);
    }

    /**
     * Shows the loading dialog only after the pending unlock succeeds; a cancelled unlock shows
     * nothing.
     */
    private void showPlaybackLoadingDialogAfterParentalUnlock() {
        if (mPromiseUnlockParental != null) {
            mPromiseUnlockParental.subscribe(new Promise.UICallback<Void>(SharedMain.this) {
                @Override
                protected void onArrival(Void nothing) {
                    showPlaybackLoadingDialog();
                }
                @Override
                protected void onError(Exception e) {
                }
            });
        }
    }

    /**
     * Cast media with its start position in seconds, which loadCastMedia turns into milliseconds.
     */
    private static class CastMediaInfo {
        final MediaInfo info;
        final int position;

        CastMediaInfo(MediaInfo info, int position) {
            this.info = info;
            this.position = position;
        }
    }

    /**
     * Base player manager. Fullscreen here means the fragment is hidden and the player fills the
     * window; the player's original layout is kept so restoreSize can bring it back.
     */
    public abstract class AbsPlayerManager implements PlayerManager {
        private CharSequence prevABTitle;
        RelativeLayout.LayoutParams playerLayoutParams = null;

        protected AbsPlayerManager() {

        }

        @Override
        @CallSuper
        public void goFullScreen() throws InstantiationException {
            if (mPlayer == null) {
                throw new InstantiationException("MinervaPlayer is not instantiated");
            }
            if (isPlayerFullscreen()) {
                return;
            }

            setDrawerLockMode(false);

            View fragment = findViewById(R.id.main_fragment_holder);
            View player = findViewById(R.id.main_player_holder);

            fragment.setVisibility(View.GONE);
            findViewById(R.id.main_itvscreen_list).setVisibility(View.INVISIBLE);
            if (playerLayoutParams == null) {
                playerLayoutParams = (RelativeLayout.LayoutParams) player.getLayoutParams();
            }
            player.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            resetPlayerSurface();

            try {
                SharedFragment<?> currentFragment = getCurrentFragment();
                prevABTitle = currentFragment.getActionbarTitle();
                ActionBar bar = getSupportActionBar();
                if (bar != null) {
                    bar.setBackgroundDrawable(abBackgroundFullscreen);
                    bar.setDisplayHomeAsUpEnabled(false);
                    setActionBarTitle(currentPlayable);
                }
                currentFragment.onFullScreenPlaybackStarted();
            } catch (FragmentDetachedException e) {
                ItvLog.w(TAG, e.getMessage());
            }
            if (sessionDataManager.hasCastIntegration()) {
                setMenuItemVisible(false, R.id.main_menu_search);
            }
        }

        void setMenuItemVisible(boolean visible, int menuId) {
            SharedMain.setMenuItemVisible(menuId, visible, menuHandle);
        }

        @Override
        @CallSuper
        public void restoreSize() {
            // Check for not initialized
            if (playerLayoutParams == null) return;

            // Not in fullscreen mode
            if (!isPlayerFullscreen()) return;

            View fragment = findViewById(R.id.main_fragment_holder);
            View player = findViewById(R.id.main_player_holder);

            fragment.setVisibility(View.VISIBLE);
            player.setLayoutParams(playerLayoutParams);

            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.setBackgroundDrawable(null);
            }

            mDrawerController.setParentalIconState();

            showStatusBar();

            try {
                SharedFragment<?> currentFragment = getCurrentFragment();
                setDrawerLockMode(currentFragment.isDrawerSupported());

                if (currentFragment.isTitleAndLogoShouldBeDisabled()) {
                    currentFragment.disableTitleAndLogo();
                } else if (prevABTitle != null) {
                    setActionBarTitle(prevABTitle);
                }
                prevABTitle = null;
                UIUtils.adjustPadding(false, mToolbar);
                if (bar != null) {
                    bar.setDisplayHomeAsUpEnabled(true);
                    bar.show();
                }

                if (currentFragment.wantsFullscreenPlayback()) {
                    if (mPlayer != null) {
                        mPlayer.stop(false);
                    }
                }

                currentFragment.onFullScreenPlaybackStopped();
            } catch (FragmentDetachedException e) {
                ItvLog.w(TAG, e.getMessage());
            }
            if (sessionDataManager.hasCastIntegration()) {
                setMenuItemVisible(true, R.id.main_menu_search);
            }

            checkIfShouldLockAndProceed();
        }

        /**
         * Posted to the fragment holder so the controls update after the new layout pass.
         */
        private void resetPlayerSurface() {
            findViewById(R.id.main_fragment_holder).post(resetPlayerRunnable);
        }

        /**
         * Playing content hides the controls; paused content shows them so the user can resume.
         */
        private final Runnable resetPlayerRunnable = new Runnable() {
            @Override
            public void run() {
                if (mPlayer == null) {
                    return;
                }

                MinervaPlayer player = mPlayer;
                boolean isPause = player.isPaused();
                if (player.isActive() && !isPause) {
                    player.hideController();
                } else if (isPause) {
                    player.showController();
                }
            }
        };

        @Override
        public boolean isFullScreen() {
            return isPlayerFullscreen();
        }

        @Override
        public void showStatusBar() {
            setSystemUiVisibility(getSystemVisibleFlags());
            showActionBar();
        }

        /**
         * In fullscreen on API 16+, layout also extends under the navigation bar.
         */
        private int getSystemVisibleFlags() {
            int visibleFlags = FLAGS_SYSTEM_UI_VISIBLE;
            if (isPlayerFullscreen() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                visibleFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
            return visibleFlags;
        }

        @Override
        public void hideStatusBar() {
            // Adds the fullscreen flags on top of the visible ones and hides the action bar if the
            // player is fullscreen.
            setSystemUiVisibility(getSystemVisibleFlags() | FLAGS_FULLSCREEN);
            hideActionBar();
        }

        @Override
        public Playable pullContent() {
            return mPlayer != null ? mPlayer.pullPlayable() : null;
        }

        @Override
        public void onNotificationReceived(ItvScreenDevice fromDevice, int commandId, PlayStatus status) {
            ItvLog.d(TAG, "Notification received from " + fromDevice + ": " + status.toString());

            String message = null;
            switch (status) {
                case CANNOT_EXECUTE:
                    message = getString(R.string.push_failed_device_busy);
                    break;
                case DEVICE_TYPE_DENIED:
                    message = getString(R.string.playback_platform_denied);
                    break;
                case NO_CONTENT:
                    message = getString(R.string.pull_failed_no_content);
                    break;
                case NOT_PURCHASED:
                    message = getString(R.string.push_failed_not_purchased);
                    break;
                case PARENTAL:
                    message = getString(R.string.push_failed_parental);
                    break;
                case RESTRICTED:
                    message = getString(R.string.push_failed_legal);
                    break;
                case REQUEST_REJECTED:
                    message = getString(R.string.command_failed_rejected);
                    break;
                case STANDBY:
                    message = getString(R.string.push_failed_standby);
                    break;
                case TECHNICALLY_UNPLAYABLE:
                    message = getString(R.string.push_failed_technically_unplayable);
                    break;
                case UNKNOWN_ERROR:
                    message = getString(R.string.command_failed_unknown);
                    break;
            }

            if (message != null && fromDevice != null && fromDevice.getName() != null) {
                ItvLog.d(TAG, "Notification received from " + fromDevice.getName() + " result " + status.toString());
                String stbName;
                if (playbackHandler.invalidatePullCommand(commandId) && status == PlayStatus.UNKNOWN_ERROR) {
                    stbName = getString(R.string.your_device).toLowerCase();
                } else {
                    stbName = fromDevice.getName();
                }
                // Queued through the handler, whose PUSH_COMMAND_STATUS case shows it as a long
                // toast.
                Message msg = playbackHandler.obtainMessage(PlaybackHandler.PUSH_COMMAND_STATUS, message.replace("##STB_NAME##", stbName));
                // dispatch message through playback handler
                playbackHandler.sendMessage(msg);
            }
        }

        @Override
        public void stopPlayback(int reason) {
            playbackHandler.sendMessage(playbackHandler.obtainMessage(PlaybackHandler.STOP_PLAYBACK, reason, 0));
        }

        @Override
        @CallSuper
        public void pushContent(ItvScreenDevice stbSource, int commandId, String contentUri, int currentPosition, String externalSourceType) {
            ItvLog.d(TAG, "pushContent: " + contentUri);
            ItvLog.d(TAG, "" + currentPosition);

            ItvCommonObject itvObj = new ItvCommonObject();
            itvObj.setUri(contentUri);
            itvObj.setExternalSourceType(ExternalSourceType.parse(externalSourceType));
            MseBundle mseBundle = new MseBundle(itvObj, currentPosition, stbSource, commandId);
            playbackHandler.sendMessage(playbackHandler.obtainMessage(PlaybackHandler.START_PLAYBACK, commandId, currentPosition, mseBundle));
        }

        @Override
        public void availableContent(ItvScreenDevice fromDevice, int commandId, String contentUri, String transcodedUrl) {
            ItvLog.d(TAG, "received transcoded content from " + fromDevice.getName() + " uri: " + contentUri + " url: " + transcodedUrl);

            ItvPlayableObject itvObject = new ItvPlayableObject(contentUri, 0);
            itvObject.setUri(contentUri);
            itvObject.setExternalSourceType(ExternalSourceType.TRANSCODED_CONTENT);
            itvObject.setPlaybackUrl(transcodedUrl);
            MseBundle mseBundle = new MseBundle(itvObject, 0, fromDevice, commandId);
            playbackHandler.sendMessage(playbackHandler.obtainMessage(PlaybackHandler.START_PLAYBACK, commandId, 0, mseBundle));
        }

        @Override
        public void setBookmark(final Playable playable, final int watchPoint) {
            if (ItvPlayableObject.bookmarkEquals(playable, lastBookmark)) {
                // ignore
                playbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyFragment(Promise.forError(new RuntimeException("SKIPPED " + "")));
                    }
                });
                return;
            }
            lastBookmark = playable;

            final Promise<Void> bookmarkPromise = itvSession.makePromise("Set Bookmark", new Callable<Promise<Void>>() {
                @Override
                public Promise<Void> call() throws Exception {
                    // Bookmarks
                    ItvLog.d(TAG, "");
                    switch (playable.getType()) {
                        case ASSET:
                        case TV_SCHEDULE:
                            edgeManager.setBookmark(playable);
                            break;
                        case RECORDING:
                            recordingsDataManager.setBookmark("Network DVR", playable, watchPoint);
                            break;
                        default:
                            return null;
                    }
                    ItvLog.d(TAG, "Setting bookmark succeded");
                    return null;
                }
            });

            hope(bookmarkPromise).subscribe(new Promise.UICallback<Void>(SharedMain.this) {
                @Override
                protected void onArrival(Void v) {
                    notifyFragment(bookmarkPromise);
                }

                @Override
                protected void onError(Exception e) {
                    notifyFragment(bookmarkPromise);
                }
            });
        }

        /**
         * Only a visible fragment is asked to reload the playable.
         */
        private void notifyFragment(Promise bookmarkPromise) {
            hopes.remove(bookmarkPromise);
            if (findViewById(R.id.main_fragment_holder).getVisibility() == View.VISIBLE) {
                try {
                    getCurrentFragment().notifyPlayableUpdated();
                } catch (FragmentDetachedException e) {
                    ItvLog.w(TAG, e.toString());
                }
            }
        }

        @Override
        public Promise<Void> setWatched(final Playable playable, final int watchPoint, final boolean watched) {
            ItvLog.d(TAG, "Setting watched to " + playable.getPlayableId());
            Promise<Void> watchedPromise = itvSession.makePromise("Set Watched", new Callable<Promise<Void>>() {
                @Override
                public Promise<Void> call() throws Exception {
                    try {
                        edgeManager.setWatched(playable, watchPoint, watched);
                        ItvLog.d(TAG, "Setting watched succeeded");
                    } catch (Exception e) {
                        // failure is only logged
                        ItvLog.w(TAG, "Setting watched failed");
                    }
                    return null;
                }
            });
            watchedPromise.poke();
            return watchedPromise;
        }

        @Override
        public void onStoppingPlayback() {
            checkIfShouldLockAndProceed();
        }

        @Override
        public boolean isHalfScreenSupported() {
            boolean isFullScreen = false;
            try {
                isFullScreen = SharedMain.this.getCurrentFragment().wantsFullscreenPlayback();
            } catch (FragmentDetachedException e) {
                return false;
            }
            return !isFullScreen;
        }
    }

    /**
     * Message ids for playback, analytics and parental timers. PARENTAL_CHECK is
     * Integer.MAX_VALUE, so removeMessages(Integer.MAX_VALUE) cancels pending rechecks.
     * UNLOCK_PARENTAL is the relock timer. commandList holds the ids of pulled commands still
     * waiting for a result.
     */
    public static class PlaybackHandler extends AbsPlaybackHandler<SharedMain> {
        static final int START_PLAYBACK = 0;
        static final int STOP_PLAYBACK = 1;
        static final int START_ANALYTIC = 3;
        static final int STOP_ANALYTIC = 4;
        static final int PUSH_COMMAND_STATUS = 5;
        private static final int ADD_PULL_COMMAND = 7;
        static final int UNLOCK_PARENTAL = Integer.MAX_VALUE - 1;
        static final int PARENTAL_CHECK = Integer.MAX_VALUE;
        private final ArrayList<Integer> commandList = new ArrayList<>();

        private PlaybackHandler(SharedMain main) {
            super(main);
        }

        @Override
        public void onMessageReceived(SharedMain activity, Message msg) {
            switch (msg.what) {
                case START_PLAYBACK:
                    if (msg.obj instanceof MseBundle) {
                        activity.startPlaybackOf((MseBundle) msg.obj, true);
                    } else if (msg.obj instanceof CommonInfo) {
                        activity.startPlaybackOf((CommonInfo) msg.obj, false, msg.arg2);
                    }
                    break;
                case STOP_PLAYBACK:
                    MinervaPlayer player = activity.getPlayer();
                    activity.currentPlayable = null;
                    if (player != null) {
                        player.stop(false);
                        player.hide();
                        try {
                            activity.notifyPlaybackChanged();
                        } catch (FragmentDetachedException e) {
                            // ignore
                        }
                    }
                    break;
                case START_ANALYTIC:
                    AnalyticsBundle startBundle = (AnalyticsBundle) msg.obj;
                    activity.getAnalyticsListener().onStartPlayback(startBundle.playable, activity.getDisplayedDetails(), startBundle.playMode);
                    break;
                case STOP_ANALYTIC:
                    AnalyticsBundle stopBundle = ((AnalyticsBundle) msg.obj);
                    activity.getAnalyticsListener().onStopPlayback(stopBundle.playable, stopBundle.subObject, stopBundle.playMode, msg.arg1 == 0, msg.arg2);
                    break;
                case PUSH_COMMAND_STATUS:
                    activity.showMseCommandStatus((String) msg.obj);
                    break;
                case ADD_PULL_COMMAND:
                    commandList.add(msg.arg1);
                    break;
                // Applies a deferred lock, then starts the item again so its restriction is
                // checked afresh.
                case PARENTAL_CHECK:
                    activity.checkIfShouldLockAndProceed();
                    activity.startPlaybackOf((MseBundle) msg.obj, true);
                    break;
                // The relock timer calls with onPlaybackStop true, so fullscreen playback defers
                // the lock until it ends.
                case UNLOCK_PARENTAL:
                    activity.lockParental(true);
                    break;
            }
        }

        /**
         * The Integer parameter makes this List.remove(Object), so the id is removed by value, not
         * by index. It returns true only if the id was pending.
         */
        boolean invalidatePullCommand(Integer id) {
            return commandList.remove(id);
        }
    }

    /**
     * Needs sub-account support enabled and more than one account.
     */
    public boolean canSwitchAccount() {
        return getResources().getBoolean(R.bool.support_subaccounts) && ItvSession.getInstance().getUsers().areAccountsAvailable() && ItvSession.getInstance().getUsers().getAccounts().size() > 1;
    }

    public abstract void presentAboutFragment();

    /**
     * Both values are null when there is no player.
     */
    public Pair<String, String> getAboutFragmentPair() {
        String player_release = null;
        String external_ddrm = null;
        if (mPlayer != null) {
            player_release = mPlayer.getPlayerVersion();
            external_ddrm = mPlayer.getDrmVersion();
        }
        return Pair.create(player_release, external_ddrm);
    }

    public void mseDevicesUpdated(ItvScreenDevice[] devices) {
        if (mseMenuItem != null) {
            mseMenuItem.setVisible(devices != null && devices.length > 0);

        }
    }

    /**
     * Returns null when the STB manager is not running, which callers treat differently from an
     * empty array.
     */
    protected ItvScreenDevice[] getAvailableDevices() {
        try {
            List<ItvScreenDevice> devices = StbManager.getInstance().getDevicesWithAnyCapability(ItvScreenCapability.PUSH, ItvScreenCapability.PULL, ItvScreenCapability.REMOTE);
            ItvScreenDevice[] itvScreenDevices = new ItvScreenDevice[devices.size()];
            devices.toArray(itvScreenDevices);
            return itvScreenDevices;
        } catch (InstantiationException e) {
            ItvLog.e(TAG, "unable to get available devices " + e.toString());
        }

        return null;
    }

    @CallSuper
    public void notifyFragmentExit(ItvFragmentType fragment, boolean fromOnStop) {
        ItvLog.d(TAG, "Fragment destroyed " + fragment + " count " + getSupportFragmentManager().getBackStackEntryCount());
        if (fromOnStop) {
            getAnalyticsListener().onTabExit(fragment.ordinal());
        }
    }

    public boolean isGooglePlayServicesAvailable(Context context) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();

        int resultCode = availability.isGooglePlayServicesAvailable(context);
        return resultCode == ConnectionResult.SUCCESS;
    }

    /**
     * The fragment stays full height when the session cannot play or cast is connected.
     */
    protected boolean isFragmentSizeLocked() {
        boolean isConnectedOrConnecting = castSession != null && castSession.isConnected();
        return !sessionDataManager.hasPlayback() || isConnectedOrConnecting;
    }

    public void switchFragmentSize() {
        if (fragmentFullScreen) {
            shrinkFragment(true);
        } else {
            expandFragment(true);
        }
    }

    /**
     * Shrinks only when the fragment is currently full, its size is not locked, and an active
     * player exists. It returns false when it shrinks and true when it does not. Without animation
     * the shrink listener's end step runs at once.
     */
    public boolean shrinkFragment(boolean animate) {
        if (!(!fragmentFullScreen || isFragmentSizeLocked()) && sessionDataManager.hasPlayback() && mPlayer != null && mPlayer.isActive()) {
            fragmentFullScreen = false;

            View player = findViewById(R.id.main_player_holder);
            View fragment = findViewById(R.id.main_fragment_holder);

            fragment.animate().cancel();
            if (animate) {
                fragment.animate().translationY(player.getHeight()).setInterpolator(interpolator).setListener(shrinkListener);
            } else {
                fragment.setTranslationY(player.getHeight());
                shrinkListener.onAnimationEnd(null);
            }
            return false;
        }
        return true;
    }


    @CallSuper
    public void expandFragment(boolean animate) {
        if (fragmentFullScreen) return;

        if (mPlayer != null) {
            mPlayer.hide();
        }

        final View fragment = findViewById(R.id.main_fragment_holder);
        View player = findViewById(R.id.main_player_holder);

        fragment.animate().cancel();
        int screenHeight = fragment.getHeight() + player.getHeight();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight);
        fragment.setLayoutParams(params);

        fragment.setTranslationY(findViewById(R.id.main_player_holder).getBottom());

        fragmentFullScreen = true;
        if (animate) {
            fragment.animate()
                    .translationY(findViewById(R.id.toolbar).getBottom())
                    .setInterpolator(interpolator)
                    .setListener(expandListener);
        } else {
            fragment.post(new Runnable() {
                @Override
                public void run() {
                    fragment.setTranslationY(findViewById(R.id.toolbar).getBottom());
                    expandListener.onAnimationEnd(null);
                }
            });
        }
    }

    /**
     * Applies the resumed fragment's drawer and action bar settings. It expands when the fragment
     * wants fullscreen playback or the player is idle, and shrinks when the player is active.
     */
    public void onFragmentResumed(SharedFragment fragmentResumed, boolean wantsFullscreenPlayback) {
        setDrawerLockMode(fragmentResumed.isDrawerSupported());

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            if (fragmentResumed.isActionBarEnabled()) {
                bar.show();
            } else {
                bar.hide();
            }
        }

        // If the fragment wants fullscreen or the player is inactive
        if (wantsFullscreenPlayback || mPlayer != null && !mPlayer.isActive()) {
            expandFragment(false);
        } else {
            // if the player active
            if (mPlayer != null && mPlayer.isActive()) {
                shrinkFragment(false);
            }
        }
    }

    /**
     * Unsupported drawers are locked closed; the toggle is synced so the home icon matches.
     */
    private void setDrawerLockMode(boolean isDrawerSupported) {
        mDrawerLayout.setDrawerLockMode(isDrawerSupported ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerToggle.syncState();
    }

    /**
     * Opening the drawer hides the search keyboard if search is showing.
     */
    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(@NonNull View drawerView) {
            hideSearchKeyboard();
        }

        @Override
        public void onDrawerClosed(@NonNull View drawerView) {

        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    private void hideSearchKeyboard() {
        try {
            if (getCurrentFragment() instanceof SearchFragment) {
                SearchFragment searchFragment = (SearchFragment) getCurrentFragment();
                searchFragment.hideKeyboard();
            }
        } catch (FragmentDetachedException e) {
            // ignore
        }
    }

    protected abstract PlayerManager getPlayerManager();

    /**
     * Promises held here are tied to this activity and dropped in onPause.
     */
    protected final Promise.Holder hopes = new Promise.Holder(Promise.Fragile.from(this));

    /**
     * Holds the promise until it is removed or dropped, and returns the promise for chaining.
     */
    protected <T> Promise<T> hope(Promise<T> promise) {
        return hopes.hold(promise);
    }

    public ManagerHolder getManagers() {
        return managers;
    }

    /**
     * Same value as currentPlayable: the item the local player accepted last, or null.
     */
    public CommonInfo getCurrentPlayback() {
        return currentPlayable;
    }

}
