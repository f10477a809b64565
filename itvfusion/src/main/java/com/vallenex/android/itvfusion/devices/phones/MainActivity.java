/*
 * Phone main screen that ties playback state to screen orientation. The playerManager wrapper and
 * PhonePlayerListener request landscape when full-screen playback starts, and request portrait
 * when playback stops, finishes or fails. DeviceOrientationListener reads the sensor and, after a
 * short debounce, rotates the screen and can switch the player to full screen.
 * enableOrDisableOrientationListener turns the listener on while a player is active and the shown
 * fragment allows half-screen playback. The system auto-rotate setting gates every sensor reading.
 * The orientation fields and isAbleToRotate are shared between the activity and the listener, and
 * all requests pass through the overridden setRequestedOrientation, which keeps the fields in
 * step.
 */
package com.vallenex.android.itvfusion.devices.phones;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.OrientationEventListener;
import android.view.View;

import com.vallenex.android.ItvSession;
import com.vallenex.android.analytics.AnalyticsManager;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.PlayableCopy;
import com.vallenex.android.interfaces.PlayableResource;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.phones.fragments.AboutFragment;
import com.vallenex.android.itvfusion.devices.phones.fragments.MXDetailsInfoFragment;
import com.vallenex.android.itvfusion.devices.phones.fragments.MultiscreenFragment;
import com.vallenex.android.itvfusion.devices.shared.SharedMain;
import com.vallenex.android.itvfusion.devices.shared.constants.ItvFragmentType;
import com.vallenex.android.itvfusion.devices.shared.fragments.SharedFragment;
import com.vallenex.android.itvfusion.devices.shared.handlers.DetailsHandler;
import com.vallenex.android.itvfusion.devices.shared.interfaces.AnalyticsEventListenerImpl;
import com.vallenex.android.itvfusion.devices.shared.players.MinervaPlayer;
import com.vallenex.android.itvfusion.devices.shared.players.PlayerManager;
import com.vallenex.android.itvfusion.devices.shared.throwables.FragmentDetachedException;
import com.vallenex.android.itvfusion.devices.shared.utils.AppUtils;
import com.vallenex.android.multiscreen.StbManager;
import com.vallenex.android.utils.ItvLog;

public class MainActivity extends SharedMain implements NfcAdapter.CreateNdefMessageCallback {
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Minimum time, in milliseconds, that a new sensor orientation must stay the same before
     * rotateIfAllowed acts on it.
     */
    private static final long ORIENTATOIN_DELAY = 100L;

    /**
     * Cleared after a sensor rotation to portrait, which blocks further sensor rotations until a
     * landscape reading or an unset user orientation allows them again; disable() resets it to
     * true.
     */
    private boolean isAbleToRotate = true;
    /**
     * Orientation last reported by the sensor or last requested; rotateIfAllowed compares each
     * reading with it, together with mLastSuggestedOrientationTime, to debounce.
     */
    private int mLastSuggestedOrientation;
    /**
     * Latest orientation reported by the sensor; setOrientation uses it to pick which landscape to
     * use for full screen.
     */
    private int mSensorOrientation;
    private long mLastSuggestedOrientationTime;

    private DeviceOrientationListener orientationListener;

    /**
     * Orientation forced by setOrientation. While it is set, sensor readings do not rotate the
     * screen until the sensor reports that same orientation, which clears it back to UNSPECIFIED.
     */
    private int userDefinedOrientation;

    private DetailsHandler detailsHandler;

