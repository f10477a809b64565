// Stand-in for the auth service's one-time code (OTP) login that the current program (app) calls
// (auth-daima/v1/provision/sendCode and validateCode): a code is sent to a known user (the account
// of that e-mail or line in accounts.json) and validated against the credentials the send gave.
// The SMS or mail itself is the device's and the carrier's: the code is the one otp.json fixes for
// the user (else a random one), and the server prints it as a message would carry it. A valid code
// gives the identity provider's tokens for the account, as a password sign-in does.
package stubs.flowserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class OtpHandler {
    static final String SEND = "/auth-daima/v1/provision/sendCode";
    static final String VALIDATE = "/auth-daima/v1/provision/validateCode";

    private final FlowServer server;
    private final SecureRandom random = new SecureRandom();
    /** otpCredentials -> the code sent: account, code, expiry (ms), attempts left */
    private final Map<String, Map<String, Object>> sent = new ConcurrentHashMap<>();

    OtpHandler(FlowServer server) {
        this.server = server;
    }

    /** Answers the request when it is one of these operations; false otherwise. */
    boolean handle(HttpExchange ex, String path, String method) throws IOException {
        if (!method.equals("POST")) return false;
        if (path.equals(SEND)) sendCode(ex);
        else if (path.equals(VALIDATE)) validateCode(ex);
        else return false;
        return true;
    }

    @SuppressWarnings("unchecked")
    private void sendCode(HttpExchange ex) throws IOException {
        Map<String, Object> body = FlowServer.parseBody(ex);
        String user = String.valueOf(body.get("accountId"));
        Map<String, Object> account = null;
        for (Object o : (List<Object>) Json.parseObject(server.data("accounts.json")).get("accounts")) {
            if (user.equals(((Map<String, Object>) o).get("username"))) account = (Map<String, Object>) o;
        }
        if (account == null) {
            FlowServer.send(ex, 404, FlowServer.error(404, "USER_NOT_FOUND"));
            return;
        }
        if (!Boolean.TRUE.equals(account.get("active"))) {
            FlowServer.send(ex, 403, FlowServer.error(403, "ACCOUNT_INACTIVE"));
            return;
        }
        Map<String, Object> otp = Json.parseObject(server.data("otp.json"));
        Object fixed = ((Map<String, Object>) otp.get("codes")).get(user);
        String code = fixed != null ? String.valueOf(fixed) : String.format("%06d", random.nextInt(1_000_000));
        long validFor = ((Number) otp.get("validSeconds")).longValue() * 1000;
        // a new code replaces the ones sent to the same user before
        sent.values().removeIf(s -> user.equals(s.get("user")));
        String credentials = UUID.randomUUID().toString();
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("user", user);
        s.put("account", account);
        s.put("code", code);
        s.put("expires", System.currentTimeMillis() + validFor);
        s.put("attempts", ((Number) otp.get("attempts")).intValue());
        sent.put(credentials, s);
        System.out.println("flow stand-in: one-time code for " + user + ": " + code);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("otpCredentials", credentials);
        FlowServer.send(ex, 200, Json.write(out));
    }

    @SuppressWarnings("unchecked")
    private void validateCode(HttpExchange ex) throws IOException {
        Map<String, Object> body = FlowServer.parseBody(ex);
        Map<String, Object> s = sent.get(String.valueOf(body.get("otpCredentials")));
        if (s == null || (Long) s.get("expires") < System.currentTimeMillis()) {
            FlowServer.send(ex, 401, FlowServer.error(401, "CODE_EXPIRED"));
            return;
        }
        if (!s.get("code").equals(String.valueOf(body.get("otpCode")))) {
            int left = (Integer) s.get("attempts") - 1;
            // too many wrong codes: the code sent is no longer valid
            if (left <= 0) sent.remove(String.valueOf(body.get("otpCredentials")));
            else s.put("attempts", left);
            FlowServer.send(ex, 401, FlowServer.error(401, "INVALID_CODE"));
            return;
        }
        sent.remove(String.valueOf(body.get("otpCredentials")));
        Map<String, Object> account = (Map<String, Object>) s.get("account");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("accessToken", server.jwt("access", account));
        out.put("idToken", server.jwt("id", account));
        FlowServer.send(ex, 200, Json.write(out));
    }
}
