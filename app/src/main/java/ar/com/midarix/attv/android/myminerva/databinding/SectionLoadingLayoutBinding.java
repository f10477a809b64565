/*
 * Binds the section_loading_layout layout, exposing a FrameLayout named bottomGradient and
 * twenty-two views typed only as View. Fifteen of those views form three stripes, each with a
 * title and four slots. The other seven are sh, shBtn and five shInd views. Because those fields
 * are plain View, callers can use only View methods on them, such as visibility, background or
 * animation, unless they cast. Instances come from the inflate overloads or from bind. Each
 * component-less overload supplies DataBindingUtil's default component and delegates to the
 * deprecated one that calls ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.section_loading_layout.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

public abstract class SectionLoadingLayoutBinding extends ViewDataBinding {
  /**
   * The only field with a container type; every other field below is a bare View.
   */
  @NonNull
  public final FrameLayout bottomGradient;

  @NonNull
  public final View sh;

  @NonNull
  public final View shBtn;

  /**
   * The five shInd fields are listed alphabetically by their suffix (Five, Four, One, Three, Two),
   * not by count.
   */
  @NonNull
  public final View shIndFive;

  @NonNull
  public final View shIndFour;

  @NonNull
  public final View shIndOne;

  @NonNull
  public final View shIndThree;

  @NonNull
  public final View shIndTwo;

  /**
   * The five stripeOne fields belong together; each stripe has the same shape of four slots and
   * one title.
   */
  @NonNull
  public final View stripeOneSlotFour;

  @NonNull
  public final View stripeOneSlotOne;

  @NonNull
  public final View stripeOneSlotThree;

  @NonNull
  public final View stripeOneSlotTwo;

  @NonNull
  public final View stripeOneTitle;

  /**
   * Fields are ordered by name, so stripe three's fields come before stripe two's.
   */
  @NonNull
  public final View stripeThreeSlotFour;

  @NonNull
  public final View stripeThreeSlotOne;

  @NonNull
  public final View stripeThreeSlotThree;

  @NonNull
  public final View stripeThreeSlotTwo;

  @NonNull
  public final View stripeThreeTitle;

  @NonNull
  public final View stripeTwoSlotFour;

  @NonNull
  public final View stripeTwoSlotOne;

  @NonNull
  public final View stripeTwoSlotThree;

  @NonNull
  public final View stripeTwoSlotTwo;

  @NonNull
  public final View stripeTwoTitle;

  /**
   * Twenty-three positional view parameters follow _localFieldCount. All but the first share the
   * View type, so swapping two of them compiles without error yet stores the wrong view in a
   * field. The subclass must pass them in exactly this alphabetical order.
   */
  protected SectionLoadingLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout bottomGradient, View sh, View shBtn, View shIndFive, View shIndFour,
      View shIndOne, View shIndThree, View shIndTwo, View stripeOneSlotFour,
      View stripeOneSlotOne, View stripeOneSlotThree, View stripeOneSlotTwo, View stripeOneTitle,
      View stripeThreeSlotFour, View stripeThreeSlotOne, View stripeThreeSlotThree,
      View stripeThreeSlotTwo, View stripeThreeTitle, View stripeTwoSlotFour,
      View stripeTwoSlotOne, View stripeTwoSlotThree, View stripeTwoSlotTwo, View stripeTwoTitle) {
    // Assigns each final field once; none is reassigned afterwards.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomGradient = bottomGradient;
    this.sh = sh;
    this.shBtn = shBtn;
    this.shIndFive = shIndFive;
    this.shIndFour = shIndFour;
    this.shIndOne = shIndOne;
    this.shIndThree = shIndThree;
    this.shIndTwo = shIndTwo;
    this.stripeOneSlotFour = stripeOneSlotFour;
    this.stripeOneSlotOne = stripeOneSlotOne;
    this.stripeOneSlotThree = stripeOneSlotThree;
    this.stripeOneSlotTwo = stripeOneSlotTwo;
    this.stripeOneTitle = stripeOneTitle;
    this.stripeThreeSlotFour = stripeThreeSlotFour;
    this.stripeThreeSlotOne = stripeThreeSlotOne;
    this.stripeThreeSlotThree = stripeThreeSlotThree;
    this.stripeThreeSlotTwo = stripeThreeSlotTwo;
    this.stripeThreeTitle = stripeThreeTitle;
    this.stripeTwoSlotFour = stripeTwoSlotFour;
    this.stripeTwoSlotOne = stripeTwoSlotOne;
    this.stripeTwoSlotThree = stripeTwoSlotThree;
    this.stripeTwoSlotTwo = stripeTwoSlotTwo;
    this.stripeTwoTitle = stripeTwoTitle;
  }

  @NonNull
  public static SectionLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot chooses between adding the loading section to root and only using root's layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SectionLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Each call inflates a complete new set of the twenty-three views.
    return ViewDataBinding.<SectionLoadingLayoutBinding>inflateInternal(inflater, R.layout.section_loading_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SectionLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SectionLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The inflated section is neither parented nor attached; the caller decides where it goes.
    return ViewDataBinding.<SectionLoadingLayoutBinding>inflateInternal(inflater, R.layout.section_loading_layout, null, false, component);
  }

  public static SectionLoadingLayoutBinding bind(@NonNull View view) {
    // The view must be a root inflated from section_loading_layout to match the layout id used
    // below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SectionLoadingLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The returned object is cast to this abstract type; every field is then available as
    // described above.
    return (SectionLoadingLayoutBinding)bind(component, view, R.layout.section_loading_layout);
  }
}
