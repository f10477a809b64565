/*
 * Shows a vertical list of stripes, each row holding its own horizontal RecyclerView backed by a
 * per-stripe item adapter. A recurring subscription on the paged stripes promise feeds each
 * arrival into setStripes, which swaps the list, recomputes the loading flag and dispatches a
 * DiffUtil result. One extra placeholder row sits after the stripes while loading or when there
 * are none. Binding creates and caches item adapters by position and restores saved scroll state;
 * recycling saves that state and returns the row's view pool to a shared stack. The data-presented
 * listener is dereferenced unchecked on every stripe bind, so it must be set before binding
 * starts.
 */
package com.vallenex.android.itvfusion.devices.shared.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.vallenex.android.AppLibraryItem;
import com.vallenex.android.ItvParentObject;
import com.vallenex.android.ManagerHolder;
import com.vallenex.android.PagerPromise;
import com.vallenex.android.backoffice.configurables.Stripe;
import com.vallenex.android.backoffice.configurables.StripeStyle;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.adapters.holders.stripe.RegularStripeViewHolder;
import com.vallenex.android.itvfusion.devices.shared.adapters.holders.stripe.StripeViewHolder;
import com.vallenex.android.itvfusion.devices.shared.adapters.holders.stripe.SuperheroStripeViewHolder;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.async.Promise;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

