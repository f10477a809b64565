// Stand-in for the current program's (app) media origin: the manifest of an on-demand stream that
// the PRM hands out (/media/vod/<playback resource>/manifest.mpd), a static DASH manifest as long
// as the catalogue item of that resource runs (its runtime in catalogue.json); an unknown resource
// is 404. The player stand-in reads its length from it. And the post-play rating of a content
// (the SDK's iris.like, POST /iris/v1/like: value like, dislike, superlike or off for a playback
// resource of the catalogue), kept per profile (or account) while the server runs; an unknown
// resource is 404, another value 400.
package stubs.flowserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PlaybackHandler {
    static final String VOD = "/media/vod/";
    static final String MANIFEST = "/manifest.mpd";
    static final String LIKE = "/iris/v1/like";
    private static final List<String> VALUES = List.of("like", "dislike", "superlike", "off");

    private final FlowServer server;
    /** profile (or account) -> playback resource -> its rating */
    private final Map<String, Map<String, String>> ratings = new ConcurrentHashMap<>();

    PlaybackHandler(FlowServer server) {
        this.server = server;
    }

    /** Answers the request when it is one of these operations; false otherwise. */
    @SuppressWarnings("unchecked")
    boolean handle(HttpExchange ex, String path, String method) throws IOException {
        if (method.equals("POST") && path.equals(LIKE)) {
            like(ex);
            return true;
        }
        if (!method.equals("GET") || !path.startsWith(VOD) || !path.endsWith(MANIFEST)) return false;
        String resource = path.substring(VOD.length(), path.length() - MANIFEST.length());
        for (Object o : (List<Object>) Json.parseObject(server.data("catalogue.json")).get("items")) {
            Map<String, Object> item = (Map<String, Object>) o;
            if (resource.equals(item.get("resourceId")) && item.get("runtime") instanceof Number) {
                long seconds = ((Number) item.get("runtime")).longValue();
                String mpd = "<?xml version=\"1.0\"?>\n<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\""
                        + " mediaPresentationDuration=\"PT" + seconds + "S\" profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\">"
                        + "<Period id=\"" + resource + "\"/></MPD>\n";
                byte[] b = mpd.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/dash+xml");
                ex.sendResponseHeaders(200, b.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(b);
                }
                return true;
            }
        }
        FlowServer.send(ex, 404, FlowServer.error(404, "NOT_FOUND"));
        return true;
    }

    /** The rating the profile (or account) gave the playback resource, or null. */
    public String rating(String owner, String resourceId) {
        return ratings.getOrDefault(owner, Map.of()).get(resourceId);
    }

    private void like(HttpExchange ex) throws IOException {
        String account = server.accountOf(ex);
        if (account == null) {
            FlowServer.send(ex, 401, FlowServer.error(401, "SESSION_EXPIRED"));
            return;
        }
        Map<String, Object> body = FlowServer.parseBody(ex);
        Object id = body.get("resourceId");
        String resource = id instanceof Number ? String.valueOf(((Number) id).longValue()) : String.valueOf(id);
        String value = String.valueOf(body.get("value"));
        if (!VALUES.contains(value)) {
            FlowServer.send(ex, 400, FlowServer.error(400, "INVALID_VALUE"));
            return;
        }
        if (!resources().contains(resource)) {
            FlowServer.send(ex, 404, FlowServer.error(404, "CONTENT_NOT_FOUND"));
            return;
        }
        String profile = server.profileOf(ex);
        ratings.computeIfAbsent(profile != null ? profile : account, k -> new ConcurrentHashMap<>()).put(resource, value);
        FlowServer.send(ex, 200, "{}");
    }

    @SuppressWarnings("unchecked")
    private List<String> resources() throws IOException {
        List<String> out = new java.util.ArrayList<>();
        for (Object o : (List<Object>) Json.parseObject(server.data("catalogue.json")).get("items")) {
            Object r = ((Map<String, Object>) o).get("resourceId");
            if (r != null) out.add(String.valueOf(r));
        }
        return out;
    }
}
