/*
 * Describes a category the app defines itself, holding a server uri and an optional
 * string-resource title. The constructor fixes the type as CATEGORY, and the content id is always
 * the uri. The title comes from the session's context when a resource is set, otherwise from the
 * parent. Parceling writes the parent's state and then this class's two ints.
 */
package com.vallenex.android;

import android.os.Parcel;
import android.support.annotation.StringRes;

import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.impl.CommonInfoImpl;

/**
 * A category the app defines itself: a server path for its children and a title resource.
 */
public class ItvPresetObject extends ItvParentObject {

    private final int titleRes;
    private int pageSize;

    public ItvPresetObject(String uri, @StringRes int titleRes) {
        super(ItvObjectType.CATEGORY);
        this.titleRes = titleRes;
        // The same uri fills the last three common-info fields, and the first two are empty.
        setCommonInfo(new CommonInfoImpl("", "", uri, uri, uri));
    }

    /**
     * Reads must match the order of writeToParcel: the parent's state first, then titleRes, then
     * pageSize.
     */
    protected ItvPresetObject(Parcel in) {
        super(in);
        titleRes = in.readInt();
        pageSize = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(titleRes);
        dest.writeInt(pageSize);
    }

    @Override
    public String getTitle() {
        ItvSession session = ItvSession.getInstance();
        // Both 0 and -1 mean no resource. Without a session or context, the parent's title is used
        // even when a resource is set.
        if (titleRes != 0 && titleRes != -1 && session != null && session.getContext() != null) {
            return session.getContext().getString(titleRes);
        }
        return super.getTitle();
    }

    @Override
    public String getContentId() {
        return getUri();
    }

    /**
     * The page size the children are fetched with.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        // The field is kept so it survives parceling, and the paging promise gets the value it
        // fetches with.
        getPagingPromise().setPageSize(pageSize);
    }

    public static final Creator<ItvPresetObject> CREATOR = new Creator<ItvPresetObject>() {
        @Override
        public ItvPresetObject createFromParcel(Parcel in) {
            return new ItvPresetObject(in);
        }

        @Override
        public ItvPresetObject[] newArray(int size) {
            return new ItvPresetObject[size];
        }
    };
}
