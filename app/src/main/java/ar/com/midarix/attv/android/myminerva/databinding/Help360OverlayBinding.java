/*
 * Gives typed access to the views of the help_360_overlay layout: four arrow ImageViews, a cube360
 * ImageView, a TextView and the ConstraintLayout named rootHelpOverlay. Instances come from the
 * static factories, which inflate the layout or bind an existing view through ViewDataBinding
 * using that layout id. The overloads without a component pass DataBindingUtil's default one. All
 * seven view fields are final and assigned once in the constructor, in parameter order.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

public abstract class Help360OverlayBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrowDownHelp;

  @NonNull
  public final ImageView arrowLeftHelp;

  @NonNull
  public final ImageView arrowRightHelp;

  @NonNull
  public final ImageView arrowUpHelp;

  @NonNull
  public final ImageView cube360;

  @NonNull
  public final ConstraintLayout rootHelpOverlay;

  @NonNull
  public final TextView textView;

  /**
   * Parameters are ordered alphabetically by field name, not by position on screen, so subclasses
   * must pass the views in exactly this order.
   */
  protected Help360OverlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowDownHelp, ImageView arrowLeftHelp, ImageView arrowRightHelp,
      ImageView arrowUpHelp, ImageView cube360, ConstraintLayout rootHelpOverlay, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowDownHelp = arrowDownHelp;
    this.arrowLeftHelp = arrowLeftHelp;
    this.arrowRightHelp = arrowRightHelp;
    this.arrowUpHelp = arrowUpHelp;
    this.cube360 = cube360;
    this.rootHelpOverlay = rootHelpOverlay;
    this.textView = textView;
  }

  @NonNull
  public static Help360OverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static Help360OverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated overlay is added to root; with false, root only lends
    // its layout parameters.
    return ViewDataBinding.<Help360OverlayBinding>inflateInternal(inflater, R.layout.help_360_overlay, root, attachToRoot, component);
  }

  @NonNull
  public static Help360OverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static Help360OverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the overlay is returned detached.
    return ViewDataBinding.<Help360OverlayBinding>inflateInternal(inflater, R.layout.help_360_overlay, null, false, component);
  }

  public static Help360OverlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static Help360OverlayBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must come from help_360_overlay for the cast to the binding type to hold.
    return (Help360OverlayBinding)bind(component, view, R.layout.help_360_overlay);
  }
}
