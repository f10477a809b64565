package com.vallenex.android.itvfusion.devices.shared.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenex.android.itvfusion.devices.shared.players.voplayer.HlsMediaController;
import com.vallenex.android.itvfusion.devices.shared.players.voplayer.HlsPlayer;
import com.vallenex.android.multiscreen.ItvScreenDevice;

import java.util.List;

/**
 * The multiscreen bar over the full-screen player: the devices the playing content can go to, and
 * an exit button. It reports each show and hide to its visibility listener.
 */
public class MseScroller extends LinearLayout {

    private HlsPlayer player;
    private View.OnClickListener exitListener;
    private HlsMediaController.OnVisibilityChangeListener visibilityListener;

    public MseScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setVisibility(GONE);
    }

    public void setPlayer(HlsPlayer player) {
        this.player = player;
    }

    public void setExitButtonOnClickListener(View.OnClickListener listener) {
        exitListener = listener;
    }

    public void setOnVisibilityChangeListener(HlsMediaController.OnVisibilityChangeListener listener) {
        visibilityListener = listener;
    }

    /** Shows the bar with one entry per device; does nothing while the bar is disabled. */
    public void show(List<ItvScreenDevice> devices) {
        if (!isEnabled()) return;
        removeAllViews();
        for (ItvScreenDevice device : devices) {
            TextView name = new TextView(getContext());
            name.setText(device.getName());
            addView(name);
        }
        Button exit = new Button(getContext());
        exit.setText(android.R.string.cancel);
        exit.setOnClickListener(exitListener);
        addView(exit);
        setVisibility(VISIBLE);
        if (visibilityListener != null) visibilityListener.onVisibilityChange(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        if (visibilityListener != null) visibilityListener.onVisibilityChange(GONE);
    }
}
