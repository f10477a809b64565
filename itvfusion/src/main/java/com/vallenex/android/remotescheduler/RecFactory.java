/*
 * Static helpers that turn remote scheduler JSON into tasks, assets, channels and the logged-in
 * user, or wrap existing recordings in task and asset types. Reflective parsing goes through
 * ItvJSONParser; task and asset failures become ParseException, while a bad channel is logged and
 * comes back as null.
 */
package com.vallenex.android.remotescheduler;

import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.interfaces.TvRecording;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.VersionNumber;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;

/**
 * Builds the remote scheduler's objects from its JSON answers.
 */
final class RecFactory {
    private static final String TAG = "RecFactory";

    private RecFactory() {
    }

    /**
     * Catches reflection and runtime errors alike, so a malformed task reaches the caller only as
     * a ParseException with the original cause attached.
     */
    static RecTask createTask(JSONObject json, RecordingsDataManager manager) throws ParseException {
        try {
            return ItvJSONParser.parse(RecTask.class, json);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw parseError("task", e);
        }
    }

    static RecTask createTask(TvRecording recording) {
        return new RecTask(recording);
    }

    static RecAsset createAsset(JSONObject json, RecordingsDataManager manager) throws ParseException {
        try {
            return ItvJSONParser.parse(RecAsset.class, json);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw parseError("asset", e);
        }
    }

    /**
     * Builds a new RecAsset from the given one's units through the copy constructor.
     */
    static RecAsset createAsset(RecAsset asset) {
        return new RecAsset(asset);
    }

    static ExtendedRecTask createExtendedRecTask(TvRecording recording) {
        // a master item gathers its children (the item constructor leaves the list to the factory)
        ExtendedRecTask task = new ExtendedRecTask(recording);
        task.setChildren(new java.util.ArrayList<>());
        return task;
    }

    /**
     * Starts the master asset with an empty, mutable list of children, like the task version
     * above.
     */
    static ExtendedRecAsset createExtendedRecAsset(TvRecording recording) {
        ExtendedRecAsset asset = new ExtendedRecAsset(recording);
        asset.setChildren(new java.util.ArrayList<>());
        return asset;
    }

    /**
     * A recordable channel, null when the JSON is not one.
     */
    static TvChannel createChannel(JSONObject json) {
        try {
            return ItvJSONParser.parse(RecChannel.class, json);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Logs the whole JSON with the error; callers must handle the null.
            ItvLog.w(TAG, "bad channel " + json, e);
            return null;
        }
    }

    /**
     * The user of the login answer ({"user": {...}} or the user itself).
     */
    static RSUser createRSUser(String loginAnswer) throws JSONException {
        JSONObject root = new JSONObject(loginAnswer);
        JSONObject json = root.optJSONObject("user") != null ? root.optJSONObject("user") : root;
        RSUser user = new RSUser();
        user.setUserData(json);
        user.setAccountId(json.optInt("accountId"));
        user.setPin(json.optString("pin"));
        // A missing "active" key counts as active; missing numbers become 0 and missing texts
        // empty.
        user.setActive(json.optBoolean("active", true));
        user.setCustomerId(json.optString("customerId"));
        user.setTimeZone(json.optString("timeZone"));
        user.setUtcOffset(json.optInt("utcOffset"));
        user.setTimeStyle(json.optString("timeStyle"));
        user.setRSDVRServiceEnabled(json.optBoolean("rsdvrServiceEnabled"));
        user.setWHDVRServiceEnabled(json.optBoolean("whdvrServiceEnabled"));
        user.setPPVServiceEnabled(json.optBoolean("ppvServiceEnabled"));
        user.setPromoChannelServiceEnabled(json.optBoolean("promoChannelServiceEnabled"));
        user.setEmail(json.optString("email"));
        // apiLevel is looked up at the top level first, then in the user object, then defaults to
        // REMOTE_SCHEDULER_20.
        user.apiLevel = root.optInt("apiLevel", json.optInt("apiLevel", RSUser.REMOTE_SCHEDULER_20));
        String ndvrVersion = json.optString("ndvrVersion", "");
        // An empty or absent ndvrVersion leaves the user's version unset rather than parsing an
        // empty string.
        if (!ndvrVersion.isEmpty()) {
            user.setNdvrVersion(new VersionNumber(ndvrVersion));
        }
        return user;
    }

    private static ParseException parseError(String what, Exception cause) {
        // Error offset 0 since no position in the JSON is known; initCause keeps the original
        // exception for the stack trace.
        ParseException e = new ParseException("Can't parse " + what + ": " + cause, 0);
        e.initCause(cause);
        return e;
    }
}
