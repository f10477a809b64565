package com.vallenex.android.interfaces;

import android.content.Context;

import com.vallenex.android.backoffice.session.DeviceFollowData;

/**
 * Gives the conditional-access id of this device, sent when the device is provisioned.
 */
public interface ICasIdProvider {

    String getCasId(Context context, DeviceFollowData device);
}
