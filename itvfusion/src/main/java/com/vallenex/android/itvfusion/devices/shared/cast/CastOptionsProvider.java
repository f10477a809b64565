package com.vallenex.android.itvfusion.devices.shared.cast;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.cast.notification.VideoCastNotificationService;
import com.vallenex.android.itvfusion.devices.shared.fragments.SettingsFragment;

import java.util.Arrays;
import java.util.List;

/**
 * Cast options of the program (named in the manifest for the cast framework): the receiver
 * application, which the settings may override, and the buttons and forward step of the cast
 * notification, which the program draws itself.
 */
public class CastOptionsProvider implements OptionsProvider {

    private static final int FORWARD_STEP_SECONDS = 30;

    @Override
    public CastOptions getCastOptions(Context context) {
        String appId = PreferenceManager.getDefaultSharedPreferences(context).getString(SettingsFragment.KEY_CAST_APP_ID, null);
        if (TextUtils.isEmpty(appId)) {
            appId = context.getString(R.string.cast_receiver_app_id);
        }
        return new CastOptions.Builder().setReceiverApplicationId(appId).build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }

    /** The notification's buttons, in order. */
    public static List<Integer> getNotificationActions() {
        return Arrays.asList(
                VideoCastNotificationService.NOTIFICATION_ACTION_REWIND,
                VideoCastNotificationService.NOTIFICATION_ACTION_PLAY_PAUSE,
                VideoCastNotificationService.NOTIFICATION_ACTION_FORWARD,
                VideoCastNotificationService.NOTIFICATION_ACTION_DISCONNECT);
    }

    /** Seconds the notification's forward and rewind buttons move. */
    public static int getForwardStep() {
        return FORWARD_STEP_SECONDS;
    }
}
