/*
 * Holds one login session to the back-office edge and the data managers built from it, with one
 * process-wide instance kept in a static field. home() builds a single promise: it asks the
 * CredentialsProvider for login data, logs in and fetches accounts through requestAccounts and
 * loginAndFollow, and lets the provider pick an account on the main thread. It then logs in again
 * as that account through makeHome, and onInitUsersComplete starts the VOD, EPG, recommendation,
 * analytics, remote scheduler and configuration steps in dependency order before
 * prepareLoginResult builds the ManagerHolder. The manager fields are shared mutable state:
 * background callables write them and the getters read them, so a getter returns null until its
 * step has run. Login data and provisioning results are kept in the default shared preferences
 * through CryptoUtils with the users' secret, and shutdown cleans up, nulls the managers and
 * forgets the home result.
 */
package com.vallenex.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.vallenex.android.analytics.AnalyticsDataManager;
import com.vallenex.android.backoffice.BrandingDataManager;
import com.vallenex.android.backoffice.EndPoint;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.backoffice.ProvisionCredentialsResult;
import com.vallenex.android.backoffice.UserAccountObject;
import com.vallenex.android.backoffice.UsersDataManager;
import com.vallenex.android.backoffice.configurables.ConfigurationManager;
import com.vallenex.android.backoffice.recommendations.MXRecommendationManager;
import com.vallenex.android.backoffice.session.DeviceFollowData;
import com.vallenex.android.backoffice.session.ServicePackage;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.backoffice.tv.EpgDataManager;
import com.vallenex.android.backoffice.vod.VodCategoriesManager;
import com.vallenex.android.backoffice.vod.VodStorefrontManager;
import com.vallenex.android.cachers.ImageCacher;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.ICasIdProvider;
import com.vallenex.android.interfaces.ParentallyRestrictedUnit;
import com.vallenex.android.multiscreen.StbManager;
import com.vallenex.android.remotescheduler.RecordingsDataManager;
import com.vallenex.android.remotescheduler.RecordingsDataManager_v3;
import com.vallenex.android.remotescheduler.RemoteScheduler;
import com.vallenex.android.throwables.EdgeCommError;
import com.vallenex.android.throwables.EdgeCommException;
import com.vallenex.android.throwables.MissingCredentialsProvider;
import com.vallenex.android.utils.CommonFunc;
import com.vallenex.android.utils.CryptoUtils;
import com.vallenex.android.utils.Functions;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.LayoutUtils;
import com.vallenex.android.utils.Triple;
import com.vallenex.android.utils.async.HopelessFuture;
import com.vallenex.android.utils.async.Pipeline;
import com.vallenex.android.utils.async.Present;
import com.vallenex.android.utils.async.Promise;
import com.vallenex.android.utils.async.PromiseGroup;
import com.vallenex.android.utils.debug.Stopwatch;
import com.vallenex.android.utils.urlcache.UrlCacheDbHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Base class representing current ItvSession.
 * <p/>
 * To successfully use library you must create, and log into a session.
 * <p/>
 * Login will perform next operations:
 * 1) Log into the edge session
 * 2) Retrieve branding from online or local resources.
 * 3) Retrieve accounts
 * 4) Retrieve customer data
 * Call shutdown when the session is no longer needed.
 */
@SuppressWarnings({"unused","WeakerAccess"})
public class ItvSession {

    // Preference keys and values; KEY_DECODER_TYPE holds DECODER_TYPE_SOFTWARE or
    // DECODER_TYPE_HARDWARE as written by setSoftwareDecoderEnabled, and in this class
    // KEY_APP_VERSION is only written with -1, by deleteVerimatrixCacheOnUpdate.
    public static final String KEY_APP_VERSION = "pref_app_version";
    public static final String KEY_DECODER_TYPE = "pref_player_decoder_type";
    public static final String DECODER_TYPE_SOFTWARE = "decoder_type_software";
    public static final String DECODER_TYPE_HARDWARE = "decoder_type_hardware";
    public static final String PROVISION_CREDENTIALS = "pref_provision_credentials";
    // Key under which saveLoginData stores the LoginData JSON and getSavedLoginData reads it,
    // passed through CryptoUtils with the users' secret; PROVISION_CREDENTIALS is used the same
    // way for the provisioning result.
    private static final String PREF_LOGIN_DATA_KEY = "com.vallenex.android.ItvSession.LoginData";
    private static final String TAG = "ItvSession";

    // Process-wide instance, set only through setInstance; the constructor does not register
    // itself, so getInstance returns null until a caller does.
    private static ItvSession sInstance;
    // Bound to the main looper; used to ask the credentials provider for an account selection and
    // by postOnUIThread.
    private final Handler mHandler;
    private final boolean mAllowAdultChannels;
    private final Context mContext;
    private final SharedPreferences prefs;
    private final boolean mCasEnabled;
    private final int mDefaultReverseEpgDays;

    final UsersDataManager mUsers;
    private final int mCertificateResource;
    private ItvEdgeManager mEdge;

    private ParentalControlManager mParental;

    private final AnalyticsDataManager mAnalytics;
    private final BrandingDataManager mBranding;
    // Features requested by the caller, never null; with mRequestFeaturesOverridesServerFeatures
    // true they replace the session's features in loginAndFollow, otherwise each one is requested
    // in the base init step.
    private final ServicePackage.FeatureList mRequestFeatures;
    // Features listed in the itv_disabled_features array resource; each is requested with false
    // after the requested features, so a feature in both lists is switched off last.
    private final ServicePackage.FeatureList mDisabledFeatures;
    private final boolean mRequestFeaturesOverridesServerFeatures;
    private ConfigurationManager mConfigurationManager;

    private SessionDataManager mSessionManager;
    private SearchDataManager mSearchManager;
    private AbsDataManager mAnyManager;
    private PRMManager mPRMManager;

    private boolean isSoftwareDecoderEnabled;
    private final DeviceFollowData.DeviceType mDeviceType;
    private final ICasIdProvider mCasIdProvider;
    private final boolean mHlsFilterEnabled;
    private final boolean mIsHeroStripeSupported;
    @NonNull
    private final List<EpgDataManager.ChannelFilter> filters;
    @NonNull
    private final Bus mBus;
    @NonNull
    private final ImageCacher mImageManager;
    @NonNull
    private final UrlCacheDbHelper mDbHelper;

    private boolean forceSoftwareDecoder;

    private VodCategoriesManager mVodCategoriesManager;
    private VodStorefrontManager mVodStorefrontManager;
    private EpgDataManager mEpg;
    private RemoteScheduler mRemoteScheduler;
    private RecordingsDataManager mRecordings;
    private RecordingsDataManager_v3 mRecordings_v3;
    // Set by forgetHome once home has finished; the next requestAccounts then builds a fresh
    // SessionDataManager, edge manager, AbsDataManager and PRMManager instead of reusing the old
    // ones.
    private boolean mSessionReleased;
    private MXRecommendationManager mMXRecommendationManager;

    // home is the lazily created login promise and homeWrapper the promise handed to callers;
    // forgetHome forgets the results of both together.
    private Promise<ManagerHolder> home;
    private Promise<ManagerHolder> homeWrapper;

    public static void setInstance(ItvSession sInstance) {
        ItvSession.sInstance = sInstance;
    }

