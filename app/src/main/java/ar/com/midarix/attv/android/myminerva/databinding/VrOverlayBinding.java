/*
 * Gives typed access to the ten views of the vr_overlay layout: five ImageViews, a FrameLayout, a
 * SeekBar and three TextViews. No bindable variables are declared, so the binding only carries
 * references, and any values or listeners must be applied to the views directly. Every static
 * inflate and bind overload reaches ViewDataBinding, and the shorter overloads use the default
 * DataBindingComponent.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class VrOverlayBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgBackPlayer2;

  @NonNull
  public final ImageView imgForward30Player2;

  @NonNull
  public final ImageView imgPlaybackPlayer;

  @NonNull
  public final ImageView imgRewind30Player2;

  @NonNull
  public final ImageView imgSettingsPlayer2;

  @NonNull
  public final FrameLayout overlayConstraint;

  @NonNull
  public final SeekBar progressPlayer;

  @NonNull
  public final TextView txtCurrentTimePlayer;

  @NonNull
  public final TextView txtEndTimePlayer;

  @NonNull
  public final TextView txtTitlePlayer2;

  /**
   * The parameter order must match the order in which the views are passed in. Swapping two
   * ImageViews or two TextViews would still compile but would wire the wrong view to a field.
   */
  protected VrOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgBackPlayer2, ImageView imgForward30Player2, ImageView imgPlaybackPlayer,
      ImageView imgRewind30Player2, ImageView imgSettingsPlayer2, FrameLayout overlayConstraint,
      SeekBar progressPlayer, TextView txtCurrentTimePlayer, TextView txtEndTimePlayer,
      TextView txtTitlePlayer2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBackPlayer2 = imgBackPlayer2;
    this.imgForward30Player2 = imgForward30Player2;
    this.imgPlaybackPlayer = imgPlaybackPlayer;
    this.imgRewind30Player2 = imgRewind30Player2;
    this.imgSettingsPlayer2 = imgSettingsPlayer2;
    this.overlayConstraint = overlayConstraint;
    this.progressPlayer = progressPlayer;
    this.txtCurrentTimePlayer = txtCurrentTimePlayer;
    this.txtEndTimePlayer = txtEndTimePlayer;
    this.txtTitlePlayer2 = txtTitlePlayer2;
  }

  @NonNull
  public static VrOverlayBinding inflate(LayoutInflater _inflater, ViewGroup _root,
      boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null unless one was installed through
    // DataBindingUtil.
    return inflate(_inflater, _root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VrOverlayBinding inflate(LayoutInflater _inflater, ViewGroup _root,
      boolean attachToRoot, @Nullable Object _bindingComponent) {
    // Inflates vr_overlay into the given parent, attaching it only when attachToRoot is true.
    return (VrOverlayBinding)ViewDataBinding.inflateInternal(_inflater, ar.com.midarix.attv.android.myminerva.R.layout.vr_overlay, _root, attachToRoot, _bindingComponent);
  }

  @NonNull
  public static VrOverlayBinding inflate(LayoutInflater _inflater) {
    return inflate(_inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VrOverlayBinding inflate(LayoutInflater _inflater,
      @Nullable Object _bindingComponent) {
    // Passes a null parent and false, so the root has no parent and gets no parent layout
    // parameters.
    return (VrOverlayBinding)ViewDataBinding.inflateInternal(_inflater, ar.com.midarix.attv.android.myminerva.R.layout.vr_overlay, null, false, _bindingComponent);
  }

  public static VrOverlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VrOverlayBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
    // The view must be the root of a vr_overlay hierarchy for the cast to this type to hold.
    return (VrOverlayBinding)bind(_bindingComponent, view, ar.com.midarix.attv.android.myminerva.R.layout.vr_overlay);
  }
}
