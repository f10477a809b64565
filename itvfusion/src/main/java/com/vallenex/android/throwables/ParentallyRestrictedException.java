/*
 * Signals parentally restricted content, optionally carrying the CommonInfo involved; the nested
 * ContentExpiredException carries no data.
 */
package com.vallenex.android.throwables;

import com.vallenex.android.interfaces.CommonInfo;

public class ParentallyRestrictedException extends Exception {

    public static class ContentExpiredException extends Exception {}

    private CommonInfo parental;

    public ParentallyRestrictedException(String message) {
        // Leaves parental null.
        this(null, message);
    }

    public ParentallyRestrictedException(CommonInfo parental, String message) {
        super(message);
        this.parental = parental;
    }

    public CommonInfo getParental() {
        return parental;
    }
}
