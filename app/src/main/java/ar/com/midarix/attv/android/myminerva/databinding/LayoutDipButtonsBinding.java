/*
 * Gives typed access to the seven DipButton views of the layout_dip_buttons layout and holds two
 * @Bindable view models, a DetailViewModel and a DetailRecordingViewModel. The view model setters
 * are abstract, so a concrete subclass stores each value and drives rebinding, while the getters
 * here just return the stored field. Instances come from the static factories, which inflate
 * layout_dip_buttons or bind an existing view through ViewDataBinding. The overloads without a
 * component supply DataBindingUtil's default.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;
import ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailRecordingViewModel;
import ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel;
import ar.com.midarix.attv.android.myminerva.widgets.DipButton;

public abstract class LayoutDipButtonsBinding extends ViewDataBinding {
  @NonNull
  public final DipButton dipButtonDownload;

  @NonNull
  public final DipButton dipButtonMoreEpisodes;

  @NonNull
  public final DipButton dipButtonMyList;

  @NonNull
  public final DipButton dipButtonPlay;

  @NonNull
  public final DipButton dipButtonRec;

  @NonNull
  public final DipButton dipButtonRestart;

  @NonNull
  public final DipButton dipButtonTrailer;

  @Bindable
  protected DetailViewModel mViewmodel;

  @Bindable
  protected DetailRecordingViewModel mViewmodelrec;

  /**
   * The subclass passes each button from the inflated layout, in alphabetical order of field name.
   */
  protected LayoutDipButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DipButton dipButtonDownload, DipButton dipButtonMoreEpisodes, DipButton dipButtonMyList,
      DipButton dipButtonPlay, DipButton dipButtonRec, DipButton dipButtonRestart,
      DipButton dipButtonTrailer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dipButtonDownload = dipButtonDownload;
    this.dipButtonMoreEpisodes = dipButtonMoreEpisodes;
    this.dipButtonMyList = dipButtonMyList;
    this.dipButtonPlay = dipButtonPlay;
    this.dipButtonRec = dipButtonRec;
    this.dipButtonRestart = dipButtonRestart;
    this.dipButtonTrailer = dipButtonTrailer;
  }

  /**
   * Implementations decide how a new or null value is stored and whether the bindings are
   * refreshed.
   */
  public abstract void setViewmodel(@Nullable DetailViewModel viewmodel);

  @Nullable
  public DetailViewModel getViewmodel() {
    // Returns the last stored value, which may be null.
    return mViewmodel;
  }

  public abstract void setViewmodelrec(@Nullable DetailRecordingViewModel viewmodelrec);

  @Nullable
  public DetailRecordingViewModel getViewmodelrec() {
    return mViewmodelrec;
  }

  @NonNull
  public static LayoutDipButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static LayoutDipButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot controls whether the button row is added to root or only sized by root's layout
    // parameters.
    return ViewDataBinding.<LayoutDipButtonsBinding>inflateInternal(inflater, R.layout.layout_dip_buttons, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutDipButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static LayoutDipButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutDipButtonsBinding>inflateInternal(inflater, R.layout.layout_dip_buttons, null, false, component);
  }

  public static LayoutDipButtonsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static LayoutDipButtonsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from layout_dip_buttons.
    return (LayoutDipButtonsBinding)bind(component, view, R.layout.layout_dip_buttons);
  }
}
