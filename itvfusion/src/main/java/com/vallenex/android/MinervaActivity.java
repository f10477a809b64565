/*
 * Abstract activity base that copies the platform managers out of the ItvSession singleton during
 * onCreate and runs a promise-based pipeline for starting playback. promisePlaybackObject resolves
 * a request into a Playable, applies the parental gate and works out cast restriction data.
 * promisePlayback gates the result again, checks channel, device and resource rules, and then asks
 * PRM for a resource for the chosen player type. startPromisePlayback keeps at most one such
 * request in lockedPlayback, cancelling any earlier one. It sends the outcome to abstract
 * callbacks that subclasses implement for playing, refusing, rechecking parental control and
 * updating the shown details. The managers must be resolved before any playback method runs,
 * because the pipeline reads the manager fields.
 */
package com.vallenex.android;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;

import com.vallenex.android.analytics.AnalyticsDataManager;
import com.vallenex.android.analytics.AnalyticsEventListener;
import com.vallenex.android.analytics.SimpleAnalyticsEventListener;
import com.vallenex.android.backoffice.BrandingDataManager;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.backoffice.UsersDataManager;
import com.vallenex.android.backoffice.configurables.ConfigurationManager;
import com.vallenex.android.backoffice.recommendations.MXRecommendationManager;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.backoffice.tv.EpgDataManager;
import com.vallenex.android.backoffice.vod.VodCategoriesManager;
import com.vallenex.android.backoffice.vod.VodStorefrontManager;
import com.vallenex.android.constants.ExternalSourceType;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.constants.PlayStatus;
import com.vallenex.android.constants.PlayerType;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.ParentalyRestricted;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.interfaces.PlayableCopy;
import com.vallenex.android.interfaces.PlayableResource;
import com.vallenex.android.interfaces.PlayableUnit;
import com.vallenex.android.interfaces.Singleton;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.interfaces.TvRecording;
import com.vallenex.android.interfaces.impl.PlayableImpl;
import com.vallenex.android.multiscreen.CompanionScreenType;
import com.vallenex.android.multiscreen.ItvScreenDevice;
import com.vallenex.android.multiscreen.MseBundle;
import com.vallenex.android.multiscreen.StbManager;
import com.vallenex.android.remotescheduler.RecordingsDataManager;
import com.vallenex.android.throwables.EmergencyReleaseException;
import com.vallenex.android.throwables.ParentallyRestrictedException;
import com.vallenex.android.utils.Functions;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.async.Promise;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Super-class providing commonly needed functionality of an Activity using Minerva Platform.
 */
