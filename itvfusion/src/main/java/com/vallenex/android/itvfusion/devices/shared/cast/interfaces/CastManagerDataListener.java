package com.vallenex.android.itvfusion.devices.shared.cast.interfaces;

import com.google.android.gms.cast.framework.CastSession;
import com.vallenex.android.interfaces.CommonInfo;

/**
 * Receives the result of a parental check of the item being cast: the item, whether it is
 * restricted, until when the restriction holds (-1 when it has no time bound), whether the item
 * now showing is restricted, this device's id and the cast session checked.
 */
public interface CastManagerDataListener {
    void receivedData(CommonInfo commonInfo, boolean restricted, long restrictedUntilMillis,
                      boolean currentItemRestricted, String deviceId, CastSession castSession);
}
