/*
 * Binds the other-emissions layout, whose root is a RecyclerView, and exposes a second
 * RecyclerView handle found by id under that root. Both inflate overloads end in bind, so both
 * paths build the object the same way.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import ar.com.midarix.attv.android.myminerva.R;

/** Binding for R.layout.activity_other_emissions: the list of a programme's emissions, which is also the root. */
public final class ActivityOtherEmissionsBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView otherEmissionsRecyclerView;

  private ActivityOtherEmissionsBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView otherEmissionsRecyclerView) {
    this.rootView = rootView;
    this.otherEmissionsRecyclerView = otherEmissionsRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtherEmissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtherEmissionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned root is the layout's own top view. The parent,
    // if given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_other_emissions, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtherEmissionsBinding bind(@NonNull View rootView) {
    // findViewById also tests the root itself, so when the root carries otherEmissionsRecyclerView
    // both fields refer to one view. The root cast throws ClassCastException when the top view is
    // not a RecyclerView.
    return new ActivityOtherEmissionsBinding((RecyclerView) rootView, rootView.findViewById(R.id.otherEmissionsRecyclerView));
  }
}
