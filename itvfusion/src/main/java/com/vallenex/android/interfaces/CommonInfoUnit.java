package com.vallenex.android.interfaces;

import android.os.Parcelable;

/**
 * The basic information every object has: where it lives on the server (uri), its id, title and
 * description.
 */
public interface CommonInfoUnit extends Parcelable {

    String TITLE = "CommonInfoUnit.title";
    String DESCRIPTION = "CommonInfoUnit.description";
    String CONTENT_ID = "CommonInfoUnit.content_id";
    String URI = "CommonInfoUnit.uri";
    String CHILDREN = "CommonInfoUnit.children";

    String getTitle();

    String getDescription();

    String getContentId();

    String getUri();

    /**
     * The server path of the children list, "" when none.
     */
    String getChildren();

    void setUri(String uri);
}
