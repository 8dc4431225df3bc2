/*
 * Runs an HTTP server on the loopback address that answers a JSON API from a data directory. The
 * constructor loads apikeys.json, one Meeting per subdirectory of meetings keyed by its id, and
 * recordlocators.json. start() then registers a single handler and serves on a pool of four daemon
 * threads; if loading throws, it stops the server and the pool before rethrowing. Each request
 * goes through handle, which URL-decodes the path segments and logs the request as "METHOD
 * /path?query". Files under /assets and /rss are served without a key; any other path needs a
 * Basic header whose decoded apiKey part equals one of the loaded keys, else 401, and then api
 * routes on the segment count and names, passing geo paths to geo. Errors answer a JSON body with
 * status and error fields, and a RuntimeException becomes a 500. Tests read back lastApiKey, which
 * is stored even when the key is rejected, as well as the request log and each meeting's uploads
 * and positions.
 */
package de.cyverix.stubs.timing;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/**
 * Stand-in for the timing service, the HTTP API behind de.cyverix.app.common.ApiClient, which
 * can't be reached here. Tests and the start command run it in-process on 127.0.0.1 (port 0 takes
 * a free port) and point the app's base URL setting at {@link #baseUrl()}.
 *
 * It answers every ApiClient endpoint from the data set in a data directory (default
 * stubs/timing-service/data, relative to the project base directory) and from the request:
 * meeting list, configs, strings, events, age groups, leaders, split results, participant search,
 * record locators, overlays, tracks, position uploads and positions as encoded polylines, plus the
 * RSS feeds and images the configs name. "${baseUrl}" in a data file stands for this server's base
 * URL. API calls need "Authorization: Basic base64("apiVersion=1;apiKey=&lt;key&gt;;:")" with a key
 * of data/apikeys.json (one per environment), else 401; /assets/ and /rss/ are open, as images
 * load without the header. The server keeps what the app sent (API key of the last request, the
 * requests, the position uploads) for tests to read.
 */
public final class TimingService {

    public static final Path DEFAULT_DATA_DIR = Paths.get("stubs", "timing-service", "data");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path dataDir;
    private final String baseUrl;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** environment ("test", "stage", "prod") -> API key */
    private final Map<String, String> apiKeys = new LinkedHashMap<>();
    private final Map<String, Meeting> meetings = new TreeMap<>();
    /** record locator id -> its entry in data/recordlocators.json */
    private final Map<String, JsonObject> recordLocators = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile String lastApiKey;

