/*
 * Wraps the dip_button merge layout, whose image, download ring and label are added straight into
 * a caller's parent. inflate inflates into that parent, then bind looks the three views up from
 * it, so the parent serves as the binding's root.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ar.com.midarix.attv.android.myminerva.R;

/**
 * Binding for R.layout.dip_button, a merge layout: its views are added to the parent given to
 * inflate, which is also the binding's root.
 */
public final class DipButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imgDipButtons;

  @NonNull
  public final ProgressBar ringDownloadDip;

  @NonNull
  public final TextView txtDipButtons;

  private DipButtonBinding(@NonNull View rootView, @NonNull ImageView imgDipButtons,
      @NonNull ProgressBar ringDownloadDip, @NonNull TextView txtDipButtons) {
    this.rootView = rootView;
    this.imgDipButtons = imgDipButtons;
    this.ringDownloadDip = ringDownloadDip;
    this.txtDipButtons = txtDipButtons;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DipButtonBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
      boolean attachToParent) {
    // A merge layout has no root of its own, so a parent is required; attachToParent is not read,
    // and the views are always attached.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.dip_button, parent);
    return bind(parent);
  }

  @NonNull
  public static DipButtonBinding bind(@NonNull View rootView) {
    // findViewById searches the whole subtree, so if rootView holds several of these buttons, the
    // first match wins.
    return new DipButtonBinding(rootView, rootView.findViewById(R.id.imgDipButtons),
        rootView.findViewById(R.id.ringDownloadDip), rootView.findViewById(R.id.txtDipButtons));
  }
}
