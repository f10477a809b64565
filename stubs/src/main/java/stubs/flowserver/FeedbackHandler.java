// Stand-in for the feedback store of the current program (the collections the app saves users'
// feedback in): POST /feedback/<collection> keeps a document (comment, rating, topic, account);
// GET /feedback/<collection> lists the documents kept in this run. A document with no comment and
// no rating is refused (400).
package stubs.flowserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class FeedbackHandler {
    static final String PREFIX = "/feedback/";

    private final Map<String, List<Map<String, Object>>> collections = new ConcurrentHashMap<>();

    boolean handle(HttpExchange ex, String path, String method) throws IOException {
        if (!path.startsWith(PREFIX) || path.length() == PREFIX.length()) return false;
        String collection = path.substring(PREFIX.length());
        List<Map<String, Object>> documents = collections.computeIfAbsent(collection, c -> new ArrayList<>());
        switch (method) {
            case "POST": {
                Map<String, Object> document = FlowServer.parseBody(ex);
                if (blank(document.get("comment")) && blank(document.get("rating"))) {
                    FlowServer.send(ex, 400, FlowServer.error(400, "EMPTY_FEEDBACK"));
                    return true;
                }
                synchronized (documents) {
                    documents.add(document);
                }
                FlowServer.send(ex, 201, Json.write(document));
                return true;
            }
            case "GET":
                synchronized (documents) {
                    FlowServer.send(ex, 200, Json.write(new ArrayList<>(documents)));
                }
                return true;
            default:
                FlowServer.send(ex, 405, FlowServer.error(405, "METHOD_NOT_ALLOWED"));
                return true;
        }
    }

    private static boolean blank(Object value) {
        return value == null || value.toString().isBlank();
    }
}
