/*
 * Gives typed access to the single text view of the timeline_item layout through Android data
 * binding. Each inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.timeline_item, and each bind overload wraps a view that was already inflated from that
 * layout. Overloads that take no component argument pass DataBindingUtil.getDefaultComponent() on
 * to the Object-typed forms. The class is abstract, so the instance that is returned is a subclass
 * chosen by the data binding library for this layout id.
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

public abstract class TimelineItemBinding extends ViewDataBinding {
  /**
   * This is set once in the constructor and is annotated as never null, so callers can use it
   * without a check.
   */
  @NonNull
  public final TextView txtTimeLine;

  protected TimelineItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView txtTimeLine) {
    // The superclass has to be built first, as Java requires. It keeps the component, the root
    // view and the number of observed local fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.txtTimeLine = txtTimeLine;
  }

  @NonNull
  public static TimelineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This hands off to the component-taking overload with the default component, so both paths
    // inflate the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static TimelineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TimelineItemBinding>inflateInternal(inflater, R.layout.timeline_item, root, attachToRoot, component);
  }

  @NonNull
  public static TimelineItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The delegate passes null as the parent and false for attaching, so the new view comes back
    // detached and sized by the layout's own defaults.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static TimelineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TimelineItemBinding>inflateInternal(inflater, R.layout.timeline_item, null, false, component);
  }

  /**
   * This wraps an existing view instead of inflating one. The view must come from the
   * timeline_item layout for the cast below to hold.
   */
  public static TimelineItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static TimelineItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The library picks the binding class by layout id, so passing R.layout.timeline_item is what
    // makes the cast to this type valid.
    return (TimelineItemBinding)bind(component, view, R.layout.timeline_item);
  }
}
