/*
 * Lists the episodes of one season as text rows, each with an optional watch-progress bar, and
 * highlights the row whose content id equals selectedItem. Items come from a copy of the list
 * given to the constructor, so later changes to the caller's list do not appear here. Two item
 * kinds are drawn. VOD asset episodes take their number, title and progress from the asset.
 * Live-TV EpisodeItem entries get their title from the DetailedInfoProvider using the season
 * number and the EPG data manager, and never show progress. Items of any other type are bound
 * without changing the row's text, padding or colours.
 */
package com.vallenex.android.itvfusion.devices.shared.adapters;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallenex.android.backoffice.tv.EpgDataManager;
import com.vallenex.android.backoffice.vod.ItvVodAssetObject;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.EpisodeItem;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.utils.DetailedInfoProvider;
import com.vallenex.android.utils.async.Promise;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VodSeriesEpisodeAdapter extends RecyclerAdapter<CommonInfo> {

    private final List<CommonInfo> mDataSet = new ArrayList<>();
    private final String selectedItem;
    /**
     * The dimension is converted to pixels by getDimension and truncated by the int cast, as is
     * paddingBottom.
     */
    private final int paddingLeftRight;
    private final int paddingBottom;

    /**
     * Both colours are resolved once in the constructor instead of on every bind.
     */
    @ColorInt private final int itemViewBackground;
    @ColorInt private final int itemViewBackgroundSelected;

    private final int seasonNumber;
    private final DetailedInfoProvider infoProvider;
    private final EpgDataManager epgDataManager;

    public VodSeriesEpisodeAdapter(Context context, List<CommonInfo> list, String selectedItem, int seasonNumber, Promise.Holder holder, DetailedInfoProvider infoProvider, EpgDataManager epgDataManager) {
        super(context, holder);
        paddingLeftRight = (int) context.getResources().getDimension(R.dimen.details_info_list_content_padding_left_right);
        this.mDataSet.addAll(list);
        this.selectedItem = selectedItem;
        this.paddingBottom = (int) context.getResources().getDimension(R.dimen.details_info_progress_bar_padding_bottom);
        this.itemViewBackground =  ResourcesCompat.getColor(context.getResources(), R.color.details_info_episode_list_bg_normal, null);
        this.itemViewBackgroundSelected = ResourcesCompat.getColor(context.getResources(), R.color.details_info_episode_list_bg_selected, null);
        this.seasonNumber = seasonNumber;
        this.infoProvider = infoProvider;
        this.epgDataManager = epgDataManager;
    }

    @Override
    protected CommonInfo getItem(int position) {
        return mDataSet.get(position);
    }

    @Override
    protected List<CommonInfo> getData() {
        return mDataSet;
    }

    @Override
    public RecyclerVH createViewHolder(View view, int viewType) {
        return new VodSeriesEpisodeViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, and its resource id doubles as the only view type.
        return R.layout.episode_content_item;
    }

    private class VodSeriesEpisodeViewHolder extends RecyclerVH<CommonInfo> {

        private final TextView name;
        private final ProgressBar progressBar;

        private VodSeriesEpisodeViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            name = itemView.findViewById(R.id.name);
            progressBar = (ProgressBar) itemView.findViewById(R.id.details_progress_bar);
        }

        @Override
        public void presentItem(CommonInfo item) {
            name.setSingleLine(true);

            if(item instanceof ItvVodAssetObject) {
                ItvVodAssetObject episodeItem = (ItvVodAssetObject)item;
                // Falls back to the asset title when the episode title is null or empty.
                String episodeTitle = TextUtils.isEmpty(episodeItem.getEpisodeTitle()) ? episodeItem.getTitle() : episodeItem.getEpisodeTitle();
                // For example, episode 3 titled "Pilot" shows as "3. Pilot". Locale.ROOT keeps the
                // number formatting independent of the device locale.
                name.setText(String.format(Locale.ROOT, "%d. %s", episodeItem.getEpisodeNumber(), episodeTitle));

                int progressBarMax = episodeItem.getDuration();
                progressBar.setMax(progressBarMax);

                int progressBarProgress = episodeItem.getPosition();
                // A watched episode with no saved position shows a full bar. For example, duration
                // 2700, position 0 and watched give progress 2700.
                if(episodeItem.isWatched() && progressBarProgress == 0)
                    progressBarProgress = progressBarMax;

                progressBar.setProgress(progressBarProgress);

                // Reads the value back from the bar, which clamps it to the max. The bar and the
                // extra bottom padding appear only for positive progress.
                if(progressBar.getProgress() > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    itemView.setPadding(paddingLeftRight, 0, paddingLeftRight, paddingBottom);
                } else {
                    itemView.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
                    progressBar.setVisibility(View.GONE);
                }

                // Highlighting compares content ids, and a null selectedItem leaves every row in
                // the normal colour.
                itemView.setBackgroundColor(selectedItem != null && selectedItem.equals(item.getContentId()) ? itemViewBackgroundSelected : itemViewBackground);
            }
            else if(item instanceof EpisodeItem) {
                EpisodeItem episodeItem = (EpisodeItem) item;
                name.setText(infoProvider.getLiveTvEpisodeTitle(episodeItem, seasonNumber, epgDataManager));
                // Padding is reset explicitly because a reused holder may still carry the bottom
                // padding from an asset row.
                itemView.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
                itemView.setBackgroundColor(selectedItem != null && selectedItem.equals(item.getContentId()) ? itemViewBackgroundSelected : itemViewBackground);
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