    public static ItvSession getInstance() {
        return sInstance;
    }

    /**
     * Constructor for initializing new ItvSession instance.
     *
     * @param context Context instance
     */
    @SuppressWarnings("unused")
    public ItvSession(Context context, DeviceFollowData.DeviceType deviceType, ServicePackage.FeatureList features, boolean requestFeaturesOverridesServerFeatures, @NonNull ICasIdProvider casIdProvider) {
        // Keeps the application context when there is one, so the session does not hold a
        // reference to the shorter-lived Context that was passed in.
        if (context.getApplicationContext() != null) {
            context = context.getApplicationContext();
        }
        final Resources res = context.getResources();

        mContext = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        mHandler = new Handler(Looper.getMainLooper());
        mDeviceType = deviceType;
        mRequestFeatures = features != null ? features : new ServicePackage.FeatureList();
        mRequestFeaturesOverridesServerFeatures = requestFeaturesOverridesServerFeatures;
        mDefaultReverseEpgDays = res.getInteger(R.integer.reverse_epg_days);
        mCertificateResource = R.raw.edgekeystore;
        mRecommendationsTitleRes = R.string.recommendations_title;
        mRecommendationForLastSeenRes = R.string.recommendation_for_last_seen;
        mCasEnabled = res.getBoolean(R.bool.cas_enabled);
        mAllowAdultChannels = res.getBoolean(R.bool.allow_adult_channels);
        mHlsFilterEnabled = res.getBoolean(R.bool.hls_filter_enabled);
        mIsHeroStripeSupported = res.getBoolean(R.bool.is_hero_stripe_supported);
        mCasIdProvider = casIdProvider;
        // Starts with the fallback provider that reads saved login data; a real provider has to be
        // set through setCredentialsProvider before the home request runs, because doRequest reads
        // the field at that time.
        setCredentialsProvider(null);
        final TypedArray disabledFeatureArray = res.obtainTypedArray(R.array.itv_disabled_features);
        mDisabledFeatures = new ServicePackage.FeatureList();
        // Walks the array from the end and inserts each feature at index 0, which keeps resource
        // order: for [A, B, C] the list goes [C], then [B, C], then [A, B, C].
        for (int i = disabledFeatureArray.length() - 1; i >= 0; i--) {
            mDisabledFeatures.add(0, ServicePackage.Feature.getByKey(disabledFeatureArray.getString(i)));
        }
        // TypedArray instances must be recycled after use so the platform can reuse them.
        disabledFeatureArray.recycle();

        // The bus provides the serial, http and network objects used below, so it must exist
        // before the db helper and image cacher are built and before any makePromise call.
        mBus = new Bus(context, mCertificateResource);
        mDbHelper = new UrlCacheDbHelper(context, getBus().serial);

        mUsers = new UsersDataManager(context);
        mAnalytics = new AnalyticsDataManager(context, mCertificateResource, deviceType);

        // The branding manager exists only when BRANDING is among the requested features, and
        // onInitUsersComplete schedules applyBranding only when it is non-null.
        if (mRequestFeatures.contains(ServicePackage.Feature.BRANDING)) {
            mBranding = new BrandingDataManager(context, mBus);

        } else {
            mBranding = null;
        }

        mImageManager = new ImageCacher(mContext, mBus.http);

        // Reads the channel_filters array as resource ids; getResourceId returns 0 for an entry
        // that is not a reference, and 0 matches no filter id below, so such an entry is dropped.
        TypedArray typedArray = mContext.getResources().obtainTypedArray(R.array.channel_filters);
        int[] filterIds = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            filterIds[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();

        this.filters = new ArrayList<>();

        // Maps each known id to its ChannelFilter in array order; unknown ids are skipped, so the
        // list may be shorter than the array or empty.
        for (final int filterId : filterIds) {
            final EpgDataManager.ChannelFilter filter;

            if (filterId == R.id.filter_all) {
                filter = EpgDataManager.ChannelFilter.ALL;
            } else if (filterId == R.id.filter_hls) {
                filter = EpgDataManager.ChannelFilter.HLS_CHANNELS;
            } else if (filterId == R.id.filter_cutv) {
                filter = EpgDataManager.ChannelFilter.CATCHUP_ENABLED;
            } else {
                filter = null;
            }
            if (filter != null) {
                filters.add(filter);
            }
        }
    }

    // Never null: setCredentialsProvider puts NULL_CREDENTIALS in place of null.
    @NonNull
    CredentialsProvider credentialsProvider;

    public void setCredentialsProvider(CredentialsProvider provider) {
        credentialsProvider = provider != null ? provider : NULL_CREDENTIALS;
    }

    @NonNull
    public Bus getBus() {
        return mBus;
    }

    public BrandingDataManager getBranding() {
        return mBranding;
    }

    @NonNull
    public UsersDataManager getUsers() {
        return mUsers;
    }

    // Null until the loadConfiguration step has run.
    public ConfigurationManager getConfigurationsManager() {
        return mConfigurationManager;
    }

    public AnalyticsDataManager getAnalytics() {
        return mAnalytics;
    }

    // Null before the first requestAccounts and after shutdown; getEdgeManager follows the same
    // lifetime.
    public SessionDataManager getSessionData() {
        return mSessionManager;
    }

    public ItvEdgeManager getEdgeManager() {
        return mEdge;
    }

    public ParentalControlManager getParental() {
        return mParental;
    }

    public AbsDataManager getAnyManager() {
        return mAnyManager;
    }

    public SearchDataManager getSearchManager() {
        return mSearchManager;
    }

    @Nullable
    public VodCategoriesManager getVodCategoriesManager() {
        return mVodCategoriesManager;
    }

    @Nullable
    public VodStorefrontManager getVodStorefrontManager() {
        return mVodStorefrontManager;
    }

    @Nullable
    public EpgDataManager getEpg() {
        return mEpg;
    }

    @Nullable
    public RemoteScheduler getRemoteScheduler() {
        return mRemoteScheduler;
    }

    @Nullable
    public RecordingsDataManager getRecordings() {
        return mRecordings;
    }

    @Nullable
    public RecordingsDataManager_v3 getRecordings_v3() {
        return mRecordings_v3;
    }

    @Nullable
    public MXRecommendationManager getMxRecommendations() {
        return mMXRecommendationManager;
    }

    @Nullable
    public UrlCacheDbHelper getDbHelper() {
        return mDbHelper;
    }

    // Looks a manager up by class with isAssignableFrom, so a class matches when it is the
    // manager's class or one of its supertypes. Checks run in the order shown, so a supertype
    // shared by several managers yields the first of them. Any other class,
    // RecordingsDataManager_v3 included, returns null, as does a matched manager that has not been
    // built yet.
    @Nullable
    public <T extends AbsDataManager> T get(@NonNull Class<T> managerClass) {
        if (managerClass.isAssignableFrom(EpgDataManager.class)) {
            return (T) getEpg();
        } else if (managerClass.isAssignableFrom(VodCategoriesManager.class)) {
            return (T) getVodCategoriesManager();
        } else if (managerClass.isAssignableFrom(VodStorefrontManager.class)) {
            return (T) getVodStorefrontManager();
        } else if (managerClass.isAssignableFrom(RecordingsDataManager.class)) {
            return (T) getRecordings();
        } else if (managerClass.isAssignableFrom(MXRecommendationManager.class)) {
            return (T) getMxRecommendations();
        }
        return null;
    }

    // True only at edge API level 6 or higher and when the device type's follow argument is
    // exactly "stationary".
    public boolean isStationaryDevice() {
        return ItvEdgeManager.getApiLevel() >= 6 && mDeviceType.getFollowArgType().equals("stationary");
    }

    public DeviceFollowData.DeviceType getDeviceType() {
        return mDeviceType;
    }

    public boolean isCasEnabled() {
        return mCasEnabled;
    }

    // Builds the login promise once and returns the same wrapper on every later call until
    // forgetHome clears the results; nothing runs until the promise is requested.
    public Promise<ManagerHolder> home() {
        if (home == null) {
            home = new Promise<ManagerHolder>((Callable) null) {
                @Override
                protected void doRequest(Pipeline.Priority priority) {
                    // Chain: login data from the provider, a first login and account fetch through
                    // requestAccounts, account selection, then makeHome, which logs in again as
                    // the selected account and starts the managers.
                    Promise<ManagerHolder> promise = credentialsProvider.promiseLoginData(ItvSession.this)
                            .also(given -> requestAccounts(given))
                            .also(requestResult -> {
                                final LoginData loginData = requestResult.first;
                                // let the credentials provider pick the account to log in with; it is
                                // a screen, so it is asked on the main thread
                                final Promise<UserAccountObject> selection = Promise.forLater();
                                mHandler.post(() -> selection.resolve(credentialsProvider.promiseSelectAccount(loginData, mUsers.getAccounts())));
                                // Turns the selected account into LoginData of type ACCOUNT_ID
                                // with that account's id and password, keeping the server, device
                                // and flags of the provider's data; makeAddress rebuilds the
                                // single URL that the LoginData constructor splits again.
                                return selection
                                        .then(account -> new LoginData(ItvEdgeManager.makeAddress(loginData.address,
                                                loginData.port, loginData.https), account.getAccountId(),
                                                account.getPassword(), loginData.device,
                                                SessionDataManager.UsernameType.ACCOUNT_ID, loginData.remember,
                                                loginData.autoProvision, loginData.subAccountsEnabled));
                            })
                            .also(selected -> makeHome(selected));

                    // Times the whole home chain; any failure of it triggers shutdown, which nulls
                    // the managers and forgets this promise, so the next home() starts from
                    // scratch.
                    Stopwatch stopwatch = Stopwatch.start("ItvSession.home()");
                    promise.subscribe(future -> {
                        stopwatch.stop();
                        try {
                            future.get();
                        } catch (Exception e) {
                            shutdown();
                        }
                    });
                    // The chain's outcome is also passed to internalCallback.
                    promise.subscribe(internalCallback);
                }
            };

            homeWrapper = Promise.forPromise(home);

            home.setTag("home");
            homeWrapper.setTag("homeWrapper");
        }
        return homeWrapper;
    }

    // Forgets the stored results of both promises at the given Amnesia level; mSessionReleased is
    // set only when home is not running, so a login in progress keeps its session objects.
    public void forgetHome(Promise.Amnesia amnesia) {
        if (home != null) {
            home.forgetResult(amnesia);
            if (!home.isRunning()) {
                ItvLog.d(TAG, "forgetHome()");
                mSessionReleased = true;
            }
        }
        if (homeWrapper != null) {
            homeWrapper.forgetResult(amnesia);
        }
    }

    // Resolves through home(); when the holder has a recommendations manager it first chains on
    // promiseRecommendations(true), otherwise it returns the home promise directly.
    public Promise<ManagerHolder> promiseWaitRecommendations() {
        return home()
                .also(new Functions.F1<Promise<ManagerHolder>, ManagerHolder>() {
                    @Override
                    public Promise<ManagerHolder> apply(ManagerHolder holder) {
                        if (holder.recommendations != null) {
                            return holder.recommendations.promiseRecommendations(true)
                                    .also(home(), home());
                        } else {
                            return home();
                        }
                    }
                });
    }

    // Creates the session manager and the objects tied to it only when there is none or the
    // session was released, so repeated calls within one session reuse them. The login itself runs
    // as a pipeline step through makePromise and yields the login data paired with the fetched
    // accounts.
    public Promise<Pair<LoginData, List<UserAccountObject>>> requestAccounts(LoginData loginData) {
        if (mSessionManager == null || mSessionReleased) {
            mSessionReleased = false;
            // Blanks the saved password, keeping the saved username, before the new session
            // manager is created.
            clearSavedLoginData(false);
            mSessionManager = new SessionDataManager(mContext, loginData.address, loginData.port, loginData.https, this);
            mEdge = mSessionManager.getEdgeManager();
            mAnyManager = new AbsDataManager(mEdge);
            mPRMManager = new PRMManager(this, mSessionManager);
        }
        return makePromise("ItvSession.login()", loginAndFollow(loginData));
    }

    // Last step of the home() chain: logs in as the selected account through requestAccounts, then
    // builds the managers in onInitUsersComplete.
    final Promise<ManagerHolder> makeHome(final LoginData loginData) {
        ItvLog.d(TAG, "makeHome()");
        return requestAccounts(loginData)
                .also(given -> onInitUsersComplete(loginData));
    }

    // Reads and decodes the stored JSON; returns null when nothing is saved or the text does not
    // parse as LoginData, for example when a required key such as "device" is missing.
    public LoginData getSavedLoginData() {
        final String s = CryptoUtils.getString(mUsers.getSecret(), prefs, PREF_LOGIN_DATA_KEY, null);
        if (s != null) {
            try {
                return LoginData.fromJSON(new JSONObject(s));
            } catch (JSONException e) {
                ItvLog.w(TAG, "Unable to parse saved credentials string", e);
            }
        }
        return null;
    }

    // Rewrites the saved login data with an empty password; with leaveUsername false the username
    // is kept, with true it is blanked too. Does nothing when no login data is saved.
    public void clearSavedLoginData(final boolean leaveUsername) {
        final LoginData ld = getSavedLoginData();

        clearLoginData(ld, leaveUsername);
    }

    // Saves a copy of ld with the password emptied and the username kept or blanked as set out in
    // clearSavedLoginData; address, device, type and flags are kept. A null ld is ignored.
    private void clearLoginData(final LoginData ld, final boolean leaveUsername) {
        if (ld != null) {
            final LoginData nuLd = new LoginData(ItvEdgeManager.makeAddress(ld.address, ld.port, ld.https),
                    leaveUsername ? "" : ld.username, "",
                    ld.device,
                    ld.type, ld.remember, ld.autoProvision, ld.subAccountsEnabled);

            saveLoginData(nuLd);
        }
    }

    // Serializes to JSON and stores it under PREF_LOGIN_DATA_KEY; apply writes asynchronously, and
    // a JSON failure is only logged, leaving the old value in place.
    private void saveLoginData(final LoginData loginData) {
        try {
            final SharedPreferences.Editor edit = prefs.edit();
            CryptoUtils.putString(mUsers.getSecret(), edit, PREF_LOGIN_DATA_KEY, loginData.toJSON().toString());
            edit.apply();
        } catch (JSONException e) {
            ItvLog.w(TAG, "Unable to save credentials", e);
        }
    }

    public void postOnUIThread(Runnable runnable) {
        postOnUIThread(runnable, 0);
    }

    // Runs the runnable on the main thread after delayMillis; with 0 it is posted for the next
    // pass of the loop.
    public void postOnUIThread(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    public ImageCacher getImageManager() {
        return mImageManager;
    }

    // True only when a session exists, the session offers live TV, the edge root list holds the
    // LIVE_TV root, the EPG manager is built and its channel lineup is not empty.
    public boolean hasLiveTvData() {
        if (mSessionManager != null && mEdge != null) {
            ItvRootObject item = mEdge.getRoot(ItvObjectType.LIVE_TV);
            return mSessionManager.hasLiveTv() && mEdge.getRootList().contains(item) && mEpg != null && mEpg.getChannelLineup().length != 0;
        } else {
            return false;
        }
    }

    // Drops cached responses: the URL cache database clear is posted, and each data manager that
    // currently exists invalidates its own cache. loginAndFollow calls it before provisioning, and
    // shutdown calls it first.
    public void purgeCachedResponses() {
        ItvLog.d(TAG, "purgeCachedResponses()");
        mDbHelper.postClearCache();
        if (mSearchManager != null) {
            mSearchManager.invalidateCache();
        }
        if (mVodCategoriesManager != null) {
            mVodCategoriesManager.invalidateCache();
        }
        if (mVodStorefrontManager != null) {
            mVodStorefrontManager.invalidateCache();
        }
        if (mEpg != null) {
            mEpg.invalidateCache();
        }
        if (mRecordings != null) {
            mRecordings.invalidateCache();
        }
        if (mMXRecommendationManager != null) {
            mMXRecommendationManager.invalidateCache();
        }
        if (mConfigurationManager != null) {
            mConfigurationManager.invalidateCache();
        }
    }

    /**
     * Method for cleaning up current session.
     * Purges caches, cleans up all managers and forgets the home result.
     */
    public void shutdown() {
        ItvLog.d(TAG, "shutdown()");
        purgeCachedResponses();
        // Images are purged only here, not in purgeCachedResponses, so a new login keeps the image
        // cache.
        mImageManager.purgeCache();
        if (mSessionManager != null) {
            mSessionManager.cleanup();
        }
        if (mEdge != null) {
            mEdge.cleanup();
        }
        if (mParental != null) {
            mParental.cleanup();
        }
        if (mSearchManager != null) {
            mSearchManager.cleanup();
        }
        if (mAnalytics != null) {
            mAnalytics.stopSession();
        }
        if (mVodCategoriesManager != null) {
            mVodCategoriesManager.cleanup();
        }
        if (mVodStorefrontManager != null) {
            mVodStorefrontManager.cleanup();
        }
        if (mEpg != null) {
            mEpg.cleanup();
        }
        if (mRemoteScheduler != null) {
            mRemoteScheduler.cleanup();
        }
        if (mRecordings != null) {
            mRecordings.cleanup();
        }
        if (mMXRecommendationManager != null) {
            mMXRecommendationManager.cleanup();
        }

        // Forgets home fully and, when home is not running, marks the session released so
        // requestAccounts rebuilds the session manager next time.
        forgetHome(Promise.Amnesia.FULL);

        // Nulled after cleanup so getters report no manager and nothing reuses a cleaned-up
        // instance; a new login builds new ones in onInitUsersComplete.
        mSessionManager = null;
        mEdge = null;
        mParental = null;
        mSearchManager = null;
        mVodCategoriesManager = null;
        mVodStorefrontManager = null;
        mEpg = null;
        mRemoteScheduler = null;
        mRecordings = null;
        mRecordings_v3 = null;
        mMXRecommendationManager = null;
        mAnyManager = null;
    }

    // String resource ids fixed in the constructor.
    private final int mRecommendationsTitleRes;
    private final int mRecommendationForLastSeenRes;

    // Fallback provider used when none is set: it logs in with the saved login data and selects
    // the account whose id equals the saved username.
    private static final CredentialsProvider NULL_CREDENTIALS = new CredentialsProvider() {
        @Override
        public Promise<LoginData> promiseLoginData(ItvSession session) {
            // Without saved data the promise fails with MissingCredentialsProvider, which fails
            // home() and so triggers shutdown.
            LoginData loginData = session.getSavedLoginData();
            Promise<LoginData> promise;
            if (loginData != null) {
                promise = Promise.forValue(loginData);
            } else {
                promise = Promise.forError(new MissingCredentialsProvider("No credentials provider is set!"));
            }
            return promise;
        }

        @Override
        public Promise<UserAccountObject> promiseSelectAccount(LoginData loginData, List<UserAccountObject> accounts) {
            UserAccountObject account = null;
            // Only ACCOUNT_ID logins can be matched, by comparing the username with each account
            // id; any other type, or no match, fails with "Can't select user!".
            if (loginData.type == SessionDataManager.UsernameType.ACCOUNT_ID) {
                for (final UserAccountObject candidate : accounts) {
                    if (loginData.username.equals(candidate.getAccountId())) {
                        account = candidate;
                        break;
                    }
                }
            }
            return account != null ? Promise.forValue(account) : Promise.forError(new RuntimeException("Can't select user!"));
        }
    };

    // Supplies login data and picks an account; home() calls promiseLoginData first and then
    // promiseSelectAccount on the main thread, with the accounts fetched by the first login.
    public interface CredentialsProvider {

        Promise<LoginData> promiseLoginData(ItvSession session);

        Promise<UserAccountObject> promiseSelectAccount(LoginData loginData, List<UserAccountObject> accounts);
    }

    // Immutable login details; the constructor splits one address string into https, address and
    // port, so code that copies a LoginData rebuilds that string with ItvEdgeManager.makeAddress.
    public static class LoginData {
        public final boolean https;
        public final String address;
        public final String port;
        public final String username;
        public final String password;
        public final String device;
        public final SessionDataManager.UsernameType type;
        public final boolean remember;
        public final boolean autoProvision;
        public final boolean subAccountsEnabled;

        public LoginData(String address, String username, String password, String device, SessionDataManager.UsernameType type, boolean remember, boolean autoProvision, boolean subAccountsEnabled) {
            final Triple<Boolean, String, String> parts = ItvEdgeManager.splitAddress(address);
            https = parts.first;
            this.address = parts.second;
            this.port = parts.third;
            this.username = username;
            this.password = password;
            this.device = device;
            this.type = type;
            this.remember = remember;
            this.autoProvision = autoProvision;
            this.subAccountsEnabled = subAccountsEnabled;
        }

        /**
         * A null password leaves out the "password" key, because JSONObject.put removes a name
         * mapped to null; fromJSON reads it with optString and gets an empty string. The type is
         * read back with valueOf, so its stored text must be the enum constant's name.
         */
        JSONObject toJSON() throws JSONException {
            return new JSONObject()
                    .put("https", https)
                    .put("address", address)
                    .put("port", port)
                    .put("username", username)
                    .put("password", password)
                    .put("device", device)
                    .put("remember", remember)
                    .put("autoProvision", autoProvision)
                    .put("subAccountsEnabled", subAccountsEnabled)
                    .put("type", type);
        }

        /**
         * Every key except "password" is required; a missing one throws JSONException, which
         * getSavedLoginData turns into null.
         */
        static LoginData fromJSON(JSONObject jo) throws JSONException {
            final String url = ItvEdgeManager.makeAddress(jo.getString("address"), jo.getString("port"), jo.getBoolean("https"));
            return new LoginData(url, jo.getString("username"), jo.optString("password", ""), jo.getString("device"),
                    SessionDataManager.UsernameType.valueOf(jo.getString("type")),
                    jo.getBoolean("remember"),
                    jo.getBoolean("autoProvision"),
                    jo.getBoolean("subAccountsEnabled"));
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    // Looks for provisioning credentials in order: saved in preferences, then the session's
    // current result, then a fresh edge request with the login data. The device data is set on the
    // edge manager first in every case. A fresh result becomes the session's current one and, when
    // remember is set, both the login data and the credentials are saved. With nothing cached and
    // no login data it throws a 401 EdgeCommException.
    private ProvisionCredentialsResult provisionCredentials(@Nullable final LoginData loginData) throws IOException, EdgeCommException, JSONException {
        ProvisionCredentialsResult provisionCredentialsResult = getSavedProvisionCredentials();
        ItvEdgeManager edgeManager = getEdgeManager();

        edgeManager.setDeviceData(getFollowData(loginData));

        if (provisionCredentialsResult == null) {
            provisionCredentialsResult = mSessionManager.getCurrentProvisionCredentialsResult();
            if (provisionCredentialsResult != null) {
                ItvLog.d(TAG, "Reuse currentProvisionCredentialsResult");
            }
        }

        if (provisionCredentialsResult == null) {
            if (loginData != null) {

                provisionCredentialsResult = edgeManager.provisionCredentials(loginData.username, loginData.password, loginData.type);
                mSessionManager.setCurrentProvisionCredentialsResult(provisionCredentialsResult);
                if (loginData.remember) {
                    saveLoginData(loginData);
                    setProvisionCredentials(provisionCredentialsResult);
                }
            } else {
                throw new EdgeCommException(401, "No LoginData provided");
            }
        }
        return provisionCredentialsResult;
    }

    // Returns the login as a callable for makePromise. The steps run in this order: blank the
    // saved password, apply overriding features, set the reverse EPG days, purge caches,
    // provision, set the device id, open the session, then fetch customer and accounts. The result
    // pairs the login data actually used, which is the primary account's after a fallback, with
    // the stored accounts.
    private Callable<Promise<Pair<LoginData, List<UserAccountObject>>>> loginAndFollow(final LoginData loginData) {
        return () -> {
            clearSavedLoginData(false);
            // A sub-account login opens the session with the given username; any other login uses
            // the account id from provisioning.
            final boolean isSubAccountLogin = loginData.type == SessionDataManager.UsernameType.ACCOUNT_ID;
            if (mRequestFeaturesOverridesServerFeatures) {
                // Copies the requested features into an array so they replace the server's list;
                // without the override they are requested one by one in the base init step
                // instead.
                ServicePackage.Feature[] array = new ServicePackage.Feature[mRequestFeatures.size()];
                array = mRequestFeatures.toArray(array);
                mSessionManager.setFeatures(array);
            }
            mSessionManager.setReverseEpgDays(mDefaultReverseEpgDays);
            purgeCachedResponses();

            // A failure here fails the whole login before getSession runs.
            final ProvisionCredentialsResult provisionCredentialsResult = provisionCredentials(loginData);

            mSessionManager.setDeviceId(provisionCredentialsResult.getDeviceId());
            try {
                final String username = isSubAccountLogin ? loginData.username : provisionCredentialsResult.getAccountId();
                mSessionManager.getSession(username, provisionCredentialsResult.getDeviceToken());
            } catch (EdgeCommException exc) {
                // getMessageForError maps the exception to a string resource id, which both the
                // log below and isErrorRequiringClearCredentials use.
                final int error = EdgeCommError.getMessageForError(exc);
                final boolean isErrorRequiringClearCredentials = EdgeCommError.isErrorRequiringClearCredentials(error);
                // Fallback to the primary account needs the support_fallback_to_main_acc flag, a
                // sub-account login, stored accounts and an error that requires clearing
                // credentials; the failing account must also be found and must not be the primary
                // one.
                if (mContext.getResources().getBoolean(R.bool.support_fallback_to_main_acc)) {
                    final boolean allowFallbackToMainAccount =
                            isSubAccountLogin && mUsers.areAccountsAvailable()
                                    && isErrorRequiringClearCredentials;
                    if (allowFallbackToMainAccount) {
                        ItvLog.w(TAG, "SubAccount Failed to login " +
                                mContext.getString(error) + " Failed user : " + loginData.username);
                        final UserAccountObject currAcc = mUsers.getCurrentAccount(loginData.username);
                        if (currAcc != null && !currAcc.isPrimaryAcc()) {
                            final UserAccountObject primaryAcc = mUsers.getPrimaryAccount();
                            if (primaryAcc != null) {
                                final String url = ItvEdgeManager.makeAddress(loginData.address, loginData.port, loginData.https);
                                ItvLog.d(TAG, "Login failed will fallback to user with AccountID " + primaryAcc.getAccountId());
                                // Retries the whole login as the primary account with its id and
                                // password, keeping the type and flags, and returns that result
                                // directly. In the retry the account being logged in is the
                                // primary one, so isPrimaryAcc prevents a second fallback whenever
                                // getCurrentAccount finds that account.
                                return loginAndFollow(new LoginData(url,
                                        primaryAcc.getAccountId(), primaryAcc.getPassword(),
                                        loginData.device, loginData.type,
                                        loginData.remember, loginData.autoProvision, loginData.subAccountsEnabled)).call();
                            }
                        }
                    }
                }
                // Rejected credentials are dropped: the provisioning result is removed, which also
                // wipes the stored accounts, and for a known username type the saved login data
                // has both username and password blanked. Every path that reaches here rethrows
                // the exception.
                if (isErrorRequiringClearCredentials) {
                    clearProvisionCredentials();
                    if (loginData.type != SessionDataManager.UsernameType.UNDEFINED) {
                        clearSavedLoginData(true);
                    }
                }
                throw exc;
            }

            // get user data right away as well
            mSessionManager.getCustomer();

            // Stores the accounts visible to this session, which the account selection and the
            // fallback above read through mUsers.
            mUsers.retrieveAndStoreAccounts(mSessionManager);

            return Promise.forValue(Pair.create(loginData, mUsers.getAccounts()));

        };
    }

    // Builds the managers after login as pipeline promises. base runs first and VOD and EPG are
    // chained after it; recommendations and the remote scheduler are chained after EPG when live
    // TV is on, since the recordings managers are given mEpg. Analytics is started but is in
    // neither list, so the login result does not wait for it. Features the session lacks get their
    // managers nulled. The returned group builds the search manager if the scheduler step did not,
    // then prepares the ManagerHolder, and any error there becomes a failed future.
    private Promise<ManagerHolder> onInitUsersComplete(final LoginData loginData) {
        final List<Promise> promises = new ArrayList<>();
        final List<Promise> mainPromises = new ArrayList<>();

        final Promise<Void> base = makePromise("initBase", new Callable<Promise<Void>>() {
            @Override
            public Promise<Void> call() throws Exception {
                // Parental control is built before EPG loads, because loadEpg passes mParental to
                // EpgDataManager.
                mParental = new ParentalControlManager(mContext, mSessionManager, mAllowAdultChannels);

                // STB support is set up only when LayoutUtils has a device type.
                if (LayoutUtils.deviceType != null) {
                    StbManager.initialize(mContext, mSessionManager, LayoutUtils.deviceType, loginData.device);
                }

                // Fetches the edge root objects that loadVod and loadEpg look up with getRoot.
                getEdgeManager().getRoot();

                // With the override on, the features were already set in loginAndFollow; in both
                // cases the disabled features are switched off after the requested ones.
                if (!mRequestFeaturesOverridesServerFeatures) {
                    for (final ServicePackage.Feature feature : mRequestFeatures) {
                        mSessionManager.requestFeature(feature, true);
                    }
                }
                for (final ServicePackage.Feature feature : mDisabledFeatures) {
                    mSessionManager.requestFeature(feature, false);
                }

                return null;
            }
        });
        promises.add(base);
        // Decoder detection and branding do not depend on base and run alongside it.
        promises.add(makePromise("Decoder type", getDecoderType));

        if (mBranding != null) {
            promises.add(makePromise("applyBranding", applyBranding));
        }

        if (mSessionManager.hasVod()) {
            final Promise<Void> vodPromise = base
                    .also(makePromise("loadVod", loadVod), null);

            mainPromises.add(vodPromise);
            promises.add(vodPromise);
        } else {
            mVodCategoriesManager = null;
            mVodStorefrontManager = null;
        }
        Promise<Void> epg = null;
        if (mSessionManager.hasLiveTv()) {
            epg = base
                    .also(makePromise("loadEpg", loadEpg), null);

            mainPromises.add(epg);
            promises.add(epg);
            // EPG is poked at CRITICAL priority so it starts ahead of other queued work.
            epg.poke(Pipeline.Priority.CRITICAL);
        } else {
            mEpg = null;
        }
        if (mSessionManager.hasRecommendations()) {
            Promise<Void> initRecommendations = makePromise("initRecommendations", initRecommendatations);
            if (epg != null) {
                initRecommendations = epg.also(initRecommendations, initRecommendations);
            }
            mainPromises.add(initRecommendations);
            promises.add(initRecommendations);
        } else {
            mMXRecommendationManager = null;
        }
        if (mSessionManager.hasAnalytics()) {
            // Poked so it starts now; it is in neither list, so the login result is not held up by
            // it.
            makePromise("loadAnalytics", loadAnalytics).poke();
        }
        if (mSessionManager.hasRS()) {
            Promise<Void> rs = makePromise("initRemoteScheduler", initRemoteSchedulerCall(loginData));
            if (epg != null) {
                rs = epg.also(rs, rs);
            }
            mainPromises.add(rs);
            promises.add(rs);
        } else {
            // Without a remote scheduler the search manager is cleared as well; the final group
            // then builds one with no scheduler or recordings manager.
            mSearchManager = null;
            mRemoteScheduler = null;
            mRecordings = null;
            mRecordings_v3 = null;
        }

        // The configuration loads once the main steps are over, whatever their outcome, and the
        // login result waits for it.
        promises.add(new PromiseGroup<Void, Void>(given -> new Present<>((Void) null), mainPromises)
                .also(done -> makePromise("loadConfiguration", loadConfiguration)));

        // Runs after every promise in promises; the futures are not read, because the holder is
        // built from the shared fields.
        return new PromiseGroup<ManagerHolder, Void>(new Functions.FN<Future<ManagerHolder>, Future<Void>>() {
            @Override
            public Future<ManagerHolder> apply(Future<Void>... futures) {
                if (mSearchManager == null) {
                    mSearchManager = new SearchDataManager(mEdge, mEpg, mRemoteScheduler, mRecordings_v3);
                }
                try {
                    return new Present<>(prepareLoginResult(loginData));
                } catch (Throwable thr) {
                    return new HopelessFuture<>(new Exception(thr));
                }
            }
        }, promises);
    }

    // The returned LoginData carries no password. With sub-accounts enabled its username is the
    // account id of the session's current account when that account is found, otherwise the login
    // username. When remember is set it is saved; otherwise the saved entry keeps only server,
    // device, type and flags, with username and password blanked. Playback is disabled globally
    // when the session lacks it.
    private ManagerHolder prepareLoginResult(LoginData loginData) {
        final UserAccountObject currAccObj =
                mUsers.getCurrentAccount(mSessionManager.getAccountId());
        // let's use the current account from session manager as login data
        final String username = loginData.username;
        final String subUsername = loginData.subAccountsEnabled ?
                ((currAccObj != null) ? currAccObj.getAccountId() : username) : username;

        // copy of the login data without the password
        final LoginData result =
                new LoginData(ItvEdgeManager.makeAddress(loginData.address, loginData.port, loginData.https),
                        subUsername, null, loginData.device, loginData.type, loginData.remember,
                        loginData.autoProvision, loginData.subAccountsEnabled);

        if (loginData.remember) {
            saveLoginData(result);
        } else {
            clearLoginData(result, true);
        }

        ItvCommonObject.setPlaybackDisabled(!mSessionManager.hasPlayback());
        return new ManagerHolder(ItvSession.this, result);
    }

    // Wraps the callable in a promise on the bus's network pipeline.
    public <T> Promise<T> makePromise(String tag, Callable<Promise<T>> callable) {
        return mBus.network.makePromise(callable);
    }

    /**
     * Convenience method for accessing system properties.
     * Some of these properties are hidden in Build class or require additional privilege.
     *
     * @param property property to retrieve
     * @return the value, or null if none is found.
     */
    public String getSystemProperty(String property) {
        // Reads the property through the hidden android.os.SystemProperties.get by reflection; any
        // failure, such as the class or method not being reachable, prints the stack trace and
        // yields null.
        String value = null;
        Class<?> cls;
        try {
            cls = Class.forName("android.os.SystemProperties");
            Method getMethod = cls.getMethod("get", String.class);
            value = (String) getMethod.invoke(null, property);
        } catch (Exception e) {
            e.printStackTrace();
            // ignore - property not found...
        }
        return value;
    }


    // An empty pattern matches anything; otherwise the pattern must start with the value, so a tag
    // "ab12" matches a device value "ab1" but not "ab123".
    private boolean isEmptyOrStartsWith(String str, String start) {
        return TextUtils.isEmpty(str) || str.startsWith(start);
    }

    // Runs once per preference store: when KEY_APP_VERSION is not -1 it is set to -1 and the
    // vstore.dat file under the user path is deleted if present, with the outcome logged; later
    // calls read -1 and do nothing.
    private void deleteVerimatrixCacheOnUpdate(SharedPreferences prefs) {
        if (prefs.getInt(KEY_APP_VERSION, 0) != -1) {
            prefs.edit().putInt(KEY_APP_VERSION, -1).apply();
            File file = new File(CommonFunc.getUserPath(mContext) + "/vstore.dat");
            if (file.exists()) {
                boolean result = file.delete();
                ItvLog.d(TAG, "vstore.dat file '" + file.getAbsolutePath() + "' " + (result ? "deleted successfully!" : "delete failed"));
            }
        }
    }

    // Decides whether the software decoder is forced by scanning assets/device.xml, then applies
    // the saved decoder choice. The Model, Release, Platform and CodecSolution texts of each item
    // are collected and checked at the item's end tag, and the first item that matches the device
    // stops the scan.
    private final Callable<Promise<Void>> getDecoderType = new Callable<Promise<Void>>() {
        @Override
        public Promise<Void> call() throws Exception {
            // The finally below closes the stream whether parsing succeeds or throws; a missing
            // asset throws from open and fails this step.
            final InputStream inputStream = mContext.getAssets().open("device.xml");
            try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(new InputStreamReader(inputStream));
            int eventType = xpp.getEventType();


            String currModel = Build.MODEL;
            String currRelease = Build.VERSION.RELEASE;
            String currPlatform = getSystemProperty("ro.board.platform");

            String tagModel = null;
            String tagRelease = null;
            String tagPlatform = null;
            String tagCodecSolution = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = xpp.getName();
                        switch (name) {
                            case "Model":
                                tagModel = xpp.nextText();
                                break;
                            case "Release":
                                tagRelease = xpp.nextText();
                                break;
                            case "Platform":
                                tagPlatform = xpp.nextText();
                                break;
                            case "CodecSolution":
                                tagCodecSolution = xpp.nextText();
                                break;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = xpp.getName();
                        // An item matches when its model, release and platform tags are each empty
                        // or start with the device's value, and its CodecSolution is empty or
                        // starts with "None"; an item whose tags are all empty matches every
                        // device.
                        if (name.equalsIgnoreCase("item")) {
                            final boolean matchesCurrentModel = isEmptyOrStartsWith(tagModel, currModel);
                            final boolean matchesCurrentRelease = isEmptyOrStartsWith(tagRelease, currRelease);
                            final boolean matchesCurrentPlatform = isEmptyOrStartsWith(tagPlatform, currPlatform);
                            final boolean matchesCurrentCodec = isEmptyOrStartsWith(tagCodecSolution, "None");
                            if (matchesCurrentModel &&
                                    matchesCurrentRelease &&
                                    matchesCurrentPlatform &&
                                    matchesCurrentCodec
                                    ) {
                                forceSoftwareDecoder = true;
                            }

                            // Reset so that one item's tags do not carry over into the next.
                            tagModel = null;
                            tagRelease = null;
                            tagPlatform = null;
                            tagCodecSolution = null;
                        }
                        break;

                }

                // Stops at the first match, so later items cannot undo it.
                if (isSoftwareDecoderForced()) {
                    break;
                }

                eventType = xpp.next();
            }

            // Without a matching item, software decoding is forced when the device has no hardware
            // decoder or the force_software_decoder flag is set.
            if (!isSoftwareDecoderForced()) {
                forceSoftwareDecoder = (!CommonFunc.hasHWDecoder() || mContext.getResources().getBoolean(R.bool.force_software_decoder));
            }
            String currDecoderType = getDecoderTypeValue(isSoftwareDecoderForced());
            // The saved choice wins, and the detected type is only the default when nothing is
            // saved. When the decoder is forced, setSoftwareDecoderEnabled ignores the value and
            // isSoftwareDecoderEnabled still reports true.
            String saveDecoderType = prefs.getString(KEY_DECODER_TYPE, currDecoderType);
            setSoftwareDecoderEnabled(DECODER_TYPE_SOFTWARE.equals(saveDecoderType), true);
            deleteVerimatrixCacheOnUpdate(prefs);
            return null;
            } finally {
                inputStream.close();
            }
        }
    };

    // Resets branding and applies the branding bundled in assets; then, when
    // enable_online_branding is set, it applies branding from the region's default URL, so the
    // online values come last.
    private final Callable<Promise<Void>> applyBranding = new Callable<Promise<Void>>() {
        @Override
        public Promise<Void> call() throws Exception {
            mBranding.resetBranding();
            mBranding.applyBrandingFromAssets(mContext);

            if (mContext.getResources().getBoolean(R.bool.enable_online_branding)) {
                final String url = mEdge.getDefaultBrandingAddress(mSessionManager.getRegionId());
                ItvLog.d(TAG, "Requesting branding from url " + url);
                mBranding.applyBranding(null, url);
            }
            return null;
        }
    };

    private final Callable<Promise<Void>> loadConfiguration = new Callable<Promise<Void>>() {
        @Override
        public Promise<Void> call() throws Exception {
            // getConfigurationsManager returns null while the new manager is being built.
            mConfigurationManager = null;
            //noinspection UnusedAssignment
            mConfigurationManager = new ConfigurationManager(ItvSession.this);
            return null;
        }
    };

    // Builds VOD managers only when the edge has a VOD root. The storefront manager also needs API
    // level 4 or higher and the support_vod_filters flag, while the categories manager is built in
    // both branches. Without the root both stay null.
    private final Callable<Promise<Void>> loadVod = new Callable<Promise<Void>>() {
        @Override
        public Promise<Void> call() throws Exception {
            ItvLog.i(TAG, "Initializing VOD");
            mVodCategoriesManager = null;
            mVodStorefrontManager = null;
            ItvRootObject root = mEdge.getRoot(ItvObjectType.VOD);
            if (root != null) {
                final boolean featuredStorefrontEnabled = ItvEdgeManager.getApiLevel() >= 4 && mContext.getResources().getBoolean(R.bool.support_vod_filters);
                if (featuredStorefrontEnabled) {
                    mVodCategoriesManager = new VodCategoriesManager(mSessionManager, mEdge);
                    mVodStorefrontManager = VodStorefrontManager.instantiate(mEdge);
                } else {
                    mVodStorefrontManager = null;
                    mVodCategoriesManager = new VodCategoriesManager(mSessionManager, mEdge);
                }
            }
            return null;
        }
    };

    // The EPG manager exists only when the edge has a LIVE_TV root; it uses the parental manager
    // built in the base step.
    private final Callable<Promise<Void>> loadEpg = new Callable<Promise<Void>>() {
        @Override
        public Promise<Void> call() throws Exception {
            ItvLog.i(TAG, "Initializing Live Tv");
            mEpg = null;
            ItvRootObject root = mEdge.getRoot(ItvObjectType.LIVE_TV);
            if (root != null) {
                mEpg = new EpgDataManager(ItvSession.this.mContext, mSessionManager, mEdge, mParental);
            }
            return null;
        }
    };

    private final Callable<Promise<Void>> loadAnalytics = new Callable<Promise<Void>>() {
        @Override
        public Promise<Void> call() throws Exception {
            // Reads the session manager once, so every value passed to startSession comes from the
            // same instance.
            final SessionDataManager sessionManager = mSessionManager;
            mAnalytics.startSession(mEdge.getSessionResult().getEndPointUrl(EndPoint.Id.analytics), sessionManager.getAnalyticsData(), sessionManager.getDeviceId(),  sessionManager.getCustomerId(), sessionManager.getAccountId());

            return null;
        }
    };

    // The recommendation manager needs MXRECOMMENDATIONS among the caller's requested features,
    // not just the server's, and edge API level 4 or higher; it starts from an empty JSON
    // configuration.
    private Callable<Promise<Void>> initRecommendatations = new Callable<Promise<Void>>() {
        @Override
        public Promise<Void> call() throws Exception {
            mMXRecommendationManager = null;
            if (mRequestFeatures.contains(ServicePackage.Feature.MXRECOMMENDATIONS)) {
                if (ItvEdgeManager.getApiLevel() >= 4) {
                    mMXRecommendationManager = MXRecommendationManager.instantiate(mContext, new JSONObject(), mSessionManager, mEdge);
                }
            }
            return null;
        }
    };

    // Wraps initRemoteScheduler so it can run as a pipeline step with the login data.
    private Callable<Promise<Void>> initRemoteSchedulerCall(final LoginData d) {
        return new Callable<Promise<Void>>() {
            @Override
            public Promise<Void> call() throws Exception {
                initRemoteScheduler(d);
                return null;
            }
        };
    }

    // Builds the device data sent with provisioning; a null uuid aborts with IOException. The CAS
    // id comes from the provider given to the constructor, and the device name from the login
    // data.
    private DeviceFollowData getFollowData(@Nullable final LoginData loginData) throws IOException {
        final DeviceFollowData follow = new DeviceFollowData(mContext, mDeviceType);
        if (follow.getUuid() == null) {
            throw new IOException("no uuid can be set, wifi possibly off?");
        }
        follow.setCasId(mCasIdProvider.getCasId(mContext, follow));
        follow.setDeviceName(loginData.device);
        follow.setIpAddress(StbManager.getIpAddress(mContext));
        return follow;
    }

    // Clears the scheduler-related managers, then builds against the rs endpoint either the v2
    // scheduler with RecordingsDataManager or RecordingsDataManager_v3, as the use_rs_v2 flag
    // selects. The finally block rebuilds the search manager even when setup throws, with
    // whichever managers exist, and the exception still propagates.
    public void initRemoteScheduler(final LoginData d) throws JSONException, RemoteScheduler.RemoteSchedulerCommException, InstantiationException, IOException, EdgeCommException {
        mSearchManager = null;
        mRemoteScheduler = null;
        mRecordings = null;
        mRecordings_v3 = null;
        try {
            final EndPoint ep = mEdge.getSessionResult().getEndPoint(EndPoint.Id.rs);
            final String url = ep.getBaseUrl();

            if (mContext.getResources().getBoolean(R.bool.use_rs_v2)) {
                String username = mSessionManager.getAccountId();
                final UserAccountObject currentUser = mSessionManager.getCurrentAccount();
                // For endpoints without token login, the current account's password is fetched
                // from the edge before it is used.
                if (currentUser != null && !ep.isTokenLogin()) {
                    currentUser.retrievePassword(mEdge);
                }
                ItvLog.d(TAG, "trying to auto-login in RS at " + url);
                // Falls back to the login data's password when the session has no current account.
                String password = currentUser != null ? currentUser.getPassword() : d.password;
                mRemoteScheduler = RemoteScheduler.instantiate(mContext, mCertificateResource, url, username, password);
                mRecordings = new RecordingsDataManager(mSessionManager, mEdge, mEpg, mRemoteScheduler);
                mRecordings.resume();
            } else {
                mRecordings_v3 = new RecordingsDataManager_v3(mContext, mSessionManager, mUsers, mEdge, mEpg, mCertificateResource, url);
            }
        } finally {
            mSearchManager = new SearchDataManager(mEdge, mEpg, mRemoteScheduler, mRecordings_v3);
        }
        ItvLog.d(TAG, "auto-login in RS succeeded");
    }

    // Null until the first requestAccounts creates it.
    public PRMManager getPRM() {
        return mPRMManager;
    }

    public boolean isHlsFilterEnabled() {
        return mHlsFilterEnabled;
    }

    public boolean isHeroStripeSupported() {
        return mIsHeroStripeSupported;
    }

    // Filters built in the constructor, in resource order.
    @NonNull
    public List<EpgDataManager.ChannelFilter> getFilters() {
        return filters;
    }

    public Context getContext() {
        return mContext;
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    // A forced software decoder overrides the stored choice.
    public boolean isSoftwareDecoderEnabled() {
        return isSoftwareDecoderEnabled || isSoftwareDecoderForced();
    }

    // Ignored entirely when the software decoder is forced; otherwise it sets the choice and, with
    // attemptToSave, writes it under KEY_DECODER_TYPE.
    public void setSoftwareDecoderEnabled(boolean softwareDecoderEnabled, boolean attemptToSave) {
        if (!isSoftwareDecoderForced()) {
            isSoftwareDecoderEnabled = softwareDecoderEnabled;
            String currDecoderType = getDecoderTypeValue(isSoftwareDecoderEnabled);
            ItvLog.d(TAG, "Switch app to: " + currDecoderType);
            if (attemptToSave) {
                prefs.edit().putString(KEY_DECODER_TYPE, currDecoderType).apply();
            }
        }
    }

    private boolean isSoftwareDecoderForced() {
        return forceSoftwareDecoder;
    }

    // The user's decoder choice is offered only when the decoder is not forced and the
    // enable_decoder_preference_setting flag is set.
    public boolean isDecoderPreferenceEnabled() {
        return !isSoftwareDecoderForced() &&  mContext.getResources().getBoolean(R.bool.enable_decoder_preference_setting);
    }

    // Passes the forced flag: when not forced this selects hardware and saves it, and when forced
    // the call is ignored.
    public void restoreDefaultMediaDecoder() {
        setSoftwareDecoderEnabled(isSoftwareDecoderForced(), true);
    }

    // Counts as restricted until the parental manager exists, that is before the base init step
    // has run and after shutdown.
    public boolean isRestricted(ParentallyRestrictedUnit target) {
        return this.mParental == null || !this.mParental.getPermissions(target).isAllowed();
    }

    public int getCertificateResource() {
        return mCertificateResource;
    }

    public boolean isAdultChannelsAllowed() {
        return mAllowAdultChannels;
    }

    // Decodes the saved provisioning result with the users' secret; returns null when none is
    // saved.
    public ProvisionCredentialsResult getSavedProvisionCredentials() {
        final String s = CryptoUtils.getString(mUsers.getSecret(), prefs, PROVISION_CREDENTIALS, null);
        if (s != null) {
            try {
                return new ProvisionCredentialsResult(new JSONObject(s));
            } catch (JSONException e) {
                // unreadable saved credentials are treated as missing
            }
        }
        return null;
    }

    // Stores creds.toString() as the saved text, which getSavedProvisionCredentials parses back as
    // a JSONObject.
    public void setProvisionCredentials(final ProvisionCredentialsResult creds) {
        final SharedPreferences.Editor edit = prefs.edit();
        CryptoUtils.putString(mUsers.getSecret(), edit, PROVISION_CREDENTIALS, creds.toString());
        edit.apply();
    }

    // Also wipes the stored user accounts, so later logins do not reuse account lists tied to the
    // removed credentials.
    public void clearProvisionCredentials() {
        final SharedPreferences.Editor edit = prefs.edit();
        edit.remove(PROVISION_CREDENTIALS);
        edit.apply();
        mUsers.wipeAccounts();
    }

    private String getDecoderTypeValue(boolean isSoftwareDecoder) {
        return isSoftwareDecoder ? DECODER_TYPE_SOFTWARE : DECODER_TYPE_HARDWARE;
    }
}
