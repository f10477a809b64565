/*
 * Wraps an already inflated epg_error_state root and looks up its one button once, at bind time.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ar.com.midarix.attv.android.myminerva.R;

/** Typed handles for the views of R.layout.epg_error_state (the guide's error state). */
public final class EpgErrorStateBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final Button btnErrorState;

    private EpgErrorStateBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        btnErrorState = rootView.findViewById(R.id.btnErrorState);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EpgErrorStateBinding bind(@NonNull View view) {
        // The view must be the LinearLayout root of that layout; any other view type fails the
        // cast with a ClassCastException.
        return new EpgErrorStateBinding((LinearLayout) view);
    }
}
