/*
 * Turns a registration response JSON into a holder for its service session id, device info token
 * and host URLs, plus a token the caller passes in. The nested Hosts type reads its URLs from the
 * "prmHosts" object of the same response. After construction, only the concurrency check URL and
 * the Hosts instance itself can be replaced.
 */
package com.vallenex.android;

import org.json.JSONObject;

public class PrmRegistrationObject {

    static class Hosts {
        final String contentSourceUrl;
        final String contentSourceErrorUrl;
        /**
         * Not final, unlike the other URLs, so setConcurrencyCheckUrl can overwrite it after
         * parsing.
         */
        private String concurrencyCheckUrl;
        final String accessErrorUrl;

        /**
         * The response must contain a "prmHosts" object: optJSONObject returns null when it is
         * absent, and the next line would then throw NullPointerException. Missing URL keys become
         * empty strings rather than null.
         */
        Hosts(JSONObject registerResponse) {
            JSONObject hosts = registerResponse.optJSONObject("prmHosts");
            contentSourceUrl = hosts.optString("contentSourceUrl");
            contentSourceErrorUrl = hosts.optString("contentSourceErrorUrl");
            concurrencyCheckUrl = hosts.optString("concurrencyCheckUrl");
            accessErrorUrl = hosts.optString("accessErrorUrl");
        }

        public String getConcurrencyCheckUrl() {
            return concurrencyCheckUrl;
        }

        public void setConcurrencyCheckUrl(String concurrencyCheckUrl) {
            this.concurrencyCheckUrl = concurrencyCheckUrl;
        }
    }

    private final String serviceSessionId;
    private final String deviceInfoToken;
    private final String token;
    private Hosts hosts;

    /**
     * Missing "serviceSessionId" or "deviceInfoToken" keys become empty strings; the token is kept
     * as given, not read from the response.
     */
    public PrmRegistrationObject(JSONObject registerResponse, String token) {
        serviceSessionId = registerResponse.optString("serviceSessionId");
        deviceInfoToken = registerResponse.optString("deviceInfoToken");
        this.token = token;
        hosts = new Hosts(registerResponse);
    }

    String getServiceSessionId() {
        return serviceSessionId;
    }

    String getDeviceInfoToken() {
        return deviceInfoToken;
    }

    Hosts getHosts() {
        return hosts;
    }

    /**
     * Replaces the whole parsed Hosts; getHosts returns the stored instance itself, so changes
     * made through it are seen here.
     */
    void setHosts(Hosts hosts){
        this.hosts = hosts;
    }

    String getToken() {
        return token;
    }
}
