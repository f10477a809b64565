// Stand-in for the current program's (app) network recorder back end: the "rec/..." operations
// under /api/ that its recording screens call, and the recorder operations its core calls through
// the M11 SDK (/rs/v1/..., mapped in the SDK config): each account's recordings and schedules and
// its quota in seconds, over recordings.json (quota per account and the recordings it starts with).
// State is kept in memory per account while the server runs.
package stubs.flowserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

final class RecordingsHandler {
    static final String PREFIX = "/api/rec/";
    static final String RS_PREFIX = "/rs/v1/";

    private final FlowServer server;
    /** accountId -> its recordings and schedules (ordered by creation). */
    private final Map<String, List<Map<String, Object>>> byAccount = new LinkedHashMap<>();
    private final AtomicLong nextId = new AtomicLong(5000);
    private Map<String, Object> data;

    RecordingsHandler(FlowServer server) {
        this.server = server;
    }

    void handle(HttpExchange ex, String path, String method) throws IOException {
        String account = server.accountOf(ex);
        if (account == null) {
            FlowServer.send(ex, 401, FlowServer.error(401, "SESSION_EXPIRED"));
            return;
        }
        Map<String, String> q = FlowServer.query(ex);
        if (path.startsWith(RS_PREFIX)) {
            synchronized (this) {
                rs(ex, account, recordings(account), method, path.substring(RS_PREFIX.length()));
            }
            return;
        }
        String op = method + " " + path.substring(PREFIX.length());
        synchronized (this) {
            List<Map<String, Object>> recs = recordings(account);
            switch (op) {
                case "POST add": add(ex, account, recs, false); break;
                case "GET check": FlowServer.send(ex, 200, Json.write(check(recs, q))); break;
                case "GET info/recordings": single(ex, recs, q.get("id")); break;
                case "GET info/quota": FlowServer.send(ex, 200, Json.write(quota(account, recs))); break;
                case "GET info": FlowServer.send(ex, 200, Json.write(list(recs, false))); break;
                case "GET info/scheduled": FlowServer.send(ex, 200, Json.write(list(recs, true))); break;
                case "DELETE del": delete(ex, recs, q.get("id"), false); break;
                case "DELETE del/schedule": delete(ex, recs, q.get("id"), true); break;
                case "DELETE del/series": deleteSeason(ex, recs, q.get("id")); break;
                default: FlowServer.send(ex, 404, FlowServer.error(404, "NOT_FOUND"));
            }
        }
    }

    // ---- data

