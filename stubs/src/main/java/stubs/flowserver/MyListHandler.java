// Stand-in for the current program's (app) list and continue-watching back ends: under /api/ the
// profile's list ("favorites": its channels and its movies and series; "fav/add", "fav/del")
// and the contents it left part-way with their positions ("contentWatching"); the same positions as
// the core reads and sets them through the M11 SDK (config-ui continue_watching, user
// createBookmark: position 0 takes a content off), mapped in the SDK config; over mylist.json (each account's starting list and bookmarks) and catalogue.json (the items). State
// is kept in memory per account (its profile) while the server runs; newest first.
package stubs.flowserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MyListHandler {
    static final String FAVORITES = "/api/favorites";
    /** Adding to and removing from the list, as the detail screen asks: {"label": type, "content": resourceId}. */
    static final String FAV_ADD = "/api/fav/add";
    static final String FAV_DEL = "/api/fav/del";
    static final String WATCHING = "/api/contentWatching";
    /** The same bookmarks as the core reads and writes them through the M11 SDK. */
    static final String SDK_WATCHING = "/config-ui/v1/continueWatching";
    static final String SDK_BOOKMARK = "/user/v1/bookmark";

    private final FlowServer server;
    /** profile (or account) -> content ids in its list, newest first. */
    private final Map<String, List<String>> favorites = new LinkedHashMap<>();
    /** profile (or account) -> content id -> position in seconds, newest first. */
    private final Map<String, LinkedHashMap<String, Integer>> bookmarks = new LinkedHashMap<>();

    MyListHandler(FlowServer server) {
        this.server = server;
    }

    /** Answers the request when it is one of these operations; false otherwise. */
    boolean handle(HttpExchange ex, String path, String method) throws IOException {
        if (!path.equals(FAVORITES) && !path.equals(FAV_ADD) && !path.equals(FAV_DEL) && !path.equals(WATCHING)
                && !path.equals(SDK_WATCHING) && !path.equals(SDK_BOOKMARK)) {
            return false;
        }
        String account = server.accountOf(ex);
        if (account == null) {
            FlowServer.send(ex, 401, FlowServer.error(401, "SESSION_EXPIRED"));
            return true;
        }
        // each profile keeps its own list and positions (a profile with none in the data starts with the account's)
        String profile = server.profileOf(ex);
        String owner = profile != null ? profile : account;
        Map<String, Object> catalogue = catalogue();
        Map<String, String> q = FlowServer.query(ex);
        synchronized (this) {
            if (path.equals(FAVORITES) && method.equals("GET")) favorites(ex, favorites(owner, account), catalogue);
            else if ((path.equals(FAV_ADD) || path.equals(FAV_DEL)) && method.equals("POST")) {
                changeFavorite(ex, favorites(owner, account), catalogue, path.equals(FAV_ADD));
            }
            else if (path.equals(WATCHING) && method.equals("GET")) watching(ex, bookmarks(owner, account), catalogue);
            else if (path.equals(SDK_WATCHING) && method.equals("GET")) sdkWatching(ex, bookmarks(owner, account), catalogue, q);
            else if (path.equals(WATCHING) && method.equals("POST")) bookmark(ex, bookmarks(owner, account), catalogue, "mark");
            else if (path.equals(SDK_BOOKMARK) && method.equals("POST")) bookmark(ex, bookmarks(owner, account), catalogue, "position");
            else FlowServer.send(ex, 405, FlowServer.error(405, "METHOD_NOT_ALLOWED"));
        }
        return true;
    }

    private void favorites(HttpExchange ex, List<String> list, Map<String, Object> catalogue) throws IOException {
        List<Object> channels = new ArrayList<>();
        List<Object> vods = new ArrayList<>();
        for (String id : list) {
            Map<String, Object> item = item(catalogue, id, 0);
            if (item == null) continue;
            item.put("isFavorite", true);
            ("TV_CHANNEL".equals(item.get("contentType")) ? channels : vods).add(item);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("CHANNEL", contents(channels));
        out.put("VOD", contents(vods));
        FlowServer.send(ex, 200, Json.write(out));
    }

    /** The content is named by its resource id (a channel also by its id); the answer is "OK". */
    @SuppressWarnings("unchecked")
    private void changeFavorite(HttpExchange ex, List<String> list, Map<String, Object> catalogue, boolean add)
            throws IOException {
        Object wanted = Json.parseObject(FlowServer.read(ex)).get("content");
        String id = null;
        for (Map.Entry<String, Object> e : catalogue.entrySet()) {
            Map<String, Object> stored = (Map<String, Object>) e.getValue();
            if (e.getKey().equals(wanted) || String.valueOf(stored.get("resourceId")).equals(wanted)) id = e.getKey();
        }
        if (id == null || (!add && !list.contains(id))) {
            FlowServer.send(ex, 404, FlowServer.error(404, "CONTENT_NOT_FOUND"));
            return;
        }
        list.remove(id);
        if (add) list.add(0, id);
        FlowServer.send(ex, 200, "\"OK\"");
    }

    private void watching(HttpExchange ex, LinkedHashMap<String, Integer> marks, Map<String, Object> catalogue)
            throws IOException {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Integer> mark : marks.entrySet()) {
            Map<String, Object> item = item(catalogue, mark.getKey(), mark.getValue());
            if (item != null) out.add(item);
        }
        FlowServer.send(ex, 200, Json.write(out));
    }

    /** A page of the bookmarked catalogue items, newest first; grouped by series, one episode a series. */
    @SuppressWarnings("unchecked")
    private void sdkWatching(HttpExchange ex, LinkedHashMap<String, Integer> marks, Map<String, Object> catalogue,
            Map<String, String> q) throws IOException {
        int page = FlowServer.parseInt(q.get("page"), 0);
        int size = FlowServer.parseInt(q.get("size"), 20);
        boolean bySeries = "series".equals(q.get("groupBy"));
        List<Object> all = new ArrayList<>();
        List<Object> seriesSeen = new ArrayList<>();
        for (Map.Entry<String, Integer> mark : marks.entrySet()) {
            Map<String, Object> stored = (Map<String, Object>) catalogue.get(mark.getKey());
            if (stored == null) continue;
            Object series = stored.get("seriesId");
            if (bySeries && series != null && !"".equals(series)) {
                if (seriesSeen.contains(series)) continue;
                seriesSeen.add(series);
            }
            Map<String, Object> item = new LinkedHashMap<>(stored);
            item.put("bookmark", mark.getValue());
            all.add(item);
        }
        int from = Math.min(page * size, all.size());
        int to = Math.min(from + size, all.size());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("content", new ArrayList<>(all.subList(from, to)));
        out.put("hasNextPage", to < all.size());
        FlowServer.send(ex, 200, Json.write(out));
    }

    /**
     * Sets the position in a content (the body's field named by key: "position" for the SDK's
     * operation, "mark" for the app's REST call, which is answered true); 0 takes it off continue
     * watching.
     */
    private void bookmark(HttpExchange ex, LinkedHashMap<String, Integer> marks, Map<String, Object> catalogue,
            String key) throws IOException {
        Map<String, Object> body = FlowServer.parseBody(ex);
        String id = String.valueOf(body.get("contentId"));
        Object position = body.get(key);
        if (!catalogue.containsKey(id) || !(position instanceof Number)) {
            FlowServer.send(ex, 400, FlowServer.error(400, "INVALID_BOOKMARK"));
            return;
        }
        marks.remove(id);
        int seconds = ((Number) position).intValue();
        if (seconds > 0) {
            LinkedHashMap<String, Integer> rest = new LinkedHashMap<>(marks);
            marks.clear();
            marks.put(id, seconds);
            marks.putAll(rest);
        }
        if (key.equals("mark")) {
            FlowServer.send(ex, 200, "true");
            return;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("contentId", id);
        out.put("position", seconds);
        FlowServer.send(ex, 200, Json.write(out));
    }

    private static Map<String, Object> contents(List<Object> items) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("contents", items);
        return out;
    }

    /** A catalogue item in the app's content form, with the profile's position in it. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> item(Map<String, Object> catalogue, String id, int position) {
        Map<String, Object> stored = (Map<String, Object>) catalogue.get(id);
        if (stored == null) return null;
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("id", id);
        content.put("uri", stored.get("uri"));
        content.put("title", stored.get("title"));
        String contentType = String.valueOf(stored.get("contentType"));
        String seriesId = String.valueOf(stored.getOrDefault("seriesId", ""));
        content.put("contentType", contentType);
        content.put("type", "TV_CHANNEL".equals(contentType) ? "channel" : seriesId.isEmpty() ? "vod" : "vod_series");
        content.put("seriesId", seriesId);
        content.put("description", stored.get("description"));
        content.put("resourceId", stored.get("resourceId"));
        content.put("duration", stored.get("duration"));
        content.put("parentalLevel", stored.get("parentalLevel"));
        content.put("bookmarkPosition", position);
        return content;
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
    private Map<String, Object> accountData(String owner, String account) throws IOException {
        String text = server.data("mylist.json");
        Object accounts = text == null ? null : Json.parseObject(text).get("accounts");
        Object data = accounts instanceof Map ? ((Map<String, Object>) accounts).get(owner) : null;
        if (data == null && accounts instanceof Map) data = ((Map<String, Object>) accounts).get(account);
        return data instanceof Map ? (Map<String, Object>) data : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    private List<String> favorites(String owner, String account) throws IOException {
        List<String> list = favorites.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            Object initial = accountData(owner, account).get("favorites");
            if (initial instanceof List) for (Object o : (List<Object>) initial) list.add(String.valueOf(o));
            favorites.put(owner, list);
        }
        return list;
    }

    /** The position the caller's profile (or account) left the content at, in seconds (0 when none). */
    synchronized int position(HttpExchange ex, String contentId) throws IOException {
        String account = server.accountOf(ex);
        if (account == null) return 0;
        String profile = server.profileOf(ex);
        return bookmarks(profile != null ? profile : account, account).getOrDefault(contentId, 0);
    }

    @SuppressWarnings("unchecked")
    private LinkedHashMap<String, Integer> bookmarks(String owner, String account) throws IOException {
        LinkedHashMap<String, Integer> marks = bookmarks.get(owner);
        if (marks == null) {
            marks = new LinkedHashMap<>();
            Object initial = accountData(owner, account).get("bookmarks");
            if (initial instanceof List) {
                for (Object o : (List<Object>) initial) {
                    Map<String, Object> bookmark = (Map<String, Object>) o;
                    marks.put(String.valueOf(bookmark.get("contentId")), ((Number) bookmark.get("position")).intValue());
                }
            }
            bookmarks.put(owner, marks);
        }
        return marks;
    }
}
