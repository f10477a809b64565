/*
 * Lets a type take its genre text from a GenreUnit held by the implementor.
 */
package com.vallenex.android.interfaces;

/**
 * Genre data forwards to the unit from setGenreUnit().
 */
public interface Genre extends GenreUnit {

    GenreUnit getGenreUnit();

    void setGenreUnit(GenreUnit genreUnit);

    @Override
    default String getGenre() {
        // A missing unit reads as "". setGenre needs a unit to be set first.
        return getGenreUnit() != null ? getGenreUnit().getGenre() : "";
    }

    @Override
    default void setGenre(String genre) {
        getGenreUnit().setGenre(genre);
    }
}
