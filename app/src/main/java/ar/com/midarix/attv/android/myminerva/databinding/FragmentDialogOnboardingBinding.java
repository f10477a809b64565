/*
 * Exposes the onboarding dialog page's exit image, two action buttons, page indicator, title and
 * description as typed fields, plus static factories. inflate and bind hand off to the data
 * binding library with its default component. The library creates the generated subclass for
 * fragment_dialog_onboarding, which passes the views to the protected constructor in its declared
 * order.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

import com.rd.PageIndicatorView;

/** Holds the views of R.layout.fragment_dialog_onboarding: the page's texts, its indicator and buttons. */
public abstract class FragmentDialogOnboardingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnExitDialog;

  @NonNull
  public final Button btnNegativeDialog;

  @NonNull
  public final Button btnPositiveDialog;

  @NonNull
  public final PageIndicatorView indicatorOnboardingBundles;

  @NonNull
  public final TextView txtDescriptionDialog;

  @NonNull
  public final TextView txtTitleDialog;

  /**
   * Stores the six views as given; the subclass decides which view goes to which parameter.
   */
  protected FragmentDialogOnboardingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnExitDialog, Button btnNegativeDialog, Button btnPositiveDialog, PageIndicatorView indicatorOnboardingBundles, TextView txtDescriptionDialog, TextView txtTitleDialog) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnExitDialog = btnExitDialog;
    this.btnNegativeDialog = btnNegativeDialog;
    this.btnPositiveDialog = btnPositiveDialog;
    this.indicatorOnboardingBundles = indicatorOnboardingBundles;
    this.txtDescriptionDialog = txtDescriptionDialog;
    this.txtTitleDialog = txtTitleDialog;
  }

  @NonNull
  public static FragmentDialogOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The new tree is added to root only when root is non-null and attachToRoot is true.
    return ViewDataBinding.<FragmentDialogOnboardingBinding>inflateInternal(inflater, R.layout.fragment_dialog_onboarding, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDialogOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  public static FragmentDialogOnboardingBinding bind(@NonNull View view) {
    // The view must be the root of a fragment_dialog_onboarding layout.
    return (FragmentDialogOnboardingBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_dialog_onboarding);
  }
}
