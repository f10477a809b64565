/*
 * Typed, abstract binding for the interstitial help layout, exposing its one included overlay
 * binding. Each inflate and bind entry point resolves to ViewDataBinding using
 * R.layout.fragment_intersticial_ho. Overloads without a component argument pass DataBindingUtil's
 * default component.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

/**
 * Subclasses supply the overlay binding and the watched-field count.
 */
public abstract class FragmentIntersticialHoBinding extends ViewDataBinding {
  @NonNull
  public final DialogIntersticialHelpOverlayBinding overlay;

  /**
   * _localFieldCount is the number of objects the concrete binding watches, passed on to
   * ViewDataBinding.
   */
  protected FragmentIntersticialHoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DialogIntersticialHelpOverlayBinding overlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.overlay = overlay;
  }

  /**
   * When attachToRoot is true, the inflated layout is added to root.
   */
  @NonNull
  public static FragmentIntersticialHoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIntersticialHoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentIntersticialHoBinding>inflateInternal(inflater, R.layout.fragment_intersticial_ho, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment.
   */
  @NonNull
  public static FragmentIntersticialHoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIntersticialHoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentIntersticialHoBinding>inflateInternal(inflater, R.layout.fragment_intersticial_ho, null, false, component);
  }

  /**
   * The view must be the root of this layout; otherwise the cast in the overload below fails.
   */
  public static FragmentIntersticialHoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentIntersticialHoBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentIntersticialHoBinding)bind(component, view, R.layout.fragment_intersticial_ho);
  }
}
