/*
 * Holds one cached response body in fields set only by the constructor, and offers its bytes as an
 * in-memory stream.
 */
package com.vallenex.android.utils.urlcache;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A cached response body: its mime type, bytes (gzipped or not) and when it was saved.
 */
public class Binary {
    private final String mimeType;
    private final byte[] payload;
    /**
     * Tells whether payload holds compressed bytes; nothing here decompresses them.
     */
    private final boolean gzipped;
    private final long timestamp;

    public Binary(String mimeType, byte[] payload, boolean gzipped, long timestamp) {
        this.mimeType = mimeType;
        this.payload = payload;
        this.gzipped = gzipped;
        this.timestamp = timestamp;
    }

    public String getMimeType() {
        return mimeType;
    }

    public byte[] getPayload() {
        // Hands out the stored array itself, not a copy.
        return payload;
    }

    public InputStream getPayloadStream() {
        // A null payload gives an empty stream instead of failing.
        return new ByteArrayInputStream(payload != null ? payload : new byte[0]);
    }

    public boolean isGzipped() {
        return gzipped;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
