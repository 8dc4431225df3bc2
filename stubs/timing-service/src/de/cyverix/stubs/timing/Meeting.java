/*
 * Loads one meeting's JSON data files (meeting, events, participants, tracks, overlays, strings
 * and seeded positions) from a directory, with "${baseUrl}" replaced by the given base URL, and
 * ranks each event's participants at each split once, in the constructor. The query methods then
 * build Gson JsonObject answers from that fixed data: event lists, per-split counts and best
 * times, paged leaders, per-participant split results with status and estimated progress, filtered
 * participant search, strings in a language, overlays, and tracks encoded as polylines. Position
 * uploads are parsed and appended to per-participant synchronized lists in concurrent maps, and
 * reads copy each list while holding its lock. positionsAnswer returns each participant's
 * positions from a given time, newest first, along with the time to ask from next.
 */
package de.cyverix.stubs.timing;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.cyverix.stubs.timing.TimingService.Position;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * One meeting of the timing service, read from data/meetings/&lt;idMeeting&gt;/, and the answers
 * computed from it: events, age groups, leaders, split results, participant search, strings,
 * overlays, tracks, and the positions uploaded per participant (kept in memory).
 */
final class Meeting {

    /** Date-times the app stores and sends back (fileStartTime, nextDateTime, lastDateTime). */
    static final DateTimeFormatter POSITION_TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").withZone(ZoneOffset.UTC);
    /** The meeting list's date format, the one the app's Gson reads ("yyyy-MM-dd'T'HH:mm:ssZ"). */
    static final DateTimeFormatter MEETING_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    // ---- data files (Gson fills these fields by name)

    static final class SplitDef {
        String key;
        String nameText;
        double distanceKm;
    }

    static final class AgeGroup {
        String key;
        String nameText;
        String sex;
    }

    static final class Event {
        String key;
        String idEvent;
        String nameText;
        double distanceKm;
        String idTrack;
        String idRace;
        String raceTitle;
        String startDateTime;
        String scheduledEndDateTime;
        List<SplitDef> splits = new ArrayList<>();
        List<AgeGroup> ageGroups = new ArrayList<>();
    }

    static final class Member {
        String idPerson;
        String firstname;
        String lastname;
        String sex;
        Integer birthYear;
        int leg;
    }

    static final class Participant {
        String idParticipant;
        String eventKey;
        String startNo;
        String firstname;
        String lastname;
        String sex;
        Integer birthYear;
        String ageGroup;
        String club;
        String company;
        String city;
        String nationality;
        String team;
        String relayName;
        String idPerson;
        String recordNo;
        String externalRecordKey;
        String startGroup;
        int startOffset;
        List<Member> members;
        /** split key -> net seconds since the participant's own start */
        Map<String, Integer> splits = new LinkedHashMap<>();

        boolean isRelay() {
            return members != null && !members.isEmpty();
        }

        String displayName() {
            return isRelay() ? team : join(" ", firstname, lastname);
        }
    }

    private static final class EventList {
        List<Event> events = new ArrayList<>();
    }

    private static final class ParticipantList {
        List<Participant> participants = new ArrayList<>();
    }

    private final Gson gson;
    final String id;
    final JsonObject info;
    private final Path dir;
    private final String baseUrl;
    private final Map<String, Event> events = new LinkedHashMap<>();
    private final Map<String, Participant> participants = new LinkedHashMap<>();
    private final JsonArray tracks;
    private final JsonArray overlayCategories;
    private final JsonObject strings;
    /** participant id -> positions in upload order */
    private final Map<String, List<Position>> positions = new ConcurrentHashMap<>();
    /** participant id -> raw bodies of the position uploads */
    private final Map<String, List<String>> uploads = new ConcurrentHashMap<>();
    /** event key -> split key -> participant id -> place at that split (1 = fastest) */
    private final Map<String, Map<String, Map<String, Integer>>> splitPlaces = new HashMap<>();

