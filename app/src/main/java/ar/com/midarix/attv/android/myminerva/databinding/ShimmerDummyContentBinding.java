/*
 * Gives typed access to the shimmer_dummy_content layout, whose only exposed view is a
 * LinearLayout, and offers static factories that inflate the layout or wrap an existing view. No
 * bindable variables are declared, so the binding holds only view references and needs no view
 * model before use.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ShimmerDummyContentBinding extends ViewDataBinding {
  /**
   * Final, so it is set once in the constructor and never reassigned.
   */
  @NonNull
  public final LinearLayout contentHorizontalList;

  protected ShimmerDummyContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentHorizontalList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentHorizontalList = contentHorizontalList;
  }

  @NonNull
  public static ShimmerDummyContentBinding inflate(LayoutInflater _inflater, ViewGroup _root,
      boolean attachToRoot) {
    // Delegates with the default component, which is null unless one was installed through
    // DataBindingUtil.
    return inflate(_inflater, _root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShimmerDummyContentBinding inflate(LayoutInflater _inflater, ViewGroup _root,
      boolean attachToRoot, @Nullable Object _bindingComponent) {
    return (ShimmerDummyContentBinding)ViewDataBinding.inflateInternal(_inflater, ar.com.midarix.attv.android.myminerva.R.layout.shimmer_dummy_content, _root, attachToRoot, _bindingComponent);
  }

  @NonNull
  public static ShimmerDummyContentBinding inflate(LayoutInflater _inflater) {
    // Inflates without a parent, so the root is not attached and the caller must add it where it
    // is needed.
    return inflate(_inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShimmerDummyContentBinding inflate(LayoutInflater _inflater,
      @Nullable Object _bindingComponent) {
    return (ShimmerDummyContentBinding)ViewDataBinding.inflateInternal(_inflater, ar.com.midarix.attv.android.myminerva.R.layout.shimmer_dummy_content, null, false, _bindingComponent);
  }

  public static ShimmerDummyContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShimmerDummyContentBinding bind(@NonNull View view,
      @Nullable Object _bindingComponent) {
    // The view must be the root of an inflated shimmer_dummy_content hierarchy for the cast to
    // this type to hold.
    return (ShimmerDummyContentBinding)bind(_bindingComponent, view, ar.com.midarix.attv.android.myminerva.R.layout.shimmer_dummy_content);
  }
}
