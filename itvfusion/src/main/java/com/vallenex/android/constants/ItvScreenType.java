/*
 * Lists the device kinds a screen can be and creates a device object for each from its class.
 * findByType turns a type string into a constant by comparing its upper-cased form with each
 * constant's type string. instantiate builds a device of that constant's class and fills in its
 * identifier, name and communicator class.
 */
package com.vallenex.android.constants;

import com.vallenex.android.multiscreen.AbsMseCommunicator;
import com.vallenex.android.multiscreen.ItvAndroidPhoneDevice;
import com.vallenex.android.multiscreen.ItvAndroidTVDevice;
import com.vallenex.android.multiscreen.ItvAndroidTabDevice;
import com.vallenex.android.multiscreen.ItvDummyDevice;
import com.vallenex.android.multiscreen.ItvIpadDevice;
import com.vallenex.android.multiscreen.ItvIphoneDevice;
import com.vallenex.android.multiscreen.ItvPcDevice;
import com.vallenex.android.multiscreen.ItvScreenDevice;
import com.vallenex.android.multiscreen.ItvStbDevice;
import com.vallenex.android.multiscreen.ItvWindowsTabDevice;
import com.vallenex.android.throwables.UnknownScreenTypeException;
import com.vallenex.android.utils.ItvLog;

import java.util.Locale;

public enum ItvScreenType {
    STB(ItvStbDevice.class, "STB"),
    IPAD(ItvIpadDevice.class, "IPAD"),
    IPHONE(ItvIphoneDevice.class, "IPHONE"),
    ANDROID_TABLET(ItvAndroidTabDevice.class, "ANDROID_TABLET"),
    ANDROID_PHONE(ItvAndroidPhoneDevice.class, "ANDROID_PHONE"),
    ANDROID_TV(ItvAndroidTVDevice.class, "ANDROID_TV"),
    PC(ItvPcDevice.class, "PC"),
    /**
     * The type string differs from the constant name here, so findByType accepts
     * "microsoft_tablet" but not "windows_tab".
     */
    WINDOWS_TAB(ItvWindowsTabDevice.class, "MICROSOFT_TABLET"),
    DUMMY(ItvDummyDevice.class, "DUMMY");    // DO NOT USE! It is used to be able to create dummy devices

    private final Class<?> deviceClass;
    private final String typeString;
    private static final String TAG = ItvScreenType.class.getSimpleName();

    ItvScreenType(final Class<?> deviceClass, final String typeString) {
        this.deviceClass = deviceClass;
        this.typeString = typeString;
    }

    public ItvScreenDevice instantiate(final Object identifier,
                                       final String name, final Class<? extends AbsMseCommunicator> communicator) {
        ItvScreenDevice screenDevice = null;
        try {
            // Reflection needs an accessible no-argument constructor. If creation fails, the error
            // is logged and null is returned without any setter being called.
            screenDevice = (ItvScreenDevice) deviceClass.newInstance();
            screenDevice.setIdentifier(identifier);
            screenDevice.setName(name);
            screenDevice.setCommunicator(communicator);
        } catch (InstantiationException e) {
            ItvLog.e(TAG, e.toString());
        } catch (IllegalAccessException e) {
            ItvLog.e(TAG, e.toString());
        }
        return screenDevice;
    }

    public String getTypeString() {
        return typeString;
    }

    public static ItvScreenType findByType(final String type) throws UnknownScreenTypeException {
        // Locale.US keeps the upper-casing independent of the device locale; for example, "ipad"
        // becomes "IPAD" and matches IPAD. A null type throws NullPointerException here.
        String type_upper = type.toUpperCase(Locale.US);
        for (ItvScreenType screenType : ItvScreenType.values()) {
            if (screenType.getTypeString().equals(type_upper)) {
                return screenType;
            }
        }

        // An unknown string is both logged and thrown, in its upper-cased form.
        ItvLog.e(TAG, "Unknown device type " + type_upper);
        throw new UnknownScreenTypeException(type_upper);
    }
}
