/*
 * Exposes the parental control PIN dialog's title, message, PIN field and surrounding input layout
 * as typed fields, plus static factories. Every factory ends in the data binding library with a
 * component. The overloads without one pass the default component, while the deprecated overloads
 * take it from the caller as a plain Object. The library builds the generated subclass for
 * dialog_paternal_control, which supplies the four views to the protected constructor.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** Binding for R.layout.dialog_paternal_control: the parental PIN dialog's title, message and PIN field. */
public abstract class DialogPaternalControlBinding extends ViewDataBinding {
    @NonNull
    public final TextView messageTextView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final TextInputEditText txtPassword;

    @NonNull
    public final TextInputLayout txtPinLayout;

    protected DialogPaternalControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView messageTextView, TextView titleTextView, TextInputEditText txtPassword, TextInputLayout txtPinLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageTextView = messageTextView;
        this.titleTextView = titleTextView;
        this.txtPassword = txtPassword;
        this.txtPinLayout = txtPinLayout;
    }

    @NonNull
    public static DialogPaternalControlBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the deprecated four-argument overload, so the inflate logic lives in one
        // place.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogPaternalControlBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogPaternalControlBinding>inflateInternal(inflater, R.layout.dialog_paternal_control, root, attachToRoot, component);
    }

    @NonNull
    public static DialogPaternalControlBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the component overload, which inflates with no parent and without
        // attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogPaternalControlBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<DialogPaternalControlBinding>inflateInternal(inflater, R.layout.dialog_paternal_control, null, false, component);
    }

    public static DialogPaternalControlBinding bind(@NonNull View view) {
        // Uses the default component, the same one the inflate overloads pass.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogPaternalControlBinding bind(@NonNull View view, @Nullable Object component) {
        // The component is annotated as nullable; the cast assumes view is the root of a
        // dialog_paternal_control tree.
        return (DialogPaternalControlBinding)bind(component, view, R.layout.dialog_paternal_control);
    }
}
