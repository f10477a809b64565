/*
 * Wraps an existing filters button view, exposing its icon and its count text, both found once
 * when bind is called. There is no inflate method, so the view must already exist.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ar.com.midarix.attv.android.myminerva.R;

/** Typed handles for the views of R.layout.btn_filters (the grid's filters button). */
public final class BtnFiltersBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final ImageView idIconFilters;
    @NonNull public final TextView txtFilterNumber;

    /**
     * Both lookups search only under the given root.
     */
    private BtnFiltersBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        idIconFilters = rootView.findViewById(R.id.idIconFilters);
        txtFilterNumber = rootView.findViewById(R.id.txtFilterNumber);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BtnFiltersBinding bind(@NonNull View view) {
        // The view passed in must be the LinearLayout root of btn_filters; any other type throws
        // ClassCastException.
        return new BtnFiltersBinding((LinearLayout) view);
    }
}
