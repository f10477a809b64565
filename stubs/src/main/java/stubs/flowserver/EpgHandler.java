// Stand-in for the EPG service of the current program's back end (the M11 SDK's "epg" operations):
// the channel line-up (/epg/v1/channels) and each channel's schedule between two times
// (/epg/v1/cachedSchedule) and one programme's information by its id (/epg/v1/programInfo), over epg.json: the channels, and each channel's day of programmes,
// which repeats from local midnight (in the data's zone) over the days the guide holds (daysBack
// before today to daysAhead after it). Only a signed-in session is answered.
package stubs.flowserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class EpgHandler {
    static final String CHANNELS = "/epg/v1/channels";
    static final String SCHEDULE = "/epg/v1/cachedSchedule";
    static final String PROGRAM_INFO = "/epg/v1/programInfo";

    private final FlowServer server;

    EpgHandler(FlowServer server) {
        this.server = server;
    }

    /** Answers the request when it is one of these operations; false otherwise. */
    boolean handle(HttpExchange ex, String path, String method) throws IOException {
        if (!path.equals(CHANNELS) && !path.equals(SCHEDULE) && !path.equals(PROGRAM_INFO)) return false;
        if (server.accountOf(ex) == null) {
            FlowServer.send(ex, 401, FlowServer.error(401, "SESSION_EXPIRED"));
            return true;
        }
        Map<String, Object> epg = Json.parseObject(server.data("epg.json"));
        if (path.equals(PROGRAM_INFO)) {
            programInfo(ex, epg, FlowServer.query(ex).get("programId"));
            return true;
        }
        Map<String, Object> args = FlowServer.parseBody(ex);
        if (path.equals(CHANNELS)) channels(ex, epg, args);
        else schedule(ex, epg, args);
        return true;
    }

    /** The line-up in channel-number order; adult channels only when showAdultContent is true. */
    @SuppressWarnings("unchecked")
    private void channels(HttpExchange ex, Map<String, Object> epg, Map<String, Object> args) throws IOException {
        boolean adult = Boolean.parseBoolean(String.valueOf(args.get("showAdultContent")));
        int size = args.get("size") == null ? Integer.MAX_VALUE : ((Number) args.get("size")).intValue();
        List<Object> out = new ArrayList<>();
        for (Object o : (List<Object>) epg.get("channels")) {
            Map<String, Object> c = (Map<String, Object>) o;
            if (Boolean.TRUE.equals(c.get("adult")) && !adult) continue;
            if (out.size() >= size) break;
            out.add(channel(c));
        }
        out.sort((a, b) -> Integer.compare(((Number) ((Map<String, Object>) a).get("number")).intValue(),
            ((Number) ((Map<String, Object>) b).get("number")).intValue()));
        FlowServer.send(ex, 200, Json.write(out));
    }

    private static Map<String, Object> channel(Map<String, Object> c) {
        Map<String, Object> ch = new LinkedHashMap<>();
        ch.put("contentId", c.get("contentId"));
        ch.put("contentType", "TV_CHANNEL");
        ch.put("channelType", "LIVE");
        ch.put("title", c.get("title"));
        ch.put("callSign", c.get("callSign"));
        ch.put("number", c.get("number"));
        ch.put("adult", c.get("adult"));
        ch.put("uri", "/channel/" + c.get("contentId"));
        ch.put("images", images(String.valueOf(c.get("contentId")), "CH_LOGO"));
        Map<String, Object> parental = new LinkedHashMap<>();
        parental.put("restricted", Boolean.TRUE.equals(c.get("adult")));
        ch.put("parentalLevel", parental);
        return ch;
    }

    private static Map<String, Object> images(String id, String usage) {
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("URLprefix", "/images/");
        image.put("url", id);
        image.put("URLsuffix", "");
        image.put("usage", usage);
        image.put("format", "png");
        image.put("orientation", "Square");
        List<Object> list = new ArrayList<>();
        list.add(image);
        Map<String, Object> images = new LinkedHashMap<>();
        images.put("image", list);
        return images;
    }

    /**
     * The programmes of channelId that overlap [dateFrom, dateTo) (epoch milliseconds), at most size
     * of them, within the days the guide holds; an unknown channel is 404.
     */
    @SuppressWarnings("unchecked")
    private void schedule(HttpExchange ex, Map<String, Object> epg, Map<String, Object> args) throws IOException {
        String channelId = String.valueOf(args.get("channelId"));
        long from = ((Number) args.get("dateFrom")).longValue();
        long to = ((Number) args.get("dateTo")).longValue();
        int size = args.get("size") == null ? Integer.MAX_VALUE : ((Number) args.get("size")).intValue();
        Map<String, Object> channel = null;
        for (Object o : (List<Object>) epg.get("channels")) {
            if (channelId.equals(String.valueOf(((Map<String, Object>) o).get("contentId")))) channel = (Map<String, Object>) o;
        }
        if (channel == null) {
            FlowServer.send(ex, 404, FlowServer.error(404, "CHANNEL_NOT_FOUND"));
            return;
        }
        ZoneId zone = ZoneId.of(String.valueOf(epg.get("zone")));
        LocalDate today = LocalDate.now(zone);
        LocalDate first = today.minusDays(((Number) epg.get("daysBack")).longValue());
        LocalDate last = today.plusDays(((Number) epg.get("daysAhead")).longValue());
        List<Object> out = new ArrayList<>();
        for (LocalDate day = first; !day.isAfter(last) && out.size() < size; day = day.plusDays(1)) {
            for (Slot slot : day(channel, day, zone)) {
                if (out.size() >= size) break;
                if (slot.end() > from && slot.start() < to) out.add(programme(channel, slot.programme(), slot.start(), slot.end()));
            }
        }
        FlowServer.send(ex, 200, Json.write(out));
    }

    /**
     * The programme of that id (its channel and start minute, as the schedule gives it; a "p" in
     * front is its programme id) as the schedule item with what the channel offers on it:
     * recording, catch-up and restart, its landscape image and its channel's logo; 404 when the channel airs nothing starting then.
     */
    @SuppressWarnings("unchecked")
    private void programInfo(HttpExchange ex, Map<String, Object> epg, String id) throws IOException {
        String key = id == null ? "" : id.startsWith("p") ? id.substring(1) : id;
        int dash = key.lastIndexOf('-');
        Map<String, Object> found = null;
        if (dash > 0) {
            String channelId = key.substring(0, dash);
            long start;
            try {
                start = Long.parseLong(key.substring(dash + 1)) * 60_000L;
            } catch (NumberFormatException e) {
                start = -1;
            }
            for (Object o : (List<Object>) epg.get("channels")) {
                Map<String, Object> channel = (Map<String, Object>) o;
                if (!channelId.equals(String.valueOf(channel.get("contentId"))) || start < 0) continue;
                ZoneId zone = ZoneId.of(String.valueOf(epg.get("zone")));
                LocalDate day = java.time.Instant.ofEpochMilli(start).atZone(zone).toLocalDate();
                for (Slot slot : day(channel, day, zone)) {
                    if (slot.start() == start) found = programme(channel, slot.programme(), slot.start(), slot.end());
                }
            }
        }
        if (found == null) {
            FlowServer.send(ex, 404, FlowServer.error(404, "PROGRAM_NOT_FOUND"));
            return;
        }
        found.put("contentType", "TV_SCHEDULE");
        found.put("ndvrAllowed", true);
        found.put("catchupTv", true);
        found.put("restartTV", true);
        found.put("releasedYear", "");
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("URLprefix", "/images/");
        image.put("url", found.get("contentId"));
        image.put("URLsuffix", "?orientation=landscape");
        image.put("orientation", "Landscape");
        image.put("usage", "THUMBNAIL");
        image.put("format", "jpg");
        found.put("images", Map.of("image", List.of(image)));
        ((Map<String, Object>) found.get("TV_CHANNEL")).put("images", images(String.valueOf(found.get("channelId")), "CH_LOGO"));
        FlowServer.send(ex, 200, Json.write(found));
    }

    /** A programme of a channel's schedule at its start and end on a day. */
    record Slot(Map<String, Object> programme, long start, long end) {}

    /** What the channel airs on that day: its schedule repeated from midnight, the last one cut at midnight. */
    @SuppressWarnings("unchecked")
    static List<Slot> day(Map<String, Object> channel, LocalDate day, ZoneId zone) {
        List<Object> programmes = (List<Object>) channel.get("schedule");
        long start = day.atStartOfDay(zone).toInstant().toEpochMilli();
        long dayEnd = day.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();
        List<Slot> out = new ArrayList<>();
        for (int i = 0; start < dayEnd; i = (i + 1) % programmes.size()) {
            Map<String, Object> p = (Map<String, Object>) programmes.get(i);
            long end = Math.min(dayEnd, start + ((Number) p.get("minutes")).longValue() * 60_000L);
            out.add(new Slot(p, start, end));
            start = end;
        }
        return out;
    }

    /**
     * A programme of the schedule: an episode of a series (its series and season in the data) is
     * a SEASON, any other a MOVIE.
     */
    static Map<String, Object> programme(Map<String, Object> channel, Map<String, Object> p, long start, long end) {
        String channelId = String.valueOf(channel.get("contentId"));
        String id = channelId + "-" + (start / 60_000L);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("contentId", id);
        item.put("programId", "p" + id);
        item.put("contentType", p.containsKey("seriesId") ? "SEASON" : "MOVIE");
        for (String k : new String[] {"seriesId", "seasonId", "seasonNumber", "episodeNumber", "episodeTitle"}) {
            if (p.containsKey(k)) item.put(k, p.get(k));
        }
        item.put("channelId", channelId);
        item.put("title", p.get("title"));
        item.put("description", p.get("title") + " por " + channel.get("title") + ".");
        item.put("genre", p.get("genre"));
        item.put("startDateTime", start);
        item.put("endDateTime", end);
        item.put("duration", (end - start) / 1000L);
        item.put("uri", "/schedule/" + id);
        Map<String, Object> parental = new LinkedHashMap<>();
        parental.put("ratingId", p.get("ratingId"));
        parental.put("rating", p.get("rating"));
        parental.put("restricted", false);
        item.put("parentalLevel", parental);
        Map<String, Object> tv = new LinkedHashMap<>();
        tv.put("contentId", channelId);
        tv.put("number", channel.get("number"));
        tv.put("callSign", channel.get("callSign"));
        tv.put("uri", "/channel/" + channelId);
        item.put("TV_CHANNEL", tv);
        return item;
    }
}
