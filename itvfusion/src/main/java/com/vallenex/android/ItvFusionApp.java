/*
 * Application base class that sets up app-wide state and tracks activities through their lifecycle
 * callbacks. attachBaseContext builds the session from the subclass's createSession before
 * onCreate runs. onCreate records the static INSTANCE, registers for activity callbacks, prepares
 * a dim-screen wake lock and builds the language track map. A static map holds one Singleton per
 * hash class; registering another for the same class cleans up the one it replaces. Created
 * activities are counted: when the count drops to zero a Sepuko task is posted 30 seconds out, and
 * a count rising back to one cancels it before it fires.
 */
package com.vallenex.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.annotation.CallSuper;

import com.vallenex.android.analytics.AnalyticsDataManager;
import com.vallenex.android.backoffice.BrandingDataManager;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.InAppNavigation;
import com.vallenex.android.interfaces.Singleton;
import com.vallenex.android.playback.Track;
import com.vallenex.android.utils.ItvLog;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ItvFusionApp extends Application implements Application.ActivityLifecycleCallbacks {

	/**
	 * Assigned in onCreate, so getInstance() returns null before that point.
	 */
	protected static ItvFusionApp INSTANCE;

	/**
	 * Counts clients between onClientCreated and onClientDestroyed, which activity create and
	 * destroy callbacks drive; 0 to 1 calls keepAlive, 1 to 0 calls getSuicidal.
	 */
	private final AtomicInteger clientLifetimeCount = new AtomicInteger(0);
	private static final String TAG = "ItvFusionApp";
	private static final long SEPUKO_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(30);
	/**
	 * Bound to the main looper, so runnables posted by emergencyRelease run on the UI thread.
	 */
	protected static Handler mHandler = new Handler(Looper.getMainLooper());
	private Sepuko sepuko;
	protected ItvSession mSession;
	private PowerManager.WakeLock wakeLock;

	/**
	 * Keyed by each singleton's hashClass(), not its concrete class, so an instance of a subclass
	 * can be stored under a base-class key; the map is a plain HashMap with no locking.
	 */
	private static final HashMap<Class<? extends Singleton>, Singleton> singletons = new HashMap<Class<? extends Singleton>, Singleton>();
	
	/**
	 * Only cleanup() skips these classes; release(Class) still removes them.
	 */
	private static final List<Class<? extends Singleton>> protectedSingletonClasses = Arrays.asList(
			BrandingDataManager.class,
			AnalyticsDataManager.class
	);

	private CommonInfo mSelectedMovie;
	/**
	 * Weak references let a paused or destroyed activity be collected; they start empty so get()
	 * returns null until an activity resumes.
	 */
	private static WeakReference<SessionExpireListener> mActivityReference = new WeakReference<SessionExpireListener>(null);
	private static WeakReference<DataUpdateListener> mDataUpdaterReference = new WeakReference<DataUpdateListener>(null);

	protected abstract ItvSession createSession();

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// attachBaseContext runs before onCreate, so the session is already published through
		// ItvSession.setInstance when onCreate and later code run.
		mSession = createSession();
		ItvSession.setInstance(mSession);
	}

	@Override @CallSuper
	public void onCreate() {
		super.onCreate();
		INSTANCE = this;
		registerActivityLifecycleCallbacks(this);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// SCREEN_DIM_WAKE_LOCK keeps the screen on at low brightness; ON_AFTER_RELEASE resets the
		// user-activity timer on release so the screen stays on a little longer.
		wakeLock =  pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE,"com.vallenex.android");
		ItvFusionApp.singletons.clear();
		getLanguageStreams(getResources());
	}
	public static Map<String,Track> languageStreamsMap;

	private void getLanguageStreams(Resources resources) {
		languageStreamsMap = new HashMap<>();
		// The two arrays are parallel: entry i of the codes pairs with entry i of the names.
		String[] languageCodes = resources.getStringArray(R.array.audio_track_language_codes);
		TypedArray languageNames = resources.obtainTypedArray(R.array.audio_track_language_names);

		// A length mismatch throws during onCreate, stopping the app from starting.
		if (languageCodes.length != languageNames.length()) {
			throw new RuntimeException("audio_track_language_codes and audio_track_language_names should be with the same length");
		}

		for (int i = 0; i < languageCodes.length; i++) {
			// Priority counts down from the array length, so the first entry ranks highest: with
			// three codes they get 3, 2 and 1; a repeated code replaces the earlier entry with a
			// lower priority, and a name that is not a resource gets id -1.
			languageStreamsMap.put(languageCodes[i], new Track(languageCodes[i], languageCodes[i], languageNames.getResourceId(i,-1), (byte) (languageNames.length() - i)));
		}
		// A TypedArray must be recycled after use, so this runs only once the loop has read every
		// resource id.
		languageNames.recycle();

	}

	/**
	 * Acquires the wake lock, disabling the device's sleep mode
	 * @return
	 * <ul>
	 * <li><code>true:</code> The wake lock is now held</li>
	 * <li><code>false:</code> The wake lock is not held (most likely due to an earlier call to {@link #acquireWakeLock()})</li>
	 * </ul>
	 *
	 */
	public boolean acquireWakeLock() {
		// The isHeld check means repeated calls acquire only once, so one releaseWakeLock call is
		// enough to let the device sleep.
		if(!wakeLock.isHeld()){
			wakeLock.acquire();
			return true;
		}
		return false;
	}

	/**
	 * Releases the wake lock, enabling the device's sleep mode
	 * @return <ul>
	 * <li><code>true:</code> The wake lock is now released</li>
	 * <li><code>false:</code> The wake lock is not released (most likely due to an earlier call to {@link #releaseWakeLock()})</li>
	 * </ul>
	 */
	public boolean releaseWakeLock() {
		if(wakeLock.isHeld()){
			wakeLock.release();
			return true;
		}
		return false;
	}

	public static void onSingletonInstantiated(Singleton singleton) {
		onSingletonInstantiated(singleton.hashClass(), singleton);
	}

	private static <T extends Singleton> void onSingletonInstantiated(final Class<T> hash, final Singleton singleton) {
		// This check guarantees that getInstance can later cast the stored object to the key
		// class.
		if (!hash.isInstance(singleton)) throw new ClassCastException(
				singleton.getClass().getSimpleName() + " does not extend " + hash.getName());
		ItvLog.d(TAG, "instantiated "+singleton.toString());
		// put returns the entry it replaced, which is then cleaned up so only one live instance
		// per key stays registered.
		final Singleton older = ItvFusionApp.singletons.put(hash, singleton);
		if (older != null) {
			ItvLog.d(TAG, "clearing "+older.toString());
			older.cleanup();
		}
	}

	/**
	 * Removes the entry before calling cleanup on it; returns false and does nothing when the
	 * class has no entry.
	 */
	public static <T extends Singleton> boolean release(final Class<T> hash){
		Singleton singleton = ItvFusionApp.singletons.remove(hash);
		if (singleton != null) {
			singleton.cleanup();
			return true;
		}
		return false;
	}
	
	public static <T extends Singleton> boolean isInstantiated(final Class<T> hash) {
		return ItvFusionApp.singletons.containsKey(hash);
	}

	/**
	 * Throws InstantiationException both when nothing is registered for the class and when the
	 * stored object is not of that class.
	 */
	public static <T extends Singleton> T getInstance(final Class<T> hash)
			throws InstantiationException {
		try {
			final T singleton = hash.cast(ItvFusionApp.singletons.get(hash));
			if (singleton == null) throw new InstantiationException(hash.getSimpleName() + " is not instantiated");
			return singleton;
		} catch (ClassCastException e) {
			throw new InstantiationException(e.toString()+" attempting to get "+hash.getSimpleName());
		}
	}
	
	public static ItvFusionApp getInstance() {
		return INSTANCE;
	}

	public static void cleanup() {
		// Loops over a copy of the keys because release removes entries from the map; iterating
		// keySet directly would throw ConcurrentModificationException.
		for (final Class<? extends Singleton> singletonClass : new HashSet<Class<? extends Singleton>>(
				ItvFusionApp.singletons.keySet())) {
			
			if (protectedSingletonClasses.contains(singletonClass)) 
				continue;
			
			release(singletonClass);
		}
	}
	
	public static void emergencyRelease() {
		final SessionExpireListener activity = mActivityReference.get();
		if (activity == null) 
			return;
		
		// The runnable reads the reference again on the UI thread, because a pause between posting
		// and running may already have cleared it; clearing it after release prevents a second
		// call.
		Runnable releaseRun = new Runnable() {
			public void run() {
				SessionExpireListener listener = mActivityReference.get();
				if(listener != null) {
					ItvLog.d(TAG, "Calling release() of " + listener);
					listener.release();
					mActivityReference.clear();
				}
			}
		};
		mHandler.post(releaseRun);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		ItvLog.d(TAG, activity.getLocalClassName() + " started");
	}
	
	/**
	 * Goes up on each resume and down on each pause, so it counts activities currently in the
	 * resumed state.
	 */
	protected int activityLifetimeCountVisible = 0;
	/**
	 * Set true by every pause, and then set by each stop to whether the stopped activity
	 * implements InAppNavigation. The next resumed MinervaActivity receives the current value, and
	 * the flag is then reset to false.
	 */
	private boolean navigatingBackToMain = false;

	public void onActivityResumed(Activity activity) {
		++activityLifetimeCountVisible;
		ItvLog.d(TAG, activity.getLocalClassName() + " resumed");
		if (activity instanceof DataUpdateListener) {
			final DataUpdateListener updater = (DataUpdateListener)activity;
			mDataUpdaterReference = new WeakReference<DataUpdateListener>(updater);
		}
		if (activity instanceof SessionExpireListener) {
			mActivityReference = new WeakReference<SessionExpireListener>((SessionExpireListener) activity);			
		}
		if (activity instanceof MinervaActivity) {
			((MinervaActivity) activity).setResumingFromInAppActivity(navigatingBackToMain);
		}
		navigatingBackToMain = false;
	}

	public void onActivityPaused(Activity activity) {
		--activityLifetimeCountVisible;
		ItvLog.d(TAG, activity.getLocalClassName() + " paused");
		navigatingBackToMain = true;
		// Only the registered listener clears the reference, so pausing some other activity leaves
		// it in place.
		if (activity == mActivityReference.get()) {
			mActivityReference.clear();
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		ItvLog.d(TAG, activity.getLocalClassName() + " stopped");
		if (activity instanceof InAppNavigation){
			navigatingBackToMain = true;
		}else {
			navigatingBackToMain = false;
		}
	}

	public void onActivitySaveInstanceState(Activity activity,
			Bundle savedInstanceState) {
		ItvLog.d(TAG, activity.getLocalClassName() + " saveInstance");
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
		onClientCreated(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Any destroyed DataUpdateListener clears the stored reference.
		if (activity instanceof DataUpdateListener) {	
			mDataUpdaterReference.clear();
		}
		onClientDestroyed(activity);
	}

	public void onClientCreated(Context client) {
		ItvLog.d(TAG, client.getClass().getSimpleName() + " created");
		if (clientLifetimeCount.incrementAndGet() == 1) {
			keepAlive();
		}
	}

	public void onClientDestroyed(Context client) {		
		ItvLog.d(TAG, client.getClass().getSimpleName() + " destroyed");
		if (clientLifetimeCount.decrementAndGet() == 0) {
			getSuicidal();	
		}
		
		ItvLog.d(TAG, "clientsCount: "+clientLifetimeCount.get());
	}

	public void setSelectedMovie(CommonInfo selectedMovie) {
		mSelectedMovie = selectedMovie;
	}
	
	public CommonInfo getSelectedMovie() {
		return mSelectedMovie;
	}
	
	/**
	 * synchronized with keepAlive so scheduling and cancelling cannot interleave; at most one
	 * Sepuko is pending.
	 */
	protected synchronized void getSuicidal() {
		ItvLog.d(TAG, "getSuicidal()");
		// The field stays set after the task runs, so a later drop to zero posts nothing new
		// unless keepAlive has cleared it in between.
		if (sepuko == null) {
			sepuko = new Sepuko();
			mSession.postOnUIThread(sepuko, SEPUKO_DELAY_MILLIS);
		}
	}

	protected synchronized void keepAlive() {
		ItvLog.d(TAG, "keepAlive()");
		if (sepuko != null) {
			// The posted runnable is not removed; setting the flag makes its run do nothing when
			// it fires.
			sepuko.cancel();
			sepuko = null;
		}
	}

	protected void onSepuko() {
		// Hook for subclasses, run once no client has been alive for SEPUKO_DELAY_MILLIS
	}
	
	private class Sepuko implements Runnable {
		
		/**
		 * Atomic because cancel can be called from a different thread than the UI thread that runs
		 * the task.
		 */
		private final AtomicBoolean cancelled = new AtomicBoolean(false);

		@Override
		public void run() {
			if (!cancelled.get()) {
				ItvLog.d(TAG, "onSepuko");
				onSepuko();
			}
		}
		
		public void cancel() {
			cancelled.set(true);
		}
	}
}
