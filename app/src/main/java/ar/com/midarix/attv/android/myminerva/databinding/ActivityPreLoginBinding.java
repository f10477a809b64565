/*
 * Exposes the pre-login screen's two buttons through a data binding whose concrete class the
 * library creates for R.layout.activity_pre_login. Every inflate and bind overload ends in
 * ViewDataBinding's inflateInternal or bind with that layout id. The non-deprecated overloads pass
 * DataBindingUtil's default component, and the deprecated ones let the caller supply a component.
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
import android.widget.Button;

/**
 * Binding for R.layout.activity_pre_login: the login and register buttons of the screen before
 * the login.
 */
public abstract class ActivityPreLoginBinding extends ViewDataBinding {
    @NonNull
    public final Button btnLogin;

    @NonNull
    public final Button btnRegister;

    /**
     * Stores the buttons that the subclass found and passes _localFieldCount on to the base class,
     * which sizes its observer slots from it.
     */
    protected ActivityPreLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnLogin, Button btnRegister) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLogin = btnLogin;
        this.btnRegister = btnRegister;
    }

    @NonNull
    public static ActivityPreLoginBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards to the component-taking overload with the default component, so both paths
        // share one implementation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPreLoginBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only provides layout params. With true, the new view is
        // added to root.
        return ViewDataBinding.<ActivityPreLoginBinding>inflateInternal(inflater, R.layout.activity_pre_login, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityPreLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the view is never attached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPreLoginBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<ActivityPreLoginBinding>inflateInternal(inflater, R.layout.activity_pre_login, null, false, component);
    }

    public static ActivityPreLoginBinding bind(@NonNull View view) {
        // Uses the default component, the same one the inflate overloads use.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPreLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view that was inflated from activity_pre_login.
        return (ActivityPreLoginBinding)bind(component, view, R.layout.activity_pre_login);
    }
}
