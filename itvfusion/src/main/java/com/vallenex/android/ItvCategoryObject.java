/*
 * Builds catalogue category objects in three ways: empty with a type (CATEGORY unless another is
 * given), from server JSON through the ItvParentObject and ItvCommonObject constructors, or from a
 * Parcel. Paging and caching of the children come from ItvParentObject.
 */
package com.vallenex.android;

import android.os.Parcel;

import com.vallenex.android.constants.ItvObjectType;

import org.json.JSONObject;

/**
 * A category of the catalogue (or a root) whose children are listed by the server.
 */
public class ItvCategoryObject extends ItvParentObject {

    public ItvCategoryObject() {
        super(ItvObjectType.CATEGORY);
    }

    public ItvCategoryObject(ItvObjectType type) {
        super(type);
    }

    public ItvCategoryObject(ItvJSONParser<?> parser, JSONObject json) {
        super(parser, json);
    }

    protected ItvCategoryObject(Parcel in) {
        super(in);
    }

    /**
     * Rebuilds a category through the parent Parcel constructors, so the fields read back in the
     * order ItvParentObject.writeToParcel wrote them.
     */
    public static final Creator<ItvCategoryObject> CREATOR = new Creator<ItvCategoryObject>() {
        @Override
        public ItvCategoryObject createFromParcel(Parcel in) {
            return new ItvCategoryObject(in);
        }

        @Override
        public ItvCategoryObject[] newArray(int size) {
            return new ItvCategoryObject[size];
        }
    };
}
