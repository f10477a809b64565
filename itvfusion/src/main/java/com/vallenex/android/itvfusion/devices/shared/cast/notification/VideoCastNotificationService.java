/*
 * Keeps a media-style notification in step with the current Cast session's remote playback, and
 * shows it in the foreground once a client has asked for it to be visible. onCreate ties the
 * service to the session that is current at that moment. If there is none, the service stops
 * itself. Otherwise it subscribes to session events, to RemoteMediaClient callbacks and to
 * CastManager parental updates, and registers a VideoIntentReceiver for the play/pause and stop
 * broadcasts. Every media callback passes through onRemoteMediaPlayerStatusUpdated, which reacts
 * only when the player state changes and then calls setUpNotification; that method may fetch the
 * artwork first, and build() then picks the unrestricted or the restricted builder from the stored
 * parental status. onStartCommand with ACTION_VISIBILITY decides whether the notification is
 * promoted with startForeground, and onDestroy undoes every registration.
 */
package com.vallenex.android.itvfusion.devices.shared.cast.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.vallenex.android.ItvFusionApp;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.cast.CastManager;
import com.vallenex.android.itvfusion.devices.shared.cast.CastOptionsProvider;
import com.vallenex.android.itvfusion.devices.shared.cast.CastUtils;
import com.vallenex.android.itvfusion.devices.shared.cast.FetchBitmapTask;
import com.vallenex.android.itvfusion.devices.shared.cast.interfaces.CastManagerParentalUpdateListener;
import com.vallenex.android.itvfusion.devices.shared.cast.ui.CastControllerActivity;
import com.vallenex.android.utils.ItvLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Service to handle updating the notification. It will maintain and display the notification
 * even if the application's activity is killed, and should be stopped appropriately by
 * calling stopService.
 * <p/>
 * This service uses the Compat versions of Notifications.
 */
public class VideoCastNotificationService extends Service implements CastManagerParentalUpdateListener{

    private static final String TAG = "VideoCastNotificationService";
    private Context context;
    /**
     * These ids are matched against the list from CastOptionsProvider.getNotificationActions() in
     * getBuilderForUnrestrictedContent, and a listed value that matches none of them adds no
     * button.
     */
    public static final int NOTIFICATION_ACTION_PLAY_PAUSE = 1;
    public static final int NOTIFICATION_ACTION_DISCONNECT = 4;
    public static final int NOTIFICATION_ACTION_REWIND = 5;
    public static final int NOTIFICATION_ACTION_FORWARD = 6;
    /**
     * Toggle and stop are caught by the receiver registered in onCreate, while the forward and
     * rewind PendingIntents address VideoIntentReceiver by class.
     */
    public static final String ACTION_TOGGLE_PLAYBACK =
            "com.google.android.libraries.cast.companionlibrary.action.toggleplayback";
    public static final String ACTION_STOP =
            "com.google.android.libraries.cast.companionlibrary.action.stop";
    public static final String ACTION_VISIBILITY =
            "com.google.android.libraries.cast.companionlibrary.action.notificationvisibility";
    /**
     * Boolean extra read by onStartCommand with a default of false, so a visibility intent without
     * it hides the notification.
     */
    public static final String NOTIFICATION_VISIBILITY =
            "visible";
    public static final String ACTION_REWIND =
            "com.google.android.libraries.cast.companionlibrary.action.rewind";
    public static final String ACTION_FORWARD =
            "com.google.android.libraries.cast.companionlibrary.action.forward";
    /**
     * Carries the seek step as a signed int of milliseconds: positive from getForwardAction and
     * negated by getRewindAction.
     */
    public static final String EXTRA_FORWARD_STEP_MS = "ccl_extra_forward_step_ms";
    /**
     * The same id is used by startForeground and removeNotification, so cancel always targets the
     * notification this service posted.
     */
    protected static final int NOTIFICATION_ID = 1;
    /**
     * Last notification that was built; it stays null until build() gets a non-null builder, and
     * keeps its old value whenever build() skips, such as for LOADING or for missing media info.
     */
    protected Notification mNotification;
    private CastManager castManager;
    private CastSession castSession;
    private SessionManager sessionManager;
    private RemoteMediaClient remoteMediaClient;
    private MediaRouter mediaRouter;
    /**
     * Changed only by ACTION_VISIBILITY and false until then, so nothing is promoted to the
     * foreground before a client asks.
     */
    private boolean mVisible;
    private Class<?> mTargetActivity;
    /**
     * Seek step in milliseconds for both directions; for example, a step of 30 seconds gives
     * 30000.
     */
    private long mForwardTimeInMillis;
    private VideoIntentReceiver broadcastReceiver;
    /**
     * The artwork fetch still in flight, if any; each setUpNotification call cancels it before it
     * can start another.
     */
    private FetchBitmapTask mBitmapDecoderTask;
    private Bitmap mVideoArtBitmap;
    /**
     * Edge length in pixels of the square that artwork is scaled and cropped to.
     */
    private int mDimensionInPixels;
    private static final long TEN_SECONDS_MILLIS = TimeUnit.SECONDS.toMillis(10);
    private static final long THIRTY_SECONDS_MILLIS = TimeUnit.SECONDS.toMillis(30);
    /**
     * True only after a PLAYING state was handled; it picks the pause or the play button.
     */
    private boolean mIsPlaying;
    protected SessionManagerListener<CastSession> sessionManagerListener;
    protected RemoteMediaClient.Callback remoteMediaClientListener;
    /**
     * The order of this list is the order in which buttons are added to the notification.
     */
    private List<Integer> mNotificationActions;
    /**
     * Extra set to true on the intent that the unrestricted notification opens.
     */
    public static final String LOCK_WHEN_START_FROM_NOTIFICATION = "lock_when_start_from_notification";