    Meeting(Path dir, String baseUrl, Gson gson) throws IOException {
        this.dir = dir;
        this.baseUrl = baseUrl;
        this.gson = gson;
        this.id = dir.getFileName().toString();
        this.info = read("meeting.json", JsonObject.class);
        for (Event e : read("events.json", EventList.class).events) {
            events.put(e.key, e);
        }
        for (Participant p : read("participants.json", ParticipantList.class).participants) {
            participants.put(p.idParticipant, p);
        }
        this.tracks = read("tracks.json", JsonObject.class).getAsJsonArray("tracks");
        this.overlayCategories = read("overlays.json", JsonObject.class).getAsJsonArray("overlayCategories");
        this.strings = read("strings.json", JsonObject.class);
        JsonObject seeded = read("positions.json", JsonObject.class).getAsJsonObject("positions");
        for (Map.Entry<String, JsonElement> entry : seeded.entrySet()) {
            positions.put(entry.getKey(), Collections.synchronizedList(parsePositions(entry.getValue().getAsJsonArray())));
        }
        for (Event e : events.values()) {
            Map<String, Map<String, Integer>> bySplit = new HashMap<>();
            for (SplitDef s : e.splits) {
                bySplit.put(s.key, rank(inEvent(e.key).filter(p -> p.splits.containsKey(s.key)), s.key));
            }
            splitPlaces.put(e.key, bySplit);
        }
    }

    /** Reads a data file of this meeting, with "${baseUrl}" replaced by the server's base URL. */
    private <T> T read(String file, Class<T> type) throws IOException {
        return gson.fromJson(text(dir.resolve(file), baseUrl), type);
    }

    static String text(Path file, String baseUrl) throws IOException {
        return Files.readString(file, StandardCharsets.UTF_8).replace("${baseUrl}", baseUrl);
    }

    /** A config resource (e.g. "mtappConfigMeeting"): "&lt;key&gt;.&lt;lang&gt;.json" if present, else "&lt;key&gt;.json". */
    String resource(String key, String lang) throws IOException {
        return resourceIn(dir, key, lang, baseUrl);
    }

    static String resourceIn(Path dir, String key, String lang, String baseUrl) throws IOException {
        if (!isPlainName(key)) return null;
        if (lang != null && isPlainName(lang) && Files.isRegularFile(dir.resolve(key + "." + lang + ".json"))) {
            return text(dir.resolve(key + "." + lang + ".json"), baseUrl);
        }
        Path file = dir.resolve(key + ".json");
        return Files.isRegularFile(file) ? text(file, baseUrl) : null;
    }

    static boolean isPlainName(String s) {
        return !s.isEmpty() && !s.contains("/") && !s.contains("\\") && !s.contains("..");
    }

    // ---- meeting list

    Instant dateStart() {
        return OffsetDateTime.parse(info.get("dateStart").getAsString(), MEETING_DATE).toInstant();
    }

    Instant dateEnd() {
        return OffsetDateTime.parse(info.get("dateEnd").getAsString(), MEETING_DATE).toInstant();
    }

    // ---- events

    boolean hasEvent(String eventKey) {
        return events.containsKey(eventKey);
    }

    JsonObject eventList() {
        JsonObject out = new JsonObject();
        out.add("events", gson.toJsonTree(events.values()));
        return out;
    }

    JsonObject ageGroups(String eventKey) {
        Event e = events.get(eventKey);
        JsonObject out = new JsonObject();
        out.addProperty("key", e.key);
        out.addProperty("nameText", e.nameText);
        out.add("ageGroups", gson.toJsonTree(e.ageGroups));
        return out;
    }

