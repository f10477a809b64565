// Stand-in for the OSMP player SDK (com.telvinex), which no registry serves: only the members the tree calls.
package com.telvinex.OSMPUtils;

/** Loads the SDK's native libraries; the stand-in has none, so nothing is loaded. */
public class voLoadJNI {
    public static boolean loadProductLib(String libPath, String libName) {
        return false;
    }
}
