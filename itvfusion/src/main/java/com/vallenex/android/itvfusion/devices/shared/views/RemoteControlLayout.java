/*
 * Turns an inflated layout into remote-control keys. After inflation it walks the child tree once
 * and binds a click handler to each view whose tag is a String, mapping that String to a Keys
 * constant. The listener is read at click time, so it may be set after inflation.
 */
package com.vallenex.android.itvfusion.devices.shared.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * On-screen remote control. Each key is a child view whose tag is the name of a
 * {@link RCListener.Keys} constant; a click on it reports that key to the listener.
 */
public class RemoteControlLayout extends LinearLayout {

    public interface RCListener {
        enum Keys {
            RED, GREEN, YELLOW, BLUE, CH_SWITCH, MUTE, REC, STOP, MENU, EPG, EXIT, KEYBOARD,
            DOUBLE_TAP, LONG_PRESS, DOWN, LEFT, RIGHT, UP, CENTER, PG_DOWN, PG_UP, VOLUME_DOWN,
            VOLUME_UP, SCROLL_DOWN, SCROLL_LEFT, SCROLL_RIGHT, SCROLL_UP, PINCH_IN, PINCH_OUT,
            KEY_DELETE, KEY_ENTER, KEY_NINE, KEY_EIGHT, KEY_SEVEN, KEY_SIX, KEY_FIVE, KEY_FOUR,
            KEY_THREE, KEY_TWO, KEY_ONE, KEY_ZERO
        }

        void onRCKeyPressed(Keys key);
    }

    private RCListener mListener;

    public RemoteControlLayout(Context context) {
        super(context);
    }

    public RemoteControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRCLister(RCListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens only here, so children added after inflation get no key handler.
        bindKeys(this);
    }

    private void bindKeys(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            final View child = group.getChildAt(i);
            final Object tag = child.getTag();
            // A String-tagged view group becomes a key itself, and its children are not searched.
            if (tag instanceof String) {
                // valueOf throws IllegalArgumentException for a tag that names no constant, which
                // makes inflation fail.
                final RCListener.Keys key = RCListener.Keys.valueOf((String) tag);
                child.setOnClickListener(v -> {
                    // With no listener set, clicks are dropped.
                    if (mListener != null) {
                        mListener.onRCKeyPressed(key);
                    }
                });
            } else if (child instanceof ViewGroup) {
                bindKeys((ViewGroup) child);
            }
        }
    }
}
