// Stand-in for the current program's (app) fixture service (the environment's fixtureUrl):
// GET /fixture/<leagueId> answers a league's matches from fixture.json as the app reads them,
// {"partidos": {<stage id>: [match, ...]}}, each stage's matches in order of date and time (a match's
// "etapa" in the data is its stage id: 1 groups, 2 round of 8, 3 quarters, 4 semis, 5 third place,
// 6 final). Only a signed-in account is answered (401 otherwise); a league the data does not hold
// gets 404.
package stubs.flowserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class FixtureHandler {
    static final String PREFIX = "/fixture/";

    private final FlowServer server;

    FixtureHandler(FlowServer server) {
        this.server = server;
    }

    @SuppressWarnings("unchecked")
    boolean handle(HttpExchange ex, String path, String method) throws IOException {
        if (!method.equals("GET") || !path.startsWith(PREFIX)) return false;
        if (server.accountOf(ex) == null) {
            FlowServer.send(ex, 401, FlowServer.error(401, "SESSION_EXPIRED"));
            return true;
        }
        Map<String, Object> leagues = (Map<String, Object>) Json.parseObject(server.data("fixture.json")).get("leagues");
        List<Object> matches = (List<Object>) leagues.get(path.substring(PREFIX.length()));
        if (matches == null) {
            FlowServer.send(ex, 404, FlowServer.error(404, "LEAGUE_NOT_FOUND"));
            return true;
        }
        Map<String, List<Map<String, Object>>> stages = new TreeMap<>();
        for (Object m : matches) {
            Map<String, Object> match = new LinkedHashMap<>((Map<String, Object>) m);
            stages.computeIfAbsent(String.valueOf(match.remove("etapa")), s -> new ArrayList<>()).add(match);
        }
        for (List<Map<String, Object>> stage : stages.values()) {
            stage.sort(Comparator.comparing(match -> match.get("fecha") + " " + match.get("hora")));
        }
        FlowServer.send(ex, 200, Json.write(Map.of("partidos", stages)));
        return true;
    }
}
