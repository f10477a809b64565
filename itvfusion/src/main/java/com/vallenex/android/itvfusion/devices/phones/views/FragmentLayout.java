package com.vallenex.android.itvfusion.devices.phones.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Root layout of the phone's list fragments (multiscreen devices, recordings); it reports its size
 * changes like the shared fragment layout.
 */
public class FragmentLayout extends com.vallenex.android.itvfusion.devices.shared.views.FragmentLayout {

    public FragmentLayout(Context context) {
        super(context);
    }

    public FragmentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
