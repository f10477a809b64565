/*
 * Gives typed access to the shimmer_fav_content layout: two LinearLayout containers and two plain
 * Views, with no bindable variables. Every static inflate and bind overload reaches
 * ViewDataBinding, and the shorter overloads fill in the default DataBindingComponent.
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

public abstract class ShimmerFavContentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout shimmerChannelsContainer;

  /**
   * Typed only as View, so only base View methods are available without a cast.
   */
  @NonNull
  public final View shimmerChannelsTitle;

  @NonNull
  public final LinearLayout shimmerStripesContainer;

  @NonNull
  public final View shimmerStripesTitle;

  /**
   * Stores the four views passed in; each field is final and set only here.
   */
  protected ShimmerFavContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout shimmerChannelsContainer, View shimmerChannelsTitle,
      LinearLayout shimmerStripesContainer, View shimmerStripesTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shimmerChannelsContainer = shimmerChannelsContainer;
    this.shimmerChannelsTitle = shimmerChannelsTitle;
    this.shimmerStripesContainer = shimmerStripesContainer;
    this.shimmerStripesTitle = shimmerStripesTitle;
  }

  @NonNull
  public static ShimmerFavContentBinding inflate(LayoutInflater _inflater, ViewGroup _root,
      boolean attachToRoot) {
    return inflate(_inflater, _root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShimmerFavContentBinding inflate(LayoutInflater _inflater, ViewGroup _root,
      boolean attachToRoot, @Nullable Object _bindingComponent) {
    // With attachToRoot true the inflated root is added to the given parent; with false the parent
    // only provides layout parameters.
    return (ShimmerFavContentBinding)ViewDataBinding.inflateInternal(_inflater, ar.com.midarix.attv.android.myminerva.R.layout.shimmer_fav_content, _root, attachToRoot, _bindingComponent);
  }

  @NonNull
  public static ShimmerFavContentBinding inflate(LayoutInflater _inflater) {
    return inflate(_inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShimmerFavContentBinding inflate(LayoutInflater _inflater,
      @Nullable Object _bindingComponent) {
    // No parent is given, so the caller must attach the returned root itself.
    return (ShimmerFavContentBinding)ViewDataBinding.inflateInternal(_inflater, ar.com.midarix.attv.android.myminerva.R.layout.shimmer_fav_content, null, false, _bindingComponent);
  }

  public static ShimmerFavContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShimmerFavContentBinding bind(@NonNull View view,
      @Nullable Object _bindingComponent) {
    // The component argument replaces the default one, and the view must be the root of a
    // shimmer_fav_content hierarchy.
    return (ShimmerFavContentBinding)bind(_bindingComponent, view, ar.com.midarix.attv.android.myminerva.R.layout.shimmer_fav_content);
  }
}
