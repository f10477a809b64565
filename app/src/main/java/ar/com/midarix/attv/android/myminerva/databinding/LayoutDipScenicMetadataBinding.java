/*
 * Binds the layout_dip_scenic_metadata layout to a DetailViewModel. It holds typed references to
 * the channel logo image and two text views, plus a bindable view model field. Static factories
 * inflate the layout or wrap an existing view. Through ViewDataBinding they resolve to the
 * concrete subclass for this layout, which implements setViewmodel by flagging itself dirty and
 * requesting a rebind.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel;

public abstract class LayoutDipScenicMetadataBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgChannelLogoDetail2;

  @NonNull
  public final TextView txtNowDetail2;

  @NonNull
  public final TextView txtTitleDetail;

  /**
   * Null until setViewmodel runs; getViewmodel returns it unchanged.
   */
  @Bindable
  protected DetailViewModel mViewmodel;

  protected LayoutDipScenicMetadataBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgChannelLogoDetail2, TextView txtNowDetail2,
      TextView txtTitleDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgChannelLogoDetail2 = imgChannelLogoDetail2;
    this.txtNowDetail2 = txtNowDetail2;
    this.txtTitleDetail = txtTitleDetail;
  }

  public abstract void setViewmodel(DetailViewModel viewmodel);

  public DetailViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static LayoutDipScenicMetadataBinding inflate(LayoutInflater _inflater, ViewGroup _root,
      boolean attachToRoot) {
    // Passes the default component from DataBindingUtil. With attachToRoot true the inflated root
    // is added to the parent; with false the parent is used only for layout parameters.
    return inflate(_inflater, _root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDipScenicMetadataBinding inflate(LayoutInflater _inflater, ViewGroup _root,
      boolean attachToRoot, @Nullable Object _bindingComponent) {
    return (LayoutDipScenicMetadataBinding)ViewDataBinding.inflateInternal(_inflater, ar.com.midarix.attv.android.myminerva.R.layout.layout_dip_scenic_metadata, _root, attachToRoot, _bindingComponent);
  }

  @NonNull
  public static LayoutDipScenicMetadataBinding inflate(LayoutInflater _inflater) {
    // No parent is used, so the caller must attach the returned root itself.
    return inflate(_inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDipScenicMetadataBinding inflate(LayoutInflater _inflater,
      @Nullable Object _bindingComponent) {
    return (LayoutDipScenicMetadataBinding)ViewDataBinding.inflateInternal(_inflater, ar.com.midarix.attv.android.myminerva.R.layout.layout_dip_scenic_metadata, null, false, _bindingComponent);
  }

  public static LayoutDipScenicMetadataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument overrides the default one. The view must be the root of this layout's
   * hierarchy for the cast to hold.
   */
  @Deprecated
  public static LayoutDipScenicMetadataBinding bind(@NonNull View view,
      @Nullable Object _bindingComponent) {
    return (LayoutDipScenicMetadataBinding)bind(_bindingComponent, view, ar.com.midarix.attv.android.myminerva.R.layout.layout_dip_scenic_metadata);
  }
}
