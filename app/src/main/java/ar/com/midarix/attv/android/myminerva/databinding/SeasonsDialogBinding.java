/*
 * Binds the seasons_dialog layout: a divider FrameLayout, two ImageViews, a RecyclerView and a
 * title TextView, each held in a final field. Static inflate overloads build the view tree from
 * R.layout.seasons_dialog, and bind overloads wrap a tree that already exists. The overloads
 * without a component obtain DataBindingUtil's default one and call the deprecated overloads.
 * Those overloads do the work through ViewDataBinding.inflateInternal or ViewDataBinding.bind. The
 * protected constructor receives the found views from a subclass, which is where slot lookup takes
 * place.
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
import androidx.recyclerview.widget.RecyclerView;

import ar.com.midarix.attv.android.myminerva.R;

public abstract class SeasonsDialogBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameDividerDetail;

  @NonNull
  public final ImageView imgCloseSerie;

  @NonNull
  public final ImageView imgSerie;

  @NonNull
  public final RecyclerView recyclerSeasonsSerie;

  @NonNull
  public final TextView txtTitleSerie;

  /**
   * Parameters arrive in a fixed order: frameDividerDetail, imgCloseSerie, imgSerie,
   * recyclerSeasonsSerie, txtTitleSerie. The two ImageView parameters share a type, so swapping
   * them still compiles but wires the wrong view.
   */
  protected SeasonsDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameDividerDetail, ImageView imgCloseSerie, ImageView imgSerie,
      RecyclerView recyclerSeasonsSerie, TextView txtTitleSerie) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameDividerDetail = frameDividerDetail;
    this.imgCloseSerie = imgCloseSerie;
    this.imgSerie = imgSerie;
    this.recyclerSeasonsSerie = recyclerSeasonsSerie;
    this.txtTitleSerie = txtTitleSerie;
  }

  @NonNull
  public static SeasonsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the dialog content to root; false only borrows root's layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SeasonsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Each call inflates a separate tree, so a binding is tied to exactly one set of dialog views.
    return ViewDataBinding.<SeasonsDialogBinding>inflateInternal(inflater, R.layout.seasons_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static SeasonsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SeasonsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, leaving placement to the caller.
    return ViewDataBinding.<SeasonsDialogBinding>inflateInternal(inflater, R.layout.seasons_dialog, null, false, component);
  }

  public static SeasonsDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SeasonsDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a seasons_dialog tree for the binding lookup under this layout
    // id to match.
    return (SeasonsDialogBinding)bind(component, view, R.layout.seasons_dialog);
  }
}
