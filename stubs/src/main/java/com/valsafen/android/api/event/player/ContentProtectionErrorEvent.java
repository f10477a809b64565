// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.error.ValsaFenError;

import java.util.Date;

public class ContentProtectionErrorEvent extends PlayerEvent<ContentProtectionErrorEvent> {
    private final ValsaFenError errorObject;

    public ContentProtectionErrorEvent(Date date, double currentTime, ValsaFenError errorObject) {
        super(PlayerEventTypes.CONTENTPROTECTIONERROR, date, currentTime);
        this.errorObject = errorObject;
    }

    public ValsaFenError getErrorObject() {
        return errorObject;
    }

    public String getError() {
        return errorObject.getMessage();
    }
}
