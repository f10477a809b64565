/*
 * Declares typed fields for the help overlay's four views, plus two static factories. inflate and
 * bind use the data binding library with its default component. The library's generated subclass
 * passes the mapped views into the protected constructor, which only stores them.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

/**
 * Binding for R.layout.dip_help_overlay: the detail's first-visit help, a dark layer with a hole
 * over the button it explains, an image pointing at it and a description.
 */
public abstract class DipHelpOverlayBinding extends ViewDataBinding {
  @NonNull
  public final View punchingHoleDark;

  @NonNull
  public final FrameLayout punchingHoleDarkContainer;

  @NonNull
  public final TextView vOverlayDescription;

  @NonNull
  public final ImageView vOverlayImgRight;

  /**
   * Argument order is hole, container, description, image; the subclass passes slots 2, 1, 4 and 3
   * in that order.
   */
  protected DipHelpOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View punchingHoleDark, FrameLayout punchingHoleDarkContainer, TextView vOverlayDescription,
      ImageView vOverlayImgRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.punchingHoleDark = punchingHoleDark;
    this.punchingHoleDarkContainer = punchingHoleDarkContainer;
    this.vOverlayDescription = vOverlayDescription;
    this.vOverlayImgRight = vOverlayImgRight;
  }

  @NonNull
  public static DipHelpOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null only when attachToRoot is false; otherwise the new tree is added to root.
    return ViewDataBinding.<DipHelpOverlayBinding>inflateInternal(inflater, R.layout.dip_help_overlay, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static DipHelpOverlayBinding bind(@NonNull View view) {
    // The cast assumes view is the root of a dip_help_overlay tree.
    return (DipHelpOverlayBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dip_help_overlay);
  }
}
