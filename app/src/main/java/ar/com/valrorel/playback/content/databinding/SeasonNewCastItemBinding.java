/*
 * Declares the binding for the season_new_cast_item layout, exposing the container and the
 * season-number text view as final fields. The inflate overloads without a component use
 * DataBindingUtil's default component, and all of them funnel into inflateInternal with that
 * layout id. bind attaches to a view that is already inflated. A concrete subclass fills the two
 * fields through the protected constructor.
 */
package ar.com.valrorel.playback.content.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.valrorel.playback.content.R;

public abstract class SeasonNewCastItemBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout clSeasonNewCastItemContainer;

  @NonNull
  public final TextView tvSeasonNewCastItemNumber;

  /**
   * Subclasses pass in the views they located. _localFieldCount is how many observable fields the
   * subclass tracks, and it is handed unchanged to ViewDataBinding.
   */
  protected SeasonNewCastItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clSeasonNewCastItemContainer, TextView tvSeasonNewCastItemNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clSeasonNewCastItemContainer = clSeasonNewCastItemContainer;
    this.tvSeasonNewCastItemNumber = tvSeasonNewCastItemNumber;
  }

  @NonNull
  public static SeasonNewCastItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is looked up on every call. Passing a null root with attachToRoot
    // false leaves the view unparented.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SeasonNewCastItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates season_new_cast_item and returns the binding created for it, attaching to root only
    // when attachToRoot is true.
    return ViewDataBinding.<SeasonNewCastItemBinding>inflateInternal(inflater, R.layout.season_new_cast_item, root, attachToRoot, component);
  }

  @NonNull
  public static SeasonNewCastItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SeasonNewCastItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so no container's layout parameters are applied and the view is returned
    // detached.
    return ViewDataBinding.<SeasonNewCastItemBinding>inflateInternal(inflater, R.layout.season_new_cast_item, null, false, component);
  }

  public static SeasonNewCastItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SeasonNewCastItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for an existing season_new_cast_item view and casts it to
    // this type.
    return (SeasonNewCastItemBinding)bind(component, view, R.layout.season_new_cast_item);
  }
}
