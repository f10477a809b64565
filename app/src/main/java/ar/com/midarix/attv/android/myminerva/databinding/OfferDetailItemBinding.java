/*
 * Holds the text and icon views of the offer_detail_item layout as final fields and provides the
 * usual inflate and bind factories. Every factory reaches the base class with
 * R.layout.offer_detail_item, and those without a component argument substitute the default
 * component.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

public abstract class OfferDetailItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView detailText;
    @NonNull
    public final ImageView icon;
    /**
     * Both views come from the subclass and are stored as given, so the fields are set once per
     * inflated item.
     */
    protected OfferDetailItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView detailText, ImageView icon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.detailText = detailText;
        this.icon = icon;
    }
    @NonNull
    public static OfferDetailItemBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent, @NonNull boolean attachToParent) {
        // attachToParent decides whether the inflated item root is added to parent or only takes
        // parent's layout parameters.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static OfferDetailItemBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent, @NonNull boolean attachToParent, @Nullable Object component) {
        return ViewDataBinding.<OfferDetailItemBinding>inflateInternal(inflater, R.layout.offer_detail_item, parent, attachToParent, component);
    }
    @NonNull
    public static OfferDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static OfferDetailItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // The null parent and false flag give back an unattached root.
        return ViewDataBinding.<OfferDetailItemBinding>inflateInternal(inflater, R.layout.offer_detail_item, null, false, component);
    }
    public static OfferDetailItemBinding bind(@NonNull View view) {
        // Wraps an existing view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static OfferDetailItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the base result to this type, so the view must have been inflated from
        // offer_detail_item.
        return (OfferDetailItemBinding)bind(component, view, R.layout.offer_detail_item);
    }
}