    /** The event's splits, each with how many of the filtered participants passed it and the best time there. */
    JsonObject eventSplits(String eventKey, String sex, String ageGroup) {
        Event e = events.get(eventKey);
        List<Participant> field = inEvent(eventKey).filter(filter(sex, ageGroup)).collect(Collectors.toList());
        JsonArray splits = new JsonArray();
        for (SplitDef s : e.splits) {
            JsonObject o = splitDef(s);
            List<Integer> times = field.stream().map(p -> p.splits.get(s.key)).filter(t -> t != null).sorted()
                    .collect(Collectors.toList());
            o.addProperty("count", times.size());
            if (!times.isEmpty()) {
                o.addProperty("bestTime", duration(times.get(0)));
                o.addProperty("bestTimeSeconds", times.get(0));
            }
            splits.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("eventKey", eventKey);
        out.add("splits", splits);
        return out;
    }

    boolean hasSplit(String eventKey, String splitKey) {
        return events.get(eventKey).splits.stream().anyMatch(s -> s.key.equals(splitKey));
    }

    /** Participants of the event with a time at the split, fastest first, one page of them. */
    JsonObject leaders(String eventKey, String splitKey, String sex, String ageGroup, int pageStart, int pageMaxCount) {
        List<Participant> ranked = inEvent(eventKey).filter(filter(sex, ageGroup))
                .filter(p -> p.splits.containsKey(splitKey))
                .sorted(Comparator.comparing((Participant p) -> p.splits.get(splitKey))
                        .thenComparing(p -> p.idParticipant))
                .collect(Collectors.toList());
        JsonArray leaders = new JsonArray();
        int best = ranked.isEmpty() ? 0 : ranked.get(0).splits.get(splitKey);
        for (int i = Math.max(0, pageStart); i < ranked.size() && i < pageStart + pageMaxCount; i++) {
            Participant p = ranked.get(i);
            int time = p.splits.get(splitKey);
            JsonObject o = new JsonObject();
            o.addProperty("idParticipant", p.idParticipant);
            o.addProperty("displayName", p.displayName());
            o.addProperty("displayNameShort", initials(p.displayName()));
            o.addProperty("eventKey", eventKey);
            o.addProperty("splitKey", splitKey);
            o.addProperty("splitTime", duration(time));
            o.addProperty("splitTimeSeconds", time);
            o.addProperty("splitDiff", i == 0 ? "" : "+" + duration(time - best));
            o.addProperty("place", i + 1);
            o.addProperty("startNo", p.startNo);
            o.addProperty("sex", p.sex);
            o.addProperty("ageGroup", p.ageGroup);
            o.addProperty("club", p.club);
            o.addProperty("nationality", p.nationality);
            o.addProperty("team", p.team);
            leaders.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("leaders", leaders);
        out.addProperty("count", ranked.size());
        out.addProperty("pageStart", pageStart);
        out.addProperty("pageMaxCount", pageMaxCount);
        return out;
    }

    // ---- split results

    /**
     * Split results of the given participants, in the order asked; unknown ids are left out. A
     * relay team gives one result per team member, each with the team's participant id, times and
     * status, and the member's name and person id.
     */
    JsonObject results(List<String> ids) {
        JsonArray results = new JsonArray();
        for (String pid : ids) {
            Participant p = participants.get(pid);
            if (p == null) continue;
            if (p.isRelay()) {
                for (Member m : p.members) {
                    JsonObject r = splitResult(p);
                    r.addProperty("firstname", m.firstname);
                    r.addProperty("lastname", m.lastname);
                    r.addProperty("sex", m.sex);
                    r.addProperty("birthYear", m.birthYear);
                    r.addProperty("idPerson", m.idPerson);
                    r.addProperty("displayName", join(" ", m.firstname, m.lastname));
                    r.addProperty("displayNameShort", initials(join(" ", m.firstname, m.lastname)));
                    results.add(r);
                }
            } else {
                results.add(splitResult(p));
            }
        }
        JsonObject out = new JsonObject();
        out.add("results", results);
        return out;
    }

    private JsonObject splitResult(Participant p) {
        Event e = events.get(p.eventKey);
        OffsetDateTime gun = OffsetDateTime.parse(e.startDateTime);
        OffsetDateTime netStart = gun.plusSeconds(p.startOffset);
        JsonObject r = new JsonObject();
        r.addProperty("idParticipant", p.idParticipant);
        r.addProperty("idMeeting", id);
        r.addProperty("meetingTitle", info.get("titleText").getAsString());
        r.addProperty("meetingDate", dateStart().toEpochMilli());
        r.addProperty("idRace", e.idRace);
        r.addProperty("raceTitle", e.raceTitle);
        r.addProperty("idEvent", e.idEvent);
        r.addProperty("eventKey", e.key);
        r.addProperty("eventTitle", e.nameText);
        r.addProperty("startNo", p.startNo);
        r.addProperty("firstname", p.firstname);
        r.addProperty("lastname", p.lastname);
        r.addProperty("addressCity", p.city);
        r.addProperty("addressCountry", p.nationality);
        r.addProperty("birthYear", p.birthYear);
        r.addProperty("ageGroup", p.ageGroup);
        r.addProperty("nationality", p.nationality);
        r.addProperty("sex", p.sex);
        r.addProperty("club", p.club);
        r.addProperty("company", p.company);
        r.addProperty("team", p.team);
        r.addProperty("idTrack", e.idTrack);
        r.addProperty("idPerson", p.idPerson);
        r.addProperty("displayName", p.displayName());
        r.addProperty("displayNameShort", initials(p.displayName()));
        r.addProperty("startGroup", p.startGroup);
        r.addProperty("startTime", clock(netStart));
        r.addProperty("startTimeSeconds", (double) netStart.toLocalTime().toSecondOfDay());
        r.addProperty("startTimeNet", clock(netStart));
        r.addProperty("startTimeNetSeconds", (double) netStart.toLocalTime().toSecondOfDay());
        r.addProperty("startTimeGross", clock(gun));
        r.addProperty("startTimeGrossSeconds", (double) gun.toLocalTime().toSecondOfDay());
        r.addProperty("startDateTime", netStart.toString());
        r.addProperty("raceScheduledStartDateTime", e.startDateTime);
        r.addProperty("raceScheduledEndDateTime", e.scheduledEndDateTime);

        // the last split passed decides status and estimated position
        SplitDef last = null;
        SplitDef next = null;
        JsonArray splits = new JsonArray();
        Integer previous = 0;
        for (SplitDef s : e.splits) {
            JsonObject o = splitDef(s);
            Integer t = p.splits.get(s.key);
            if (t != null) {
                o.addProperty("time", duration(t));
                o.addProperty("timeSeconds", (double) t);
                o.addProperty("dateTime", netStart.plusSeconds(t).toString());
                o.addProperty("diff", duration(t - previous));
                o.addProperty("place", splitPlaces.get(e.key).get(s.key).get(p.idParticipant));
                previous = t;
                last = s;
            } else if (next == null) {
                next = s;
            }
            splits.add(o);
        }
        r.add("splits", splits);

        Integer finish = p.splits.get("finish");
        if (finish != null) {
            r.addProperty("status", "F");
            r.addProperty("finishTimeNetSeconds", (double) finish);
            r.addProperty("finishTimeNet", duration(finish));
            r.addProperty("finishTimeGrossSeconds", (double) (finish + p.startOffset));
            r.addProperty("finishTimeGross", duration(finish + p.startOffset));
            Map<String, Integer> finishPlaces = splitPlaces.get(e.key).get("finish");
            r.addProperty("place", finishPlaces.get(p.idParticipant));
            Predicate<Participant> finished = q -> q.splits.containsKey("finish");
            r.addProperty("placeNoSex", rank(inEvent(e.key).filter(finished)
                    .filter(q -> eq(q.sex, p.sex)), "finish").get(p.idParticipant));
            r.addProperty("placeAgeGroup", rank(inEvent(e.key).filter(finished)
                    .filter(q -> eq(q.ageGroup, p.ageGroup)), "finish").get(p.idParticipant));
        } else {
            r.addProperty("status", last == null ? "S" : "A");
        }
        if (last == null) {
            r.addProperty("estimatedKm", 0.0);
            r.addProperty("estimatedValidUntilKm", next == null ? e.distanceKm : next.distanceKm);
        } else {
            int t = p.splits.get(last.key);
            double metersH = last.distanceKm * 1000 / (t / 3600.0);
            r.addProperty("estimatedKm", last.distanceKm);
            r.addProperty("estimatedValidUntilKm", next == null ? e.distanceKm : next.distanceKm);
            r.addProperty("estimatedMetersH", Math.round(metersH * 10) / 10.0);
            r.addProperty("estimatedPosDateTimeLastChange", netStart.plusSeconds(t).toString());
            r.addProperty("estimatedPosSource", "split");
            r.addProperty("estimatedFinishTime", duration((int) Math.round(t * e.distanceKm / last.distanceKm)));
            r.addProperty("totalKmPerHour", Math.round(metersH / 100) / 10.0);
        }
        return r;
    }

    // ---- participant search

    /**
     * Participants matching every given parameter (an absent or empty parameter doesn't filter),
     * sorted by display name, one page of them; "count" is the number of all matches.
     */
    JsonObject participants(Map<String, String> q, int pageStart, int pageMaxCount) {
        Predicate<Participant> match = p -> true;
        String text = q.get("q");
        if (!isBlank(text)) {
            List<String> tokens = Arrays.asList(text.toLowerCase(Locale.ROOT).trim().split("\\s+"));
            match = match.and(p -> {
                String hay = String.join(" ", nz(p.firstname), nz(p.lastname), nz(p.displayName()), nz(p.club),
                        nz(p.team), nz(p.city), nz(p.startNo)).toLowerCase(Locale.ROOT);
                return tokens.stream().allMatch(hay::contains);
            });
        }
        match = contains(match, q, "firstname", p -> p.firstname);
        match = contains(match, q, "lastname", p -> p.lastname);
        match = contains(match, q, "club", p -> p.club);
        match = contains(match, q, "team", p -> p.team);
        match = contains(match, q, "company", p -> p.company);
        match = contains(match, q, "relayName", p -> p.relayName);
        match = contains(match, q, "city", p -> p.city);
        if (!isBlank(q.get("clubOrCity"))) {
            String v = q.get("clubOrCity").toLowerCase(Locale.ROOT);
            match = match.and(p -> nz(p.club).toLowerCase(Locale.ROOT).contains(v)
                    || nz(p.city).toLowerCase(Locale.ROOT).contains(v));
        }
        match = equal(match, q, "sex", p -> List.of(nz(p.sex)));
        match = equal(match, q, "ageGroup", p -> List.of(nz(p.ageGroup)));
        match = equal(match, q, "nationality", p -> List.of(nz(p.nationality)));
        match = equal(match, q, "startNos", p -> List.of(nz(p.startNo)));
        match = equal(match, q, "idParticipants", p -> List.of(p.idParticipant));
        match = equal(match, q, "externalRecordKey", p -> List.of(nz(p.externalRecordKey)));
        match = equal(match, q, "recordNo", p -> List.of(nz(p.recordNo)));
        match = equal(match, q, "idPerson", p -> {
            List<String> ids = new ArrayList<>(List.of(nz(p.idPerson)));
            if (p.isRelay()) p.members.forEach(m -> ids.add(m.idPerson));
            return ids;
        });
        List<Participant> found = participants.values().stream().filter(match)
                .sorted(Comparator.comparing((Participant p) -> p.displayName().toLowerCase(Locale.ROOT))
                        .thenComparing(p -> p.idParticipant))
                .collect(Collectors.toList());
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, pageStart); i < found.size() && i < pageStart + pageMaxCount; i++) {
            Participant p = found.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("participantId", p.idParticipant);
            o.addProperty("meetingId", id);
            o.addProperty("displayName", p.displayName());
            o.addProperty("displayNameShort", initials(p.displayName()));
            o.addProperty("club", p.club);
            o.addProperty("eventKey", p.eventKey);
            o.addProperty("startNo", p.startNo);
            o.addProperty("firstname", p.firstname);
            o.addProperty("lastname", p.lastname);
            o.addProperty("sex", p.sex);
            o.addProperty("ageGroup", p.ageGroup);
            o.addProperty("city", p.city);
            o.addProperty("nationality", p.nationality);
            o.addProperty("team", p.team);
            o.addProperty("idPerson", p.idPerson);
            items.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("participants", items);
        out.addProperty("count", found.size());
        return out;
    }

    /** A parameter given as "a,b" matches a participant having one of the listed values (any case). */
    private static Predicate<Participant> equal(Predicate<Participant> match, Map<String, String> q, String name,
                                                java.util.function.Function<Participant, List<String>> values) {
        String v = q.get(name);
        if (isBlank(v)) return match;
        List<String> wanted = Arrays.stream(v.split(",")).map(String::trim).filter(s -> !s.isEmpty())
                .collect(Collectors.toList());
        return match.and(p -> values.apply(p).stream().anyMatch(x -> wanted.stream().anyMatch(x::equalsIgnoreCase)));
    }

    private static Predicate<Participant> contains(Predicate<Participant> match, Map<String, String> q, String name,
                                                   java.util.function.Function<Participant, String> value) {
        String v = q.get(name);
        if (isBlank(v)) return match;
        String needle = v.trim().toLowerCase(Locale.ROOT);
        return match.and(p -> nz(value.apply(p)).toLowerCase(Locale.ROOT).contains(needle));
    }

    // ---- record locators

    /** The record locator with the fields a login checks ("validationFields"), from its participant. */
    JsonObject recordLocator(String recordLocatorId, String participantId) {
        Participant p = participants.get(participantId);
        JsonObject o = new JsonObject();
        o.addProperty("recordLocatorId", recordLocatorId);
        o.addProperty("meetingId", id);
        o.addProperty("participantId", participantId);
        // a relay login picks its team member afterwards
        o.addProperty("personId", p.isRelay() ? null : p.idPerson);
        o.addProperty("relay", p.isRelay());
        JsonObject validation = new JsonObject();
        validation.addProperty("lastname", p.lastname);
        validation.addProperty("firstname", p.firstname);
        validation.addProperty("startNo", p.startNo);
        if (p.birthYear != null) validation.addProperty("birthYear", String.valueOf(p.birthYear));
        o.add("validationFields", validation);
        return o;
    }

    boolean hasParticipant(String participantId) {
        return participants.containsKey(participantId);
    }

    // ---- strings

    /**
     * Every string whose key starts with idPrefix, in lang; a key lang lacks (or an unknown lang)
     * takes the text of the first language of strings.json.
     */
    JsonObject strings(String idPrefix, String lang) {
        Map<String, String> merged = new LinkedHashMap<>();
        String first = strings.keySet().iterator().next();
        for (String l : new String[]{first, lang}) {
            if (l == null || !strings.has(l)) continue;
            for (Map.Entry<String, JsonElement> e : strings.getAsJsonObject(l).entrySet()) {
                if (isBlank(idPrefix) || e.getKey().startsWith(idPrefix)) {
                    merged.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
        JsonObject out = new JsonObject();
        merged.forEach(out::addProperty);
        return out;
    }

    // ---- geo

    JsonObject overlayCategories() {
        JsonArray list = new JsonArray();
        for (JsonElement c : overlayCategories) {
            JsonObject copy = c.getAsJsonObject().deepCopy();
            copy.remove("overlays");
            list.add(copy);
        }
        JsonObject out = new JsonObject();
        out.add("overlayCategories", list);
        return out;
    }

    /** The overlays of one category, or null for an unknown category. */
    JsonObject overlays(String categoryId) {
        for (JsonElement c : overlayCategories) {
            if (c.getAsJsonObject().get("id").getAsString().equals(categoryId)) {
                JsonObject out = new JsonObject();
                out.add("overlays", c.getAsJsonObject().get("overlays").deepCopy());
                return out;
            }
        }
        return null;
    }

    /** One track, or every track for "null"; null for an unknown track id. Paths are encoded here. */
    JsonObject tracks(String trackId) {
        JsonArray list = new JsonArray();
        for (JsonElement t : tracks) {
            JsonObject track = t.getAsJsonObject();
            String idTrack = track.get("idTrack").getAsString();
            if (!"null".equals(trackId) && !idTrack.equals(trackId)) continue;
            List<double[]> points = new ArrayList<>();
            for (JsonElement pt : track.getAsJsonArray("points")) {
                points.add(new double[]{pt.getAsJsonArray().get(0).getAsDouble(), pt.getAsJsonArray().get(1).getAsDouble()});
            }
            JsonObject o = new JsonObject();
            o.addProperty("idTrack", idTrack);
            o.addProperty("meetingId", id);
            o.addProperty("colorCss", track.get("colorCss").getAsString());
            o.addProperty("encodedPath", Polyline.encode(points));
            list.add(o);
        }
        if (list.isEmpty() && !"null".equals(trackId)) return null;
        JsonObject out = new JsonObject();
        out.add("tracks", list);
        return out;
    }

    // ---- positions

    /**
     * Stores the positions of an upload body ({"positions":[{lat, lng, timestamp}, ...]}, the
     * timestamp in epoch milliseconds or ISO-8601); returns how many. Throws
     * IllegalArgumentException (or Gson's JsonParseException) for any other body.
     */
    int upload(String participantId, String body) {
        JsonElement o = gson.fromJson(body, JsonElement.class);
        if (o == null || !o.isJsonObject() || !o.getAsJsonObject().has("positions")
                || !o.getAsJsonObject().get("positions").isJsonArray()) {
            throw new IllegalArgumentException("no \"positions\" array");
        }
        List<Position> received = parsePositions(o.getAsJsonObject().getAsJsonArray("positions"));
        uploads.computeIfAbsent(participantId, k -> Collections.synchronizedList(new ArrayList<>())).add(body);
        positions.computeIfAbsent(participantId, k -> Collections.synchronizedList(new ArrayList<>())).addAll(received);
        return received.size();
    }

    private static List<Position> parsePositions(JsonArray array) {
        List<Position> list = new ArrayList<>();
        for (JsonElement e : array) {
            JsonObject p = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            for (String field : new String[]{"lat", "lng", "timestamp"}) {
                if (!p.has(field) || !p.get(field).isJsonPrimitive()) {
                    throw new IllegalArgumentException("a position without \"" + field + "\"");
                }
            }
            JsonElement ts = p.get("timestamp");
            long time;
            try {
                time = ts.getAsJsonPrimitive().isNumber() ? ts.getAsLong() : parseTime(ts.getAsString()).toEpochMilli();
            } catch (DateTimeParseException ex) {
                throw new IllegalArgumentException("timestamp " + ts + " is no date-time");
            }
            list.add(new Position(p.get("lat").getAsDouble(), p.get("lng").getAsDouble(), time));
        }
        return list;
    }

    static Instant parseTime(String s) {
        return OffsetDateTime.parse(s).toInstant();
    }

    List<Position> positions(String participantId) {
        List<Position> list = positions.get(participantId);
        if (list == null) return List.of();
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    List<String> uploads(String participantId) {
        List<String> list = uploads.get(participantId);
        if (list == null) return List.of();
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    /**
     * One entry per asked participant that has positions: the positions at or after "from" (all
     * without it; the newest "limit" of them with a limit), newest first, as one encoded polyline.
     * The app puts each new polyline in front of the one it holds, so newest-first keeps its
     * stored line in order. nextDateTime is the "from" of the next request.
     */
    JsonObject positionsAnswer(List<String> participantIds, Integer limit, Instant from) {
        JsonArray data = new JsonArray();
        for (String pid : participantIds) {
            List<Position> all = positions(pid);
            if (all.isEmpty()) continue;
            all.sort(Comparator.comparingLong(Position::time));
            List<Position> fresh = all.stream().filter(p -> from == null || p.time() >= from.toEpochMilli())
                    .collect(Collectors.toList());
            if (limit != null && fresh.size() > limit) fresh = fresh.subList(fresh.size() - limit, fresh.size());
            List<double[]> points = new ArrayList<>();
            for (int i = fresh.size() - 1; i >= 0; i--) points.add(new double[]{fresh.get(i).lat(), fresh.get(i).lng()});
            long newest = all.get(all.size() - 1).time();
            String next = fresh.isEmpty() ? (from == null ? POSITION_TIME.format(Instant.ofEpochMilli(newest + 1))
                    : POSITION_TIME.format(from)) : POSITION_TIME.format(Instant.ofEpochMilli(fresh.get(fresh.size() - 1).time() + 1));
            JsonObject o = new JsonObject();
            o.addProperty("idParticipant", pid);
            o.addProperty("fileStartTime", POSITION_TIME.format(Instant.ofEpochMilli(all.get(0).time())));
            o.addProperty("encodedPolyline", Polyline.encode(points));
            o.addProperty("nextDateTime", next);
            o.addProperty("nextDateTimeUrlEncoded", URLEncoder.encode(next, StandardCharsets.UTF_8));
            o.addProperty("lastDateTime", POSITION_TIME.format(Instant.ofEpochMilli(newest)));
            data.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    // ---- helpers

    private java.util.stream.Stream<Participant> inEvent(String eventKey) {
        return participants.values().stream().filter(p -> eventKey.equals(p.eventKey));
    }

    private static Predicate<Participant> filter(String sex, String ageGroup) {
        return p -> (isBlank(sex) || sex.equalsIgnoreCase(nz(p.sex)))
                && (isBlank(ageGroup) || ageGroup.equalsIgnoreCase(nz(p.ageGroup)));
    }

    /** participant id -> place by time at the split (ties share the lower place). */
    private static Map<String, Integer> rank(java.util.stream.Stream<Participant> field, String splitKey) {
        List<Participant> sorted = field.sorted(Comparator.comparing((Participant p) -> p.splits.get(splitKey)))
                .collect(Collectors.toList());
        Map<String, Integer> places = new HashMap<>();
        for (int i = 0; i < sorted.size(); i++) {
            int t = sorted.get(i).splits.get(splitKey);
            int place = i > 0 && sorted.get(i - 1).splits.get(splitKey) == t
                    ? places.get(sorted.get(i - 1).idParticipant) : i + 1;
            places.put(sorted.get(i).idParticipant, place);
        }
        return places;
    }

    private static JsonObject splitDef(SplitDef s) {
        JsonObject o = new JsonObject();
        o.addProperty("key", s.key);
        o.addProperty("nameText", s.nameText);
        o.addProperty("distanceKm", s.distanceKm);
        return o;
    }

    /** 3725 -> "1:02:05", 725 -> "12:05". */
    static String duration(int seconds) {
        int h = seconds / 3600;
        int m = seconds / 60 % 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s) : String.format(Locale.ROOT, "%d:%02d", m, s);
    }

    private static String clock(OffsetDateTime t) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d", t.getHour(), t.getMinute(), t.getSecond());
    }

    /** "Anna Ozola" -> "AO", "Old Town Express" -> "OT" (at most two letters). */
    static String initials(String name) {
        StringBuilder sb = new StringBuilder();
        for (String word : nz(name).trim().split("\\s+")) {
            if (!word.isEmpty() && sb.length() < 2) sb.append(Character.toUpperCase(word.charAt(0)));
        }
        return sb.toString();
    }

    private static String join(String sep, String... parts) {
        return Arrays.stream(parts).filter(s -> !isBlank(s)).collect(Collectors.joining(sep));
    }

    private static boolean eq(String a, String b) {
        return nz(a).equalsIgnoreCase(nz(b));
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
