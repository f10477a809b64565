/*
 * Keeps typed references to the two image views and the text view of the search_history_item
 * layout, and builds them either by inflating that layout or by binding to a view already inflated
 * from it. Each overload without a component argument fetches DataBindingUtil's default component
 * and forwards to the deprecated overload that takes one. From there, inflation ends in
 * ViewDataBinding.inflateInternal and binding ends in ViewDataBinding.bind, both with
 * R.layout.search_history_item fixed. The class is abstract, so a subclass finds the views and
 * hands them to the protected constructor.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

public abstract class SearchHistoryItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgClockHistorySearch;

  @NonNull
  public final ImageView imgFillHistorySearch;

  @NonNull
  public final TextView txtHistorySearch;

  /**
   * Each view is stored once here in a final field, so for the life of the binding a field always
   * points at the same view object.
   */
  protected SearchHistoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgClockHistorySearch, ImageView imgFillHistorySearch, TextView txtHistorySearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgClockHistorySearch = imgClockHistorySearch;
    this.imgFillHistorySearch = imgFillHistorySearch;
    this.txtHistorySearch = txtHistorySearch;
  }

  @NonNull
  public static SearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated row is added to root; with false, root only supplies
    // layout parameters and the row stays detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every call inflates a fresh view tree, so two calls never share views or bindings.
    return ViewDataBinding.<SearchHistoryItemBinding>inflateInternal(inflater, R.layout.search_history_item, root, attachToRoot, component);
  }

  @NonNull
  public static SearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row's root gets no container layout parameters and is not
    // attached anywhere until the caller adds it.
    return ViewDataBinding.<SearchHistoryItemBinding>inflateInternal(inflater, R.layout.search_history_item, null, false, component);
  }

  public static SearchHistoryItemBinding bind(@NonNull View view) {
    // The view passed in must be the root of a search_history_item layout, since the layout id
    // used for the lookup is fixed.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchHistoryItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (SearchHistoryItemBinding)bind(component, view, R.layout.search_history_item);
  }
}
