/*
 * Exposes the PIN entry dialog for activating parental control as typed fields: its exit image,
 * PIN field and input layout, and its success and cancel buttons. Static factories build it. The
 * overloads without a component pass the library's default one to their deprecated counterparts,
 * which call inflateInternal or bind. The library creates the generated subclass, which hands the
 * five views to the protected constructor in the declared order.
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

/** Binding for R.layout.fragment_dialog_activate_parental_control. */
public abstract class FragmentDialogActivateParentalControlBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView btnExit;

    @NonNull
    public final com.google.android.material.textfield.TextInputLayout txtPinLayout;

    @NonNull
    public final com.google.android.material.textfield.TextInputEditText txtPin;

    @NonNull
    public final android.widget.Button btnSuccess;

    @NonNull
    public final android.widget.Button btnCancel;

    /**
     * Parameter order must match the subclass's casts: exit, PIN layout, PIN field, success,
     * cancel.
     */
    protected FragmentDialogActivateParentalControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView btnExit,
        com.google.android.material.textfield.TextInputLayout txtPinLayout,
        com.google.android.material.textfield.TextInputEditText txtPin,
        android.widget.Button btnSuccess,
        android.widget.Button btnCancel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnExit = btnExit;
        this.txtPinLayout = txtPinLayout;
        this.txtPin = txtPin;
        this.btnSuccess = btnSuccess;
        this.btnCancel = btnCancel;
    }

    @NonNull
    public static FragmentDialogActivateParentalControlBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // The three-argument call lands here; the four-argument overload does the inflating.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentDialogActivateParentalControlBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentDialogActivateParentalControlBinding>inflateInternal(inflater, R.layout.fragment_dialog_activate_parental_control, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentDialogActivateParentalControlBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent, through the component overload.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentDialogActivateParentalControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentDialogActivateParentalControlBinding>inflateInternal(inflater, R.layout.fragment_dialog_activate_parental_control, null, false, component);
    }

    /**
     * Binds to an existing view using the default component; the view must be the root of this
     * layout.
     */
    public static FragmentDialogActivateParentalControlBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentDialogActivateParentalControlBinding bind(@NonNull View view, @Nullable Object component) {
        // The component is forwarded as given and may be null.
        return (FragmentDialogActivateParentalControlBinding)bind(component, view, R.layout.fragment_dialog_activate_parental_control);
    }
}
