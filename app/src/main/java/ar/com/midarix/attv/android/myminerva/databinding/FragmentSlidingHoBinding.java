/*
 * Gives typed access to a ViewPager and its PageIndicatorView in the fragment_sliding_ho layout.
 * Instances are built by inflating that layout or by binding a view already inflated from it. All
 * four inflate overloads end in ViewDataBinding.inflateInternal with the same layout id, and both
 * bind overloads end in the base bind lookup. The non-deprecated overloads just add
 * DataBindingUtil's default component. Both view fields are final and fixed in the constructor.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import ar.com.midarix.attv.android.myminerva.R;

import com.rd.PageIndicatorView;

public abstract class FragmentSlidingHoBinding extends ViewDataBinding {
  @NonNull
  public final PageIndicatorView pageIndicatorHelpOverlay;

  @NonNull
  public final ViewPager slidingHOPager;

  /**
   * Subclasses pass the views found in the inflated layout, and _localFieldCount goes to the base
   * class as the number of observed fields.
   */
  protected FragmentSlidingHoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PageIndicatorView pageIndicatorHelpOverlay, ViewPager slidingHOPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pageIndicatorHelpOverlay = pageIndicatorHelpOverlay;
    this.slidingHOPager = slidingHOPager;
  }

  @NonNull
  public static FragmentSlidingHoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static FragmentSlidingHoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSlidingHoBinding>inflateInternal(inflater, R.layout.fragment_sliding_ho, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSlidingHoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static FragmentSlidingHoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns the inflated view unattached.
    return ViewDataBinding.<FragmentSlidingHoBinding>inflateInternal(inflater, R.layout.fragment_sliding_ho, null, false, component);
  }

  public static FragmentSlidingHoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static FragmentSlidingHoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base lookup returning the binding registered for fragment_sliding_ho.
    return (FragmentSlidingHoBinding)bind(component, view, R.layout.fragment_sliding_ho);
  }
}
