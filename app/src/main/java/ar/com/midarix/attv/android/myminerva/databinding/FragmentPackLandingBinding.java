/*
 * Abstract data-binding base for the pack landing layout. It holds public final references to the
 * layout's views, including a terms checkbox and a subscribe button, plus a nested binding for the
 * included promotion alert, all supplied by a subclass through the protected constructor. The
 * static methods inflate or bind with the default component through ViewDataBinding and
 * DataBindingUtil. The runtime supplies the concrete implementation for
 * R.layout.fragment_pack_landing.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import ar.com.midarix.attv.android.myminerva.R;

/** Binding for R.layout.fragment_pack_landing (PackLandingFragment). */
public abstract class FragmentPackLandingBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final FrameLayout shimmerContainer;
    @NonNull public final ScrollView landingScrollView;
    @NonNull public final FrameLayout dataContainer;
    @NonNull public final ImageView imageViewHero;
    /**
     * Typed as plain View, so whatever view type the layout puts at this id can be passed in.
     */
    @NonNull public final View spaceView;
    @NonNull public final ImageView packLogoIv;
    /**
     * A binding for the included layout, not a view; the alert's children are reached through it.
     */
    @NonNull public final LayoutPromotionAlertBinding promotionAlert;
    @NonNull public final LinearLayout packOfferLayout;
    @NonNull public final TextView subscribeDetailTitle;
    @NonNull public final RecyclerView subscriptionDetailsRV;
    @NonNull public final TextView landingStripesTitle;
    @NonNull public final RecyclerView recyclerviewLandingStripes;
    @NonNull public final TextView textViewTitleLegal;
    @NonNull public final LinearLayout termsConditionsGroup;
    @NonNull public final CheckBox checkTermsConditions;
    @NonNull public final TextView termsConditions;
    @NonNull public final TextView textViewLegal;
    @NonNull public final Button subscribeButton;

    /**
     * Parameters are positional. Several share a type (ImageView, RecyclerView, TextView,
     * LinearLayout), so a swapped pair would still compile but would store views in the wrong
     * fields.
     */
    protected FragmentPackLandingBinding(Object _bindingComponent, View _root, int _localFieldCount, Toolbar toolbar, FrameLayout shimmerContainer, ScrollView landingScrollView, FrameLayout dataContainer, ImageView imageViewHero, View spaceView, ImageView packLogoIv, LayoutPromotionAlertBinding promotionAlert, LinearLayout packOfferLayout, TextView subscribeDetailTitle, RecyclerView subscriptionDetailsRV, TextView landingStripesTitle, RecyclerView recyclerviewLandingStripes, TextView textViewTitleLegal, LinearLayout termsConditionsGroup, CheckBox checkTermsConditions, TextView termsConditions, TextView textViewLegal, Button subscribeButton) {
        // The count of observable fields the superclass tracks for change callbacks.
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.shimmerContainer = shimmerContainer;
        this.landingScrollView = landingScrollView;
        this.dataContainer = dataContainer;
        this.imageViewHero = imageViewHero;
        this.spaceView = spaceView;
        this.packLogoIv = packLogoIv;
        this.promotionAlert = promotionAlert;
        this.packOfferLayout = packOfferLayout;
        this.subscribeDetailTitle = subscribeDetailTitle;
        this.subscriptionDetailsRV = subscriptionDetailsRV;
        this.landingStripesTitle = landingStripesTitle;
        this.recyclerviewLandingStripes = recyclerviewLandingStripes;
        this.textViewTitleLegal = textViewTitleLegal;
        this.termsConditionsGroup = termsConditionsGroup;
        this.checkTermsConditions = checkTermsConditions;
        this.termsConditions = termsConditions;
        this.textViewLegal = textViewLegal;
        this.subscribeButton = subscribeButton;
    }

    @NonNull
    public static FragmentPackLandingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates under root, adds the view only when attachToRoot is true, and returns the
        // runtime's binding for this layout.
        return ViewDataBinding.<FragmentPackLandingBinding>inflateInternal(inflater, R.layout.fragment_pack_landing, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPackLandingBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no parent layout params on the root; the caller adds the view itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPackLandingBinding bind(@NonNull View view) {
        // Wraps an already inflated view of this layout with the default component and casts the
        // result.
        return (FragmentPackLandingBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_pack_landing);
    }
}
