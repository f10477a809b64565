package com.vallenex.android.constants;

import java.util.Locale;

/**
 * Where a playable comes from.
 */
public enum ExternalSourceType {
    BACKOFFICE,
    LOCAL_RECORDING,
    NETWORK_RECORDING,
    TRANSCODED_CONTENT;

    /**
     * The name other screens and the cast receiver know the type by.
     */
    public String getType() {
        return name();
    }

    /**
     * The type named by the text (any case); an unknown or missing name is BACKOFFICE.
     */
    public static ExternalSourceType parse(String name) {
        if (name != null) {
            try {
                return valueOf(name.trim().toUpperCase(Locale.US));
            } catch (IllegalArgumentException ignored) {
                // falls back below
            }
        }
        return BACKOFFICE;
    }
}
