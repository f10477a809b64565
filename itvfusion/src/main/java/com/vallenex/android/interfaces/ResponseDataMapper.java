package com.vallenex.android.interfaces;

import android.support.annotation.NonNull;

import com.vallenex.android.ItvJSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provide carrier-dependent aliases for the same fields
 * Based on carrier's profile defines the source field for the same information
 */
@SuppressWarnings("unused")
public interface ResponseDataMapper {

    /**
     * Returns by given <code>key</code> an array of <code>String</code> representing
     * source of mapping values.
     *
     * @param key the key to search
     * @return an array of <code>String</code> representing the source
     */
    String[] getKeyPath(final String key);

    /**
     * Checks if there is any mapping for <code>key</code>.
     *
     * @param key the key to search
     * @return true if <code>key</code> is found, otherwise false
     */
    boolean contains(final String key);

    /**
     * Unlike contains(), which only checks for a mapping, this also takes the parser and the JSON
     * object to look in.
     */
    boolean has(final ItvJSONParser<?> parser, final JSONObject from, final String key);

    /**
     * Returns value mapped to <code>key</code> based on carrier's profile.
     *
     * @param key          the key to search
     * @param defaultValue default value to return if <code>key</code> is not found
     * @param <U>          the type of the value to search for. The same type will be returned.
     * @return the mapped value or <code>defaultValue</code> if <code>key</code> is not found
     */
    <T, U> U valueFor(final ItvJSONParser<?> parser, final JSONObject from, final String key, @NonNull final U defaultValue);

    /**
     * Carries a default for the raw type T and one for the result type U. Subclasses supply the T
     * to U conversion in transform().
     */
    abstract class ValueTransformation<T, U> {
        public final T defaultRaw;
        public final U defaultValue;

        public ValueTransformation(final T defaultRaw, final U defaultValue) {
            this.defaultRaw = defaultRaw;
            this.defaultValue = defaultValue;
        }

        public abstract U transform(final T input);
    }

    // Shared default instances; any modification attempt throws
    JSONObject DEFAULT_JSON_OBJECT = new JSONObject() {
        // These overrides throw the unchecked IllegalStateException, not the declared
        // JSONException. Callers catching only JSONException will not stop it.
        @Override
        public JSONObject put(final String name, final boolean value) throws JSONException {
            throw new IllegalStateException("ResponseDataMapper.DEFAULT_JSON should not be modified");
        }

        @Override
        public JSONObject put(final String name, final double value) throws JSONException {
            throw new IllegalStateException("ResponseDataMapper.DEFAULT_JSON should not be modified");
        }

        @Override
        public JSONObject put(final String name, final int value) throws JSONException {
            throw new IllegalStateException("ResponseDataMapper.DEFAULT_JSON should not be modified");
        }

        @Override
        public JSONObject put(final String name, final long value) throws JSONException {
            throw new IllegalStateException("ResponseDataMapper.DEFAULT_JSON should not be modified");
        }

        @Override
        public JSONObject put(final String name, final Object value) throws JSONException {
            throw new IllegalStateException("ResponseDataMapper.DEFAULT_JSON should not be modified");
        }

        @Override
        public JSONObject putOpt(final String name, final Object value) throws JSONException {
            throw new IllegalStateException("ResponseDataMapper.DEFAULT_JSON should not be modified");
        }
    };

    /**
     * Interface fields are implicitly static and final, so one array instance is shared by every
     * caller. Both the indexed and the appending put overloads throw.
     */
    JSONArray DEFAULT_JSON_ARRAY = new JSONArray() {
        @Override
        public JSONArray put(int index, boolean value) throws JSONException {
            throw new IllegalStateException("ResponseDataMapper.DEFAULT_JSON_ARRAY should not be modified");
        }

        @Override
        public JSONArray put(int index, double value) throws JSONException {
            throw new IllegalStateException("ResponseDataMapper.DEFAULT_JSON_ARRAY should not be modified");
        }

        @Override
        public JSONArray put(int index, int value) throws JSONException {
            throw new IllegalStateException("ResponseDataMapper.DEFAULT_JSON_ARRAY should not be modified");
        }

        @Override
        public JSONArray put(int index, long value) throws JSONException {
            throw new IllegalStateException("ResponseDataMapper.DEFAULT_JSON_ARRAY should not be modified");
        }

        @Override
        public JSONArray put(int index, Object value) throws JSONException {
            throw new IllegalStateException("ResponseDataMapper.DEFAULT_JSON_ARRAY should not be modified");
        }

        @Override
        public JSONArray put(boolean value) {
            throw new IllegalStateException("ResponseDataMapper.DEFAULT_JSON_ARRAY should not be modified");
        }

        @Override
        public JSONArray put(double value) throws JSONException {
            throw new IllegalStateException("ResponseDataMapper.DEFAULT_JSON_ARRAY should not be modified");
        }

        @Override
        public JSONArray put(int value) {
            throw new IllegalStateException("ResponseDataMapper.DEFAULT_JSON_ARRAY should not be modified");
        }

        @Override
        public JSONArray put(long value) {
            throw new IllegalStateException("ResponseDataMapper.DEFAULT_JSON_ARRAY should not be modified");
        }

        @Override
        public JSONArray put(Object value) {
            throw new IllegalStateException("ResponseDataMapper.DEFAULT_JSON_ARRAY should not be modified");
        }
    };
}
