// Part of the stand-in replacement for the app's server (stubs/): renders catalog and state
// objects in the JSON shapes the app's models read (field names from its *JsonAdapter and
// @SerialName annotations).
package com.bribevan.stubs;

import static com.bribevan.stubs.Json.o;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Views {
    final Store s;
    final Store.User me;

    Views(Store store, Store.User me) {
        this.s = store;
        this.me = me;
    }

    String base() {
        return s.baseUrl;
    }

    String img(String color) {
        return base() + "img/" + (color == null ? "888888" : color) + ".png";
    }

    static String enc(String v) {
        return URLEncoder.encode(v, StandardCharsets.UTF_8).replace("+", "%20");
    }

    static String rfc(String date) {
        if (date == null) return "2026-01-01T12:00:00.000Z";
        return date.length() == 10 ? date + "T12:00:00.000Z" : date;
    }

    /** How long ago an RFC 3339 time was, in the words a playlist page shows as its last update ("1 day ago"). */
    static String ago(String time) {
        long m = Duration.between(Instant.parse(time), Instant.now()).toMinutes();
        if (m < 1) return "just now";
        long n = m < 60 ? m : m < 1440 ? m / 60 : m / 1440;
        return n + (m < 60 ? " minute" : m < 1440 ? " hour" : " day") + (n == 1 ? "" : "s") + " ago";
    }

    String colorOf(Store.Media m) {
        if (m.show != null) return s.shows.get(m.show).color;
        Store.Artist a = s.artists.get(m.artist);
        return a == null ? "777777" : a.color;
    }

    String share(Store.Media m) {
        return base() + (m.kind.equals("mp3") ? "song" : m.kind) + "/" + m.id;
    }

    String mediaUrl(Store.Media m, String quality) {
        return base() + "media/" + m.kind + "/" + m.id + ".wav" + (quality == null ? "" : "?q=" + quality);
    }

    String artistShare(String name) {
        return base() + "artist/" + enc(name);
    }

    String userPhoto(Store.User u) {
        return u.customPhoto ? base() + "user_photo/" + u.id + ".png" : img(Integer.toHexString(0x404040 | (u.username.hashCode() & 0x7f7f7f)));
    }

    /** A media item with the fields of RJMediaItem, RelatedMediaItem, RemoteMp3/Video/Podcast and JsonMusic. */
    Map<String, Object> media(Store.Media m) {
        String photo = img(colorOf(m));
        String share = share(m);
        Map<String, Object> out = o(
                "id", m.id, "type", m.kind, "title", m.artist + " - " + m.song, "song", m.song, "artist", m.artist,
                "link", mediaUrl(m, null), "lq_link", mediaUrl(m, "lq"), "hq_link", mediaUrl(m, "hq"),
                "share_link", share, "permlink", Integer.toString(m.id),
                "photo", photo, "thumbnail", photo, "photo_large", photo, "photo_player", photo, "photo_240", photo,
                "created_at", rfc(m.date), "date", m.date, "short_date", m.date,
                "plays", Long.toString(s.plays(m)), "likes", Long.toString(s.likes(m)),
                "vote", me != null && me.likes.contains(m.key()) ? "1" : null,
                "duration", (double) m.duration, "explicit", m.explicit,
                "premium_only", m.premiumOnly, "show_premium_badge", m.premiumOnly,
                "recommend_hidden", me != null && me.hidden.contains(m.id),
                "artist_tags", List.of(m.artist), "credit_tags", creditTags(m), "bg_colors", List.of("#" + colorOf(m)));
        if (m.kind.equals("video")) {
            out.put("views", Long.toString(s.plays(m)));
            out.put("hls", mediaUrl(m, null));
            if (m.mp3 != null) out.put("mp3_item", o("id", m.mp3));
        }
        if (m.kind.equals("mp3")) {
            for (Store.Media v : s.all("video")) if (Integer.valueOf(m.id).equals(v.mp3)) out.put("video_item", o("id", v.id));
        }
        if (m.kind.equals("podcast")) {
            Store.Show show = s.shows.get(m.show);
            out.put("show_permlink", show.permlink);
            out.put("show_title", show.title);
            out.put("podcast_artist", show.title);
            out.put("talk", m.talk);
            out.put("date_added", m.date);
        }
        if (m.lyric != null) {
            out.put("lyric", m.lyric);
            List<Object> synced = new ArrayList<>();
            String[] lines = m.lyric.split("\n");
            for (int i = 0; i < lines.length; i++) synced.add(o("time", (double) i * m.duration / lines.length, "text", lines[i]));
            out.put("lyric_synced", synced);
        }
        List<Object> credits = new ArrayList<>();
        StringBuilder creditText = new StringBuilder();
        for (Object c : m.credits) {
            Map<String, Object> cm = Json.map(c);
            credits.add(o("role", cm.get("role"), "name", cm.get("name")));
            creditText.append(cm.get("role")).append(": ").append(cm.get("name")).append("\n");
        }
        out.put("credits_list", credits);
        if (creditText.length() > 0) out.put("credits", creditText.toString().trim());
        if (m.album != null) {
            Store.Album a = s.albums.get(m.album);
            out.put("album_id", a.id);
            out.put("album_album", a.title);
            out.put("album_name", a.title);
            out.put("album_artist", a.artist);
            out.put("album_share_link", base() + "album/" + a.id);
            out.put("album", o("id", a.id, "track", a.songs.indexOf(m.id) + 1, "album", a.title, "artist", a.artist,
                    "share_link", base() + "album/" + a.id));
        }
        return out;
    }

    /**
     * credit_tags: the names the song's info sheet shows (its artist, its credits) that open a tag page (search_tag),
     * which the sheet links; here the catalog's artists.
     */
    List<String> creditTags(Store.Media m) {
        List<String> tags = new ArrayList<>();
        if (s.artists.containsKey(m.artist)) tags.add(m.artist);
        for (Object c : m.credits) {
            String name = Json.str(Json.map(c).get("name"));
            if (s.artists.containsKey(name) && !tags.contains(name)) tags.add(name);
        }
        return tags;
    }

    List<Object> medias(Iterable<Store.Media> list) {
        List<Object> out = new ArrayList<>();
        for (Store.Media m : list) out.add(media(m));
        return out;
    }

    /** A playlist entry (PlaylistTrack): the entry id is the song id, so reorders send song ids. */
    Map<String, Object> track(Store.Media m, Store.Playlist p) {
        Map<String, Object> out = media(m);
        out.put("item", m.id);
        return out;
    }

    // ---- section items (RemoteSectionItem; every id is a string) ----

    Map<String, Object> item(Store.Media m) {
        String photo = img(colorOf(m));
        Map<String, Object> out = o("id", Integer.toString(m.id), "type", m.kind, "title", m.artist, "artist", m.artist,
                "song", m.song, "subtitle", m.song, "photo", photo, "thumbnail", photo, "share_link", share(m),
                "permlink", Integer.toString(m.id), "explicit", m.explicit, "premium_only", m.premiumOnly,
                "show_premium_badge", m.premiumOnly, "short_date", m.date,
                "vote", me != null && me.likes.contains(m.key()) ? "1" : null, "likes_pretty", Long.toString(s.likes(m)));
        if (m.kind.equals("podcast")) {
            Store.Show show = s.shows.get(m.show);
            out.put("title", m.song);
            out.put("artist", show.title);
            out.put("podcast_artist", show.title);
            out.put("show_permlink", show.permlink);
        }
        if (m.kind.equals("video")) out.put("hls", mediaUrl(m, null));
        return out;
    }

    Map<String, Object> item(Store.Album a) {
        String photo = img(s.artists.get(a.artist).color);
        return o("id", Integer.toString(a.songs.isEmpty() ? a.id : a.songs.get(0)), "type", "mp3_album", "album_id", Integer.toString(a.id),
                "album_album", a.title, "album_artist", a.artist, "artist", a.artist, "song", a.title, "title", a.title,
                "photo", photo, "thumbnail", photo, "share_link", base() + "album/" + a.id);
    }

    Map<String, Object> item(Store.Playlist p) {
        String photo = img(p.color);
        return o("id", p.id, "type", "playlist", "subtype", p.kind, "title", p.title, "song", p.items.size() + " items",
                "photo", photo, "thumbnail", photo, "share_link", playlistShare(p),
                "myplaylist", me != null && me.id.equals(p.owner));
    }

    Map<String, Object> item(Store.Artist a) {
        String photo = img(a.color);
        return o("id", a.name, "type", "artist", "name", a.name, "title", a.name, "photo", photo, "thumbnail", photo,
                "item_subtitle", String.join(", ", a.tags), "share_link", artistShare(a.name));
    }

    Map<String, Object> item(Store.Show sh) {
        String photo = img(sh.color);
        return o("id", sh.permlink, "type", "show", "title", sh.title, "permlink", sh.permlink, "show_permlink", sh.permlink,
                "photo", photo, "thumbnail", photo, "share_link", base() + "podcast/show/" + sh.permlink);
    }

    Map<String, Object> eventItem(Map<String, Object> e) {
        return o("id", Json.str(e.get("id")), "type", "event", "title", e.get("title"), "subtitle", e.get("artist"),
                "photo", img(s.artists.get(Json.str(e.get("artist"))).color), "share_link", base() + "event/" + Json.str(e.get("id")));
    }

    Map<String, Object> prereleaseItem(Map<String, Object> p) {
        return o("id", Json.str(p.get("id")), "type", "prerelease", "artist", p.get("artist"), "title", p.get("artist"),
                "song", p.get("song"), "photo", img(s.artists.get(Json.str(p.get("artist"))).color));
    }

    /** A reel or story (type story_video), wrapping the song it plays. */
    Map<String, Object> reelItem(Map<String, Object> r) {
        String id = Json.str(r.get("id"));
        Store.Media m = s.media("mp3", r.get("mp3"));
        String photo = img(s.artists.get(Json.str(r.get("artist"))).color);
        String key = "reel:" + id;
        long likes = Json.integer(r.get("likes"), 0);
        for (Store.User u : s.users.values()) if (u.likes.contains(key)) likes++;
        return o("id", id, "type", "story_video", "title", r.get("title"), "subtitle", r.get("artist"),
                "artist", r.get("artist"), "photo", photo, "thumbnail", photo, "share_link", base() + "reel/" + id,
                "hash_id", id, "hls", m == null ? base() + "media/reel/" + id + ".wav" : mediaUrl(m, null), "likes_pretty", Long.toString(likes),
                "vote", me != null && me.likes.contains(key) ? "1" : null, "item", m == null ? null : item(m));
    }

    String playlistShare(Store.Playlist p) {
        return base() + "playlist/" + p.kind + "/" + p.id;
    }

    Store.User owner(Store.Playlist p) {
        return p.owner == null ? null : s.users.get(p.owner);
    }

    /** A playlist with its tracks, for Mp3PlaylistWithItems / VideoPlaylistWithItems and friends. */
    Map<String, Object> playlist(Store.Playlist p, boolean withItems) {
        String photo = img(p.color);
        Store.User owner = owner(p);
        boolean mine = me != null && me.id.equals(p.owner);
        boolean collab = me != null && p.collaborators.containsValue(me.id);
        List<Object> items = new ArrayList<>();
        List<Object> collaborators = new ArrayList<>();
        for (Map.Entry<String, String> c : p.collaborators.entrySet()) {
            Store.User u = s.users.get(c.getValue());
            if (u != null) collaborators.add(o("photo", userPhoto(u), "display_name", u.name, "username", u.username, "collab_id", c.getKey()));
        }
        if (withItems) {
            for (int id : p.items) {
                Store.Media m = s.media(p.kind, id);
                if (m != null) items.add(track(m, p));
            }
        }
        String ownerName = owner == null ? "Stub Radio" : owner.name;
        return o("id", p.id, "title", p.title, "items_count", p.items.size(), "count", p.items.size(),
                "created_at", p.created, "last_updated_at", p.updated, "last_update", ago(p.updated),
                "type", "playlist", "subtype", p.kind, "share_link", playlistShare(p), "followers", p.followers.size(),
                "public", p.isPublic, "custom_photo", p.customPhoto, "desc", p.desc, "photo", photo, "thumbnail", photo,
                "created_by", ownerName, "username", owner == null ? null : owner.username,
                "items", withItems ? items : null, "myplaylist", mine, "collab", collab,
                "following", me != null && p.followers.contains(me.id), "bg_color", "#" + p.color, "bg_colors", List.of("#" + p.color),
                "owner", o("photo", owner == null ? img("222222") : userPhoto(owner), "display_name", ownerName,
                        "username", owner == null ? null : owner.username),
                "collaborators", collaborators, "show_track_numbers", false, "show_track_number", false,
                "display_title", p.title, "display_subtitle", ownerName, "display_title_style", "default");
    }

    Map<String, Object> artistBrief(Store.Artist a) {
        String photo = img(a.color);
        return o("id", a.name, "name", a.name, "photo", photo, "thumbnail", photo, "share_link", artistShare(a.name),
                "created_at", "2026-01-01T12:00:00.000Z", "type", "artist");
    }

    Map<String, Object> showBrief(Store.Show sh) {
        String photo = img(sh.color);
        return o("id", sh.permlink, "name", sh.title, "photo", photo, "thumbnail", photo,
                "share_link", base() + "podcast/show/" + sh.permlink);
    }

    Map<String, Object> event(Map<String, Object> e) {
        Map<String, Object> city = s.cities.get(Json.integer(e.get("city"), 0));
        String photo = img(s.artists.get(Json.str(e.get("artist"))).color);
        String date = Json.str(e.get("date"));
        return o("id", Json.integer(e.get("id"), 0), "title", e.get("title"), "short_title", e.get("title"),
                "city", city.get("city"), "photo", photo, "photo_large", photo, "listing_photo", photo,
                "date", date, "friendly_date", date, "time", e.get("time"), "location", e.get("venue"),
                "address", e.get("address"), "phone", e.get("phone"), "tickets", Json.bool(e.get("tickets")),
                "ticket_link", Json.bool(e.get("tickets")) ? base() + "tickets/" + Json.str(e.get("id")) : null,
                "description", e.get("description"), "short_description", e.get("description"),
                "share_link", base() + "event/" + Json.str(e.get("id")), "original_photo_height", 64, "original_photo_width", 64,
                "mapquery", e.get("venue") + ", " + city.get("city"),
                "geo", o("lat", city.get("lat"), "lon", city.get("lon")),
                "calendar", o("month", date.substring(5, 7), "date", date.substring(8, 10)),
                "bg_colors", List.of("#" + s.artists.get(Json.str(e.get("artist"))).color));
    }

    Map<String, Object> userItem(Store.User u) {
        return o("thumbnail", userPhoto(u), "display_name", u.name, "username", u.username, "share_link", base() + "u/" + u.username);
    }
}
