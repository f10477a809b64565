/*
 * Turns notification button broadcasts and media button events into playback commands on the Cast
 * media session. Each onReceive builds a new MediaControllerCompat from the MediaRouter session
 * token and stores it in the field that togglePlayback reads, so the controller has to exist
 * before any action is dispatched. Toggle broadcasts and play/pause key-down events pause or
 * resume, depending on the current playback state. The stop broadcast unselects the route and
 * stops VideoCastNotificationService.
 */
package com.vallenex.android.itvfusion.devices.shared.cast.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.media.MediaRouter;
import android.view.KeyEvent;

import com.vallenex.android.utils.ItvLog;

/**
 * A broadcast receiver that consumes intents from the {@link VideoCastNotificationService} that
 * were invoked from the user interacting with the play/pause and stop/disconnect actions. It will
 * also consume media button key events.
 * <p/>
 * Playback is controlled through a MediaControllerCompat bound to the media router's session.
 */
public class VideoIntentReceiver extends BroadcastReceiver {
    private static final String TAG = "VideoIntentReceiver";
    private MediaControllerCompat mediaControllerCompat;

    @Override
    public void onReceive(final Context context, Intent intent) {
        final String action = intent.getAction();
        // Broadcasts without an action are ignored before any controller is created.
        if (action == null) {
            return;
        }
        try {
            MediaRouter router = MediaRouter.getInstance(context);

            // Building the controller can throw RemoteException, which the catch below logs, and
            // no action runs then.
            mediaControllerCompat = new MediaControllerCompat(context, router.<android.support.v4.media.session.MediaSessionCompat.Token>getMediaSessionToken());

            switch (action) {
                case VideoCastNotificationService.ACTION_REWIND:
                    break;
                case VideoCastNotificationService.ACTION_FORWARD:
                    break;
                case VideoCastNotificationService.ACTION_TOGGLE_PLAYBACK:
                    togglePlayback();
                    break;

                case VideoCastNotificationService.ACTION_STOP:
                    ItvLog.d(TAG, "Calling stopApplication from intent");
                    // Unselects the route first, then stops the notification service, whose
                    // onDestroy removes the notification.
                    router.unselect(2);
                    context.stopService(new Intent(context, VideoCastNotificationService.class));
                    break;
                case Intent.ACTION_MEDIA_BUTTON:
                    // Only the key-down of PLAY_PAUSE toggles, so one press with its down and up
                    // events toggles once.
                    if (!intent.hasExtra(Intent.EXTRA_KEY_EVENT) || intent.getExtras() == null) {
                        return;
                    }
                    KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
                    if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
                        return;
                    }
                    if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                        togglePlayback();
                    }

                    break;
            }
        } catch (RemoteException e) {
            ItvLog.e(TAG, "onReceive() Failed to toggle playback");
        }
    }

    private void togglePlayback() {
        // Any state other than STATE_PLAYING, such as paused or buffering, leads to play.
        boolean isPlaying = mediaControllerCompat.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING;

        if (isPlaying) {
            mediaControllerCompat.getTransportControls().pause();
        } else {
            mediaControllerCompat.getTransportControls().play();
        }
    }
}
