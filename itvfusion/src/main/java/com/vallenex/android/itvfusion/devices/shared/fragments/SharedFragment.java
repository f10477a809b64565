/*
 * Base fragment for the app's screens: it holds the data a screen was opened for, as a list or a
 * single object, and fills a content and title container pair with the views a subclass supplies.
 * Static factories create subclasses by reflection, attach that data and can record the screen
 * bounds of a view from the previous screen. Those bounds drive a scale-and-move entrance
 * animation and a matching exit animation. Lifecycle overrides report to the host activity (cast
 * to SharedMain), save the data list and subclass state into the instance bundle, and drop held
 * promises with the view. Data managers are read from the ItvSession singleton at construction.
 */
package com.vallenex.android.itvfusion.devices.shared.fragments;

import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenex.android.AbsDataManager;
import com.vallenex.android.ItvSession;
import com.vallenex.android.ManagerHolder;
import com.vallenex.android.ParentalControlManager;
import com.vallenex.android.SearchDataManager;
import com.vallenex.android.analytics.AnalyticsDataManager;
import com.vallenex.android.backoffice.BrandingDataManager;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.backoffice.UsersDataManager;
import com.vallenex.android.backoffice.recommendations.MXRecommendationManager;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.backoffice.tv.EpgDataManager;
import com.vallenex.android.backoffice.vod.VodCategoriesManager;
import com.vallenex.android.backoffice.vod.VodStorefrontManager;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.SharedMain;
import com.vallenex.android.itvfusion.devices.shared.constants.ItvFragmentType;
import com.vallenex.android.itvfusion.devices.shared.interfaces.SizeChangedListener;
import com.vallenex.android.itvfusion.devices.shared.throwables.FragmentDetachedException;
import com.vallenex.android.itvfusion.devices.shared.views.FragmentLayout;
import com.vallenex.android.remotescheduler.RecordingsDataManager;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.LayoutUtils;
import com.vallenex.android.utils.async.Promise;

import java.util.ArrayList;
import java.util.List;

/**
 * This class extends Fragment with Promise.Hopeful interface, to enable usage of Promise.Holder.
 * Held promises are dropped in onDestroyView.
 */
public abstract class SharedFragment<C> extends Fragment implements Promise.Hopeful {

    private static final String TAG = SharedFragment.class.getSimpleName();

    // this is used in a fragment that has no title for action bar
    public static final String ACTIONBAR_NO_TITLE = "ACTIONBAR_NO_TITLE";

    /**
     * Key under which mBundle is nested inside the instance-state bundle, so subclass state
     * written by saveState survives recreation.
     */
    public final static String SAVED_SHARED_FRAGMENT_STATE_KEY = "saved_shared_fragment_state";
    /**
     * Refreshed from the activity in onPause; it keeps its previous value when the fragment is
     * already detached.
     */
    protected boolean isFragmentFullscreen = true;

    protected CharSequence actionBarTitle;

    /**
     * Stored with a wildcard so lists of any subtype of C can be attached; getParentList casts it
     * back without a check.
     */
    private List<? extends C> parentList;
    /**
     * Set only by setRootObject; setRootList clears it, and getParentObject then falls back to a
     * one-element list.
     */
    protected C parentObject;

    private boolean addAnalyticsNavigationEvents = false;
    protected boolean isFullScreenPlayback = false;

    /**
     * The screen position and size of the previous screen's shared view are captured once in
     * setSharedElementFromOldFragment. The entrance transition uses them as its start geometry and
     * the exit transition uses them as its target.
     */
    private boolean isSharedElementAnimated;
    private float animationStartLeft;
    private float animationStartTop;
    private int animationItemWidth;
    private int animationItemHeight;
    private boolean mTitleAndLogoDisabled;

    /**
     * Filled by saveState in onPause and onSaveInstanceState, replaced by the restored bundle in
     * onCreate, and exposed through getSavedState.
     */
    private Bundle mBundle = new Bundle();