    /**
     * Wraps the shared player manager so that entering full screen also requests landscape and
     * restoring size returns to portrait.
     */
    private final PlayerManager playerManager = new AbsPlayerManager() {
        @Override
        public void goFullScreen() throws InstantiationException {
            super.goFullScreen();
            setOrientation(true);
        }

        @Override
        public void restoreSize() {
            super.restoreSize();
            setOrientation(false);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // emergencyRelease comes from the superclass; when it is set, none of this screen's setup
        // runs.
        if (emergencyRelease) {
            return;
        }

        // Seeding all three fields with portrait makes setOrientation(false) a no-op here, because
        // its target already equals mLastRequestedOrientation; the explicit request below then
        // applies portrait.
        mLastRequestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ;
        mSensorOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ;
        mLastSuggestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ;
        setOrientation(false);
        setUserDefinedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        ItvSession session = ItvSession.getInstance();
        SessionDataManager sessionDataManager = session.getSessionData();

        setAnalyticsEventListener(new AnalyticsEventListenerImpl(analyticsDataManager));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        playerListener = new PhonePlayerListener();

        if (sessionDataManager.hasAnalytics()) {
            AnalyticsManager.startWorkerThread();
        }

        detailsHandler = new DetailsHandler(this, null, session);

        // initializationComplete creates the orientation listener, which stays null until then;
        // enableOrDisableOrientationListener checks for that null.
        initializationComplete();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try{
            // While a player is active, a change to landscape switches it to full screen and a
            // change to portrait restores normal size; any other orientation value is ignored.
            if(mPlayer != null && mPlayer.isActive()){
                if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                    mPlayer.goFullScreen(true);
                }else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
                    mPlayer.goFullScreen(false);
                }
            }
        } catch (InstantiationException ex){
            ItvLog.e(TAG, ex.toString());
        }
    }

    @Override
    public void onResume() {
        ItvLog.d(TAG, "onResume() called");
        super.onResume();
        ItvLog.d(TAG, "super.onResume() passed");

        // Returning to the activity starts in portrait; setOrientation only issues the request if
        // the last request was something else.
        setOrientation(false);
        if (sessionDataManager.hasMultiScreen()) {
            try {
                // Registers playerManager with StbManager so its commands get the same full-screen
                // and orientation handling, then refreshes the device list.
                StbManager.getInstance().setPlayerCommunicator(playerManager);
                mseDevicesUpdated(getAvailableDevices());
            } catch (InstantiationException e) {
                // STB manager not instantiated
            }
        }
    }

    @Override
    protected void initializationComplete() {
        super.initializationComplete();
        // The listener starts disabled, and disable() also resets isAbleToRotate and the user
        // orientation.
        orientationListener = new DeviceOrientationListener(this);
        orientationListener.disable();
    }

    @Override
    protected PlayerManager getPlayerManager() {
        return playerManager;
    }

    @Override
    public CommonInfo getCurrentPlayback() {
        // Reports a playback only when the selected companion device is this screen itself,
        // compared by reference.
        if (companionDevice != null && companionDevice == THIS_SCREEN) {
            return currentPlayable;
        }
        return null;
    }

    @Override
    protected void dismissFragment() {
        super.dismissFragment();
        // Re-evaluates the sensor listener with no fragment, so the decision falls back to whether
        // half-screen playback is supported.
        enableOrDisableOrientationListener();
    }

    @Override
    protected CommonInfo getDisplayedDetails() {
        return detailsHandler.getDisplayedDetails();
    }

    @Override
    public void presentAboutFragment() {
        final SharedFragment about = SharedFragment.newInstance(AboutFragment.class, getAboutFragmentPair());
        about.setActionBarTitle(getString(R.string.about));
        presentFragment(about, ItvFragmentType.ABOUT.name());
    }

    @Override
    public void onPause() {
        orientationListener.disable();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (mPlayer != null && mPlayer.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void showDetails(@NonNull final CommonInfo commonInfo, @Nullable final View sharedView) {
        // The presentation is wrapped in a Runnable so that restricted items run it only through
        // the unlock dialog.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                final SharedFragment fragment = AppUtils.getDetailsInfoFragment(getContext(), commonInfo, sharedView);
                fragment.setActionBarTitle(getString(R.string.details));
                presentFragment(fragment, null);
            }
        };

        if (commonInfo.isRestricted()) {
            showUnlockDialog(r);
        } else {
            r.run();
        }
    }

    @Override
    public void expandFragment(boolean animate) {
        super.expandFragment(animate);
        // Expanding the fragment returns to portrait and stops sensor rotation.
        setOrientation(false);
        orientationListener.disable();
    }

    @Override
    public boolean shrinkFragment(boolean animate) {
        // When the superclass handles the shrink, the listener state is left unchanged.
        if (super.shrinkFragment(animate)) {
            return true;
        }
        if (isSystemRotationAllowed())  {
            orientationListener.enable();
        }
        return false;
    }

    /**
     * Example: going full screen while the sensor last reported portrait and auto-rotate is on
     * gives SENSOR_LANDSCAPE, while a sensor reading of REVERSE_LANDSCAPE keeps that side. The
     * chosen value is also stored as the user orientation, so the sensor cannot undo it until it
     * reports that same orientation.
     */
    private void setOrientation(boolean isFullscreen) {
        int finalOrientation;
        if (isFullscreen) {
            if (mSensorOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                finalOrientation = isSystemRotationAllowed() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else {
                finalOrientation = mSensorOrientation;
            }
        } else {
            finalOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        // Skipping an unchanged target means repeated calls do not reset the user orientation.
        if (finalOrientation != mLastRequestedOrientation) {
            setUserDefinedOrientation(finalOrientation);
            setRequestedOrientation(finalOrientation);
        }
    }

    @Override
    protected void presentFragment(SharedFragment<?> fragment, String type, int enter, int exit) {
        super.presentFragment(fragment, type, enter, exit);
        // Each presented fragment decides whether sensor rotation is allowed while it is shown.
        enableOrDisableOrientationListener(fragment);
    }

    private void enableOrDisableOrientationListener(SharedFragment fragment) {
        if (orientationListener != null) {
            // Example: an active player shown with a fragment that wants full-screen playback
            // gives false and disables the listener. With no fragment, rotation is enabled only
            // when half-screen playback is supported.
            boolean rotateEnabled = mPlayer != null && mPlayer.isActive()
                    && !(fragment != null ? fragment.wantsFullscreenPlayback() : !playerManager.isHalfScreenSupported());

            if (rotateEnabled) {
                orientationListener.enable();
            } else {
                orientationListener.disable();
            }
        }
    }

    private void enableOrDisableOrientationListener() {
        enableOrDisableOrientationListener(null);
    }

    @Override
    public boolean showUnlockDialog(final Runnable toRun) {
        if (super.showUnlockDialog(toRun)) {
            return true;
        }
        // When the superclass shows no dialog and returns false, sensor rotation is stopped; when
        // it returns true, the listener is left as it is.
        orientationListener.disable();
        return false;
    }

    public void msePullCommandSent(final int pinCount) {
        playbackHandler.sendMessage(playbackHandler.obtainMessage(7, pinCount, 0));
    }

    @Override
    public void showMse() {
        try {
            // Acts as a toggle: when the devices list is already shown, a back press closes it.
            if (getCurrentFragment().getType() == ItvFragmentType.MULTISCREEN) {
                onBackPressed();
            } else {
                SharedFragment fragment = SharedFragment.newListInstance(MultiscreenFragment.class, getMseDevices());
                fragment.setActionBarTitle(getString(R.string.devices));
                presentFragment(fragment, null);
            }
        } catch (InstantiationException e) {
            ItvLog.d(TAG, "showMse() : STB manager not instantiated");
        } catch (FragmentDetachedException e) {
            ItvLog.d(TAG, "showMse() : fragment detached!");
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        ItvLog.d(TAG, "setRequestedOrientation " + requestedOrientation);
        // Each request also updates mLastSuggestedOrientation, so rotateIfAllowed treats the
        // requested orientation as already suggested and does not restart its debounce for it.
        mLastRequestedOrientation = requestedOrientation;
        mLastSuggestedOrientation = mLastRequestedOrientation;
        super.setRequestedOrientation(requestedOrientation);
    }

    private boolean isLastOrientationLandscape() {
        // Any non-portrait request, including sensor and reverse landscape, counts as landscape.
        return mLastRequestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    private class DeviceOrientationListener extends OrientationEventListener {
        /**
         * Tolerance, in degrees, around 0, 90 and 270 within which a reading snaps to that
         * orientation.
         */
        private static final int SAFE_ZONE = 5;

        DeviceOrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // OrientationEventListener reports ORIENTATION_UNKNOWN (-1) when the device lies flat,
            // and such values are dropped here.
            if (orientation < 0 || orientation > 360) {
                return;
            }

            if (isSystemRotationAllowed()) {
                // Example: 3 or 357 degrees is portrait, 92 is reverse landscape and 268 is
                // landscape, while 45 matches none and is ignored.
                if (orientation < SAFE_ZONE || orientation > 360 - SAFE_ZONE) {
                    rotateIfAllowed(false, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (isAroundDegrees(orientation, 90)) {
                    rotateIfAllowed(true, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else if (isAroundDegrees(orientation, 270)) {
                    rotateIfAllowed(true, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        }

        private void rotateIfAllowed(boolean isLandscape, int requestedOrientation) {
            // The raw sensor orientation is stored before debouncing, so setOrientation can use it
            // even if no rotation follows.
            mSensorOrientation = requestedOrientation;
            // Debounce: a new reading only records its time, and the same reading passes only once
            // at least ORIENTATOIN_DELAY ms have elapsed since then.
            if (MainActivity.this.mLastSuggestedOrientation != requestedOrientation) {
                MainActivity.this.mLastSuggestedOrientation = requestedOrientation;
                MainActivity.this.mLastSuggestedOrientationTime = System.currentTimeMillis();
                return;
            }
            if (MainActivity.this.mLastSuggestedOrientationTime + MainActivity.ORIENTATOIN_DELAY > System.currentTimeMillis()) {
                return;
            }
            // Once the sensor matches the orientation forced by setOrientation, the force is
            // cleared and the sensor takes over again.
            if (requestedOrientation == MainActivity.this.userDefinedOrientation) {
                setUserDefinedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
            if (MainActivity.this.mLastRequestedOrientation == requestedOrientation) {
                return;
            }
            // A landscape reading counts as landscape only if the last request was already
            // non-portrait.
            isLandscape = isLandscape && isLastOrientationLandscape();
            if (!isAbleToRotate) {
                if(isLandscape || userDefinedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
                    isAbleToRotate = true;
                }
            }
            // A landscape result also switches the player to full screen, while a portrait result
            // blocks later sensor rotations until the check above allows them again.
            if (isAbleToRotate && userDefinedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                if(isLandscape){
                    try {
                        mPlayer.goFullScreen(true);
                    } catch (InstantiationException ignored) {
                        // best effort
                    }
                }else{
                    isAbleToRotate=false;
                }
                setRequestedOrientation(requestedOrientation);
            }
        }

        @Override
        public void enable() {
            // Sensor events are only subscribed to while system auto-rotate is allowed.
            if (isSystemRotationAllowed()) {
                super.enable();
            }
        }

        @Override
        public void disable() {
            // Disabling always resets the rotation state, so the next enable starts with no forced
            // orientation.
            isAbleToRotate = true;
            setUserDefinedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            super.disable();
        }

        private boolean isAroundDegrees(final int orientation, int destOrientation) {
            return orientation > destOrientation - SAFE_ZONE && orientation < destOrientation + SAFE_ZONE;
        }
    }

    @Override
    public void onSystemRotationPropertyChanged() {
        // Turning auto-rotate on re-evaluates the listener without a fragment, and turning it off
        // stops the listener.
        if (isSystemRotationAllowed()) {
            enableOrDisableOrientationListener();
        } else {
            orientationListener.disable();
        }
    }

    private void setUserDefinedOrientation(int userDefinedOrientation) {
        ItvLog.d(TAG, "setUserDefinedOrientation " + userDefinedOrientation);
        this.userDefinedOrientation = userDefinedOrientation;
    }

    private boolean isSystemRotationAllowed() {
        return AppUtils.isSystemRotationAllowed(getContentResolver());
    }

    @Override
    protected DetailsHandler getDetailsHandler() {
        return detailsHandler;
    }

    @Override
    protected Context getThemedContext() {
        return this;
    }

    private Context getContext() {
        return this;
    }

    /**
     * Each end-of-playback event disables sensor rotation and returns to portrait before the
     * shared handling runs; onStop skips this under parental lock.
     */
    class PhonePlayerListener extends AbsPlayerListener {
        @Override
        public void onError(PlayableCopy pc, PlayableResource pr, MinervaPlayer.PlayMode playerType, int resumeTime) {
            orientationListener.disable();
            setOrientation(false);
            super.onError(pc, pr, playerType, resumeTime);
        }

        @Override
        public void onFinish(PlayableCopy pc, MinervaPlayer.PlayMode playerType) {
            orientationListener.disable();
            setOrientation(false);
            super.onFinish(pc, playerType);
        }

        @Override
        public void onStop(PlayableCopy pc, CommonInfo playable, MinervaPlayer.PlayMode playerType, boolean expand, boolean parentalLock, boolean showPreviewInfo, int resumeTime) {
            if (!parentalLock) {
                orientationListener.disable();
                setOrientation(false);
            }

            super.onStop(pc, playable, playerType, expand, parentalLock, showPreviewInfo, resumeTime);
            // Cleanup runs only for a non-null copy: it clears the playback, notifies the fragment
            // with null and clears the details. The fragment is expanded only when neither expand
            // nor parental lock is set.
            if (pc != null) {
                currentPlayable = null;

                if (!parentalLock) {
                    playerManager.restoreSize();
                }
                if (!expand && !parentalLock) {
                    expandFragment(false);
                }
                try {
                    getCurrentFragment().notifyPlaybackChanged(currentPlayable);
                } catch (FragmentDetachedException e) {
                    // ignore
                }
                detailsHandler.displayDetails(null);
            }
        }

        @Override
        public void onStartPlayback(PlayableCopy pc, MinervaPlayer.PlayMode playMode) {
            if (pc != null) {
                super.onStartPlayback(pc, playMode);
                // TV channels keep the current orientation, while other content switches to
                // landscape.
                if (pc.getType() != ItvObjectType.TV_CHANNEL) {
                    setOrientation(true);
                }
                try {
                    final SharedFragment fragment = getCurrentFragment();
                    // Details fragments are not notified. If getCurrentFragment throws, the
                    // listener is not re-evaluated either.
                    if (!(fragment instanceof MXDetailsInfoFragment)) {
                        fragment.notifyPlaybackChanged(currentPlayable);
                    }
                    enableOrDisableOrientationListener();
                } catch (FragmentDetachedException e) {
                    // ignore
                }
            }
        }
    }
}
