package com.vallenex.android.utils;

import android.text.TextUtils;

/**
 * An id with a title that may be missing (e.g. a device currently playing).
 */
public class IdTitle {
    private final String id;
    private final String title;

    public IdTitle(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    @Override
    public String toString() {
        return id + ":" + title;
    }
}
