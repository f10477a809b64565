package com.vallenex.android.itvfusion.devices.tablets.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A panel laid over the tablet's main screen that holds one of its children (the multiscreen
 * device list, the remote control) and shows or hides it on demand. It starts hidden.
 */
public class OverlayHolder extends FrameLayout {

    private View mHeld;

    public OverlayHolder(Context context) {
        super(context);
    }

    public OverlayHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlayHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Holds the child with the given id; the panel is hidden until show(). */
    public void hold(int viewId) {
        mHeld = findViewById(viewId);
        hide();
    }

    public void show() {
        if (mHeld != null) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(GONE);
            }
            mHeld.setVisibility(VISIBLE);
        }
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isHidden() {
        return getVisibility() != VISIBLE;
    }
}
