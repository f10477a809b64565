/*
 * Exposes the splash layout's EmptyStateView as a typed field, while the concrete binding the
 * library creates finds the view. Each inflate and bind overload ends in ViewDataBinding's
 * inflateInternal or bind with R.layout.activity_splash. The non-deprecated overloads use
 * DataBindingUtil's default component, and the deprecated overloads take a component from the
 * caller.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;
import ar.com.midarix.attv.android.myminerva.widgets.EmptyStateView;

/**
 * Binding for R.layout.activity_splash: the empty state shown when the country is invalid or
 * could not be checked.
 */
public abstract class ActivitySplashBinding extends ViewDataBinding {
    @NonNull
    public final EmptyStateView emptyStateCountry;

    /**
     * Stores the view that the subclass found; _localFieldCount goes on to the base class to size
     * its observer slots.
     */
    protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EmptyStateView emptyStateCountry) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyStateCountry = emptyStateCountry;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards to the deprecated overload with the default component, so both paths share one
        // implementation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only provides layout params. With true, the new view is
        // added to root.
        return ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, R.layout.activity_splash, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the view is returned unattached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, R.layout.activity_splash, null, false, component);
    }

    public static ActivitySplashBinding bind(@NonNull View view) {
        // Uses the same default component as the inflate overloads.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySplashBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from activity_splash.
        return (ActivitySplashBinding)bind(component, view, R.layout.activity_splash);
    }
}
