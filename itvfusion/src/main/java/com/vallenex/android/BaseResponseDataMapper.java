/*
 * Reads model values out of server JSON by walking the path a subclass registers for each model
 * key. When a key has a ValueTransformation, the raw value is first coerced to that
 * transformation's raw type and then transformed. Otherwise it is coerced to the class of the
 * caller's default. Missing paths, JSON null, values that can't be coerced and failed
 * transformations all fall back to a default.
 */
package com.vallenex.android;

import android.support.annotation.NonNull;

import com.vallenex.android.interfaces.ResponseDataMapper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Maps the model's keys (e.g. "CommonInfoUnit.title") to paths in the server's JSON, filled by
 * {@link #initResponseMap(HashMap)}. A value may go through a transformation (e.g. a date text to
 * epoch milliseconds); otherwise it is read as the type of its default value. A missing key or
 * value gives the default.
 */
public abstract class BaseResponseDataMapper implements ResponseDataMapper {

    /**
     * Model key to the JSON field names walked in order from the response object.
     */
    private final HashMap<String, String[]> map = new HashMap<>();
    private final HashMap<String, ValueTransformation<?, ?>> transformations = new HashMap<>();

    /**
     * initResponseMap runs inside this constructor, before a subclass's own field initializers, so
     * it must fill the map without relying on them.
     */
    protected BaseResponseDataMapper() {
        initResponseMap(map);
    }

    public abstract void initResponseMap(HashMap<String, String[]> map);

    /**
     * Sets (or with null, removes) the transformation of a key's value.
     */
    protected void setTransformation(String key, ValueTransformation<?, ?> transformation) {
        if (transformation == null) {
            transformations.remove(key);
        } else {
            transformations.put(key, transformation);
        }
    }

    @Override
    public String[] getKeyPath(String key) {
        // Null for a key that has no path.
        return map.get(key);
    }

    @Override
    public boolean contains(String key) {
        return map.containsKey(key);
    }

    @Override
    public boolean has(ItvJSONParser<?> parser, JSONObject from, String key) {
        // True only when the whole path resolves to a value other than JSON null; the parser is
        // not consulted.
        return raw(from, getKeyPath(key)) != null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T, U> U valueFor(ItvJSONParser<?> parser, JSONObject from, String key, @NonNull U defaultValue) {
        Object raw = raw(from, getKeyPath(key));
        ValueTransformation<T, U> transformation = (ValueTransformation<T, U>) transformations.get(key);
        if (transformation != null) {
            // A missing value uses the transformation's own raw default. With a String raw
            // default, a number such as 1700 reaches transform as "1700", and a value that can't
            // be coerced gives the transformation's default.
            Object input = raw == null ? transformation.defaultRaw : coerce(raw, transformation.defaultRaw);
            if (input == null) {
                return transformation.defaultValue;
            }
            try {
                // A transformation that throws, for instance on text it can't parse, yields the
                // transformation's default, never the caller's.
                return transformation.transform((T) input);
            } catch (RuntimeException e) {
                return transformation.defaultValue;
            }
        }
        if (raw == null) {
            return defaultValue;
        }
        // With a default of 0, "42" gives 42, while "abc" fails to parse, comes back null and
        // gives 0.
        Object value = coerce(raw, defaultValue);
        return value != null ? (U) value : defaultValue;
    }

    private static Object raw(JSONObject from, String[] path) {
        if (from == null || path == null || path.length == 0) {
            return null;
        }
        Object current = from;
        for (String name : path) {
            // An array met on the way stands for its first element, so the path images, url reads
            // a from {"images":[{"url":"a"}]}; an empty array gives null. An array that is the
            // final value is returned whole.
            if (current instanceof JSONArray) {
                current = ((JSONArray) current).length() > 0 ? ((JSONArray) current).opt(0) : null;
            }
            if (!(current instanceof JSONObject) || !((JSONObject) current).has(name)) {
                return null;
            }
            current = ((JSONObject) current).opt(name);
        }
        // JSON null counts as missing, so the caller's default applies.
        return current == JSONObject.NULL ? null : current;
    }

    /**
     * The raw JSON value as the type of the sample, or null when it can't be.
     */
    private static Object coerce(Object raw, Object sample) {
        // A null sample or a value already of the sample's class passes through unchanged.
        if (sample == null || sample.getClass().isInstance(raw)
                || (sample instanceof JSONArray && raw instanceof JSONArray)
                || (sample instanceof JSONObject && raw instanceof JSONObject)) {
            return raw;
        }
        try {
            if (sample instanceof String) {
                return String.valueOf(raw);
            } else if (sample instanceof Integer) {
                // Numbers are truncated, so 3.7 gives 3, and text is trimmed first, so " 12 "
                // gives 12.
                return raw instanceof Number ? ((Number) raw).intValue() : Integer.valueOf(Integer.parseInt(raw.toString().trim()));
            } else if (sample instanceof Long) {
                return raw instanceof Number ? ((Number) raw).longValue() : Long.valueOf(Long.parseLong(raw.toString().trim()));
            } else if (sample instanceof Double) {
                return raw instanceof Number ? ((Number) raw).doubleValue() : Double.valueOf(Double.parseDouble(raw.toString().trim()));
            } else if (sample instanceof Boolean) {
                // A number is true when its integer part is non-zero. Text is true only for true
                // in any case or for 1, so every other text gives false and never null.
                if (raw instanceof Number) {
                    return ((Number) raw).intValue() != 0;
                }
                String s = raw.toString().trim();
                return "true".equalsIgnoreCase(s) || "1".equals(s);
            } else if (sample instanceof JSONArray) {
                // A lone object where a list is expected becomes a list of one.
                if (raw instanceof JSONObject) {
                    return new JSONArray().put(raw);
                }
                return null;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        // Any other sample type, such as Float, gives null and so the default.
        return null;
    }
}
