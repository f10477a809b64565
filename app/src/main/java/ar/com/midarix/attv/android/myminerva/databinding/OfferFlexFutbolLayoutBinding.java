/*
 * Keeps final references to two containers, a promo icon, and four text views of the
 * offer_flex_futbol_layout layout, including a price text, together with static inflate and bind
 * factories. The two-argument and one-argument shortcuts pass the default binding component to
 * their deprecated counterparts. Those in turn call inflateInternal or the base bind with this
 * layout id, so a subclass only has to supply the views. The set of fields matches
 * OfferFlexLayoutBinding except that this type has txtViewSubscribePrice where the other has a
 * separator view.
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

public abstract class OfferFlexFutbolLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout consLayoutOneStep;
    /**
     * Typed as AppCompatImageView rather than ImageView, so any cast or assignment from it must
     * use that class or a supertype.
     */
    @NonNull
    public final AppCompatImageView iconPromo;
    @NonNull
    public final ConstraintLayout promoContainer;
    @NonNull
    public final TextView txtPackPromotion;
    @NonNull
    public final TextView txtViewSubscribePrice;
    @NonNull
    public final TextView txtViewSubscribeTo;
    @NonNull
    public final TextView txtViewSubscribeToDescription;
    /**
     * The seven views are stored in the order the subclass passes them. Because several share the
     * TextView type, a swapped argument would still compile, so the order has to match the
     * parameter names.
     */
    protected OfferFlexFutbolLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout consLayoutOneStep, AppCompatImageView iconPromo,
        ConstraintLayout promoContainer, TextView txtPackPromotion, TextView txtViewSubscribePrice,
        TextView txtViewSubscribeTo, TextView txtViewSubscribeToDescription) {
        super(_bindingComponent, _root, _localFieldCount);
        this.consLayoutOneStep = consLayoutOneStep;
        this.iconPromo = iconPromo;
        this.promoContainer = promoContainer;
        this.txtPackPromotion = txtPackPromotion;
        this.txtViewSubscribePrice = txtViewSubscribePrice;
        this.txtViewSubscribeTo = txtViewSubscribeTo;
        this.txtViewSubscribeToDescription = txtViewSubscribeToDescription;
    }
    @NonNull
    public static OfferFlexFutbolLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent, @NonNull boolean attachToParent) {
        // Uses the default component. The parent is required, and the attach flag decides whether
        // the root is added to it.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static OfferFlexFutbolLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent, @NonNull boolean attachToParent, @Nullable Object component) {
        return ViewDataBinding.<OfferFlexFutbolLayoutBinding>inflateInternal(inflater, R.layout.offer_flex_futbol_layout, parent, attachToParent, component);
    }
    @NonNull
    public static OfferFlexFutbolLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static OfferFlexFutbolLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates without a parent and without attaching, so the caller places the root and its
        // XML layout parameters are not resolved against a parent.
        return ViewDataBinding.<OfferFlexFutbolLayoutBinding>inflateInternal(inflater, R.layout.offer_flex_futbol_layout, null, false, component);
    }
    public static OfferFlexFutbolLayoutBinding bind(@NonNull View view) {
        // Binds an already inflated view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static OfferFlexFutbolLayoutBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The cast assumes the view's binding belongs to offer_flex_futbol_layout.
        return (OfferFlexFutbolLayoutBinding)bind(component, view, R.layout.offer_flex_futbol_layout);
    }
}
