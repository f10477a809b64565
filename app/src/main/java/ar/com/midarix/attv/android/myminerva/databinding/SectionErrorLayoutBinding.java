/*
 * Exposes the section_error_layout layout as four final view fields: a MaterialButton, the
 * ConstraintLayout container, an ImageView and a title TextView. Instances are made by inflating
 * the layout or by binding a view already inflated from it. Overloads without a component use
 * DataBindingUtil's default component and forward to their deprecated counterparts. Those
 * counterparts call ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.section_error_layout. The abstract class leaves finding the views to a subclass that
 * calls the protected constructor.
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

import com.google.android.material.button.MaterialButton;

public abstract class SectionErrorLayoutBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton sectionBtnError;

  @NonNull
  public final ConstraintLayout sectionErrorContainer;

  @NonNull
  public final ImageView sectionErrorImg;

  @NonNull
  public final TextView sectionErrorTitle;

  /**
   * Order of parameters is button, container, image, title; each has a distinct type, so a
   * mismatch is caught at compile time.
   */
  protected SectionErrorLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton sectionBtnError, ConstraintLayout sectionErrorContainer,
      ImageView sectionErrorImg, TextView sectionErrorTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sectionBtnError = sectionBtnError;
    this.sectionErrorContainer = sectionErrorContainer;
    this.sectionErrorImg = sectionErrorImg;
    this.sectionErrorTitle = sectionErrorTitle;
  }

  @NonNull
  public static SectionErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing attachToRoot true places the error section inside root immediately; false leaves it
    // detached with root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SectionErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Always inflates section_error_layout, so each call yields new views and a new binding.
    return ViewDataBinding.<SectionErrorLayoutBinding>inflateInternal(inflater, R.layout.section_error_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SectionErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SectionErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the error section's root has no container layout parameters until added
    // somewhere.
    return ViewDataBinding.<SectionErrorLayoutBinding>inflateInternal(inflater, R.layout.section_error_layout, null, false, component);
  }

  public static SectionErrorLayoutBinding bind(@NonNull View view) {
    // Uses the default component, which may be null when none has been set on DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SectionErrorLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Only a view inflated from section_error_layout matches this layout id.
    return (SectionErrorLayoutBinding)bind(component, view, R.layout.section_error_layout);
  }
}
