// Stand-in for the account activation that the current program (app) runs before its SSO login:
// the activation portal's page (the remote config's flowUrl.activateAccountUrl, /activar?t=<id
// token>), which activates the flow account the identity provider's id token names and sends the
// browser on to the portal's return page, and the auth service's flow access token for the
// activation's access token (POST /auth-sdk/v1/flowaccesstoken/accesstoken, the access token in the
// "accesstoken" header, the id token as Bearer). An account that accounts.json marks
// "activated": false has no flow until its activation page is opened; activations last the run.
package stubs.flowserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class SsoHandler {
    static final String ACTIVATE = "/activar";
    static final String ACCESS_TOKEN = "/auth-sdk/v1/flowaccesstoken/accesstoken";
    /** The portal's page after an activation, which the app's activation screen waits for. */
    static final String RETURN_PAGE = "https://portal.example/login/sso";

    private final FlowServer server;
    private final LoginHandler login;
    /** Ids of the accounts activated in this run. */
    private final Set<String> activated = ConcurrentHashMap.newKeySet();

    SsoHandler(FlowServer server, LoginHandler login) {
        this.server = server;
        this.login = login;
    }

    /** Answers the request when it is one of these operations; false otherwise. */
    boolean handle(HttpExchange ex, String path, String method) throws IOException {
        if (path.equals(ACTIVATE) && method.equals("GET")) activate(ex);
        else if (path.equals(ACCESS_TOKEN) && method.equals("POST")) accessToken(ex);
        else return false;
        return true;
    }

    /** Whether the account has its flow: not marked "activated": false, or activated in this run. */
    boolean isActivated(Map<String, Object> account) {
        return !Boolean.FALSE.equals(account.get("activated")) || activated.contains(String.valueOf(account.get("id")));
    }

    private void activate(HttpExchange ex) throws IOException {
        Map<String, Object> claims = server.claims(FlowServer.query(ex).getOrDefault("t", ""), "id");
        Map<String, Object> account = claims == null ? null : login.accountById(String.valueOf(claims.get("sub")));
        if (account == null) {
            FlowServer.send(ex, 401, FlowServer.error(401, "INVALID_ID_TOKEN"));
            return;
        }
        activated.add(String.valueOf(account.get("id")));
        ex.getResponseHeaders().set("Location", RETURN_PAGE);
        FlowServer.send(ex, 302, null);
    }

    private void accessToken(HttpExchange ex) throws IOException {
        String access = ex.getRequestHeaders().getFirst("accesstoken");
        Map<String, Object> claims = access == null ? null : server.claims(access.trim(), "access");
        if (claims == null) {
            FlowServer.send(ex, 401, FlowServer.error(401, "INVALID_ACCESS_TOKEN"));
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null) {
            Map<String, Object> id = auth.startsWith("Bearer ") ? server.claims(auth.substring(7).trim(), "id") : null;
            if (id == null || !String.valueOf(id.get("sub")).equals(String.valueOf(claims.get("sub")))) {
                FlowServer.send(ex, 401, FlowServer.error(401, "INVALID_ID_TOKEN"));
                return;
            }
        }
        Map<String, Object> account = login.accountById(String.valueOf(claims.get("sub")));
        if (account == null || !isActivated(account)) {
            // the auth service names the reason in statusMessage
            Map<String, Object> error = Json.parseObject(FlowServer.error(463, "MISSING FLOWID"));
            error.put("statusMessage", "MISSING FLOWID");
            FlowServer.send(ex, 463, Json.write(error));
            return;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("flowAccessToken", server.jwt("flow", claims));
        out.put("crm", account.get("crm"));
        FlowServer.send(ex, 200, Json.write(out));
    }
}
