/*
 * Holds typed references to every view in the activity_detail_shimmer_state layout: top bar icons,
 * a scenic image block, placeholder rows for titles, buttons, metadata and recommendations, and
 * their containers. It also holds a DetailViewModel variable. Every static inflate and bind
 * overload routes to ViewDataBinding with R.layout.activity_detail_shimmer_state and returns the
 * concrete subclass, which fills each field from its bindings array. No field carries a bound
 * expression, so callers work with these references directly, and the model is only stored.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;
import ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel;

public abstract class ActivityDetailShimmerStateBinding extends ViewDataBinding {
  /**
   * The four button placeholders come from binding slots 11 to 14 in the subclass, in slot order
   * one, two, three, four, not in the alphabetical order used here.
   */
  @NonNull
  public final View buttonFourShimmerDip;

  @NonNull
  public final View buttonOneShimmerDip;

  @NonNull
  public final View buttonThreeShimmerDip;

  @NonNull
  public final View buttonTwoShimmerDip;

  /**
   * Plain ImageViews for the three top bar icon placeholders, unlike the other placeholders, which
   * are declared as View.
   */
  @NonNull
  public final ImageView castIconShimmer;

  /**
   * The four placeholder groups are ConstraintLayouts holding the button, metadata, recommended
   * and scenic placeholders named after them.
   */
  @NonNull
  public final ConstraintLayout clShimmerDipButtons;

  @NonNull
  public final ConstraintLayout clShimmerDipMetaData;

  @NonNull
  public final ConstraintLayout clShimmerDipRecommended;

  @NonNull
  public final ConstraintLayout clShimmerDipScenic;

  @NonNull
  public final ImageView favIconShimmer;

  /**
   * The only guideline in this layout; it takes slot 6, right after the scenic container.
   */
  @NonNull
  public final Guideline guidelineDipShimmer1;

  @NonNull
  public final View imgShimmerDip;

  @NonNull
  public final ImageView menuIconShimmer;

  /**
   * The nine metadata placeholders are declared alphabetically by number word, but the subclass
   * fills them from slots 16 to 23, except the ninth, which takes slot 25 inside the recommended
   * group.
   */
  @NonNull
  public final View metaDataEightShimmerDip;

  @NonNull
  public final View metaDataFiveShimmerDip;

  @NonNull
  public final View metaDataFourShimmerDip;

  @NonNull
  public final View metaDataNineShimmerDip;

  @NonNull
  public final View metaDataOneShimmerDip;

  @NonNull
  public final View metaDataSevenShimmerDip;

  @NonNull
  public final View metaDataSixShimmerDip;

  @NonNull
  public final View metaDataThreeShimmerDip;

  @NonNull
  public final View metaDataTwoShimmerDip;

  /**
   * Despite its name this is a ConstraintLayout and the layout root; the subclass fills it from
   * slot 0 and clears its tag.
   */
  @NonNull
  public final ConstraintLayout nestedScrollViewDetailShimmer;

  /**
   * Recommended placeholders one, two and three come from slots 26, 27 and 28.
   */
  @NonNull
  public final View recommendedShimmerOne;

  @NonNull
  public final View recommendedShimmerThree;

  @NonNull
  public final View recommendedShimmerTwo;

  /**
   * The two title placeholders take slots 8 and 9.
   */
  @NonNull
  public final View titleOneShimmerDip;

  @NonNull
  public final View titleTwoShimmerDip;

  /**
   * Bound from the id top_bar, slot 1.
   */
  @NonNull
  public final ConstraintLayout topBar;

  /**
   * Only stored by the subclass's setViewmodel; no view reads it.
   */
  @Bindable
  protected DetailViewModel mViewmodel;

  /**
   * Parameters follow alphabetical field order, so the subclass must pass matching slots; since
   * most are plain View, a swapped slot would compile and run but mix up the views.
   */
  protected ActivityDetailShimmerStateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View buttonFourShimmerDip, View buttonOneShimmerDip,
      View buttonThreeShimmerDip, View buttonTwoShimmerDip, ImageView castIconShimmer,
      ConstraintLayout clShimmerDipButtons, ConstraintLayout clShimmerDipMetaData,
      ConstraintLayout clShimmerDipRecommended, ConstraintLayout clShimmerDipScenic,
      ImageView favIconShimmer, Guideline guidelineDipShimmer1, View imgShimmerDip,
      ImageView menuIconShimmer, View metaDataEightShimmerDip, View metaDataFiveShimmerDip,
      View metaDataFourShimmerDip, View metaDataNineShimmerDip, View metaDataOneShimmerDip,
      View metaDataSevenShimmerDip, View metaDataSixShimmerDip, View metaDataThreeShimmerDip,
      View metaDataTwoShimmerDip, ConstraintLayout nestedScrollViewDetailShimmer,
      View recommendedShimmerOne, View recommendedShimmerThree, View recommendedShimmerTwo,
      View titleOneShimmerDip, View titleTwoShimmerDip, ConstraintLayout topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonFourShimmerDip = buttonFourShimmerDip;
    this.buttonOneShimmerDip = buttonOneShimmerDip;
    this.buttonThreeShimmerDip = buttonThreeShimmerDip;
    this.buttonTwoShimmerDip = buttonTwoShimmerDip;
    this.castIconShimmer = castIconShimmer;
    this.clShimmerDipButtons = clShimmerDipButtons;
    this.clShimmerDipMetaData = clShimmerDipMetaData;
    this.clShimmerDipRecommended = clShimmerDipRecommended;
    this.clShimmerDipScenic = clShimmerDipScenic;
    this.favIconShimmer = favIconShimmer;
    this.guidelineDipShimmer1 = guidelineDipShimmer1;
    this.imgShimmerDip = imgShimmerDip;
    this.menuIconShimmer = menuIconShimmer;
    this.metaDataEightShimmerDip = metaDataEightShimmerDip;
    this.metaDataFiveShimmerDip = metaDataFiveShimmerDip;
    this.metaDataFourShimmerDip = metaDataFourShimmerDip;
    this.metaDataNineShimmerDip = metaDataNineShimmerDip;
    this.metaDataOneShimmerDip = metaDataOneShimmerDip;
    this.metaDataSevenShimmerDip = metaDataSevenShimmerDip;
    this.metaDataSixShimmerDip = metaDataSixShimmerDip;
    this.metaDataThreeShimmerDip = metaDataThreeShimmerDip;
    this.metaDataTwoShimmerDip = metaDataTwoShimmerDip;
    this.nestedScrollViewDetailShimmer = nestedScrollViewDetailShimmer;
    this.recommendedShimmerOne = recommendedShimmerOne;
    this.recommendedShimmerThree = recommendedShimmerThree;
    this.recommendedShimmerTwo = recommendedShimmerTwo;
    this.titleOneShimmerDip = titleOneShimmerDip;
    this.titleTwoShimmerDip = titleTwoShimmerDip;
    this.topBar = topBar;
  }

  /**
   * Abstract so the subclass decides what setting the model does; here it only stores the
   * reference.
   */
  public abstract void setViewmodel(@Nullable DetailViewModel viewmodel);

  @Nullable
  public DetailViewModel getViewmodel() {
    // Null until a model is set.
    return mViewmodel;
  }

  @NonNull
  public static ActivityDetailShimmerStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDetailShimmerStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the view stays detached.
    return ViewDataBinding.<ActivityDetailShimmerStateBinding>inflateInternal(inflater, R.layout.activity_detail_shimmer_state, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDetailShimmerStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDetailShimmerStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so no parent layout parameters are applied.
    return ViewDataBinding.<ActivityDetailShimmerStateBinding>inflateInternal(inflater, R.layout.activity_detail_shimmer_state, null, false, component);
  }

  public static ActivityDetailShimmerStateBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDetailShimmerStateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from activity_detail_shimmer_state.
    return (ActivityDetailShimmerStateBinding)bind(component, view, R.layout.activity_detail_shimmer_state);
  }
}