    private TimingService(HttpServer server, ExecutorService executor, Path dataDir) throws IOException {
        this.server = server;
        this.executor = executor;
        this.dataDir = dataDir;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        JsonObject keys = gson.fromJson(Meeting.text(dataDir.resolve("apikeys.json"), baseUrl), JsonObject.class);
        keys.entrySet().forEach(e -> apiKeys.put(e.getKey(), e.getValue().getAsString()));
        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(dataDir.resolve("meetings"), Files::isDirectory)) {
            for (Path dir : dirs) {
                Meeting meeting = new Meeting(dir, baseUrl, gson);
                meetings.put(meeting.id, meeting);
            }
        }
        JsonObject rl = gson.fromJson(Meeting.text(dataDir.resolve("recordlocators.json"), baseUrl), JsonObject.class);
        for (JsonElement e : rl.getAsJsonArray("recordLocators")) {
            recordLocators.put(e.getAsJsonObject().get("recordLocatorId").getAsString(), e.getAsJsonObject());
        }
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port) with the data set in dataDir. */
    public static TimingService start(int port, Path dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "timing-service");
            t.setDaemon(true);
            return t;
        });
        TimingService service;
        try {
            service = new TimingService(server, executor, dataDir);
        } catch (IOException | RuntimeException e) {
            server.stop(0);
            executor.shutdownNow();
            throw e;
        }
        server.createContext("/", service::handle);
        server.setExecutor(executor);
        server.start();
        return service;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:&lt;port&gt;/" */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The API keys of the data set, by environment: "test", "stage", "prod". */
    public Map<String, String> apiKeys() {
        return Collections.unmodifiableMap(apiKeys);
    }

    /** The apiKey of the last request's Authorization header (null without one), valid or not. */
    public String lastApiKey() {
        return lastApiKey;
    }

    /** Every request so far, as "METHOD /path?query" (decoded), oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The raw bodies of the position uploads for a participant, oldest first. */
    public List<String> uploads(String meetingId, String participantId) {
        Meeting meeting = meetings.get(meetingId);
        return meeting == null ? List.of() : meeting.uploads(participantId);
    }

    /** The stored positions of a participant (the data set's and the uploaded ones), in arrival order. */
    public List<Position> positions(String meetingId, String participantId) {
        Meeting meeting = meetings.get(meetingId);
        return meeting == null ? List.of() : meeting.positions(participantId);
    }

    /** One stored position: degrees, and the time in epoch milliseconds. */
    public record Position(double lat, double lng, long time) {
    }

    // ---------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String rawQuery = ex.getRequestURI().getRawQuery();
            List<String> path = new ArrayList<>();
            for (String s : ex.getRequestURI().getRawPath().split("/")) {
                if (!s.isEmpty()) path.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
            }
            Map<String, String> query = parseQuery(rawQuery);
            requests.add(ex.getRequestMethod() + " /" + String.join("/", path)
                    + (rawQuery == null ? "" : "?" + URLDecoder.decode(rawQuery, StandardCharsets.UTF_8)));

            if (!path.isEmpty() && (path.get(0).equals("assets") || path.get(0).equals("rss"))) {
                if (!ex.getRequestMethod().equals("GET")) {
                    error(ex, 405, "method not allowed");
                } else {
                    file(ex, path);
                }
                return;
            }
            String key = apiKey(ex.getRequestHeaders().getFirst("Authorization"));
            lastApiKey = key;
            if (key == null || !apiKeys.containsValue(key)) {
                error(ex, 401, "unknown API key");
                return;
            }
            api(ex, path, query);
        } catch (RuntimeException e) {
            error(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** Routes the paths of ApiClient. */
    private void api(HttpExchange ex, List<String> p, Map<String, String> q) throws IOException {
        String method = ex.getRequestMethod();
        int n = p.size();
        // recordlocator/rl/{recordlocator}
        if (n == 3 && p.get(0).equals("recordlocator") && p.get(1).equals("rl")) {
            if (!method.equals("GET")) { error(ex, 405, "method not allowed"); return; }
            JsonObject entry = recordLocators.get(p.get(2));
            Meeting meeting = entry == null ? null : meetings.get(entry.get("meetingId").getAsString());
            if (meeting == null) { error(ex, 404, "unknown record locator"); return; }
            json(ex, 200, meeting.recordLocator(p.get(2), entry.get("participantId").getAsString()));
            return;
        }
        if (n < 2 || !p.get(0).equals("meetinginfo")) { error(ex, 404, "not found"); return; }
        // meetinginfo/meetings
        if (n == 2 && p.get(1).equals("meetings")) {
            if (!method.equals("GET")) { error(ex, 405, "method not allowed"); return; }
            meetingList(ex, q);
            return;
        }
        if (n < 4 || !p.get(1).equals("meeting")) { error(ex, 404, "not found"); return; }
        String idMeeting = p.get(2);
        List<String> rest = p.subList(3, n);
        // meetinginfo/meeting/null/resources/value/{key}: resources tied to no meeting
        if (idMeeting.equals("null") && rest.size() == 3 && rest.get(0).equals("resources") && rest.get(1).equals("value")) {
            if (!method.equals("GET")) { error(ex, 405, "method not allowed"); return; }
            String text = Meeting.resourceIn(dataDir.resolve("global"), rest.get(2), q.get("lang"), baseUrl);
            if (text == null) error(ex, 404, "unknown resource"); else send(ex, 200, "application/json; charset=utf-8", text);
            return;
        }
        Meeting m = meetings.get(idMeeting);
        if (m == null) { error(ex, 404, "unknown meeting"); return; }
        String r0 = rest.get(0);
        int rn = rest.size();

        if (method.equals("POST")) {
            // geo/uploadpos/participant/{idParticipant}
            if (rn == 4 && r0.equals("geo") && rest.get(1).equals("uploadpos") && rest.get(2).equals("participant")) {
                String pid = rest.get(3);
                if (!m.hasParticipant(pid)) { error(ex, 404, "unknown participant"); return; }
                String body;
                try (InputStream in = ex.getRequestBody()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                int count;
                try {
                    count = m.upload(pid, body);
                } catch (JsonParseException | IllegalArgumentException e) {
                    error(ex, 400, "body is no position upload: " + e.getMessage());
                    return;
                }
                JsonObject out = new JsonObject();
                out.addProperty("idParticipant", pid);
                out.addProperty("received", count);
                out.addProperty("stored", m.positions(pid).size());
                json(ex, 200, out);
                return;
            }
            error(ex, 405, "method not allowed");
            return;
        }
        if (!method.equals("GET")) { error(ex, 405, "method not allowed"); return; }

        if (rn == 3 && r0.equals("resources") && rest.get(1).equals("value")) {
            String text = m.resource(rest.get(2), q.get("lang"));
            if (text == null) error(ex, 404, "unknown resource"); else send(ex, 200, "application/json; charset=utf-8", text);
        } else if (rn == 1 && r0.equals("events")) {
            json(ex, 200, m.eventList());
        } else if (rn == 1 && r0.equals("strings")) {
            json(ex, 200, m.strings(q.get("idPrefix"), q.get("lang")));
        } else if (rn == 1 && r0.equals("participations")) {
            json(ex, 200, m.participants(q, intParam(q, "pageStart", 0), intParam(q, "pageMaxCount", 25)));
        } else if (rn == 2 && r0.equals("results") && rest.get(1).equals("splits")) {
            json(ex, 200, m.results(list(q.get("idParticipants"))));
        } else if (rn >= 3 && r0.equals("event") && rest.get(1).equals("key")) {
            String eventKey = rest.get(2);
            if (!m.hasEvent(eventKey)) { error(ex, 404, "unknown event"); return; }
            if (rn == 3) {
                json(ex, 200, m.ageGroups(eventKey));
            } else if (rn == 4 && rest.get(3).equals("splits")) {
                json(ex, 200, m.eventSplits(eventKey, q.get("sex"), q.get("ageGroup")));
            } else if (rn == 5 && rest.get(3).equals("leaders")) {
                if (!m.hasSplit(eventKey, rest.get(4))) { error(ex, 404, "unknown split"); return; }
                json(ex, 200, m.leaders(eventKey, rest.get(4), q.get("sex"), q.get("ageGroup"),
                        intParam(q, "pageStart", 0), intParam(q, "pageMaxCount", 25)));
            } else {
                error(ex, 404, "not found");
            }
        } else if (rn >= 2 && r0.equals("geo")) {
            geo(ex, m, rest, q);
        } else {
            error(ex, 404, "not found");
        }
    }

    private void geo(HttpExchange ex, Meeting m, List<String> rest, Map<String, String> q) throws IOException {
        String what = rest.get(1);
        int rn = rest.size();
        if (rn == 2 && what.equals("overlaycategories")) {
            json(ex, 200, m.overlayCategories());
        } else if (rn == 3 && what.equals("overlays")) {
            JsonObject out = m.overlays(rest.get(2));
            if (out == null) error(ex, 404, "unknown overlay category"); else json(ex, 200, out);
        } else if (rn == 3 && what.equals("tracks")) {
            JsonObject out = m.tracks(rest.get(2));
            if (out == null) error(ex, 404, "unknown track"); else json(ex, 200, out);
        } else if (rn == 4 && what.equals("positions") && rest.get(2).equals("participant")) {
            Instant from = null;
            if (!Meeting.isBlank(q.get("dateTimeFrom"))) {
                try {
                    from = Meeting.parseTime(q.get("dateTimeFrom"));
                } catch (DateTimeParseException e) {
                    error(ex, 400, "dateTimeFrom is no date-time: " + q.get("dateTimeFrom"));
                    return;
                }
            }
            Integer limit = Meeting.isBlank(q.get("limit")) ? null : intParam(q, "limit", 0);
            json(ex, 200, m.positionsAnswer(list(rest.get(3)), limit, from));
        } else {
            error(ex, 404, "not found");
        }
    }

    /** Meetings whose title, city or id contains q (any case) and whose dates touch [dateStart, dateEnd]. */
    private void meetingList(HttpExchange ex, Map<String, String> q) throws IOException {
        Instant from;
        Instant to;
        try {
            from = date(q.get("dateStart"));
            to = date(q.get("dateEnd"));
        } catch (IllegalArgumentException e) {
            error(ex, 400, e.getMessage());
            return;
        }
        String text = q.get("q") == null ? "" : q.get("q").trim().toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (Meeting m : meetings.values()) {
            String hay = (m.id + " " + m.info.get("titleText").getAsString() + " "
                    + (m.info.has("city") ? m.info.get("city").getAsString() : "")).toLowerCase(Locale.ROOT);
            if (!hay.contains(text)) continue;
            if (from != null && m.dateEnd().isBefore(from)) continue;
            if (to != null && m.dateStart().isAfter(to)) continue;
            list.add(m.info.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("meetings", list);
        out.addProperty("count", list.size());
        json(ex, 200, out);
    }

    /**
     * A date parameter: ISO date-time, "yyyy-MM-dd'T'HH:mm:ssZ", ISO date (UTC midnight), or
     * java.util.Date.toString(), which is what Retrofit sends for a Date query value.
     */
    private static Instant date(String s) {
        if (Meeting.isBlank(s)) return null;
        try {
            return OffsetDateTime.parse(s).toInstant();
        } catch (DateTimeParseException ignored) {
        }
        try {
            return OffsetDateTime.parse(s, Meeting.MEETING_DATE).toInstant();
        } catch (DateTimeParseException ignored) {
        }
        try {
            return LocalDate.parse(s).atStartOfDay(ZoneOffset.UTC).toInstant();
        } catch (DateTimeParseException ignored) {
        }
        try {
            return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(s).toInstant();
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a date: " + s);
        }
    }

    /** /assets/... (an image; a name without extension is looked up as ".png") and /rss/... (a feed). */
    private void file(HttpExchange ex, List<String> p) throws IOException {
        Path root = dataDir.resolve(p.get(0)).toAbsolutePath().normalize();
        Path file = root.resolve(String.join("/", p.subList(1, p.size()))).normalize();
        if (!file.startsWith(root) || p.size() < 2) { error(ex, 404, "not found"); return; }
        if (!Files.isRegularFile(file) && !file.getFileName().toString().contains(".")) {
            file = file.resolveSibling(file.getFileName() + ".png");
        }
        if (!Files.isRegularFile(file)) { error(ex, 404, "not found"); return; }
        String name = file.getFileName().toString();
        if (name.endsWith(".xml")) {
            send(ex, 200, "application/rss+xml; charset=utf-8", Meeting.text(file, baseUrl));
        } else {
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
            send(ex, 200, type, Files.readAllBytes(file));
        }
    }

    // ---------------------------------------------------------------------------------------------

    /** The apiKey inside "Basic base64("apiVersion=1;apiKey=&lt;key&gt;;:")", or null. */
    private static String apiKey(String header) {
        if (header == null || !header.startsWith("Basic ")) return null;
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = decoded.lastIndexOf(':');
        String user = colon < 0 ? decoded : decoded.substring(0, colon);
        for (String part : user.split(";")) {
            if (part.startsWith("apiKey=")) return part.substring("apiKey=".length());
        }
        return null;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            q.put(name, value);
        }
        return q;
    }

    /** "a,b, c" -> [a, b, c]; null or blank -> []. */
    private static List<String> list(String s) {
        if (Meeting.isBlank(s)) return List.of();
        return Arrays.stream(s.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
    }

    private static int intParam(Map<String, String> q, String name, int fallback) {
        String v = q.get(name);
        if (Meeting.isBlank(v)) return fallback;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void json(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body));
    }

    private void error(HttpExchange ex, int status, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("error", message);
        json(ex, status, body);
    }

    private static void send(HttpExchange ex, int status, String contentType, String body) throws IOException {
        send(ex, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
