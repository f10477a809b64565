/*
 * Declares the typed view fields and the two view-model variables for the content detail layout. A
 * generated subclass supplies the constructor arguments and implements the variable setters. Seven
 * of the fields are bindings of included layouts rather than views, so their inner views are
 * reached through those bindings. The static inflate and bind methods go through the data-binding
 * library with the default component and return its result typed as this class.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import ar.com.midarix.attv.android.myminerva.R;
import ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailRecordingViewModel;
import ar.com.midarix.attv.android.myminerva.dip.viewModel.DetailViewModel;
import xyz.peridy.shimmerlayout.ShimmerLayout;

/**
 * Binding for R.layout.fragment_dip, the content detail: the collapsing cover with its toolbar, the
 * buttons, rent/record dock and metadata, the related contents, the loading shimmer, the empty
 * state and the help overlay, bound to the detail's and the recording's view models.
 */
public abstract class FragmentDipBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarDetail;

  @NonNull
  public final CollapsingToolbarLayout collapsingBarDip;

  @NonNull
  public final CoordinatorLayout dipContainer;

  /**
   * This field holds a binding for an included layout, not a view; call getRoot() on it to reach
   * the included root view.
   */
  @NonNull
  public final ActivityDetailEmptyStateBinding dipEmptyState;

  @NonNull
  public final FrameLayout frameDividerDetail;

  @NonNull
  public final FrameLayout frameRelatedDetail;

  @NonNull
  public final DipHelpOverlayBinding helpOverlayRootContainer;

  @NonNull
  public final LayoutDipButtonsBinding includeButtons;

  @NonNull
  public final LayoutDipImgCoverBinding includeImgCover;

  @NonNull
  public final LayoutDipMetadataBinding includeMetadata;

  @NonNull
  public final LayoutDipRecRentBinding includeRecRent;

  @NonNull
  public final LayoutDipScenicBinding includeScenic;

  @NonNull
  public final ConstraintLayout mainConstraint;

  @NonNull
  public final NestedScrollView nestedScrollViewDetail;

  @NonNull
  public final ShimmerLayout shimmerDip;

  @NonNull
  public final Space spaceEndScrollDetail;

  @NonNull
  public final Toolbar toolbarDetail;

  @Bindable
  protected DetailViewModel mViewmodel;

  @Bindable
  protected DetailRecordingViewModel mViewmodelrec;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. Every view argument
   * is stored unchanged in the public field of the same name.
   */
  protected FragmentDipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarDetail, CollapsingToolbarLayout collapsingBarDip,
      CoordinatorLayout dipContainer, ActivityDetailEmptyStateBinding dipEmptyState,
      FrameLayout frameDividerDetail, FrameLayout frameRelatedDetail,
      DipHelpOverlayBinding helpOverlayRootContainer, LayoutDipButtonsBinding includeButtons,
      LayoutDipImgCoverBinding includeImgCover, LayoutDipMetadataBinding includeMetadata,
      LayoutDipRecRentBinding includeRecRent, LayoutDipScenicBinding includeScenic,
      ConstraintLayout mainConstraint, NestedScrollView nestedScrollViewDetail,
      ShimmerLayout shimmerDip, Space spaceEndScrollDetail, Toolbar toolbarDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarDetail = appBarDetail;
    this.collapsingBarDip = collapsingBarDip;
    this.dipContainer = dipContainer;
    this.dipEmptyState = dipEmptyState;
    this.frameDividerDetail = frameDividerDetail;
    this.frameRelatedDetail = frameRelatedDetail;
    this.helpOverlayRootContainer = helpOverlayRootContainer;
    this.includeButtons = includeButtons;
    this.includeImgCover = includeImgCover;
    this.includeMetadata = includeMetadata;
    this.includeRecRent = includeRecRent;
    this.includeScenic = includeScenic;
    this.mainConstraint = mainConstraint;
    this.nestedScrollViewDetail = nestedScrollViewDetail;
    this.shimmerDip = shimmerDip;
    this.spaceEndScrollDetail = spaceEndScrollDetail;
    this.toolbarDetail = toolbarDetail;
  }

  /**
   * Implemented by the generated subclass, and the argument may be null.
   */
  public abstract void setViewmodel(@Nullable DetailViewModel viewmodel);

  @Nullable
  public DetailViewModel getViewmodel() {
    return mViewmodel;
  }

  public abstract void setViewmodelrec(@Nullable DetailRecordingViewModel viewmodelrec);

  @Nullable
  public DetailRecordingViewModel getViewmodelrec() {
    return mViewmodelrec;
  }

  @NonNull
  public static FragmentDipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates R.layout.fragment_dip with the default binding component; attachToRoot works as in
    // LayoutInflater.inflate.
    return ViewDataBinding.<FragmentDipBinding>inflateInternal(inflater, R.layout.fragment_dip, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDipBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root is neither attached nor given layout params by a parent.
    return inflate(inflater, null, false);
  }

  public static FragmentDipBinding bind(@NonNull View view) {
    // The cast assumes the view is the root of a fragment_dip layout inflated for data binding.
    return (FragmentDipBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_dip);
  }
}
