/*
 * Declares the data-binding handle for the OTT error layout, exposing its back button. Static
 * factories either inflate the layout or wrap an existing view. Every factory ends in
 * ViewDataBinding's inflateInternal or bind, which return the concrete subclass for the layout id
 * typed as this class. The non-deprecated overloads supply DataBindingUtil.getDefaultComponent().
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

/** Binding for R.layout.activity_ott_error. */
public abstract class ActivityOttErrorBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnBackErrorOtt;

    /**
     * Only a subclass calls this, passing the button it resolved from the tree and the number of
     * observable slots the base class should reserve.
     */
    protected ActivityOttErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.Button btnBackErrorOtt) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBackErrorOtt = btnBackErrorOtt;
    }

    /**
     * With attachToRoot true, root must be non-null so the inflated view can be added to it.
     */
    @NonNull
    public static ActivityOttErrorBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The deprecated overload that takes an explicit component. Both inflate paths reach the same
     * base inflation with activity_ott_error.
     */
    @NonNull
    @Deprecated
    public static ActivityOttErrorBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityOttErrorBinding>inflateInternal(inflater, R.layout.activity_ott_error, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityOttErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityOttErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityOttErrorBinding>inflateInternal(inflater, R.layout.activity_ott_error, null, false, component);
    }

    /**
     * Wraps an already inflated view using the default component. The cast in the component
     * overload relies on the view coming from activity_ott_error.
     */
    public static ActivityOttErrorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityOttErrorBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityOttErrorBinding)bind(component, view, R.layout.activity_ott_error);
    }
}
