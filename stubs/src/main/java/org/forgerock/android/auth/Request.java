// Stand-in for the identity provider SDK's outgoing request (not served here): an address and
// headers that interceptors may replace.
package org.forgerock.android.auth;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {
    private final String url;
    private final Map<String, String> headers;

    private Request(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = Collections.unmodifiableMap(new LinkedHashMap<>(headers));
    }

    public String url() {
        return url;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public Builder newBuilder() {
        return new Builder(url, headers);
    }

    public static final class Builder {
        private String url;
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder(String url) {
            this.url = url;
        }

        Builder(String url, Map<String, String> headers) {
            this.url = url;
            this.headers.putAll(headers);
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Request build() {
            return new Request(url, headers);
        }
    }
}
