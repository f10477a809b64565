/*
 * A set-top box screen, the only device type here that has every capability: pull, push, remote
 * keys and transcoding.
 */
package com.vallenex.android.multiscreen;

import com.vallenex.android.constants.ItvScreenType;

import java.util.EnumSet;
import java.util.Set;

/**
 * A multiscreen device of type STB.
 */
public class ItvStbDevice extends ItvScreenDevice {

    public ItvStbDevice() {
    }

    @Override
    public ItvScreenType getType() {
        return ItvScreenType.STB;
    }

    @Override
    protected Set<ItvScreenCapability> getCapabilities() {
        return EnumSet.of(ItvScreenCapability.PULL, ItvScreenCapability.PUSH, ItvScreenCapability.REMOTE, ItvScreenCapability.TRANSCODING);
    }
}