    @SuppressWarnings("unchecked")
    private Map<String, Object> data() throws IOException {
        if (data == null) {
            String text = server.data("recordings.json");
            data = text == null ? new LinkedHashMap<>() : Json.parseObject(text);
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> accountData(String account) throws IOException {
        Object accounts = data().get("accounts");
        Object a = accounts instanceof Map ? ((Map<String, Object>) accounts).get(account) : null;
        return a instanceof Map ? (Map<String, Object>) a : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> recordings(String account) throws IOException {
        List<Map<String, Object>> recs = byAccount.get(account);
        if (recs == null) {
            recs = new ArrayList<>();
            Object initial = accountData(account).get("recordings");
            if (initial instanceof List) {
                for (Object o : (List<Object>) initial) recs.add(new LinkedHashMap<>((Map<String, Object>) o));
            }
            byAccount.put(account, recs);
        }
        return recs;
    }

    private long quotaTotal(String account) throws IOException {
        Object total = accountData(account).get("quotaSeconds");
        if (total == null) total = data().get("defaultQuotaSeconds");
        return total instanceof Number ? ((Number) total).longValue() : 0;
    }

    private static long used(List<Map<String, Object>> recs) {
        long used = 0;
        for (Map<String, Object> r : recs) used += num(r.get("duration"));
        return used;
    }

    // ---- operations

    /** Schedules one programme (its first task) or, with seriesId, a series; refused past the quota. */
    @SuppressWarnings("unchecked")
    private void add(HttpExchange ex, String account, List<Map<String, Object>> recs, boolean rs) throws IOException {
        Map<String, Object> body = FlowServer.parseBody(ex);
        Object programId = body.get("programId");
        Object seriesId = body.get("seriesId");
        Map<String, Object> rec = new LinkedHashMap<>();
        if (programId instanceof String && !((String) programId).isEmpty()) {
            Object tasks = body.get("recordingTasks");
            if (!(tasks instanceof List) || ((List<Object>) tasks).isEmpty()) {
                FlowServer.send(ex, 400, FlowServer.error(400, "INVALID_TASK"));
                return;
            }
            Map<String, Object> task = (Map<String, Object>) ((List<Object>) tasks).get(0);
            long duration = num(task.get("duration"));
            if (duration <= 0) {
                FlowServer.send(ex, 400, FlowServer.error(400, "INVALID_DURATION"));
                return;
            }
            for (Map<String, Object> r : recs) {
                if (programId.equals(r.get("programId"))) {
                    FlowServer.send(ex, 409, FlowServer.error(409, "ALREADY_SCHEDULED"));
                    return;
                }
            }
            rec.put("programId", programId);
            rec.put("channelId", task.get("channelId") instanceof Number ? String.valueOf(num(task.get("channelId"))) : String.valueOf(task.get("channelId")));
            rec.put("startDateTime", num(task.get("startDateTime")));
            rec.put("duration", duration);
        } else if (seriesId instanceof String && !((String) seriesId).isEmpty()) {
            rec.put("seriesId", seriesId);
            rec.put("type", "series");
            rec.put("duration", 0L);
        } else {
            FlowServer.send(ex, 400, FlowServer.error(400, "INVALID_PROGRAM_ID"));
            return;
        }
        if (used(recs) + num(rec.get("duration")) > quotaTotal(account)) {
            FlowServer.send(ex, 403, FlowServer.error(403, "QUOTA_EXCEEDED"));
            return;
        }
        rec.put("id", String.valueOf(nextId.incrementAndGet()));
        rec.put("title", body.get("name") == null ? "" : body.get("name"));
        recs.add(rec);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", rec.get("id"));
        if (rs) {
            out = new LinkedHashMap<>();
            out.put("status", 200);
            out.put("body", schedule(rec));
        }
        FlowServer.send(ex, 200, Json.write(out));
    }

    /**
     * The recordings (already recorded) and schedules (still to record) of a content: id is the
     * programme asked about (as the detail and the other airings ask), or programId with the
     * seriesId of a series.
     */
    private Map<String, Object> check(List<Map<String, Object>> recs, Map<String, String> q) {
        List<Object> recorded = new ArrayList<>();
        List<Object> scheduled = new ArrayList<>();
        for (Map<String, Object> r : recs) {
            boolean match = matches(r.get("programId"), q.get("id")) || matches(r.get("programId"), q.get("programId"))
                || matches(r.get("seriesId"), q.get("seriesId"));
            if (!match) continue;
            Map<String, Object> v = view(r);
            if (isScheduled(r)) scheduled.add(v);
            else recorded.add(v);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("recordings", recorded);
        out.put("schedule", scheduled);
        return out;
    }

    private void single(HttpExchange ex, List<Map<String, Object>> recs, String id) throws IOException {
        for (Map<String, Object> r : recs) {
            if (matches(r.get("id"), id)) {
                FlowServer.send(ex, 200, Json.write(view(r)));
                return;
            }
        }
        FlowServer.send(ex, 404, FlowServer.error(404, "RECORDING_NOT_FOUND"));
    }

    private Map<String, Object> quota(String account, List<Map<String, Object>> recs) throws IOException {
        long total = quotaTotal(account);
        long used = Math.min(used(recs), total);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("used", used);
        out.put("total", total);
        out.put("free", total - used);
        out.put("percentUsed", total == 0 ? 100.0 : used * 100.0 / total);
        out.put("percentFree", total == 0 ? 0.0 : (total - used) * 100.0 / total);
        return out;
    }

    /** The recordings (or schedules); the episodes of one season go together as a season recording. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> list(List<Map<String, Object>> recs, boolean scheduled) {
        List<Object> items = new ArrayList<>();
        Map<Object, Map<String, Object>> seasons = new LinkedHashMap<>();
        for (Map<String, Object> r : recs) {
            if (isScheduled(r) != scheduled) continue;
            Object seasonId = r.get("seasonId");
            if (seasonId == null || "".equals(seasonId)) {
                items.add(view(r));
                continue;
            }
            Map<String, Object> season = seasons.get(seasonId);
            if (season == null) {
                season = new LinkedHashMap<>();
                season.put("id", r.get("id"));
                season.put("title", r.get("title"));
                season.put("seriesId", r.get("seriesId"));
                season.put("seasonId", seasonId);
                season.put("contentType", "SEASON_RECORDING");
                season.put("recordings", new ArrayList<>());
                seasons.put(seasonId, season);
                items.add(season);
            }
            ((List<Object>) season.get("recordings")).add(view(r));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("recordings", items);
        return out;
    }

    /** del takes a recording off (recorded or not); del/schedule only a schedule still to record. */
    private void delete(HttpExchange ex, List<Map<String, Object>> recs, String id, boolean scheduleOnly)
            throws IOException {
        for (Map<String, Object> r : recs) {
            if (matches(r.get("id"), id) && (!scheduleOnly || isScheduled(r))) {
                recs.remove(r);
                FlowServer.send(ex, 200, Json.write(r.get("id")));
                return;
            }
        }
        FlowServer.send(ex, 404, FlowServer.error(404, "RECORDING_NOT_FOUND"));
    }

    private void deleteSeason(HttpExchange ex, List<Map<String, Object>> recs, String seasonId) throws IOException {
        List<Object> deleted = new ArrayList<>();
        recs.removeIf(r -> {
            boolean match = matches(r.get("seasonId"), seasonId);
            if (match) deleted.add(r.get("id"));
            return match;
        });
        if (deleted.isEmpty()) FlowServer.send(ex, 404, FlowServer.error(404, "RECORDING_NOT_FOUND"));
        else FlowServer.send(ex, 200, Json.write(deleted));
    }

    // ---- the recorder as the core calls it (M11 SDK)

    private void rs(HttpExchange ex, String account, List<Map<String, Object>> recs, String method, String op)
            throws IOException {
        if (method.equals("GET") && op.equals("quota")) {
            FlowServer.send(ex, 200, Json.write(quota(account, recs)));
        } else if (method.equals("POST") && op.equals("schedules")) {
            add(ex, account, recs, true);
        } else if (method.equals("GET") && op.equals("schedules")) {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> r : recs) if (isScheduled(r)) items.add(schedule(r));
            FlowServer.send(ex, 200, Json.write(items));
        } else if (method.equals("GET") && op.equals("recordings")) {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> r : recs) {
                if (isScheduled(r)) continue;
                Map<String, Object> v = view(r);
                v.put("recordingStatus", v.get("status"));
                v.put("contentType", "SINGLE_RECORDING");
                v.put("uri", "/recordings/" + r.get("id"));
                items.add(v);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("content", items);
            out.put("hasNextPage", false);
            FlowServer.send(ex, 200, Json.write(out));
        } else if (method.equals("DELETE") && (op.startsWith("recordings/") || op.startsWith("schedules/"))) {
            String id = op.substring(op.indexOf('/') + 1);
            boolean removed = recs.removeIf(r -> matches(r.get("id"), id)
                && (op.startsWith("recordings/") || isScheduled(r)));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("status", removed ? 200 : 404);
            if (removed) FlowServer.send(ex, 200, Json.write(out));
            else FlowServer.send(ex, 404, FlowServer.error(404, "RECORDING_NOT_FOUND"));
        } else {
            FlowServer.send(ex, 404, FlowServer.error(404, "NOT_FOUND"));
        }
    }

    /** A recording as a recorder schedule: its id, programme, state and its one task. */
    private static Map<String, Object> schedule(Map<String, Object> r) {
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("channelId", r.get("channelId"));
        task.put("duration", r.get("duration"));
        task.put("startDateTime", r.get("startDateTime"));
        task.put("id", r.get("id"));
        task.put("scheduleid", r.get("id"));
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("id", r.get("id"));
        s.put("programId", r.get("programId"));
        s.put("seriesId", r.get("seriesId"));
        s.put("title", r.get("title"));
        s.put("state", view(r).get("status"));
        s.put("type", r.get("type") == null ? "single" : r.get("type"));
        s.put("recordingTasks", List.of(task));
        s.put("recordingTasksCount", 1);
        return s;
    }

    // ---- helpers

    /** A recording is still scheduled until its end time has passed (a series schedule always is). */
    private static boolean isScheduled(Map<String, Object> r) {
        if ("series".equals(r.get("type"))) return true;
        long end = num(r.get("startDateTime")) + num(r.get("duration")) * 1000;
        return end > System.currentTimeMillis();
    }

    private static Map<String, Object> view(Map<String, Object> r) {
        Map<String, Object> v = new LinkedHashMap<>(r);
        long now = System.currentTimeMillis();
        long start = num(r.get("startDateTime"));
        v.put("status", !isScheduled(r) ? "OPERATIONAL" : start <= now && start > 0 ? "ONGOING" : "SCHEDULED");
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("id", r.get("programId"));
        content.put("title", r.get("title"));
        v.put("content", content);
        return v;
    }

    private static boolean matches(Object value, String wanted) {
        return wanted != null && !wanted.isEmpty() && wanted.equals(value == null ? null : String.valueOf(value));
    }

    private static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        if (o instanceof String) {
            try {
                return Long.parseLong((String) o);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
