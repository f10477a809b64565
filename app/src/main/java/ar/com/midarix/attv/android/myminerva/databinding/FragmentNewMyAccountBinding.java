/*
 * Declares typed fields for the account screen's eight views, from the close button and e-mail
 * text to the parental control switch and the delete button. It also provides static factories
 * that inflate or bind R.layout.fragment_new_my_account. A generated subclass calls the
 * constructor with views from its own lookup. Each public factory passes the default component to
 * a deprecated overload that accepts any component, and that overload calls the data-binding
 * library.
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

/** Binding for R.layout.fragment_new_my_account. */
public abstract class FragmentNewMyAccountBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView closeBtn;

    @NonNull
    public final android.widget.TextView textEmail;

    /**
     * Typed as the app's AlertView widget, so callers reach its own methods without a cast.
     */
    @NonNull
    public final ar.com.midarix.attv.android.myminerva.widgets.AlertView alertNewMyAccount;

    @NonNull
    public final android.widget.Button myPlanBtn;

    @NonNull
    public final android.widget.LinearLayout lastInvoiceContainer;

    @NonNull
    public final android.widget.LinearLayout settingsContainer;

    /**
     * A platform Switch, so its state is read and set with isChecked and setChecked.
     */
    @NonNull
    public final android.widget.Switch parentalControlSwitch;

    @NonNull
    public final android.widget.Button deleteAccountBtn;

    /**
     * The view arguments are stored in the same order as the fields, and _localFieldCount goes to
     * the library unchanged.
     */
    protected FragmentNewMyAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView closeBtn,
        android.widget.TextView textEmail,
        ar.com.midarix.attv.android.myminerva.widgets.AlertView alertNewMyAccount,
        android.widget.Button myPlanBtn,
        android.widget.LinearLayout lastInvoiceContainer,
        android.widget.LinearLayout settingsContainer,
        android.widget.Switch parentalControlSwitch,
        android.widget.Button deleteAccountBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeBtn = closeBtn;
        this.textEmail = textEmail;
        this.alertNewMyAccount = alertNewMyAccount;
        this.myPlanBtn = myPlanBtn;
        this.lastInvoiceContainer = lastInvoiceContainer;
        this.settingsContainer = settingsContainer;
        this.parentalControlSwitch = parentalControlSwitch;
        this.deleteAccountBtn = deleteAccountBtn;
    }

    @NonNull
    public static FragmentNewMyAccountBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the deprecated overload with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentNewMyAccountBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Any component, including null, is passed unchanged to inflateInternal.
        return ViewDataBinding.<FragmentNewMyAccountBinding>inflateInternal(inflater, R.layout.fragment_new_my_account, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentNewMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentNewMyAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the root is not attached and gets no layout params from a parent.
        return ViewDataBinding.<FragmentNewMyAccountBinding>inflateInternal(inflater, R.layout.fragment_new_my_account, null, false, component);
    }

    public static FragmentNewMyAccountBinding bind(@NonNull View view) {
        // The view must be the root of an inflated fragment_new_my_account layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentNewMyAccountBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the library's result to this type.
        return (FragmentNewMyAccountBinding)bind(component, view, R.layout.fragment_new_my_account);
    }
}
