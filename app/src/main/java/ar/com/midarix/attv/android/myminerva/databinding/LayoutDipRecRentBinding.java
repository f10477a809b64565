/*
 * Abstract binding type for the rent/recording layout. It holds six views of the layout and two
 * bindable view models, and offers static factories that inflate or bind the layout and return the
 * concrete binding. The setters are left to the implementing class, which decides how a new view
 * model triggers a rebind.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;
import ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailRecordingViewModel;
import ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel;

public abstract class LayoutDipRecRentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRecordingStatus;

  @NonNull
  public final ConstraintLayout containerRentRec;

  @NonNull
  public final FrameLayout frameDivider;

  @NonNull
  public final ImageView recordingImgStatus;

  @NonNull
  public final TextView recordingTxtStatus;

  @NonNull
  public final TextView txtPaidContent;

  /**
   * Protected so the implementing setters can assign it; getViewmodel returns whatever was last
   * set, possibly null.
   */
  @Bindable
  protected DetailViewModel mViewmodel;

  @Bindable
  protected DetailRecordingViewModel mViewmodelrec;

  /**
   * _localFieldCount, the number of observable slots the subclass watches, is passed through to
   * ViewDataBinding; each view is stored once in a final field.
   */
  protected LayoutDipRecRentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clRecordingStatus, ConstraintLayout containerRentRec,
      FrameLayout frameDivider, ImageView recordingImgStatus, TextView recordingTxtStatus,
      TextView txtPaidContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRecordingStatus = clRecordingStatus;
    this.containerRentRec = containerRentRec;
    this.frameDivider = frameDivider;
    this.recordingImgStatus = recordingImgStatus;
    this.recordingTxtStatus = recordingTxtStatus;
    this.txtPaidContent = txtPaidContent;
  }

  public abstract void setViewmodel(@Nullable DetailViewModel viewmodel);

  @Nullable
  public DetailViewModel getViewmodel() {
    return mViewmodel;
  }

  public abstract void setViewmodelrec(@Nullable DetailRecordingViewModel viewmodelrec);

  @Nullable
  public DetailRecordingViewModel getViewmodelrec() {
    return mViewmodelrec;
  }

  /**
   * Uses the default DataBindingComponent; with attachToRoot false the inflated view is not added
   * to root, which then only supplies layout parameters.
   */
  @NonNull
  public static LayoutDipRecRentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutDipRecRentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutDipRecRentBinding>inflateInternal(inflater, R.layout.layout_dip_rec_rent, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent (null root, attachToRoot false), so the root's layout parameters are
   * not resolved against a parent.
   */
  @NonNull
  public static LayoutDipRecRentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutDipRecRentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutDipRecRentBinding>inflateInternal(inflater, R.layout.layout_dip_rec_rent, null, false, component);
  }

  /**
   * The view must be the root of layout_dip_rec_rent, since bind looks up the binding for that
   * layout id and the result is cast to this type.
   */
  @NonNull
  public static LayoutDipRecRentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutDipRecRentBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutDipRecRentBinding)bind(component, view, R.layout.layout_dip_rec_rent);
  }
}
