package com.vallenex.android.interfaces;

import com.vallenex.android.backoffice.tv.ItvSourcedProgramObject;

/**
 * A title that airs as several scheduled programs (its sources).
 */
public interface MultipleSources {

    ItvSourcedProgramObject[] getSources();
}
