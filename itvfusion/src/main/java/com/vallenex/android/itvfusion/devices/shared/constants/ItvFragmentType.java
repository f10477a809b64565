package com.vallenex.android.itvfusion.devices.shared.constants;

/**
 * The kinds of screen the main activity shows in its fragment holder. The ordinal is reported to
 * analytics as the tab entered.
 */
public enum ItvFragmentType {
    RECOMMENDATIONS,
    LIVE_TV,
    REMOTE_CONTROL,
    VOD_STOREFRONT,
    VOD,
    VOD_FILTERS,
    MX_DETAILS_INFO,
    RECORDINGS,
    RECORDINGS_LIST,
    SEARCH,
    MULTISCREEN,
    SETTINGS,
    ABOUT
}
