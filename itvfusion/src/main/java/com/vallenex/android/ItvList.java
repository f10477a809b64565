package com.vallenex.android;

import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.JSONSerializable;
import com.vallenex.android.utils.ItvLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * A list of model objects, parsed from the server's JSON array: each item becomes the class its
 * "contentType" names (or a given class); items that fail to parse, or whose type is ignored, are
 * left out.
 */
public class ItvList<T> extends ArrayList<T> {
    private static final String TAG = "ItvList";

    @SuppressWarnings("rawtypes")
    public static final ItvList EMPTY_LIST = new ItvList() {
        @Override
        public boolean add(Object o) {
            throw new UnsupportedOperationException("EMPTY_LIST");
        }
    };

    /**
     * Keep items of every type.
     */
    public static final Set<ItvObjectType> NO_IGNORE_TYPES = Collections.unmodifiableSet(EnumSet.noneOf(ItvObjectType.class));

    /**
     * Items the app can't show (of no known type) are left out of content lists.
     */
    private static final Set<ItvObjectType> DEFAULT_IGNORE_TYPES = Collections.unmodifiableSet(EnumSet.of(ItvObjectType.GENERIC));

    public ItvList() {
        super();
    }

    public ItvList(int capacity) {
        super(capacity);
    }

    public ItvList(Collection<? extends T> items) {
        super(items);
    }

    public <U> ItvList<U> parseFromJSONArray(JSONArray array) {
        return parseFromJSONArray(array, true);
    }

    /**
     * @param browse parse into the browse classes (lists) rather than the details classes
     */
    @SuppressWarnings("unchecked")
    public <U> ItvList<U> parseFromJSONArray(JSONArray array, boolean browse) {
        if (array == null) {
            return (ItvList<U>) this;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            ItvObjectType type = ItvObjectType.valueOfOpt(json.optString("contentType"));
            if (DEFAULT_IGNORE_TYPES.contains(type)) {
                continue;
            }
            Class<?> cls = browse ? type.browseClass : type.getDefaultClass();
            if (cls == null) {
                cls = type.browseClass;
            }
            try {
                add((T) ItvJSONParser.parse(cls, json));
            } catch (Exception e) {
                ItvLog.w(TAG, "can't parse " + type + " item", e);
            }
        }
        return (ItvList<U>) this;
    }

    public <U> ItvList<U> parseFromJSONArray(JSONArray array, Class<? extends U> cls) {
        return parseFromJSONArray(array, cls, DEFAULT_IGNORE_TYPES);
    }

    @SuppressWarnings("unchecked")
    public <U> ItvList<U> parseFromJSONArray(JSONArray array, Class<? extends U> cls, Set<ItvObjectType> ignoreTypes) {
        ItvList<U> self = (ItvList<U>) this;
        if (array == null) {
            return self;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            if (!ignoreTypes.isEmpty() && json.has("contentType")
                    && ignoreTypes.contains(ItvObjectType.valueOfOpt(json.optString("contentType")))) {
                continue;
            }
            try {
                self.add(ItvJSONParser.parse(cls, json));
            } catch (Exception e) {
                ItvLog.w(TAG, "can't parse " + cls.getSimpleName(), e);
            }
        }
        return self;
    }

    /**
     * Adds the items at the end; with skipDuplicates, items already held are left out.
     */
    public boolean addAll(Collection<? extends T> items, boolean skipDuplicates) {
        return addAll(size(), items, skipDuplicates);
    }

    /**
     * Adds the items at the index; with skipDuplicates, items already held are left out.
     */
    public boolean addAll(int index, Collection<? extends T> items, boolean skipDuplicates) {
        if (!skipDuplicates) {
            return addAll(index, items);
        }
        List<T> added = new ArrayList<>();
        for (T item : items) {
            if (!contains(item) && !added.contains(item)) {
                added.add(item);
            }
        }
        return addAll(index, added);
    }

    /**
     * Merges the other list (both sorted by the comparator) into this one, keeping the order;
     * items equal to one held are not added again.
     */
    public void accumulate(List<? extends T> other, java.util.Comparator<? super T> comparator) {
        List<T> merged = new ArrayList<>(size() + other.size());
        int i = 0;
        int j = 0;
        while (i < size() || j < other.size()) {
            if (j >= other.size() || (i < size() && comparator.compare(get(i), other.get(j)) <= 0)) {
                merged.add(get(i++));
            } else {
                T item = other.get(j++);
                if (!contains(item)) {
                    merged.add(item);
                }
            }
        }
        clear();
        addAll(merged);
    }

    public static JSONArray toJSONArray(List<? extends JSONSerializable> list) throws JSONException {
        JSONArray array = new JSONArray();
        for (JSONSerializable item : list) {
            array.put(item.toJSON());
        }
        return array;
    }
}
