/*
 * Declares typed access to the price text, details list and subscribe button of
 * details_offer_layout, plus the static ways to get one. inflate and bind go through the data
 * binding library with its default component. The library creates the generated subclass,
 * DetailsOfferLayoutBindingImpl, which fills these fields through the protected constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import ar.com.midarix.attv.android.myminerva.R;

/** Binding for R.layout.details_offer_layout (the new landing's price and details card). */
public abstract class DetailsOfferLayoutBinding extends ViewDataBinding {
    @NonNull public final TextView txtDetailsPrice;
    @NonNull public final RecyclerView subscriptionDetailsRecycler;
    @NonNull public final Button subscribeBtn;

    protected DetailsOfferLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView txtDetailsPrice, RecyclerView subscriptionDetailsRecycler, Button subscribeBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.txtDetailsPrice = txtDetailsPrice;
        this.subscriptionDetailsRecycler = subscriptionDetailsRecycler;
        this.subscribeBtn = subscribeBtn;
    }

    @NonNull
    public static DetailsOfferLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The new tree is attached to root only when attachToRoot is true; the one-argument
        // overload passes a null root and false.
        return ViewDataBinding.<DetailsOfferLayoutBinding>inflateInternal(inflater, R.layout.details_offer_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailsOfferLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailsOfferLayoutBinding bind(@NonNull View view) {
        // The cast assumes view is the root of a details_offer_layout tree, for which the library
        // builds this binding type.
        return (DetailsOfferLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.details_offer_layout);
    }
}
