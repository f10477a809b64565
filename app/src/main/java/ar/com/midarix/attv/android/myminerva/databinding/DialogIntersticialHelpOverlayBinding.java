/*
 * Gives typed access to the title and Next button of the interstitial help overlay, plus the
 * static factories that create it. Both inflate overloads and bind route through the data binding
 * library with its default component. The library builds the generated subclass, which passes the
 * looked-up views into the protected constructor.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

/** Holds the views of R.layout.dialog_intersticial_help_overlay: its title and its Next button. */
public abstract class DialogIntersticialHelpOverlayBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final TextView title;

  protected DialogIntersticialHelpOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNext, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.title = title;
  }

  @NonNull
  public static DialogIntersticialHelpOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a null root and attachToRoot false, as the one-argument overload passes, the view is
    // created detached and the root's XML layout params are not applied.
    return ViewDataBinding.<DialogIntersticialHelpOverlayBinding>inflateInternal(inflater, R.layout.dialog_intersticial_help_overlay, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogIntersticialHelpOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogIntersticialHelpOverlayBinding bind(@NonNull View view) {
    // The view must be the root of a dialog_intersticial_help_overlay layout.
    return (DialogIntersticialHelpOverlayBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_intersticial_help_overlay);
  }
}
