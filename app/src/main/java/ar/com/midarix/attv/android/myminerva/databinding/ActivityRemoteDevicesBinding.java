/*
 * Declares the remote devices screen's close button, device name and device list for data binding.
 * The lookup of these views is left to the concrete class the library creates for
 * R.layout.activity_remote_devices. Callers must check each field for null before using it. Both
 * inflate overloads and bind pass DataBindingUtil's default component.
 */
package ar.com.midarix.attv.android.myminerva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.midarix.attv.android.myminerva.R;

/**
 * View holder for the activity_remote_devices layout. Its views are nullable: not every
 * configuration of the layout has them all.
 */
public abstract class ActivityRemoteDevicesBinding extends ViewDataBinding {
  @Nullable
  public final ImageView closeBtn;

  @Nullable
  public final TextView deviceName;

  @Nullable
  public final RecyclerView devicesRecyclerView;

  /**
   * _localFieldCount sizes the base class's observer slots; the concrete class passes 0.
   */
  protected ActivityRemoteDevicesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeBtn, TextView deviceName, RecyclerView devicesRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeBtn = closeBtn;
    this.deviceName = deviceName;
    this.devicesRecyclerView = devicesRecyclerView;
  }

  @NonNull
  public static ActivityRemoteDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only provides layout params. With true, the view is added to
    // root.
    return ViewDataBinding.<ActivityRemoteDevicesBinding>inflateInternal(inflater, R.layout.activity_remote_devices, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRemoteDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null root and no attach.
    return ViewDataBinding.<ActivityRemoteDevicesBinding>inflateInternal(inflater, R.layout.activity_remote_devices, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityRemoteDevicesBinding bind(@NonNull View view) {
    // Returns the binding the library builds for this layout from a view that is already inflated.
    // The cast holds only if the view came from activity_remote_devices.
    return (ActivityRemoteDevicesBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_remote_devices);
  }
}
