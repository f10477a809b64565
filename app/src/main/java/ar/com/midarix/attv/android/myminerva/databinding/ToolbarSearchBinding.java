/*
 * Exposes the views of the toolbar_search layout as typed final fields that the constructor fills
 * once: a close icon, a search icon, a progress bar and an editable text field. The inflate
 * overloads all reach ViewDataBinding.inflateInternal with R.layout.toolbar_search. The bind
 * overloads wrap a view that already holds that layout. Forms without a component argument
 * substitute DataBindingUtil.getDefaultComponent(), so the deprecated Object-typed methods do the
 * actual work.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

public abstract class ToolbarSearchBinding extends ViewDataBinding {
  /**
   * This field and the three below are annotated non-null and are assigned only in the
   * constructor, so they stay fixed for the life of the binding.
   */
  @NonNull
  public final ImageView imgCloseToolbarSearch;

  @NonNull
  public final ImageView imgToolbarSearch;

  @NonNull
  public final ProgressBar pbSearch;

  @NonNull
  public final EditText txtToolbarSearch;

  /**
   * The arguments arrive in the order the fields are declared. Both image views share a type, so
   * passing them in the wrong order would swap close and search icons without any compile error.
   */
  protected ToolbarSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgCloseToolbarSearch, ImageView imgToolbarSearch, ProgressBar pbSearch,
      EditText txtToolbarSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgCloseToolbarSearch = imgCloseToolbarSearch;
    this.imgToolbarSearch = imgToolbarSearch;
    this.pbSearch = pbSearch;
    this.txtToolbarSearch = txtToolbarSearch;
  }

  @NonNull
  public static ToolbarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so the result matches calling the four-argument
    // overload directly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ToolbarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ToolbarSearchBinding>inflateInternal(inflater, R.layout.toolbar_search, root, attachToRoot, component);
  }

  @NonNull
  public static ToolbarSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, because the delegate passes null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ToolbarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ToolbarSearchBinding>inflateInternal(inflater, R.layout.toolbar_search, null, false, component);
  }

  public static ToolbarSearchBinding bind(@NonNull View view) {
    // The default component is supplied here, and the lookup below is done by the toolbar_search
    // layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ToolbarSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only when the view was inflated from R.layout.toolbar_search, since the
    // library selects the binding class from that id.
    return (ToolbarSearchBinding)bind(component, view, R.layout.toolbar_search);
  }
}
