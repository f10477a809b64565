/*
 * Presents VOD catalogue items (categories, bundles, assets, series and schedule entries) as
 * poster tiles, on top of the RecyclerAdapter base, which uses getItem and getData.
 * getItemViewType returns the layout resource id itself as the view type. Each tile has a poster,
 * a title overlay and a line of text below the poster chosen by item type, plus a progress bar
 * when the adapter is built with showProgressBar. The title is hidden at bind time and shown by
 * onImage only when no usable image arrives, so it acts as a fallback for the poster.
 */
package com.vallenex.android.itvfusion.devices.shared.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallenex.android.constants.ImageUsage;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.VideoDetails;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.utils.AppUtils;
import com.vallenex.android.utils.DetailedInfoProvider;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.async.ImagePromise;
import com.vallenex.android.utils.async.Promise;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VodFilteredListAdapter extends RecyclerAdapter<CommonInfo> {

    private static final String TAG = "VodFilteredListAdapter";

    /**
     * Starts empty, and this class only exposes it through getItem and getData.
     */
    private final List<CommonInfo> list = new ArrayList<>();
    /**
     * Set once at construction. When it is false, presentItem never touches the progress bar.
     */
    private final boolean showProgressBar;
    private final DetailedInfoProvider infoProvider;

    public VodFilteredListAdapter(@NonNull Context context, Promise.Holder holder, boolean showProgressBar, DetailedInfoProvider infoProvider) {
        super(context, holder);
        this.showProgressBar = showProgressBar;
        this.infoProvider = infoProvider;
    }

    @Override
    public RecyclerVH createViewHolder(View view, int viewType) {
        return new AssetVH(view);
    }

    @Override
    public int getItemViewType(int position) {

        CommonInfo item = getItem(position);

        // TV_SCHEDULE gets a layout here, but presentItem has no branch for it and only clears the text below the poster and logs it.
        switch (item.getType()) {
            case CATEGORY:
            case BUNDLE:
            case ASSET:
            case VOD_SERIES:
            case TV_SCHEDULE:
                return R.layout.asset_item;
            default:
                throw new IllegalArgumentException("Can't display item of type " + item.getType());
        }
    }

    @Override
    protected CommonInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    protected List<CommonInfo> getData() {
        return list;
    }

    private class AssetVH extends RecyclerVH<CommonInfo> {

        private final TextView title;
        private final View tint;
        private final TextView textBelowPoster;
        private final ProgressBar progressBar;

        private AssetVH(View view) {
            super(view, R.id.assets_item_poster);
            // Forces each tile to wrap its height and fill its width, overriding the inflated
            // layout params.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(layoutParams);
            title = view.findViewById(R.id.assets_subcat_title);
            tint = view.findViewById(R.id.assets_item_tint);
            // The tint overlay is always hidden in this list.
            tint.setVisibility(View.GONE);
            layoutParams = poster.getLayoutParams();

            // The poster size is computed by AppUtils for every holder from the same arguments, so
            // poster sizes match across tiles.
            Pair<Integer, Integer> stripePosterWidthHeight = AppUtils.getStripePosterWidthHeight(view.getContext(), 8, 2);

            layoutParams.width = stripePosterWidthHeight.first;
            layoutParams.height = stripePosterWidthHeight.second;

            poster.setLayoutParams(layoutParams);
            textBelowPoster = view.findViewById(R.id.assets_title_below_the_poster);
            progressBar = (ProgressBar) view.findViewById(R.id.assets_progress_bar);
        }

        @Override
        public void presentItem(CommonInfo item) {
            recycle();

            final String contentDescription;
            String name = item.getTitle();
            // Restricted items show the mRestricted text instead of their title. Because
            // contentDescription copies name, categories and series also show that text below the
            // poster.
            if (item.isRestricted()) {
                name = mRestricted;
            }
            contentDescription = name;
            // Kept invisible until onImage decides whether the image covers the tile.
            title.setVisibility(View.INVISIBLE);
            title.setText(name);

            ItvObjectType type = item.getType();
            if (type == ItvObjectType.ASSET || type == ItvObjectType.BUNDLE) {
                // The year comes only from items that implement VideoDetails; any other asset or
                // bundle gets an empty line.
                String year = item instanceof VideoDetails ? ((VideoDetails) item).getYear() : "";
                textBelowPoster.setText(year);

            } else if (type == ItvObjectType.CATEGORY) {
                textBelowPoster.setText(contentDescription);
            } else if (type == ItvObjectType.VOD_SERIES) {
                textBelowPoster.setText(contentDescription);
            } else {

                textBelowPoster.setText("");
                ItvLog.e(TAG, this.getClass().getName() + " cannot present " + type.name());
            }


            if (showProgressBar) {
                int maxProgressValue = infoProvider.getMaxProgressValue(item);
                int currentProgressValue = infoProvider.getCurrentProgressValueM10(item, -1L);
                // Both values must be positive. For example, max 0 or current 0 sets the bar to
                // INVISIBLE, which keeps its space in the layout.
                boolean hasProgressInfo = maxProgressValue > 0 && currentProgressValue > 0;

                if (!hasProgressInfo) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setMax(maxProgressValue);
                    progressBar.setProgress(currentProgressValue);
                }
            }

            // Schedule entries request a BROWSE image and every other type requests DETAILS, as
            // chosen by getImageUsage.
            presentImage(item, getImageUsage(item));
        }

        @Override
        protected void onImage(ImagePromise.Result result) {
            ItvLog.d(TAG, String.format(Locale.ROOT, "AssetVH onImage() (isDefault: %s) (item: %s) (hasImage: %s)", result != null && result.isDefault, item, result));
            // A null or default result shows the title, and so does a restricted item even when an
            // image loaded.
            boolean hasImage = result != null && !result.isDefault && !item.isRestricted();
            // the title is shown only as a fallback when there is no usable image
            title.setVisibility(hasImage ? View.INVISIBLE : View.VISIBLE);
        }

        private ImageUsage getImageUsage(CommonInfo item) {
            if(item.getType() == ItvObjectType.TV_SCHEDULE)
                return ImageUsage.BROWSE;
            else
                return ImageUsage.DETAILS;
        }
    }
}
