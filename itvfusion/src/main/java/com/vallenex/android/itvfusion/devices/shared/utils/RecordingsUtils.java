package com.vallenex.android.itvfusion.devices.shared.utils;

import com.vallenex.android.ItvCommonObject;
import com.vallenex.android.constants.ExternalSourceType;

/**
 * Helpers for recordings known only by reference, such as a recording being cast.
 */
public final class RecordingsUtils {

    private RecordingsUtils() {
    }

    /**
     * An object carrying only the uri and source of a recording, to look the recording up in the
     * recordings manager.
     */
    public static ItvCommonObject getDummyCommonObject(String uri, String externalSourceType) {
        final ItvCommonObject object = new ItvCommonObject();
        object.setUri(uri);
        object.setExternalSourceType(ExternalSourceType.parse(externalSourceType));
        return object;
    }
}
