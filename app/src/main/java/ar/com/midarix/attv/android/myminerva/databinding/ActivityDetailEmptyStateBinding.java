/*
 * Binds the activity_detail_empty_state layout to typed view references and one DetailViewModel
 * variable. Every static inflate and bind overload ends in ViewDataBinding with
 * R.layout.activity_detail_empty_state and gets back the concrete subclass. That subclass has
 * already filled the five view fields, and callers then hand it a model through setViewmodel,
 * whose body is in the subclass.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;
import ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel;

public abstract class ActivityDetailEmptyStateBinding extends ViewDataBinding {
  /**
   * The three guidelines only position other views; no expression in this class reads or writes
   * them.
   */
  @NonNull
  public final Guideline guidelineDipEmptyState;

  @NonNull
  public final Guideline guidelineDipEmptyState2;

  @NonNull
  public final Guideline guidelineDipEmptyState3;

  @NonNull
  public final TextView retryNetworkTxtDipEmptyState;

  @NonNull
  public final TextView txtEmptyStateDipLight;

  /**
   * Protected so the subclass's setViewmodel can write it and getViewmodel can read it; the
   * subclass notifies property id 4 when it changes.
   */
  @Bindable
  protected DetailViewModel mViewmodel;

  /**
   * _localFieldCount sizes the base class's table of observed objects; the implementing subclass
   * passes 1, for the uiState LiveData.
   */
  protected ActivityDetailEmptyStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guidelineDipEmptyState, Guideline guidelineDipEmptyState2,
      Guideline guidelineDipEmptyState3, TextView retryNetworkTxtDipEmptyState,
      TextView txtEmptyStateDipLight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guidelineDipEmptyState = guidelineDipEmptyState;
    this.guidelineDipEmptyState2 = guidelineDipEmptyState2;
    this.guidelineDipEmptyState3 = guidelineDipEmptyState3;
    this.retryNetworkTxtDipEmptyState = retryNetworkTxtDipEmptyState;
    this.txtEmptyStateDipLight = txtEmptyStateDipLight;
  }

  /**
   * Abstract because setting the model must also mark dirty bits and schedule a rebind, which only
   * the subclass knows how to do.
   */
  public abstract void setViewmodel(@Nullable DetailViewModel viewmodel);

  @Nullable
  public DetailViewModel getViewmodel() {
    // Returns null until a non-null model has been set.
    return mViewmodel;
  }

  @NonNull
  public static ActivityDetailEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDetailEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityDetailEmptyStateBinding>inflateInternal(inflater, R.layout.activity_detail_empty_state, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDetailEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDetailEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned view is detached and gets no parent layout parameters.
    return ViewDataBinding.<ActivityDetailEmptyStateBinding>inflateInternal(inflater, R.layout.activity_detail_empty_state, null, false, component);
  }

  public static ActivityDetailEmptyStateBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDetailEmptyStateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from activity_detail_empty_state.
    return (ActivityDetailEmptyStateBinding)bind(component, view, R.layout.activity_detail_empty_state);
  }
}
