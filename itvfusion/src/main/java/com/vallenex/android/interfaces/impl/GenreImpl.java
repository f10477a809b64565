/*
 * Keeps a title's genre text and carries it through a Parcel. The setter never stores null, but a
 * value read from a Parcel is whatever was written.
 */
package com.vallenex.android.interfaces.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenex.android.interfaces.GenreUnit;

/**
 * The genre text of a title ("" when unknown).
 */
public class GenreImpl implements GenreUnit {

    /**
     * Starts as "", so getGenre returns text before any setter call.
     */
    private String mGenre = "";

    public GenreImpl() {
    }

    protected GenreImpl(Parcel in) {
        // Replaces the "" initializer with the value that was written.
        mGenre = in.readString();
    }

    @Override
    public String getGenre() {
        return mGenre;
    }

    @Override
    public void setGenre(String genre) {
        // Null becomes "", so setGenre(null) followed by getGenre() gives "".
        mGenre = genre != null ? genre : "";
    }

    public static final Parcelable.Creator<GenreImpl> CREATOR = new Parcelable.Creator<GenreImpl>() {
        @Override
        public GenreImpl createFromParcel(Parcel source) {
            return new GenreImpl(source);
        }

        @Override
        public GenreImpl[] newArray(int size) {
            return new GenreImpl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mGenre);
    }
}
