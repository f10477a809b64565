package com.vallenex.android;

import org.json.JSONObject;

/**
 * Base of the objects built from the server's JSON; two objects are equal when their unique ids
 * are.
 */
public abstract class ItvObject {

    protected ItvObject() {
    }

    protected ItvObject(ItvJSONParser<?> parser, JSONObject json) {
    }

    /**
     * What identifies this object (e.g. its uri or account id).
     */
    protected abstract String getUniqueId();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        String id = getUniqueId();
        return id != null && id.equals(((ItvObject) o).getUniqueId());
    }

    @Override
    public int hashCode() {
        String id = getUniqueId();
        return id != null ? id.hashCode() : 0;
    }
}