public class StripeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "StripeAdapter";

    private Context context;
    /**
     * Its fragile handle scopes the stripes subscription and is also passed to view holders and
     * item adapters.
     */
    private final Promise.Holder hopes;
    private OnSeeAllClickListener mSeeAllClickListener;

    private PagerPromise<List<Stripe>> stripesPromise;
    private List<Stripe> stripes = Collections.emptyList();
    /**
     * Item adapters keyed by adapter position; every setStripes call clears them, so they are
     * rebuilt on the next bind of each row.
     */
    private SparseArray<RecyclerAdapter<CommonInfo>> stripeAdapterList = new SparseArray<>();
    /**
     * Saved layout manager states keyed by position; the caller supplies this array, so states
     * outlive the adapter, and only setStripes with invalidate or clearAdapterList empties it.
     */
    private final SparseArray<Parcelable> stripeParcelableList;
    /**
     * Recomputed from the promise on every setStripes; getItemCount and getItemId read it to
     * choose between the loading and no-results placeholder.
     */
    private boolean isLoading = true;
    /**
     * Pools taken back from recycled rows and handed to newly bound rows, so only as many pools
     * exist as rows held at once.
     */
    private Stack<RecyclerView.RecycledViewPool> recycledViewPools = new Stack<>();

    private AdapterView.OnItemClickListener onAssetItemClickListener;
    private final String noResultsString;
    private RecyclerAdapter.OnDataPresentedListener mDataListener;
    private ManagerHolder managers;

    /**
     * subscribeStripes runs last because its setStripes call reads the promise and
     * stripeParcelableList, which must already be assigned.
     */
    public StripeAdapter(PagerPromise<List<Stripe>> stripesPromise, Context context, Promise.Holder hopes, AdapterView.OnItemClickListener onAssetItemClickListener, @StringRes int noResultsResId, SparseArray<Parcelable> layoutManagerStates, ManagerHolder managers) {
        super();
        this.context = context;
        this.hopes = hopes;
        this.onAssetItemClickListener = onAssetItemClickListener;
        noResultsString = context.getString(noResultsResId);
        stripeParcelableList = layoutManagerStates;
        this.managers = managers;

        // Stable ids come from getItemId: a stripe's hashCode or a placeholder resource id.
        setHasStableIds(true);
        subscribeStripes(stripesPromise);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;

        // viewType is either a placeholder resource id or a stripe style mask, both produced by
        // getItemViewType.
        switch (viewType) {
            case R.id.loading_indicator:
                view = inflateLayoutResource(parent,R.layout.pulse_indicator);
                return new DummyViewHolder(view);
            case R.id.stripe_no_results:
                view = inflateLayoutResource(parent,R.layout.comm_error);
                ((TextView)view).setText(R.string.stripe_message_no_content);
                return new DummyViewHolder(view);
            default:
                // inflate the respective layout
                if (StripeStyle.isSuperhero(viewType)) {
                    // Special case: Superhero Strip
                    view = inflateLayoutResource(parent, R.layout.superhero_stripe);
                    viewHolder = new SuperheroStripeViewHolder(view, viewType, noResultsString, hopes);
                } else {
                    // Default case: regular stripe
                    view = inflateLayoutResource(parent, R.layout.vod_storefront_single_view);
                    // The see-all listener is captured when the holder is created, so a later
                    // setOnSeeAllClickListener call does not reach holders that already exist.
                    viewHolder = new RegularStripeViewHolder(view, viewType, noResultsString, hopes, mSeeAllClickListener);
                }
        }
        return viewHolder;
    }

    public void subscribeStripes(PagerPromise<List<Stripe>> stripesPromise) {
        // Compared by identity; passing the current promise again is a no-op and avoids a second
        // subscription.
        if (this.stripesPromise != stripesPromise) {
            if (this.stripesPromise != null)
                this.stripesPromise.unsubscribe(hopes.getFragile());
            this.stripesPromise = stripesPromise;
            // Runs after the new promise is assigned, because isLoading() is computed from it.
            // This overload drops the item adapters and dispatches updates.
            setStripes(Collections.<Stripe>emptyList(), false);
            // subscribe stripes promise in recurring mode
            stripesPromise.subscribeRecurring(new Promise.UICallback<List<Stripe>>(hopes.getFragile()) {
                @Override
                protected void onArrival(List<Stripe> result) {
                    setStripes(result, false);
                }

                @Override
                protected void onError(Exception e) {
                    // Errors are only logged; the current stripes and placeholder row stay as they
                    // were.
                    ItvLog.d(TAG, "error getting stripes", e);
                }
            });
        }
    }

    private View inflateLayoutResource(@NonNull ViewGroup parent, @LayoutRes int layoutResource) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResource, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        // Placeholder ids are int resource ids, so narrowing back to int recovers them; stripe ids
        // are hashCodes, which are ints too.
        final int itemId = (int) getItemId(position);
        if (itemId == R.id.loading_indicator || itemId == R.id.stripe_no_results)
            return itemId;

        // map to local constants
        return stripes.get(position).style.getStripeMask();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Placeholder rows are DummyViewHolders with fixed content, so there is nothing to bind.
        if (position >= stripes.size()) { // loading indicator / no_results
            return;
        }

        final Stripe stripe = stripes.get(position);
        final ItvParentObject category = stripe.category;
        final StripeViewHolder stripeViewHolder = (StripeViewHolder) holder;

        // Bind Stripe
        stripeViewHolder.recyclerView.setRecycledViewPool(getViewPool());
        // Ensure that there is a corresponding item adapter to bind.
        RecyclerAdapter<CommonInfo> stripeItemAdapter = stripeAdapterList.get(position);
        // A cached adapter is reused; if it is a StripeItemAdapter, subscribe() is called again on
        // every rebind.
        if (stripeItemAdapter == null) {
            stripeItemAdapter = makeAdapter(stripe);
            // Add the corresponding stripes item adapter to the stripe adapters list.
            stripeAdapterList.put(position, stripeItemAdapter);
        } else if (stripeItemAdapter instanceof StripeItemAdapter){
            ((StripeItemAdapter) stripeItemAdapter).subscribe();
        }

        // Restore the layout manager's state so the item adapter can maintain its scroll position
        Parcelable savedState = stripeParcelableList.get(position, null);
        if (savedState != null) {
            stripeViewHolder.recyclerView.getLayoutManager().onRestoreInstanceState(savedState);
        }

        stripeViewHolder.bind(stripe, stripeItemAdapter, position);

        // Notify the caller that the data is presented.
        mDataListener.onDataPresented(category, position, stripes.size());
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        final boolean isStripe = holder instanceof StripeViewHolder;
        if (isStripe) {
            StripeViewHolder stripeHolder = (StripeViewHolder) holder;
            // If the holder's item was removed, getAdapterPosition returns
            // RecyclerView.NO_POSITION and the state is stored under that key.
            saveLayoutManagerState(stripeHolder.recyclerView, stripeHolder.getAdapterPosition());
            stripeHolder.unbind();
        }
        // view pools
        if (isStripe) {
            // Returning the pool lets the next bound stripe reuse it through getViewPool.
            RecyclerView.RecycledViewPool pool = ((StripeViewHolder)holder).recyclerView.getRecycledViewPool();
            recycle(pool);
        }
        super.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        // if recycle fails, we're no longer gonna work with this holder anyway so we can still
        // return it to the view pool as it might be re-used for another viewholder in list
        if (holder instanceof StripeViewHolder) {
            RecyclerView.RecycledViewPool pool = ((StripeViewHolder)holder).recyclerView.getRecycledViewPool();
            recycle(pool);
        }
        return super.onFailedToRecycleView(holder);
    }

    /**
     * Last in, first out: the most recently released pool is handed out first.
     */
    private RecyclerView.RecycledViewPool getViewPool() {
        return recycledViewPools.size() > 0 ? recycledViewPools.pop() : new RecyclerView.RecycledViewPool();
    }

    private void recycle(RecyclerView.RecycledViewPool pool) {
        if (pool != null) {
            recycledViewPools.push(pool);
        }
    }


    /**
     * App library root is recognised by identity; every other stripe gets an empty data set that
     * its adapter fills, plus the paging listener below, which the app library adapter does not
     * receive.
     */
    private RecyclerAdapter<CommonInfo> makeAdapter(Stripe stripe) {
        RecyclerAdapter stripeItemAdapter;
        ItvParentObject category = stripe.category;
        if (category == AppLibraryItem.getRoot(context)) {
            stripeItemAdapter = new AppLibraryAdapter(context, R.layout.app_library_list_item, category, hopes);
        } else {
            ArrayList<CommonInfo> dataSet = new ArrayList<>();
            stripeItemAdapter = stripe.style.isSuperhero()
                    ? new SuperheroItemAdapter(context, hopes, stripe, dataSet, managers)
                    : new StripeItemAdapter(context, hopes, stripe, dataSet, managers);
            stripeItemAdapter.setOnDataPresentedListener(onDataPresentedListener);
        }
        // Pass on mRootObject and click listener to maintain event bubbling after data load
        stripeItemAdapter.setRootObject(category);
        stripeItemAdapter.setOnItemClickListener(onAssetItemClickListener);
        return stripeItemAdapter;
    }

    /**
     * Keyed by adapter position, matching the lookup in onBindViewHolder.
     */
    private void saveLayoutManagerState(RecyclerView recyclerView, int adapterPosition) {
        stripeParcelableList.put(adapterPosition, recyclerView.getLayoutManager().onSaveInstanceState());
    }

    /**
     * save state of recycler view
     * @param recyclerView the recyclerView whose state is to be saved
     */
    public void saveLayoutManagersStates(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }

        // Assumes a LinearLayoutManager. With no visible items both positions are
        // RecyclerView.NO_POSITION (-1), so the loop runs once for -1, finds no holder and saves
        // nothing.
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int fvip = lm.findFirstVisibleItemPosition();
        int lvip = lm.findLastVisibleItemPosition();
        RecyclerView.ViewHolder holder;
        // Uses layout positions, whereas onViewRecycled saves under the adapter position.
        for (int position = fvip; position <= lvip; position++) {
            // Save the state of the current layout manager if it belongs to an item view holder.
            holder = recyclerView.findViewHolderForLayoutPosition(position);
            if (holder instanceof StripeViewHolder) {
                final StripeViewHolder stripeViewHolder = (StripeViewHolder) holder;
                saveLayoutManagerState(stripeViewHolder.recyclerView, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return getItemCount(stripes, isLoading);
    }

    /**
     * With 3 stripes still loading the count is 4; with 3 stripes and loading finished it is 3;
     * with 0 stripes it is 1 either way (loading or no-results row).
     */
    private static int getItemCount(List<?> collection, boolean isLoading) {
        int result = collection.size();
        if (isLoading || result == 0) {
            result += 1; // add the loading / no results placeholder
        }
        return result;
    }

    /**
     * Re-reports every stripe that has a cached item adapter; if none exist yet, asks the stripes
     * promise for item 0 to start loading.
     */
    public void refresh() {
        int itemCount = stripeAdapterList.size();
        if (itemCount > 0) {
            for (int i = 0; i < itemCount; i++) {
                int pos = stripeAdapterList.keyAt(i);
                // Keys are valid indexes into stripes because setStripes clears the adapters
                // whenever the list changes.
                mDataListener.onDataPresented(stripes.get(pos).category, pos, stripes.size());
            }
        } else {
            // no items downloaded yet
            stripesPromise.itemHit(0);
        }
    }

    /**
     * Given to stripe item adapters: each presented item reports its position to its source's
     * paging promise, so inner rows page on demand.
     */
    private RecyclerAdapter.OnDataPresentedListener onDataPresentedListener =
            (source, position, size) -> source.getPagingPromise().itemHit(position);

    public final void setOnDataPresentedListener(RecyclerAdapter.OnDataPresentedListener listener) {
        mDataListener = listener;
    }

    public final void setOnSeeAllClickListener(OnSeeAllClickListener listener) {
        mSeeAllClickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Positions past the list are the single placeholder row, whose id depends on isLoading.
        if (position < stripes.size()) {
            // stripe or stripe item
            return stripes.get(position).hashCode();
        } else return isLoading ? R.id.loading_indicator : R.id.stripe_no_results;
    }

    public interface OnSeeAllClickListener {

        void onSeeAll(Stripe stripe);
    }

    /**
     * Also empties the caller-owned state array, so every stripe starts at its default scroll
     * position.
     */
    public void clearAdapterList() {
        stripeAdapterList.clear();
        stripeParcelableList.clear();
    }

    /**
     * Item adapters are always dropped; invalidate also drops saved scroll states. The old list
     * and loading flag are copied before the swap so the diff compares both row sets, placeholder
     * included.
     */
    public void setStripes(final @NonNull List<Stripe> list, boolean invalidate) {
        ItvLog.d(TAG, "setStripes() called with: list = [" + list + "], clearStates = [" + invalidate + "]");
        stripeAdapterList.clear();
        if (invalidate) {
            stripeParcelableList.clear();
        }
        final List<Stripe> oldList = new ArrayList<>(this.stripes);
        final boolean oldIsLoading = this.isLoading;
        setStripes(list);

        final boolean isLoading = this.isLoading;

        // Stripes match by id, and a match also counts as same contents, so matched rows get no
        // change notification. Placeholder rows never match: going from loading with no stripes (1
        // row) to 2 finished stripes (2 rows) yields one removal and two insertions.
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return StripeAdapter.getItemCount(oldList, oldIsLoading);
            }

            @Override
            public int getNewListSize() {
                return StripeAdapter.getItemCount(list, isLoading);
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // if this is beyond boundaries, then we are comparing *something* vs null+loading, so no match
                if (oldItemPosition < oldList.size() && newItemPosition < list.size()) {
                    Stripe oldStripe = oldList.get(oldItemPosition);
                    Stripe newStripe = list.get(newItemPosition);
                    return oldStripe.id.equals(newStripe.id);
                }

                return false;
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // these may be the stripes that are beyond boundaries, so size needs to be accounted, too
                stripesPromise.itemHit(Math.max(oldItemPosition, newItemPosition));
                return areItemsTheSame(oldItemPosition, newItemPosition);
            }
        }).dispatchUpdatesTo(this);
    }

    private void setStripes(@NonNull List<Stripe> list) {
        stripes = new ArrayList<>(list);
        // isLoading must follow the list swap because getItemCount reads both.
        isLoading = isLoading();
    }

    private boolean isLoading() {
        // Loading while the promise is unfinished, or when it has finished but the last page is
        // not reached and the next page did not fail. Finished with a failed next page counts as
        // not loading, so an empty list then shows the no-results row.
        return stripesPromise.getStatus() != Promise.Status.FINISHED // promise not finished yet
            || !stripesPromise.isEndPageReached() && !stripesPromise.isNextPageFailed();
    }
}
