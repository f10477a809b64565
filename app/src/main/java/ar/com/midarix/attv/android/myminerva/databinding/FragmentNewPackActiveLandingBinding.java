/*
 * View binding for the new pack-active landing layout. inflate inflates the layout without
 * attaching it, adds it to the parent only when asked, and passes the root to bind. bind casts the
 * root to FrameLayout, and the private constructor then resolves each child by id once and stores
 * it in a public final field. The cancel-pending and promotion alerts are included layouts, so
 * they are wrapped in their own binding classes rather than stored as views. Nothing is refreshed
 * after construction, and getRoot just returns the FrameLayout given to bind.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import ar.com.midarix.attv.android.myminerva.R;
import ar.com.midarix.attv.android.myminerva.widgets.EmptyStateView;
import ar.com.midarix.attv.android.myminerva.widgets.TicketView;

/** Typed handles for the views of R.layout.fragment_new_pack_active_landing. */
public final class FragmentNewPackActiveLandingBinding implements ViewBinding {
    /**
     * Root passed to bind; it is kept private and exposed only through getRoot.
     */
    @NonNull private final FrameLayout rootView;
    @NonNull public final Toolbar toolbar;
    @NonNull public final LinearLayout gradientColor;
    @NonNull public final ImageView logoSuperHero;
    @NonNull public final ImageView icSuperHeroTitle;
    @NonNull public final ImageView cancelWithAccessIcon;
    @NonNull public final TextView superHeroTitle;
    @NonNull public final TextView superHeroSubtitle;
    @NonNull public final Button exploreBtn;
    @NonNull public final LayoutCancelPendingAlertBinding cancelPendingAlert;
    @NonNull public final LayoutPromotionAlertBinding promotionAlert;
    @NonNull public final TextView paymentTitle;
    @NonNull public final TextView paymentDescription;
    @NonNull public final TicketView ticketView;
    @NonNull public final TextView subscribeDetailTitle;
    @NonNull public final RecyclerView subscriptionDetailsRV;
    @NonNull public final TextView ctaCancellation;
    @NonNull public final EmptyStateView successContainer;
    @NonNull public final EmptyStateView errorContainer;
    @NonNull public final EmptyStateView packStillActiveContainer;
    @NonNull public final TextView toolbarTitle;
    @NonNull public final ImageView superHeroBanner;
    @NonNull public final FrameLayout cardViewUpgrade;
    @NonNull public final ImageView imageViewUpgradeBanner;
    @NonNull public final Button buttonKnowMore;

    private FragmentNewPackActiveLandingBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // Each lookup searches the root's subtree by id; an id that is not found yields null, and
        // that null is stored as is.
        toolbar = rootView.findViewById(R.id.toolbar);
        gradientColor = rootView.findViewById(R.id.gradientColor);
        logoSuperHero = rootView.findViewById(R.id.logoSuperHero);
        icSuperHeroTitle = rootView.findViewById(R.id.icSuperHeroTitle);
        cancelWithAccessIcon = rootView.findViewById(R.id.cancelWithAccessIcon);
        superHeroTitle = rootView.findViewById(R.id.superHeroTitle);
        superHeroSubtitle = rootView.findViewById(R.id.superHeroSubtitle);
        exploreBtn = rootView.findViewById(R.id.exploreBtn);
        // The view found under this id is the root of an included layout; its own binding class
        // resolves that layout's children, which are then reached through cancelPendingAlert.
        cancelPendingAlert = LayoutCancelPendingAlertBinding.bind(rootView.findViewById(R.id.cancelPendingAlert));
        promotionAlert = LayoutPromotionAlertBinding.bind(rootView.findViewById(R.id.promotionAlert));
        paymentTitle = rootView.findViewById(R.id.paymentTitle);
        paymentDescription = rootView.findViewById(R.id.paymentDescription);
        ticketView = rootView.findViewById(R.id.ticketView);
        subscribeDetailTitle = rootView.findViewById(R.id.subscribeDetailTitle);
        subscriptionDetailsRV = rootView.findViewById(R.id.subscriptionDetailsRV);
        ctaCancellation = rootView.findViewById(R.id.ctaCancellation);
        successContainer = rootView.findViewById(R.id.successContainer);
        errorContainer = rootView.findViewById(R.id.errorContainer);
        packStillActiveContainer = rootView.findViewById(R.id.packStillActiveContainer);
        // The last five lookups (toolbar title, banner, upgrade card, its image and its button)
        // are ids this binding has beyond the older pack-active binding.
        toolbarTitle = rootView.findViewById(R.id.toolbarTitle);
        superHeroBanner = rootView.findViewById(R.id.superHeroBanner);
        cardViewUpgrade = rootView.findViewById(R.id.cardViewUpgrade);
        imageViewUpgradeBanner = rootView.findViewById(R.id.imageViewUpgradeBanner);
        buttonKnowMore = rootView.findViewById(R.id.buttonKnowMore);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNewPackActiveLandingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater build layout params from parent,
        // while the add itself is left to the next step.
        View root = inflater.inflate(R.layout.fragment_new_pack_active_landing, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it directly.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentNewPackActiveLandingBinding bind(@NonNull View rootView) {
        // A root that is not a FrameLayout throws ClassCastException here, before any lookup runs.
        return new FragmentNewPackActiveLandingBinding((FrameLayout) rootView);
    }
}
