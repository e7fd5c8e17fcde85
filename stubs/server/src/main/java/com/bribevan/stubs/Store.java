// Part of the stand-in replacement for the app's server (stubs/): the in-memory state of one
// server run, seeded from the catalog data file. Callers hold the Store's monitor.
package com.bribevan.stubs;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Store {
    static final SecureRandom RANDOM = new SecureRandom();

    String baseUrl = "http://127.0.0.1/";
    boolean log;

    final Map<String, Artist> artists = new LinkedHashMap<>();
    final Map<String, Media> media = new LinkedHashMap<>(); // key "mp3:1001", "video:2001", "podcast:3001"
    final Map<Integer, Album> albums = new LinkedHashMap<>();
    final Map<String, Show> shows = new LinkedHashMap<>();
    final Map<String, Playlist> playlists = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> categories = new LinkedHashMap<>();
    final Map<Integer, Map<String, Object>> cities = new LinkedHashMap<>();
    final Map<Integer, Map<String, Object>> events = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> reels = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> stories = new LinkedHashMap<>();
    final Map<Integer, Map<String, Object>> prereleases = new LinkedHashMap<>();
    final List<Object> genders;
    final Set<String> redeemCodes = new LinkedHashSet<>();
    final Set<String> usedRedeemCodes = new HashSet<>();

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>(); // device token -> user id
    final Map<String, Code> loginCodes = new HashMap<>(); // email -> latest code
    final Map<String, Integer> extraPlays = new HashMap<>(); // media key -> plays reported
    final Map<String, Integer> searchHits = new HashMap<>();
    final Map<String, SharedLink> sharedLinks = new HashMap<>(); // share (hash) id -> what was shared
    final List<byte[]> sessionLogs = new ArrayList<>(); // debug log archives uploaded to session_log, as sent
    int nextUser = 1;
    int nextPlaylist = 1;
    int nextPin = 1;

    /** A link a user shared (track_share_link) and how often it was opened (start_share_link). */
    static final class SharedLink {
        String link;
        String type;
        String id;
        String subtype;
        int opens;
    }

    static final class Artist {
        String name;
        String color;
        List<String> tags;
        long plays;
    }

    static final class Media {
        String kind;
        int id;
        String artist;
        String song;
        int duration;
        long plays;
        long likes;
        String date;
        List<String> tags;
        String lyric;
        List<Object> credits;
        Integer album;
        boolean explicit;
        boolean premiumOnly;
        String show;
        boolean talk;
        Integer mp3;

        String key() {
            return kind + ":" + id;
        }
    }

    static final class Album {
        int id;
        String title;
        String artist;
        String year;
        String date;
        final List<Integer> songs = new ArrayList<>();
    }

    static final class Show {
        String permlink;
        String title;
        String host;
        String color;
    }

    static final class Playlist {
        String id;
        String kind;
        String title;
        String category;
        String color;
        String owner; // user id, null for the catalog's featured playlists
        String desc;
        boolean isPublic = true;
        boolean customPhoto;
        String created;
        String updated;
        String inviteCode;
        final List<Integer> items = new ArrayList<>();
        final Set<String> followers = new LinkedHashSet<>();
        final Map<String, String> collaborators = new LinkedHashMap<>(); // collab id -> user id
    }

    static final class User {
        String id;
        String email;
        String username;
        String name;
        String password;
        String bio = "";
        String birthday;
        Integer gender;
        boolean premium;
        boolean confirmed;
        boolean customPhoto;
        byte[] photo;
        Integer locationId;
        Integer listeningVisibility;
        String created;
        final Map<String, String> devices = new HashMap<>(); // device id -> token
        final Set<String> followArtists = new LinkedHashSet<>();
        final Set<String> followShows = new LinkedHashSet<>();
        final Set<String> followUsers = new LinkedHashSet<>();
        final Set<String> likes = new LinkedHashSet<>();
        final Map<String, String> myMusic = new LinkedHashMap<>(); // "mp3:1001" -> updated_at
        final Map<String, String> myMusicDeleted = new LinkedHashMap<>();
        final List<Pin> pins = new ArrayList<>();
        final List<String[]> plays = new ArrayList<>(); // {type, id, time}
        final Map<String, Boolean> notifications = new LinkedHashMap<>();
        final Set<Integer> hidden = new HashSet<>();
        final Set<String> lessArtists = new HashSet<>();
        final Set<Integer> savedPrereleases = new LinkedHashSet<>();
        final Set<String> pushTokens = new LinkedHashSet<>();
        final Set<String> dismissedCampaigns = new HashSet<>();
    }

    record Code(String code, long expires) {
    }

    record Pin(int id, String type, String itemId) {
    }

    Store(String catalogJson) {
        Map<String, Object> c = Json.map(Json.read(catalogJson));
        for (Object o : Json.list(c.get("artists"))) {
            Map<String, Object> m = Json.map(o);
            Artist a = new Artist();
            a.name = Json.str(m.get("name"));
            a.color = Json.str(m.get("color"));
            a.tags = Json.strings(m.get("tags"));
            a.plays = Json.integer(m.get("plays"), 0);
            artists.put(a.name, a);
        }
        for (Object o : Json.list(c.get("albums"))) {
            Map<String, Object> m = Json.map(o);
            Album a = new Album();
            a.id = Json.integer(m.get("id"), 0);
            a.title = Json.str(m.get("title"));
            a.artist = Json.str(m.get("artist"));
            a.year = Json.str(m.get("year"));
            a.date = Json.str(m.get("date"));
            albums.put(a.id, a);
        }
        for (Object o : Json.list(c.get("shows"))) {
            Map<String, Object> m = Json.map(o);
            Show s = new Show();
            s.permlink = Json.str(m.get("permlink"));
            s.title = Json.str(m.get("title"));
            s.host = Json.str(m.get("host"));
            s.color = Json.str(m.get("color"));
            shows.put(s.permlink, s);
        }
        addMedia("mp3", c.get("songs"));
        addMedia("video", c.get("videos"));
        addMedia("podcast", c.get("podcasts"));
        for (Object o : Json.list(c.get("categories"))) categories.put(Json.str(Json.map(o).get("id")), Json.map(o));
        for (Object o : Json.list(c.get("playlists"))) {
            Map<String, Object> m = Json.map(o);
            Playlist p = new Playlist();
            p.id = Json.str(m.get("id"));
            p.kind = Json.str(m.get("type"));
            p.title = Json.str(m.get("title"));
            p.category = Json.str(m.get("category"));
            p.color = Json.str(m.get("color"));
            p.created = p.updated = "2026-12-01T12:00:00.000Z";
            for (Object id : Json.list(m.get("items"))) p.items.add(Json.integer(id, 0));
            playlists.put(p.id, p);
        }
        for (Object o : Json.list(c.get("cities"))) cities.put(Json.integer(Json.map(o).get("id"), 0), Json.map(o));
        for (Object o : Json.list(c.get("events"))) events.put(Json.integer(Json.map(o).get("id"), 0), Json.map(o));
        for (Object o : Json.list(c.get("reels"))) reels.put(Json.str(Json.map(o).get("id")), Json.map(o));
        for (Object o : Json.list(c.get("stories"))) stories.put(Json.str(Json.map(o).get("id")), Json.map(o));
        for (Object o : Json.list(c.get("prereleases"))) prereleases.put(Json.integer(Json.map(o).get("id"), 0), Json.map(o));
        genders = Json.list(c.get("genders"));
        for (String code : Json.strings(c.get("redeem_codes"))) redeemCodes.add(code.toUpperCase(Locale.ROOT));
    }

    private void addMedia(String kind, Object list) {
        for (Object o : Json.list(list)) {
            Map<String, Object> m = Json.map(o);
            Media x = new Media();
            x.kind = kind;
            x.id = Json.integer(m.get("id"), 0);
            x.song = Json.str(m.get(kind.equals("podcast") ? "title" : "song"));
            x.duration = Json.integer(m.get("duration"), 4);
            x.plays = Json.integer(m.getOrDefault("plays", m.get("views")), 0);
            x.likes = Json.integer(m.get("likes"), 0);
            x.date = Json.str(m.get("date"));
            x.tags = Json.strings(m.get("tags"));
            x.lyric = Json.str(m.get("lyric"));
            x.credits = Json.list(m.get("credits"));
            x.album = m.get("album") == null ? null : Json.integer(m.get("album"), 0);
            x.explicit = Json.bool(m.get("explicit"));
            x.premiumOnly = Json.bool(m.get("premium_only"));
            x.show = Json.str(m.get("show"));
            x.talk = Json.bool(m.get("talk"));
            x.mp3 = m.get("mp3") == null ? null : Json.integer(m.get("mp3"), 0);
            x.artist = x.show != null ? shows.get(x.show).host : Json.str(m.get("artist"));
            if (x.album != null) albums.get(x.album).songs.add(x.id);
            media.put(x.key(), x);
        }
    }

    // ---- lookups ----

    Media media(String kind, Object id) {
        return media.get(kind + ":" + Json.str(id));
    }

    /** A media item by id alone: song ids, video ids and podcast ids do not overlap. */
    Media anyMedia(Object id) {
        for (String kind : List.of("mp3", "video", "podcast")) {
            Media m = media(kind, id);
            if (m != null) return m;
        }
        return null;
    }

    List<Media> all(String kind) {
        List<Media> out = new ArrayList<>();
        for (Media m : media.values()) if (m.kind.equals(kind)) out.add(m);
        return out;
    }

    User findUser(String emailOrIdOrName) {
        if (emailOrIdOrName == null) return null;
        String key = emailOrIdOrName.trim().toLowerCase(Locale.ROOT);
        for (User u : users.values()) {
            if (u.id.equals(key) || u.email.equals(key) || u.username.equalsIgnoreCase(key)) return u;
        }
        return null;
    }

    String sessionUser(String cookie, String bearer) {
        for (String token : new String[] {cookie, bearer}) {
            if (token != null && sessions.containsKey(token) && users.containsKey(sessions.get(token))) return sessions.get(token);
        }
        return null;
    }

    String issueToken(User user, String deviceId) {
        String old = user.devices.get(deviceId);
        if (old != null) sessions.remove(old);
        String token = randomHex(24);
        user.devices.put(deviceId == null ? "unknown" : deviceId, token);
        sessions.put(token, user.id);
        return token;
    }

    String issueLoginCode(String email) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        loginCodes.put(email, new Code(code, System.currentTimeMillis() + 15 * 60_000));
        System.out.println("LOGIN CODE for " + email + ": " + code);
        System.out.flush();
        return code;
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static final DateTimeFormatter RFC3339 = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    /** Now as RFC 3339 with milliseconds; these strings sort in time order. */
    static String now() {
        return RFC3339.format(Instant.now());
    }

    long likes(Media m) {
        long n = m.likes;
        for (User u : users.values()) if (u.likes.contains(m.key())) n++;
        return n;
    }

    long plays(Media m) {
        return m.plays + extraPlays.getOrDefault(m.key(), 0);
    }
}
