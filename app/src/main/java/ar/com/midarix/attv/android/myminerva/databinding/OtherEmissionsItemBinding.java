/*
 * Gives typed handles to one other_emissions_item row: its title, description, time and date
 * texts, a horizontal progress bar, expand and collapse images, and play and record icons with
 * their labels, grouped in two inner ConstraintLayouts. Every way in leads to bind. The
 * one-argument inflate calls the three-argument one, which inflates and calls bind, and bind looks
 * each view up by id once and passes all of them to the private constructor. The handles are
 * final, so one binding always refers to the same views.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import ar.com.midarix.attv.android.myminerva.R;

/** Binding for R.layout.other_emissions_item: one emission, with its expandable description and its play and record actions. */
public final class OtherEmissionsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both inner ConstraintLayouts are found by id inside the root, so they are distinct from
   * rootView.
   */
  @NonNull
  public final ConstraintLayout clExpandableOtherEmissions;

  @NonNull
  public final ConstraintLayout clPlayAndRecordOtherEmissions;

  @NonNull
  public final ImageView expandLayoutButtonImgv;

  @NonNull
  public final ImageView collapseLayoutButtonImgv;

  @NonNull
  public final ImageView playIconImgv;

  @NonNull
  public final TextView playTxtv;

  @NonNull
  public final TextView otherEmissionsTitleTxtv;

  @NonNull
  public final TextView otherEmissionsDescriptionTxtv;

  @NonNull
  public final ImageView recordIconImgv;

  @NonNull
  public final TextView recordTxtv;

  @NonNull
  public final TextView otherEmissionsTimeTxtv;

  @NonNull
  public final TextView otherEmissionsDateTxtv;

  @NonNull
  public final ProgressBar otherEmissionsProgressHorizontal;

  /**
   * The constructor stores each view as given, with no checks. bind is its only caller and
   * supplies the views in the same order as these parameters.
   */
  private OtherEmissionsItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clExpandableOtherEmissions, @NonNull ConstraintLayout clPlayAndRecordOtherEmissions, @NonNull ImageView expandLayoutButtonImgv, @NonNull ImageView collapseLayoutButtonImgv, @NonNull ImageView playIconImgv, @NonNull TextView playTxtv, @NonNull TextView otherEmissionsTitleTxtv, @NonNull TextView otherEmissionsDescriptionTxtv, @NonNull ImageView recordIconImgv, @NonNull TextView recordTxtv, @NonNull TextView otherEmissionsTimeTxtv, @NonNull TextView otherEmissionsDateTxtv, @NonNull ProgressBar otherEmissionsProgressHorizontal) {
    this.rootView = rootView;
    this.clExpandableOtherEmissions = clExpandableOtherEmissions;
    this.clPlayAndRecordOtherEmissions = clPlayAndRecordOtherEmissions;
    this.expandLayoutButtonImgv = expandLayoutButtonImgv;
    this.collapseLayoutButtonImgv = collapseLayoutButtonImgv;
    this.playIconImgv = playIconImgv;
    this.playTxtv = playTxtv;
    this.otherEmissionsTitleTxtv = otherEmissionsTitleTxtv;
    this.otherEmissionsDescriptionTxtv = otherEmissionsDescriptionTxtv;
    this.recordIconImgv = recordIconImgv;
    this.recordTxtv = recordTxtv;
    this.otherEmissionsTimeTxtv = otherEmissionsTimeTxtv;
    this.otherEmissionsDateTxtv = otherEmissionsDateTxtv;
    this.otherEmissionsProgressHorizontal = otherEmissionsProgressHorizontal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind cast the given view to.
    return rootView;
  }

  @NonNull
  public static OtherEmissionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller adds the returned root to a
    // parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherEmissionsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets it supply layout params while the returned view stays the
    // layout root. The root is then added by hand below.
    View root = inflater.inflate(R.layout.other_emissions_item, parent, false);
    if (attachToParent) {
      // This is reached only when attachToParent is true, and parent must then be non-null, or
      // addView throws NullPointerException.
      parent.addView(root);
    }
    // Handing off to bind means inflated and bound rows are built by the same lookups.
    return bind(root);
  }

  @NonNull
  public static OtherEmissionsItemBinding bind(@NonNull View rootView) {
    // The root cast throws ClassCastException unless the view is a ConstraintLayout. The thirteen
    // lookups follow the constructor's parameter order, and findViewById returns null for an id
    // the layout lacks.
    return new OtherEmissionsItemBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.clExpandableOtherEmissions), rootView.findViewById(R.id.clPlayAndRecordOtherEmissions), rootView.findViewById(R.id.expandLayoutButtonImgv), rootView.findViewById(R.id.collapseLayoutButtonImgv), rootView.findViewById(R.id.playIconImgv), rootView.findViewById(R.id.playTxtv), rootView.findViewById(R.id.otherEmissionsTitleTxtv), rootView.findViewById(R.id.otherEmissionsDescriptionTxtv), rootView.findViewById(R.id.recordIconImgv), rootView.findViewById(R.id.recordTxtv), rootView.findViewById(R.id.otherEmissionsTimeTxtv), rootView.findViewById(R.id.otherEmissionsDateTxtv), rootView.findViewById(R.id.otherEmissionsProgressHorizontal));
  }
}