    /**
     * Returns null when reflective creation fails; the error is only logged, so callers must check
     * the result.
     */
    public static <T extends SharedFragment<I>, I, K extends I> T newListInstance(Class<T> fragmentClass, List<K> list) {
        T fragment = null;
        try {
            fragment = newInstance(fragmentClass);
            fragment.setRootList(list);
        } catch (InstantiationException e) {
            ItvLog.e(TAG, "creation of " + fragmentClass.getSimpleName() + " failed. " + e.toString());
        } catch (IllegalAccessException e) {
            ItvLog.e(TAG, "creation of " + fragmentClass.getSimpleName() + " failed. " + e.toString());
        }
        return fragment;
    }

    /**
     * Same as newListInstance but for a single object: the fragment's list becomes a one-element
     * list and parentObject is set.
     */
    public static <T extends SharedFragment<I>, I, K extends I> T newInstance(Class<T> fragmentClass, K object) {
        T fragment = null;
        try {
            fragment = newInstance(fragmentClass);
            fragment.setRootObject(object);
        } catch (InstantiationException e) {
            ItvLog.e(TAG, "creation of " + fragmentClass.getSimpleName() + " failed. " + e.toString());
        } catch (IllegalAccessException e) {
            ItvLog.e(TAG, "creation of " + fragmentClass.getSimpleName() + " failed. " + e.toString());
        }
        return fragment;
    }

    /**
     * The shared element's geometry is read here, at creation time, so the old view must still be
     * laid out and on screen when this is called.
     */
    public static <T extends SharedFragment<I>, I, K extends I> T newInstance(
            Class<T> fragmentClass,
            K object,
            View sharedElement)
    {
        T fragment = null;
        try {
            fragment = newInstance(fragmentClass);
            fragment.setRootObject(object);
            fragment.setSharedElementFromOldFragment(sharedElement);
        } catch (InstantiationException e) {
            ItvLog.e(TAG, "creation of " + fragmentClass.getSimpleName() + " failed. " + e.toString());
        } catch (IllegalAccessException e) {
            ItvLog.e(TAG, "creation of " + fragmentClass.getSimpleName() + " failed. " + e.toString());
        }
        return fragment;
    }

    /**
     * Needs a public no-argument constructor on the class; IllegalAccessException from a
     * non-public constructor propagates unchanged to the factories above.
     */
    protected static <T> T newInstance(Class<T> fragmentClass) throws InstantiationException, IllegalAccessException {
        // InstantiationException here is Fragment's own; reflection's is handed on as it.
        try {
            return fragmentClass.newInstance();
        } catch (java.lang.InstantiationException e) {
            throw new InstantiationException(e.toString(), e);
        }
    }

    /**
     * Clearing parentObject first keeps the list and the single object from getting out of step
     * when a new list replaces an earlier object.
     */
    protected void setRootList(List<? extends C> list) {
        parentObject = null;
        parentList = list;
    }

    /**
     * Example: setRootObject(x) gives parentList [x] and parentObject x. The assignment must come
     * after setRootList, because setRootList nulls parentObject.
     */
    public final void setRootObject(C object) {
        ArrayList<C> list = new ArrayList<C>(1);
        list.add(object);
        setRootList(list);
        parentObject = object;
    }

    /**
     * A null view leaves isSharedElementAnimated false, so no transition runs. The coordinates are
     * absolute screen positions from getLocationOnScreen, not positions within a parent.
     */
    protected final void setSharedElementFromOldFragment(View oldFragmentSharedElement) {
        if (oldFragmentSharedElement != null) {
            isSharedElementAnimated = true;
            int[] location = new int[2];
            oldFragmentSharedElement.getLocationOnScreen(location);
            animationStartLeft = location[0];
            animationStartTop = location[1];
            animationItemWidth = oldFragmentSharedElement.getWidth();
            animationItemHeight = oldFragmentSharedElement.getHeight();
        }
    }

    @SuppressWarnings("unchecked")
    public List<C> getParentList() {
        return (List<C>)parentList;
    }

    /**
     * A three-element list with no parentObject returns null; a one-element list returns its only
     * element; a null list returns null.
     */
    public C getParentObject() {
        if (parentObject != null) {
            return parentObject;
        } else if (parentList != null && parentList.size() == 1) {
            return parentList.get(0);
        }
        return null;
    }

    /**
     *  this method should return layout that will be placed into another layout.
     *  returned layout size have to be fill_parent/fill_parent or other way it will never fit into another one.
     *
     * @return layout that should be placed into another layout.
     */
    protected abstract View getContentView(ViewGroup container);

