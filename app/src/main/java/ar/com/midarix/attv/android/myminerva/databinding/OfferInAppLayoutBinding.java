/*
 * Declares two text views of an offer_in_app_layout as a data binding: txtViewSubscribeTo and
 * txtViewSubscribeToDescription. The inflate overloads and bind go through the data binding
 * runtime with the default component. The runtime creates the concrete subclass, which passes both
 * views to the protected constructor, where they are stored once.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import ar.com.midarix.attv.android.myminerva.R;

/** Binding for R.layout.offer_in_app_layout (a landing's offer card). */
public abstract class OfferInAppLayoutBinding extends ViewDataBinding {
    @NonNull public final TextView txtViewSubscribeTo;
    @NonNull public final TextView txtViewSubscribeToDescription;

    /**
     * Subclasses pass txtViewSubscribeTo first, then its description.
     */
    protected OfferInAppLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView txtViewSubscribeTo, TextView txtViewSubscribeToDescription) {
        super(_bindingComponent, _root, _localFieldCount);
        this.txtViewSubscribeTo = txtViewSubscribeTo;
        this.txtViewSubscribeToDescription = txtViewSubscribeToDescription;
    }

    @NonNull
    public static OfferInAppLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // inflateInternal inflates the layout and returns the runtime's binding for it, with
        // attachToRoot passed through.
        return ViewDataBinding.<OfferInAppLayoutBinding>inflateInternal(inflater, R.layout.offer_in_app_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static OfferInAppLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller places the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OfferInAppLayoutBinding bind(@NonNull View view) {
        // The view must be the root of an offer_in_app_layout, or the cast throws
        // ClassCastException.
        return (OfferInAppLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.offer_in_app_layout);
    }
}
