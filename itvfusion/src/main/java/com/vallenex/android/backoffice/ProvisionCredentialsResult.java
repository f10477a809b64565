package com.vallenex.android.backoffice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What provisioning a device gives: the account and device it was provisioned for and the
 * device's token. toString() is the JSON it was read from, so it can be saved and read back.
 */
public class ProvisionCredentialsResult {

    private final JSONObject json;

    public ProvisionCredentialsResult(JSONObject json) throws JSONException {
        if (!json.has("accountId") || !json.has("deviceToken")) {
            throw new JSONException("Incomplete provision credentials");
        }
        this.json = json;
    }

    public String getAccountId() {
        return json.optString("accountId");
    }

    public String getDeviceId() {
        return json.optString("deviceId");
    }

    public String getDeviceToken() {
        return json.optString("deviceToken");
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
