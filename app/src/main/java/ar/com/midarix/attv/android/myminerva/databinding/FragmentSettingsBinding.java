/*
 * Declares the settings screen's data binding: sixteen view references, including four
 * LinearLayout sections, set once by a protected constructor that a subclass calls. Every static
 * inflate and bind ends in ViewDataBinding, which builds or looks up the tree for
 * R.layout.fragment_settings and returns its binding. The overloads without a component pass
 * DataBindingUtil's default one. No variable is declared, so whoever holds the binding fills the
 * views.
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

/** Binding for R.layout.fragment_settings. */
public abstract class FragmentSettingsBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout qualityLayout;

    @NonNull
    public final android.widget.TextView qualityText;

    @NonNull
    public final android.widget.LinearLayout clSetNetworkUse;

    @NonNull
    public final android.widget.TextView txtTypeOfNetwork;

    @NonNull
    public final android.widget.Switch switchWifi;

    @NonNull
    public final android.widget.TextView txtRateApp;

    @NonNull
    public final android.widget.TextView txtReceiveNotifications;

    @NonNull
    public final android.widget.LinearLayout clAboutSettings;

    @NonNull
    public final android.widget.TextView txtVersion;

    @NonNull
    public final android.widget.TextView txtBuild;

    @NonNull
    public final android.widget.TextView txtDeviceId;

    @NonNull
    public final android.widget.TextView txtPlayer;

    @NonNull
    public final android.widget.LinearLayout clDebugModeSettings;

    @NonNull
    public final android.widget.Switch switchDebug;

    @NonNull
    public final android.widget.TextView countryLabelDebugSettings;

    @NonNull
    public final android.widget.TextView txtCountryDebugSettings;

    /**
     * The view arguments arrive in the order the subclass maps them and are stored as is.
     * _localFieldCount tells the base class how many observable fields it may track.
     */
    protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.LinearLayout qualityLayout,
        android.widget.TextView qualityText,
        android.widget.LinearLayout clSetNetworkUse,
        android.widget.TextView txtTypeOfNetwork,
        android.widget.Switch switchWifi,
        android.widget.TextView txtRateApp,
        android.widget.TextView txtReceiveNotifications,
        android.widget.LinearLayout clAboutSettings,
        android.widget.TextView txtVersion,
        android.widget.TextView txtBuild,
        android.widget.TextView txtDeviceId,
        android.widget.TextView txtPlayer,
        android.widget.LinearLayout clDebugModeSettings,
        android.widget.Switch switchDebug,
        android.widget.TextView countryLabelDebugSettings,
        android.widget.TextView txtCountryDebugSettings) {
        super(_bindingComponent, _root, _localFieldCount);
        this.qualityLayout = qualityLayout;
        this.qualityText = qualityText;
        this.clSetNetworkUse = clSetNetworkUse;
        this.txtTypeOfNetwork = txtTypeOfNetwork;
        this.switchWifi = switchWifi;
        this.txtRateApp = txtRateApp;
        this.txtReceiveNotifications = txtReceiveNotifications;
        this.clAboutSettings = clAboutSettings;
        this.txtVersion = txtVersion;
        this.txtBuild = txtBuild;
        this.txtDeviceId = txtDeviceId;
        this.txtPlayer = txtPlayer;
        this.clDebugModeSettings = clDebugModeSettings;
        this.switchDebug = switchDebug;
        this.countryLabelDebugSettings = countryLabelDebugSettings;
        this.txtCountryDebugSettings = txtCountryDebugSettings;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent, which is null unless one was
        // installed through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and maps its tree to this binding; with attachToRoot
        // true, the view is also added to root.
        return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes no parent and no attach, so the root's layout_ attributes are dropped, as
        // LayoutInflater ignores them without a parent.
        return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, null, false, component);
    }

    public static FragmentSettingsBinding bind(@NonNull View view) {
        // Creates a binding over a view tree that already exists, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSettingsBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind looks up the binder registered for this layout id, so the cast holds for a
        // tree inflated from R.layout.fragment_settings.
        return (FragmentSettingsBinding)bind(component, view, R.layout.fragment_settings);
    }
}
