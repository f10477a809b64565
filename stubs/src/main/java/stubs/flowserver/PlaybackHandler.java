// Stand-in for the current program's (app) media origin: the manifest of an on-demand stream that
// the PRM hands out (/media/vod/<playback resource>/manifest.mpd), a static DASH manifest as long
// as the catalogue item of that resource runs (its runtime in catalogue.json); an unknown resource
// is 404. The player stand-in reads its length from it.
package stubs.flowserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

final class PlaybackHandler {
    static final String VOD = "/media/vod/";
    static final String MANIFEST = "/manifest.mpd";

    private final FlowServer server;

    PlaybackHandler(FlowServer server) {
        this.server = server;
    }

    /** Answers the request when it is one of these operations; false otherwise. */
    @SuppressWarnings("unchecked")
    boolean handle(HttpExchange ex, String path, String method) throws IOException {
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
}
