/*
 * Wraps an inflated layout_ig_story view as a data binding with no variables or observed fields,
 * and exposes its one image view. Callers get an instance from inflate, which builds the view tree
 * and looks imgIG up once.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import ar.com.midarix.attv.android.myminerva.R;

/** Binding for R.layout.layout_ig_story: the story image drawn for an Instagram share (never shown). */
public final class LayoutIgStoryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgIG;

  private LayoutIgStoryBinding(@NonNull View root) {
    // The binding has no component and zero local fields, so there is nothing to observe and every
    // override below reports no work.
    super(null, root, 0);
    this.imgIG = root.findViewById(R.id.imgIG);
  }

  @NonNull
  public static LayoutIgStoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent is used only for layout params. The view is added by hand below, so the returned
    // view is always the layout root.
    View view = inflater.inflate(R.layout.layout_ig_story, root, false);
    // The view is attached only when a parent exists, so a null root with attachToRoot true
    // returns a detached view.
    if (attachToRoot && root != null) root.addView(view);
    return new LayoutIgStoryBinding(view);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
