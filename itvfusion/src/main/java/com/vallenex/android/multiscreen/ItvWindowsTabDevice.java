/*
 * A Windows tablet screen that takes pull and push commands only, with no remote keys or
 * transcoding.
 */
package com.vallenex.android.multiscreen;

import com.vallenex.android.constants.ItvScreenType;

import java.util.EnumSet;
import java.util.Set;

/**
 * A multiscreen device of type WINDOWS_TAB.
 */
public class ItvWindowsTabDevice extends ItvScreenDevice {

    public ItvWindowsTabDevice() {
    }

    @Override
    public ItvScreenType getType() {
        // Used with the identifier in equals and hashCode.
        return ItvScreenType.WINDOWS_TAB;
    }

    @Override
    protected Set<ItvScreenCapability> getCapabilities() {
        return EnumSet.of(ItvScreenCapability.PULL, ItvScreenCapability.PUSH);
    }
}
