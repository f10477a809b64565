package com.vallenex.android.interfaces;

import java.util.List;

/**
 * A bundle of on-demand titles sold together.
 */
public interface VodBundle extends CommonInfo {

    List<CommonInfo> getContents();
}