    @StringRes
    public int getDefaultCommErrorMessage() { return R.string.comm_error; }

    /**
     * If fragment is need to be rendered with layout and/ or title, method should return the title layout.
     * @return fragment title layout.
     */
    protected abstract View getTitleView(ViewGroup container);

    @SuppressWarnings("unchecked")
    public <O extends SharedFragment<C>> O setActionBarTitle(CharSequence title) {
        if (title != ACTIONBAR_NO_TITLE) {
            actionBarTitle = title;
        }

        return (O)this;
    }

    public CharSequence getActionbarTitle() {
        return actionBarTitle;
    }



    protected ActionBar getActionBar() throws FragmentDetachedException {
        return getMainActivity().getSupportActionBar();
    }

    @SuppressWarnings("unchecked")
    public <O extends SharedFragment<C>> O setAnalyticsNavigationEnabled(boolean isEnabled) {
        addAnalyticsNavigationEvents = isEnabled;
        return (O)this;
    }

    public boolean isAnalyticsNavigationEnabled() {
        return addAnalyticsNavigationEvents;
    }
    public abstract ItvFragmentType getType();

    public boolean isHomeEnabled() {
        return true;
    }

    public boolean isActionBarEnabled() {
        return true;
    }

    /**
     * @return whether drawer is supported
     */
    public boolean isDrawerSupported() {
        return true;
    }

    /**
     * Takes effect only if the fragment's root view is a FragmentLayout and the view already
     * exists; otherwise the listener is silently ignored.
     */
    public void setSizeChangedListener(SizeChangedListener listener)
    {
        if (getView() instanceof FragmentLayout) {
            ((FragmentLayout) getView()).setSizeChangedListener(listener);
        }
    }

    /**
     * @return true if fragment/row layout expects fullscreen playback, false otherwise. False means miniplayer will be
     *          displayed.
     */
    public boolean wantsFullscreenPlayback() {
        return true;
    }

    /**
     * Use this method to inform MainActivity about playback start trigger.
     */
    protected void startPlaybackOf(CommonInfo info) throws FragmentDetachedException {
        getMainActivity().startPlaybackOf(info, false);
    }

    /**
     * This is called when the active fragment on phones starts new playback.
     */
    public void notifyPlaybackChanged(CommonInfo commonInfo) {
        // Refreshes only on phones when playback is not full screen. refresh performs its own
        // phone check as well.
        if (!LayoutUtils.isTablet() && !isFullScreenPlayback) {
            refresh();
        }
    }

    public void notifyLayoutChanged(boolean isFullScreenEnabled) {
        // Applies only to fragments that expect the miniplayer. The button shows btn_fullscreen_dn
        // when full screen is enabled and btn_fullscreen_up otherwise, matching onViewCreated.
        if (getView() != null && !this.wantsFullscreenPlayback()) {
            // If fragment expects miniplayer, update size controller image.
            LinearLayout fragmentControllerContainer = (LinearLayout)getView().findViewById(R.id.fragment_controller);
            if (fragmentControllerContainer != null) {
                ImageView sizeController = (ImageView)fragmentControllerContainer.findViewById(R.id.fragment_size_controller_iv);
                if (sizeController != null) {
                    sizeController.setImageResource(isFullScreenEnabled ? R.drawable.btn_fullscreen_dn : R.drawable.btn_fullscreen_up);
                }
            }
        }
    }

    protected void switchSize() throws FragmentDetachedException {
        getMainActivity().switchFragmentSize();
    }

    /**
     * Assumes the host activity is a SharedMain. When detached, it throws
     * FragmentDetachedException, which most callers here catch and log or ignore.
     */
    protected SharedMain getMainActivity() throws FragmentDetachedException {
        if (getActivity() == null) {
            throw new FragmentDetachedException("Fragment is detached!");
        }
        return (SharedMain)getActivity();
    }

    protected boolean isFullscreen() throws FragmentDetachedException {
        return getMainActivity().isFragmentFullscreen();
    }

    @Override
    public void onStart() {
        ItvLog.d(TAG, getClass().getSimpleName() + " starting");
        super.onStart();
    }

