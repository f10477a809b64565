/*
 * Shows the full-screen expanded Cast controller and hides or masks its media details according to
 * the parental status held by CastManager. Lifecycle hooks register it with CastManager (as a
 * parental consumer from onStart to onStop, and as the message listener from onResume) and with
 * the RemoteMediaClient (as a callback from onResume to onPause). Media, session and parental
 * events all funnel into update() or updateParental(), which redraw the toolbar title, live label,
 * three text rows, seek bar and lock image. Leaving the screen without finishing forces the
 * parental lock and may mark the device restricted, while finishing starts the tablet or phone
 * main activity. Parental checks for newly received content run on a background thread through
 * CastParentalCheckRunnable.
 */
package com.vallenex.android.itvfusion.devices.shared.cast.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIController;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;
import com.vallenex.android.ItvSession;
import com.vallenex.android.ParentalControlManager;
import com.vallenex.android.constants.ExternalSourceType;
import com.vallenex.android.interfaces.InAppNavigation;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.RotationPropertyChangeListener;
import com.vallenex.android.itvfusion.devices.shared.cast.CastManager;
import com.vallenex.android.itvfusion.devices.shared.cast.interfaces.CastManagerDataListener;
import com.vallenex.android.itvfusion.devices.shared.cast.interfaces.CastManagerMessageListener;
import com.vallenex.android.itvfusion.devices.shared.cast.interfaces.CastManagerParentalUpdateListener;
import com.vallenex.android.itvfusion.devices.shared.runnables.CastParentalCheckRunnable;
import com.vallenex.android.itvfusion.devices.shared.utils.AppUtils;
import com.vallenex.android.itvfusion.devices.shared.utils.MediaMetadataFactory;
import com.vallenex.android.itvfusion.devices.tablets.MainActivity;
import com.vallenex.android.utils.Triple;

