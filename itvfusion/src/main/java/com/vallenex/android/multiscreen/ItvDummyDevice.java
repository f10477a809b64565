/*
 * A placeholder device type for which hasCapability answers false for every capability.
 */
package com.vallenex.android.multiscreen;

import com.vallenex.android.constants.ItvScreenType;

import java.util.EnumSet;
import java.util.Set;

/**
 * A multiscreen device of type DUMMY.
 */
public class ItvDummyDevice extends ItvScreenDevice {

    public ItvDummyDevice() {
    }

    @Override
    public ItvScreenType getType() {
        return ItvScreenType.DUMMY;
    }

    @Override
    protected Set<ItvScreenCapability> getCapabilities() {
        // An empty set, the same as the base class default.
        return EnumSet.noneOf(ItvScreenCapability.class);
    }
}
