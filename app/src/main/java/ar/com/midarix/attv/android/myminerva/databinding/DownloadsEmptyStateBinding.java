/*
 * Offers static ways to inflate or bind the downloads_empty_state layout as a data binding with no
 * view fields. Each path ends in the library's inflateInternal or bind with a component. The plain
 * overloads pass the default component, and the deprecated ones take it from the caller as an
 * Object. The returned object is the library's generated binding for this layout.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ar.com.midarix.attv.android.myminerva.R;

/**
 * The downloads list's empty state (downloads_empty_state), included by activity_downloads. Its
 * callers reach no view of it, so it holds none.
 */
public abstract class DownloadsEmptyStateBinding extends ViewDataBinding {
  protected DownloadsEmptyStateBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DownloadsEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the deprecated overload with the default component, keeping a single inflate
    // path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DownloadsEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DownloadsEmptyStateBinding>inflateInternal(inflater, R.layout.downloads_empty_state, root, attachToRoot, component);
  }

  @NonNull
  public static DownloadsEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, through the component overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DownloadsEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DownloadsEmptyStateBinding>inflateInternal(inflater, R.layout.downloads_empty_state, null, false, component);
  }

  public static DownloadsEmptyStateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DownloadsEmptyStateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a downloads_empty_state tree.
    return (DownloadsEmptyStateBinding)bind(component, view, R.layout.downloads_empty_state);
  }
}
