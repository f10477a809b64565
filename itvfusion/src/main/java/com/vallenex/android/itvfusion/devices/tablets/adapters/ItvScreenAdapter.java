/*
 * An ArrayAdapter that shows each screen device as a row with an icon and a name. The device that
 * the hosting MainActivity reports as its companion gets the highlighted icon. getView reuses or
 * inflates the row layout given at construction and stores the device as the row's tag.
 * getAllDevices copies the adapter's current items into an array in list order.
 */
package com.vallenex.android.itvfusion.devices.tablets.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.tablets.MainActivity;
import com.vallenex.android.multiscreen.ItvScreenDevice;
import com.vallenex.android.utils.ItvLog;

import java.util.List;

public class ItvScreenAdapter extends ArrayAdapter<ItvScreenDevice> {
    private static final String TAG = ItvScreenAdapter.class.getSimpleName();
    /**
     * Layout inflated for each new row; the same id is also handed to the superclass as its text
     * view resource.
     */
    private final int resId;

    public ItvScreenAdapter(Context context, int textViewResourceId, List<ItvScreenDevice> objects) {
        super(context, textViewResourceId, objects);
        resId = textViewResourceId;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ItvScreenDevice device = getItem(position);
        ItvLog.d(TAG, "Getting view for " + device.getName());
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A null root means the layout params declared on the row layout's root are not
            // applied here.
            convertView = inflater.inflate(resId, null);
        }

        // The cast requires the adapter's context to be a MainActivity; only the device equal to
        // its companion gets the highlighted icon.
        if (device.equals(((MainActivity) getContext()).getCompanionDevice())) {
            ItvLog.d(TAG, "it's companion");
            ((ImageView) convertView.findViewById(R.id.itv_screen_icon)).setImageResource(device.getHighlightedIconRes());
        } else {
            ((ImageView) convertView.findViewById(R.id.itv_screen_icon)).setImageResource(device.getIconRes());
        }

        ((TextView) convertView.findViewById(R.id.itv_screen_name)).setText(device.getName());

        // The tag lets click handlers read the device back from the row view.
        convertView.setTag(device);
        return convertView;
    }

    public ItvScreenDevice[] getAllDevices() {
        int allSize = getCount();
        ItvScreenDevice[] allDevices = new ItvScreenDevice[allSize];
        for (int ii = 0; ii < allSize; ++ii) {
            allDevices[ii] = getItem(ii);
        }
        return allDevices;
    }
}
