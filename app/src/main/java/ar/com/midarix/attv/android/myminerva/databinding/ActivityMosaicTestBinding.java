/*
 * Wraps the mosaic test layout, whose only handled view is its FrameLayout root. inflate builds
 * the tree with attachToParent false, optionally adds it to the parent and casts the root. No ids
 * are looked up, so mosaicsRootView and getRoot return the same view.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ar.com.midarix.attv.android.myminerva.R;

/** Typed handles for the views of R.layout.activity_mosaic_test (the mosaic test screen). */
public final class ActivityMosaicTestBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final FrameLayout mosaicsRootView;

    private ActivityMosaicTestBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        mosaicsRootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMosaicTestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMosaicTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_mosaic_test, parent, false);
        // When attachToParent is true the parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) parent.addView(root);
        // The cast throws ClassCastException if the layout's top view is not a FrameLayout.
        return new ActivityMosaicTestBinding((FrameLayout) root);
    }
}
