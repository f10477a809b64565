// Stand-in for the current program's (app) content detail back ends: the content catalogue's
// identifiers (cnc: a content's address by its id; a content's provider, stitchesContent), the edge's item (one content by its address,
// with what the caller's account bought of it and the position its profile left it at), its similars (contents of the same genre, then of
// the same lists), the post-play similars, the server's clock and the purchase of a content (REST, and
// the SDK's content.purchase),
// over catalogue.json and detail.json (each content's rent offer; each account's rentals with their
// due dates). A rental past its due date is no longer bought; a purchase is answered as the data
// says: this stand-in bills nothing, so a content not already bought is refused as unpaid (402), but for
// a title of the account's plan (no rent offer, asked at price 0 by an account that holds a pack in
// accounts.json), which comes with the pack and is granted.
// Only a signed-in session is answered.
package stubs.flowserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DetailHandler {
    static final String IDENTIFIERS = "/cnc/v1/identifiers";
    static final String STITCHES = "/cnc/v1/stitchesContent";
    static final String ITEM = "/edge/v1/item";
    static final String SIMILARS = "/edge/v1/similars";
    static final String POSTPLAY = "/postplay/v1/similars";
    static final String NOW = "/api/hello/now";
    static final String PURCHASE = "/api/content/purchase";
    static final String SDK_PURCHASE = "/content/v1/purchase";

    private final FlowServer server;

    DetailHandler(FlowServer server) {
        this.server = server;
    }

    /** Answers the request when it is one of these operations; false otherwise. */
    boolean handle(HttpExchange ex, String path, String method) throws IOException {
        boolean get = method.equals("GET");
        if (!(get && (path.equals(IDENTIFIERS) || path.equals(STITCHES) || path.equals(ITEM) || path.equals(SIMILARS)
                || path.equals(POSTPLAY) || path.equals(NOW)))
                && !(method.equals("POST") && (path.equals(PURCHASE) || path.equals(SDK_PURCHASE)))) return false;
        String account = server.accountOf(ex);
        if (account == null) {
            FlowServer.send(ex, 401, FlowServer.error(401, "SESSION_EXPIRED"));
            return true;
        }
        Map<String, String> q = FlowServer.query(ex);
        switch (path) {
            case NOW: FlowServer.send(ex, 200, String.valueOf(System.currentTimeMillis())); break;
            case IDENTIFIERS: identifiers(ex, q.get("contentId")); break;
            case STITCHES: stitches(ex, q.get("url")); break;
            case ITEM: item(ex, account, q.get("url")); break;
            case PURCHASE: purchase(ex, account, FlowServer.parseBody(ex)); break;
            case SDK_PURCHASE: sdkPurchase(ex, account, FlowServer.parseBody(ex)); break;
            case SIMILARS: similars(ex, account, q.get("contentID"), q.get("size")); break;
            default: similars(ex, account, byResource(q.get("resourceId")), q.get("size"));
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> catalogue() throws IOException {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Object o : (List<Object>) Json.parseObject(server.data("catalogue.json")).get("items")) {
            items.add((Map<String, Object>) o);
        }
        return items;
    }

    private Map<String, Object> byId(String id) throws IOException {
        for (Map<String, Object> item : catalogue()) {
            if (String.valueOf(item.get("contentId")).equals(id)) return item;
        }
        return null;
    }

    private String byResource(String resourceId) throws IOException {
        for (Map<String, Object> item : catalogue()) {
            if (String.valueOf(item.get("resourceId")).equals(resourceId)) return String.valueOf(item.get("contentId"));
        }
        return null;
    }

    /** The content's address (the same on both platforms), 404 for an unknown id. */
    private void identifiers(HttpExchange ex, String id) throws IOException {
        Map<String, Object> item = byId(id);
        if (item == null) {
            FlowServer.send(ex, 404, FlowServer.error(404, "CONTENT_NOT_FOUND"));
            return;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("idM11", id);
        out.put("uriM10", item.get("uri"));
        out.put("uriM11", item.get("uri"));
        FlowServer.send(ex, 200, Json.write(out));
    }

    /**
     * The provider of the content at the address (given without its leading slash): its
     * distributor and provider as the catalogue names them (none for the operator's own), entitled.
     */
    private void stitches(HttpExchange ex, String url) throws IOException {
        for (Map<String, Object> item : catalogue()) {
            if (String.valueOf(item.get("uri")).equals("/" + url)) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("distributor", item.getOrDefault("distributor", ""));
                out.put("entitlementStatus", "ENTITLED");
                out.put("pack", item.getOrDefault("pack", ""));
                out.put("tvnProvider", item.getOrDefault("tvnProvider", ""));
                out.put("userExplRating", "");
                FlowServer.send(ex, 200, Json.write(out));
                return;
            }
        }
        FlowServer.send(ex, 404, FlowServer.error(404, "CONTENT_NOT_FOUND"));
    }

    /** The content at the address, with its offer and whether the account holds it bought. */
    private void item(HttpExchange ex, String account, String url) throws IOException {
        for (Map<String, Object> item : catalogue()) {
            if (String.valueOf(item.get("uri")).equals(url)) {
                Map<String, Object> out = view(item, account);
                out.put("bookmarkPosition", server.bookmarkOf(ex, String.valueOf(item.get("contentId"))));
                FlowServer.send(ex, 200, Json.write(out));
                return;
            }
        }
        FlowServer.send(ex, 404, FlowServer.error(404, "CONTENT_NOT_FOUND"));
    }

    /** A catalogue item as the account sees it: its rent offer, bought while a rental is in force. */
    @SuppressWarnings("unchecked")
    Map<String, Object> view(Map<String, Object> item, String account) throws IOException {
        Map<String, Object> detail = Json.parseObject(server.data("detail.json"));
        Map<String, Object> out = new LinkedHashMap<>(item);
        out.remove("lists");
        String id = String.valueOf(item.get("contentId"));
        Map<String, Object> offer = (Map<String, Object>) ((Map<String, Object>) detail.get("offers")).get(id);
        if (offer == null) return out;
        out.put("price", offer.get("price"));
        out.put("rentTime", offer.get("rentTime"));
        out.put("free", false);
        long dueDate = 0;
        List<Object> rentals = (List<Object>) ((Map<String, Object>) detail.get("purchases")).getOrDefault(account, List.of());
        for (Object o : rentals) {
            Map<String, Object> rental = (Map<String, Object>) o;
            if (id.equals(rental.get("contentId"))) dueDate = ((Number) rental.get("dueDate")).longValue();
        }
        boolean bought = dueDate > System.currentTimeMillis();
        out.put("purchased", bought);
        out.put("dueDate", dueDate);
        return out;
    }

    /**
     * The contents like the given one: those of its genre first, then those sharing a list with it,
     * never itself nor a channel, at most size of them.
     */
    @SuppressWarnings("unchecked")
    private void similars(HttpExchange ex, String account, String id, String size) throws IOException {
        Map<String, Object> content = id == null ? null : byId(id);
        if (content == null) {
            FlowServer.send(ex, 404, FlowServer.error(404, "CONTENT_NOT_FOUND"));
            return;
        }
        int max = FlowServer.parseInt(size, 18);
        List<Object> lists = (List<Object>) content.getOrDefault("lists", List.of());
        List<Object> sameGenre = new ArrayList<>();
        List<Object> sameList = new ArrayList<>();
        for (Map<String, Object> item : catalogue()) {
            if (item == content || "TV_CHANNEL".equals(item.get("contentType"))) continue;
            if (String.valueOf(item.get("contentId")).equals(id)) continue;
            if (item.get("genre") != null && item.get("genre").equals(content.get("genre"))) {
                sameGenre.add(view(item, account));
            } else {
                for (Object l : (List<Object>) item.getOrDefault("lists", List.of())) {
                    if (lists.contains(l)) {
                        sameList.add(view(item, account));
                        break;
                    }
                }
            }
        }
        sameGenre.addAll(sameList);
        List<Object> page = sameGenre.subList(0, Math.min(max, sameGenre.size()));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("hasNextPage", sameGenre.size() > page.size());
        out.put("content", page);
        FlowServer.send(ex, 200, Json.write(out));
    }

    /**
     * The purchase (rent) of a content: nothing is billed here, so only a content the account
     * already holds bought is answered (409, as bought before) and a title of its plan is granted
     * (its resources: none, the player asks the PRM for its source); any other is refused as unpaid.
     */
    private void purchase(HttpExchange ex, String account, Map<String, Object> body) throws IOException {
        Map<String, Object> item = byId(String.valueOf(body.get("id")));
        if (item == null) {
            FlowServer.send(ex, 404, FlowServer.error(404, "CONTENT_NOT_FOUND"));
        } else if (Boolean.TRUE.equals(view(item, account).get("purchased"))) {
            FlowServer.send(ex, 409, FlowServer.error(409, "ALREADY_PURCHASED"));
        } else if (ofPlan(item, account, body.get("price"))) {
            FlowServer.send(ex, 200, "[]");
        } else {
            FlowServer.send(ex, 402, FlowServer.error(402, "PAYMENT_REQUIRED"));
        }
    }

    /**
     * A title of the account's plan asked at price 0: a content with no rent offer in detail.json, for
     * an account that holds a pack (accounts.json); it comes with the pack, so nothing is billed.
     */
    @SuppressWarnings("unchecked")
    private boolean ofPlan(Map<String, Object> item, String account, Object price) throws IOException {
        Map<String, Object> offers = (Map<String, Object>) Json.parseObject(server.data("detail.json")).get("offers");
        if (offers.containsKey(String.valueOf(item.get("contentId"))) || Double.parseDouble(String.valueOf(price)) != 0) return false;
        Map<String, Object> a = server.login.accountById(account);
        return a != null && !((List<Object>) a.get("packs")).isEmpty();
    }

    /**
     * The SDK's purchase (content.purchase) of the content at an address: nothing is billed here,
     * so only a content the account already holds bought, or a title of its plan, is answered, with
     * its purchase and a proof of it; any other is refused as unpaid (402).
     */
    private void sdkPurchase(HttpExchange ex, String account, Map<String, Object> body) throws IOException {
        String uri = String.valueOf(body.get("content"));
        Map<String, Object> item = null;
        for (Map<String, Object> candidate : catalogue()) {
            if (String.valueOf(candidate.get("uri")).equals(uri)) item = candidate;
        }
        if (item == null) {
            FlowServer.send(ex, 404, FlowServer.error(404, "CONTENT_NOT_FOUND"));
            return;
        }
        Map<String, Object> bought = view(item, account);
        if (!Boolean.TRUE.equals(bought.get("purchased")) && !ofPlan(item, account, body.get("price"))) {
            FlowServer.send(ex, 402, FlowServer.error(402, "PAYMENT_REQUIRED"));
            return;
        }
        Map<String, Object> items = new LinkedHashMap<>();
        items.put("content", List.of(bought));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("purchaseType", "RENT");
        result.put("items", items);
        result.put("content", uri);
        result.put("price", ((Number) bought.getOrDefault("price", 0)).intValue());
        result.put("purchaseProofToken", "proof-" + account + "-" + item.get("contentId"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("purchaseResult", result);
        out.put("statusCode", 201);
        out.put("statusText", "Created");
        FlowServer.send(ex, 200, Json.write(out));
    }
}
