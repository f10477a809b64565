// Stand-in for the current program's (app) page back ends that its M10 SDK config names: the page
// cache (edge-cache: a page and its stripes, the navigation panel), the stripe extensions (sylar),
// the injector and the content lists of the stripes' data sources (config-ui), over pages.json
// (navigation panel, pages with their slots, stripe attributes, injected stripes) and
// catalogue.json (the catalogue items, each with the lists it belongs to). Only a signed-in
// session is answered.
package stubs.flowserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PagesHandler {
    static final String PAGE = "/edge-cache/v1/page";
    static final String NAV_PANEL = "/edge-cache/v1/navPanel";
    static final String STRIPE_EXTENSIONS = "/sylar/v1/stripeExtensions";
    static final String INJECTED = "/injector/v1/injected";
    static final String CONTENTS = "/config-ui/v1/contents";

    private final FlowServer server;

    PagesHandler(FlowServer server) {
        this.server = server;
    }

    /** Answers the request when it is one of these operations; false otherwise. */
    boolean handle(HttpExchange ex, String path, String method) throws IOException {
        if (!method.equals("GET")) return false;
        switch (path) {
            case PAGE: case NAV_PANEL: case STRIPE_EXTENSIONS: case INJECTED: case CONTENTS: break;
            default: return false;
        }
        if (server.accountOf(ex) == null) {
            FlowServer.send(ex, 401, FlowServer.error(401, "SESSION_EXPIRED"));
            return true;
        }
        Map<String, String> q = FlowServer.query(ex);
        Map<String, Object> pages = Json.parseObject(server.data("pages.json"));
        switch (path) {
            case PAGE: page(ex, pages, q.get("id")); break;
            case NAV_PANEL: FlowServer.send(ex, 200, Json.write(pages.get("navPanel"))); break;
            case STRIPE_EXTENSIONS: {
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("stripesAttributes", pages.get("stripesAttributes"));
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("body", body);
                FlowServer.send(ex, 200, Json.write(out));
                break;
            }
            case INJECTED: FlowServer.send(ex, 200, Json.write(pages.get("injector"))); break;
            default: contents(ex, q);
        }
        return true;
    }

    /** The page of that id with its slots; 404 when there is none. */
    @SuppressWarnings("unchecked")
    private void page(HttpExchange ex, Map<String, Object> pages, String id) throws IOException {
        for (Object o : (List<Object>) pages.get("pages")) {
            Map<String, Object> p = (Map<String, Object>) o;
            if (String.valueOf(p.get("id")).equals(id)) {
                FlowServer.send(ex, 200, Json.write(p));
                return;
            }
        }
        FlowServer.send(ex, 404, FlowServer.error(404, "PAGE_NOT_FOUND"));
    }

    /**
     * The catalogue items of the list that the data source's url names, of the content type when
     * one is asked, page by page (size items a page, page 0 first).
     */
    @SuppressWarnings("unchecked")
    private void contents(HttpExchange ex, Map<String, String> q) throws IOException {
        String list = q.getOrDefault("url", "");
        String type = q.get("contentType");
        int size = Math.max(1, FlowServer.parseInt(q.get("size"), 20));
        int page = Math.max(0, FlowServer.parseInt(q.get("page"), 0));
        List<Object> matching = new ArrayList<>();
        for (Object o : (List<Object>) Json.parseObject(server.data("catalogue.json")).get("items")) {
            Map<String, Object> item = (Map<String, Object>) o;
            List<Object> lists = (List<Object>) item.getOrDefault("lists", List.of());
            if (!lists.contains(list)) continue;
            if (type != null && !type.isEmpty() && !type.equalsIgnoreCase(String.valueOf(item.get("contentType")))) continue;
            Map<String, Object> copy = new LinkedHashMap<>(item);
            copy.remove("lists");
            matching.add(copy);
        }
        int from = Math.min(page * size, matching.size());
        int to = Math.min(from + size, matching.size());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("content", matching.subList(from, to));
        out.put("hasNextPage", to < matching.size());
        FlowServer.send(ex, 200, Json.write(out));
    }
}
