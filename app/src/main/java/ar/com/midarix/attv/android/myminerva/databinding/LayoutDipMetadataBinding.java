/*
 * Declares the views and two bindable view-model fields of the metadata layout, leaving both
 * setters to a subclass. The static factories inflate or bind R.layout.layout_dip_metadata and
 * cast the result, using the default binding component unless one is given. View fields are final
 * and set once in the constructor, so the views stay fixed for the binding's life while the models
 * can be replaced through the setters.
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

import ar.com.midarix.attv.android.myminerva.R;
import ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailRecordingViewModel;
import ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel;

public abstract class LayoutDipMetadataBinding extends ViewDataBinding {
  @NonNull
  public final ImageView calendarImgDetail;

  @NonNull
  public final ImageView imgClockDetail;

  /**
   * Binding of an included layout, exposed so callers can reach its own views and variables.
   */
  @NonNull
  public final LayoutDipCastMetadataBinding includeMetadataCast;

  @NonNull
  public final TextView recordingDateDip;

  @NonNull
  public final TextView txtCCDetail;

  @NonNull
  public final TextView txtChannelDetail;

  @NonNull
  public final TextView txtDescriptionDetail;

  @NonNull
  public final TextView txtEpisodeName;

  @NonNull
  public final TextView txtHDDetail;

  @NonNull
  public final TextView txtRatingDetail;

  @NonNull
  public final TextView txtTimeDetail;

  @NonNull
  public final TextView txtYearDetail;

  @NonNull
  public final TextView txtYearSeparator;

  /**
   * Returned by getViewmodel as stored; stays null until a subclass setter writes it.
   */
  @Bindable
  protected DetailViewModel mViewmodel;

  /**
   * Second model, read back through getViewmodelrec; it is independent of mViewmodel and may be
   * null while the other is set.
   */
  @Bindable
  protected DetailRecordingViewModel mViewmodelrec;

  /**
   * _localFieldCount is the number of observable slots the subclass uses; the views arrive already
   * located in the inflated tree and are stored as given.
   */
  protected LayoutDipMetadataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView calendarImgDetail, ImageView imgClockDetail,
      LayoutDipCastMetadataBinding includeMetadataCast, TextView recordingDateDip,
      TextView txtCCDetail, TextView txtChannelDetail, TextView txtDescriptionDetail,
      TextView txtEpisodeName, TextView txtHDDetail, TextView txtRatingDetail, TextView txtTimeDetail,
      TextView txtYearDetail, TextView txtYearSeparator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calendarImgDetail = calendarImgDetail;
    this.imgClockDetail = imgClockDetail;
    this.includeMetadataCast = includeMetadataCast;
    this.recordingDateDip = recordingDateDip;
    this.txtCCDetail = txtCCDetail;
    this.txtChannelDetail = txtChannelDetail;
    this.txtDescriptionDetail = txtDescriptionDetail;
    this.txtEpisodeName = txtEpisodeName;
    this.txtHDDetail = txtHDDetail;
    this.txtRatingDetail = txtRatingDetail;
    this.txtTimeDetail = txtTimeDetail;
    this.txtYearDetail = txtYearDetail;
    this.txtYearSeparator = txtYearSeparator;
  }

  public abstract void setViewmodel(@Nullable DetailViewModel viewmodel);

  @Nullable
  public DetailViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * Abstract like setViewmodel, so the subclass decides how a new recording model reaches the
   * views.
   */
  public abstract void setViewmodelrec(@Nullable DetailRecordingViewModel viewmodelrec);

  @Nullable
  public DetailRecordingViewModel getViewmodelrec() {
    return mViewmodelrec;
  }

  /**
   * Uses the default component; root supplies layout parameters and, with attachToRoot true, also
   * receives the inflated view.
   */
  @NonNull
  public static LayoutDipMetadataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that takes an explicit component; the non-deprecated inflate methods
   * delegate to it or to its root-less variant.
   */
  @NonNull
  @Deprecated
  public static LayoutDipMetadataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutDipMetadataBinding>inflateInternal(inflater, R.layout.layout_dip_metadata, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no parent layout parameters until it is added
   * to a container.
   */
  @NonNull
  public static LayoutDipMetadataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDipMetadataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutDipMetadataBinding>inflateInternal(inflater, R.layout.layout_dip_metadata, null, false, component);
  }

  /**
   * Wraps a view already inflated from layout_dip_metadata, using the default component.
   */
  public static LayoutDipMetadataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant with an explicit component; the generic result of the superclass bind is
   * cast to this type.
   */
  @Deprecated
  public static LayoutDipMetadataBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutDipMetadataBinding)bind(component, view, R.layout.layout_dip_metadata);
  }
}
