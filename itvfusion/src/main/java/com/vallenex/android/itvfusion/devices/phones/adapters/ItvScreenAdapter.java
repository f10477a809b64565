/*
 * Binds a list of screen devices to rows that show an icon, a name and a pull control, and sends a
 * pull command when that control is tapped. getView uses the highlighted icon for the device equal
 * to MainActivity's companion device and colours the name with the branding title colour, which is
 * read once at construction. It shows the pull control only for remote devices with the PULL
 * capability. Each device is stored as the tag of its row and of its pull control, and onClick
 * reads that tag back and passes the device to StbManager.
 */
package com.vallenex.android.itvfusion.devices.phones.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenex.android.backoffice.BrandingDataManager;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.phones.MainActivity;
import com.vallenex.android.multiscreen.ItvScreenDevice;
import com.vallenex.android.multiscreen.StbManager;
import com.vallenex.android.utils.ItvLog;

import java.util.List;

public class ItvScreenAdapter extends ArrayAdapter<ItvScreenDevice> implements View.OnClickListener{

	private static final String TAG = ItvScreenAdapter.class.getName();

	private final BrandingDataManager brandingDataManager;
	private final int resId;
	/**
	 * White is only the starting value; the constructor replaces it with the branding colour
	 * through initBranding.
	 */
	private int titleColor = Color.WHITE;
	/**
	 * Compared with each device identifier so that this device's own entry can never be pulled
	 * from.
	 */
	private final String myDeviceId;

	public ItvScreenAdapter(Context context, @LayoutRes int resource, List<ItvScreenDevice> objects, BrandingDataManager brandingDataManager, String myDeviceId) {
		super(context, resource, objects);
		this.myDeviceId = myDeviceId;

		this.brandingDataManager = brandingDataManager;
		this.resId = resource;

		// Must run after brandingDataManager is assigned above, because initBranding reads it.
		initBranding();
	}

	private void initBranding() {
		titleColor = brandingDataManager.getTitleTextColor();
	}

	@Override
	@NonNull
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {

		// Rows are recycled, so every property set below is set again in both branches, and no
		// state from the row's earlier device is left behind.
		if(convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(resId, null);

		ItvScreenDevice screenDevice = getItem(position);

		// The context must be a MainActivity, or this cast throws ClassCastException for every
		// row.
		ItvScreenDevice companionDevice = ((MainActivity)getContext()).getCompanionDevice();


		int idIcon = screenDevice.getIconRes();

		if(screenDevice.equals(companionDevice))
			idIcon = screenDevice.getHighlightedIconRes();

		((ImageView)convertView.findViewById(R.id.itv_screen_icon)).setImageResource(idIcon);
		((TextView)convertView.findViewById(R.id.itv_screen_name)).setText(screenDevice.getName());

		((TextView)convertView.findViewById(R.id.itv_screen_name)).setTextColor(this.titleColor);

		View pullIcon = convertView.findViewById(R.id.itv_screen_pull);

		// A device with no identifier, or whose identifier equals myDeviceId, counts as local. For
		// example, a null identifier makes isLocal true, so the pull control is hidden.
		boolean isLocal = screenDevice.getIdentifier() == null || screenDevice.getIdentifier().equals(myDeviceId);


		if(screenDevice.hasCapability(ItvScreenDevice.ItvScreenCapability.PULL) && !isLocal) {
			pullIcon.setVisibility(View.VISIBLE);
			pullIcon.setOnClickListener(this);
		}else{
			// INVISIBLE still keeps the control's layout space, so rows stay aligned. The listener
			// is cleared so that a recycled row cannot send a pull for a device that no longer
			// allows it.
			pullIcon.setVisibility(View.INVISIBLE);
			pullIcon.setOnClickListener(null);
		}

		// A device without an identifier gets a null tag, and onClick then ignores taps for it.
		if (screenDevice.getIdentifier() != null) {
			convertView.findViewById(R.id.itv_screen_pull).setTag(screenDevice);
			convertView.setTag(screenDevice);
		}else {
			convertView.findViewById(R.id.itv_screen_pull).setTag(null);
			convertView.setTag(null);
		}

		return convertView;
	}

	@Override
	public void onClick(View view) {
		ItvScreenDevice device = (ItvScreenDevice) view.getTag();

		if(device != null) {
			try {
				// When either exception is thrown, MainActivity is not told about the result.
				// InstantiationException is dropped silently, and a missing device is only logged.
				int responseStatus = StbManager.getInstance().sendPullCommand(device);
				((MainActivity)getContext()).msePullCommandSent(responseStatus);
			} catch (InstantiationException ignore) {}
			catch (StbManager.DeviceNotFoundException e) {
				ItvLog.d(TAG, e.getDevice() + " not found");
			}
		}

	}

}
