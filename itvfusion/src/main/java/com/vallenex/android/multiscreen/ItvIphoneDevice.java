/*
 * An iPhone screen whose capabilities are PULL and PUSH, the same as the Android phone's.
 */
package com.vallenex.android.multiscreen;

import com.vallenex.android.constants.ItvScreenType;

import java.util.EnumSet;
import java.util.Set;

/**
 * A multiscreen device of type IPHONE.
 */
public class ItvIphoneDevice extends ItvScreenDevice {

    public ItvIphoneDevice() {
    }

    @Override
    public ItvScreenType getType() {
        return ItvScreenType.IPHONE;
    }

    @Override
    protected Set<ItvScreenCapability> getCapabilities() {
        // Built anew on each call from the two constants.
        return EnumSet.of(ItvScreenCapability.PULL, ItvScreenCapability.PUSH);
    }
}
