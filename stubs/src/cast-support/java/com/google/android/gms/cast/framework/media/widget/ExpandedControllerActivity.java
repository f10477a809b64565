// Stand-in for Google Play services' cast framework (play-services-cast-framework), in the form of
// the support library's AppCompatActivity (the served one is an AndroidX activity): the expanded
// controller of the cast session's media. It closes at once when no session is connected. Its views
// (the framework's layout names an AndroidX toolbar and its own seek bar) are made here: the
// background images, the toolbar, the text rows and status text, and the controls (the seek bar,
// which follows the position, and the play/pause button, which reaches the receiver).
package com.google.android.gms.cast.framework.media.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.R;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIController;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;

public class ExpandedControllerActivity extends AppCompatActivity {

    private UIMediaController uiMediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiMediaController = new UIMediaController(this);
        CastSession session = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        // The session is checked only here, so this stub doesn't close when the session ends
        // later; the framework's activity finishes then.
        if (session == null || !session.isConnected()) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // The background image views stay empty in this stub; the framework's activity loads the
        // media's artwork into them.
        root.addView(view(new ImageView(this), R.id.background_image_view));
        root.addView(view(new ImageView(this), R.id.blurred_background_image_view));
        LinearLayout column = view(new LinearLayout(this), View.NO_ID);
        column.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = view(new Toolbar(this), R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        column.addView(toolbar);
        LinearLayout rows = view(new LinearLayout(this), R.id.text_views);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (int id : new int[] {R.id.textview1, R.id.textview2, R.id.textview3}) rows.addView(text(id));
        column.addView(rows);
        column.addView(text(R.id.status_text));
        LinearLayout controllers = view(new LinearLayout(this), R.id.controllers);
        controllers.setOrientation(LinearLayout.VERTICAL);
        // No change listener is set on the seek bar, so it only shows the position from status
        // updates; dragging it doesn't seek the receiver as the framework's seek bar does.
        final SeekBar seekBar = view(new SeekBar(this), R.id.seek_bar_controls);
        final ImageView playPause = view(new ImageView(this), R.id.button_play_pause_toggle);
        controllers.addView(seekBar);
        controllers.addView(playPause);
        column.addView(controllers);
        root.addView(column);
        setContentView(root);
        if (getSupportActionBar() == null) setSupportActionBar(toolbar);

        playPause.setOnClickListener(v -> {
            RemoteMediaClient client = uiMediaController.getRemoteMediaClient();
            if (client != null && client.isPlaying()) client.pause();
            else if (client != null) client.play();
        });
        uiMediaController.bindViewToUIController(controllers, new UIController() {
            @Override
            public void onMediaStatusUpdated() {
                RemoteMediaClient client = getRemoteMediaClient();
                MediaInfo info = client == null ? null : client.getMediaInfo();
                playPause.setImageResource(client != null && client.isPlaying()
                        ? R.drawable.cast_ic_expanded_controller_pause : R.drawable.cast_ic_expanded_controller_play);
                if (info != null && info.getStreamDuration() > 0) {
                    seekBar.setMax((int) info.getStreamDuration());
                    seekBar.setProgress((int) client.getMediaStatus().getStreamPosition());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (uiMediaController != null) uiMediaController.dispose();
        super.onDestroy();
    }

    public UIMediaController getUIMediaController() {
        return uiMediaController;
    }

    private TextView text(int id) {
        TextView text = view(new TextView(this), id);
        text.setTextColor(Color.WHITE);
        return text;
    }

    private static <V extends View> V view(V view, int id) {
        view.setId(id);
        return view;
    }
}
