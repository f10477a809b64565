/*
 * Declares the data-binding handle for the SSO login layout: four public view fields plus static
 * factories that inflate the layout or wrap an existing view. Every factory ends in
 * ViewDataBinding's inflateInternal or bind, which select the concrete subclass registered for the
 * layout id. Callers therefore receive that subclass typed as this class. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent(); the deprecated overloads take the
 * component directly.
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

/** Binding for R.layout.activity_login_sso (the login after the activation). */
public abstract class ActivityLoginSsoBinding extends ViewDataBinding {
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView image;
    @NonNull
    public final ar.com.midarix.attv.android.myminerva.widgets.EmptyStateView ssoEmptyState;
    @NonNull
    public final android.widget.ImageView ssoLogoFlow;
    @NonNull
    public final android.widget.TextView textDescription;

    /**
     * Only a subclass calls this, supplying views it has already resolved. _localFieldCount tells
     * the base class how many observable slots to reserve.
     */
    protected ActivityLoginSsoBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.airbnb.lottie.LottieAnimationView image,
        ar.com.midarix.attv.android.myminerva.widgets.EmptyStateView ssoEmptyState,
        android.widget.ImageView ssoLogoFlow,
        android.widget.TextView textDescription) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.ssoEmptyState = ssoEmptyState;
        this.ssoLogoFlow = ssoLogoFlow;
        this.textDescription = textDescription;
    }

    /**
     * Forwards with the default component. When attachToRoot is true, root must be non-null so the
     * inflated view can be added to it.
     */
    @NonNull
    public static ActivityLoginSsoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoginSsoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Hands the layout id to the base class, which inflates activity_login_sso and builds its
        // binding subclass. The result is already typed by the explicit type argument.
        return ViewDataBinding.<ActivityLoginSsoBinding>inflateInternal(inflater, R.layout.activity_login_sso, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityLoginSsoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoginSsoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityLoginSsoBinding>inflateInternal(inflater, R.layout.activity_login_sso, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from activity_login_sso. The cast in the component
     * overload relies on the view coming from that layout.
     */
    public static ActivityLoginSsoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityLoginSsoBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityLoginSsoBinding)bind(component, view, R.layout.activity_login_sso);
    }
}
