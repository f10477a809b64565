// Stand-in for the OTT packs service of the current program's back end (/ott/v3/...): the partner
// packs an account holds or may subscribe to (its OTT services), the partner offer, the partner
// credentials token and the cart product that links a bought pack. Answers come from ottpacks.json,
// per account e-mail. It sells nothing: a cart product is answered only for a product the data
// already holds as bought; any other is refused with the service's "no offer" error (460). An
// account the data marks suspended (in arrears) is refused with 461 ERROR_CUENTA_SUSPENDIDA.
package stubs.flowserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class OttPacksHandler {
    static final String PREFIX = "/ott/v3/";

    static final String PURCHASE = "/api/purchasePack";
    static final String CANCELLATION = "/api/cancellation";
    private static final String PENDING = "PENDIENTE DE DESACTIVACION";

    private final FlowServer server;
    /** The packages whose cancellation was asked in this run, as "e-mail|package". */
    private final Set<String> cancelled = new HashSet<>();

    OttPacksHandler(FlowServer server) {
        this.server = server;
    }

    /** The purchase service's pack operations; false for any other path. */
    @SuppressWarnings("unchecked")
    boolean handlePurchase(HttpExchange ex, String path, String method) throws IOException {
        if (!method.equals("POST") || !(path.equals(PURCHASE) || path.equals(CANCELLATION))) return false;
        if (server.accountOf(ex) == null) {
            FlowServer.send(ex, 401, FlowServer.error(401, "SESSION_EXPIRED"));
            return true;
        }
        Map<String, Object> body = FlowServer.parseBody(ex);
        if (path.equals(PURCHASE)) {
            FlowServer.send(ex, 402, FlowServer.error(402, "PAYMENT_REQUIRED"));
            return true;
        }
        Map<String, Object> account = account((String) body.get("email"));
        Map<String, Object> services = account == null ? null : (Map<String, Object>) account.get("services");
        String key = body.get("email") + "|" + body.get("packName");
        synchronized (cancelled) {
            if (services == null || !activePackage(services, String.valueOf(body.get("packName")))) {
                FlowServer.send(ex, 409, FlowServer.error(409, "PACK_NOT_ACTIVE"));
            } else if (!cancelled.add(key)) {
                FlowServer.send(ex, 409, FlowServer.error(409, "CANCELLATION_PENDING"));
            } else {
                FlowServer.send(ex, 200, "{}");
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static boolean activePackage(Map<String, Object> services, String name) {
        for (Object o : (List<Object>) services.get("packages")) {
            Map<String, Object> p = (Map<String, Object>) o;
            if (name.equalsIgnoreCase(String.valueOf(p.get("package")))) return "ACTIVO".equals(p.get("status"));
        }
        return false;
    }

    void handle(HttpExchange ex, String path, String method) throws IOException {
        switch (method + " " + path.substring(PREFIX.length())) {
            case "GET services": services(ex); break;
            case "GET offer": offer(ex); break;
            case "POST token": token(ex); break;
            case "POST cartProduct": cartProduct(ex); break;
            default: FlowServer.send(ex, 404, FlowServer.error(404, "NOT_FOUND"));
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> account(String email) throws IOException {
        Map<String, Object> accounts = (Map<String, Object>) Json.parseObject(server.data("ottpacks.json")).get("accounts");
        return email == null ? null : (Map<String, Object>) accounts.get(email);
    }

    private static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return null;
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0 && pair.substring(0, i).equals(name)) {
                return URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** An account the service does not know has no OTT offer (460, as the service answers). */
    private static void noOffer(HttpExchange ex) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("statusCode", 460);
        body.put("statusMessage", "NO FLOW OFFER");
        body.put("message", "No offer for this account");
        FlowServer.send(ex, 460, Json.write(body));
    }

    /** A suspended account is refused every OTT operation (461, as the service answers). */
    private static boolean suspended(HttpExchange ex, Map<String, Object> account) throws IOException {
        if (account == null || !Boolean.TRUE.equals(account.get("suspended"))) return false;
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("statusCode", 461);
        body.put("statusMessage", "ERROR_CUENTA_SUSPENDIDA");
        body.put("message", "The account is suspended");
        FlowServer.send(ex, 461, Json.write(body));
        return true;
    }

    @SuppressWarnings("unchecked")
    private void services(HttpExchange ex) throws IOException {
        String email = query(ex, "email");
        Map<String, Object> account = account(email);
        if (suspended(ex, account)) return;
        if (account == null) {
            noOffer(ex);
            return;
        }
        Map<String, Object> services = (Map<String, Object>) account.get("services");
        synchronized (cancelled) {
            for (Object o : (List<Object>) services.get("packages")) {
                Map<String, Object> p = (Map<String, Object>) o;
                if (cancelled.contains(email + "|" + p.get("package"))) p.put("status", PENDING);
            }
        }
        FlowServer.send(ex, 200, Json.write(services));
    }

    private void offer(HttpExchange ex) throws IOException {
        Map<String, Object> account = account(query(ex, "email"));
        if (suspended(ex, account)) return;
        if (account == null || account.get("offer") == null) {
            noOffer(ex);
            return;
        }
        FlowServer.send(ex, 200, Json.write(account.get("offer")));
    }

    /** The partner token's state: LINKED for the tokens the data links, otherwise UNLINKED with the linking address. */
    @SuppressWarnings("unchecked")
    private void token(HttpExchange ex) throws IOException {
        Object token = FlowServer.parseBody(ex).get("credentialsToken");
        Map<String, Object> tokens = (Map<String, Object>) Json.parseObject(server.data("ottpacks.json")).get("tokens");
        Map<String, Object> known = token == null ? null : (Map<String, Object>) tokens.get(token.toString());
        if (known == null) {
            FlowServer.send(ex, 461, FlowServer.error(461, "INVALID_TOKEN"));
            return;
        }
        FlowServer.send(ex, 200, Json.write(known));
    }

    /** Links a product the data holds as bought for the token's account; buys nothing. */
    @SuppressWarnings("unchecked")
    private void cartProduct(HttpExchange ex) throws IOException {
        Map<String, Object> body = FlowServer.parseBody(ex);
        Object token = body.get("credentialsToken");
        Object pid = body.get("productPid");
        Map<String, Object> tokens = (Map<String, Object>) Json.parseObject(server.data("ottpacks.json")).get("tokens");
        Map<String, Object> known = token == null ? null : (Map<String, Object>) tokens.get(token.toString());
        List<Object> bought = known == null ? null : (List<Object>) known.get("boughtProducts");
        if (bought == null || pid == null || !bought.contains(pid.toString())) {
            noOffer(ex);
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", pid.toString());
        answer.put("status", known.get("status"));
        answer.put("url", "LINKED".equals(known.get("status")) ? "" : known.get("url"));
        FlowServer.send(ex, 200, Json.write(answer));
    }
}
