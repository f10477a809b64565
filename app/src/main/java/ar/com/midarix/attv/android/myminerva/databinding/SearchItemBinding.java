/*
 * Gives typed access to the RecyclerView and title TextView of the search_item layout, with static
 * factories that inflate it or bind an existing view. The short overloads supply DataBindingUtil's
 * default component and delegate to the deprecated overloads. Those overloads call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.search_item. A subclass
 * locates the two views and passes them to the protected constructor, which stores them in final
 * fields.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.midarix.attv.android.myminerva.R;

public abstract class SearchItemBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvSlots;

  @NonNull
  public final TextView tvTitle;

  /**
   * Argument order matters: rvSlots comes before tvTitle, and both are passed positionally by the
   * subclass.
   */
  protected SearchItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvSlots, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvSlots = rvSlots;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static SearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the new view is added to root or whether root only lends layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Each call produces a new view tree and a new binding for it.
    return ViewDataBinding.<SearchItemBinding>inflateInternal(inflater, R.layout.search_item, root, attachToRoot, component);
  }

  @NonNull
  public static SearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above with a null parent and attachToRoot false.
    return ViewDataBinding.<SearchItemBinding>inflateInternal(inflater, R.layout.search_item, null, false, component);
  }

  public static SearchItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from search_item, because this layout id is the one used to pick the
    // binding.
    return (SearchItemBinding)bind(component, view, R.layout.search_item);
  }
}
