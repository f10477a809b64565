/*
 * Binds the view_more_poster layout, exposing its ConstraintLayout container and its poster text
 * view as typed final fields. The inflate overloads route through ViewDataBinding.inflateInternal
 * with R.layout.view_more_poster. The bind overloads attach a binding to a view already inflated
 * from that layout. Versions without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated Object-typed methods. The protected
 * constructor is the only place the fields are set.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

public abstract class ViewMorePosterBinding extends ViewDataBinding {
  /**
   * The container is a layout inside the inflated view, so it is one of the bound children here,
   * not the root passed to the superclass.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView posterTxt;

  /**
   * The container and text view are passed in declaration order. Their distinct types mean a swap
   * would not compile.
   */
  protected ViewMorePosterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, TextView posterTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.posterTxt = posterTxt;
  }

  @NonNull
  public static ViewMorePosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so this form and the four-argument one build the same
    // layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewMorePosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewMorePosterBinding>inflateInternal(inflater, R.layout.view_more_poster, root, attachToRoot, component);
  }

  @NonNull
  public static ViewMorePosterBinding inflate(@NonNull LayoutInflater inflater) {
    // This leads to inflateInternal with a null root and attachToRoot false, so the caller is
    // responsible for adding the view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewMorePosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewMorePosterBinding>inflateInternal(inflater, R.layout.view_more_poster, null, false, component);
  }

  public static ViewMorePosterBinding bind(@NonNull View view) {
    // Supplies the default component. The view should come from view_more_poster.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ViewMorePosterBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding class is chosen by R.layout.view_more_poster, so the cast only succeeds for
    // views of that layout.
    return (ViewMorePosterBinding)bind(component, view, R.layout.view_more_poster);
  }
}
