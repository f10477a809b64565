// Stand-in for the current program's (app) communication tools service (sandman) as its M10 SDK
// config names it: GET /sandman/v1/interstitials?packsId= answers the interstitials of
// interstitials.json that are meant for the signed-in account: its CRM (clients.crm, or "ALL")
// and, when an interstitial needs a pack (packLogics.packIsNecesary), one of the packs the request
// names (packsId, comma separated) among its packNecesaryList. The app applies the display rules
// (pages, days, hours, periods, "don't show again") itself.
package stubs.flowserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class InterstitialsHandler {
    static final String INTERSTITIALS = "/sandman/v1/interstitials";

    private final FlowServer server;

    InterstitialsHandler(FlowServer server) {
        this.server = server;
    }

    /** Answers the request when it is the interstitials operation; false otherwise. */
    @SuppressWarnings("unchecked")
    boolean handle(HttpExchange ex, String path, String method) throws IOException {
        if (!method.equals("GET") || !path.equals(INTERSTITIALS)) return false;
        String accountId = server.accountOf(ex);
        Map<String, Object> account = accountId == null ? null : account(accountId);
        if (account == null) {
            FlowServer.send(ex, 401, FlowServer.error(401, "SESSION_EXPIRED"));
            return true;
        }
        List<String> packs = packs(ex);
        List<Object> meant = new ArrayList<>();
        Map<String, Object> data = Json.parseObject(server.data("interstitials.json"));
        for (Object o : (List<Object>) data.get("interstitials")) {
            Map<String, Object> interstitial = (Map<String, Object>) o;
            Map<String, Object> clients = (Map<String, Object>) interstitial.get("clients");
            Object crm = clients.get("crm");
            if (!"ALL".equals(crm) && !crm.equals(account.get("crm"))) continue;
            Map<String, Object> packLogics = (Map<String, Object>) interstitial.get("packLogics");
            if (Boolean.TRUE.equals(packLogics.get("packIsNecesary")) && !hasOne(packs, (List<Object>) packLogics.get("packNecesaryList"))) continue;
            meant.add(interstitial);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("interstitialLogicModel", meant);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("body", body);
        FlowServer.send(ex, 200, Json.write(out));
        return true;
    }

    private static boolean hasOne(List<String> packs, List<Object> needed) {
        for (Object pack : needed) {
            if (packs.contains(String.valueOf(pack instanceof Number ? ((Number) pack).longValue() : pack))) return true;
        }
        return false;
    }

    /** The account of that id in accounts.json; null when there is none. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> account(String id) throws IOException {
        for (Object o : (List<Object>) Json.parseObject(server.data("accounts.json")).get("accounts")) {
            Map<String, Object> a = (Map<String, Object>) o;
            if (id.equals(String.valueOf(a.get("id")))) return a;
        }
        return null;
    }

    /** The pack ids the request names (packsId, comma separated). */
    private static List<String> packs(HttpExchange ex) {
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return List.of();
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals("packsId")) {
                String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                return value.isBlank() ? List.of() : Arrays.asList(value.split(","));
            }
        }
        return List.of();
    }
}
