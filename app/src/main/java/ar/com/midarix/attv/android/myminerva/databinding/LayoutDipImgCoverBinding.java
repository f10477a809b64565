/*
 * Declares the binding for the layout_dip_img_cover layout. It exposes two time TextViews, a cover
 * ImageView, a ProgressBar, a nested binding for the included scenic metadata layout, and one
 * bindable DetailViewModel variable. The subclass implements setViewmodel and rebinding. The
 * static factories inflate the layout through ViewDataBinding.inflateInternal, or bind an existing
 * view, using the default DataBindingUtil component unless one is passed.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;
import ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel;

/**
 * Base class for generated data bindings.  This class
 * contains a variable that the binding data source sets
 * on each data object in the layout.
 */
public abstract class LayoutDipImgCoverBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final TextView currentTimeDip;
    @NonNull
    public final ImageView imgCoverDetail;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * This is a binding object rather than a View, so the included layout's own views and
     * variables are reached through it.
     */
    @NonNull
    public final LayoutDipScenicMetadataBinding scenicMetadata;
    @NonNull
    public final TextView timeLeftDip;
    /**
     * Written only by the subclass's setViewmodel; it stays null until set, and getViewmodel
     * returns it as is.
     */
    @Bindable
    protected DetailViewModel mViewmodel;

    /**
     * _localFieldCount goes to the base class to reserve observable slots; the five view and
     * binding references are assigned once.
     */
    protected LayoutDipImgCoverBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView currentTimeDip, ImageView imgCoverDetail, ProgressBar progressBar,
        LayoutDipScenicMetadataBinding scenicMetadata, TextView timeLeftDip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.currentTimeDip = currentTimeDip;
        this.imgCoverDetail = imgCoverDetail;
        this.progressBar = progressBar;
        this.scenicMetadata = scenicMetadata;
        this.timeLeftDip = timeLeftDip;
    }

    /**
     * The concrete subclass decides whether storing the view model also schedules a rebind.
     */
    public abstract void setViewmodel(@Nullable DetailViewModel Viewmodel);

    @Nullable
    public DetailViewModel getViewmodel() {
        return mViewmodel;
    }

    @NonNull
    public static LayoutDipImgCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component for this inflate.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutDipImgCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds because inflateInternal creates the binding class registered for
        // R.layout.layout_dip_img_cover.
        return (LayoutDipImgCoverBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_dip_img_cover, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutDipImgCoverBinding inflate(@NonNull LayoutInflater inflater) {
        // The no-parent variant inflates the layout detached, with a null root and attachToRoot
        // false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutDipImgCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (LayoutDipImgCoverBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_dip_img_cover, null, false, component);
    }
    public static LayoutDipImgCoverBinding bind(@NonNull View view) {
        // view must be the root of an inflated layout_dip_img_cover hierarchy for the cast below
        // to hold.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutDipImgCoverBinding bind(@NonNull View view, @Nullable Object component) {
        // Returns the binding for view under this layout id, created with the given component.
        return (LayoutDipImgCoverBinding)bind(component, view, ar.com.midarix.attv.android.myminerva.R.layout.layout_dip_img_cover);
    }
}
