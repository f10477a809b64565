/*
 * Declares the typed view fields and the view model slot for the player overlay, leaving the
 * lookup of those views to a concrete subclass built for R.layout.valsa_fen_overlay. Each inflate
 * overload ends in ViewDataBinding.inflateInternal with that layout id. bind wraps a view tree
 * that was already inflated from the layout. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The constructor receives every view already looked up and
 * stores it once, so callers reach controls such as the seek bar or the play/pause button through
 * these final fields.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import ar.com.midarix.attv.android.myminerva.R;
import ar.com.midarix.attv.android.myminerva.valsaFen.viewmodel.TheoViewModel;

/**
 * The player's overlay (valsa_fen_overlay): its toolbar, trick modes, times, seek bar and episodes,
 * bound to a TheoViewModel.
 */
public abstract class ValsaFenOverlayBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarHome;

  @NonNull
  public final MaterialButton btnAhora;

  @NonNull
  public final TextView castUnableTooltip;

  @NonNull
  public final FrameLayout grayOutOverlay;

  @NonNull
  public final ImageView imgBackPlayer;

  @NonNull
  public final ImageView imgEpisodesPlayer;

  @NonNull
  public final ImageView imgFullscreenPlayer;

  @NonNull
  public final ImageView imgNextEpisode;

  /**
   * Typed only as View, so a caller that needs a specific widget type must cast it.
   */
  @NonNull
  public final View liveTransmission;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final AppCompatImageButton playPauseButton;

  @NonNull
  public final RecyclerView recyclerEpisodesPlayer;

  @NonNull
  public final MaterialButton restartTvButton;

  @NonNull
  public final RelativeLayout rlEpisodesPlayer;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final MaterialButton skipBackwardButton;

  @NonNull
  public final MaterialButton skipForwardButton;

  @NonNull
  public final AppCompatSeekBar theoSeekBar;

  @NonNull
  public final ConstraintLayout trickModesRootLayout;

  @NonNull
  public final TextView txtContentTitle;

  @NonNull
  public final TextView txtCurrentTimePlayer;

  @NonNull
  public final TextView txtEndTimePlayer;

  @NonNull
  public final Toolbar vToolbar;

  /**
   * Hosts Compose UI inside the overlay; this class only stores the view and sets no content on
   * it.
   */
  @NonNull
  public final ComposeView viewMenuPlayer;

  @Bindable
  protected TheoViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The views arrive
   * already cast, in this parameter order, and are only stored here.
   */
  protected ValsaFenOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarHome, MaterialButton btnAhora, TextView castUnableTooltip,
      FrameLayout grayOutOverlay, ImageView imgBackPlayer, ImageView imgEpisodesPlayer,
      ImageView imgFullscreenPlayer, ImageView imgNextEpisode, View liveTransmission,
      ProgressBar loadingSpinner, AppCompatImageButton playPauseButton,
      RecyclerView recyclerEpisodesPlayer, MaterialButton restartTvButton,
      RelativeLayout rlEpisodesPlayer, ConstraintLayout rootLayout,
      MaterialButton skipBackwardButton, MaterialButton skipForwardButton,
      AppCompatSeekBar theoSeekBar, ConstraintLayout trickModesRootLayout,
      TextView txtContentTitle, TextView txtCurrentTimePlayer, TextView txtEndTimePlayer,
      Toolbar vToolbar, ComposeView viewMenuPlayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarHome = appBarHome;
    this.btnAhora = btnAhora;
    this.castUnableTooltip = castUnableTooltip;
    this.grayOutOverlay = grayOutOverlay;
    this.imgBackPlayer = imgBackPlayer;
    this.imgEpisodesPlayer = imgEpisodesPlayer;
    this.imgFullscreenPlayer = imgFullscreenPlayer;
    this.imgNextEpisode = imgNextEpisode;
    this.liveTransmission = liveTransmission;
    this.loadingSpinner = loadingSpinner;
    this.playPauseButton = playPauseButton;
    this.recyclerEpisodesPlayer = recyclerEpisodesPlayer;
    this.restartTvButton = restartTvButton;
    this.rlEpisodesPlayer = rlEpisodesPlayer;
    this.rootLayout = rootLayout;
    this.skipBackwardButton = skipBackwardButton;
    this.skipForwardButton = skipForwardButton;
    this.theoSeekBar = theoSeekBar;
    this.trickModesRootLayout = trickModesRootLayout;
    this.txtContentTitle = txtContentTitle;
    this.txtCurrentTimePlayer = txtCurrentTimePlayer;
    this.txtEndTimePlayer = txtEndTimePlayer;
    this.vToolbar = vToolbar;
    this.viewMenuPlayer = viewMenuPlayer;
  }

  /**
   * Abstract, so the layout's implementing subclass decides how the model is stored and which
   * bindings it refreshes. The annotation allows a null argument.
   */
  public abstract void setViewModel(@Nullable TheoViewModel viewModel);

  @Nullable
  public TheoViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ValsaFenOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, which DataBindingUtil holds as null unless one was
    // registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ValsaFenOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and builds the binding class registered for this layout
    // id. attachToRoot is passed through, so a given parent and true add the new tree to that
    // parent.
    return ViewDataBinding.<ValsaFenOverlayBinding>inflateInternal(inflater, R.layout.valsa_fen_overlay, root, attachToRoot, component);
  }

  @NonNull
  public static ValsaFenOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ValsaFenOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the root's XML layout params are not resolved
    // against any parent.
    return ViewDataBinding.<ValsaFenOverlayBinding>inflateInternal(inflater, R.layout.valsa_fen_overlay, null, false, component);
  }

  public static ValsaFenOverlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ValsaFenOverlayBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class, so the view is expected to be the root of a tree
    // inflated from valsa_fen_overlay.
    return (ValsaFenOverlayBinding)bind(component, view, R.layout.valsa_fen_overlay);
  }
}
