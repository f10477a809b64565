/*
 * Inflates filters_dialog without a parent and keeps typed handles to its apply button, filter
 * container and txtCleanFilters text, each looked up once by id.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ar.com.midarix.attv.android.myminerva.R;

/** Typed handles for the views of R.layout.filters_dialog (FiltersActivity). */
public final class FiltersDialogBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    /**
     * These three fields are nullable because findViewById returns null when the inflated layout
     * has no view with that id, so callers must check them.
     */
    @Nullable public final Button btnApplyFilters;
    @Nullable public final LinearLayout llContainerFilters;
    @Nullable public final TextView txtCleanFilters;

    private FiltersDialogBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        btnApplyFilters = rootView.findViewById(R.id.btnApplyFilters);
        llContainerFilters = rootView.findViewById(R.id.llContainerFilters);
        txtCleanFilters = rootView.findViewById(R.id.txtCleanFilters);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FiltersDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's XML layout params are not applied; the cast requires
        // the root to be a LinearLayout.
        return new FiltersDialogBinding((LinearLayout) inflater.inflate(R.layout.filters_dialog, null, false));
    }
}
