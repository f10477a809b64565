// Stand-in for the audio and subtitle preferences service of the current program (the SDK's "audsub"
// operations): getPreferences answers the languages a profile chose for a kind of content (its type
// and category) and the profile's subtitle format; setPreferences keeps the languages for that kind
// of content, setSubtitlesFormat the format. What a profile never chose comes from audsub.json's
// defaults. Kept in memory while the server runs; a call without a session gets 401.
package stubs.flowserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class AudSubHandler {
    static final String GET = "/aud-sub/v1/getPreferences";
    static final String SET = "/aud-sub/v1/setPreferences";
    static final String FORMAT = "/aud-sub/v1/setSubtitlesFormat";

    private final FlowServer server;
    /** profile|contentType|category -> {audio, subtitle, cc} */
    private final Map<String, Map<String, Object>> preferences = new ConcurrentHashMap<>();
    /** profile -> {color, size} */
    private final Map<String, Map<String, Object>> formats = new ConcurrentHashMap<>();

    AudSubHandler(FlowServer server) {
        this.server = server;
    }

    boolean handle(HttpExchange ex, String path, String method) throws IOException {
        if (!method.equals("POST") || !(path.equals(GET) || path.equals(SET) || path.equals(FORMAT))) return false;
        String account = server.accountOf(ex);
        if (account == null) {
            FlowServer.send(ex, 401, FlowServer.error(401, "SESSION_EXPIRED"));
            return true;
        }
        String profile = server.profileOf(ex);
        String owner = profile == null ? account : profile;
        Map<String, Object> body = FlowServer.parseBody(ex);
        String key = owner + "|" + body.get("contentType") + "|" + body.get("category");
        switch (path) {
            case SET: {
                if (!(body.get("data") instanceof Map)) {
                    FlowServer.send(ex, 400, FlowServer.error(400, "NO_PREFERENCES"));
                    return true;
                }
                preferences.put(key, new LinkedHashMap<>(asMap(body.get("data"))));
                FlowServer.send(ex, 200, Json.write("OK"));
                return true;
            }
            case FORMAT: {
                Map<String, Object> format = new LinkedHashMap<>();
                format.put("color", body.get("color"));
                format.put("size", body.get("size"));
                formats.put(owner, format);
                FlowServer.send(ex, 200, Json.write("OK"));
                return true;
            }
            default: {
                Map<String, Object> defaults = Json.parseObject(server.data("audsub.json"));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("playbackPreferences", preferences.getOrDefault(key, asMap(defaults.get("playbackPreferences"))));
                data.put("subtitleFormat", formats.getOrDefault(owner, asMap(defaults.get("subtitleFormat"))));
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("data", data);
                FlowServer.send(ex, 200, Json.write(out));
                return true;
            }
        }
    }

    /** What audsub.json or the app sent under a key: an object. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return (Map<String, Object>) o;
    }
}