    /**
     * Used both to create the channel and by every builder, so notifications on API 26 and later
     * land in the channel created in onCreate.
     */
    private static final String CAST_NOTIFICATION_CHANNEL_ID = "cast_notification_channel_id";

    /**
     * Starts at -1, which is none of the MediaStatus player states, so the first reported state is
     * always handled.
     */
    private int mOldStatus = -1;
    /**
     * Starts as UNLOCKED and changes only in onParentalUpdate.
     */
    private CastManager.CastParentalStatus mCastParentalStatus = CastManager.CastParentalStatus.UNLOCKED;

    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with onClientDestroyed in onDestroy, which also runs when onCreate stops early.
        ItvFusionApp.getInstance().onClientCreated(this);
        ItvLog.d(TAG, "onCreate");
        context = getApplicationContext();

        SessionManager sessionManager ;
        // If the shared CastContext cannot be obtained, the service stops before any field is set,
        // and onDestroy then skips each teardown step because its field is null.
        try {
            sessionManager = CastContext.getSharedInstance(this).getSessionManager();
        } catch (IllegalArgumentException ex) {
            ItvLog.d(TAG, "Unable to start!", ex);
            this.stopSelf();
            return;
        }
        this.sessionManager = sessionManager;
        this.castSession = sessionManager.getCurrentCastSession();
        castManager = CastManager.getInstance();
        // With no current session there is nothing to mirror, so the service stops before any
        // listener, callback or receiver is registered.
        if (this.castSession == null) {
            this.stopSelf();
            return;
        }
        this.remoteMediaClient = castSession.getRemoteMediaClient();
        this.mediaRouter = MediaRouter.getInstance(context);

        mDimensionInPixels = CastUtils.convertDpToPixel(this, getResources().getDimension(R.dimen
                .ccl_notification_image_size));
        readPersistedData();

        // Notification channels exist only from API 26, so older versions skip creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        // Ending, failed start, failed resume and suspension all stop the service, because it only
        // follows the session captured above. The other transitions need no action.
        sessionManagerListener = new SessionManagerListener<CastSession>() {

            @Override
            public void onSessionEnded(CastSession session, int error) {
                VideoCastNotificationService.this.stopSelf();
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
            }

            @Override
            public void onSessionResumeFailed(CastSession session, int error) {
                VideoCastNotificationService.this.stopSelf();
            }

            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
            }

