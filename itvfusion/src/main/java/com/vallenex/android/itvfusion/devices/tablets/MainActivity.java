/*
 * Runs the tablet main screen on top of SharedMain. onCreate wires the multiscreen flipper and
 * remote-control overlays, but only when the session has multiscreen. It also builds the details
 * handler for the main details frame and installs a tablet player manager and player listener.
 * onResume rebuilds the device list from the local screen plus the discoverable devices. Back,
 * menu visibility changes, option selection and going full screen all close the two overlay
 * holders. Flipper rows carry their target device in the view tag, and remote keys go to the
 * companion device only when it is not this screen.
 */
package com.vallenex.android.itvfusion.devices.tablets;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.vallenex.android.ItvSession;
import com.vallenex.android.analytics.AnalyticsManager;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.constants.ItvScreenRemoteKey;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.interfaces.PlayableCopy;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.App;
import com.vallenex.android.itvfusion.devices.shared.SharedMain;
import com.vallenex.android.itvfusion.devices.shared.constants.ItvFragmentType;
import com.vallenex.android.itvfusion.devices.shared.fragments.SharedFragment;
import com.vallenex.android.itvfusion.devices.shared.handlers.DetailsHandler;
import com.vallenex.android.itvfusion.devices.shared.interfaces.AnalyticsEventListenerImpl;
import com.vallenex.android.itvfusion.devices.shared.players.MinervaPlayer;
import com.vallenex.android.itvfusion.devices.shared.players.PlayerManager;
import com.vallenex.android.itvfusion.devices.shared.throwables.FragmentDetachedException;
import com.vallenex.android.itvfusion.devices.shared.utils.AppUtils;
import com.vallenex.android.itvfusion.devices.shared.views.MseFlipper;
import com.vallenex.android.itvfusion.devices.shared.views.RemoteControlLayout;
import com.vallenex.android.itvfusion.devices.tablets.adapters.ItvScreenAdapter;
import com.vallenex.android.itvfusion.devices.tablets.fragments.AboutDialogFragment;
import com.vallenex.android.itvfusion.devices.tablets.fragments.MXDetailsInfoFragment;
import com.vallenex.android.itvfusion.devices.tablets.views.OverlayHolder;
import com.vallenex.android.multiscreen.ItvScreenDevice;
import com.vallenex.android.multiscreen.StbManager;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends SharedMain {

    private final static String TAG = "MainActivity";
	private OverlayHolder mseHolder;
	private ItvScreenAdapter mseAdapter;
    private MseFlipper mseFlipper;
    private OverlayHolder rcHolder;
    private int mRcOuterPadding;
    private ContextThemeWrapper mWrapper;
    private DetailsHandler detailsHandler;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // When the superclass sets emergencyRelease, setup stops here and every field stays null;
        // onBackPressed checks the holders for null for this reason.
        if ( emergencyRelease )
            return;

		mLastRequestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

		ItvSession itvSession = ItvSession.getInstance();
		final SessionDataManager sessionDataManager = itvSession.getSessionData();

		setAnalyticsEventListener(new AnalyticsEventListenerImpl(analyticsDataManager));
		// getThemedContext returns this Holo light dialog wrapper, so views built from it take the
		// dialog theme.
		mWrapper = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog);

		playerListener =new TabletPlayerListener();


		// Pad the remote control above the system bars once, then hide it
		View mainOverlayView = findViewById(R.id.main_remote_control);
		if (mainOverlayView != null) {
			ViewTreeObserver vto = mainOverlayView.getViewTreeObserver();
			// The listener runs before the first draw, when the window's insets can be read, and
			// removes itself so the padding is applied once; returning false cancels that draw
			// pass.
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					View mainOverlayView = findViewById(R.id.main_remote_control);
					Rect insets = UIUtils.getSystemUiInsets(MainActivity.this.getWindow());
					mainOverlayView.setPadding(0, 0, 0, insets.bottom);
					mainOverlayView.getViewTreeObserver().removeOnPreDrawListener(this);
					mainOverlayView.setVisibility(View.GONE);
					return false;
				}
			});
		}

        mseFlipper = (MseFlipper) findViewById(R.id.main_mse_flipper);
		mseHolder = (OverlayHolder) findViewById(R.id.mse_overlay_holder);
        RemoteControlLayout remoteControl = (RemoteControlLayout) findViewById(R.id.main_remote_control);
        rcHolder = (OverlayHolder) findViewById(R.id.rc_overlay_holder);

        mRcOuterPadding = getResources().getDimensionPixelSize(R.dimen.rc_outer_padding);
        // The same outer padding goes on all four sides of the remote-control holder.
        rcHolder.setPadding(mRcOuterPadding, mRcOuterPadding, mRcOuterPadding, mRcOuterPadding);

		// Without multiscreen, neither holder is given a view and the remote control gets no key
		// listener, so the flipper has no actions.
		if (sessionDataManager.hasMultiScreen()) {
			mseHolder.hold(R.id.main_mse_flipper);
            mseFlipper.addAction(R.string.mse_action_set_companion, R.id.mse_list_companion, true, mseActionListener);
            mseFlipper.addAction(R.string.mse_action_pull, R.id.mse_list_pull, false, mseActionListener);
            mseFlipper.addAction(R.string.mse_action_push, R.id.mse_list_push, false, mseActionListener);

            rcHolder.hold(R.id.main_remote_control);
            remoteControl.setRCLister(rcListener);
		}

		if ( sessionDataManager.hasAnalytics() ) {
			AnalyticsManager.startWorkerThread();
		}



        // getDisplayedDetails and getDetailsHandler both return through this handler, so it must
        // exist before the superclass asks for displayed details.
        detailsHandler = new DetailsHandler(this, (FrameLayout) findViewById(R.id.main_details), itvSession);

		// Hide the MSE and remote control panels when the options menu visibility changes
		ActionBar actionBar = getSupportActionBar();
		if ( actionBar != null ) {
            actionBar.addOnMenuVisibilityListener(new ActionBar.OnMenuVisibilityListener() {
                @Override
                public void onMenuVisibilityChanged(boolean isVisible) {
                    mseHolder.hide();
                    rcHolder.hide();
                }
            });
        }

		// A landing page exists only when mxRecommendationManager is non-null.
		if ( hasLandingPage() ) {
			expandFragment(false);
		}

		// Called last, after every field used by later callbacks has been assigned.
		initializationComplete();
	}

    @Override
    protected void onStart() {
        // The tablet orientation is applied before super.onStart, so it is already set when the
        // superclass starts.
        AppUtils.setTabletOrientation(getContentResolver(), this);
        super.onStart();
    }

    @Override
	public void onResume() {
		super.onResume();
		ItvLog.d(TAG, "onResume() called");

        // The local screen is always the first row: THIS_SCREEN if known, otherwise a device built
        // by createCurrentDevice. For example, with two discoverable devices the list holds three
        // rows.
        List<ItvScreenDevice> devices = new ArrayList<>();
        if ( THIS_SCREEN != null ) {
            devices.add(THIS_SCREEN);
        }
        else {
            devices.add(createCurrentDevice());
        }

        // An InstantiationException from the multiscreen calls is only logged, and the adapter
        // from the previous resume stays on the flipper.
        try {
            if (sessionDataManager.hasMultiScreen()) {
                ItvScreenDevice[] discoverableDevices = getAvailableDevices();
                if ( discoverableDevices != null ) {
                    devices.addAll(Arrays.asList(discoverableDevices));
                }
                // A new adapter is built on every resume; itvScreenAdded and itvScreenRemoved then
                // keep it in step with discovery.
                mseAdapter = new ItvScreenAdapter(getContext(), R.layout.itv_screen, devices);
                mseFlipper.setListAdapter(mseAdapter);

                StbManager.getInstance().setPlayerCommunicator(playerManager);
                if ( discoverableDevices != null ) {
                    // The known devices are reported through mseDevicesUpdated only after the
                    // player communicator is set.
                    mseDevicesUpdated(discoverableDevices);
                }

            }
        }
        catch (InstantiationException e) {
            ItvLog.d(TAG, e.toString());
        }
	}

	/**
	 * Refreshes the adapter of main_itvscreen_list by posting to the UI thread, so callers on any
	 * thread can use it; nothing happens when the list has no adapter.
	 */
	public void setItvScreenDevice() {
		final ListView list = (ListView) findViewById(R.id.main_itvscreen_list);
		final ArrayAdapter adapter = (ArrayAdapter)list.getAdapter();
		if (adapter != null) {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Opens MXDetailsInfoFragment for the object, expanded and titled with the details string. For
	 * a restricted object the same action goes to showUnlockDialog instead of running at once.
	 */
	public void previewDetails(final CommonInfo itvObject, @Nullable final View sharedViewFromOldFragment) {
		Runnable action = new Runnable() {
			@Override
			public void run() {
				SharedFragment fragment = SharedFragment.newInstance(MXDetailsInfoFragment.class, itvObject, sharedViewFromOldFragment);
				fragment.setActionBarTitle(MainActivity.this.getString(R.string.details));
				expandFragment(true);
				presentFragment(fragment, null);
			}
		};

        if ( itvObject.isRestricted() ) {
            showUnlockDialog(action);
        }
        else {
            action.run();
        }
	}

    @Override
    protected PlayerManager getPlayerManager() {
        return playerManager;
    }

    @Override
	public Context getThemedContext() {
		return mWrapper;
	}

    /**
     * Back closes one layer per press. If the flipper shows actions it returns to the list;
     * otherwise an open MSE panel is hidden; then an open remote control is hidden; only when both
     * are hidden does default back run.
     */
    @Override
    public void onBackPressed() {
        if ( mseHolder == null || rcHolder == null ) {
            super.onBackPressed();
            return;
        }
        if( !mseHolder.isHidden() ) {
            if ( mseFlipper.isShowingActions() ) {
                mseFlipper.showList(currentPlayable);
            }
            else {
                mseHolder.hide();
            }
        }
        else {
            if ( !rcHolder.isHidden() ) {
                rcHolder.hide();
            }
            else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected CommonInfo getDisplayedDetails() {
        return detailsHandler.getDisplayedDetails();
    }

    /**
     * Both overlays close before the item is handled by the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        mseHolder.hide();
        rcHolder.hide();
        return super.onOptionsItemSelected(item);
    }

	@Override
	public void presentAboutFragment() {
		AboutDialogFragment.newInstance(getAboutFragmentPair()).show(getFragmentManager(), ItvFragmentType.ABOUT.name());
	}

	@Override
	public void showDetails(@NonNull CommonInfo itvObject, @Nullable View imageView) {
        previewDetails(itvObject, imageView);
	}
	
	@Override
	public void setCompanionDevice(ItvScreenDevice companionDevice) {
		super.setCompanionDevice(companionDevice);
		if ( mseFlipper != null ) {
			mseFlipper.update();
		}
	}

    @Override
    public void onSystemRotationPropertyChanged() {
        AppUtils.setTabletOrientation(getContentResolver(), this);
    }

    @Override
    protected DetailsHandler getDetailsHandler() {
        return detailsHandler;
    }

    private boolean hasLandingPage() {
		return mxRecommendationManager != null;
	}

	/**
	 * Adds screen layout changes around the base player manager: full screen hides the details
	 * frame (INVISIBLE keeps its space) and both overlays. Restoring size shows the details and
	 * device list again.
	 */
	private final PlayerManager playerManager = new AbsPlayerManager() {

		@Override
		public void goFullScreen () throws InstantiationException{
            super.goFullScreen();
			findViewById(R.id.main_details).setVisibility(View.INVISIBLE);
			mseHolder.hide();
            rcHolder.hide();
		}

		@Override
		public void restoreSize () {
            super.restoreSize();
            // The lock check runs after the base restore and before the details are shown again.
            checkIfShouldLockAndProceed();
			findViewById(R.id.main_details).setVisibility(View.VISIBLE);
			findViewById(R.id.main_itvscreen_list).setVisibility(View.VISIBLE);
		}


		@Override
		public void pushContent(ItvScreenDevice device, int playType, String id,
			int position, String endPoint) {
			super.pushContent(device, playType, id, position, endPoint);
            // After a push, the device list is refreshed so the rows show the new state.
            setItvScreenDevice();
		}
	};
	
	/**
	 * Toggles the MSE panel; opening it first resets the flipper to the device list for the
	 * current playable.
	 */
	public void showMseFlipper() {
		if (mseHolder.isHidden()) {
			mseFlipper.showList(currentPlayable);
			mseHolder.show();
		}
        else {
            mseHolder.hide();
        }
	}

    @Override
    public void showMse() {
        showMseFlipper();
    }

    /**
     * Each of these two methods does nothing when the holder is absent, and changes the holder
     * only when it is in the opposite state.
     */
    public void showRemoteController() {
        if ( rcHolder != null ) {
            if ( rcHolder.isHidden() ) {
                rcHolder.show();
            }
        }
    }

    public void hideRemoteController() {
        if ( rcHolder != null ) {
            if ( rcHolder.isShown() ) {
                rcHolder.hide();
            }
        }
    }

    @Override
	public void itvScreenAdded(ItvScreenDevice itvScreenDevice) {
		// The adapter is updated before the superclass handles the change.
		mseAdapter.add(itvScreenDevice);
		super.itvScreenAdded(itvScreenDevice);
	}

	@Override
	public void itvScreenRemoved(ItvScreenDevice itvScreenDevice) {
		mseAdapter.remove(itvScreenDevice);
		super.itvScreenRemoved(itvScreenDevice);
	}

	private Context getContext() {
		return this;
	}

    /**
     * Maps the pressed key through the application's mapper. It sends the key only when a
     * companion device is set, is not this screen, and the key has a mapping. A missing device
     * shows the unavailable notice; an instantiation failure is only logged.
     */
    private final RemoteControlLayout.RCListener rcListener = new RemoteControlLayout.RCListener() {

        @Override
        public void onRCKeyPressed(RemoteControlLayout.RCListener.Keys key) {

            ItvScreenRemoteKey remoteKey = ((App)getApplication()).remoteControlKeysMapper.getRemoteKey(key);

            if (companionDevice != null) {
                if ( companionDevice != THIS_SCREEN ) {
                    if ( remoteKey != null ) {
                        try {
                            StbManager.getInstance().sendKeyCommand(companionDevice, remoteKey);
                        }
                        catch (StbManager.DeviceNotFoundException e) {
                            showCompanionDeviceUnavailable();
                        }
                        catch (InstantiationException e) {
                            ItvLog.d(TAG, e.toString());
                        }
                    }
                }
            }
        }
    };

    /**
     * The view id picks the action and the view tag holds the target device. Push sends the
     * locally playing content at its current position. Pull sends a request and hands its sequence
     * number to playbackHandler. Companion sets the tagged device. Any click, even a failed one,
     * closes the panel.
     */
    private final View.OnClickListener mseActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            ItvScreenDevice device = (ItvScreenDevice)v.getTag();

            if ( id == R.id.mse_list_push ) {
                if ( device != null ) {

                    try {
                        // With nothing playing, pullContent gives null and no push is sent.
                        Playable playingInfo = playerManager.pullContent();
                        if ( playingInfo != null ) {
                            StbManager.getInstance().sendPushCommand(device, playingInfo, playingInfo.getPosition());
                        }
                    }
                    catch (InstantiationException e) {
                        ItvLog.d(TAG, e.toString());
                    }
                    catch (StbManager.DeviceNotFoundException e) {
                        ItvLog.d(TAG, e.getDevice() + " not found");
                    }
                }
            }
            else if ( id == R.id.mse_list_pull ) {
                if ( device != null ) {
                    try {
                        int seq = StbManager.getInstance().sendPullCommand(device);
                        // message 7: pull request with its sequence number
                        playbackHandler.sendMessage(playbackHandler.obtainMessage(7, seq, 0));
                    }
                    catch (StbManager.DeviceNotFoundException e) {
                        ItvLog.d(TAG, e.getDevice() + " not found");
                    }
                    catch (InstantiationException e) {
                        ItvLog.d(TAG, e.toString());
                    }
                }
            }
            else if ( id == R.id.mse_list_companion ) {
                setCompanionDevice(device);
            }
            mseHolder.hide();
        }
    };



    /**
     * On stop with content: keepWindow refreshes the details, otherwise the details are cleared,
     * and currentPlayable is reset. When playback did not reach its end, the size is restored, and
     * without keepWindow the fragment expands. Example: stopping midway with keepWindow false
     * clears the details, restores the size and calls expandFragment(true).
     */
    class TabletPlayerListener extends AbsPlayerListener {
        @Override
        public void onStop(PlayableCopy playingInfo, CommonInfo detailsInfo, MinervaPlayer.PlayMode mode, boolean keepWindow,
                           boolean playbackEnded, boolean byBackKey, int code) {
            super.onStop(playingInfo, detailsInfo, mode, keepWindow, playbackEnded, byBackKey, code);

            if ( playingInfo != null ) {
                if ( keepWindow ) {
                    detailsHandler.refreshDetails();
                }
                else {
                    detailsHandler.displayDetails(null);
                }
                currentPlayable = null;
                if ( !playbackEnded ) {
                    playerManager.restoreSize();
                    if ( !keepWindow ) {
                        expandFragment(true);
                    }
                }
            }
        }

        @Override
        public void onStartPlayback(PlayableCopy playingInfo, MinervaPlayer.PlayMode playMode) {
            // A null playable skips both the base handling and the fragment notice.
            if ( playingInfo != null ) {
                super.onStartPlayback(playingInfo, playMode);
                try {
                    notifyFragmentForPlayable();
                } catch (FragmentDetachedException e) {
                    ItvLog.d(TAG, e.toString());
                }
            }
        }
    }
}
