/*
 * Defines an HTTP client contract whose get, post, put and delete calls each return an
 * HttpResponse, plus timeout constants in milliseconds for setConnectionTimeout. HttpResponse
 * holds the status code, the body stream and the underlying connection. read() drains the stream
 * once into a cached string and then closes the response. close() shuts the stream first and then
 * disconnects the connection, so callers that never call read() must call close() themselves to
 * release the connection.
 */
package com.vallenex.android.interfaces;

import android.support.annotation.Nullable;

import com.vallenex.android.utils.ItvLog;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public interface Communicator {

    /**
     * TimeUnit converts seconds to milliseconds, e.g. 60 s becomes 60000, and the cast to int
     * matches the parameter type of setConnectionTimeout.
     */
    int DEFAULT_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(60);
    int MEDIUM_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(30);
    int SHORT_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(10);

    HttpResponse get(URL url, Map<String, String> headers) throws IOException;

    HttpResponse post(URL url, Map<String, String> headers, String body) throws IOException;

    HttpResponse put(URL url, Map<String, String> headers, String body) throws IOException;

    HttpResponse delete(URL url, Map<String, String> headers) throws IOException;

    void setConnectionTimeout(int timeout);

    class HttpResponse implements Closeable {

        public final int code;
        public final InputStream stream;

        private final String contentEncoding;
        private final String mimeType;

        private final HttpURLConnection mConnection;

        /**
         * Null means the stream has not been consumed yet; read() replaces it with a string, so
         * later calls return the cached text.
         */
        private String body = null;

        public HttpResponse(int code, InputStream stream, HttpURLConnection connection, String contentEncoding, String mimeType) {
            this.code = code;
            this.stream = stream;
            this.contentEncoding = contentEncoding;
            this.mimeType = mimeType;
            mConnection = connection;
        }

        public HttpResponse(int code, @Nullable InputStream stream, @Nullable HttpURLConnection connection) {
            // Content encoding and type come from the connection's headers when a connection is
            // given, otherwise both stay null.
            this(code, stream, connection, (connection != null ? connection.getContentEncoding() : null), (connection != null ? connection.getContentType() : null));
        }

        public String read() {
            if (body == null) {
                // Set to empty before reading so that a null stream or a failed read leaves an
                // empty body and later calls do not retry.
                body = "";
                if (stream != null) {
                    char[] buffer = new char[1024];
                    final StringBuilder sb = new StringBuilder();
                    try {
                        try {
                            // Uses the platform default charset; on an IOException the partly read
                            // text is dropped and the body stays empty.
                            final InputStreamReader isr = new InputStreamReader(stream);
                            int n = isr.read(buffer, 0, buffer.length);
                            while (n > 0) {
                                sb.append(buffer, 0, n);
                                n = isr.read(buffer, 0, buffer.length);
                            }
                            body = sb.toString();
                        } catch (IOException e) {

                            ItvLog.w(getClass().getSimpleName(), e.toString());
                        }

                    } finally {
                        try {
                            // Closing in finally means the stream cannot be read a second time,
                            // whether or not reading succeeded.
                            close();
                        } catch (IOException e) {
                            ItvLog.w(getClass().getSimpleName(), "closing response failed " + e.toString());
                        }
                    }
                } else {
                    try {
                        close();
                    } catch (IOException e) {
                        ItvLog.w(getClass().getSimpleName(), "closing response failed " + e.toString());
                    }
                }
            }
            return body;
        }

        @Override
        public String toString() {
            // Shows null for the body until read() has been called, e.g. 200 :: null.
            return code + " :: " + body;
        }

        @Override
        public final void close() throws IOException {
            // The connection is disconnected even when closing the stream fails; that failure is
            // thrown only afterwards.
            IOException rethrowException = null;
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                rethrowException = e;
            }
            if (mConnection != null) {
                mConnection.disconnect();
            }
            if (rethrowException != null) {
                throw rethrowException;
            }
        }

        public String getMimeType() {
            return (mimeType != null) ? mimeType : (mConnection != null ? mConnection.getContentType() : null);
        }

        public String getContentEncoding() {
            return (contentEncoding != null) ? contentEncoding : (mConnection != null ? mConnection.getContentEncoding() : null);
        }

        public boolean isSuccess() {
            // True only for 2xx codes, 200 through 299, since 300 is excluded.
            return (code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_MULT_CHOICE);
        }

        public String getAuthorizationKey() {
            return (mConnection != null ? mConnection.getHeaderField("Authorization") : null);
        }

        public URL getConnectionUrl() {
            return (mConnection != null ? mConnection.getURL() : null);
        }
    }
}
