package com.vallenex.android.itvfusion;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "ar.com.midarix.attv.android.myminerva";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "midarix";
    public static final int VERSION_CODE = 197769;
    public static final String VERSION_NAME = "2.0.0-197769";
    public static final String GOOGLE_PLAY_SERVICES_VERSION = "16.1.0";
    public static final String VIDEO_NAME_TABLET = "";
    public static final String VIDEO_NAME_PHONE = "";
}
