/*
 * Stripe-based search screen that keeps its query in the fragment arguments under SEARCH_QUERY.
 * Restored state, initial arguments and submits from the toolbar SearchView all reach
 * setSearchQuery, which builds a new stripe pager from the search data manager and sets it as the
 * root object. startSearch adds a forced refresh, but only when the query really changed. The
 * options menu supplies the SearchView, which mirrors the current query and, through its focus
 * listener, drives the soft keyboard and the remote controller. On tablets the title shows the
 * query wrapped by a search provider string.
 */
package com.vallenex.android.itvfusion.devices.shared.fragments;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.vallenex.android.backoffice.configurables.GroupPager;
import com.vallenex.android.backoffice.configurables.Stripe;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.constants.ItvFragmentType;
import com.vallenex.android.itvfusion.devices.shared.throwables.FragmentDetachedException;
import com.vallenex.android.itvfusion.devices.shared.utils.AppUtils;
import com.vallenex.android.itvfusion.devices.tablets.MainActivity;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.LayoutUtils;

public class SearchFragment extends StripeFragment {

    private static final String TAG = "SearchFragment";

    /**
     * Last query applied by setSearchQuery, compared against so the same query does not rebuild
     * the pager twice.
     */
    private String mCurrentSearch;
    /**
     * Key used both in the fragment arguments and in the saved state bundle.
     */
    public static final String SEARCH_QUERY = "search_query";

    private SearchView searchView;
    private MenuItem searchMenuItem;
    private TextView informativeSearchTextView;
    private TextView titleView;

    /**
     * Rethrows any failure from the generic factory as a RuntimeException and tags the instance as
     * a search fragment.
     */
    public static SearchFragment newInstance(){
        try {
            SearchFragment searchFragment = SharedFragment.newInstance(SearchFragment.class);
            searchFragment.fragmentType = ItvFragmentType.SEARCH;
            return searchFragment;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu runs, which is where the SearchView is obtained and set
        // up.
        setHasOptionsMenu(true);
    }


    @Override
    public ItvFragmentType getType() {
        return ItvFragmentType.SEARCH;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        informativeSearchTextView = (TextView) view.findViewById(R.id.id_search_informative_text);
        informativeSearchTextView.setVisibility(View.VISIBLE);

        // A query already present in the arguments starts a search right away, which also hides
        // the informative text.
        String initialQuery = getSearchQuery();
        if(!TextUtils.isEmpty(initialQuery)) {
            startSearch(initialQuery);
        }
        return view;
    }

    @Override
    protected View getContentView(ViewGroup group) {
        // Saved state wins over arguments; an empty restored query falls back to the argument
        // query, and since setSearchQuery ignores empty queries, nothing is built when neither has
        // one.
        if(getSavedState() != null || getArguments() != null){
            String restoredQuery = getSavedState() != null ? getSavedState().getString(SEARCH_QUERY) : null;
            setSearchQuery(TextUtils.isEmpty(restoredQuery) ? getSearchQuery(): restoredQuery);
        }
        return super.getContentView(group);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_menu, menu);
        // Hides the generic search item and the media route item so they do not sit beside the
        // search action view.
        menu.findItem(R.id.main_menu_search).setVisible(false);
        MenuItem mrm = menu.findItem(R.id.media_route_menu_item);
        if (mrm != null) {
            mrm.setVisible(false);
        }
        searchMenuItem = menu.findItem(R.id.search_menu_item);
        initSearchView();

    }

    @Override
    protected void saveState(@NonNull Bundle outState) {
        super.saveState(outState);
        // Stores the argument query so getContentView can restore it after recreation.
        outState.putString(SEARCH_QUERY, getArguments().getString(SEARCH_QUERY));
    }

    @Override
    public void onResume() {
        super.onResume();
        disableTitleAndLogo();
        // With no query yet, the search field is opened for typing.
        if (TextUtils.isEmpty(getSearchQuery()) && searchView != null) {
            searchView.setIconified(false);
        }
    }

