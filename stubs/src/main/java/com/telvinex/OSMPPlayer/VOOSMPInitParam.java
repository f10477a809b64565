// Stand-in for the OSMP player SDK (com.telvinex), which no registry serves: only the members the tree calls.
package com.telvinex.OSMPPlayer;

import android.content.Context;

public class VOOSMPInitParam {
    private Context context;
    private String libraryPath;

    public void setContext(Context context) { this.context = context; }

    public Context getContext() { return context; }

    public void setLibraryPath(String libraryPath) { this.libraryPath = libraryPath; }

    public String getLibraryPath() { return libraryPath; }
}
