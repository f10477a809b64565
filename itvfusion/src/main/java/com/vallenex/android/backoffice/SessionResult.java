/*
 * Parses a session response into settings, a list of usable service endpoints and an authorization
 * header built from the given token. The constructor reads nested "serverData" for EPG windows,
 * binge-watching limits, the quota threshold and the report interval. It reads top-level keys for
 * the device name, purchase permission and endpoints. Endpoints are later looked up by
 * EndPoint.Id, whose constant names must equal the endpoint "name" values.
 */
package com.vallenex.android.backoffice;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionResult {
    
    public static final String AUTHORIZATION = "Authorization";
    
    private static final int FORWARD_EPG_DEFAULT_DAYS = 14;

    private final String serverVersion;
    private int reverseEpg;
    private final int futureEpg;
    private int quotaWarningThreshold;
    private final String deviceName;
    private final int playReportTimeIntervalSec;
    private final boolean purchaseAllowed;
    private final long limitAutoPlayTime;
    private final int limitAutoPlayEpisodesCount;
    private final Map<String, String> authHeader;

    private List<EndPoint> endPoints = new ArrayList<EndPoint>();
    
    
    public SessionResult(JSONObject server, String token) {     
        
        JSONObject serverData = server.optJSONObject("serverData");
        
        // When the binge-watching block, or either key inside it, is missing, the limit is -1.
        if(serverData.optJSONObject("bingeWatchingConfiguration") != null) {
            JSONObject bingeWatchingConfiguration = serverData.optJSONObject("bingeWatchingConfiguration");
            limitAutoPlayTime = bingeWatchingConfiguration.optLong("limitAutoplayTime", -1);
            limitAutoPlayEpisodesCount = bingeWatchingConfiguration.optInt("limitAutoplayEpisodesCount", -1);
        } else {
            limitAutoPlayTime = -1;
            limitAutoPlayEpisodesCount = -1;
        }
                
        serverVersion = serverData.optString("serverVersion");
        reverseEpg = serverData.optInt("reverseEpg");
        // futureEpg defaults to 14 when absent, while reverseEpg defaults to 0 and can later be
        // replaced through the setter.
        futureEpg = serverData.optInt("futureEpg", FORWARD_EPG_DEFAULT_DAYS);
        // quotaWarningThreshold is capped at 100; a value <= 0 becomes Integer.MAX_VALUE
        if(serverData.has("quotaWarningThreshold")) {
        	quotaWarningThreshold = serverData.optInt("quotaWarningThreshold");
        	if (quotaWarningThreshold > 100) quotaWarningThreshold = 100;
        	else if (quotaWarningThreshold <= 0) quotaWarningThreshold = Integer.MAX_VALUE;
        }
        playReportTimeIntervalSec = serverData.optInt("playReportTimeInterval");
        
        deviceName = server.optString("deviceName");
        
        purchaseAllowed = server.optBoolean("purchaseAllowed", false);
        
        if (server.has("endPoints")) {
            JSONArray endPointsArray = server.optJSONArray("endPoints");
            // Elements that are not JSON objects throw and are skipped. An endpoint is kept only
            // if getBaseUrl is non-empty under the PREFER_HTTP value at this moment.
            for (int i = 0; i < endPointsArray.length(); i++) {
                try {
                    EndPoint endPoint = new EndPoint(endPointsArray.getJSONObject(i));
                    if(!TextUtils.isEmpty(endPoint.getBaseUrl())) {
                        endPoints.add(endPoint);
                    }
                } catch (JSONException e) {
                    // simply do not add this one
                }
            }
        }
        
        // The header map holds the single entry Authorization mapped to the token and cannot be
        // modified by callers.
        Map<String, String> map = new HashMap<String, String>();
        map.put(AUTHORIZATION, token);
        this.authHeader = Collections.unmodifiableMap(map);
    }

    public long getLimitAutoPlayTime() {
        return limitAutoPlayTime;
    }

    public int getLimitAutoPlayEpisodesCount() {
        return limitAutoPlayEpisodesCount;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public int getReverseEpg() {
        return reverseEpg;
    }
    
    /**
     * @param reverseEpgDays reverse epg days
     */
    public void setReverseEpg(final int reverseEpgDays) {
        this.reverseEpg = reverseEpgDays;
    }
    
    public int getFutureEpg() {
	return futureEpg;
    }

    public int getQuotaWarningThreshold() {
        return quotaWarningThreshold;
    }
    
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Returns the list field itself, not a copy.
     */
    public List<EndPoint> getEndPoints() {
        return endPoints;
    }

    public int getPlayReportTimeIntervalSec() {
        return playReportTimeIntervalSec;
    }

    /**
     * Returns null when no endpoint has that name. Otherwise it returns the base URL under the
     * current PREFER_HTTP value, which may differ from the one checked when the endpoint was kept.
     */
    public String getEndPointUrl(EndPoint.Id endPointId) {
        EndPoint ep = getEndPoint(endPointId);
        if (ep != null)
        {
            return ep.getBaseUrl();
        }
        // nothing found if here
        return null;
    }
    
    public Map<String, String> getAuthorizationHeader() {
        return authHeader;
    }

    /**
     * A linear scan returns the first endpoint whose name exactly equals the constant's name, e.g.
     * Id.epgCache matches "epgCache", and null if none match.
     */
    public EndPoint getEndPoint(EndPoint.Id endPointId) {
        for(EndPoint endPoint : endPoints) {
            if(endPoint.getName().equals(endPointId.name())) {
                return endPoint;
            }
        }
        return null;
    }

    public boolean isPurchaseAllowed() {
        return purchaseAllowed;
    }
}
