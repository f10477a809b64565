/*
 * Binds the view_button_custom layout, which holds a Material button and a progress bar, to typed
 * final fields. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.view_button_custom. The bind overloads wrap a view already inflated from that layout.
 * The overloads without a component argument supply DataBindingUtil.getDefaultComponent().
 * ViewButtonCustomBindingImpl is a concrete subclass that fills these fields from mapped view
 * slots 1 and 2.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

import com.google.android.material.button.MaterialButton;

public abstract class ViewButtonCustomBinding extends ViewDataBinding {
  /**
   * The button and the progress bar below are both annotated non-null and are assigned only in the
   * constructor.
   */
  @NonNull
  public final MaterialButton btn;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The subclass passes 0 as the local field count, so nothing in this binding is observed for
   * changes.
   */
  protected ViewButtonCustomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btn, ProgressBar progressBar) {
    // The superclass call must come before the field assignments, as the language requires.
    super(_bindingComponent, _root, _localFieldCount);
    this.btn = btn;
    this.progressBar = progressBar;
  }

  @NonNull
  public static ViewButtonCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the component-taking form using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewButtonCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewButtonCustomBinding>inflateInternal(inflater, R.layout.view_button_custom, root, attachToRoot, component);
  }

  @NonNull
  public static ViewButtonCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // The delegate passes null as root and false for attaching, so the returned view has no
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewButtonCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewButtonCustomBinding>inflateInternal(inflater, R.layout.view_button_custom, null, false, component);
  }

  public static ViewButtonCustomBinding bind(@NonNull View view) {
    // Supplies the default component. The given view must be the root of a view_button_custom
    // layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ViewButtonCustomBinding bind(@NonNull View view, @Nullable Object component) {
    // The library resolves the binding class from R.layout.view_button_custom, which makes this
    // cast hold for views of that layout.
    return (ViewButtonCustomBinding)bind(component, view, R.layout.view_button_custom);
  }
}
