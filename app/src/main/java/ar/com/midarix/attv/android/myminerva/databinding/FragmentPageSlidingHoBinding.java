/*
 * Typed, abstract binding for the sliding page layout, exposing its background image, title,
 * divider, description, finish button and root container. Each static inflate and bind entry point
 * resolves to ViewDataBinding with R.layout.fragment_page_sliding_ho. Overloads without a
 * component argument use DataBindingUtil's default component.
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

/**
 * The concrete subclass passes each view in from its slot array in constructor-argument order.
 */
public abstract class FragmentPageSlidingHoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bckgSliding;

  @NonNull
  public final TextView btnFinish;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView description;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView title;

  /**
   * The argument order must match the order of the casts in the subclass constructor; swapping two
   * TextViews would compile but bind the wrong views.
   */
  protected FragmentPageSlidingHoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bckgSliding, TextView btnFinish, ConstraintLayout container, TextView description,
      View divider, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bckgSliding = bckgSliding;
    this.btnFinish = btnFinish;
    this.container = container;
    this.description = description;
    this.divider = divider;
    this.title = title;
  }

  /**
   * When attachToRoot is true, the inflated layout is added to root.
   */
  @NonNull
  public static FragmentPageSlidingHoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPageSlidingHoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPageSlidingHoBinding>inflateInternal(inflater, R.layout.fragment_page_sliding_ho, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static FragmentPageSlidingHoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPageSlidingHoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPageSlidingHoBinding>inflateInternal(inflater, R.layout.fragment_page_sliding_ho, null, false, component);
  }

  /**
   * The view must be the root of fragment_page_sliding_ho; otherwise the cast below fails.
   */
  public static FragmentPageSlidingHoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The result is cast to this type.
   */
  @Deprecated
  public static FragmentPageSlidingHoBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPageSlidingHoBinding)bind(component, view, R.layout.fragment_page_sliding_ho);
  }
}
