// Stand-in for the OSMP player SDK (com.telvinex), which no registry serves: only the members the tree calls.
package com.telvinex.OSMPUtils;

import android.content.Context;
import android.view.SurfaceView;

/** The surface the SDK renders video on. */
public class voSurfaceView extends SurfaceView {
    public voSurfaceView(Context context) {
        super(context);
    }
}
