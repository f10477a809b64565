package com.vallenex.android.itvfusion.devices.shared.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vallenex.android.itvfusion.devices.shared.interfaces.SizeChangedListener;

/**
 * Root layout of the main activity's fragments. It reports its size changes, so the activity can
 * lay the fragment out again around the player.
 */
public class FragmentLayout extends RelativeLayout {

    private SizeChangedListener mSizeChangedListener;

    public FragmentLayout(Context context) {
        super(context);
    }

    public FragmentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSizeChangedListener(SizeChangedListener listener) {
        mSizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mSizeChangedListener != null) {
            mSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
