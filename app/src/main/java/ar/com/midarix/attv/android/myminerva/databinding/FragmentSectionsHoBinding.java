/*
 * Gives typed access to the five views of the fragment_sections_ho layout: a ConstraintLayout
 * container, two TextViews, a divider View and an ImageView. Instances are built either by
 * inflating that layout or by binding a view already inflated from it. Every factory ends in
 * ViewDataBinding, which creates the concrete binding for the layout id, and the non-deprecated
 * overloads only add DataBindingUtil's default component. The view fields are final and set once
 * in the constructor, so a binding keeps the same views for its lifetime.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

public abstract class FragmentSectionsHoBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView descriptionSections;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imgTitleSection;

  @NonNull
  public final TextView titleSections;

  /**
   * _localFieldCount is the number of observable fields the base class tracks;
   * FragmentSectionsHoBindingImpl passes 0.
   */
  protected FragmentSectionsHoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, TextView descriptionSections, View divider,
      ImageView imgTitleSection, TextView titleSections) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.descriptionSections = descriptionSections;
    this.divider = divider;
    this.imgTitleSection = imgTitleSection;
    this.titleSections = titleSections;
  }

  @NonNull
  public static FragmentSectionsHoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static FragmentSectionsHoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root; when it is false, root only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentSectionsHoBinding>inflateInternal(inflater, R.layout.fragment_sections_ho, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSectionsHoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static FragmentSectionsHoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the view comes back detached and without parent layout
    // parameters.
    return ViewDataBinding.<FragmentSectionsHoBinding>inflateInternal(inflater, R.layout.fragment_sections_ho, null, false, component);
  }

  public static FragmentSectionsHoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static FragmentSectionsHoBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSectionsHoBinding)bind(component, view, R.layout.fragment_sections_ho);
  }
}
