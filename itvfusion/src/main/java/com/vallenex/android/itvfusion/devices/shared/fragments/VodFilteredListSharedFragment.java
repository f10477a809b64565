/*
 * Shows a grid of VOD items for one stripe's category, narrowed by a list of applied filters.
 * onCreate seeds the filters from the stripe's predefined items. onViewCreated subscribes a
 * recurring UI callback to a lazily built pager promise. Each arrival replaces the grid contents
 * and the applied filters with those in the result, switches between grid and message, and calls
 * the abstract onArrive. An error shows a server message with a retry button and calls the
 * abstract onError. reloadResources runs on resume, on refresh and on parental lock changes; it
 * asks the promise to check for a refresh and shows a progress dialog when one starts.
 */
package com.vallenex.android.itvfusion.devices.shared.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.vallenex.android.ItvParentObject;
import com.vallenex.android.ItvSession;
import com.vallenex.android.PagerPromise;
import com.vallenex.android.backoffice.configurables.Stripe;
import com.vallenex.android.backoffice.vod.VodFilterItem;
import com.vallenex.android.backoffice.vod.VodFilterResult;
import com.vallenex.android.backoffice.vod.VodStorefrontManager;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.adapters.RecyclerAdapter;
import com.vallenex.android.itvfusion.devices.shared.adapters.VodFilteredListAdapter;
import com.vallenex.android.itvfusion.devices.shared.constants.ItvFragmentType;
import com.vallenex.android.itvfusion.devices.shared.interfaces.VodFiltersCloseListener;
import com.vallenex.android.itvfusion.devices.shared.throwables.FragmentDetachedException;
import com.vallenex.android.itvfusion.devices.shared.utils.AppUtils;
import com.vallenex.android.itvfusion.devices.shared.utils.ItemOffsetDecoration;
import com.vallenex.android.itvfusion.devices.shared.views.FragmentLayout;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.async.Pipeline;
import com.vallenex.android.utils.async.Promise;

import java.util.ArrayList;
import java.util.List;

public abstract class VodFilteredListSharedFragment extends SharedFragment<Stripe> implements VodFiltersCloseListener {

    public static final String TAG = "VodFilteredListSharedFragment";

    /**
     * True only after an arrival whose result lists at least one available filter; set false on
     * error.
     */
    protected boolean hasAvailableGroups;

    protected ItvParentObject mContentParent;

    private TextView messageView;
    private RecyclerView list;

    private VodFilteredListAdapter mContentAdapter;

    /**
     * Never reassigned, only cleared and refilled in place. This same list object is handed to
     * VodFilterPageFactory in getPagerPromise.
     */
    protected final ArrayList<VodFilterItem> appliedFilters = new ArrayList<>();
    /**
     * Stays null when VodFilterItem.forStripe returns null; each use checks for that.
     */
    protected List<VodFilterItem> predefinedItems = null;

    private Button retryBtn;

    private ProgressDialog progressDialogUpdatingFilters;
    private PagerPromise<VodFilterResult> pagerPromise;


    /**
     * Only the first visible position is reported, to drive paging through itemHit; lastVisible is
     * ignored.
     */
    private final RecyclerAdapter.OnDataPresentedListener scrollListener = new RecyclerAdapter.OnDataPresentedListener() {
        @Override
        public void onDataPresented(ItvParentObject object, int firstVisible, int lastVisible) {
            getPagerPromise().itemHit(firstVisible);
        }
    };

    /**
     * Both branches dismiss the progress dialog and touch the views from onCreateView and
     * getContentView, so results are expected only after those have run.
     */
    private final Promise.Callback<VodFilterResult> callback = new Promise.UICallback<VodFilterResult>(this) {

        @Override
        protected void onArrival(VodFilterResult result) {
            ItvLog.d(TAG, "onArrival()");
            progressDialogUpdatingFilters.dismiss();

            List<CommonInfo> filteredVodList = result.getFilteredVodList();
            hasAvailableGroups = result.getVodAvailableFilters().size() > 0;

            // The applied filters become whatever the server reports as active, replacing the
            // predefined items seeded in onCreate.
            appliedFilters.clear();
            appliedFilters.addAll(result.getActiveVodFilters());
            retryBtn.setVisibility(View.INVISIBLE);

            if (mContentAdapter != null) {
                mContentAdapter.replaceAll(filteredVodList);
            }

            // An empty result hides the grid and shows the no-content message; otherwise the
            // message is hidden.
            if (filteredVodList.isEmpty()) {
                list.setVisibility(View.INVISIBLE);
                messageView.setText(R.string.stripe_message_no_content);
                messageView.setVisibility(View.VISIBLE);
            } else {
                list.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.INVISIBLE);
            }

            VodFilteredListSharedFragment.this.onArrive();
        }

        @Override
        protected void onError(Exception error) {
            ItvLog.d(TAG, "onError()");
            hasAvailableGroups = false;
            progressDialogUpdatingFilters.dismiss();

            messageView.setText(R.string.critical_server_error);
            retryBtn.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.VISIBLE);
            appliedFilters.clear();
            mContentAdapter.notifyDataSetChanged();
            list.setVisibility(View.INVISIBLE);

            VodFilteredListSharedFragment.this.onError();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // parentObject is the Stripe given to this fragment; its category is the content that gets
        // filtered.
        mContentParent = parentObject.category;

