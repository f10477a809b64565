/*
 * The subclass's getData list is the single store. Item count, stable ids, appends and whole-list
 * replacement all read or change it. On each bind the row's item and position are tagged,
 * presentItem is called, and the data listener hears about a position only when it is beyond the
 * furthest one already reported. replaceAll resets that mark. Holders load images through promises
 * tied to the adapter's Promise.Holder, and each new load cancels and detaches the previous one. A
 * standalone decoration draws dividers between rows.
 */
package com.vallenex.android.itvfusion.devices.shared.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.vallenex.android.ItvParentObject;
import com.vallenex.android.constants.ImageUsage;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.UIUtils;
import com.vallenex.android.utils.async.ImagePromise;
import com.vallenex.android.utils.async.Promise;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Base adapter. Subclasses supply the data and holders, layout ids serve as view types, and row
 * clicks reach an AdapterView.OnItemClickListener with the row's adapter position.
 */
public abstract class RecyclerAdapter<T extends CommonInfo> extends RecyclerView.Adapter<RecyclerAdapter.RecyclerVH> implements View.OnClickListener {

    private static final String TAG = RecyclerAdapter.class.getSimpleName();

    /**
     * Draws the divider below each visible child except the last, spanning the parent's width
     * inside its left and right padding.
     */
    public static class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

        private final Drawable divider;

        public HorizontalDividerItemDecoration(Drawable divider) {
            // mutate gives this decoration its own drawable state, so setting bounds on every draw
            // does not reach other drawables loaded from the same resource.
            this.divider = divider.mutate();
        }

        @Override public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            final int dividerHeight = divider.getIntrinsicHeight();

            // No divider below the last child
            int childCount = parent.getChildCount() - 1;
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Example: a child ending at 200 with a bottom margin of 8 and a divider 2 high
                // gets the divider drawn from 208 to 210.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + dividerHeight;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    /**
     * Every holder registers the adapter as its item view's click listener, so all row clicks go
     * to onClick; the poster view is optional.
     */
    public abstract class RecyclerVH<U> extends RecyclerView.ViewHolder {

        private final Drawable initial;

        protected final ImageView poster;

        private ImagePromise imagePromise;
        protected CommonInfo item;

        public RecyclerVH(View itemView, @IdRes int posterId) {
            super(itemView);

            itemView.setOnClickListener(RecyclerAdapter.this);
            poster = (ImageView) itemView.findViewById(posterId);
            // The layout's own poster drawable, put back before each new load so a reused row does
            // not show the previous item's image in the meantime.
            initial = poster != null ? poster.getDrawable() : null;
        }

        public RecyclerVH(View itemView) {
            // A poster id of -1 matches no view, so findViewById returns null and the holder has
            // no poster.
            this(itemView, -1);
        }

        /**
         * The item is the view's plain tag, and the bind position is stored under the R.id.index
         * key.
         */
        protected void setTag(T wrapper, int index) {
            itemView.setTag(wrapper);
            // The position the row was bound at.
            itemView.setTag(R.id.index, index);
        }

        /**
         * onBindViewHolder catches an InstantiationException thrown here and logs it.
         */
        public abstract void presentItem(U wrapper) throws InstantiationException;

        public void presentImage(CommonInfo object,
                                 ImageUsage usage) {
            presentImage(object, usage, Collections.<String>emptyList(), Collections.<String>emptyList());
        }

        void presentImage(CommonInfo object, ImageUsage usage,
                          @NonNull Collection<String> collectionList,
                          @NonNull Collection<String> imageTypes) {
            // When no stack flag is passed, it comes from the object's type.
            presentImage(object, usage, collectionList, imageTypes, object.getType().isStackOfPosters());
        }

        void presentImage(CommonInfo object, ImageUsage usage,
                          @NonNull Collection<String> collectionList,
                          @NonNull Collection<String> imageTypes, boolean stackOfPostersRequested) {
            // Any earlier load is cancelled and unsubscribed first, so a late result for the row's
            // old item cannot land on it.
            recycle();

            item = object;

            if (poster != null) {
                poster.setImageDrawable(initial);
            }

            // A holder without a poster asks for an image of the row's size, for onImage.
            final ViewGroup.LayoutParams layoutParams = (poster != null ? poster : itemView).getLayoutParams();

            // The size passed is the poster's layout size, or the row's layout size when there is
            // no poster.
            imagePromise = UIUtils.makeImagePromise(object, usage, layoutParams.width, layoutParams.height, true, collectionList, imageTypes, stackOfPostersRequested);
            // The callback stays subscribed until recycle unsubscribes it.
            imagePromise.subscribeRecurring(imageCallback);
        }

