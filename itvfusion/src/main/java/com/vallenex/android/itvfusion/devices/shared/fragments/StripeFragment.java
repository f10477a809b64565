/*
 * Shows a vertical list of stripes, backed by a pager promise that holds the stripe list.
 * onCreateView inflates the frame, loads any saved per-stripe scroll states from the saved-state
 * bundle and calls presentView. getContentView builds the RecyclerView and its StripeAdapter. When
 * the adapter presents a stripe, the fragment subscribes to that category's paging promise, and
 * each result or error schedules a delayed refresh runnable on the root view. These runnables are
 * kept per category and are removed from the view's queue on pause or when full-screen playback
 * starts.
 */
package com.vallenex.android.itvfusion.devices.shared.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.vallenex.android.ItvParentObject;
import com.vallenex.android.PagerPromise;
import com.vallenex.android.backoffice.configurables.GroupPager;
import com.vallenex.android.backoffice.configurables.Stripe;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.adapters.RecyclerAdapter;
import com.vallenex.android.itvfusion.devices.shared.adapters.StripeAdapter;
import com.vallenex.android.itvfusion.devices.shared.adapters.holders.stripe.SuperheroStripeViewHolder;
import com.vallenex.android.itvfusion.devices.shared.constants.ItvFragmentType;
import com.vallenex.android.itvfusion.devices.shared.throwables.FragmentDetachedException;
import com.vallenex.android.itvfusion.devices.shared.views.FragmentLayout;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.async.Promise;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StripeFragment extends SharedFragment<PagerPromise<List<Stripe>>> {

    private static final String TAG = "StripeFragment",

    STRIPE_LAYOUT_MANAGERS_STATES_KEY = "stripe_adapters_positions_key";      // Fragment -> State -> state of Stripe layout manager for all RecyclerViews per Fragment

    /**
     * Margin of 1000 ms added to the remaining wait in scheduleAutoRefresh.
     */
    private static final long ONE_SECOND = TimeUnit.SECONDS.toMillis(1);

    /**
     * Holds one RefreshRunnable per category object, matched by identity in getRunnable, so
     * cancelLoadCategories can remove every pending one from the view.
     */
    private final List<RefreshRunnable> refreshSchedule = new ArrayList<>();
    /**
     * Replaced in onCreateView by the saved array when the bundle has one. This instance is passed
     * to the StripeAdapter constructor and is the array that saveState writes to the bundle.
     */
    private SparseArray<Parcelable> stripeLayoutManagerStateList = new SparseArray<>();      // Fragment -> State -> state of Stripe layout manager for all RecyclerViews per Fragment
    protected StripeAdapter adapter;
    protected ItvFragmentType fragmentType;
    private boolean isRootFragment;

    /**
     * fragmentType and isRootFragment are set as plain fields after construction; only the
     * stripes, wrapped in a promise by GroupPager.makePromise, go through the generic newInstance.
     */
    public static StripeFragment newInstance(ItvFragmentType fragmentType, List<Stripe> stripes, boolean isRootFragment) {
        StripeFragment fragment = newInstance(StripeFragment.class, GroupPager.makePromise(stripes));
        fragment.fragmentType = fragmentType;
        fragment.isRootFragment = isRootFragment;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FragmentLayout fragmentLayout = (FragmentLayout) inflater.inflate(R.layout.vod, container, false);
        fragmentLayout.setBackgroundColor(brandingDataManager.getBackground());

        // The key is checked first; without it the empty array from the field initializer stays in
        // use.
        Bundle stateFromSavedState = getSavedState();   // Fragment -> State -> state of Stripe layout manager for all RecyclerViews per Fragment
        if (stateFromSavedState.containsKey(STRIPE_LAYOUT_MANAGERS_STATES_KEY)) {
            stripeLayoutManagerStateList = stateFromSavedState.getSparseParcelableArray(STRIPE_LAYOUT_MANAGERS_STATES_KEY);
        }

        presentView(fragmentLayout);

        return fragmentLayout;
    }

    @Override
    protected View getContentView(ViewGroup parent) {
        // Subclasses can return false from isReadyForEntrance to get a blank placeholder View
        // instead of the storefront list.
        if (isReadyForEntrance()) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.vod_storefront, parent, false);
            RecyclerView recyclerView = ((RecyclerView) view.findViewById(R.id.vod_expanded_galleries));
            setUpAdapter(recyclerView);
            return view;
        } else {
            return new View(getActivity());
        }
    }

    protected boolean isReadyForEntrance() {
        return true;
    }

    protected String getTitle() {
        return null;
    }

    /**
     * Does nothing without a view. If the storefront RecyclerView is missing, for example because
     * a placeholder was shown earlier, presentView is run again. Otherwise, if no adapter is held,
     * the one already attached to the RecyclerView is adopted.
     */
    @Override
    public void refresh() {
        View view = getView();
        if (view != null) {
            if (adapter != null) {
                adapter.refresh();
            }
            RecyclerView recyclerView = view.findViewById(R.id.vod_expanded_galleries);
            if (recyclerView == null) {
                presentView(getView());
            } else if (adapter == null) {
                adapter = (StripeAdapter) recyclerView.getAdapter();
            }
        }
    }

    /**
     * Both arrival and error go to finished, which ignores the list. Every delivery therefore only
     * reschedules this category's auto-refresh and updates the title.
     */
    private void subscribe(final ItvParentObject category) {
        hope(category.getPagingPromise()).subscribeRecurring(new Promise.UICallback<List<CommonInfo>>(this) {
            @Override
            protected void onArrival(List<CommonInfo> result) {
                finished(result);
            }

            @Override
            protected void onError(Exception error) {
                finished(new ArrayList<>());
            }

            private void finished(List<CommonInfo> result) {
                scheduleAutoRefresh(category);
                setTitleViewTitle();
            }
        });
    }

    @Override
    public ItvFragmentType getType() {
        return fragmentType;
    }

    /**
     * The first call creates the adapter with the stripes promise, click listeners, no-results
     * message and the shared layout-state array. Later calls keep that adapter and post
     * checkRefresh on the stripes promise. A freshly inflated RecyclerView gets the existing
     * adapter attached.
     */
    private void setUpAdapter(RecyclerView recyclerView) {
        if (adapter == null) {
            adapter = new StripeAdapter(getStripes(), getContext(), hopes, onAssetItemClickListener, getNoResultsMsg(), stripeLayoutManagerStateList, getManagers());
            adapter.setOnSeeAllClickListener(seeAllClickListener);
            adapter.setOnDataPresentedListener(onDataPresentedListener);
        } else {
            recyclerView.post(getStripes()::checkRefresh);
        }
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        // The auto-advance handler is a static shared by all superhero stripe holders, so it is
        // paused, resumed and cleared alongside this fragment's lifecycle.
        SuperheroStripeViewHolder.AUTO_ADVANCE_HANDLER.resume();
    }

    @Override
    public void onPause() {
        SuperheroStripeViewHolder.AUTO_ADVANCE_HANDLER.pause();
        // Pending refresh runnables are removed before super.onPause so none fire while paused;
        // onResume's refresh brings data back.
        cancelLoadCategories();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        SuperheroStripeViewHolder.AUTO_ADVANCE_HANDLER.clear();
        super.onDestroyView();
    }

    /**
     * Drops the full cached stripe result and empties the adapter so stale rows are not shown,
     * then refreshes. Parental lock changes use this path.
     */
    protected void forceRefresh() {
        forgetResult();
        if (adapter != null) {
            adapter.clearAdapterList();
            adapter.notifyDataSetChanged();
        }
        refresh();
    }

    @Override
    public void notifyParentalLockChanged() {
        forceRefresh();
    }

    @Override
    public void onFullScreenPlaybackStarted() {
        super.onFullScreenPlaybackStarted();
        cancelLoadCategories();
    }

    @Override
    public void onFullScreenPlaybackStopped() {
        super.onFullScreenPlaybackStopped();
        refresh();
    }

    /**
     * targetType 1 opens the stripe's category as an asset, 3 goes to the button's target page,
     * and 4 selects the EPG drawer item. Any other value does nothing. If getMainActivity throws
     * because the fragment is detached, the click is dropped.
     */
    private StripeAdapter.OnSeeAllClickListener seeAllClickListener = stripe -> {
        try {
            switch (stripe.button.targetType) {
                case 1:
                    getMainActivity().onAssetClick(stripe.category, null, stripe);
                    break;
                case 3:
                    getMainActivity().goToPage(stripe.button.targetPageId, stripe);
                    break;

                case 4:
                    getMainActivity().getDrawerController().selectItemByContentType(Stripe.ContentType.EPG);
                    break;
            }
        } catch (FragmentDetachedException fde) {
            // Do Nothing
        }
    };

    protected @StringRes
    int getNoResultsMsg() {
        return R.string.stripe_message_no_content;
    }

    protected PagerPromise<List<Stripe>> getStripes() {
        return getParentObject();
    }

    private void forgetResult() {
        getStripes().forgetResult(Promise.Amnesia.FULL);
    }

    /**
     * Each presented stripe subscribes to its category's paging promise. The presented position is
     * reported to the stripes promise via itemHit.
     */
    private RecyclerAdapter.OnDataPresentedListener onDataPresentedListener = (object, position, total) -> {
        subscribe(object);
        getParentObject().itemHit(position);
    };

    void setTitleViewTitle() {
        // no-op by default
    }

    /**
     * A refresh interval of -1 disables auto-refresh. Nothing is scheduled during full-screen
     * playback or without a view. With a previous response timestamp, the delay is the time left
     * until timestamp plus period, clamped at zero, plus one second. Example: period 60000,
     * response at 100000, now 130000 gives max(0, 30000) + 1000 = 31000 ms. Without a timestamp
     * the raw period is used. The runnable is removed before posting, so at most one is pending
     * per category.
     */
    void scheduleAutoRefresh(final ItvParentObject asset) {
        long period = asset.getRefreshIntervalMillis();
        if (period != -1) {
            final View view = getView();
            if (!isFullScreenPlayback && view != null) {
                long previousRefresh = asset.getPagingPromise().getResponseTimestamp();
                if (previousRefresh > 0) {
                    period = Math.max(0, previousRefresh + period - System.currentTimeMillis()) + ONE_SECOND;
                }
                RefreshRunnable rr = getRunnable(asset);
                view.removeCallbacks(rr);
                view.postDelayed(rr, period);
            }
        }
    }

    /**
     * Runnables stay in refreshSchedule after removal so getRunnable can reuse them.
     */
    private void cancelLoadCategories() {
        final View view = getView();
        if (view == null) return;
        ItvLog.d(TAG, "cancelLoadCategories()");
        for (RefreshRunnable rr : refreshSchedule) {
            view.removeCallbacks(rr);
        }
    }

    /**
     * Reusing the same instance per category is what lets removeCallbacks match the earlier post.
     */
    @NonNull
    private RefreshRunnable getRunnable(final ItvParentObject asset) {
        for (RefreshRunnable rr : refreshSchedule) {
            if (rr.subCategory == asset) {
                return rr;
            }
        }
        RefreshRunnable rr = new RefreshRunnable(asset);
        refreshSchedule.add(rr);
        return rr;
    }

    /**
     * The view's tags supply the asset and its stripe. The row is activated during the click and
     * deactivated 200 ms later. A detached fragment returns before that reset is posted.
     */
    private AdapterView.OnItemClickListener onAssetItemClickListener = (parent, view, position, id) -> {
        CommonInfo assetInfo = (CommonInfo) view.getTag();
        Stripe stripe = (Stripe) view.getTag(R.id.stripe_tag);

        view.setActivated(true);
        try {
            getMainActivity().onAssetClick(assetInfo, view, stripe);
        } catch (FragmentDetachedException fde) {
            return;
        }
        view.postDelayed(() -> view.setActivated(false), 200);
    };

    /**
     * run asks the category's paging promise to check for a refresh. A result or error delivered
     * to the recurring subscription from subscribe schedules the next run.
     */
    private static class RefreshRunnable implements Runnable {
        final ItvParentObject subCategory;

        RefreshRunnable(final ItvParentObject subCategory) {
            this.subCategory = subCategory;
        }

        @Override
        public void run() {
            this.subCategory.getPagingPromise().checkRefresh();
        }
    }

    @Override
    public boolean isRootFragment() {
        return isRootFragment;
    }

    /**
     * The adapter is asked to save its layout states from the storefront RecyclerView only when a
     * view and adapter exist. The array is always written under the key that onCreateView reads.
     */
    @CallSuper
    @Override
    protected void saveState(@NonNull Bundle outState) {
        super.saveState(outState);
        if (getView() != null) {       // wrapping fragment is expected to have a view to save into State
            RecyclerView storefrontRecyclerView = getView().findViewById(R.id.vod_expanded_galleries);
            if (adapter != null) {
                adapter.saveLayoutManagersStates(storefrontRecyclerView);
            }
        }
        outState.putSparseParcelableArray(STRIPE_LAYOUT_MANAGERS_STATES_KEY, stripeLayoutManagerStateList);
    }

    @Override
    protected View getTitleView(ViewGroup parent) {
        return null;
    }

}
