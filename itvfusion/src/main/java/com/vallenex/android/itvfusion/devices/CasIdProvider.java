package com.vallenex.android.itvfusion.devices;

import android.content.Context;

import com.vallenex.android.backoffice.session.DeviceFollowData;
import com.vallenex.android.interfaces.ICasIdProvider;

/**
 * The conditional-access id this program sends when the device is provisioned: the device's
 * default client CAS id (derived from its unique id).
 */
public class CasIdProvider implements ICasIdProvider {

    @Override
    public String getCasId(Context context, DeviceFollowData device) {
        return device.getDefaultClientCasId();
    }
}
