/*
 * Holds an object's title, description, content id, uri and children path. An instance is built
 * from given values, copied from another unit, mapped from a server JSON reply, or read back from
 * a Parcel. Title, description and content id are fixed once built; uri and children can be
 * changed later. The Parcel constructor and writeToParcel must keep the same field order, or
 * values land in the wrong fields on a round trip.
 */
package com.vallenex.android.interfaces.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.interfaces.CommonInfoUnit;
import com.vallenex.android.interfaces.ResponseDataMapper;

import org.json.JSONObject;

/**
 * Title, description, content id and uri of an object.
 */
public class CommonInfoImpl implements CommonInfoUnit {

    private final String mTitle;
    private final String mDescription;
    private final String mContentId;
    private String mUri;
    /**
     * Left null by the no-argument and four-argument constructors; getChildren reports that as "".
     */
    private String mChildren;

    public CommonInfoImpl() {
        // The four text fields start as empty strings and children stays null.
        this("", "", "", "");
    }

    public CommonInfoImpl(String title, String description, String contentId, String uri, String children) {
        // Delegates first, so children is assigned after the other four fields.
        this(title, description, contentId, uri);
        mChildren = children;
    }

    public CommonInfoImpl(String title, String description, String contentId, String uri) {
        mTitle = title;
        mDescription = description;
        mContentId = contentId;
        mUri = uri;
    }

    public CommonInfoImpl(CommonInfoUnit other) {
        // Reads the other unit through its getters, so later setUri calls on either object do not
        // affect the other.
        this(other.getTitle(), other.getDescription(), other.getContentId(), other.getUri(), other.getChildren());
    }

    /**
     * Each field is looked up by its key constant, for example TITLE, with "" as the fallback. How
     * keys map to JSON names is up to the mapper.
     */
    public CommonInfoImpl(ResponseDataMapper dataMapper, ItvJSONParser<?> parser, JSONObject json) {
        mTitle = dataMapper.valueFor(parser, json, TITLE, "");
        mDescription = dataMapper.valueFor(parser, json, DESCRIPTION, "");
        mContentId = dataMapper.valueFor(parser, json, CONTENT_ID, "");
        mUri = dataMapper.valueFor(parser, json, URI, "");
        mChildren = dataMapper.valueFor(parser, json, CHILDREN, "");
    }

    protected CommonInfoImpl(Parcel in) {
        // Reads in the order writeToParcel writes: title, description, content id, uri, children.
        mTitle = in.readString();
        mDescription = in.readString();
        mContentId = in.readString();
        mUri = in.readString();
        mChildren = in.readString();
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    @Override
    public String getContentId() {
        return mContentId;
    }

    @Override
    public String getUri() {
        return mUri;
    }

    @Override
    public String getChildren() {
        // Callers never get null here, even when no children path was given.
        return mChildren != null ? mChildren : "";
    }

    public void setChildren(String children) {
        mChildren = children;
    }

    @Override
    public void setUri(String uri) {
        mUri = uri;
    }

    /**
     * Android uses this to rebuild instances from a Parcel; it hands the work to the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<CommonInfoImpl> CREATOR = new Parcelable.Creator<CommonInfoImpl>() {
        @Override
        public CommonInfoImpl createFromParcel(Parcel source) {
            return new CommonInfoImpl(source);
        }

        @Override
        public CommonInfoImpl[] newArray(int size) {
            return new CommonInfoImpl[size];
        }
    };

    @Override
    public int describeContents() {
        // The object holds no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeString(mContentId);
        dest.writeString(mUri);
        // Children is written as stored, possibly null. Parcel writes and reads a null string back
        // as null, and getChildren still answers "".
        dest.writeString(mChildren);
    }
}
