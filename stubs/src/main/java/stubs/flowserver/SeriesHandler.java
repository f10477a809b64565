// Stand-in for the current program's (app) edge listing of a series (edge listByUrl, the operation
// its SDK configs name): at a series' children address, the series with its seasons; at a season's
// children address, the season with its episodes, each as the caller's account sees it (its offer
// and whether it is bought). Over catalogue.json: the series items (VOD_SERIES, with the address of
// their seasons and the season they suggest), its "seasons" (each with its series, number, address
// of its episodes and the episode it suggests) and the episodes (items with the series' id and the
// season's number, in episode order); a season's episodes also at /api/content/list/vod_season/<its id>
// (the player's change of episode asks them there). Only a signed-in session is answered.
package stubs.flowserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SeriesHandler {
    static final String LIST_BY_URL = "/edge/v1/listByUrl";
    /** A season's episodes are also listed at this address followed by the season's id. */
    static final String SEASON_BY_ID = "/api/content/list/vod_season/";

    private final FlowServer server;
    private final DetailHandler detail;

    SeriesHandler(FlowServer server, DetailHandler detail) {
        this.server = server;
        this.detail = detail;
    }

    /** Answers the request when it is this operation; false otherwise. */
    @SuppressWarnings("unchecked")
    boolean handle(HttpExchange ex, String path, String method) throws IOException {
        if (!(method.equals("GET") && path.equals(LIST_BY_URL))) return false;
        String account = server.accountOf(ex);
        if (account == null) {
            FlowServer.send(ex, 401, FlowServer.error(401, "SESSION_EXPIRED"));
            return true;
        }
        Map<String, String> q = FlowServer.query(ex);
        String url = q.getOrDefault("url", "");
        int size = Math.max(1, FlowServer.parseInt(q.get("size"), 20));
        Map<String, Object> catalogue = Json.parseObject(server.data("catalogue.json"));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Object o : (List<Object>) catalogue.get("items")) items.add((Map<String, Object>) o);
        List<Map<String, Object>> seasons = new ArrayList<>();
        for (Object o : (List<Object>) catalogue.getOrDefault("seasons", List.of())) seasons.add((Map<String, Object>) o);

        for (Map<String, Object> series : items) {
            if ("VOD_SERIES".equals(series.get("contentType")) && url.equals(series.get("children"))) {
                List<Object> content = new ArrayList<>();
                seasons.stream().filter(s -> series.get("contentId").equals(s.get("seriesId")))
                        .sorted(Comparator.comparingInt(s -> ((Number) s.get("seasonNumber")).intValue()))
                        .forEach(content::add);
                Map<String, Object> head = header(series, content.size());
                head.remove("genre");
                head.remove("releasedYear");
                send(ex, "series", head, content, size);
                return true;
            }
        }
        for (Map<String, Object> season : seasons) {
            if (url.equals(season.get("children")) || url.equals(SEASON_BY_ID + season.get("contentId"))) {
                List<Map<String, Object>> episodes = new ArrayList<>();
                for (Map<String, Object> item : items) {
                    if (season.get("seriesId").equals(item.get("seriesId")) && !"VOD_SERIES".equals(item.get("contentType"))
                            && season.get("seasonNumber").equals(item.get("seasonNumber"))) episodes.add(item);
                }
                episodes.sort(Comparator.comparingInt(e -> ((Number) e.getOrDefault("episodeNumber", 0)).intValue()));
                List<Object> content = new ArrayList<>();
                for (Map<String, Object> e : episodes) content.add(detail.view(e, account));
                Map<String, Object> head = header(season, content.size());
                head.put("seriesURI", "/series/" + season.get("seriesId"));
                send(ex, "season", head, content, size);
                return true;
            }
        }
        FlowServer.send(ex, 404, FlowServer.error(404, "CONTENT_NOT_FOUND"));
        return true;
    }

    /** The listed container as the listing heads it: its fields and how many children it has. */
    private static Map<String, Object> header(Map<String, Object> container, int count) {
        Map<String, Object> head = new LinkedHashMap<>(container);
        head.remove("lists");
        head.put("totalCount", count);
        head.put("resCount", count);
        head.put("startFrom", 0);
        return head;
    }

    private static void send(HttpExchange ex, String key, Map<String, Object> head, List<Object> content, int size) throws IOException {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put(key, head);
        out.put("content", content.subList(0, Math.min(size, content.size())));
        out.put("hasNextPage", content.size() > size);
        FlowServer.send(ex, 200, Json.write(out));
    }
}