    private void initSearchView() {
        searchView = (SearchView) searchMenuItem.getActionView();
        // Integer.MAX_VALUE lets the search view stretch across the whole toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        String hintTitle = getResources().getString(R.string.search);
        searchView.setQueryHint(hintTitle);

        // Gaining focus hides the remote controller and shows the keyboard for the focused child;
        // losing focus hides the keyboard.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ItvLog.d(TAG, "onQueryTextFocusChange called, hasFocus: " + hasFocus);
                if (hasFocus) {
                    hideRemoteControl();
                    showInputMethod(v.findFocus());
                } else {
                    hideKeyboard();
                    searchView.clearFocus();
                }
            }
        });
        // Returning true from submit marks it handled, so SearchView does not launch its default
        // search intent; text changes are consumed without searching per keystroke.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                startSearch(query);
                hideKeyboard();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });

        final String query = getSearchQuery();
        if (!TextUtils.isEmpty(query)) {
            searchView.setQuery(query, false);
        }

        // Links the view to the activity's searchable configuration when the search service is
        // available.
        final SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        if (searchManager != null) {
            SearchableInfo info = searchManager.getSearchableInfo(getActivity().getComponentName());
            searchView.setSearchableInfo(info);
        }

        searchView.setIconifiedByDefault(false);

        // Only a null query expands the field here; an empty string does not pass this check.
        if(getSearchQuery()==null){
            searchView.setIconified(false);
        }
    }

    @Nullable
    private String getSearchQuery() {
        return (getArguments() != null)? getArguments().getString(SEARCH_QUERY): null;
    }

    /**
     * Returns true only when an activity exists, the query is non-empty and differs from
     * mCurrentSearch; for example, submitting "news" twice returns true, then false. On a change
     * it stores the query in the arguments (creating them if needed), builds a new pager,
     * resubscribes the adapter, syncs the SearchView text and reports the search to analytics.
     */
    private boolean setSearchQuery(String query){
        FragmentActivity activity = getActivity();
        if(activity != null && !TextUtils.isEmpty(query)){
            if(TextUtils.isEmpty(mCurrentSearch) || !mCurrentSearch.equals(query)) {
                mCurrentSearch = query;
                if (getArguments() == null) {
                    setArguments(new Bundle());
                }
                getArguments().putString(SEARCH_QUERY, query);
                GroupPager.GroupPagerPromise pagerPromise = GroupPager.makePromise(Stripe.buildStripes(activity, searchDataManager.getSearchables(query), false));
                // Turns off the pager's empty filtering for search stripes.
                pagerPromise.setFilterEmptyEnabled(false);
                setRootObject(pagerPromise);
                // Only an existing adapter needs resubscribing to the stripes of the new root
                // object.
                if (adapter != null) {
                    adapter.subscribeStripes(getStripes());
                }
                if (searchView != null) {
                    searchView.setQuery(query, false);
                }
                // A detached fragment only logs a warning; the query is still applied and true is
                // returned.
                try {
                    getMainActivity().getAnalyticsListener().onSearch(ItvFragmentType.SEARCH.ordinal(), query);
                } catch (FragmentDetachedException exc) {
                    ItvLog.w(TAG, exc.getMessage());
                }

                return true;
            }
        }
        return false;
    }

    @Override
    protected View getTitleView(ViewGroup container) {
        String title = getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView = AppUtils.makeTitleView(LayoutInflater.from(getActivity()), container,
                    brandingDataManager.getNonSelectedTabTextColor());
            titleView.setText(title);
            return titleView;
        }
        return null;
    }

    @Override
    void setTitleViewTitle() {
        if (titleView != null) {
            titleView.setText(getTitle());
        }
    }

    @Override
    protected String getTitle() {
        // Phones get no title at all.
        if (!LayoutUtils.isTablet()) {
            return null;
        }
        String query = getSearchQuery();
        // Strips one pair of surrounding double quotes, e.g. "\"cats\"" becomes "cats"; the length
        // check keeps a lone quote character from being cut into an invalid substring.
        if (query != null && query.length() > 1 && query.startsWith("\"") && query.endsWith("\"")) {
            query = query.substring(1, query.length() - 1);
        }
        if (!TextUtils.isEmpty(query)) {
            return AppUtils.getSearchProviderString(getResources(), query);
        }
        return null;
    }

    /**
     * Empty input leaves the informative text visible, and a refresh is forced only when
     * setSearchQuery reports a changed query.
     */
    public void startSearch(String search) {
        if (!TextUtils.isEmpty(search)) {
            informativeSearchTextView.setVisibility(View.GONE);
        }
        if (setSearchQuery(search)) {
            forceRefresh();
        }
    }

    @Override
    protected boolean isReadyForEntrance() {
        // The screen counts as ready to enter only once a non-empty query exists.
        return  !TextUtils.isEmpty(getSearchQuery());
    }

    /**
     * Besides hiding the soft keyboard, it clears focus and makes the search view unfocusable.
     */
    public void hideKeyboard() {
        if(searchView != null){
            InputMethodManager inputMethod = getInputMethod();
            if(inputMethod != null && inputMethod.isActive()){
                inputMethod.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            }
            searchView.clearFocus();
            searchView.setFocusable(false);
        }
    }

    protected void showInputMethod(View view) {
        InputMethodManager inputMethod = getInputMethod();
        if (inputMethod != null) {
            inputMethod.showSoftInput(view, 0);
        }
    }

    /**
     * Returns null while detached, so callers skip keyboard work.
     */
    private InputMethodManager getInputMethod(){
        if (getActivity() == null) {
            return null;
        }
        return (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * The search item is hidden during full-screen playback and shown again when it stops; both
     * rely on onCreateOptionsMenu having set searchMenuItem.
     */
    @Override
    public void onFullScreenPlaybackStarted() {
        super.onFullScreenPlaybackStarted();
        searchMenuItem.setVisible(false);
    }

    @Override
    public void onFullScreenPlaybackStopped() {
        super.onFullScreenPlaybackStopped();
        searchMenuItem.setVisible(true);
    }

    @Override
    public boolean isRootFragment() {
        return false;
    }

    /**
     * Only MainActivity has a remote controller to hide; other hosts are left alone.
     */
    private void hideRemoteControl() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).hideRemoteController();
        }
    }

    @Override
    protected int getNoResultsMsg()  {
        return R.string.search_no_results;
    }
}
