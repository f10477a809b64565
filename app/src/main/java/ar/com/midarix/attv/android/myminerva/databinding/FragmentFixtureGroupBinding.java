/*
 * Declares typed fields for the fixture layout's four views, which the generated subclass's
 * constructor fills, and static factories that inflate or bind R.layout.fragment_fixture_group
 * with the default data-binding component.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.midarix.attv.android.myminerva.R;

/** Holds the views of R.layout.fragment_fixture_group: the dates, the date chosen and its matches. */
public abstract class FragmentFixtureGroupBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup chipGroup;

  @NonNull
  public final HorizontalScrollView horizontalChips;

  @NonNull
  public final RecyclerView rvMatch;

  @NonNull
  public final TextView selectedDate;

  /**
   * Parameters come in alphabetical order of the field names, not in layout order, and the
   * subclass passes its slots to match.
   */
  protected FragmentFixtureGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioGroup chipGroup, HorizontalScrollView horizontalChips, RecyclerView rvMatch, TextView selectedDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chipGroup = chipGroup;
    this.horizontalChips = horizontalChips;
    this.rvMatch = rvMatch;
    this.selectedDate = selectedDate;
  }

  @NonNull
  public static FragmentFixtureGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot works as in LayoutInflater.inflate, and the result is the generated subclass
    // typed as this class.
    return ViewDataBinding.<FragmentFixtureGroupBinding>inflateInternal(inflater, R.layout.fragment_fixture_group, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFixtureGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached.
    return inflate(inflater, null, false);
  }

  public static FragmentFixtureGroupBinding bind(@NonNull View view) {
    // The view must be the root of a fragment_fixture_group layout.
    return (FragmentFixtureGroupBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_fixture_group);
  }
}
