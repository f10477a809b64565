// Stand-in for the current program's (app) content REST service's filters and stripe listings
// (the grid of posters and its filters screen), over filters.json and catalogue.json:
// POST /api/content/filter?page=&size= takes the chosen filter value ids (a JSON list) and answers
// the catalogue titles that match them (values of one category widen, categories narrow: a genre
// value matches the item's genre, a type value the lists it belongs to), one page of them, with
// each category's values that the matched titles still offer; POST /api/content/filters takes
// sets of ids and answers one such result per set; GET /api/content/stripe?uri= lists the titles of
// a stripe's data source. Only a signed-in account is answered.
package stubs.flowserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FiltersHandler {
    static final String FILTER = "/api/content/filter";
    static final String FILTER_SETS = "/api/content/filters";
    static final String STRIPE = "/api/content/stripe";

    private final FlowServer server;

    FiltersHandler(FlowServer server) {
        this.server = server;
    }

    /** Answers the request when it is one of the filter or stripe operations; false otherwise. */
    @SuppressWarnings("unchecked")
    boolean handle(HttpExchange ex, String path, String method) throws IOException {
        boolean filter = method.equals("POST") && path.equals(FILTER);
        boolean sets = method.equals("POST") && path.equals(FILTER_SETS);
        boolean stripe = method.equals("GET") && path.equals(STRIPE);
        if (!filter && !sets && !stripe) return false;
        if (server.accountOf(ex) == null) {
            FlowServer.send(ex, 401, FlowServer.error(401, "SESSION_EXPIRED"));
            return true;
        }
        Map<String, String> q = FlowServer.query(ex);
        Map<String, Object> data = Json.parseObject(server.data("filters.json"));
        int size = FlowServer.parseInt(q.get("size"), ((Number) data.get("pageSize")).intValue());
        if (stripe) {
            String list = q.getOrDefault("uri", "");
            List<Object> contents = new ArrayList<>();
            for (Map<String, Object> item : items()) {
                if (((List<Object>) item.getOrDefault("lists", List.of())).contains(list)) contents.add(content(item));
            }
            FlowServer.send(ex, 200, Json.write(Map.of("contents", contents)));
            return true;
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (filter) {
            List<Integer> ids = ids((List<Object>) Json.parse(body.isBlank() ? "[]" : body));
            FlowServer.send(ex, 200, Json.write(result(data, ids, FlowServer.parseInt(q.get("page"), 0), size)));
        } else {
            List<Object> out = new ArrayList<>();
            for (Object set : (List<Object>) Json.parse(body)) {
                List<Object> chosen = (List<Object>) ((Map<String, Object>) set).getOrDefault("filters", List.of());
                out.add(result(data, ids(chosen), 0, size));
            }
            FlowServer.send(ex, 200, Json.write(out));
        }
        return true;
    }

    /** The titles matching every category of the chosen values, a page of them, and what's left to choose. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> result(Map<String, Object> data, List<Integer> chosen, int page, int size) throws IOException {
        List<Map<String, Object>> categories = (List<Map<String, Object>>) (List<?>) data.get("filters");
        List<Map<String, Object>> matched = new ArrayList<>();
        for (Map<String, Object> item : items()) {
            if ("TV_CHANNEL".equals(item.get("contentType"))) continue;
            boolean all = true;
            for (Map<String, Object> category : categories) {
                boolean asked = false, any = false;
                for (Object v : (List<Object>) category.get("values")) {
                    Map<String, Object> value = (Map<String, Object>) v;
                    if (!chosen.contains(((Number) value.get("id")).intValue())) continue;
                    asked = true;
                    if (matches(item, value)) any = true;
                }
                if (asked && !any) all = false;
            }
            if (all) matched.add(item);
        }
        List<Object> filters = new ArrayList<>();
        for (Map<String, Object> category : categories) {
            List<Object> values = new ArrayList<>();
            for (Object v : (List<Object>) category.get("values")) {
                Map<String, Object> value = (Map<String, Object>) v;
                boolean offered = false;
                for (Map<String, Object> item : matched) if (matches(item, value)) offered = true;
                if (!offered) continue;
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("id", value.get("id"));
                out.put("name", value.get("name"));
                out.put("show", true);
                values.add(out);
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", category.get("id"));
            c.put("name", category.get("name"));
            c.put("values", values);
            filters.add(c);
        }
        List<Object> contents = new ArrayList<>();
        for (int i = page * size; i < Math.min(matched.size(), (page + 1) * size); i++) contents.add(content(matched.get(i)));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("matching", matched.size());
        r.put("active", chosen);
        r.put("filters", filters);
        r.put("contents", contents);
        return r;
    }

    @SuppressWarnings("unchecked")
    private static boolean matches(Map<String, Object> item, Map<String, Object> value) {
        if (value.containsKey("genre")) return value.get("genre").equals(item.get("genre"));
        return ((List<Object>) item.getOrDefault("lists", List.of())).contains(value.get("list"));
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> items() throws IOException {
        return (List<Map<String, Object>>) (List<?>) Json.parseObject(server.data("catalogue.json")).get("items");
    }

    /** A catalogue title as the content service gives it. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> content(Map<String, Object> item) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", item.get("contentId"));
        c.put("title", item.get("title"));
        c.put("contentType", item.get("contentType"));
        c.put("type", "TV_CHANNEL".equals(item.get("contentType")) ? "channel" : "VOD_SERIES".equals(item.get("contentType")) ? "vod_series" : "vod");
        c.put("genre", item.getOrDefault("genre", ""));
        c.put("description", item.getOrDefault("description", ""));
        c.put("uri", item.getOrDefault("uri", ""));
        List<Object> images = new ArrayList<>();
        Map<String, Object> imgs = (Map<String, Object>) item.getOrDefault("images", Map.of());
        for (Object o : (List<Object>) imgs.getOrDefault("image", List.of())) {
            Map<String, Object> stored = (Map<String, Object>) o;
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("prefix", "" + stored.get("URLprefix") + stored.get("url"));
            image.put("suffix", String.valueOf(stored.get("URLsuffix")));
            image.put("orientation", String.valueOf(stored.get("orientation")).toLowerCase());
            image.put("usage", String.valueOf(stored.get("usage")));
            images.add(image);
        }
        c.put("images", images);
        return c;
    }

    private static List<Integer> ids(List<Object> raw) {
        List<Integer> ids = new ArrayList<>();
        for (Object o : raw) ids.add(((Number) o).intValue());
        return ids;
    }
}
