// Stand-in for the EPG service's answer about a series' airings (the M11 SDK's epg programInfo asked
// with a series or season instead of one programme, as the other airings of a programme ask): the
// series' item with its airings still on the guide (not yet ended) as its episodes, over epg.json.
// A programme's own id is left to EpgHandler.
package stubs.flowserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class EmissionsHandler {
    private final FlowServer server;

    EmissionsHandler(FlowServer server) {
        this.server = server;
    }

    /**
     * Answers programInfo when its programId names a series ("<seriesId>x<season>", season 0 for
     * all its seasons) or a season (its seasonId) of the guide; false otherwise.
     */
    boolean handle(HttpExchange ex, String path, String method) throws IOException {
        if (!path.equals(EpgHandler.PROGRAM_INFO) || server.accountOf(ex) == null) return false;
        String id = FlowServer.query(ex).get("programId");
        if (id == null || id.isEmpty()) return false;
        Map<String, Object> epg = Json.parseObject(server.data("epg.json"));
        List<Map<String, Object>> airings = airings(epg, id);
        if (airings.isEmpty()) return false;
        Map<String, Object> first = airings.get(0);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("contentId", id);
        item.put("contentType", "SEASON");
        item.put("title", first.get("title"));
        item.put("seriesId", first.get("seriesId"));
        item.put("seasonId", id.equals(first.get("seasonId")) ? id : "");
        item.put("description", first.get("description"));
        item.put("episodes", Map.of("episode", airings));
        FlowServer.send(ex, 200, Json.write(item));
        return true;
    }

    /** The airings of the series or season named by id, from the one on the air now, by start. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> airings(Map<String, Object> epg, String id) {
        int x = id.lastIndexOf('x');
        String seriesId = x > 0 ? id.substring(0, x) : null;
        String season = x > 0 ? id.substring(x + 1) : null;
        ZoneId zone = ZoneId.of(String.valueOf(epg.get("zone")));
        LocalDate today = LocalDate.now(zone);
        LocalDate last = today.plusDays(((Number) epg.get("daysAhead")).longValue());
        long now = System.currentTimeMillis();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : (List<Object>) epg.get("channels")) {
            Map<String, Object> channel = (Map<String, Object>) o;
            for (LocalDate day = today; !day.isAfter(last); day = day.plusDays(1)) {
                for (EpgHandler.Slot slot : EpgHandler.day(channel, day, zone)) {
                    Map<String, Object> p = slot.programme();
                    int number = p.get("seasonNumber") instanceof Number ? ((Number) p.get("seasonNumber")).intValue() : -1;
                    boolean ofIt = id.equals(p.get("seasonId")) || seriesId != null && seriesId.equals(p.get("seriesId"))
                        && (season.equals("0") || FlowServer.parseInt(season, -2) == number);
                    if (ofIt && slot.end() > now) {
                        Map<String, Object> airing = EpgHandler.programme(channel, p, slot.start(), slot.end());
                        airing.put("ndvrAllowed", true);
                        out.add(airing);
                    }
                }
            }
        }
        out.sort((a, b) -> Long.compare(((Number) a.get("startDateTime")).longValue(), ((Number) b.get("startDateTime")).longValue()));
        return out;
    }
}
