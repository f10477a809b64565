// Stand-in for the current program's (app) list and continue-watching back ends under /api/: the
// profile's list ("favorites": its channels and its movies and series, with adding and removing)
// and the contents it left part-way with their positions ("contentWatching", with removing), over
// mylist.json (each account's starting list and bookmarks) and catalogue.json (the items). State
// is kept in memory per account (its profile) while the server runs; newest first.
package stubs.flowserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MyListHandler {
    static final String FAVORITES = "/api/favorites";
    static final String WATCHING = "/api/contentWatching";

    private final FlowServer server;
    /** account -> content ids in its list, newest first. */
    private final Map<String, List<String>> favorites = new LinkedHashMap<>();
    /** account -> content id -> position in seconds, newest first. */
    private final Map<String, LinkedHashMap<String, Integer>> bookmarks = new LinkedHashMap<>();

    MyListHandler(FlowServer server) {
        this.server = server;
    }

    /** Answers the request when it is one of these operations; false otherwise. */
    boolean handle(HttpExchange ex, String path, String method) throws IOException {
        if (!path.equals(FAVORITES) && !path.equals(WATCHING)) return false;
        String account = server.accountOf(ex);
        if (account == null) {
            FlowServer.send(ex, 401, FlowServer.error(401, "SESSION_EXPIRED"));
            return true;
        }
        Map<String, Object> catalogue = catalogue();
        String id = query(ex).get("id");
        synchronized (this) {
            if (path.equals(FAVORITES)) favorites(ex, method, favorites(account), catalogue, id);
            else watching(ex, method, bookmarks(account), catalogue, id);
        }
        return true;
    }

    private void favorites(HttpExchange ex, String method, List<String> list, Map<String, Object> catalogue, String id)
            throws IOException {
        switch (method) {
            case "GET": {
                List<Object> channels = new ArrayList<>();
                List<Object> vods = new ArrayList<>();
                for (String c : list) {
                    Map<String, Object> item = item(catalogue, c, 0);
                    if (item != null) ("TV_CHANNEL".equals(item.get("contentType")) ? channels : vods).add(item);
                }
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("CHANNEL", contents(channels));
                out.put("VOD", contents(vods));
                FlowServer.send(ex, 200, Json.write(out));
                return;
            }
            case "POST":
                if (id == null || !catalogue.containsKey(id)) {
                    FlowServer.send(ex, 404, FlowServer.error(404, "CONTENT_NOT_FOUND"));
                    return;
                }
                list.remove(id);
                list.add(0, id);
                FlowServer.send(ex, 200, "\"OK\"");
                return;
            case "DELETE":
                if (list.remove(id)) FlowServer.send(ex, 200, "\"OK\"");
                else FlowServer.send(ex, 404, FlowServer.error(404, "CONTENT_NOT_FOUND"));
                return;
            default:
                FlowServer.send(ex, 405, FlowServer.error(405, "METHOD_NOT_ALLOWED"));
        }
    }

    private void watching(HttpExchange ex, String method, LinkedHashMap<String, Integer> marks,
            Map<String, Object> catalogue, String id) throws IOException {
        switch (method) {
            case "GET": {
                List<Object> out = new ArrayList<>();
                for (Map.Entry<String, Integer> m : marks.entrySet()) {
                    Map<String, Object> item = item(catalogue, m.getKey(), m.getValue());
                    if (item != null) out.add(item);
                }
                FlowServer.send(ex, 200, Json.write(out));
                return;
            }
            case "DELETE":
                if (id == null || marks.remove(id) == null) {
                    FlowServer.send(ex, 404, FlowServer.error(404, "BOOKMARK_NOT_FOUND"));
                } else {
                    FlowServer.send(ex, 200, "\"OK\"");
                }
                return;
            default:
                FlowServer.send(ex, 405, FlowServer.error(405, "METHOD_NOT_ALLOWED"));
        }
    }

    private static Map<String, Object> contents(List<Object> items) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("contents", items);
        return m;
    }

    /** A catalogue item in the app's content form, with the profile's position in it. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> item(Map<String, Object> catalogue, String id, int position) {
        Map<String, Object> c = (Map<String, Object>) catalogue.get(id);
        if (c == null) return null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("uri", c.get("uri"));
        m.put("title", c.get("title"));
        String contentType = String.valueOf(c.get("contentType"));
        String seriesId = String.valueOf(c.getOrDefault("seriesId", ""));
        m.put("contentType", contentType);
        m.put("type", "TV_CHANNEL".equals(contentType) ? "channel" : seriesId.isEmpty() ? "vod" : "vod_series");
        m.put("seriesId", seriesId);
        m.put("description", c.get("description"));
        m.put("resourceId", c.get("resourceId"));
        m.put("duration", c.get("duration"));
        m.put("parentalLevel", c.get("parentalLevel"));
        m.put("bookmarkPosition", position);
        m.put("isFavorite", true);
        return m;
    }

    // ---- data

    @SuppressWarnings("unchecked")
    private Map<String, Object> catalogue() throws IOException {
        Map<String, Object> byId = new LinkedHashMap<>();
        for (Object o : (List<Object>) Json.parseObject(server.data("catalogue.json")).get("items")) {
            Map<String, Object> item = (Map<String, Object>) o;
            byId.put(String.valueOf(item.get("contentId")), item);
        }
        return byId;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> accountData(String account) throws IOException {
        String text = server.data("mylist.json");
        Object accounts = text == null ? null : Json.parseObject(text).get("accounts");
        Object a = accounts instanceof Map ? ((Map<String, Object>) accounts).get(account) : null;
        return a instanceof Map ? (Map<String, Object>) a : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    private List<String> favorites(String account) throws IOException {
        List<String> list = favorites.get(account);
        if (list == null) {
            list = new ArrayList<>();
            Object initial = accountData(account).get("favorites");
            if (initial instanceof List) for (Object o : (List<Object>) initial) list.add(String.valueOf(o));
            favorites.put(account, list);
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private LinkedHashMap<String, Integer> bookmarks(String account) throws IOException {
        LinkedHashMap<String, Integer> marks = bookmarks.get(account);
        if (marks == null) {
            marks = new LinkedHashMap<>();
            Object initial = accountData(account).get("bookmarks");
            if (initial instanceof List) {
                for (Object o : (List<Object>) initial) {
                    Map<String, Object> b = (Map<String, Object>) o;
                    marks.put(String.valueOf(b.get("contentId")), ((Number) b.get("position")).intValue());
                }
            }
            bookmarks.put(account, marks);
        }
        return marks;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            q.put(k, v);
        }
        return q;
    }
}
