package com.vallenex.android.interfaces;

import android.os.Parcelable;

/**
 * The genre of a title, as a display text.
 */
public interface GenreUnit extends Parcelable {

    String getGenre();

    void setGenre(String genre);
}