public class CastControllerActivity extends ExpandedControllerActivity implements InAppNavigation, CastManagerParentalUpdateListener, RotationPropertyChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and before the isFinishing() early return, so mTablet holds
        // the device class even when the rest of setup is skipped.
        mTablet = getResources().getBoolean(R.bool.tablet);
        super.onCreate(savedInstanceState);

        // The superclass may finish the activity during its own onCreate; the remaining setup is
        // then skipped, and parentalControlManager and castManager stay null.
        if(isFinishing()) return;

        parentalControlManager = ItvSession.getInstance().getParental();
        castManager =CastManager.getInstance();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Opening from a notification with this extra set to true forces the parental lock on
        // before anything is shown; with no parental manager the lock step is skipped.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("lock_when_start_from_notification")) {
            if (parentalControlManager != null) {
                parentalControlManager.lock();
            }
        }

        // Binds the text container to mUIController, so session and media-status changes reported
        // by the UIMediaController also run update().
        bindUpdate(findViewById(R.id.text_views));

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The callback is registered on each resume and removed in onPause, so it fires only while
        // the activity is in the foreground.
        final RemoteMediaClient remoteMediaClient = getUIMediaController().getRemoteMediaClient();
        if (remoteMediaClient != null) {
            remoteMediaClient.registerCallback(mListener);
        }

        // Installs this activity's message listener, so content updates and restricted
        // mini-controller clicks from CastManager reach it.
        castManager.setCastListener(mCastManagerMessageListener);
        updateParental(castManager.getCastParentalStatus());

        // For LOCKED or LOADING, the UIMediaController's post-client listener is cleared; only
        // UNLOCKED leaves it in place.
        if (!castManager.getCastParentalStatus().equals(CastManager.CastParentalStatus.UNLOCKED)) {
            getUIMediaController().setPostRemoteMediaClientListener(null);
        }

        update();
    }

    @Override
    protected void onPause() {
        final RemoteMediaClient remoteMediaClient = getUIMediaController().getRemoteMediaClient();
        if (remoteMediaClient != null) {
            remoteMediaClient.unregisterCallback(mListener);
        }

        // A finishing activity starts the main screen in a new task, choosing the tablet or phone
        // MainActivity from mTablet.
        if (isFinishing()) {
            final Class mainActivityClass = mTablet ? MainActivity.class : com.vallenex.android.itvfusion.devices.phones.MainActivity.class;
            final Intent home = new Intent(this, mainActivityClass);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
        } else {
            // Moving to the background without finishing forces the lock on. If the manager is
            // then locked and CastManager reports the current content as restricted, the device is
            // flagged restricted and LOCKED is reported to CastManager; with a null manager the
            // flag is set to false.
            if (parentalControlManager != null) {
                parentalControlManager.lock();
            }
            final boolean contentParentalRestricted = parentalControlManager != null && parentalControlManager.isLocked() && castManager.isContentParentalRestricted();
            castManager.setDeviceParentalRestricted(contentParentalRestricted);
            if (contentParentalRestricted) {
                castManager.onParentalStatusUpdated(CastManager.CastParentalStatus.LOCKED);
            }
        }

        super.onPause();
    }

    @Override
    protected void onStart() {
        // Receives parental status pushes only while started; onStop removes the registration so a
        // stopped activity gets no UI updates.
        castManager.addParentalConsumers(this);
        // Orientation is reapplied on every start and again from onSystemRotationPropertyChanged.
        AppUtils.setOrientation(getContentResolver(), this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        castManager.removeParentalConsumers(this);
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.cast_menu, menu);

        // Attaches the Cast route button to the menu item and gives it a
        // ThemedMediaRouteDialogFactory built with both arguments null.
        final MediaRouteButton mediaRouteButton = (MediaRouteButton) CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item).getActionView();
        mediaRouteButton.setDialogFactory(new ThemedMediaRouteDialogFactory(null, null));

        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys are offered to the CastContext first only when session data reports cast
        // integration; if it doesn't consume the event, normal dispatch runs. The null checks keep
        // CastContext untouched when there is no session data.
        if(ItvSession.getInstance() != null
                && ItvSession.getInstance().getSessionData() != null
                && ItvSession.getInstance().getSessionData().hasCastIntegration()) {
            return CastContext.getSharedInstance(this).onDispatchVolumeKeyEventBeforeJellyBean(event)
                    || super.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }

    }

    @Override
    public void onParentalUpdate(final CastManager.CastParentalStatus status) {
        updateParental(status);
    }

    /**
     * Every status refreshes the title and live label first. LOCKED hides the controls and blurred
     * background and shows the lock icon; LOADING only hides them; UNLOCKED shows them again and
     * resets the scale type without changing the image here.
     */
    private void updateParental(final CastManager.CastParentalStatus status) {
        updateTitle();
        switch (status) {
            case LOCKED:
                serVisibility(View.GONE);
                setImage();
                break;
            case LOADING:
                serVisibility(View.GONE);
                break;
            case UNLOCKED:
                serVisibility(View.VISIBLE);
                final ImageView backgroundImageView = (ImageView) findViewById(R.id.background_image_view);
                backgroundImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
        }
    }

    /**
     * The controller bar and the blurred background are always toggled together.
     */
    private void serVisibility(int visibility) {
        findViewById(R.id.controllers).setVisibility(visibility);
        findViewById(R.id.blurred_background_image_view).setVisibility(visibility);
    }

    private void updateTitle() {
        updateTitle(getCastTitle());
        updateStatusText();
    }

    /**
     * The live label shows only when the current media's stream type is live; otherwise INVISIBLE
     * keeps its layout space. A layout without the view is ignored.
     */
    private void updateStatusText() {
        final TextView statusTextView = (TextView) findViewById(R.id.status_text);
        final MediaInfo info = getMediaInfo();
        if (statusTextView != null) {
            if (info != null && info.getStreamType() == MediaInfo.STREAM_TYPE_LIVE) {
                statusTextView.setText(R.string.ccl_live);
                statusTextView.setVisibility(View.VISIBLE);
            } else {
                statusTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void updateTitle(final String title) {
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(title);
    }

    /**
     * Returns cast_casting_to_device formatted with the device's friendly name. With no session,
     * no device or an empty name it returns an empty string, which clears the toolbar title.
     */
    private String getCastTitle() {
        final CastSession session = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        if (session != null) {
            final CastDevice device = session.getCastDevice();
            if (device != null) {
                String deviceName = device.getFriendlyName();
                if (!TextUtils.isEmpty(deviceName)) {
                    return getResources().getString(R.string.cast_casting_to_device, deviceName);
                }
            }
        }
        return "";
    }

    /**
     * Null when there is no RemoteMediaClient or it has no media loaded; callers skip their work
     * then.
     */
    private MediaInfo getMediaInfo() {
        return getUIMediaController().getRemoteMediaClient() != null ? getUIMediaController().getRemoteMediaClient().getMediaInfo() : null;
    }

    /**
     * Shows the lock drawable as the background image.
     */
    private void setImage() {
        final ImageView backgroundImageView = (ImageView) findViewById(R.id.background_image_view);
        backgroundImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        backgroundImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_locked));
    }


    // UI Bindings.

    private final UIController mUIController = new UIController() {
        @Override
        public void onSessionConnected(final com.google.android.gms.cast.framework.CastSession castSession) {
            super.onSessionConnected(castSession);
            update();
        }

        @Override
        public void onMediaStatusUpdated() {
            super.onMediaStatusUpdated();
            update();
        }

        @Override
        public void onSendingRemoteMediaRequest() {
            super.onSendingRemoteMediaRequest();
            update();
            // Set after update(), which itself calls updateTitle(), so the loading text stays
            // until the next status or metadata event replaces it.
            updateTitle(getString(R.string.cast_expanded_controller_loading));
        }
    };

    private void bindUpdate(final View view) {
        getUIMediaController().bindViewToUIController(view, mUIController);
    }

    @Override
    public void onSystemRotationPropertyChanged() {
         AppUtils.setOrientation(getContentResolver(), this);
    }
    // Media Updates.

    private final RemoteMediaClient.Callback mListener = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() {
            update();
        }

        // A metadata change only needs the toolbar title and live label redrawn.
        @Override
        public void onMetadataUpdated() {
            updateTitle();
        }

        // Queue, preload and ad-break events need no redraw here.
        @Override
        public void onQueueStatusUpdated() {}

        @Override
        public void onPreloadStatusUpdated() {}

        @Override
        public void onSendingRemoteMediaRequest() {
           update();
        }

        @Override
        public void onAdBreakStatusUpdated() { }
    };


    /**
     * Missing view ids are skipped, so a layout lacking one of the three rows still works.
     */
    private void update(@IdRes final int id, final String title) {
        final TextView textView = (TextView) findViewById(id);
        if (textView != null) {
            textView.setText(title);
        }
    }

    /**
     * Does nothing until media is loaded; otherwise it redraws the seek bar visibility, the three
     * text rows and the title.
     */
    private void update() {
        final MediaInfo info = getMediaInfo();
        if (info != null) {
            // Update the labels.
            final MediaMetadata metadata = info.getMetadata();
            // Enriches the metadata with CastManager's common info before the labels are read from
            // it.
            MediaMetadataFactory.enrich(metadata, CastManager.getInstance().getCommonInfo());

            final View seekbarLayout = findViewById(R.id.seek_bar_controls);
            if (seekbarLayout != null) {
                // A duration of zero or less, such as an unknown duration of -1, hides the seek
                // bar; a positive duration shows it.
                final long totalLength = info.getStreamDuration();
                final int visibilty = totalLength <= 0 ? View.GONE : View.VISIBLE;
                seekbarLayout.setVisibility(visibilty);
            }

            Triple<String, String, String> data;
            // While LOCKED the rows become the restricted string and two empty strings, so nothing
            // from the content's metadata is shown.
            if (castManager.getCastParentalStatus() == CastManager.CastParentalStatus.LOCKED) {
                data = Triple.of(getResources().getString(R.string.restricted), "", "");
            } else {
                data = MediaMetadataFactory.asTriple(this, info.getMetadata());
            }

            update(R.id.textview1, data.first);
            update(R.id.textview2, data.second);
            update(R.id.textview3, data.third);
            updateTitle();

        }
    }
    final CastManagerMessageListener mCastManagerMessageListener = new CastManagerMessageListener() {
        @Override
        public void onUpdateReceived(String cid, ExternalSourceType sourceType, CastManagerDataListener dataListener) {
            // Each received content id is checked on a new thread, which gets the source type, the
            // content id, the data listener and the cast session current at call time.
            new Thread(new CastParentalCheckRunnable(
                    CastControllerActivity.this,
                    sourceType,
                    cid,
                    dataListener,
                    CastContext.getSharedInstance(CastControllerActivity.this).getSessionManager().getCurrentCastSession()
            )).start();
        }

        @Override
        public void onRestrictedMiniControllerClicked() {
            //when the restricted (padlock) mini controller is clicked, the expanded controller activity must finish.
            CastControllerActivity.this.finish();
        }

        @Override
        public void onCastActivityRestart(PendingIntent castRestartPendingIntent) {

        }
    };

    /**
     * Read from R.bool.tablet; chooses which MainActivity onPause starts.
     */
    boolean mTablet;
    /**
     * May be null; each use in this class checks for that first.
     */
    protected ParentalControlManager parentalControlManager;
    /**
     * The CastManager singleton, set in onCreate; the lifecycle methods use it without a null
     * check.
     */
    private CastManager castManager;
}
