// Stand-in for the log and analytics collectors the current program (app) sends to: the Loggly
// intake (the app's error logs under /loggly/<tag>, the core's logs under /loggly/inputs/<token>),
// the metrics platform's intake (/metrics) and the RedShift events service (/redshift/..., and the
// app's batches of playback and search events under /api/events) and Firebase Analytics' events
// (/firebase: an event's name and parameters). Each
// accepted log is a JSON object or a list of them; the handler keeps them in memory, per collector
// and in arrival order, while the server runs, so a test or a reader can see what arrived.
package stubs.flowserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AnalyticsHandler {
    public static final String LOGGLY = "loggly";
    public static final String METRICS = "metrics";
    public static final String REDSHIFT = "redshift";
    public static final String FIREBASE = "firebase";

    /** collector -> the logs it received, each with "path" (where it was posted) and "log" (its JSON). */
    private final Map<String, List<Map<String, Object>>> received = new ConcurrentHashMap<>();

    /** Handles a POST to one of the collectors; false for any other request. */
    boolean handle(HttpExchange ex, String path, String method) throws IOException {
        String collector = collector(path);
        if (collector == null || !method.equals("POST")) return false;
        Object body;
        try {
            body = Json.parse(FlowServer.read(ex));
        } catch (RuntimeException notJson) {
            body = null;
        }
        List<Object> logs = new ArrayList<>();
        if (body instanceof Map) logs.add(body);
        else if (body instanceof List) logs.addAll((List<?>) body);
        if (logs.isEmpty() || !logs.stream().allMatch(l -> l instanceof Map)) {
            FlowServer.send(ex, 400, FlowServer.error(400, "INVALID_LOG"));
            return true;
        }
        List<Map<String, Object>> kept = received.computeIfAbsent(collector, c -> Collections.synchronizedList(new ArrayList<>()));
        for (Object log : logs) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("path", path);
            entry.put("log", log);
            kept.add(entry);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("response", "ok");
        out.put("received", logs.size());
        FlowServer.send(ex, 200, Json.write(out));
        return true;
    }

    private static String collector(String path) {
        if (path.startsWith("/loggly/")) return LOGGLY;
        if (path.equals("/metrics") || path.startsWith("/metrics/")) return METRICS;
        if (path.startsWith("/redshift/") || path.equals("/api/events")) return REDSHIFT;
        if (path.equals("/firebase")) return FIREBASE;
        return null;
    }

    /** The logs a collector (LOGGLY, METRICS, REDSHIFT, FIREBASE) received so far, oldest first. */
    public List<Map<String, Object>> received(String collector) {
        List<Map<String, Object>> kept = received.get(collector);
        if (kept == null) return List.of();
        synchronized (kept) {
            return new ArrayList<>(kept);
        }
    }
}
