/*
 * The layout is a single TextView, so getRoot is the binding's only handle. inflate builds the
 * view and bind wraps it; bind also serves views inflated elsewhere.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import ar.com.midarix.attv.android.myminerva.R;

/** Typed handle for R.layout.layout_cancel_pending_alert (an active landing's pending cancellation notice). */
public final class LayoutCancelPendingAlertBinding implements ViewBinding {
    @NonNull private final TextView rootView;

    private LayoutCancelPendingAlertBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCancelPendingAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_cancel_pending_alert, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LayoutCancelPendingAlertBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the view is not a TextView; no id lookup is needed.
        return new LayoutCancelPendingAlertBinding((TextView) rootView);
    }
}
