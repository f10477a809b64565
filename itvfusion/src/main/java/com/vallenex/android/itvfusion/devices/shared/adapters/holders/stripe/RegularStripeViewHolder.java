/*
 * Adds a title, an optional header panel and a show-all control to the shared stripe holder. The
 * constructor sizes the header panel from the poster width. It also raises the header above the
 * items once the row scrolls away from its start. bind resets show-all, lets the base class
 * subscribe to the category's items, then fills in the title, the button text and the header and
 * picks the list's start padding. Each delivery of items reaches updateVisibility, which uses the
 * button settings and the item count to decide whether show-all is visible and clickable. The
 * title color follows whether the title is clickable.
 */
package com.vallenex.android.itvfusion.devices.shared.adapters.holders.stripe;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.support.annotation.ColorInt;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenex.android.backoffice.configurables.Stripe;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.adapters.RecyclerAdapter;
import com.vallenex.android.itvfusion.devices.shared.adapters.StripeAdapter;
import com.vallenex.android.itvfusion.devices.shared.utils.AppUtils;
import com.vallenex.android.itvfusion.devices.shared.utils.ItemOffsetDecoration;
import com.vallenex.android.utils.async.Promise;
import com.vallenex.android.widget.TextDrawable;

import java.util.List;

public class RegularStripeViewHolder extends StripeViewHolder {

    public final TextView title;
    private final ImageView headerImage;
    private final TextView headerText;
    private final View headerView;
    private final TextView showAll;
    /**
     * Title color used while the title is clickable; titleColorNonSelectable is used otherwise.
     */
    private final ColorStateList titleColorSelector;
    /**
     * Start padding of the list when the header panel is shown; recyclerViewOffset is used when
     * the panel is hidden.
     */
    private final int recyclerItemOffset;
    private final int recyclerViewOffset;
    @ColorInt
    private final int titleColorNonSelectable;
    private final Group headerGroup;
    /**
     * May be null, in which case changeShowAllVisibility never wires or clears any click listener.
     */
    private StripeAdapter.OnSeeAllClickListener seeAllClickListener;

