/*
 * Gives final references to the containers, promo icon, a separator, and three text views of the
 * offer_flex_layout layout, along with factories that inflate it or bind an existing view.
 * Component-less overloads forward the default component, and every path reaches the base class
 * with R.layout.offer_flex_layout. The field set matches OfferFlexFutbolLayoutBinding except for a
 * plain View separator in place of the price text.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

public abstract class OfferFlexLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout consLayoutOneStep;
    @NonNull
    public final AppCompatImageView iconPromo;
    @NonNull
    public final ConstraintLayout promoContainer;
    /**
     * Typed as plain View, so only View methods such as visibility changes are available without a
     * cast.
     */
    @NonNull
    public final View separator;
    @NonNull
    public final TextView txtPackPromotion;
    @NonNull
    public final TextView txtViewSubscribeTo;
    @NonNull
    public final TextView txtViewSubscribeToDescription;
    /**
     * The seven arguments are stored unchanged. Three of them are TextViews, so keeping their
     * order matched to the parameter names is up to the subclass.
     */
    protected OfferFlexLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout consLayoutOneStep, AppCompatImageView iconPromo,
        ConstraintLayout promoContainer, View separator, TextView txtPackPromotion,
        TextView txtViewSubscribeTo, TextView txtViewSubscribeToDescription) {
        super(_bindingComponent, _root, _localFieldCount);
        this.consLayoutOneStep = consLayoutOneStep;
        this.iconPromo = iconPromo;
        this.promoContainer = promoContainer;
        this.separator = separator;
        this.txtPackPromotion = txtPackPromotion;
        this.txtViewSubscribeTo = txtViewSubscribeTo;
        this.txtViewSubscribeToDescription = txtViewSubscribeToDescription;
    }
    @NonNull
    public static OfferFlexLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent, @NonNull boolean attachToParent) {
        // Forwards with the default component. attachToParent true adds the root to parent, and
        // false only uses parent for layout parameters.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static OfferFlexLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent, @NonNull boolean attachToParent, @Nullable Object component) {
        return ViewDataBinding.<OfferFlexLayoutBinding>inflateInternal(inflater, R.layout.offer_flex_layout, parent, attachToParent, component);
    }
    @NonNull
    public static OfferFlexLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static OfferFlexLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null parent and a false flag return a root that is not yet in any hierarchy.
        return ViewDataBinding.<OfferFlexLayoutBinding>inflateInternal(inflater, R.layout.offer_flex_layout, null, false, component);
    }
    public static OfferFlexLayoutBinding bind(@NonNull View view) {
        // Shortcut that binds an existing view with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static OfferFlexLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the base result to this type, which is valid only for views inflated from
        // offer_flex_layout.
        return (OfferFlexLayoutBinding)bind(component, view, R.layout.offer_flex_layout);
    }
}
