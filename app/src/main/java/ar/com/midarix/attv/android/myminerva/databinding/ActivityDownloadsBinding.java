/*
 * Holds typed references to the activity_downloads layout: a list, a scroll view, shimmer and view
 * containers, a delete widget, a "search more" button and its label. It also holds two nested
 * bindings, for the empty-state and no-network sections. There is no data variable, so nothing is
 * bound by expression and callers drive each view directly. All inflate and bind overloads go
 * through ViewDataBinding with R.layout.activity_downloads and return the concrete subclass, which
 * supplies every field.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.midarix.attv.android.myminerva.R;
import ar.com.midarix.attv.android.myminerva.widgets.DeleteContentView;

public abstract class ActivityDownloadsBinding extends ViewDataBinding {
  /**
   * A nested binding object rather than a view; the empty-state section's own views are reached
   * through its fields and root.
   */
  @NonNull
  public final DownloadsEmptyStateBinding clEmptyStateDownloads;

  /**
   * A custom widget type from the app's widgets package.
   */
  @NonNull
  public final DeleteContentView deleteView;

  @NonNull
  public final LinearLayout downloadsShimmerContainer;

  @NonNull
  public final TextView moreContentTextView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Also a nested binding, for the no-network section.
   */
  @NonNull
  public final NoNetworkMyContentBinding noNetworkMyContent;

  @NonNull
  public final RecyclerView recyclerViewDownloads;

  @NonNull
  public final ConstraintLayout searchMoreContentsBtn;

  @NonNull
  public final LinearLayout viewContainer;

  /**
   * Takes no binding variable, unlike the detail bindings; the local field count comes from the
   * subclass.
   */
  protected ActivityDownloadsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DownloadsEmptyStateBinding clEmptyStateDownloads, DeleteContentView deleteView,
      LinearLayout downloadsShimmerContainer, TextView moreContentTextView,
      NestedScrollView nestedScrollView, NoNetworkMyContentBinding noNetworkMyContent,
      RecyclerView recyclerViewDownloads, ConstraintLayout searchMoreContentsBtn,
      LinearLayout viewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clEmptyStateDownloads = clEmptyStateDownloads;
    this.deleteView = deleteView;
    this.downloadsShimmerContainer = downloadsShimmerContainer;
    this.moreContentTextView = moreContentTextView;
    this.nestedScrollView = nestedScrollView;
    this.noNetworkMyContent = noNetworkMyContent;
    this.recyclerViewDownloads = recyclerViewDownloads;
    this.searchMoreContentsBtn = searchMoreContentsBtn;
    this.viewContainer = viewContainer;
  }

  @NonNull
  public static ActivityDownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<ActivityDownloadsBinding>inflateInternal(inflater, R.layout.activity_downloads, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDownloadsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the view is returned detached.
    return ViewDataBinding.<ActivityDownloadsBinding>inflateInternal(inflater, R.layout.activity_downloads, null, false, component);
  }

  public static ActivityDownloadsBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDownloadsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_downloads.
    return (ActivityDownloadsBinding)bind(component, view, R.layout.activity_downloads);
  }
}
