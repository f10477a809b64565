/*
 * Declares the days text, price text and subscribe button of a new_offer_flex_layout as a data
 * binding. Both inflate overloads and bind go through the data binding runtime with the default
 * component. The runtime creates the concrete subclass, which passes the three views to the
 * protected constructor, where they are stored once.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import ar.com.midarix.attv.android.myminerva.R;

/** Binding for R.layout.new_offer_flex_layout (a flex offer on the new landing). */
public abstract class NewOfferFlexLayoutBinding extends ViewDataBinding {
    @NonNull public final TextView txtDays;
    @NonNull public final TextView txtPrice;
    @NonNull public final Button btnSubscribe;

    /**
     * Subclasses must pass the views in this order: days, price, then the button.
     */
    protected NewOfferFlexLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView txtDays, TextView txtPrice, Button btnSubscribe) {
        super(_bindingComponent, _root, _localFieldCount);
        this.txtDays = txtDays;
        this.txtPrice = txtPrice;
        this.btnSubscribe = btnSubscribe;
    }

    @NonNull
    public static NewOfferFlexLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<NewOfferFlexLayoutBinding>inflateInternal(inflater, R.layout.new_offer_flex_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NewOfferFlexLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller places the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewOfferFlexLayoutBinding bind(@NonNull View view) {
        // The view must be the root of a new_offer_flex_layout. The cast throws ClassCastException
        // if the runtime returns a binding of another type.
        return (NewOfferFlexLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.new_offer_flex_layout);
    }
}
