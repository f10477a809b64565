/*
 * Exposes the seven views of the zapping_overlay layout as typed final fields: two arrows, two
 * hand images, a guideline, the root constraint layout and a text view. The inflate overloads all
 * end in ViewDataBinding.inflateInternal with R.layout.zapping_overlay. The bind overloads wrap a
 * view already inflated from that layout. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The fields are filled only by the protected constructor
 * and never change afterwards.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

public abstract class ZappingOverlayBinding extends ViewDataBinding {
  /**
   * The arrow and hand fields are all ImageView, which matters for the constructor's argument
   * order.
   */
  @NonNull
  public final ImageView arrowLeftZapping;

  @NonNull
  public final ImageView arrowRightZapping;

  /**
   * A Guideline is a ConstraintLayout positioning helper that other views attach to. It is held
   * here like any other view.
   */
  @NonNull
  public final Guideline guidelineHor05;

  @NonNull
  public final ImageView handLeft;

  @NonNull
  public final ImageView handRight;

  /**
   * This is a constraint layout field separate from the root view given to the superclass. Both
   * refer to views of this layout.
   */
  @NonNull
  public final ConstraintLayout rootZapingOverlay;

  @NonNull
  public final TextView textView2;

  /**
   * Four of the seven parameters are ImageView. Passing them out of order would silently swap the
   * left and right arrows or hands, because the compiler cannot catch it.
   */
  protected ZappingOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowLeftZapping, ImageView arrowRightZapping, Guideline guidelineHor05,
      ImageView handLeft, ImageView handRight, ConstraintLayout rootZapingOverlay,
      TextView textView2) {
    // The superclass must be set up before the seven assignments below.
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowLeftZapping = arrowLeftZapping;
    this.arrowRightZapping = arrowRightZapping;
    this.guidelineHor05 = guidelineHor05;
    this.handLeft = handLeft;
    this.handRight = handRight;
    this.rootZapingOverlay = rootZapingOverlay;
    this.textView2 = textView2;
  }

  @NonNull
  public static ZappingOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so the result is the same as the four-argument call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ZappingOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ZappingOverlayBinding>inflateInternal(inflater, R.layout.zapping_overlay, root, attachToRoot, component);
  }

  @NonNull
  public static ZappingOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // The delegate inflates with a null parent and no attaching. The overlay has to be added to a
    // container by the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ZappingOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ZappingOverlayBinding>inflateInternal(inflater, R.layout.zapping_overlay, null, false, component);
  }

  public static ZappingOverlayBinding bind(@NonNull View view) {
    // Fills in the default component. The view passed in must hold the zapping_overlay layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ZappingOverlayBinding bind(@NonNull View view, @Nullable Object component) {
    // The library maps R.layout.zapping_overlay to its binding class, which is what makes this
    // cast valid.
    return (ZappingOverlayBinding)bind(component, view, R.layout.zapping_overlay);
  }
}
