/*
 * Lists a series' seasons. The given list is copied once, so later changes to the caller's list
 * never show. All rows use season_content_item with a SeasonViewHolder. A row shows its title, or,
 * for an untitled ItvVodSeasonObject, the localized season label and its number.
 */
package com.vallenex.android.itvfusion.devices.shared.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallenex.android.backoffice.vod.ItvVodSeasonObject;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.utils.async.Promise;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the seasons of a series; each row carries its season as tag (the click listener reads it).
 * The list is copied at construction.
 */
public class VodSeriesSeasonAdapter extends RecyclerAdapter<CommonInfo> {

    /**
     * Filled only by the constructor; a null list throws on addAll.
     */
    private final List<CommonInfo> mDataSet = new ArrayList<>();
    private final String seasonLabel;

    public VodSeriesSeasonAdapter(Context context, List<CommonInfo> list, Promise.Holder holder) {
        super(context, holder);
        mDataSet.addAll(list);
        // Read once here so binding a row needs no resource lookup.
        seasonLabel = context.getString(R.string.season);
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
        return new SeasonViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Only one view type exists, so createViewHolder never looks at viewType.
        return R.layout.season_content_item;
    }

    private class SeasonViewHolder extends RecyclerVH<CommonInfo> {

        private final TextView name;

        private SeasonViewHolder(View itemView) {
            super(itemView);
            // Rows are made clickable so that a click listener on them receives touches.
            itemView.setClickable(true);
            name = itemView.findViewById(R.id.name);
        }

        @Override
        public void presentItem(CommonInfo item) {
            // A season without its own title is named by its number, e.g. "Season 2".
            if (TextUtils.isEmpty(item.getTitle()) && item instanceof ItvVodSeasonObject) {
                name.setText(seasonLabel + " " + ((ItvVodSeasonObject) item).getSeasonNumber());
            } else {
                // A titled season is shown as is. So is an untitled item that is not an
                // ItvVodSeasonObject, which leaves the row blank.
                name.setText(item.getTitle());
            }
        }
    }
}
