// Stand-in for the current program's (app) content search (searchFF apiSearchContentAll, the
// operation its M10 SDK config names) over catalogue.json: the catalogue items whose title or
// genre holds the phrase (case and accents aside), grouped in the stripes the request asks for
// (flowVod: movies and series; flowChannel: the live channels), each stripe with at most size
// items. A stripe with no match is left out; no match at all is an empty list. Only a signed-in
// session is answered.
package stubs.flowserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class SearchHandler {
    static final String SEARCH = "/searchFF/v1/search";

    private final FlowServer server;

    SearchHandler(FlowServer server) {
        this.server = server;
    }

    /** Answers the request when it is the search; false otherwise. */
    @SuppressWarnings("unchecked")
    boolean handle(HttpExchange ex, String path, String method) throws IOException {
        if (!method.equals("GET") || !path.equals(SEARCH)) return false;
        if (server.accountOf(ex) == null) {
            FlowServer.send(ex, 401, FlowServer.error(401, "SESSION_EXPIRED"));
            return true;
        }
        Map<String, String> q = FlowServer.query(ex);
        String phrase = plain(q.getOrDefault("phrase", ""));
        List<String> stripes = Arrays.asList(q.getOrDefault("stripes", "flowVod,flowChannel").split(","));
        int size = FlowServer.parseInt(q.get("size"), 18);
        List<Object> vod = new ArrayList<>();
        List<Object> channels = new ArrayList<>();
        if (!phrase.isBlank()) {
            for (Object o : (List<Object>) Json.parseObject(server.data("catalogue.json")).get("items")) {
                Map<String, Object> item = (Map<String, Object>) o;
                String title = String.valueOf(item.get("title"));
                String genre = String.valueOf(item.getOrDefault("genre", ""));
                if (!plain(title).contains(phrase) && !plain(genre).contains(phrase)) continue;
                boolean channel = "TV_CHANNEL".equals(item.get("contentType"));
                List<Object> into = channel ? channels : vod;
                if (into.size() < size) into.add(content(item, channel));
            }
        }
        List<Object> out = new ArrayList<>();
        if (stripes.contains("flowVod") && !vod.isEmpty()) out.add(stripe("flowVod", vod));
        if (stripes.contains("flowChannel") && !channels.isEmpty()) out.add(stripe("flowChannel", channels));
        FlowServer.send(ex, 200, Json.write(out));
        return true;
    }

    private static Map<String, Object> stripe(String type, List<Object> contents) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("name", type);
        s.put("stripeType", type);
        s.put("hasNextPage", false);
        s.put("contents", contents);
        return s;
    }

    /** A catalogue item as the search gives it. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> content(Map<String, Object> item, boolean channel) {
        Map<String, Object> c = new LinkedHashMap<>();
        String id = String.valueOf(item.get("contentId"));
        boolean series = !String.valueOf(item.getOrDefault("seriesId", "")).isEmpty();
        c.put("contentId", channel ? "CH:" + id : id);
        c.put("contentType", channel ? "CHANNEL" : "VOD");
        c.put("category", channel ? "CHANNEL" : series ? "SERIES" : "MOVIE");
        c.put("title", Map.of("default", item.get("title")));
        c.put("uri", item.get("uri"));
        c.put("description", item.getOrDefault("description", ""));
        Object genre = item.get("genre");
        c.put("genres", genre == null ? List.of() : List.of(genre));
        if (item.get("runtime") != null) c.put("runtime", item.get("runtime"));
        Object year = item.get("releasedYear");
        if (year != null) c.put("releasedYear", FlowServer.parseInt(String.valueOf(year), 0));
        Map<String, Object> level = (Map<String, Object>) item.getOrDefault("parentalLevel", Map.of());
        Map<String, Object> parental = new LinkedHashMap<>();
        parental.put("rating", level.getOrDefault("rating", ""));
        parental.put("ratingId", level.getOrDefault("ratingId", 0));
        c.put("parentalLevel", parental);
        List<Object> images = new ArrayList<>();
        Map<String, Object> imgs = (Map<String, Object>) item.getOrDefault("images", Map.of());
        for (Object o : (List<Object>) imgs.getOrDefault("image", List.of())) {
            Map<String, Object> stored = (Map<String, Object>) o;
            String orientation = String.valueOf(stored.get("orientation"));
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("imageUrl", "" + stored.get("URLprefix") + stored.get("url") + stored.get("URLsuffix"));
            image.put("format", stored.get("format"));
            image.put("ratio", orientation.equals("Portrait") ? "0.6667" : orientation.equals("Landscape") ? "1.7778" : "1");
            images.add(image);
        }
        c.put("images", images);
        return c;
    }

    /** Lower case, without accents, so "montana" finds "Montaña". */
    private static String plain(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }
}