            @Override
            public void onSessionStartFailed(CastSession session, int error) {
                VideoCastNotificationService.this.stopSelf();
            }

            @Override
            public void onSessionStarting(CastSession session) {
            }

            @Override
            public void onSessionEnding(CastSession session) {
            }

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {
            }

            @Override
            public void onSessionSuspended(CastSession session, int reason) {
                VideoCastNotificationService.this.stopSelf();
            }

        };

        // Every callback re-reads the player state, but onRemoteMediaPlayerStatusUpdated drops
        // repeats. A metadata or queue change that leaves the state as it was does not rebuild the
        // notification.
        remoteMediaClientListener = new RemoteMediaClient.Callback() {
            @Override
            public void onStatusUpdated() {
                onStateUpdate();
            }

            @Override
            public void onMetadataUpdated() {
                onStateUpdate();
            }

            @Override
            public void onQueueStatusUpdated() {
                onStateUpdate();
            }

            @Override
            public void onPreloadStatusUpdated() {
                onStateUpdate();
            }

            @Override
            public void onSendingRemoteMediaRequest() {
                onStateUpdate();
            }

            @Override
            public void onAdBreakStatusUpdated() {
                onStateUpdate();
            }
        };

        // The session listener, the media callback and the parental consumer are registered
        // together here, and onDestroy removes all three.
        if (sessionManager != null) {
            sessionManager.addSessionManagerListener(sessionManagerListener, CastSession.class);
            remoteMediaClient.registerCallback(remoteMediaClientListener);
            castManager.addParentalConsumers(this);
        }

        // Read once at creation, so option changes later do not affect a running service.
        mNotificationActions = CastOptionsProvider.getNotificationActions();
        mForwardTimeInMillis = TimeUnit.SECONDS.toMillis(CastOptionsProvider.getForwardStep());

        // Only toggle and stop are registered here; forward and rewind reach the receiver through
        // their explicit component.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VideoCastNotificationService.ACTION_TOGGLE_PLAYBACK);
        intentFilter.addAction(VideoCastNotificationService.ACTION_STOP);
        broadcastReceiver = new VideoIntentReceiver();
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        ItvLog.d(TAG, "createNotificationChannel()");
        NotificationChannel channel = new NotificationChannel(CAST_NOTIFICATION_CHANNEL_ID,
                getString(R.string.cast_notification_channel_name),
                NotificationManager.IMPORTANCE_LOW);

        // Public lock-screen visibility lets the media controls show on the lock screen.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        getNotificationSystemService().createNotificationChannel(channel);
    }

    private CastManager.CastParentalStatus getCastParentalState(){
        return mCastParentalStatus;
    }

    /**
     * The service is only started, never bound; returning null refuses binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * START_STICKY is returned on every path, and only ACTION_VISIBILITY is acted on.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        ItvLog.d(TAG, "onStartCommand");
        if (intent != null) {
            // A null session means onCreate already stopped the service, so nothing here is
            // touched.
            if (castSession == null) {
                return Service.START_STICKY;
            }
            final String action = intent.getAction();
            if (ACTION_VISIBILITY.equals(action)) {
                mVisible = intent.getBooleanExtra(NOTIFICATION_VISIBILITY, false);
                ItvLog.d(TAG, "onStartCommand(): Action: ACTION_VISIBILITY " + mVisible);
                // Without a media status nothing changes, and the new visibility only takes effect
                // at the next status-driven setUpNotification.
                if (this.remoteMediaClient != null && remoteMediaClient.getMediaStatus() != null) {
                    onRemoteMediaPlayerStatusUpdated(remoteMediaClient.getMediaStatus().getPlayerState());
                    // The status call above does nothing when the state is unchanged, so a first
                    // notification is built here if none exists yet.
                    if (mNotification == null) {
                        setUpNotification(remoteMediaClient.getMediaInfo());
                    }
                    if (mVisible && mNotification != null) {
                        startForeground(NOTIFICATION_ID, mNotification);
                    } else {
                        // Passing true also removes the notification.
                        stopForeground(true);
                    }
                }
            }
        }
        return Service.START_STICKY;
    }

    /**
     * Cancels any earlier artwork fetch, then chooses a path. LOCKED or LOADING builds without
     * media info or artwork. Null info in UNLOCKED returns and keeps the old notification.
     * Metadata without images builds at once with no bitmap. Otherwise the first image is fetched,
     * and build and promotion happen in onPostExecute.
     */
    private void setUpNotification(final MediaInfo info) {
        ItvLog.d(TAG, "setupNotification parental: " + getCastParentalState() + ", info: " + info);

        if (mBitmapDecoderTask != null) {
            mBitmapDecoderTask.cancel(false);
        }

        // The restricted path ignores info, so it runs even when info is null. Under LOADING,
        // build() leaves mNotification untouched, so the previous notification is posted again.
        if (getCastParentalState() == CastManager.CastParentalStatus.LOCKED || getCastParentalState() ==CastManager.CastParentalStatus.LOADING) {
            build(info, null, mIsPlaying);
            if (mVisible && mNotification != null) {
                startForeground(NOTIFICATION_ID, mNotification);
            }
            return;
        }

        if (info == null) {
            return;
        }

        if (!info.getMetadata().hasImages()) {
            build(info, null, mIsPlaying);
            if (mVisible && mNotification != null) {
                startForeground(NOTIFICATION_ID, mNotification);
            }
            return;
        }

        // Only the first image of the metadata is used.
        Uri url = info.getMetadata().getImages().get(0).getUrl();
        mBitmapDecoderTask = new FetchBitmapTask() {
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // The scaled artwork is kept in mVideoArtBitmap and passed to build().
                mVideoArtBitmap = CastUtils.scaleAndCenterCropBitmap(bitmap, mDimensionInPixels,
                        mDimensionInPixels);
                build(info, mVideoArtBitmap, mIsPlaying);
                if (mVisible && mNotification != null) {
                    startForeground(NOTIFICATION_ID, mNotification);
                }
                // The field is cleared only if no newer fetch has replaced this task, so a later
                // task's reference is kept.
                if (this == mBitmapDecoderTask) {
                    mBitmapDecoderTask = null;
                }
            }
        };
        mBitmapDecoderTask.execute(url);

    }

    /**
     * Cancels by NOTIFICATION_ID, so it also removes a notification that stopForeground had left
     * in place.
     */
    private void removeNotification() {
        getNotificationSystemService().cancel(NOTIFICATION_ID);
    }

    /**
     * Reads the state from the RemoteMediaClient captured in onCreate.
     */
    private void onStateUpdate() {
        onRemoteMediaPlayerStatusUpdated(remoteMediaClient.getPlayerState());
    }

    /** This will handle what to do upon receiving the remote media player status update.
     * Repeated updates with an unchanged status are ignored.
     */
    protected void onRemoteMediaPlayerStatusUpdated(int mPlayBackState) {
        if (mOldStatus == mPlayBackState) {
            return;
        }

        int currentStatus = mPlayBackState;
        // The state is recorded before the switch, so states that fall to default are also
        // remembered and not handled again.
        mOldStatus = currentStatus;

        ItvLog.d(TAG, "onRemoteMediaPlayerStatusUpdated() reached with status: " + mPlayBackState);

        switch (mPlayBackState) {
            case MediaStatus.PLAYER_STATE_PLAYING:
                mIsPlaying = true;
                setUpNotification(remoteMediaClient.getMediaInfo());
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                mIsPlaying = false;
                setUpNotification(remoteMediaClient.getMediaInfo());
                break;
            case MediaStatus.PLAYER_STATE_IDLE:
                mIsPlaying = false;
                // IDLE keeps the notification only when shouldRemoteUiBeVisible allows it, such as
                // a cancelled live stream or a next queue item that is loading. Otherwise the
                // service leaves the foreground and the notification is removed.
                if (!shouldRemoteUiBeVisible(mPlayBackState, remoteMediaClient.getIdleReason())) {
                    stopForeground(true);
                } else {
                    setUpNotification(remoteMediaClient.getMediaInfo());
                }
                break;
            case MediaStatus.PLAYER_STATE_BUFFERING:
                mIsPlaying = false;
                setUpNotification(remoteMediaClient.getMediaInfo());
                break;
            // UNKNOWN always removes the notification, whatever the visibility setting.
            case MediaStatus.PLAYER_STATE_UNKNOWN:
                mIsPlaying = false;
                stopForeground(true);
                break;
            default:
                break;
        }

    }

    /**
     * Each teardown step is guarded, because onCreate can stop before sessionManager,
     * remoteMediaClient, castManager or the receiver is set.
     */
    @Override
    public void onDestroy() {
        ItvLog.d(TAG, "onDestroy");
        // Cancels a pending artwork fetch whose onPostExecute would otherwise rebuild and promote
        // the notification.
        if (mBitmapDecoderTask != null) {
            mBitmapDecoderTask.cancel(false);
        }
        removeNotification();
        if (sessionManager != null) {
            if (remoteMediaClient != null) {
                remoteMediaClient.unregisterCallback(remoteMediaClientListener);
            }
            sessionManager.removeSessionManagerListener(sessionManagerListener, CastSession.class);
        }

        if (castManager != null){
            castManager.removeParentalConsumers(this);
        }

        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }

        ItvFusionApp.getInstance().onClientDestroyed(this);
    }

    /**
     * Builds the information to be shown in the Notification. Classes can derive and override this
     * in order to customize the appearance of the notification.
     */
    protected NotificationCompat.Builder getBuilderForUnrestrictedContent(MediaInfo info, Bitmap bitmap, boolean isPlaying) {
        // Returns null without media info or a connected device, and build() then keeps the
        // previous notification. The subtitle fills the device's friendly name into
        // ccl_casting_to_device. MediaStyle is bound to the media router's session token, the same
        // session VideoIntentReceiver controls. The notification is ongoing, so it cannot be
        // swiped away.
        if ((info == null) || (castSession == null) || (castSession.getCastDevice() == null)) {
            return null;
        }

        NotificationCompat.Builder builder;
        MediaMetadata metadata = info.getMetadata();
        String subtitle = getResources().getString(R.string.ccl_casting_to_device, castSession.getCastDevice()
                .getFriendlyName());
        builder = new NotificationCompat.Builder(this, CAST_NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_action_notification)
                .setContentTitle(metadata.getString(MediaMetadata.KEY_TITLE))
                .setContentText(subtitle)
                .setContentIntent(getContentIntent(info))
                .setLargeIcon(bitmap)
                .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(mediaRouter.getMediaSessionToken()))
                .setOngoing(true)
                .setShowWhen(false)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        // Buttons follow the configured order; for example, the list [1, 4] adds play/pause and
        // then disconnect.
        for (int action : mNotificationActions) {
            switch (action) {
                case NOTIFICATION_ACTION_DISCONNECT:
                    builder.addAction(getDisconnectAction());
                    break;
                case NOTIFICATION_ACTION_PLAY_PAUSE:
                    builder.addAction(getPlayPauseAction(info, isPlaying));
                    break;
                case NOTIFICATION_ACTION_REWIND:
                    builder.addAction(getRewindAction(mForwardTimeInMillis));
                    break;
                case NOTIFICATION_ACTION_FORWARD:
                    builder.addAction(getForwardAction(mForwardTimeInMillis));
                    break;
                default:
                    break;
            }
        }

        return builder;
    }

    private void build(MediaInfo info, Bitmap bitmap, boolean isPlaying) {
        NotificationCompat.Builder builder = null;
        // LOADING and any other status build nothing, so mNotification is replaced only when a
        // builder is returned.
        switch (getCastParentalState()) {
            case UNLOCKED:
                builder = getBuilderForUnrestrictedContent(info, bitmap, isPlaying);
                break;
            case LOCKED:
                builder = getBuilderForRestrictedContent();
                break;
            case LOADING:
            default:
                break;
        }
        if (builder != null) {
            mNotification = builder.build();
        }
    }

    /**
     * Returns NotificationCompat Builder to be used for restricted content.
     */
    private NotificationCompat.Builder getBuilderForRestrictedContent() {
        // Shows only fixed strings and a lock icon, with no title, artwork or buttons from the
        // media, and opens the main activity instead of the controller. Unlike the unrestricted
        // builder, it sets neither ongoing nor MediaStyle.
        NotificationCompat.Builder builder;
        PendingIntent imageContentIntent = getContentIntentForRestrictedContent();
        builder = new NotificationCompat.Builder(this, CAST_NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_action_locked)
                .setContentTitle(getResources().getString(R.string.ccl_app_name))
                .setContentText(getResources().getString(R.string.ccl_restricted_content))
                .setShowWhen(false)
                .setContentIntent(imageContentIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        return builder;
    }

    /**
     * Returns the forward action to be shown in the notification.
     */
    protected NotificationCompat.Action getForwardAction(long forwardMillis) {
        // The intent names the receiver class and this package. The step travels as an int; for
        // example, 30000 ms arrives as 30000. Forward and rewind differ by action, so they get
        // separate PendingIntents under request code 0, and FLAG_UPDATE_CURRENT refreshes the
        // extra when the step changes.
        Intent intent = new Intent(this, VideoIntentReceiver.class);
        intent.setAction(ACTION_FORWARD);
        intent.setPackage(this.getPackageName());
        intent.putExtra(EXTRA_FORWARD_STEP_MS, (int) forwardMillis);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        int icon;
        if (forwardMillis == TEN_SECONDS_MILLIS) {
            icon = 0;
        } else if (forwardMillis < THIRTY_SECONDS_MILLIS) {
            icon = 0;
        } else if (forwardMillis == THIRTY_SECONDS_MILLIS) {
            icon = 0;
        } else {
            icon = 0;
        }
        return new NotificationCompat.Action.Builder(icon, getString(R.string.ccl_forward), pendingIntent).build();
    }

    /**
     * Returns the rewind action to be shown in the notification.
     */
    protected NotificationCompat.Action getRewindAction(long rewindMillis) {
        Intent intent = new Intent(this, VideoIntentReceiver.class);
        intent.setAction(ACTION_REWIND);
        intent.setPackage(this.getPackageName());
        // Negated so the receiver gets a signed offset; for example, a 10000 ms step is sent as
        // -10000.
        intent.putExtra(EXTRA_FORWARD_STEP_MS, (int) -rewindMillis);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        int icon;
        if (rewindMillis == TEN_SECONDS_MILLIS) {
            icon = 0;
        } else if (rewindMillis < THIRTY_SECONDS_MILLIS) {
            icon = 0;
        } else if (rewindMillis == THIRTY_SECONDS_MILLIS) {
            icon = 0;
        } else {
            icon = 0;
        }
        return new NotificationCompat.Action
                .Builder(icon, getString(R.string.ccl_rewind), pendingIntent).build();
    }

    /**
     * Returns the play/pause action to be shown in the notification.
     * @param isPlaying is passed to determine the correct status of paused vs. playing
     */
    protected NotificationCompat.Action getPlayPauseAction(MediaInfo info, boolean isPlaying) {
        // The label and icon show what a tap does: pause while playing, play otherwise. The
        // implicit broadcast is limited to this package and caught by the receiver registered in
        // onCreate.
        int title;
        int icon;
        if (isPlaying) {
            title = R.string.ccl_pause;
            icon = R.drawable.ic_notification_pause_48dp;
        } else {
            title = R.string.ccl_play;
            icon = R.drawable.ic_notification_play_48dp;
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_TOGGLE_PLAYBACK);
        intent.setPackage(this.getPackageName());

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        return new NotificationCompat.Action.Builder(icon, getString(title), pendingIntent).build();
    }

    /**
     * Returns the disconnect action to be shown in the notification.
     */
    protected NotificationCompat.Action getDisconnectAction() {
        // Implicit broadcast limited to this package; the receiver registered in onCreate
        // unselects the route and stops this service.
        Intent intent = new Intent();
        intent.setAction(ACTION_STOP);
        intent.setPackage(this.getPackageName());

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        return new NotificationCompat.Action.Builder(R.drawable.ic_notification_disconnect_24dp,
                getString(R.string.ccl_disconnect), pendingIntent)
                .build();
    }

    /**
     * Returns a PendingIntent for the activity to be launched when the notification is pressed.
     */
    protected PendingIntent getContentIntent(MediaInfo info) {
        // The media is wrapped as a Bundle under the "media" extra, next to the lock flag.
        // NEW_TASK is needed to start an activity from a service. FLAG_UPDATE_CURRENT swaps in the
        // latest media's extras on the existing PendingIntent.
        Bundle mediaWrapper = CastUtils.mediaInfoToBundle(info);
        Intent contentIntent = new Intent(this, mTargetActivity);
        contentIntent.putExtra(LOCK_WHEN_START_FROM_NOTIFICATION,true);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        contentIntent.putExtra("media", mediaWrapper);
        return PendingIntent.getActivity(this, 1, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Returns a PendingIntent for the activity to be launched when the notification for restricted content is pressed.
     */
    protected PendingIntent getContentIntentForRestrictedContent() {
        // The tablet bool resource picks the tablet or the phone main activity. No media is
        // attached, so the restricted notification carries nothing about the content.
        Intent contentIntent;
        if (context.getResources().getBoolean(R.bool.tablet)) {
            contentIntent = new Intent(this, com.vallenex.android.itvfusion.devices.tablets.MainActivity.class);
        } else {
            contentIntent = new Intent(this, com.vallenex.android.itvfusion.devices.phones.MainActivity.class);
        }
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(this, 1, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void readPersistedData() {
        // Only sets the activity the unrestricted content intent opens; nothing is read from
        // storage.
        mTargetActivity = CastControllerActivity.class;
    }

    /**
     * Returns the system notification manager.
     */
    private NotificationManager getNotificationSystemService() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * Paused, playing and buffering are always visible, and any other state except IDLE is not.
     * For example, IDLE with a finished reason and no loading item returns false, which makes the
     * caller leave the foreground.
     */
    public boolean shouldRemoteUiBeVisible(int state, int idleReason) {
        switch (state) {
            case MediaStatus.PLAYER_STATE_IDLE:
                if (isRemoteStreamLive() && idleReason == MediaStatus.IDLE_REASON_CANCELED) {
                    return true;
                }
                // Otherwise the remote UI stays visible only while a valid item is loading.
                return remoteMediaClient != null && remoteMediaClient.getLoadingItem() != null
                        && remoteMediaClient.getLoadingItem().getItemId() != MediaQueueItem
                        .INVALID_ITEM_ID;
            case MediaStatus.PLAYER_STATE_PAUSED:
                return true;
            case MediaStatus.PLAYER_STATE_PLAYING:
                return true;
            case MediaStatus.PLAYER_STATE_BUFFERING:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns false when there is no media info.
     */
    public final boolean isRemoteStreamLive() {
        MediaInfo mediaInfo = remoteMediaClient.getMediaInfo();
        return mediaInfo != null && mediaInfo.getStreamType() == MediaInfo.STREAM_TYPE_LIVE;
    }

    @Override
    public void onParentalUpdate(CastManager.CastParentalStatus parentalStatus) {
        // The status is stored before the rebuild so build() picks the matching builder. The
        // notification changes at once, for example to the restricted form on LOCKED, without
        // waiting for a player state change that mOldStatus could filter out.
        this.mCastParentalStatus = parentalStatus;
        setUpNotification(remoteMediaClient.getMediaInfo());
    }
}
