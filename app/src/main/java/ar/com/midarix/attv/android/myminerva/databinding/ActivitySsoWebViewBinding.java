/*
 * Exposes the WebView of R.layout.activity_sso_web_view through a data binding whose concrete
 * class the library creates for that layout id. All inflate and bind overloads reach
 * ViewDataBinding's inflateInternal or bind with the layout id. The deprecated overloads accept a
 * component, and the others use DataBindingUtil's default one.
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

/** Binding for R.layout.activity_sso_web_view (the activation page). */
public abstract class ActivitySsoWebViewBinding extends ViewDataBinding {
    @NonNull
    public final android.webkit.WebView webView;

    /**
     * Stores the WebView that the subclass found. _localFieldCount goes on to the base class,
     * which sizes its observer slots from it.
     */
    protected ActivitySsoWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.webkit.WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }

    @NonNull
    public static ActivitySsoWebViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with the default component, so every inflate path ends in the same
        // inflateInternal call.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySsoWebViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only provides layout params. With true, the view is added
        // to root.
        return ViewDataBinding.<ActivitySsoWebViewBinding>inflateInternal(inflater, R.layout.activity_sso_web_view, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySsoWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the view is never attached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySsoWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null root and false, so the view is returned unattached.
        return ViewDataBinding.<ActivitySsoWebViewBinding>inflateInternal(inflater, R.layout.activity_sso_web_view, null, false, component);
    }

    public static ActivitySsoWebViewBinding bind(@NonNull View view) {
        // Uses the same default component as the inflate overloads.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySsoWebViewBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view that was inflated from activity_sso_web_view.
        return (ActivitySsoWebViewBinding)bind(component, view, R.layout.activity_sso_web_view);
    }
}
