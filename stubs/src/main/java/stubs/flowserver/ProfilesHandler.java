// Stand-in for the current program's (app) user-data back end's profile operations that the
// profile screens call through the M11 SDK (userdata getAccount, addAccount, setAccount,
// deleteAccount), over accounts.json: each account's profiles are kept for the run, starting
// from the data's; adding and deleting a profile ask for the account's master PIN, and the
// account's first (main) profile is not deleted. userdata.listAccounts (LoginHandler) lists them.
package stubs.flowserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ProfilesHandler {
    static final String ACCOUNT = "/userdata/v1/account";
    static final String ACCOUNTS = "/userdata/v1/accounts";
    static final String DELETE = "/userdata/v1/account/delete";

    private final FlowServer server;
    private final LoginHandler login;
    /** The profiles of each account (by account id), as this run has left them. */
    private final Map<String, List<Object>> kept = new HashMap<>();
    private int nextId = 1;

    ProfilesHandler(FlowServer server, LoginHandler login) {
        this.server = server;
        this.login = login;
    }

    /** The account's profiles: the data's until this run changes them. */
    @SuppressWarnings("unchecked")
    synchronized List<Object> of(Map<String, Object> account) {
        return kept.computeIfAbsent(String.valueOf(account.get("id")), id -> {
            List<Object> copy = new ArrayList<>();
            for (Object profile : (List<Object>) account.get("profiles")) copy.add(new LinkedHashMap<>((Map<String, Object>) profile));
            return copy;
        });
    }

    /** The names of the account's profiles, in order (for tests). */
    @SuppressWarnings("unchecked")
    public synchronized List<String> names(String accountId) throws IOException {
        List<String> names = new ArrayList<>();
        for (Object profile : of(login.accountById(accountId))) names.add(String.valueOf(((Map<String, Object>) profile).get("login")));
        return names;
    }

    /** Answers the request when it is one of these operations; false otherwise. */
    boolean handle(HttpExchange ex, String path, String method) throws IOException {
        boolean mine = (path.equals(ACCOUNT) && (method.equals("GET") || method.equals("PUT")))
                || (path.equals(ACCOUNTS) && method.equals("POST"))
                || (path.equals(DELETE) && method.equals("POST"));
        if (!mine) return false;
        String accountId = server.accountOf(ex);
        Map<String, Object> account = accountId == null ? null : login.accountById(accountId);
        if (account == null) {
            FlowServer.send(ex, 401, FlowServer.error(401, "SESSION_EXPIRED"));
            return true;
        }
        synchronized (this) {
            List<Object> profiles = of(account);
            if (method.equals("GET")) {
                get(ex, account, find(profiles, FlowServer.query(ex).get("accountId")));
                return true;
            }
            Map<String, Object> body = FlowServer.parseBody(ex);
            if (method.equals("PUT")) set(ex, find(profiles, text(body.get("accountId"))), body);
            else if (path.equals(ACCOUNTS)) add(ex, account, profiles, body);
            else delete(ex, account, profiles, body);
        }
        return true;
    }

    /** A profile's PIN data and the account's password and master PIN (a new profile takes them). */
    private void get(HttpExchange ex, Map<String, Object> account, Map<String, Object> profile) throws IOException {
        if (profile == null) {
            FlowServer.send(ex, 404, FlowServer.error(404, "ACCOUNT_NOT_FOUND"));
            return;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("password", account.get("password"));
        out.put("accountPin", masterPin(account));
        out.put("requiresPin", Boolean.TRUE.equals(profile.get("requiresPin")));
        out.put("pin", String.valueOf(profile.getOrDefault("pin", "")));
        FlowServer.send(ex, 200, Json.write(out));
    }

    private void add(HttpExchange ex, Map<String, Object> account, List<Object> profiles, Map<String, Object> body) throws IOException {
        if (!masterPin(account).equals(text(body.get("masterPin")))) {
            FlowServer.send(ex, 403, FlowServer.error(403, "INVALID_MASTER_PIN"));
            return;
        }
        String name = text(body.get("userName"));
        if (name == null || name.isBlank()) {
            FlowServer.send(ex, 400, FlowServer.error(400, "INVALID_USERNAME"));
            return;
        }
        Map<String, Object> profile = new LinkedHashMap<>();
        // numeric, as the profile's deletion sends it
        profile.put("accountId", account.get("id") + String.valueOf(nextId++ + 100));
        profile.put("login", name);
        profile.put("requiresPin", Boolean.parseBoolean(text(body.get("requiresPin"))));
        String pin = text(body.get("accountPin"));
        profile.put("pin", pin == null ? "" : pin);
        putImage(profile, text(body.get("imageIdFocused")));
        profiles.add(profile);
        FlowServer.send(ex, 200, Json.write(profile));
    }

    /** A new name or avatar; a value the app sends as "null" (not given) leaves it as it was. */
    private void set(HttpExchange ex, Map<String, Object> profile, Map<String, Object> body) throws IOException {
        if (profile == null) {
            FlowServer.send(ex, 404, FlowServer.error(404, "ACCOUNT_NOT_FOUND"));
            return;
        }
        String name = text(body.get("userName"));
        if (name != null && !name.equals("null") && !name.isBlank()) profile.put("login", name);
        putImage(profile, text(body.get("imageIdFocused")));
        FlowServer.send(ex, 200, Json.write(profile));
    }

    private void delete(HttpExchange ex, Map<String, Object> account, List<Object> profiles, Map<String, Object> body) throws IOException {
        Map<String, Object> profile = find(profiles, text(body.get("accountId")));
        if (profile == null) {
            FlowServer.send(ex, 404, FlowServer.error(404, "ACCOUNT_NOT_FOUND"));
        } else if (!masterPin(account).equals(text(body.get("masterPin")))) {
            FlowServer.send(ex, 403, FlowServer.error(403, "INVALID_MASTER_PIN"));
        } else if (profiles.indexOf(profile) == 0) {
            FlowServer.send(ex, 409, FlowServer.error(409, "MAIN_ACCOUNT"));
        } else {
            profiles.remove(profile);
            FlowServer.send(ex, 200, "{}");
        }
    }

    private static void putImage(Map<String, Object> profile, String avatar) {
        if (avatar == null || avatar.equals("null")) return;
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("URLprefix", "");
        image.put("URLsuffix", avatar);
        profile.put("imageFocused", image);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> find(List<Object> profiles, String id) {
        for (Object profile : profiles) {
            if (String.valueOf(((Map<String, Object>) profile).get("accountId")).equals(id)) return (Map<String, Object>) profile;
        }
        return null;
    }

    private static String masterPin(Map<String, Object> account) {
        return String.valueOf(account.getOrDefault("masterPin", ""));
    }

    /** A body value as text (a whole number without its ".0"). */
    private static String text(Object v) {
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return v == null ? null : String.valueOf(v);
    }
}
