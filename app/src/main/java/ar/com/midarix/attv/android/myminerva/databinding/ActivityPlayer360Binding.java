/*
 * Gives typed access to the 360 player screen: the player view, the buffering progress bar and two
 * included overlays. Each overlay gets its own binding, made by binding the included root view
 * found by id. Instances are created only through inflate, which inflates the layout, attaches it
 * if asked and wraps the FrameLayout root.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import ar.com.midarix.attv.android.myminerva.R;
import com.valsafen.android.api.ValsaFenView;

/** Binding for R.layout.activity_player360: the 360 player's view, its buffering spinner, its controls and its first-use help. */
public final class ActivityPlayer360Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ValsaFenView valsaFen;

  @NonNull
  public final ProgressBar progressBufferPlayer;

  @NonNull
  public final VrOverlayBinding vrOverlay;

  @NonNull
  public final Help360OverlayBinding help360Overlay;

  private ActivityPlayer360Binding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.valsaFen = rootView.findViewById(R.id.valsaFen);
    this.progressBufferPlayer = rootView.findViewById(R.id.progressBufferPlayer);
    // Each included layout is bound from the view found by its include id, and its inner views are
    // reached through vrOverlay and help360Overlay.
    this.vrOverlay = VrOverlayBinding.bind(rootView.findViewById(R.id.vrOverlay));
    this.help360Overlay = Help360OverlayBinding.bind(rootView.findViewById(R.id.help360Overlay));
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayer360Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayer360Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout's own root and not the
    // parent. The parent still provides layout params, and addView then attaches the view when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_player360, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast requires the layout root to be a FrameLayout, which is the type getRoot returns.
    return new ActivityPlayer360Binding((FrameLayout) root);
  }
}
