package com.vallenex.android.itvfusion.devices.shared.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import com.vallenex.android.itvfusion.R;

import java.util.ArrayList;

/**
 * Base for login screens. It registers itself as the activity's login listener while started and
 * unregisters on destroy; subclasses decide when to auto-login and how to log in.
 */
public abstract class AuthFragment extends Fragment implements LoginListener {

    protected boolean isTablet;
    protected boolean isTabletAutoLoginEnabled;
    protected boolean autoProvisionWithAccountId;
    protected boolean subAccountsEnabled;

    /**
     * Enabled state of each child just before it was disabled, keyed by view id, or by its
     * position in the flattened list when the id is 0.
     */
    protected final SparseBooleanArray mStates = new SparseBooleanArray();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flags are read once at creation, so subclasses can rely on them from onCreateView on.
        isTablet = getResources().getBoolean(R.bool.tablet);
        isTabletAutoLoginEnabled = getResources().getBoolean(R.bool.auto_login_tablet);
        autoProvisionWithAccountId = getResources().getBoolean(R.bool.auto_provision_with_account_id);
        subAccountsEnabled = getResources().getBoolean(R.bool.support_subaccounts);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((SharedLogin) getActivity()).setLoginListener(this);
        // This runs on every start, so subclasses must clear their own trigger to avoid logging in
        // again.
        if (shouldAutoLogin(getArguments())) {
            login();
        }
    }

    protected abstract boolean shouldAutoLogin(Bundle args);

    @Override
    public void onDestroy() {
        ((SharedLogin) getActivity()).removeLoginListener(this);
        super.onDestroy();
    }

    /**
     * Sets the enabled state of all views in the provided {@code container} and all of its children to the provided
     * {@code enable}.
     *
     * @param enable the new disable-enable state
     * @param container the {@link ViewGroup} where to enable/disable all children views
     */
    private void setEnabled(boolean enable, ViewGroup container) {
        ArrayList<View> children = new ArrayList<>();
        getChildViews(container, children);
        int childCount = children.size();
        for (int i = 0; i < childCount; i++) {
            View child = children.get(i);
            int stateKey = child.getId();
            if (stateKey == 0) {
                stateKey = i;
            }

            // Enabling goes through enableChild so subclasses can keep some views off or restore
            // them from mStates. Disabling records the previous state first.
            if (enable) {
                enableChild(child);
            } else {
                mStates.put(stateKey, child.isEnabled());
                child.setEnabled(false);
            }
        }
        // The container itself is toggled after all of its descendants.
        container.setEnabled(enable);
    }

    protected void enableChild(View child) {
        child.setEnabled(true);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // getView is null before the view is created or after it is destroyed, so the call does
        // nothing then.
        ViewGroup rootView = (ViewGroup) getView();
        if (rootView != null) {
            setEnabled(enabled, rootView);
        }
    }

    /**
     * Recursively populates {@code container} with all of children of {@code parent}.
     *
     * @param parent the parent viewgroup.
     * @param container the container where all children will be stored.
     */
    private static void getChildViews(ViewGroup parent, ArrayList<View> container) {

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // A ViewPager is still collected and toggled itself; only its pages are skipped.
            container.add(child);
            // The children of a ViewPager are not traversed.
            if (child instanceof ViewGroup && !(child instanceof ViewPager)) {
                getChildViews((ViewGroup)child, container);
            }
        }
    }

    protected abstract void login();
}
