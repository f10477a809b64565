/*
 * Declares the four text views of a match_cell_item layout as a data binding: details, localTeam,
 * score and visitorTeam. inflate and bind go through the data binding runtime with the default
 * component. The runtime builds the concrete subclass and hands the views to the protected
 * constructor, which fixes them for the binding's lifetime.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

/** Holds the views of R.layout.match_cell_item: a match's teams, score and details. */
public abstract class MatchCellItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView details;

  @NonNull
  public final TextView localTeam;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView visitorTeam;

  /**
   * Subclasses must pass the views in this order: details, localTeam, score, then visitorTeam.
   */
  protected MatchCellItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView details, TextView localTeam, TextView score, TextView visitorTeam) {
    super(_bindingComponent, _root, _localFieldCount);
    this.details = details;
    this.localTeam = localTeam;
    this.score = score;
    this.visitorTeam = visitorTeam;
  }

  @NonNull
  public static MatchCellItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // inflateInternal inflates the layout and returns the binding the runtime creates for it.
    // attachToRoot is passed through unchanged.
    return ViewDataBinding.<MatchCellItemBinding>inflateInternal(inflater, R.layout.match_cell_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MatchCellItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller must add the returned root to a parent itself.
    return inflate(inflater, null, false);
  }

  public static MatchCellItemBinding bind(@NonNull View view) {
    // The view must be the root of a match_cell_item layout.
    return (MatchCellItemBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.match_cell_item);
  }
}
