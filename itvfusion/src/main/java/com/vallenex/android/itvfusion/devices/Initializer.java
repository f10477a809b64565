/*
 * Launch screen that sizes layouts, applies branding and logs a boot analytics event when created,
 * then on resume either plays an optional intro video or moves straight on. When the video
 * completes or fails, or when none applies, goToLogin starts SharedLogin and finishes this
 * activity. Before starting it, startUi reads the current intent. From an NFC NDEF message it
 * takes a customer ID, URI and position; otherwise it takes a cast media bundle. It forwards these
 * as extras together with the login and message flags.
 */
package com.vallenex.android.itvfusion.devices;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.VideoView;

import com.vallenex.android.ItvSession;
import com.vallenex.android.analytics.AnalyticsEventFactory;
import com.vallenex.android.itvfusion.BuildConfig;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.login.SharedLogin;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.LayoutUtils;

import java.util.EnumMap;

public class Initializer extends Activity {

    private static final String TAG = Initializer.class.getSimpleName();

    private String uri;
    private String position;
    private String customerId;
    private Bundle castMediaInfo;

    /**
     * Extra key that startUi always sets to true on the SharedLogin intent.
     */
    public static final String STARTED_FROM_INITIALIZER = "startedFromInitializer";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning here also skips the layout setup and the boot analytics event below.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Activity was brought to front and not created,
            // Thus finishing this will get us to the last viewed activity
            finish();
            return;
        }

        setContentView(R.layout.initializer_activity);

        boolean isTablet = getResources().getBoolean(R.bool.tablet);
        // LayoutUtils is initialized here because onResume later reads LayoutUtils.isTablet().
        LayoutUtils.initialize(this, getResources().getDisplayMetrics(), isTablet);

        final ItvSession session = ItvSession.getInstance();
        session.getBranding().applyBrandingFromAssets(this);

        // These stay null until processIntent fills them from the intent; startUi forwards any
        // that are still null as null extras.
        uri = null;
        position = null;
        customerId = null;
        castMediaInfo = null;

        try {
            EnumMap<AnalyticsEventFactory.Param, Object> data = new EnumMap<>(AnalyticsEventFactory.Param.class);
            data.put(AnalyticsEventFactory.Param.LOG_LEVEL_ID, Integer.valueOf(3));
            data.put(AnalyticsEventFactory.Param.LOG_VALUE, "Application started");
            data.put(AnalyticsEventFactory.Param.SYSTEM_STATUS_ID, Integer.valueOf(1));
            // A parameter error only logs a warning, so startup continues without the boot event.
            session.getAnalytics().addEvent(AnalyticsEventFactory.createEvent(AnalyticsEventFactory.Event.BOOT, data));
        } catch (AnalyticsEventFactory.WrongParameterException e) {
            ItvLog.w(TAG, e.toString());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Storing the new intent makes startUi, which reads getIntent(), see the latest NFC or
        // cast data rather than the launch intent.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (LayoutUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        final boolean isTablet = LayoutUtils.isTablet();
        // The video name is a raw resource name, and shouldShowVideo is true only when the name
        // for the current device type is non-empty.
        final String videoToPlay = isTablet ? BuildConfig.VIDEO_NAME_TABLET : BuildConfig.VIDEO_NAME_PHONE;
        final boolean shouldShowVideo = isTablet && !TextUtils.isEmpty(BuildConfig.VIDEO_NAME_TABLET)
                || !isTablet && !TextUtils.isEmpty(BuildConfig.VIDEO_NAME_PHONE);

        if (shouldShowVideo) {
            // Builds an android.resource URI from the raw resource ID looked up by name in this
            // package.
            int id = getResources().getIdentifier(videoToPlay, "raw", getPackageName());
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + id);

            VideoView vv = (VideoView) findViewById(R.id.video_view);
            vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    goToLogin();
                }
            });
            // Returning true marks the error as handled, so the completion listener is not also
            // called and login starts once.
            vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    goToLogin();
                    return true;
                }
            });
            vv.setVideoURI(uri);
            vv.requestFocus();
            vv.start();
        } else {
            goToLogin();
        }
    }

    /**
     * Finishing after starting login removes this screen from the back stack.
     */
    private void goToLogin() {
        startUi();
        finish();
    }

    /**
     * Handles two sources. An NDEF_DISCOVERED intent has its first record's payload parsed as a
     * Boolean; when that is true, records 1 to 3 give the customer ID, URI and position. Any other
     * intent that carries a "media" bundle supplies the cast media instead.
     */
    private void processIntent(Intent intent) {
        if(intent.getAction() != null && intent.getAction().equals(NfcAdapter.ACTION_NDEF_DISCOVERED)) {
            try {
                NdefMessage message = (NdefMessage)intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)[0];

                // Boolean.valueOf is true only for the text "true", ignoring case; any other
                // payload clears the three values.
                Boolean nfcEnable = Boolean.valueOf(new String(message.getRecords()[0].getPayload()));

                if (nfcEnable) {
                    customerId = new String(message.getRecords()[1].getPayload());
                    uri = new String(message.getRecords()[2].getPayload());
                    position = new String(message.getRecords()[3].getPayload());
                } else {
                    customerId = null;
                    uri = null;
                    position = null;
                }
            } catch (Exception e) {
                uri = null;
                position = null;
                customerId = null;
            }
        } else if (intent.hasExtra("media")) {
            castMediaInfo = intent.getBundleExtra("media");
        }
    }

    private void startUi() {
        Intent toStart = new Intent(getApplicationContext(), SharedLogin.class);

        ItvLog.d(TAG, getApplicationContext().getFilesDir().getPath());

        Intent intent = getIntent();
        processIntent(intent);

        // Cast media takes precedence: when it is present, the NFC extras are not sent at all.
        if (castMediaInfo != null) {
            toStart.putExtra("media", castMediaInfo);
        } else {
            toStart.putExtra("NFC_CUSTOMER", customerId);
            toStart.putExtra("NFC_URI", uri);
            toStart.putExtra("NFC_POSITION", position);
        }

        // LOGGED_IN is forwarded only when present, so an absent flag stays absent rather than
        // becoming false.
        if (getIntent().hasExtra("LOGGED_IN")) {
            toStart.putExtra("LOGGED_IN", intent.getBooleanExtra("LOGGED_IN", false));
        }
        // MESSAGE_ID is always forwarded, and defaults to 0 when the intent has none.
        toStart.putExtra("MESSAGE_ID", intent.getIntExtra("MESSAGE_ID", 0));
        toStart.putExtra(STARTED_FROM_INITIALIZER, true);
        startActivity(toStart);
    }
}
