// Stand-in for the current program's (app) client and user-data back ends that the login reads
// through the M11 SDK (collections client.device, client.customer, client.account, client.session
// and userdata.listAccounts), over accounts.json: each account's device (the session's), its
// customer (external id, packs, country), its profiles (as ProfilesHandler keeps them) and the
// session with the account's JWT.
// Only a signed-in session is answered.
package stubs.flowserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LoginHandler {
    static final String DEVICE = "/client/v1/device";
    static final String CUSTOMER = "/client/v1/customer";
    static final String ACCOUNT = "/client/v1/account";
    static final String SESSION = "/client/v1/session";
    static final String ACCOUNTS = "/userdata/v1/accounts";

    private final FlowServer server;

    LoginHandler(FlowServer server) {
        this.server = server;
    }

    /** The account (customer) with this id in accounts.json; null when there is none. */
    @SuppressWarnings("unchecked")
    Map<String, Object> accountById(String id) throws IOException {
        Map<String, Object> accounts = Json.parseObject(server.data("accounts.json"));
        for (Object o : (List<Object>) accounts.get("accounts")) {
            Map<String, Object> account = (Map<String, Object>) o;
            if (String.valueOf(account.get("id")).equals(id)) return account;
        }
        return null;
    }

    /** Answers the request when it is one of these operations; false otherwise. */
    @SuppressWarnings("unchecked")
    boolean handle(HttpExchange ex, String path, String method) throws IOException {
        if (!method.equals("GET")) return false;
        switch (path) {
            case DEVICE: case CUSTOMER: case ACCOUNT: case SESSION: case ACCOUNTS: break;
            default: return false;
        }
        String accountId = server.accountOf(ex);
        Map<String, Object> account = accountId == null ? null : accountById(accountId);
        if (account == null) {
            FlowServer.send(ex, 401, FlowServer.error(401, "SESSION_EXPIRED"));
            return true;
        }
        List<Object> profiles = server.profiles().of(account);
        switch (path) {
            case DEVICE: FlowServer.send(ex, 200, Json.write(device(ex))); break;
            case CUSTOMER: FlowServer.send(ex, 200, Json.write(customer(account))); break;
            case ACCOUNTS: FlowServer.send(ex, 200, Json.write(profiles)); break;
            case ACCOUNT: {
                String profileId = query(ex).get("accountId");
                for (Object profile : profiles) {
                    if (String.valueOf(((Map<String, Object>) profile).get("accountId")).equals(profileId)) {
                        // the chosen profile: the session's account JWT is issued for it
                        Map<String, Object> session = server.session(ex);
                        if (session != null) session.put("profile", profileId);
                        FlowServer.send(ex, 200, Json.write(profile));
                        return true;
                    }
                }
                FlowServer.send(ex, 404, FlowServer.error(404, "ACCOUNT_NOT_FOUND"));
                break;
            }
            default: FlowServer.send(ex, 200, Json.write(session(account, server.profileOf(ex))));
        }
        return true;
    }

    /** The device of the caller's session: its id is the session's device token. */
    private Map<String, Object> device(HttpExchange ex) {
        Map<String, Object> session = server.session(ex);
        Map<String, Object> device = new LinkedHashMap<>();
        device.put("deviceId", session == null ? "" : String.valueOf(Math.abs(String.valueOf(session.get("deviceToken")).hashCode())));
        device.put("deviceOs", "Android");
        device.put("prmDeviceOs", "ANDROID");
        device.put("deviceType", "mobile");
        device.put("deviceBrand", "robolectric");
        device.put("deviceModel", "robolectric");
        device.put("deviceName", "robolectric");
        device.put("ipAddress", ex.getRemoteAddress().getAddress().getHostAddress());
        return device;
    }

    private static Map<String, Object> customer(Map<String, Object> account) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", account.get("id"));
        c.put("externalID", account.get("externalId"));
        c.put("mainAccountId", ((Map<?, ?>) ((List<?>) account.get("profiles")).get(0)).get("accountId"));
        List<Object> packs = new ArrayList<>();
        for (Object name : (List<?>) account.get("packs")) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", Math.abs(String.valueOf(name).hashCode()));
            p.put("name", name);
            packs.add(p);
        }
        c.put("subscribedChannelPackages", packs);
        Map<String, Object> loc = new LinkedHashMap<>();
        loc.put("id", account.get("localizationId"));
        loc.put("countrycode", account.get("country"));
        c.put("localizationInfo", loc);
        return c;
    }

    /** The session: the account's JWT (token, for the chosen profile if any), which the app keeps as the account's. */
    private Map<String, Object> session(Map<String, Object> account, String profile) {
        Map<String, Object> claims = new LinkedHashMap<>(account);
        if (profile != null) claims.put("profile", profile);
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("token", server.jwt("account", claims));
        s.put("purchaseAllowed", false);
        return s;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
