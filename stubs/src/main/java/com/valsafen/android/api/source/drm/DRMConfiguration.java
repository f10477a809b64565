// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.source.drm;

/** How a source is protected: the licence server to ask. */
public class DRMConfiguration {
    private final String licenseUrl;

    public DRMConfiguration(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }
}
