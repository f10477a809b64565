/*
 * A tablet screen that, like the phones, takes pull and push commands but not remote keys or
 * transcoding.
 */
package com.vallenex.android.multiscreen;

import com.vallenex.android.constants.ItvScreenType;

import java.util.EnumSet;
import java.util.Set;

/**
 * A multiscreen device of type ANDROID_TABLET.
 */
public class ItvAndroidTabDevice extends ItvScreenDevice {

    public ItvAndroidTabDevice() {
    }

    @Override
    public ItvScreenType getType() {
        return ItvScreenType.ANDROID_TABLET;
    }

    @Override
    protected Set<ItvScreenCapability> getCapabilities() {
        // A new set is built on each call, so a caller changing it affects no later call.
        return EnumSet.of(ItvScreenCapability.PULL, ItvScreenCapability.PUSH);
    }
}
