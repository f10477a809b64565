/*
 * Shows VOD filter groups as a list, each row holding a group name and its filters in a flow
 * layout, with an extra "applied filters" group placed first whenever any filters are applied. The
 * adapter also edits the shared appliedFilters list: clicking a filter toggles it, and the
 * clear-all button empties it through UIUtils. Both actions then ask the pager promise to refresh.
 * The refresh result reaches the adapter only through the callback returned by getCallback, which
 * rebuilds the rows, notifies the RecyclerView and dismisses the progress dialog shown when the
 * refresh started.
 */
package com.vallenex.android.itvfusion.devices.shared.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenex.android.PagerPromise;
import com.vallenex.android.backoffice.vod.VodFilterGroup;
import com.vallenex.android.backoffice.vod.VodFilterItem;
import com.vallenex.android.backoffice.vod.VodFilterResult;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.interfaces.OnFilterClickListener;
import com.vallenex.android.itvfusion.devices.shared.utils.AppUtils;
import com.vallenex.android.itvfusion.devices.shared.views.FlowLayout;
import com.vallenex.android.utils.UIUtils;
import com.vallenex.android.utils.async.Promise;

import java.util.ArrayList;
import java.util.List;

public class VodFilterGroupsAdapter extends RecyclerView.Adapter<VodFilterGroupsAdapter.VodFilterGroupVH> implements OnFilterClickListener {

    /**
     * Rows in display order, rebuilt as a whole by replaceAll and never edited one at a time.
     */
    private final ArrayList<VodFilterGroup> vodFilterGroups = new ArrayList<>();
    private final ProgressDialog progressDialog;
    /**
     * Localized title given to the extra applied-filters group built in replaceAll.
     */
    private final String APPLIED_FILTERS_GROUP_NAME;
    private final PagerPromise<VodFilterResult> pagerPromise;
    /**
     * Stored as the reference passed in, so toggles and clears made here change the caller's list
     * as well.
     */
    private final List<VodFilterItem> appliedFilters;
    private final Context context;
    /**
     * Created on the first getCallback call and reused afterwards, even if a later call passes a
     * different Fragile.
     */
    private Promise.UICallback<VodFilterResult> callback;

    private final View.OnClickListener clearAllFiltersClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The rows do not change here, only after the refresh result arrives in the callback.
            UIUtils.clearVisibleAppliedFilters(appliedFilters);
            VodFilterGroupsAdapter.this.reloadFilters();
        }
    };

    public VodFilterGroupsAdapter(@NonNull Context context, @NonNull PagerPromise<VodFilterResult> pagerPromise, @NonNull List<VodFilterItem> appliedFilters) {
        this.context = context;
        this.progressDialog = AppUtils.getFiltersProgressDialog(context);
        this.APPLIED_FILTERS_GROUP_NAME = context.getResources().getString(R.string.applied_filters);

        this.pagerPromise = pagerPromise;
        this.appliedFilters = appliedFilters;
        // Stable ids come from getItemId, which uses each group's hashCode.
        setHasStableIds(true);
    }

    @Override
    public VodFilterGroupVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VodFilterGroupVH(LayoutInflater.from(context).inflate(R.layout.vod_filter_group_item, parent, false));
    }


    @Override
    public void onBindViewHolder(VodFilterGroupVH holder, int position) {
        holder.presentItem(vodFilterGroups.get(position));
    }

    @Override
    public int getItemCount() {
        return vodFilterGroups.size();
    }

    @Override
    public long getItemId(int position) {
        return vodFilterGroups.get(position).hashCode();
    }

    /**
     * Builds the row list. A non-empty applied list becomes row 0 with id Long.MIN_VALUE, and
     * presentItem uses that id to show the clear-all button. For example, 2 applied filters and 3
     * groups give 4 rows, while an empty applied list gives just the 3 groups.
     */
    private void replaceAll(ArrayList<VodFilterGroup> filterGroups, List<VodFilterItem> appliedFilters) {
        this.vodFilterGroups.clear();
        if (appliedFilters.size() > 0)
            this.vodFilterGroups.add(new VodFilterGroup(Long.MIN_VALUE, APPLIED_FILTERS_GROUP_NAME, appliedFilters));
        this.vodFilterGroups.addAll(filterGroups);
    }

    public void reloadFilters() {
        // The dialog opens only when checkRefresh reports a refresh, and it is closed in onArrival
        // or onError.
        if (pagerPromise.checkRefresh())
            progressDialog.show();
    }

    public Promise.Callback<VodFilterResult> getCallback(Promise.Fragile fragile) {
        if (callback == null) {
            callback = new Promise.UICallback<VodFilterResult>(fragile) {
                @Override
                protected void onArrival(VodFilterResult vodFilterResult) {
                    // Hidden filters are stripped from both the available groups and the applied
                    // list before the rows are rebuilt.
                    replaceAll(UIUtils.removeHiddenFiltersAndGroups(vodFilterResult.getVodAvailableFilters()), UIUtils.removeHiddenFilters(appliedFilters));
                    VodFilterGroupsAdapter.this.notifyDataSetChanged();
                    progressDialog.dismiss();
                }

                @Override
                protected void onError(Exception e) {
                    // A failed refresh empties every row, including the applied group.
                    replaceAll(new ArrayList<VodFilterGroup>(), new ArrayList<VodFilterItem>());
                    VodFilterGroupsAdapter.this.notifyDataSetChanged();
                    progressDialog.dismiss();
                }
            };
        }
        return callback;
    }

    public void notifyOnParentalLockChanged() {
        // A parental lock change triggers the same reload as a filter click.
        reloadFilters();
    }

    class VodFilterGroupVH extends RecyclerView.ViewHolder {
        private final TextView groupName;
        private final TextView clearAllFilters;
        private final FlowLayout filtersView;

        VodFilterGroupVH(View itemView) {
            super(itemView);
            groupName = itemView.findViewById(R.id.vod_filter_group_name);
            clearAllFilters = itemView.findViewById(R.id.vod_filter_group_clear_all);
            filtersView = itemView.findViewById(R.id.vod_filters_list);
        }

        void presentItem(VodFilterGroup vodFilterGroup) {
            groupName.setText(vodFilterGroup.getName());
            // Long.MIN_VALUE marks the applied-filters group added by replaceAll. The listener is
            // set on every bind because holders are reused across groups.
            if(vodFilterGroup.getId() == Long.MIN_VALUE) {
                clearAllFilters.setVisibility(View.VISIBLE);
                clearAllFilters.setOnClickListener(clearAllFiltersClickListener);
            }
            else
                clearAllFilters.setVisibility(View.GONE);

            // Passing this adapter as the listener routes each filter click to onFilterClicked,
            // and the group id is passed along with the filters.
            AppUtils.generateFilterView(filtersView, VodFilterGroupsAdapter.this, vodFilterGroup.getFilters(), vodFilterGroup.getId());
        }
    }

    @Override
    public void onFilterClicked(VodFilterItem vodFilterItem) {
        // Toggles membership using VodFilterItem equality: an item already applied is removed and
        // any other is added, then a refresh is requested.
        if(appliedFilters.contains(vodFilterItem))
            appliedFilters.remove(vodFilterItem);
        else
            appliedFilters.add(vodFilterItem);

        reloadFilters();
    }
}