    public RegularStripeViewHolder(View itemView, int stripeType, String noContentText,
                                   Promise.Holder hopes,
                                   final StripeAdapter.OnSeeAllClickListener seeAllClickListener) {
        super(itemView, stripeType, noContentText, hopes);
        title = itemView.findViewById(R.id.vod_expanded_single_gallery_title);
        headerView = itemView.findViewById(R.id.regular_stripe_header_view);
        headerGroup = itemView.findViewById(R.id.regular_stripe_header_group);
        headerImage = itemView.findViewById(R.id.regular_stripe_header_image);
        headerText = itemView.findViewById(R.id.regular_stripe_header_text);
        showAll = itemView.findViewById(R.id.show_all);
        this.seeAllClickListener = seeAllClickListener;
        Resources resources = context.getResources();
        titleColorSelector = resources.getColorStateList(R.color.stripes_title_color_selector);
        titleColorNonSelectable = resources.getColor(R.color.stripes_title_color);
        recyclerItemOffset = resources.getDimensionPixelSize(R.dimen.stripe_items_offset);
        recyclerViewOffset = resources.getDimensionPixelSize(R.dimen.stripe_margin_left);

        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        // The header panel is as wide as the first value returned for these arguments.
        lp.width = AppUtils.getStripePosterWidthHeight(context, 8, 2).first;
        headerView.setLayoutParams(lp);

        ConstraintLayout.LayoutParams ivLp = (ConstraintLayout.LayoutParams) headerImage.getLayoutParams();
        // The icon takes half the panel width and is inset by half its own width on the left, top
        // and right. For a 200 px panel the icon is 100 px wide with 50 px margins.
        ivLp.width = lp.width/2;
        ivLp.setMargins(ivLp.width/2, ivLp.width/2, ivLp.width/2, 0);
        headerImage.setLayoutParams(ivLp);

        final int recyclerElevation = resources.getDimensionPixelSize(R.dimen.stripe_header_elevation);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollHorizontally(-1) is true once the row has moved off its start. The
                // header is then lifted above the items sliding under it, and it drops back to
                // zero elevation when the row returns to the start.
                if (recyclerView.canScrollHorizontally(-1)) {
                    setHeaderItemsElevation(recyclerElevation);
                } else {
                    setHeaderItemsElevation(0);
                }
            }
        });

        // add the default item offset only if no decoration is present yet
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new ItemOffsetDecoration(context, R.dimen.stripe_items_offset));
        }
    }

    private void setHeaderItemsElevation(int elevation) {
        ViewCompat.setElevation(headerImage, elevation);
        ViewCompat.setElevation(headerText, elevation);
        ViewCompat.setElevation(headerView, elevation);
    }

    private void changeShowAllVisibility(int visibility, Stripe stripeParam) {
        showAll.setVisibility(visibility);
        // When a listener exists, all three views share one click target. They open see-all only
        // while show-all is visible, and they are cleared with a null listener otherwise.
        if (seeAllClickListener != null) {
            View.OnClickListener listener = null;
            if (visibility == View.VISIBLE) {
                listener = view -> seeAllClickListener.onSeeAll(stripeParam);
            }
            title.setOnClickListener(listener);
            showAll.setOnClickListener(listener);
            headerView.setOnClickListener(listener);
        }

        // A null listener leaves hasOnClickListeners false, so the title uses the selector color
        // only while it opens see-all.
        if (title.hasOnClickListeners()) {
            title.setTextColor(titleColorSelector);
        } else {
            title.setTextColor(titleColorNonSelectable);
        }
    }

    @Override
    public void bind(Stripe stripe, RecyclerAdapter<CommonInfo> adapter, int index) {
        // Hides show-all and detaches its click targets before the base bind subscribes;
        // updateVisibility later decides whether show-all reappears.
        changeShowAllVisibility(View.GONE, stripe);
        super.bind(stripe, adapter, index);

        // INVISIBLE keeps the title's space. The title still shows when the error text is visible
        // after the base bind, so an empty stripe keeps its heading.
        title.setVisibility(stripe.isTitleShown() || errorTextView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
        title.setText(stripe.getTitle());
        String stripeShowAllTitle = stripe.button.getTitle();
        // TextUtils.isEmpty also covers null, so a missing or empty button title falls back to the
        // default show-all string.
        if (!TextUtils.isEmpty(stripeShowAllTitle)) {
            showAll.setText(stripeShowAllTitle);
        } else {
            showAll.setText(R.string.show_all);
        }

        // With the header present the list starts at the item offset; without it, the list starts
        // at the stripe's left margin.
        int paddingStart;
        if (stripe.header.isHeaderItemPresented) {
            headerGroup.setVisibility(View.VISIBLE);
            headerText.setText(stripe.header.getTitle());
            char iconChar = stripe.header.svgId;
            // Only a non-zero svgId shows the icon, which is drawn as a text glyph.
            if (iconChar != 0) {
                headerImage.setVisibility(View.VISIBLE);
                headerImage.setImageDrawable(new TextDrawable(context, iconChar));
            }
            paddingStart = recyclerItemOffset;
        } else {
            headerGroup.setVisibility(View.GONE);
            paddingStart = recyclerViewOffset;
        }
        ViewCompat.setPaddingRelative(recyclerView, paddingStart,
                                      recyclerView.getPaddingTop(), recyclerView.getPaddingRight(),
                                      recyclerView.getPaddingBottom());
    }

    @Override
    void updateVisibility(List<CommonInfo> items) {
        // The base call first stops the loading indicator and switches between the list and the
        // no-content text.
        super.updateVisibility(items);

        int visibility;
        // SHOWN always shows the button. CONDITIONAL shows it only when there are more items than
        // maxItems: with maxItems 10, 12 items show it and 10 items hide it. Any other value hides
        // it.
        switch (stripe.button.visibility) {
            case SHOWN:
                visibility = View.VISIBLE;
                break;
            case CONDITIONAL:
                if (items.size() > stripe.maxItems) {
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.GONE;
                }
                break;
            default:
                visibility = View.GONE;
                break;
        }

        // An empty list hides show-all whatever the button settings say.
        if (items.isEmpty()) {
            changeShowAllVisibility(View.GONE, stripe);
            // if stripe is empty we have to display the title
            title.setVisibility(View.VISIBLE);
        } else {
            changeShowAllVisibility(visibility, stripe);
        }
    }

    @Override
    public void unbind() {
        // Detaches the see-all listeners before the base unbind drops the subscription. The base
        // bind also calls this, while stripe still holds the previous stripe or null.
        changeShowAllVisibility(View.GONE, stripe);
        super.unbind();
    }
}
