package com.vallenex.android;

import android.os.Parcel;

import com.vallenex.android.backoffice.Cacheable;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.ResponseDataMapper;
import com.vallenex.android.utils.async.Promise;

import org.json.JSONObject;

import java.util.List;

/**
 * An object with children (a category, a root, a series...). The children are paged from the
 * server by {@link #getPagingPromise()} and kept for {@link #getRefreshIntervalMillis()}.
 */
public class ItvParentObject extends ItvCommonObject implements Cacheable.Parent<List<CommonInfo>> {

    private PagerPromise<List<CommonInfo>> pagingPromise;
    private String title;
    private long invalidateTime;

    public ItvParentObject() {
        super();
    }

    public ItvParentObject(ItvObjectType type) {
        super(type);
    }

    public ItvParentObject(ItvJSONParser<?> parser, JSONObject json) {
        super(parser, json);
    }

    public ItvParentObject(ItvJSONParser<?> parser, JSONObject json, ResponseDataMapper mapper) {
        super(parser, json, mapper);
    }

    protected ItvParentObject(Parcel in) {
        super(in);
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
    }

    /**
     * The factory of the children's pages; by default the next pages of this object's list.
     */
    protected PagerPromise.PageFactory<List<CommonInfo>> makePagerFactory() {
        return new PagerPromise.CategoryPageFactory(ItvSession.getInstance(), this);
    }

    @Override
    public synchronized PagerPromise<List<CommonInfo>> getPagingPromise() {
        if (pagingPromise == null) {
            pagingPromise = new PagerPromise<>(ItvSession.getInstance(), makePagerFactory());
            pagingPromise.setTag(getClass().getSimpleName() + " " + getUri());
        }
        return pagingPromise;
    }

    public long getRefreshIntervalMillis() {
        return DEFAULT_REFRESH_INTERVAL_MILLIS;
    }

    /**
     * Children fetched at the timestamp are out of date when they are older than the refresh
     * interval or were invalidated since.
     */
    @Override
    public boolean isExpired(long timestamp) {
        return invalidateTime >= timestamp || System.currentTimeMillis() - timestamp > getRefreshIntervalMillis();
    }

    @Override
    public void invalidateChildren() {
        invalidateTime = System.currentTimeMillis();
        if (pagingPromise != null) {
            pagingPromise.forgetResult(Promise.Amnesia.FULL);
        }
    }

    @Override
    public String getTitle() {
        return title != null ? title : super.getTitle();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static final Creator<ItvParentObject> CREATOR = new Creator<ItvParentObject>() {
        @Override
        public ItvParentObject createFromParcel(Parcel in) {
            return new ItvParentObject(in);
        }

        @Override
        public ItvParentObject[] newArray(int size) {
            return new ItvParentObject[size];
        }
    };
}
