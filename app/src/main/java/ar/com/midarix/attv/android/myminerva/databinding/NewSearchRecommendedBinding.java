/*
 * Declares the views of a new_search_recommended layout as a data binding: the constraint layout,
 * the scroll view, the recycler view and the information text. Every factory method ends in one of
 * two runtime calls, inflateInternal for the inflate overloads and bind for the bind overloads.
 * The overloads that take no component pass DataBindingUtil.getDefaultComponent() to the
 * deprecated ones that do, so both paths build the binding the same way.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.midarix.attv.android.myminerva.R;

/**
 * The search's recommendations (new_search_recommended): a line of information over the list of
 * recommended titles, in a scroll view that is the root.
 */
public abstract class NewSearchRecommendedBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintRecommendedSearch;

  @NonNull
  public final NestedScrollView nestedRecommendedSearch;

  @NonNull
  public final RecyclerView rvRecommendedSearch;

  @NonNull
  public final TextView tvInformationSearch;

  /**
   * Subclasses must pass the four views in this order. The fields cannot change afterwards.
   */
  protected NewSearchRecommendedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintRecommendedSearch, NestedScrollView nestedRecommendedSearch,
      RecyclerView rvRecommendedSearch, TextView tvInformationSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintRecommendedSearch = constraintRecommendedSearch;
    this.nestedRecommendedSearch = nestedRecommendedSearch;
    this.rvRecommendedSearch = rvRecommendedSearch;
    this.tvInformationSearch = tvInformationSearch;
  }

  @NonNull
  public static NewSearchRecommendedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the overload that takes a component, passing the default one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewSearchRecommendedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component travels as a plain Object and is handed to the runtime unchanged. attachToRoot
    // with a null root has no parent to attach to.
    return ViewDataBinding.<NewSearchRecommendedBinding>inflateInternal(inflater, R.layout.new_search_recommended, root, attachToRoot, component);
  }

  @NonNull
  public static NewSearchRecommendedBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes through the deprecated component overload, which inflates with no parent and without
    // attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewSearchRecommendedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is null and attaching is off, so the caller must add the returned root to a parent
    // itself.
    return ViewDataBinding.<NewSearchRecommendedBinding>inflateInternal(inflater, R.layout.new_search_recommended, null, false, component);
  }

  public static NewSearchRecommendedBinding bind(@NonNull View view) {
    // The view must be the root of a new_search_recommended layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewSearchRecommendedBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws ClassCastException if the runtime returns a binding of another type for this
    // view.
    return (NewSearchRecommendedBinding)bind(component, view, R.layout.new_search_recommended);
  }
}