        predefinedItems = VodFilterItem.forStripe(mContentParent);

        String folderTitle = parentObject.getTitle();

        if (predefinedItems != null) {
            appliedFilters.addAll(predefinedItems);
        }


        setActionBarTitle(folderTitle);

    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        FragmentLayout fragmentLayout = (FragmentLayout) inflater.inflate(R.layout.vod, container, false);
        fragmentLayout.setBackgroundColor(brandingDataManager.getBackground());
        // The progress dialog is created here, so reloadResources and the callback need
        // onCreateView to have run first.
        fragmentLayout.findViewById(R.id.fragment_controller).setVisibility(View.GONE);
        progressDialogUpdatingFilters = AppUtils.getFiltersProgressDialog(getActivity());

        return fragmentLayout;
    }

    @Override
    @CheckResult
    protected View getContentView(ViewGroup parent) {
        // The error container is always visible, but its retry button stays hidden until onError.
        // Retry forces a refresh of the pager promise at medium priority.
        final View vodContentView = LayoutInflater.from(getActivity()).inflate(R.layout.vod_filters_content, parent, false);
        list = vodContentView.findViewById(R.id.vod_filters_content_recycler_view);

        final View errorView = vodContentView.findViewById(R.id.filters_error_view);
        errorView.setVisibility(View.VISIBLE);
        retryBtn = errorView.findViewById(R.id.vod_filter_retry_btn);
        retryBtn.setVisibility(View.INVISIBLE);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPagerPromise().refresh(Pipeline.Priority.MEDIUM);
            }
        });

        messageView = vodContentView.findViewById(R.id.vod_filter_message_content);
        messageView.setVisibility(View.INVISIBLE);

        initRecyclerViews();

        return vodContentView;
    }

    private void initRecyclerViews() {
        final boolean isLoading = parentObject.style.progressBarVisibility == 512;

        mContentAdapter = new VodFilteredListAdapter(getContext(), hopes, isLoading, sessionDataManager.getInfoProvider());
        // The grid's column count comes from an integer resource, so it can differ per device
        // configuration.
        int gridItemCount = getResources().getInteger(R.integer.grid_row_items_count);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), gridItemCount);

        list.setLayoutManager(gridLayoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.vod_item_padding);
        list.addItemDecoration(itemDecoration);

        mContentAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The clicked view's tag holds the asset; the stripe is passed along as
                    // context.
                    getMainActivity().onAssetClick((CommonInfo) view.getTag(), view, parentObject);
                } catch (FragmentDetachedException fde) {
                    return;
                }
            }
        });
        list.setAdapter(mContentAdapter);
        mContentAdapter.setOnDataPresentedListener(scrollListener);
    }


    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        reloadResources();
    }

    @Override
    public ItvFragmentType getType() {
        return ItvFragmentType.VOD;
    }

    @Override
    public void refresh() {
        if (getView() != null) {
            reloadResources();
        }
    }

    /**
     * The dialog is shown only when checkRefresh returns true; the callback dismisses it on
     * arrival or error.
     */
    protected void reloadResources() {
        if (getPagerPromise().checkRefresh()) {
            ItvLog.d(TAG, "reloadResources()");
            progressDialogUpdatingFilters.show();
        }
    }

    @Override
    public void notifyParentalLockChanged() {
        reloadResources();
    }

    /**
     * Built once and cached. A VodStorefrontFilterStripe category pages through
     * VodFilterPageFactory with the applied filter list; any other category uses
     * CategoryGOPPageFactory. The local sessionDataManager comes from ItvSession.getInstance() and
     * shadows the inherited field.
     */
    protected PagerPromise<VodFilterResult> getPagerPromise() {
        if (pagerPromise == null) {
            ItvSession sessionDataManager = ItvSession.getInstance();
            PagerPromise.PageFactory factory;
            if (mContentParent instanceof VodStorefrontManager.VodStorefrontFilterStripe) {
                factory = new PagerPromise.VodFilterPageFactory(sessionDataManager, mContentParent, appliedFilters);
            } else {
                factory = new PagerPromise.CategoryGOPPageFactory(sessionDataManager, mContentParent);
            }
            pagerPromise = new PagerPromise<>(sessionDataManager, factory);
        }
        return pagerPromise;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // subscribeRecurring means every later refresh of the promise, including retries, is
        // delivered to callback.
        hope(getPagerPromise()).subscribeRecurring(callback);
    }


    protected abstract void onError();

    protected abstract void onArrive();


    /**
     * Ignored when detached or without a view. If predefined items exist and at least one is no
     * longer applied, the generic filters title is used; otherwise the default title is restored.
     */
    @Override
    public void onVodFiltersClose() {
        if (getContext() == null || getView() == null) {
            return;
        }

        if (predefinedItems != null && !appliedFilters.containsAll(predefinedItems)) {
            updateActionbarTitle(getString(R.string.filters_all_titles));
        } else {
            updateActionbarTitle();
        }
    }

    /**
     * Asks the drawer whether this stripe is a root item; a detached fragment reports false.
     */
    @Override
    public boolean isRootFragment() {
        try {
            return getMainActivity().getDrawerController().isRoot(parentObject);
        } catch (FragmentDetachedException fde) {
            return false;
        }
    }

    @Override
    protected View getTitleView(ViewGroup parent) {
        return null;
    }
}
