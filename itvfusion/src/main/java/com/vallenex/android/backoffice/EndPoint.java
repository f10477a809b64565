/*
 * Holds one named service endpoint read from server JSON, with its auth mode, HTTP and HTTPS base
 * URLs and optional parameters, and picks which base URL to use from a class-wide protocol
 * preference.
 */
package com.vallenex.android.backoffice;

import android.text.TextUtils;

import org.json.JSONObject;

public class EndPoint {

    
    /**
     * Shared by every instance and read on each getBaseUrl call, so changing it changes the URL
     * that all endpoints return.
     */
    static boolean PREFER_HTTP=false;
    public enum Id {analytics,cas,edge,epgCache,imagesvc,mscs,prm,rs,widevine}

    private static final String TAG = "EndPoint";
    
    private final String name;
    private final String auth;
    private final String baseHttpUrl;
    private final String baseHttpsUrl;
    private final JSONObject parameters;

    public EndPoint(JSONObject server) {
        name = server.optString("name");
        auth = server.optString("auth");
        // The null fallback keeps an absent URL as null rather than an empty string.
        baseHttpUrl = server.optString("baseHttpUrl", null);
        baseHttpsUrl = server.optString("baseHttpsUrl", null);
        parameters = server.optJSONObject("parameters");
    }

    public String getName() {
        return name;
    }

    public String getAuth() {
        return auth;
    }

    public String getBaseHttpUrl() {
        return baseHttpUrl;
    }

    public String getBaseHttpsUrl() {
        return baseHttpsUrl;
    }

    public boolean isTokenLogin() {
        return "token".equals(auth);
    }

    /**
     * If both URLs are empty, the fallback is returned, and it may itself be null or empty.
     */
    public String getBaseUrl() 
    {
    	if(PREFER_HTTP)
    	{
    		//return http, or https if http is empty
    		return TextUtils.isEmpty(getBaseHttpUrl())?getBaseHttpsUrl():getBaseHttpUrl();
    	}
    	else
    	{
    		//return https, or http if https is empty
    		return TextUtils.isEmpty(getBaseHttpsUrl())?getBaseHttpUrl():getBaseHttpsUrl();
    	}
    }

    public JSONObject getParameters() {
        return parameters;
    }
}
