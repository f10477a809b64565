/*
 * Wraps the season_item layout, exposing its ConstraintLayout container and a TextView for the
 * season number as final fields. Callers get an instance either by inflating the layout through
 * one of the inflate overloads or by passing an already inflated view to bind. Component-less
 * overloads read DataBindingUtil.getDefaultComponent and pass it on to the deprecated variants.
 * Those variants end in ViewDataBinding.inflateInternal or ViewDataBinding.bind, keyed by
 * R.layout.season_item.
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

public abstract class SeasonItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView seasonsNumberTxt;

  /**
   * The subclass must pass container before seasonsNumberTxt; both are typed differently, so a
   * swap fails to compile.
   */
  protected SeasonItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, TextView seasonsNumberTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.seasonsNumberTxt = seasonsNumberTxt;
  }

  @NonNull
  public static SeasonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root is used only to build layout parameters for the new item.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SeasonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation always targets R.layout.season_item, whichever overload the caller started from.
    return ViewDataBinding.<SeasonItemBinding>inflateInternal(inflater, R.layout.season_item, root, attachToRoot, component);
  }

  @NonNull
  public static SeasonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SeasonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null as parent means the inflated item has no layout parameters from a container
    // yet.
    return ViewDataBinding.<SeasonItemBinding>inflateInternal(inflater, R.layout.season_item, null, false, component);
  }

  public static SeasonItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SeasonItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from season_item; the result is cast to this abstract type.
    return (SeasonItemBinding)bind(component, view, R.layout.season_item);
  }
}
