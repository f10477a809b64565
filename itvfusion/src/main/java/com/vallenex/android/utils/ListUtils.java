package com.vallenex.android.utils;

import com.vallenex.android.ItvRootObject;
import com.vallenex.android.constants.ItvObjectType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class ListUtils {

    private ListUtils() {
    }

    /**
     * Merges the lists by taking up to {@code step} items from each list in turn, so the first
     * items of every list come first.
     */
    public static <T> List<T> combineLists(int step, List<List<T>> lists) {
        List<T> result = new ArrayList<>();
        int[] positions = new int[lists.size()];
        boolean added = true;
        while (added) {
            added = false;
            for (int i = 0; i < lists.size(); i++) {
                List<T> list = lists.get(i);
                for (int k = 0; k < step && list != null && positions[i] < list.size(); k++) {
                    result.add(list.get(positions[i]++));
                    added = true;
                }
            }
        }
        return result;
    }

    /**
     * The roots ordered by the given types (in that order); roots of other types follow in their
     * original order.
     */
    public static List<ItvRootObject> sortListByType(List<ItvRootObject> roots, ItvObjectType... types) {
        List<ItvRootObject> result = new ArrayList<>(roots.size());
        List<ItvObjectType> order = Arrays.asList(types);
        for (ItvObjectType type : types) {
            for (ItvRootObject root : roots) {
                if (root.getType() == type) {
                    result.add(root);
                }
            }
        }
        for (ItvRootObject root : roots) {
            if (!order.contains(root.getType())) {
                result.add(root);
            }
        }
        return result;
    }

    /**
     * A hash of a long that fits an int (e.g. a start time used as an item id).
     */
    public static int getLongHash(long value) {
        return (int) (value ^ (value >>> 32));
    }

    public static String toString(Object[] array) {
        return array == null ? "null" : toString(Arrays.asList(array));
    }

    public static String toString(Collection<?> list) {
        if (list == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        for (Object o : list) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(o);
        }
        return sb.append(']').toString();
    }
}
