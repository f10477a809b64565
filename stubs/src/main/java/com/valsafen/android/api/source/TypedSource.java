// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.source;

import com.valsafen.android.api.source.drm.DRMConfiguration;

/** One stream of a source: its URL and, when protected, its DRM configuration. */
public class TypedSource {
    private final String src;
    private final DRMConfiguration drm;

    public TypedSource(String src, DRMConfiguration drm) {
        this.src = src;
        this.drm = drm;
    }

    public String getSrc() {
        return src;
    }

    public DRMConfiguration getDrm() {
        return drm;
    }
}
