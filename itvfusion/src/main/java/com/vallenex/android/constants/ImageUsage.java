package com.vallenex.android.constants;

/**
 * Where an image is shown: browse tiles, the details screen, a small description, a channel logo.
 */
public enum ImageUsage {
    BROWSE,
    DETAILS,
    S_DESC,
    CH_LOGO
}
