/*
 * Shows a stripe in superhero style, where each position holds one full-screen-width item with a
 * single layout and holder type. When style.wrap is on and there are at least two items, it
 * reports Integer.MAX_VALUE items and maps each position onto the real list by modulo, so
 * scrolling seems endless. In that mode replaceAll refills the backing list in place and refreshes
 * everything with notifyDataSetChanged. Data still arrives through the base class paging callback.
 */
package com.vallenex.android.itvfusion.devices.shared.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenex.android.ManagerHolder;
import com.vallenex.android.backoffice.configurables.Stripe;
import com.vallenex.android.constants.ImageUsage;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.utils.AppUtils;
import com.vallenex.android.utils.LayoutUtils;
import com.vallenex.android.utils.async.Promise;

import java.util.List;

public class SuperheroItemAdapter extends StripeItemAdapter {

    /**
     * The item count reported while wrapping; positions above the real size are folded back by
     * getItem.
     */
    private static final int SUPERHERO_STRIPE_WRAPPED_SIZE = Integer.MAX_VALUE;

    SuperheroItemAdapter(Context context, Promise.Holder hopes, Stripe stripe, List<CommonInfo> dataSet, ManagerHolder managerHolder) {
        super(context, hopes, stripe, dataSet, managerHolder);
    }

    @Override
    public int getItemCount() {
        int realCount = getRealCount();
        // With zero or one item there is nothing to cycle through, so the real count is returned
        // even when wrap is on.
        if (realCount <= 1) {
            return realCount;
        }

        //Ensure infinite scroll - just add a lot of items, which might not be cycled through
        //unrealistic for it to change when data changes
        return stripe.style.wrap
                ? SUPERHERO_STRIPE_WRAPPED_SIZE
                : realCount;
    }

    /**
     * The actual number of backing items, bypassing the inflated count used for wrapping.
     */
    public int getRealCount() {
        return super.getItemCount();
    }

    @Override
    protected CommonInfo getItem(int position) {
        // For example, with 3 real items position 7 maps to 7 % 3 = 1, the second item.
        if(stripe.style.wrap) {
            position %= getRealCount();
        }
        return super.getItem(position);
    }

    @Override
    public RecyclerVH createViewHolder(View view, int viewType) {
        // viewType is ignored, so every item gets a SuperheroViewHolder.
        return new SuperheroViewHolder(view);
    }

    @Override
    public void replaceAll(List<CommonInfo> c) {
        if(!stripe.style.wrap) {
            super.replaceAll(c);
        } else {
            // The backing list is cleared and refilled in place, so the list passed to the
            // constructor also sees the new items.
            getData().clear();
            getData().addAll(c);

            //clear is tricky, because of infinite scroll - just renew & reset it
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A single constant view type, so none of the base class's layout switching applies here.
        return R.layout.superhero_item;
    }

    private class SuperheroViewHolder extends BaseViewHolder<CommonInfo> {

        private TextView title;
        private TextView subtitle;
        private TextView description;
        private TextView rating;
        private View hd;

        SuperheroViewHolder(View itemView) {
            super(itemView, R.id.superhero_poster);
            title = itemView.findViewById(R.id.superhero_item_title);
            subtitle = itemView.findViewById(R.id.superhero_item_subtitle);
            description =  itemView.findViewById(R.id.superhero_item_description);
            rating = itemView.findViewById(R.id.superhero_item_rating);
            hd = itemView.findViewById(R.id.superhero_item_is_hd);
            // The poster spans the full screen width, with a height computed by
            // AppUtils.getStripeHeight.
            ViewGroup.LayoutParams params = poster.getLayoutParams();
            int h = AppUtils.getStripeHeight(itemView.getContext(), 32);
            int w = LayoutUtils.getScreenWidth();
            params.width = w;
            params.height =  h;
            poster.setLayoutParams(params);
        }

        @Override
        public void presentItem(CommonInfo item) {
            presentImage(item, ImageUsage.S_DESC);

            // When the content title is off it is made INVISIBLE, which keeps its space in the
            // layout.
            if (stripe.style.isContentTitleVisible()) {
                title.setVisibility(View.VISIBLE);
                title.setText(mInfoProvider.getTitleAndYear(item));
            } else {
                title.setVisibility(View.INVISIBLE);
            }

            if (stripe.style.isMetadataVisible()) {
                final String subT = mInfoProvider.getSuperheroSubtitle(item);
                subtitle.setText(subT);
                // An empty subtitle becomes INVISIBLE and keeps its space, while an empty rating
                // below becomes GONE and collapses.
                if (TextUtils.isEmpty(subT)) {
                    subtitle.setVisibility(View.INVISIBLE);
                } else {
                    subtitle.setVisibility(View.VISIBLE);
                }

                description.setText(item.getDescription());
                String rate = item.getRating();
                if (TextUtils.isEmpty(rate)) {
                    rating.setVisibility(View.GONE);
                } else {
                    rating.setVisibility(View.VISIBLE);
                    rating.setText(rate);
                }

                int visibility = mInfoProvider.isHd(item) ? View.VISIBLE : View.GONE;
                hd.setVisibility(visibility);
            } else {
                // With metadata off, all four metadata views are INVISIBLE; the description text
                // is not reset.
                subtitle.setVisibility(View.INVISIBLE);
                description.setVisibility(View.INVISIBLE);
                rating.setVisibility(View.INVISIBLE);
                hd.setVisibility(View.INVISIBLE);
            }


        }

    }

}