        /**
         * One callback per holder, so unsubscribing it in recycle detaches only this row.
         */
        Promise.UICallback<ImagePromise.Result> imageCallback = new Promise.UICallback<ImagePromise.Result>(hopes.getFragile()) {
            @Override protected void onArrival(ImagePromise.Result result) {
                if (poster != null) {
                    // A poster hidden with INVISIBLE is shown again; a GONE poster is left as it
                    // is.
                    if (poster.getVisibility() == View.INVISIBLE) {
                        poster.setVisibility(View.VISIBLE);
                    }

                    // A drawable wins over a bitmap; if both are null the poster keeps the initial
                    // drawable, but onImage is still called.
                    if (result.drawable != null) {
                        poster.setImageDrawable(result.drawable);
                    } else if (result.bitmap != null) {
                        poster.setImageBitmap(result.bitmap);
                    }
                }
                onImage(result);
            };

            @Override protected void onError(Exception error) {
                // Failures reach onImage as null, so subclasses treat null as having no image.
                onImage(null);
            }
        };

        /**
         * Hook for subclasses after every image arrival or failure; does nothing by default.
         */
        protected void onImage(ImagePromise.Result result) {
        }

        void recycle() {
            if (imagePromise != null) {
                imagePromise.cancel();
                imagePromise.unsubscribe(imageCallback);
                imagePromise = null;
            }

            item = null;
        }
    };


    /**
     * The highest position reported to the data listener; -1 means none yet, so position 0 is the
     * first one reported.
     */
    private int lastNotifiedPresentedItem = -1;
    private AdapterView.OnItemClickListener mClickListener;
    private OnDataPresentedListener mDataListener;
    private ItvParentObject rootObject;
    /**
     * The restricted label is read once at construction and shared with subclasses in this
     * package.
     */
    final String mRestricted;
    protected final Promise.Holder hopes;

    protected abstract T getItem(int position);

    protected abstract List<T> getData();

    protected abstract RecyclerVH createViewHolder(View view, int type);


    protected RecyclerAdapter(@NonNull Context context, @NonNull Promise.Holder hopes) {
        mRestricted = context.getResources().getString(R.string.restricted);
        this.hopes = hopes;
        // Stable ids come from getItemId, so two items with the same hashCode get the same id.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public RecyclerVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is a layout resource id taken from getItemViewType and is inflated
        // directly; the RecyclerView attaches the view itself, so it is not attached to the parent
        // here.
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerVH holder, int position) {

        final T wrapper = getItem(position);

        // The tag is set before presentItem, so a click still finds the row's item if presentItem
        // throws.
        holder.setTag(wrapper, position);
        try {
            holder.presentItem(wrapper);
            // Example: binding rows 0 to 5 in order reports each one; scrolling back to row 3
            // reports nothing, because 3 is not above 5.
            if ((mDataListener != null) && (position > lastNotifiedPresentedItem)) {
                lastNotifiedPresentedItem = position;
                mDataListener.onDataPresented(rootObject, position, getItemCount());
            }
        } catch (InstantiationException | Resources.NotFoundException e) {
            ItvLog.w(TAG, e.toString());
        }
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).hashCode();
    }

    public final List<T> asList() {
        // A read-only view over the live data, so later changes show through it.
        return Collections.unmodifiableList(getData());
    }

    public final void addAll(List<T> list) {
        // Items are appended after the current end: a list of 10 plus 3 new items gives an insert
        // at position 10 with count 3.
        int positionStart = getData().size();
        int itemCount = list.size();

        getData().addAll(list);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    public void replaceAll(final List<T> newList) {
        // The mark is reset so that, after a replacement, every position is reported again as it
        // binds.
        resetPresentedItemsCounter();

        // A snapshot of the current data, taken because the data list is cleared and refilled
        // below.
        final List<T> oldList = new ArrayList<>(getData());

        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override public int getOldListSize() {
                return oldList.size();
            }

            @Override public int getNewListSize() {
                return newList.size();
            }

            @Override public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Items count as the same when their content ids are equal; equals is called on
                // the old item's id.
                return oldList.get(oldItemPosition).getContentId().equals(newList.get(newItemPosition).getContentId());
            }

            @Override public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Contents count as equal whenever ids match, so the dispatched diff has inserts,
                // removes and moves but no change events, and a kept item whose fields changed is
                // not rebound by it.
                return areItemsTheSame(oldItemPosition, newItemPosition);
            }
        });

        // The data is replaced before the updates are dispatched, so the RecyclerView sees the new
        // list when it reacts to them.
        getData().clear();
        getData().addAll(newList);

        result.dispatchUpdatesTo(this);
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    public final void setOnDataPresentedListener(OnDataPresentedListener dataListener) {
        mDataListener = dataListener;
    }

    public final void resetPresentedItemsCounter() {
        lastNotifiedPresentedItem = -1;
    }

    @Override
    public final void onClick(View v) {
        // RecyclerVH registers this listener on item views, so v's parent is the RecyclerView;
        // with no listener set, clicks are ignored.
        if (mClickListener != null) {
            // Position is the row's current adapter position, which follows moves that do not
            // re-bind it. The parent is passed as null and the id as 0.
            mClickListener.onItemClick(null, v, ((RecyclerView) v.getParent()).getChildAdapterPosition(v), 0);
        }
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    public void setRootObject(ItvParentObject rootObject) {
        this.rootObject = rootObject;
    }

    /**
     * Receives the root object given to setRootObject (null if never set), the bound position and
     * the item count at that moment.
     */
    public interface OnDataPresentedListener {

        void onDataPresented(ItvParentObject rootObject, int pos, int total);
    }
}
