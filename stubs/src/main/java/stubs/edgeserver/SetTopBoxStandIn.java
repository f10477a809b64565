// Stand-in for a household's set-top box as the older program (itvfusion) reaches it through the
// multiscreen service: a box with no screen that keeps what it plays (a channel of the line-up or a
// pushed title, from a position), its standby and volume, and answers the commands other screens
// send it (pull, push, remote keys, status, transcode) as the box would.
package stubs.edgeserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.function.Function;

final class SetTopBoxStandIn {

    // remote key codes (the program's ItvScreenRemoteKey ordinals)
    private static final int CH_UP = 10, CH_DOWN = 11, STANDBY = 25, ZERO = 48, NINE = 57,
            KB_CH_UP = 64, KB_CH_DOWN = 65, KB_STANDBY = 77, VOLUME_UP = 92, VOLUME_DOWN = 93, MUTE = 94;

    final String id;
    final String type;
    final String name;
    private final JSONArray channels;
    private final Function<String, JSONObject> items;
    private final String streamBase;

    private boolean standby;
    /** the pushed title's uri, or null while a channel plays */
    private String title;
    private int channel;
    private int titlePosition;
    private long titleStartedAt;
    private int volume = 10;
    private boolean muted;

    SetTopBoxStandIn(JSONObject box, JSONArray channels, Function<String, JSONObject> items, String streamBase) throws JSONException {
        this.id = box.getString("id");
        this.type = box.getString("type");
        this.name = box.getString("name");
        this.channels = channels;
        this.items = items;
        this.streamBase = streamBase;
        this.standby = box.optBoolean("standby");
        for (int i = 0; i < channels.length(); i++) {
            if (channels.getJSONObject(i).getString("contentId").equals(box.optString("channel"))) channel = i;
        }
    }

    JSONObject describe() throws JSONException {
        return new JSONObject().put("id", id).put("type", type).put("name", name);
    }

    /** Takes one command and answers with its status (the program's PlayStatus names) and data. */
    synchronized JSONObject command(JSONObject req) throws JSONException {
        String command = req.optString("command");
        JSONObject answer = new JSONObject().put("commandId", req.opt("commandId"));
        switch (command) {
            case "KEY":
                return key(req.getInt("key"), answer);
            case "STATUS":
                // a screen tells how a command of this box went: taken note of
                return answer.put("status", "OK");
            default:
                break;
        }
        if (standby) return answer.put("status", "STANDBY");
        switch (command) {
            case "PULL":
                if (title != null) {
                    int position = titlePosition + (int) ((System.currentTimeMillis() - titleStartedAt) / 1000);
                    return answer.put("status", "OK").put("contentUri", title).put("position", position);
                }
                return answer.put("status", "OK").put("contentUri", channels.getJSONObject(channel).getString("uri")).put("position", 0);
            case "PUSH":
                return push(req.optString("contentUri"), req.optInt("position"), answer);
            case "TRANSCODE": {
                JSONObject item = items.apply(req.optString("contentUri"));
                if (item == null) return answer.put("status", "NO_CONTENT");
                return answer.put("status", "OK").put("contentUri", req.optString("contentUri"))
                        .put("transcodedUrl", streamBase + "/transcoded/" + id + "/" + item.optString("contentId", item.optString("playableId")) + ".m3u8");
            }
            default:
                return answer.put("status", "REQUEST_REJECTED");
        }
    }

    private JSONObject push(String uri, int position, JSONObject answer) throws JSONException {
        JSONObject item = items.apply(uri);
        if (item == null) return answer.put("status", "NO_CONTENT");
        if (item.optDouble("price", 0) > 0) return answer.put("status", "NOT_PURCHASED");
        for (int i = 0; i < channels.length(); i++) {
            if (uri.equals(channels.getJSONObject(i).getString("uri"))) {
                channel = i;
                title = null;
                return answer.put("status", "OK");
            }
        }
        if (!item.has("playbackResources")) return answer.put("status", "TECHNICALLY_UNPLAYABLE");
        title = uri;
        titlePosition = position;
        titleStartedAt = System.currentTimeMillis();
        return answer.put("status", "OK");
    }

    private JSONObject key(int key, JSONObject answer) throws JSONException {
        if (key == STANDBY || key == KB_STANDBY) {
            standby = !standby;
            return answer.put("status", "OK").put("standby", standby);
        }
        if (standby) return answer.put("status", "STANDBY");
        if (key == CH_UP || key == KB_CH_UP || key == CH_DOWN || key == KB_CH_DOWN) {
            int step = key == CH_UP || key == KB_CH_UP ? 1 : -1;
            channel = (channel + step + channels.length()) % channels.length();
            title = null;
        } else if (key >= ZERO && key <= NINE) {
            int number = key - ZERO;
            boolean found = false;
            for (int i = 0; i < channels.length(); i++) {
                if (channels.getJSONObject(i).optInt("channelNumber") == number) {
                    channel = i;
                    title = null;
                    found = true;
                }
            }
            if (!found) return answer.put("status", "REQUEST_REJECTED");
        } else if (key == VOLUME_UP) {
            volume = Math.min(20, volume + 1);
        } else if (key == VOLUME_DOWN) {
            volume = Math.max(0, volume - 1);
        } else if (key == MUTE) {
            muted = !muted;
        }
        return answer.put("status", "OK");
    }

    /** What the box shows now (for the stand-in's log and the tests). */
    synchronized String showing() throws JSONException {
        if (standby) return "standby";
        return title != null ? title : channels.getJSONObject(channel).getString("title");
    }
}
