/*
 * Declares the binding for the layout_dip_cast_metadata layout: it holds direct references to
 * three LinearLayouts, two RecyclerViews and four TextViews, plus one bindable DetailViewModel
 * variable. A subclass supplies setViewmodel, and the base ViewDataBinding manages rebinding. The
 * static factories either inflate the layout through ViewDataBinding.inflateInternal or attach to
 * a view that is already inflated, using the default DataBindingUtil component unless one is
 * given.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.midarix.attv.android.myminerva.R;
import ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel;

/**
 * Base class for generated data bindings.  This class
 * contains a variable that the binding data source sets
 * on each data object in the layout.
 */
public abstract class LayoutDipCastMetadataBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final LinearLayout llDirectorsDetail;
    @NonNull
    public final LinearLayout llGenresDetail;
    @NonNull
    public final LinearLayout llStarsDetail;
    @NonNull
    public final RecyclerView recyclerDirectorsDetail;
    @NonNull
    public final RecyclerView recyclerStarsDetail;
    @NonNull
    public final TextView txtCastTitle;
    @NonNull
    public final TextView txtDirectorsTitle;
    @NonNull
    public final TextView txtGenreDetail;
    @NonNull
    public final TextView txtGenreTitle;
    /**
     * Written only by the subclass's setViewmodel; getViewmodel returns it, and it stays null
     * until set.
     */
    @Bindable
    protected DetailViewModel mViewmodel;

    /**
     * _localFieldCount tells the base class how many observable slots to reserve; the nine views
     * are stored once and never reassigned.
     */
    protected LayoutDipCastMetadataBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout llDirectorsDetail, LinearLayout llGenresDetail, LinearLayout llStarsDetail,
        RecyclerView recyclerDirectorsDetail, RecyclerView recyclerStarsDetail, TextView txtCastTitle,
        TextView txtDirectorsTitle, TextView txtGenreDetail, TextView txtGenreTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llDirectorsDetail = llDirectorsDetail;
        this.llGenresDetail = llGenresDetail;
        this.llStarsDetail = llStarsDetail;
        this.recyclerDirectorsDetail = recyclerDirectorsDetail;
        this.recyclerStarsDetail = recyclerStarsDetail;
        this.txtCastTitle = txtCastTitle;
        this.txtDirectorsTitle = txtDirectorsTitle;
        this.txtGenreDetail = txtGenreDetail;
        this.txtGenreTitle = txtGenreTitle;
    }

    /**
     * Subclasses decide whether storing the view model also schedules a rebind.
     */
    public abstract void setViewmodel(@Nullable DetailViewModel Viewmodel);

    @Nullable
    public DetailViewModel getViewmodel() {
        return mViewmodel;
    }

    @NonNull
    public static LayoutDipCastMetadataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutDipCastMetadataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds because inflateInternal builds the binding class registered for
        // R.layout.layout_dip_cast_metadata.
        return (LayoutDipCastMetadataBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_dip_cast_metadata, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutDipCastMetadataBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the layout is inflated detached (null root, attachToRoot false).
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutDipCastMetadataBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (LayoutDipCastMetadataBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_dip_cast_metadata, null, false, component);
    }
    public static LayoutDipCastMetadataBinding bind(@NonNull View view) {
        // view must be the root of a layout_dip_cast_metadata hierarchy for the cast in the
        // overload below to hold.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutDipCastMetadataBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up or creates the binding for the given view using this layout id and the supplied
        // component.
        return (LayoutDipCastMetadataBinding)bind(component, view, ar.com.midarix.attv.android.myminerva.R.layout.layout_dip_cast_metadata);
    }
}
