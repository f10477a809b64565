/*
 * Serves as the callback of a GestureDetector on the player. The distance and speed limits are
 * read once from ViewConfiguration and are already scaled to the screen's density. Taps, double
 * taps and long presses go straight to the listener; onFling sorts swipes by direction.
 */
package com.vallenex.android.itvfusion.devices.shared.players;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns the touch events on the player into taps, long presses and flings in the four directions.
 * A fling counts when it travels at least the system's touch slop along its main axis at least at
 * the system's minimum fling speed.
 */
public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final OnPlayerGestureListener mListener;
    private final int mMinDistance;
    private final int mMinVelocity;

    public PlayerGestureListener(OnPlayerGestureListener listener, Context context) {
        mListener = listener;
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinDistance = configuration.getScaledTouchSlop();
        mMinVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true marks the down event as consumed, so the rest of the gesture is delivered
        // and taps and flings can be recognised.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // This fires only after the double-tap timeout passes, so a double tap is never also
        // reported as a single tap.
        mListener.onSingleTap();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mListener.onDoubleTap();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mListener.onLongClick();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The detector can hand over a null start event, so there is no distance to measure and
        // the fling is ignored.
        if (e1 == null || e2 == null) {
            return false;
        }
        final float dx = e2.getX() - e1.getX();
        final float dy = e2.getY() - e1.getY();
        // The larger displacement picks the axis, and a tie counts as vertical. For example, dx =
        // -120 and dy = 40 is a left swipe if 120 reaches the slop and the x speed reaches the
        // minimum.
        if (Math.abs(dx) > Math.abs(dy)) {
            if (Math.abs(dx) < mMinDistance || Math.abs(velocityX) < mMinVelocity) {
                return false;
            }
            if (dx < 0) {
                mListener.onGestureLeft();
            } else {
                mListener.onGestureRight();
            }
        } else {
            if (Math.abs(dy) < mMinDistance || Math.abs(velocityY) < mMinVelocity) {
                return false;
            }
            // Screen y grows downward, so a negative dy is a swipe up.
            if (dy < 0) {
                mListener.onGestureUp();
            } else {
                mListener.onGestureDown();
            }
        }
        return true;
    }
}
