/*
 * Holds the name of the custom C2D_MESSAGE permission as a constant string.
 */
package com.vallenex.android.itvfusion;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ar.com.midarix.attv.android.myminerva.permission.C2D_MESSAGE";
    }
}
