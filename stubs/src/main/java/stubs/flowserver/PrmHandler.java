// Stand-in for the PRM (playback rights) service of the current program's back end: device
// registration, the content source of a channel or asset (its stream address and DRM data) and
// the concurrency check that keeps an account within its number of simultaneous streams. Served by
// FlowServer both as the M11 SDK's "prm4" operations (/prm4/v1/...) and as the REST calls
// (/prm/v1/...), over prm.json (per-account stream limits, playback resources of the contents).
// Playback sessions live in memory while the server runs.
package stubs.flowserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class PrmHandler {
    /** The status the PRM gives a stream refused for the account's limit. */
    static final int CONCURRENCY_LIMIT_REACHED = 465;
    /** A session not reported for this long no longer holds a stream (the app reports every 5 minutes). */
    static final long SESSION_TTL_MS = 12 * 60 * 1000L;

    private final FlowServer server;
    /** playback token (resource token, then session token) -> playback */
    private final Map<String, Map<String, Object>> playbacks = new ConcurrentHashMap<>();

    PrmHandler(FlowServer server) {
        this.server = server;
    }

    /** Handles the request when its path is a PRM one; false otherwise. */
    boolean handle(HttpExchange ex, String path, String method) throws IOException {
        switch (method + " " + path) {
            case "POST /prm4/v1/registerInfo": registerInfo(ex); return true;
            case "POST /prm4/v1/contentSource": contentSource(ex, FlowServer.parseBody(ex), true); return true;
            case "GET /prm/v1/contentSource": contentSource(ex, query(ex.getRequestURI()), false); return true;
            case "POST /prm4/v1/concurrencyCheck": concurrencyCheck(ex, FlowServer.parseBody(ex), true); return true;
            case "POST /prm/v1/concurrency": concurrencyCheck(ex, FlowServer.parseBody(ex), false); return true;
            case "POST /prm4/v1/drmProxyError": FlowServer.send(ex, 200, "{}"); return true;
            default: return false;
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> data() throws IOException {
        return Json.parseObject(server.data("prm.json"));
    }

    private void registerInfo(HttpExchange ex) throws IOException {
        Map<String, Object> s = server.session(ex);
        if (s == null) {
            FlowServer.send(ex, 401, FlowServer.error(401, "SESSION_EXPIRED"));
            return;
        }
        Map<String, Object> hosts = new LinkedHashMap<>();
        hosts.put("drmProxyUrl", server.baseUrl(ex) + data().get("drmProxyPath"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("prmSessionToken", "prm-" + s.get("deviceToken"));
        out.put("serviceSessionId", s.get("deviceToken"));
        out.put("deviceInfoToken", "dev-" + s.get("deviceToken"));
        out.put("prmHosts", hosts);
        FlowServer.send(ex, 200, Json.write(out));
    }

    /** The playback resource of the content in prm.json; a new playback token for this caller. */
    @SuppressWarnings("unchecked")
    private void contentSource(HttpExchange ex, Map<String, Object> args, boolean sdk) throws IOException {
        Map<String, Object> s = server.session(ex);
        if (s == null) {
            FlowServer.send(ex, 401, FlowServer.error(401, "SESSION_EXPIRED"));
            return;
        }
        String type = String.valueOf(sdk ? args.get("contentType") : args.get("type"));
        String id = number(sdk ? args.get("contentId") : args.get("id"));
        Map<String, Object> data = data();
        Map<String, Object> resource = null;
        for (Object o : (List<Object>) data.get("sources")) {
            Map<String, Object> r = (Map<String, Object>) o;
            if (type.equalsIgnoreCase(String.valueOf(r.get("contentType"))) && id.equals(number(r.get("contentId")))) resource = r;
        }
        if (resource == null) {
            FlowServer.send(ex, 404, FlowServer.error(404, "CONTENT_SOURCE_NOT_FOUND"));
            return;
        }
        String token = UUID.randomUUID().toString();
        Map<String, Object> playback = new LinkedHashMap<>();
        playback.put("accountId", String.valueOf(s.get("lastLoginAccountId")));
        playback.put("deviceId", s.get("deviceToken"));
        playback.put("contentType", type);
        playback.put("contentId", id);
        playback.put("active", false);
        playbacks.put(token, playback);

        Map<String, Object> out = new LinkedHashMap<>();
        out.put("contentId", id);
        out.put("playbackResourceId", resource.get("playbackResourceId"));
        out.put(sdk ? "playbackResourceToken" : "playbackSessionId", token);
        out.put("contentUrl", server.baseUrl(ex) + resource.get("path"));
        out.put("protocol", resource.get("protocol"));
        out.put("encryption", resource.get("encryption"));
        out.put("concurrency", true);
        if (!sdk) {
            Map<String, Object> drm = new LinkedHashMap<>();
            drm.put("url", server.baseUrl(ex) + data.get("drmProxyPath"));
            drm.put("token", "lic-" + token);
            drm.put("tokenHeader", "x-drm-token");
            out.put("drm", drm);
        }
        FlowServer.send(ex, 200, Json.write(out));
    }

    /**
     * play: the playback holds one of the account's streams, unless the account's other live
     * streams already reach its limit (then 465 with the devices using them); pause keeps it;
     * stop frees it. Each answer hands a new session token for the next check.
     */
    @SuppressWarnings("unchecked")
    private synchronized void concurrencyCheck(HttpExchange ex, Map<String, Object> args, boolean sdk) throws IOException {
        Map<String, Object> s = server.session(ex);
        String key = String.valueOf(sdk ? args.get("playbackSessionToken") : args.get("playbackSessionId"));
        Map<String, Object> playback = playbacks.get(key);
        if (playback == null && sdk) playback = playbacks.get(key = String.valueOf(args.get("playbackResourceToken")));
        if (s == null || playback == null || !playback.get("accountId").equals(String.valueOf(s.get("lastLoginAccountId")))) {
            FlowServer.send(ex, 401, FlowServer.error(401, "INVALID_PLAYBACK_SESSION"));
            return;
        }
        String status = String.valueOf(args.get("status")).toLowerCase();
        long now = System.currentTimeMillis();
        Object limitValue = ((Map<String, Object>) data().get("concurrencyLimits")).get(String.valueOf(s.get("lastLoginAccountId")));
        int limit = limitValue == null ? 1 : ((Number) limitValue).intValue();

        Map<String, Object> body = new LinkedHashMap<>();
        body.put("limit", String.valueOf(limit));
        if (status.equals("stop")) {
            playbacks.remove(key);
            body.put("deviceIds", new ArrayList<>());
            answer(ex, sdk, 200, body);
            return;
        }
        if (status.equals("play") && !Boolean.TRUE.equals(playback.get("active"))) {
            List<Object> others = new ArrayList<>();
            for (Map<String, Object> p : playbacks.values()) {
                if (p != playback && Boolean.TRUE.equals(p.get("active")) && p.get("accountId").equals(String.valueOf(s.get("lastLoginAccountId")))
                        && now - (Long) p.get("seen") < SESSION_TTL_MS) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("contentType", p.get("contentType"));
                    d.put("contentId", p.get("contentId"));
                    d.put("deviceId", p.get("deviceId"));
                    d.put("deviceName", p.get("deviceId"));
                    others.add(d);
                }
            }
            if (others.size() >= limit) {
                body.put("deviceIds", others);
                answer(ex, sdk, CONCURRENCY_LIMIT_REACHED, body);
                return;
            }
            playback.put("active", true);
        }
        playback.put("seen", now);
        String next = UUID.randomUUID().toString();
        playbacks.remove(key);
        playbacks.put(next, playback);
        body.put(sdk ? "playbackSessionToken" : "playbackSessionId", next);
        body.put("deviceIds", new ArrayList<>());
        answer(ex, sdk, 200, body);
    }

    /** The SDK operation answers 200 with the PRM status inside; the REST call answers with it. */
    private static void answer(HttpExchange ex, boolean sdk, int status, Map<String, Object> body) throws IOException {
        if (sdk) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("statusCode", status);
            out.put("body", body);
            FlowServer.send(ex, 200, Json.write(out));
        } else {
            FlowServer.send(ex, status, Json.write(body));
        }
    }

    private static String number(Object v) {
        if (v instanceof Number) return String.valueOf(((Number) v).longValue());
        return String.valueOf(v);
    }

    private static Map<String, Object> query(URI uri) {
        Map<String, Object> q = new LinkedHashMap<>();
        String raw = uri.getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(java.net.URLDecoder.decode(pair.substring(0, i), java.nio.charset.StandardCharsets.UTF_8),
                    java.net.URLDecoder.decode(pair.substring(i + 1), java.nio.charset.StandardCharsets.UTF_8));
        }
        return q;
    }
}
