/*
 * An Android TV screen for which hasCapability answers true for PULL and PUSH only.
 */
package com.vallenex.android.multiscreen;

import com.vallenex.android.constants.ItvScreenType;

import java.util.EnumSet;
import java.util.Set;

/**
 * A multiscreen device of type ANDROID_TV.
 */
public class ItvAndroidTVDevice extends ItvScreenDevice {

    public ItvAndroidTVDevice() {
    }

    @Override
    public ItvScreenType getType() {
        // Part of equality, so a TV and a phone with the same identifier still differ.
        return ItvScreenType.ANDROID_TV;
    }

    @Override
    protected Set<ItvScreenCapability> getCapabilities() {
        return EnumSet.of(ItvScreenCapability.PULL, ItvScreenCapability.PUSH);
    }
}
