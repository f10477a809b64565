// Stand-in for the multiscreen service (the session's "mscs" end point) that the older program
// (itvfusion) reaches its household's other screens through: the edge gives a signed-in device a
// multiscreen token; with it the device lists the customer's screens (the "screens" of its customer
// in backoffice.json) and sends a screen its commands, which the screen (SetTopBoxStandIn) answers.
package stubs.edgeserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

final class MultiscreenService {

    /** multiscreen token -> customer id */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** customer id -> its screens by id */
    private final Map<String, Map<String, SetTopBoxStandIn>> screens = new ConcurrentHashMap<>();

    MultiscreenService(JSONArray customers, JSONArray channels, Function<String, JSONObject> items, String streamBase) throws JSONException {
        for (int c = 0; c < customers.length(); c++) {
            JSONObject customer = customers.getJSONObject(c);
            Map<String, SetTopBoxStandIn> own = new java.util.LinkedHashMap<>();
            JSONArray boxes = customer.optJSONArray("screens");
            for (int i = 0; boxes != null && i < boxes.length(); i++) {
                SetTopBoxStandIn box = new SetTopBoxStandIn(boxes.getJSONObject(i), channels, items, streamBase);
                own.put(box.id, box);
            }
            screens.put(customer.getString("id"), own);
        }
    }

    /** The edge's token answer for a signed-in device of the customer. */
    JSONObject newToken(String customerId, String deviceId) throws JSONException {
        String token = UUID.randomUUID().toString();
        tokens.put(token, customerId);
        return new JSONObject().put("followUp", new JSONObject().put("multiscreenData",
                new JSONObject().put("token", token).put("deviceId", deviceId)));
    }

    /**
     * GET /mscs/screens: the token's household screens; POST /mscs/screens/{id}/commands: a command
     * to one of them. Answers [http code, body].
     */
    Object[] call(String method, String path, String token, String body) throws JSONException {
        String customerId = token == null ? null : tokens.get(token);
        if (customerId == null) return new Object[]{401, "{\"message\":\"no multiscreen token\"}"};
        Map<String, SetTopBoxStandIn> own = screens.get(customerId);
        if ("GET".equals(method) && path.equals("/mscs/screens")) {
            JSONArray out = new JSONArray();
            for (SetTopBoxStandIn box : own.values()) out.put(box.describe());
            return new Object[]{200, new JSONObject().put("screens", out).toString()};
        }
        String prefix = "/mscs/screens/", suffix = "/commands";
        if ("POST".equals(method) && path.startsWith(prefix) && path.endsWith(suffix)) {
            SetTopBoxStandIn box = own.get(path.substring(prefix.length(), path.length() - suffix.length()));
            if (box == null) return new Object[]{404, "{\"message\":\"no such screen\"}"};
            JSONObject answer = box.command(new JSONObject(body));
            System.out.println("[edge stand-in] screen " + box.name + " shows " + box.showing());
            return new Object[]{200, answer.toString()};
        }
        return new Object[]{404, "{\"message\":\"no such resource\"}"};
    }

    /** What a screen shows now ("standby" in standby), or null for an unknown screen. */
    String showing(String screenId) throws JSONException {
        for (Map<String, SetTopBoxStandIn> own : screens.values()) {
            if (own.containsKey(screenId)) return own.get(screenId).showing();
        }
        return null;
    }
}