    @Override
    public void onPause() {
        ItvLog.d(TAG, getClass().getSimpleName() + " pausing");
        super.onPause();
        try {
            // The activity's fullscreen state is cached before saveState so a subclass can read it
            // while saving.
            isFragmentFullscreen = getMainActivity().isFragmentFullscreen();
        } catch(FragmentDetachedException e) {
            ItvLog.e(TAG, e.getMessage());
        }
        saveState(mBundle);
    }

    @Override
    public void onDestroy() {
        ItvLog.d(TAG, getClass().getSimpleName() + " destroyed");
        try {
            // The exit is reported before super.onDestroy, while getActivity can still return the
            // host; the fragment's type and analytics flag go with it.
            getMainActivity().notifyFragmentExit(getType(), isAnalyticsNavigationEnabled());
        } catch (FragmentDetachedException fde) {
            ItvLog.e(TAG, fde.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        hopes.drop();
        super.onDestroyView();
    }

    /**
     * Notify the fragment that parental lock status has changed.
     */
    public void notifyParentalLockChanged() {
        // Posted to the view's queue rather than refreshed at once, so the refresh runs after the
        // current work; nothing happens when there is no view.
        postRefresh();
    }

    /**
     * This method sets up the expand/collapse button of the fragment controller.
     *
     * Make sure to override this calling super if you need additional work.
     * Call <code>presentView</code> if this method is not used.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The button is wired only when the controller exists, is visible and the fragment wants
        // the miniplayer. In that case the layout must contain fragment_size_controller_iv,
        // because the image view is used without a null check.
        View fragmentControllerContainer = view.findViewById(R.id.fragment_controller);
        if (fragmentControllerContainer != null
                && fragmentControllerContainer.getVisibility() == View.VISIBLE
                && !wantsFullscreenPlayback())
        {
            ImageView sizeControllerImageView = (ImageView)fragmentControllerContainer.findViewById(R.id.fragment_size_controller_iv);
            sizeControllerImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        switchSize();
                    } catch (FragmentDetachedException e) {
                        ItvLog.e(TAG, e.getMessage());
                    }
                }
            });
            // If the fragment is detached here, the click listener stays attached but the icon
            // keeps whatever the layout set.
            try {
                sizeControllerImageView.setImageResource(isFullscreen() ? R.drawable.btn_fullscreen_dn : R.drawable.btn_fullscreen_up);
            } catch (FragmentDetachedException e) {
                ItvLog.w(TAG, "Fragment detached in onViewCreated()");
            }
        }

    }

    protected final void presentView(View fragmentView) {
        presentView(fragmentView, true);
    }

    /**
     * This method fills content and title containers and sets up the fragment controller.
     * Call this method if <code>onViewCreated</code> is not used.
     *
     */
    protected final void presentView(View fragmentView, boolean animate) {
        // Both containers are required; if either is missing, nothing is presented and no
        // animation runs.
        ViewGroup contentContainer = (ViewGroup)fragmentView.findViewById(R.id.content);
        ViewGroup titleLayoutContainer = (ViewGroup)fragmentView.findViewById(R.id.title);
        if (contentContainer != null && titleLayoutContainer != null) {

            // The subclass views are built before the containers are cleared, with the containers
            // passed as parents for layout parameters.
            View mainContentLayout = getContentView(contentContainer);
            View titleView = getTitleView(titleLayoutContainer);

            // Clearing both containers makes repeated calls, such as from refresh, replace the
            // views instead of stacking them.
            contentContainer.removeAllViews();
            titleLayoutContainer.removeAllViews();

            contentContainer.addView(mainContentLayout);

            View fragmentControllerContainer = fragmentView.findViewById(R.id.fragment_controller);
            if (fragmentControllerContainer != null) {
                // A null title view hides the whole controller. With a title, the size button is
                // hidden for fragments that want fullscreen playback, so only miniplayer fragments
                // show it.
                if (titleView != null) {
                    fragmentControllerContainer.setVisibility(View.VISIBLE);

                    View sizeControllerImageView = fragmentControllerContainer.findViewById(R.id.fragment_size_controller_iv);
                    if (sizeControllerImageView != null && wantsFullscreenPlayback()) {
                        sizeControllerImageView.setVisibility(View.GONE);
                    }

                    titleLayoutContainer.addView(titleView);
                } else {
                    fragmentControllerContainer.setVisibility(View.GONE);
                }
            }
            // refresh calls the one-argument form, which passes true, so the entrance transition
            // is scheduled again on each phone refresh while isSharedElementAnimated is set.
            if (animate)
                performSharedElementEntranceTransition(contentContainer);
        }
    }

    private void performSharedElementEntranceTransition(final ViewGroup contentContainer) {
        if (isSharedElementAnimated && contentContainer != null) {
            // Waiting for pre-draw ensures layout has finished, so the content view's final screen
            // position and size are known. The listener removes itself and runs once per
            // registration.
            contentContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    contentContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Returning true with no view lets the frame draw untouched.
                    if (getView() == null) return true;
                    View contentView = getView().findViewById(R.id.content);
                    int[] location = new int[2];
                    contentView.getLocationOnScreen(location);
                    float offsetX = location[0];
                    float offsetY = location[1];
                    // Example: old element at (100,400) sized 200x120, content at (0,150) sized
                    // 1000x600, gives translation (100,250) and scale 0.2 by 0.2. The content
                    // starts over the old element and grows back to its place.
                    int translationX = (int) (animationStartLeft - offsetX);
                    int translationY = (int) (animationStartTop - offsetY);
                    int targetContentViewWidth = contentView.getWidth();
                    int targetContentViewHeight = contentView.getHeight();
                    float scaleWidth = (float) animationItemWidth / targetContentViewWidth;
                    float scaleHeight = (float) animationItemHeight / targetContentViewHeight;

                    // With the pivot at the top-left corner, scaling keeps that corner fixed, so
                    // the translation alone aligns the two top-left corners.
                    contentView.setPivotX(0);
                    contentView.setPivotY(0);
                    contentView.setScaleX(scaleWidth);
                    contentView.setScaleY(scaleHeight);
                    contentView.setTranslationX(translationX);
                    contentView.setTranslationY(translationY);
                    contentView.animate().scaleX(1).scaleY(1).translationX(0).translationY(0)
                            .setInterpolator(new DecelerateInterpolator());
                    return true;
                }
            });
        }
    }

    /**
     * Without a view, the listener's onAnimationEnd is called directly with null, so a caller's
     * completion logic still runs. Listeners must therefore accept a null animator.
     */
    public void performSharedElementExitTransition(AnimatorListenerAdapter animatorListenerAdapter) {
        if (getView() == null) {
            animatorListenerAdapter.onAnimationEnd(null);
            return;
        }
        View contentView = getView().findViewById(R.id.content);
        int sizeControllerHeight = 0;
        View sizeControl = getView().findViewById(R.id.fragment_controller);
        if (sizeControl != null) {
            sizeControllerHeight = sizeControl.getHeight();
        }

        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        float offsetX = location[0];
        float offsetY = location[1];
        // Example: start point (100,400), controller 48 high, content at (0,150) gives x 100 and y
        // 298. The controller height is added to the vertical target.
        int x = (int) (animationStartLeft - offsetX);
        int y = (int) (animationStartTop + sizeControllerHeight - offsetY);

        int targetContentViewWidth = contentView.getWidth();
        int targetContentViewHeight = contentView.getHeight();
        // A zero-sized content view makes these divisions produce infinity or NaN, because they
        // are float divisions.
        float scaleWidth = (float) animationItemWidth / targetContentViewWidth;
        float scaleHeight = (float) animationItemHeight / targetContentViewHeight;

        contentView.animate().scaleX(scaleWidth).scaleY(scaleHeight)
                .x(x).y(y).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(animatorListenerAdapter);
    }

    /**
     *  Triggers fragment's view to be refreshed.
     */
    public void refresh() {
        // Refreshes only on phones, and only while a view exists; on tablets this does nothing
        // unless overridden.
        if (!LayoutUtils.isTablet()) {
            View view = getView();
            if (view != null) {
                presentView(view);
            }
        }
    }

    protected final void postRefresh() {
        final View view = getView();
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    public final boolean isSharedElementAnimated() {
        return isSharedElementAnimated;
    }

    /**
     * Default fragment layout for communication problems (crashes, timeout, ...).
     */
    public void onCommError(@StringRes final int errorId) throws FragmentDetachedException {
        // Replaces everything in the content container with an inflated error text. The content
        // container must be a FrameLayout, and a detached fragment throws from getMainActivity.
        if (getView() != null) {
            FrameLayout fl = (FrameLayout)getView().findViewById(R.id.content);
            fl.removeAllViews();
            TextView noDataITV = (TextView)LayoutInflater.from(getMainActivity()).inflate(R.layout.comm_error, fl, false);
            noDataITV.setText(errorId);
            fl.addView(noDataITV);
        }
    }

    public void onCommError() throws FragmentDetachedException {
        onCommError(getDefaultCommErrorMessage());
    }

    public void onFullScreenPlaybackStarted() {
        isFullScreenPlayback = true;
    }

    public void onFullScreenPlaybackStopped() {
        isFullScreenPlayback = false;
    }

    /**
     * Registers the promise with the holder and returns the same promise, so calls can be chained.
     */
    @Override
    public <T, P extends Promise<T>> P hope(P promise) {

        return hopes.hold(promise);
    }

    /**
     * Field initializers run during construction, before any lifecycle callback, so hope and
     * onDestroyView can always reach this holder.
     */
    protected final Promise.Holder hopes = new Promise.Holder(Promise.Fragile.from(this));

    /**
     * This method is for managers data notification.
     *
     */
    public void notifyDataChanged(AbsDataManager dataManager, @Nullable CommonInfo requested, @Nullable Exception error) {}

    /**
     * @return boolean if the fragment is root. Override for non-root fragments to return false.
     */
    public boolean isRootFragment() {
        return true;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        List<C> list = getParentList();
        // Only element 0 is checked for Parcelable; if it passes, the whole list is copied into a
        // Parcelable ArrayList. Lists of other types are not saved.
        if(list != null && list.size() > 0) {
            if (list.get(0) instanceof Parcelable) {
                outState.putParcelableArrayList("ITV_PARENT_LIST", new ArrayList<Parcelable>((List<? extends Parcelable>) (List<?>) list));
            }
        }
        // Saved again here so the nested bundle holds the latest subclass state, not only what was
        // written at the last onPause.
        saveState(mBundle);
        outState.putBundle(SAVED_SHARED_FRAGMENT_STATE_KEY, mBundle);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A restored list goes through setRootList, so parentObject stays null and
            // getParentObject relies on the list's size.
            ArrayList<? extends C> list = (ArrayList) savedInstanceState.getParcelableArrayList("ITV_PARENT_LIST");
            if (list != null) {
                setRootList(list);
            }
            if (savedInstanceState.containsKey(SAVED_SHARED_FRAGMENT_STATE_KEY)) {
                mBundle = savedInstanceState.getBundle(SAVED_SHARED_FRAGMENT_STATE_KEY);
            }
        }
        // Managers are taken from the activity only once. If the fragment is detached, they stay
        // null, so getManagers can return null.
        if (managers == null) {
            try {
                managers = getMainActivity().getManagers();
            } catch (FragmentDetachedException e) {
                managers = null;
            }
        }
    }

    /**
     * Default does nothing. Subclasses write their state into the bundle, which is called from
     * both onPause and onSaveInstanceState.
     */
    protected void saveState(@NonNull Bundle bundle) {

    }

    public final Bundle getSavedState() {
        return mBundle;
    }

    protected ManagerHolder managers;

    protected ManagerHolder getManagers() {
        return managers;
    }

    /**
     * refresh itself skips tablets, so unless refresh is overridden the only case that redraws is
     * a phone in full-screen playback.
     */
    public void notifyPlayableUpdated() {
        if (isFullScreenPlayback || LayoutUtils.isTablet()) {
            refresh();
        }
    }

    /**
     * Returns false instead of throwing when the fragment is detached.
     */
    public boolean showDetails(CommonInfo commonInfo) {
        try {
            getMainActivity().showDetails(commonInfo, null);
            return true;
        } catch (FragmentDetachedException e) {
            ItvLog.w(TAG, "fragment detached");
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The activity is told about the resume and the playback mode first, then the view and
            // title are refreshed. If the fragment is detached, the whole block is skipped.
            getMainActivity().onFragmentResumed(this, wantsFullscreenPlayback());
            refresh();
            updateActionbarTitle();
        } catch (FragmentDetachedException ignored) {

        }
    }

    public void updateActionbarTitle() {
        updateActionbarTitle(actionBarTitle);
    }

    public void updateActionbarTitle(CharSequence title) {
        try {
            ActionBar actionBar = getActionBar();
            actionBarTitle = title;
            // Each update clears the icon and sets the home and up buttons from isHomeEnabled.
            actionBar.setIcon(null);
            actionBar.setHomeButtonEnabled(isHomeEnabled());
            actionBar.setDisplayHomeAsUpEnabled(isHomeEnabled());
            // A null title falls back to the text the action bar already shows, so a fragment
            // without its own title keeps the current one.
            if (actionBarTitle == null && actionBar.getTitle() != null) {
                actionBarTitle = actionBar.getTitle().toString();
            }
            setTitle(actionBarTitle);
        } catch (FragmentDetachedException ignored) {
        }
    }

    public void setTitle(CharSequence title) {
        actionBarTitle = title;
        TextView titleTv = getTitleTv();
        ImageView logo = getLogo();

        if (titleTv == null || logo == null) {
            return;
        }

        // A null or empty title shows the logo in place of the text; when either toolbar view is
        // missing, only the field is updated.
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
            logo.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
            logo.setVisibility(View.GONE);
        }
    }

    @Nullable
    private ImageView getLogo() {
        return getViewWithId(R.id.toolbar_logo);
    }

    @Nullable
    private TextView getTitleTv() {
        return getViewWithId(R.id.toolbar_title);
    }

    /**
     * Searches the activity's whole view hierarchy, not only this fragment's view. The cast is
     * unchecked, so a view of another type fails where the result is assigned. The result is null
     * when detached or when nothing is found.
     */
    @Nullable
    private <V extends View> V getViewWithId(@IdRes int id) {
        V v;
        if (getActivity() != null) {
            v = (V) getActivity().findViewById(id);
        } else {
            v = null;
        }
        return v;
    }

    /**
     * The flag is stored for callers of isTitleAndLogoShouldBeDisabled; the toolbar views are
     * hidden now only if they exist.
     */
    public void disableTitleAndLogo() {
        mTitleAndLogoDisabled = true;
        View logo = getLogo();
        if (logo != null) {
            logo.setVisibility(View.GONE);
        }
        View title = getTitleTv();
        if (title != null) {
            title.setVisibility(View.GONE);
        }
    }

    public boolean isTitleAndLogoShouldBeDisabled() {
        return mTitleAndLogoDisabled;
    }

    /**
     * These managers are taken from the session singleton once, in the constructor. The Nullable
     * ones may be absent from the session.
     */
    @NonNull
    protected final ItvEdgeManager edgeManager;
    @NonNull
    protected final SessionDataManager sessionDataManager;
    @NonNull
    protected final ParentalControlManager parentalControlManager;
    @NonNull
    protected final BrandingDataManager brandingDataManager;
    @NonNull
    protected final SearchDataManager searchDataManager;
    @NonNull
    protected final AnalyticsDataManager analyticsDataManager;
    @NonNull
    protected final UsersDataManager usersDataManager;
    @Nullable
    protected final EpgDataManager epgDataManager;
    @Nullable
    protected final VodCategoriesManager vodCategoriesManager;
    @Nullable
    protected final VodStorefrontManager vodStorefrontManager;
    @Nullable
    protected final RecordingsDataManager recordingsDataManager;
    @Nullable
    protected final MXRecommendationManager mxRecommendationManager;

    /**
     * Runs on both factory and system recreation of the fragment, so ItvSession.getInstance must
     * return a session whenever a fragment is instantiated.
     */
    protected SharedFragment() {
        ItvSession session = ItvSession.getInstance();
        edgeManager = session.getEdgeManager();
        sessionDataManager = session.getSessionData();
        parentalControlManager = session.getParental();
        brandingDataManager = session.getBranding();
        searchDataManager = session.getSearchManager();
        analyticsDataManager = session.getAnalytics();
        usersDataManager = session.getUsers();
        epgDataManager = session.getEpg();
        vodCategoriesManager = session.getVodCategoriesManager();
        vodStorefrontManager = session.getVodStorefrontManager();
        recordingsDataManager = session.getRecordings();
        mxRecommendationManager = session.getMxRecommendations();
    }

}
