/*
 * Feeds the app library stripe. The constructor subscribes to the category's paging promise, and
 * each result replaces the whole list. getData and getItem read that list. Every row gets the same
 * view type, the layout id passed in, so createViewHolder ignores viewType and always builds an
 * AppViewHolder that shows the item's title.
 */
package com.vallenex.android.itvfusion.devices.shared.adapters;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import com.vallenex.android.ItvParentObject;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.utils.async.Promise;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app library stripe: the applications the library root pages in, each row showing the app's
 * name in the given layout. It loads the root's pages itself when made.
 */
public class AppLibraryAdapter extends RecyclerAdapter<CommonInfo> {

    /**
     * Backs getData and getItem; it starts empty until the first page arrives.
     */
    private final List<CommonInfo> mDataSet = new ArrayList<>();
    @LayoutRes private final int layout;

    public AppLibraryAdapter(Context context, @LayoutRes int layout, ItvParentObject category, Promise.Holder hopes) {
        super(context, hopes);
        this.layout = layout;
        // The subscription is recurring, so each later delivery again replaces every row rather
        // than appending to the list.
        hopes.hold(category.getPagingPromise()).subscribeRecurring(new Promise.UICallback<List<CommonInfo>>(hopes.getFragile()) {
            @Override
            protected void onArrival(List<CommonInfo> apps) {
                replaceAll(apps);
            }

            @Override
            protected void onError(Exception error) {
                // An error empties the stripe instead of leaving the rows of an earlier result.
                replaceAll(Collections.<CommonInfo>emptyList());
            }
        });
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
        return new AppViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id doubles as the single view type.
        return layout;
    }

    private class AppViewHolder extends RecyclerVH<CommonInfo> {

        private final TextView title;

        private AppViewHolder(View itemView) {
            super(itemView);
            // The layout must contain app_library_item_title; otherwise title is null and
            // presentItem throws on setText.
            title = itemView.findViewById(R.id.app_library_item_title);
        }

        @Override
        public void presentItem(CommonInfo item) {
            title.setText(item.getTitle());
        }
    }
}
