/*
 * Abstract data-binding base for the new pack landing layout. It declares public final references
 * to the layout's views and a nested binding for the included promotion alert, all supplied by a
 * subclass through the protected constructor. The static methods inflate or bind through
 * ViewDataBinding and DataBindingUtil with the default component, and the data-binding runtime
 * maps the layout id to a concrete implementation such as FragmentNewPackLandingBindingImpl. This
 * class does no lookups or binding work itself.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/** Binding for R.layout.fragment_new_pack_landing (NewPackLandingFragment). */
public abstract class FragmentNewPackLandingBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final TextView toolbarTitle;
    @NonNull public final FrameLayout shimmerContainer;
    @NonNull public final ScrollView landingScrollView;
    @NonNull public final FrameLayout dataContainer;
    @NonNull public final ImageView imageViewHero;
    @NonNull public final LinearLayout viewMainCard;
    @NonNull public final ImageView imageViewPackLandingBanner;
    @NonNull public final ImageView imageViewPackLandingLogo;
    @NonNull public final TextView textViewPackLandingSubtitle;
    /**
     * A binding object for the included layout, not a view; the alert's children are reached
     * through it.
     */
    @NonNull public final LayoutPromotionAlertBinding promotionAlert;
    @NonNull public final FrameLayout details;
    @NonNull public final TextView offersTitle;
    @NonNull public final FrameLayout packOfferLayout;
    @NonNull public final TextView landingStripesTitle;
    @NonNull public final RecyclerView recyclerviewLandingStripes;
    @NonNull public final LinearLayout linearLayoutContainerLegalSubscribe;
    @NonNull public final TextView termsConditionsText;
    @NonNull public final LinearLayout contraintlayoutDisneyFooter;
    @NonNull public final TextView textViewPackLandingCopyright;
    @NonNull public final TextView textViewPackLandingDisneyHelp;

    /**
     * Arguments are positional and must follow this order. Several share a type (ImageView,
     * TextView, FrameLayout, LinearLayout), so a swapped pair would still compile but would store
     * the wrong view in each field.
     */
    protected FragmentNewPackLandingBinding(Object _bindingComponent, View _root, int _localFieldCount, Toolbar toolbar, TextView toolbarTitle, FrameLayout shimmerContainer, ScrollView landingScrollView, FrameLayout dataContainer, ImageView imageViewHero, LinearLayout viewMainCard, ImageView imageViewPackLandingBanner, ImageView imageViewPackLandingLogo, TextView textViewPackLandingSubtitle, LayoutPromotionAlertBinding promotionAlert, FrameLayout details, TextView offersTitle, FrameLayout packOfferLayout, TextView landingStripesTitle, RecyclerView recyclerviewLandingStripes, LinearLayout linearLayoutContainerLegalSubscribe, TextView termsConditionsText, LinearLayout contraintlayoutDisneyFooter, TextView textViewPackLandingCopyright, TextView textViewPackLandingDisneyHelp) {
        // _localFieldCount is the number of observable fields the superclass tracks for change
        // callbacks; the implementation passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        this.shimmerContainer = shimmerContainer;
        this.landingScrollView = landingScrollView;
        this.dataContainer = dataContainer;
        this.imageViewHero = imageViewHero;
        this.viewMainCard = viewMainCard;
        this.imageViewPackLandingBanner = imageViewPackLandingBanner;
        this.imageViewPackLandingLogo = imageViewPackLandingLogo;
        this.textViewPackLandingSubtitle = textViewPackLandingSubtitle;
        this.promotionAlert = promotionAlert;
        this.details = details;
        this.offersTitle = offersTitle;
        this.packOfferLayout = packOfferLayout;
        this.landingStripesTitle = landingStripesTitle;
        this.recyclerviewLandingStripes = recyclerviewLandingStripes;
        this.linearLayoutContainerLegalSubscribe = linearLayoutContainerLegalSubscribe;
        this.termsConditionsText = termsConditionsText;
        this.contraintlayoutDisneyFooter = contraintlayoutDisneyFooter;
        this.textViewPackLandingCopyright = textViewPackLandingCopyright;
        this.textViewPackLandingDisneyHelp = textViewPackLandingDisneyHelp;
    }

    @NonNull
    public static FragmentNewPackLandingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // inflateInternal inflates the layout under root, adds it only when attachToRoot is true,
        // and returns the binding the runtime created for it, typed by the explicit type argument.
        return ViewDataBinding.<FragmentNewPackLandingBinding>inflateInternal(inflater, R.layout.fragment_new_pack_landing, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentNewPackLandingBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a parent, so the container
        // it is later added to must supply them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNewPackLandingBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout, using the default component; the
        // returned ViewDataBinding is cast to this type.
        return (FragmentNewPackLandingBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_new_pack_landing);
    }
}
