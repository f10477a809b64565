/*
 * A PC screen in multiscreen that can take pull and push commands but not remote keys or
 * transcoding.
 */
package com.vallenex.android.multiscreen;

import com.vallenex.android.constants.ItvScreenType;

import java.util.EnumSet;
import java.util.Set;

/**
 * A multiscreen device of type PC.
 */
public class ItvPcDevice extends ItvScreenDevice {

    public ItvPcDevice() {
    }

    @Override
    public ItvScreenType getType() {
        // Leads toString and is compared in equals and hashCode.
        return ItvScreenType.PC;
    }

    @Override
    protected Set<ItvScreenCapability> getCapabilities() {
        return EnumSet.of(ItvScreenCapability.PULL, ItvScreenCapability.PUSH);
    }
}
