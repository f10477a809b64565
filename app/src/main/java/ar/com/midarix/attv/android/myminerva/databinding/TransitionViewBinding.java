/*
 * Wraps the transition_view layout, giving typed handles to its custom multi-color spinner and its
 * text view. Every inflate overload funnels into ViewDataBinding.inflateInternal with
 * R.layout.transition_view. The bind overloads ask the library to attach a binding to a view that
 * already has that layout. Overloads without a component argument forward
 * DataBindingUtil.getDefaultComponent() to the Object-typed versions. The fields are final and are
 * set only by the protected constructor.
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

import ar.com.midarix.attv.android.myminerva.R;
import ar.com.midarix.attv.android.myminerva.widgets.MultiColorSpinnerView;

public abstract class TransitionViewBinding extends ViewDataBinding {
  /**
   * This is the app's own MultiColorSpinnerView, not a platform widget. It is annotated non-null
   * and assigned once.
   */
  @NonNull
  public final MultiColorSpinnerView spinner;

  @NonNull
  public final TextView textTransition;

  /**
   * Spinner and text view are passed in declaration order. Because they have different types, a
   * mismatch here would fail to compile.
   */
  protected TransitionViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MultiColorSpinnerView spinner, TextView textTransition) {
    // The superclass stores the component, root and local field count before the fields are
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.spinner = spinner;
    this.textTransition = textTransition;
  }

  @NonNull
  public static TransitionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so this and the four-argument form inflate the same
    // transition_view layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static TransitionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TransitionViewBinding>inflateInternal(inflater, R.layout.transition_view, root, attachToRoot, component);
  }

  @NonNull
  public static TransitionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The delegate inflates without a parent and with attachToRoot false, so the caller must add
    // the returned root to a hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static TransitionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TransitionViewBinding>inflateInternal(inflater, R.layout.transition_view, null, false, component);
  }

  public static TransitionViewBinding bind(@NonNull View view) {
    // Fills in the default component. The view passed in should already contain the
    // transition_view layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static TransitionViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding type is looked up by R.layout.transition_view, which is what lets the result be
    // cast to this class.
    return (TransitionViewBinding)bind(component, view, R.layout.transition_view);
  }
}
