/*
 * Binds the layout_dip_scenic layout to a DetailViewModel. It keeps typed references to the two
 * gradient frames and the image, and holds the view model in a bindable field. Static factories
 * either inflate the layout or wrap a view that is already inflated, and each ends in the
 * ViewDataBinding machinery, which returns the concrete subclass for this layout. setViewmodel is
 * abstract, so that subclass can flag itself dirty and schedule a rebind.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel;

public abstract class LayoutDipScenicBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameGradientDetail;

  @NonNull
  public final FrameLayout frameGradientDetail2;

  @NonNull
  public final ImageView imgScenicDetail;

  /**
   * Read by getViewmodel and written by the subclass's setViewmodel; it stays null until a view
   * model is set.
   */
  @Bindable
  protected DetailViewModel mViewmodel;

  protected LayoutDipScenicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameGradientDetail, FrameLayout frameGradientDetail2, ImageView imgScenicDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameGradientDetail = frameGradientDetail;
    this.frameGradientDetail2 = frameGradientDetail2;
    this.imgScenicDetail = imgScenicDetail;
  }

  public abstract void setViewmodel(DetailViewModel viewmodel);

  public DetailViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * Uses the default DataBindingComponent from DataBindingUtil, which is null unless one was
   * installed. With attachToRoot false, the parent only supplies layout parameters.
   */
  @NonNull
  public static LayoutDipScenicBinding inflate(LayoutInflater _inflater, ViewGroup _root,
      boolean attachToRoot) {
    return inflate(_inflater, _root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDipScenicBinding inflate(LayoutInflater _inflater, ViewGroup _root,
      boolean attachToRoot, @Nullable Object _bindingComponent) {
    return (LayoutDipScenicBinding)ViewDataBinding.inflateInternal(_inflater, ar.com.midarix.attv.android.myminerva.R.layout.layout_dip_scenic, _root, attachToRoot, _bindingComponent);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add the returned root view to a
   * hierarchy.
   */
  @NonNull
  public static LayoutDipScenicBinding inflate(LayoutInflater _inflater) {
    return inflate(_inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDipScenicBinding inflate(LayoutInflater _inflater,
      @Nullable Object _bindingComponent) {
    return (LayoutDipScenicBinding)ViewDataBinding.inflateInternal(_inflater, ar.com.midarix.attv.android.myminerva.R.layout.layout_dip_scenic, null, false, _bindingComponent);
  }

  /**
   * The view must be the root of an inflated layout_dip_scenic hierarchy, because the result is
   * cast to this type.
   */
  public static LayoutDipScenicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutDipScenicBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
    return (LayoutDipScenicBinding)bind(_bindingComponent, view, ar.com.midarix.attv.android.myminerva.R.layout.layout_dip_scenic);
  }
}
