/*
 * A phone screen that can take pull and push commands only, with no remote keys or transcoding.
 */
package com.vallenex.android.multiscreen;

import com.vallenex.android.constants.ItvScreenType;

import java.util.EnumSet;
import java.util.Set;

/**
 * A multiscreen device of type ANDROID_PHONE.
 */
public class ItvAndroidPhoneDevice extends ItvScreenDevice {

    public ItvAndroidPhoneDevice() {
    }

    @Override
    public ItvScreenType getType() {
        // Used by equals and hashCode together with the identifier.
        return ItvScreenType.ANDROID_PHONE;
    }

    @Override
    protected Set<ItvScreenCapability> getCapabilities() {
        return EnumSet.of(ItvScreenCapability.PULL, ItvScreenCapability.PUSH);
    }
}