public abstract class MinervaActivity extends AppCompatActivity
        implements DataUpdateListener, SessionExpireListener {

    /**
     * Log tag shared by every log call in this class, including those made from inside the
     * anonymous promise callbacks.
     */
    private static final String TAG = "MinervaActivity";
    protected ManagerHolder managers;
    /**
     * The manager fields hold whatever ItvSession returned when resolveDataManagers last ran. If
     * the session later hands out different objects, these fields keep the old ones until that
     * method is called again.
     */
    @NonNull
    protected ItvSession itvSession;
    @NonNull
    protected ItvEdgeManager edgeManager;
    @NonNull
    protected PRMManager prmManager;
    @NonNull
    protected ParentalControlManager parentalControlManager;
    @NonNull
    protected SessionDataManager sessionDataManager;
    @Nullable
    protected EpgDataManager epgDataManager;
    @NonNull
    protected BrandingDataManager brandingDataManager;
    @NonNull
    protected SearchDataManager searchDataManager;
    @Nullable
    protected VodCategoriesManager vodCategoriesManager;
    @Nullable
    protected VodStorefrontManager vodStorefrontManager;
    @NonNull
    protected UsersDataManager usersDataManager;
    @NonNull
    protected AnalyticsDataManager analyticsDataManager;
    @Nullable
    protected RecordingsDataManager recordingsDataManager;
    @Nullable
    protected MXRecommendationManager mxRecommendationManager;
    @NonNull
    protected ConfigurationManager configurationManager;
    /**
     * Defaults to a SimpleAnalyticsEventListener, so getAnalyticsListener returns a non-null
     * listener unless a subclass passes null to setAnalyticsEventListener.
     */
    private AnalyticsEventListener analyticsListener = new SimpleAnalyticsEventListener();
    /**
     * Compared by reference with a request's commandSource. Only a request whose source is this
     * exact object may prompt the user for a parental unlock; any other source gets a
     * ParentallyRestrictedException instead.
     */
    protected ItvScreenDevice THIS_SCREEN;
    /**
     * The single in-flight playback request. startPromisePlayback sets it and cancels the previous
     * one first. It is reset to null when the request arrives or fails, so a later cancel never
     * touches a finished promise.
     */
    private Promise<PlaybackTaskParams> lockedPlayback;
    /**
     * Plain flag that outside code sets through setResumingFromInAppActivity; nothing in this
     * class reads it except the getter.
     */
    private boolean resumingFromInApp = false;

    /**
     * Delegates to ItvFusionApp, which owns the singleton registry; the returned boolean is passed
     * through unchanged.
     */
    public static <T extends Singleton> boolean release(Class<T> cls) {
        return ItvFusionApp.release(cls);
    }

    protected static <T extends Singleton> boolean isInstantiated(Class<T> cls) {
        return ItvFusionApp.isInstantiated(cls);
    }

    /**
     * Any InstantiationException from ItvFusionApp propagates to the caller.
     */
    protected <T extends Singleton> T getInstance(Class<T> cls) throws InstantiationException {
        return ItvFusionApp.getInstance(cls);
    }

    /**
     * Managers are resolved straight after super.onCreate, so a subclass can use the manager
     * fields as soon as its own call to super.onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resolveDataManagers();
    }

    /**
     * Fetches every manager once from the session singleton and stores it in a field. Subclasses
     * may override this to resolve more managers, and validate can then check the result.
     */
    protected void resolveDataManagers() {
        ItvSession session = ItvSession.getInstance();
        itvSession = session;
        edgeManager = session.getEdgeManager();
        sessionDataManager = session.getSessionData();
        parentalControlManager = session.getParental();
        brandingDataManager = session.getBranding();
        searchDataManager = session.getSearchManager();
        analyticsDataManager = session.getAnalytics();
        usersDataManager = session.getUsers();
        prmManager = session.getPRM();
        epgDataManager = session.getEpg();
        vodCategoriesManager = session.getVodCategoriesManager();
        vodStorefrontManager = session.getVodStorefrontManager();
        recordingsDataManager = session.getRecordings();
        mxRecommendationManager = session.getMxRecommendations();
        configurationManager = session.getConfigurationsManager();
    }

    /**
     * Method to override if any sort of validation or integrity check of managers and missing data
     * resolved in {@link #resolveDataManagers() resolveDataManagers()} method has to be performed.
     * 
     * @throws EmergencyReleaseException if the session data is missing
     */
    protected void validate() throws EmergencyReleaseException {
        // Reads the session data from the live singleton rather than from sessionDataManager, so a
        // session that lost its data after resolveDataManagers ran still triggers
        // EmergencyReleaseException.
        if (ItvSession.getInstance().getSessionData() == null) {
            throw new EmergencyReleaseException();
        }
    }

    /**
     * Only stores the flag; the effect of resuming from an in-app activity is left to subclasses
     * that read isResumingFromInAppActivity.
     */
    public final void setResumingFromInAppActivity(boolean flag) {
        resumingFromInApp = flag;
    }

    protected final boolean isResumingFromInAppActivity() {
        return resumingFromInApp;
    }

    public final AnalyticsEventListener getAnalyticsListener() {
        return analyticsListener;
    }

    protected final void setAnalyticsEventListener(AnalyticsEventListener analyticsEventListener) {
        this.analyticsListener = analyticsEventListener;
    }

    /**
     * A non-empty device list marks the transcoder available; an empty or null one marks it
     * unavailable.
     * Only a non-null device list also refreshes listeners with the EPG manager.
     */
    public final void onMultiscreenUpdate(ItvScreenDevice[] devices) {

        // Worked cases: two devices set the transcoder available and refresh EPG listeners; an
        // empty array sets it unavailable but still refreshes; null sets it unavailable without a
        // refresh. onDataManagerUpdate is the DataUpdateListener hook, called here with null for
        // both extra arguments.
        if (devices != null) {
            ItvLog.d(TAG, "MSE devices list updated");
            ItvCommonObject.setTranscoderAvailable(devices.length > 0);
            if (epgDataManager != null) {
                onDataManagerUpdate(epgDataManager, null, null);
            }
        } else {
            ItvCommonObject.setTranscoderAvailable(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume marks the transcoder unavailable until a fresh device list arrives through
        // onMultiscreenUpdate; passing null means no EPG refresh is triggered here.
        onMultiscreenUpdate(null);
    }

    protected void sendStatusUpdate(MseBundle bundle, PlayStatus status) {
        // Sends the status back to the device that issued the command and echoes its commandId so
        // the sender can match the reply.
        try {
            StbManager.getInstance().sendStatusUpdate(bundle.commandSource,
                    status.getValue(),
                    bundle.commandId);
        } catch (StbManager.DeviceNotFoundException e) {
            // An unknown sender or a failure to get the StbManager singleton is only logged, so
            // the caller is never told that the status was not delivered.
            ItvLog.d(TAG, e.getDevice() + " not found");
        } catch (InstantiationException e) {
            ItvLog.d(TAG, e.toString());
        }
    }

    /**
     * Builds the first stage of playback: it turns the request into a Playable and a parental
     * object, then adds cast restriction data. The resource in the returned params is always null
     * here; promisePlayback fills it in.
     */
    private Promise<PlaybackTaskParams> promisePlaybackObject(MseBundle mPlaybackRequest,
            boolean isCastConnected) {
        // The promise task holds the activity only weakly, so a pending request does not keep a
        // destroyed activity alive; if the activity is gone, the task fails with a
        // RuntimeException.
        final WeakReference<MinervaActivity> mActivity = new WeakReference<>(this);
        return ItvSession.getInstance().makePromise("promisePlaybackObject " + mPlaybackRequest.playback,
                new Callable<Promise<PlaybackTaskParams>>() {
                    @Override
                    public Promise<PlaybackTaskParams> call() throws Exception {
                        MinervaActivity activity = mActivity.get();
                        if (null == activity) {
                            throw new RuntimeException("Activity died!");
                        }
                        EpgDataManager epgDataManager = activity.epgDataManager;
                        ParentalControlManager parentalManager = activity.parentalControlManager;
                        RecordingsDataManager recordingsDataManager = activity.recordingsDataManager;
                        final CommonInfo playback = mPlaybackRequest.playback;
                        final Playable playable;
                        final ParentalyRestricted parental;
                        // The branch is chosen by the request. A ready Playable that is not an
                        // ItvPlayableObject is used as-is unless forceGet is set. Local and
                        // network recordings come from the recordings manager, and transcoded
                        // content is rebuilt from its EPG channel. Everything else is fetched from
                        // the edge by URI.
                        if (!mPlaybackRequest.forceGet && playback instanceof Playable && !(playback instanceof ItvPlayableObject)) {
                            // already playable, no need to call EDGE
                            playable = (Playable) playback;
                            parental = null;
                        } else if (playback.getExternalSourceType() == ExternalSourceType.LOCAL_RECORDING
                                || playback.getExternalSourceType() == ExternalSourceType.NETWORK_RECORDING) {
                            TvRecording recording = recordingsDataManager.get(playback);
                            // A recording that does not implement Playable leaves playable null
                            // and ends in MissingPlayback below.
                            playable = recording instanceof Playable ? (Playable) recording : null;
                            parental = null;
                        } else if (playback.getExternalSourceType() == ExternalSourceType.TRANSCODED_CONTENT) {
                            // Transcoded content is cast straight to Playable, so the request
                            // object must implement Playable on this path or a ClassCastException
                            // fails the promise.
                            Playable realPlayable = (Playable) playback;
                            TvChannel channel = epgDataManager.getChannelByUri(realPlayable.getUri());
                            ItvPlayableObject playableObject = new ItvPlayableObject(channel);
                            playableObject.setEncryption(false);
                            playableObject.setEncryptionType("None");
                            // The transcoded object is marked unencrypted and takes its URL from
                            // the request's default resource; with no default resource the URL is
                            // the empty string.
                            playableObject.setPlaybackUrl(realPlayable.getDefaultPlayableResource() != null ? realPlayable.getDefaultPlayableResource().getPlaybackUrl() : "");
                            playableObject.setExternalSourceType(ExternalSourceType.TRANSCODED_CONTENT);
                            playable = playableObject;
                            // For transcoded content the parental object is the channel's current
                            // EPG program. That non-null value also stops the requested position
                            // from being applied below.
                            parental = epgDataManager.getCurrentProgram(channel);
                        } else {
                            ItvLog.d(TAG, "Getting object at " + playback.getUri());
                            playable = (Playable) AbsDataManager.get(playback.getUri(), activity.edgeManager);
                            parental = null;
                        }

                        // MissingPlayback is mapped by startPromisePlayback's onError to
                        // playbackNonExistent.
                        if (playable == null) {
                            throw new MissingPlayback("Can't get playback for: " + playback);
                        }

                        // When no parental object was found, a channel is checked through its
                        // current EPG program and any other playable through itself. For example,
                        // a VOD asset is its own parental object, while a channel uses whatever
                        // program is airing now.
                        final ParentalyRestricted finalParental = null == parental ? playable instanceof TvChannel ? epgDataManager.getCurrentProgram((TvChannel) playable) : playable : parental;

                        // The position is applied only when no separate parental object was found
                        // and the position is zero or more; a negative value such as -1 leaves the
                        // playable's own position alone.
                        if (parental == null && mPlaybackRequest.position >= 0) {
                            ItvLog.d(TAG, "setting playable position to " + mPlaybackRequest.position);
                            playable.setPosition(mPlaybackRequest.position);
                        }

                        Promise<Void> result;
                        // Parental gate: an allowed item continues at once. A blocked item fails
                        // with ParentallyRestrictedException if this is a recheck or the command
                        // came from another screen. Otherwise the subclass is asked to unlock it,
                        // usually by a PIN prompt, and the chain waits for that promise.
                        if (!activity.parentalControlManager.getPermissions(finalParental).isAllowed()) {
                            if (mPlaybackRequest.isParentalRecheck() || mPlaybackRequest.commandSource != activity.THIS_SCREEN) {
                                result = Promise.forError(new ParentallyRestrictedException((CommonInfo) finalParental, "Parental is locked"));
                            } else {
                                result = promiseUnlockParental((CommonInfo) finalParental);
                            }
                        } else {
                            result = Promise.forValue(null);
                        }

                        // Runs on the bus's network executor after the gate passes. The default
                        // pair (-1, false) means no cast timeout and no lock, which is what every
                        // non-channel or non-cast request gets.
                        return result.then(ItvSession.getInstance().getBus().network, new Functions.F1<PlaybackTaskParams, Void>() {
                            @Override
                            public PlaybackTaskParams apply(Void arg) {
                                Pair<Long, Boolean> restrictionData = new Pair<>(-1L, false);

                                if (playable instanceof TvChannel && isCastConnected) {
                                    // The configured value is in hours; for example, a value of 4
                                    // gives 14,400,000 ms.
                                    long CAST_SESSION_TIMEOUT_MS = TimeUnit.HOURS.toMillis(activity.getResources().getInteger(
                                            R.integer.cast_session_timeout_when_restricted_hours));

                                    // With a locked parental manager, the EPG works out how long
                                    // the channel stays restricted within the timeout. Otherwise
                                    // the session simply ends at now plus the timeout, for example
                                    // now + 14,400,000 ms, with the lock flag false.
                                    if (activity.epgDataManager != null && parentalManager.isLocked()) {
                                        try {
                                            restrictionData = activity.epgDataManager.getParentalRestrictedUntil(CAST_SESSION_TIMEOUT_MS, (TvChannel) playable);
                                        } catch (Exception e) {
                                            // Wraps checked exceptions so they travel through the
                                            // promise as a failure instead of escaping the
                                            // function.
                                            throw new Promise.RuntimeExecutionException(e);
                                        }
                                    } else {
                                        restrictionData = new Pair<>(new Date().getTime() + CAST_SESSION_TIMEOUT_MS, false);
                                    }
                                }
                                // Pair.second is the lock flag and Pair.first the time in millis,
                                // matching the constructor's parameter order.
                                return new PlaybackTaskParams(restrictionData.second, restrictionData.first, playable, null, finalParental);
                            }
                        });

                    }

                });
    }

    /**
     * Resolves the {@link Playable} described by the playback request, handles
     * parental unlock and requests a playable resource through PRM for the
     * player type chosen by <i>isCastConnected</i>.
     * 
     * @param mPlaybackRequest a playback request information supplied e.g. over
     *            a command coming from MSE
     * @param isCastConnected whether playback will be shown on a Cast capable screen
     *            or is a simple Android internal playback
     * @return promise of an object containing details of an item to
     *         play and its resource
     */
    protected Promise<PlaybackTaskParams> promisePlayback(MseBundle mPlaybackRequest, boolean isCastConnected) {
        // Weak reference for the same reason as in promisePlaybackObject: the continuations must
        // not keep a finished activity alive.
        final WeakReference<MinervaActivity> mActivity = new WeakReference<>(this);
        // Casting uses the Google player; local playback uses TelviNex. The same type is used for
        // the resource check and the PRM request.
        final PlayerType playerType = isCastConnected ? PlayerType.GooglePlayer : PlayerType.TelviNex;

        // The first stage repeats the parental gate on the resolved params, with the same three
        // outcomes, and passes the params through unchanged on success. The second stage performs
        // the channel, device and resource checks and the PRM request.
        Promise<PlaybackTaskParams> result = promisePlaybackObject(mPlaybackRequest, isCastConnected)
                .also(new Functions.F1<Promise<PlaybackTaskParams>, PlaybackTaskParams>() {
                    @Override
                    public Promise<PlaybackTaskParams> apply(final PlaybackTaskParams taskParams) {
                        MinervaActivity activity = mActivity.get();
                        if (null == activity) {
                            return Promise.forError(new RuntimeException("Activity died!"));
                        }

                        Promise<Void> result;
                        if (!activity.parentalControlManager.getPermissions(taskParams.parental).isAllowed()) {
                            if (mPlaybackRequest.isParentalRecheck() || mPlaybackRequest.commandSource != activity.THIS_SCREEN) {
                                result = Promise.forError(new ParentallyRestrictedException((CommonInfo) taskParams.parental, "Parental is locked"));
                            } else {
                                result = promiseUnlockParental((CommonInfo) taskParams.parental);
                            }
                        } else {
                            result = Promise.forValue(null);
                        }

                        return result.then(new Functions.F1<PlaybackTaskParams, Void>() {
                            @Override
                            public PlaybackTaskParams apply(Void arg) {
                                return taskParams;
                            }
                        });
                    }
                }).also(new Functions.F1<Promise<PlaybackTaskParams>, PlaybackTaskParams>() {
                    @Override
                    public Promise<PlaybackTaskParams> apply(PlaybackTaskParams taskParams) {
                        MinervaActivity activity = mActivity.get();
                        if (null == activity) {
                            return Promise.forError(new RuntimeException("Activity died!"));
                        }

                        Playable playable = taskParams.playback;
                        // A channel must also be found in the EPG by its channel id. If it is
                        // missing, the request fails with PlaybackDeniedException, which onError
                        // reports as DEVICE_TYPE_DENIED.
                        if (playable.getType() == ItvObjectType.TV_CHANNEL && MinervaActivity.this.epgDataManager != null) {
                            TvChannel searchedChannel = MinervaActivity.this.epgDataManager.getChannelWithId(((TvChannel) playable).getChannelId());
                            if (null == searchedChannel) {
                                return Promise.forError(new PlayableUnit.PlaybackDeniedException());
                            }
                        }

                        // Device-type denial uses the subclass's getThisDevice; an unknown device
                        // never denies playback.
                        if (activity.isPlaybackDenied(playable)) {
                            return Promise.forError(new PlayableUnit.PlaybackDeniedException());
                        }

                        // Checks locally that the playable offers a resource for the chosen player
                        // type before contacting PRM. If there is none, the request fails with
                        // code 1004, which onError passes on through its default branch to
                        // playbackTechnicallyUnavailable.
                        if (PlayableImpl.getDefaultPlayableResource(playable.getMultiplePlayableResources(), playerType) == null) {
                            ItvLog.d(TAG, "content is not playable");
                            return Promise.forError(new PRMManager.ResourceException(null, 1004));
                        }

                        // The PRM request uses the same player type as the local check above, so a
                        // cast session asks for a GooglePlayer resource.
                        Promise<PlayableResource> resourcePromise = activity.prmManager.requestPlayback(playable, playerType);
                        // Tags label the promises for log output such as the line below.
                        resourcePromise.setTag("requestPlayback");
                        ItvLog.d(TAG, "PRM promise is: " + resourcePromise);
                        Promise<PlaybackTaskParams> plast = resourcePromise.then(new Functions.F1<PlaybackTaskParams, PlayableResource>() {

                            @Override
                            public PlaybackTaskParams apply(PlayableResource resource) {
                                // Rebuilds the params with the PRM resource filled in and every
                                // other value carried over.
                                return new PlaybackTaskParams(taskParams.isParentalLock, taskParams.castParentalSessionTimeoutMillis, taskParams.playback, resource, taskParams.parental);
                            }
                        });
                        plast.setTag("plast");
                        return plast;
                    }
                });

        result.setTag("promisePlayback");

        return result;
    }

    /**
     * Returns false when the device is unknown; otherwise it maps the device's screen type to a
     * DeniedPlatform and asks the playable.
     */
    protected boolean isPlaybackDenied(Playable playable) {
        final ItvScreenDevice thisDevice = getThisDevice();
        return thisDevice != null
                && playable.isPlaybackDenied(PlayableUnit.DeniedPlatform.getByScreenType(thisDevice.getType()));
    }

    /**
     * Entry point for subclasses. It keeps at most one request pending by cancelling the previous
     * one first, then subscribes callbacks tied to this activity. cancelPromisePlayback later
     * unsubscribes by that same activity.
     */
    protected Promise<PlaybackTaskParams> startPromisePlayback(
            final MseBundle mPlaybackRequest, boolean isCastConnected) {
        cancelPromisePlayback();
        lockedPlayback = promisePlayback(mPlaybackRequest, isCastConnected);
        lockedPlayback.subscribe(new Promise.UICallback<PlaybackTaskParams>(MinervaActivity.this) {

            @Override
            protected void onArrival(PlaybackTaskParams params) {
                // Cleared first so a later cancelPromisePlayback does not cancel a promise that
                // has already completed.
                MinervaActivity.this.lockedPlayback = null;
                Playable entity = params.getPlayback();
                ParentalyRestricted parental = params.getParental();
                long castParentalSessionTimeoutMillis = params.getCastParentalSessionTimeoutMillis();
                boolean isParentalLock = params.isParentalLock();
                PlayableResource resource = params.getResource();
                // Permissions are read again on arrival because the response's expire time decides
                // when the next parental recheck runs.
                com.vallenex.android.ParentalControlManager.Response parentalResponse = parentalControlManager.getPermissions(parental);
                // An asset whose resource has no playback URL is treated as not purchased. A null
                // resource does not match this test and goes on to play.
                if (entity.getType() == ItvObjectType.ASSET && resource != null && !resource.hasPlaybackUrl()) {
                    ItvLog.i(TAG, "can't start playback - no url. Not purchased.");
                    playbackNotPurchased(mPlaybackRequest);
                } else if (!mPlaybackRequest.isParentalRecheck()) {
                    play(entity, resource, parental, parentalResponse, castParentalSessionTimeoutMillis, isParentalLock);
                } else {
                    CommonInfo displayedDetails = getDisplayedDetails();
                    onScheduleSwitch(new ItvPlayableObject(entity), displayedDetails, (CommonInfo) parental);
                    scheduleParentalRecheck(entity, parental, parentalResponse);
                }
            }

            @Override
            protected void onError(Exception e) {
                MinervaActivity.this.lockedPlayback = null;
                ItvLog.d(TAG, "Failed playback request!", e);
                // PlaybackDeniedException covers both a device-type denial and a channel missing
                // from the EPG, and both are reported as DEVICE_TYPE_DENIED.
                if (e instanceof PlayableUnit.PlaybackDeniedException) {
                    playbackRestricted(mPlaybackRequest, PlayStatus.DEVICE_TYPE_DENIED);
                } else if (e instanceof MissingPlayback || e instanceof InstantiationException) {
                    playbackNonExistent(mPlaybackRequest);
                } else if (e instanceof ParentallyRestrictedException) {
                    // On a first start, a parental refusal is reported only to a remote sender; a
                    // refusal on this screen gets no callback. On a recheck, the running playback
                    // is stopped and the restricted item's details are shown.
                    if (!mPlaybackRequest.isParentalRecheck()) {
                        if (mPlaybackRequest.commandSource != THIS_SCREEN) {
                            playbackRestricted(mPlaybackRequest, PlayStatus.PARENTAL);
                        }
                    } else {
                        ItvLog.d(TAG, "Stopping player due to parental control");
                        stopRestrictedPlayback();
                        setPlaybackDetails(((ParentallyRestrictedException) e).getParental());
                    }
                } else if (e instanceof PRMManager.ResourceException) {
                    int code = ((PRMManager.ResourceException) e).getErrorCode();
                    switch (code) {
                        case 1002:
                            playbackNoEncryptionInfo();
                            break;
                        case 1003:
                            playbackRestricted(mPlaybackRequest, PlayStatus.PRM_BLOCKED);
                            break;
                        default:
                            playbackTechnicallyUnavailable(mPlaybackRequest, code);
                            break;
                    }
                }
            }

            // Starts playback through the subclass and then schedules the first parental recheck
            // for what is now playing.
            private void play(Playable entity, PlayableResource resource, ParentalyRestricted parental,
                    com.vallenex.android.ParentalControlManager.Response parentalResponse,
                    long castParentalSessionTimeoutMillis, boolean isParentalLock) {
                MinervaActivity.this.play(mPlaybackRequest,
                        entity,
                        resource,
                        castParentalSessionTimeoutMillis,
                        isParentalLock);
                scheduleParentalRecheck(entity, parental, parentalResponse);
            }

            // No recheck is scheduled for TV_SCHEDULE entities. A non-negative expire time from
            // the parental response is used directly as the delay.
            private void scheduleParentalRecheck(Playable entity, ParentalyRestricted parental,
                    com.vallenex.android.ParentalControlManager.Response parentalResponse) {
                MinervaActivity activity = MinervaActivity.this;
                if (entity.getType() != ItvObjectType.TV_SCHEDULE) {
                    if (parentalResponse.getExpireTime() >= 0)
                        activity.scheduleParentalRecheck(parentalResponse.getExpireTime(), entity);
                    else if (parental == null && entity.getType() == ItvObjectType.TV_CHANNEL) {
                        TvChannel channel = activity.epgDataManager.getChannelByUri(entity.getUri());
                        long parentalNextCheck = activity.epgDataManager.getNextProgramStartTime(channel);
                        if (parentalNextCheck > 0) {
                            ItvLog.i(TAG, "Scheduling parental control for next begin time " + parentalNextCheck);
                            // The delay is the next start minus now; for example, a next start of
                            // 1,000,600,000 at a current time of 1,000,000,000 gives 600,000 ms. A
                            // start time of zero or less schedules nothing.
                            activity.scheduleParentalRecheck(parentalNextCheck - System.currentTimeMillis(), entity);
                        }
                    }
                }
                // Runs on every path through this helper, so the shown playback details are
                // updated even when no recheck is scheduled, possibly with null.
                activity.setPlaybackDetails((CommonInfo) parental);
            }

        });
        return lockedPlayback;
    }

    /**
     * Callbacks are detached before cancelling, so the cancellation is not handled by this
     * activity's onError. lockedPlayback itself is left as it is and is replaced by the next
     * startPromisePlayback.
     */
    protected void cancelPromisePlayback() {
        if (lockedPlayback != null) {
            lockedPlayback.unsubscribe(this);
            lockedPlayback.cancel();
            ItvLog.d(TAG, "Cancel playback request");
        }
    }

    /*
     * ------------------------------------------------------------------------
     *                   Abstract methods
     * ------------------------------------------------------------------------
     */

    /**
     * Retrieves the {@link CommonInfo} object currently displayed to the user.
     * 
     * @return Object in focus
     */
    protected abstract CommonInfo getDisplayedDetails();

    // Returns the device this activity runs on; may be null
    protected abstract ItvScreenDevice getThisDevice();
    
    /**
     * Returns a {@link ItvScreenDevice} representing a second screen
     * for your activity.
     */
    public abstract ItvScreenDevice getCompanionDevice();

    public abstract CompanionScreenType getCompanionScreenType();

    /*
     * ------------------------------------------------------------------------
     *           Playback statuses/events
     * ------------------------------------------------------------------------
     */

    /**
     * Starts playback of the given entity.
     * @param mPlaybackRequest playback characteristics
     * @param entity playback entity (channel, asset, etc.)
     * @param resource resource containing playback URL
     * @param castParentalSessionTimeoutMillis
     *                  time in millis when parental session will expire on external TV;
     * @param isParentalLock
     *                  parental lock flag of the restriction data
     */
    protected abstract void play(MseBundle mPlaybackRequest, Playable entity, PlayableResource resource, long castParentalSessionTimeoutMillis, boolean isParentalLock);

    /**
     * Notifies that a particular playback cannot start
     * due to a PRM resource error.
     * In order to notify a sender about this status take a look at
     * {@link StbManager} and predefined {@link PlayStatus statuses}.
     *
     * @param mPlaybackRequest playback characteristics
     * @param resourceError error code of the resource request
     */
    protected abstract void playbackTechnicallyUnavailable(MseBundle mPlaybackRequest, int resourceError);

    /**
     * Notifies that a particular playback is denied
     * up-front: start playback is not possible.
     * In order to notify a sender about this status take a look at
     * {@link StbManager} and predefined {@link PlayStatus statuses}.
     *
     * @param mPlaybackRequest playback characteristics
     * @param status reason of the restriction
     */
    protected abstract void playbackRestricted(MseBundle mPlaybackRequest, PlayStatus status);

    /**
     * Called when playback cannot start because no encryption info is available
     */
    protected abstract void playbackNoEncryptionInfo();

    /**
     * Called when an asset cannot be played because it was not purchased
     */
    protected abstract void playbackNotPurchased(MseBundle mPlaybackRequest);
    
    /**
     * Requests transcoding of the given playable.
     */
    protected abstract void requestTranscoding(Playable origin);

    /**
     * Called when playback cannot start as it was not found
     */
    protected abstract void playbackNonExistent(MseBundle mPlaybackRequest);

    /*
     * ------------------------------------------------------------------------
     *           Parental control
     * ------------------------------------------------------------------------
     */

    /**
     * Tries to unlock parental control for the given
     * {@link CommonInfo details} object, usually by prompting the user.
     * This is checked before a playback is started.
     * 
     * @param parental object user tries to see
     * @return Promise of parental unlock - if resolved, app will continue execution of closure
     */
    protected abstract Promise<Void> promiseUnlockParental(CommonInfo parental);

    /**
     * Shows dialog asking the user for the parental PIN.
     * 
     * @param runnable code to execute after successfully entering pin
     */
    public abstract boolean showUnlockDialog(final Runnable runnable);

    /**
     * Schedules a parental recheck of something that
     * is currently playing.
     *
     * @param expireTimeMillies delay in millis until the recheck
     * @param playable playable object
     */
    protected abstract void scheduleParentalRecheck(long expireTimeMillies, Playable playable);

    /**
     * Stops playback that is no longer allowed by parental control
     */
    protected abstract void stopRestrictedPlayback();

    /*
     * ------------------------------------------------------------------------
     *            Schedule switch callback
     * ------------------------------------------------------------------------
     */

    /**
     * Called when a parental recheck allows the scheduled playback to continue.
     * 
     * @param playable object in which playback is scheduled
     * @param displayed object being displayed to a user
     * @param parental object checked by parental control
     */
    protected abstract void onScheduleSwitch(PlayableCopy playable, CommonInfo displayed, CommonInfo parental);

    /**
     * Sets the details of the current playback.
     */
    protected abstract CommonInfo setPlaybackDetails(CommonInfo info);

    /*
     * ------------------------------------------------------------------------
     *             Data helpers
     * ------------------------------------------------------------------------
     */

    public class AnalyticsBundle {
        /**
         * Immutable grouping of a played item, a related object and a play mode. As a non-static
         * inner class, each instance also holds a reference to its enclosing activity.
         */
        public final PlayableCopy playable;
        public final CommonInfo subObject;
        public final int playMode;

        public AnalyticsBundle(PlayableCopy playable, CommonInfo subObject, int playMode) {
            this.playable = playable;
            this.subObject = subObject;
            this.playMode = playMode;
        }
    }

    /**
     * Immutable values passed along the playback chain. The resource stays null until the PRM
     * request succeeds, and the cast timeout is -1 unless a channel is cast.
     */
    public static class PlaybackTaskParams {
        /**
         * Lock flag taken from the EPG's restriction data; false whenever no restriction lookup
         * was made.
         */
        private final boolean isParentalLock;
        private final long castParentalSessionTimeoutMillis;
        /**
         * The resolved item to play; the pipeline never builds params with a null playback.
         */
        private final Playable playback;
        private final PlayableResource resource;
        /**
         * The object parental control is checked against, which may differ from the playback, for
         * example a channel's current program.
         */
        private final ParentalyRestricted parental;

        public PlaybackTaskParams(boolean isParentalLock,
                long castParentalSessionTimeoutMillis, Playable playback, PlayableResource resource,
                ParentalyRestricted parental) {
            this.isParentalLock = isParentalLock;
            this.castParentalSessionTimeoutMillis = castParentalSessionTimeoutMillis;
            this.playback = playback;
            this.resource = resource;
            this.parental = parental;
        }

        public ParentalyRestricted getParental() { return parental; }

        public Playable getPlayback() { return playback; }

        public boolean isParentalLock() { return isParentalLock; }

        public long getCastParentalSessionTimeoutMillis() { return castParentalSessionTimeoutMillis; }

        public PlayableResource getResource() { return resource; }
    }

    /**
     * Exception thrown when playback can't start as it's not found
     *
     */
    public static class MissingPlayback extends Exception {
        /**
         * Raised when a request cannot be resolved into a Playable; startPromisePlayback reports
         * it through playbackNonExistent.
         */
        public MissingPlayback(String detailMessage) {
            super(detailMessage);
        }
    }

}
