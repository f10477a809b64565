/*
 * Wraps an inflated mosaic_view layout in typed handles. There are four Guideline handles,
 * h_start, h_end, w_start and w_end, and one plain view with id mosaic_tap_area. inflate builds
 * the tree, and the private constructor looks each handle up once by id.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import ar.com.midarix.attv.android.myminerva.R;

/** Typed handles for the views of R.layout.mosaic_view (one area of a mosaic). */
public final class MosaicViewBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final Guideline hEnd;
    @NonNull public final Guideline hStart;
    /**
     * It is typed as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull public final View mosaicTapArea;
    @NonNull public final Guideline wEnd;
    @NonNull public final Guideline wStart;

    private MosaicViewBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        // Each lookup searches the root's subtree, and findViewById returns null for an id the
        // layout lacks.
        hEnd = rootView.findViewById(R.id.h_end);
        hStart = rootView.findViewById(R.id.h_start);
        mosaicTapArea = rootView.findViewById(R.id.mosaic_tap_area);
        wEnd = rootView.findViewById(R.id.w_end);
        wStart = rootView.findViewById(R.id.w_start);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MosaicViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. With attachToParent true it must be non-null,
        // and the cast below throws ClassCastException if the layout's root is not a
        // ConstraintLayout.
        View root = inflater.inflate(R.layout.mosaic_view, parent, false);
        if (attachToParent) parent.addView(root);
        return new MosaicViewBinding((ConstraintLayout) root);
    }
}
