/*
 * An iPad screen that can take pull and push commands, and no remote keys or transcoding.
 */
package com.vallenex.android.multiscreen;

import com.vallenex.android.constants.ItvScreenType;

import java.util.EnumSet;
import java.util.Set;

/**
 * A multiscreen device of type IPAD.
 */
public class ItvIpadDevice extends ItvScreenDevice {

    public ItvIpadDevice() {
    }

    @Override
    public ItvScreenType getType() {
        // Equality goes by this type plus the identifier.
        return ItvScreenType.IPAD;
    }

    @Override
    protected Set<ItvScreenCapability> getCapabilities() {
        return EnumSet.of(ItvScreenCapability.PULL, ItvScreenCapability.PUSH);
    }
}
