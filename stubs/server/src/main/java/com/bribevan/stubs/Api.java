// Part of the stand-in replacement for the app's server (stubs/): answers each endpoint of the
// app's API (data/service/BribeVanAPI) from the Store. One instance per request, run while the
// Store's monitor is held.
package com.bribevan.stubs;

import static com.bribevan.stubs.Json.o;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Api {
    record Raw(int status, String contentType, byte[] bytes) {
    }

    record Status(int code, Object body) {
    }

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern USERNAME = Pattern.compile("^[a-zA-Z0-9_.]{3,30}$");
    private static final int PAGE = 20;

    private final Store s;
    private final StubServer.Req req;
    private final Store.User me;
    private final Views v;

    Api(Store store, StubServer.Req req) {
        this.s = store;
        this.req = req;
        this.me = req.user == null ? null : store.users.get(req.user);
        this.v = new Views(store, me);
    }

    static Map<String, Object> ok() {
        return o("success", true);
    }

    static Map<String, Object> fail(String msg) {
        return o("success", false, "msg", msg);
    }

    static final Status UNAUTHORIZED = new Status(401, fail("Please log in"));

    Object handle() {
        String path = req.path;
        int slash = path.indexOf('/');
        String head = slash < 0 ? path : path.substring(0, slash);
        String rest = slash < 0 ? "" : path.substring(slash + 1);
        switch (head) {
            case "img": return image(rest);
            case "media": return new Raw(200, "audio/wav", StubServer.silentWav(mediaSeconds(rest)));
            case "artist_photo": return artistPhoto();
            case "user_photo": return userPhoto(rest);
            case "deep_link": return deepLink(StubServer.Req.decode(req.rawPath.substring(req.rawPath.indexOf('/') + 1)));
            case "special_library": return library(rest);
            case "reel": return rest.startsWith("get/") ? reel(rest.substring(4)) : notFound();
            case "selfie_video": return selfieVideo(rest);
            case "playlists_dash": return playlistsDash();
            case "set_device_pinned": return me == null ? UNAUTHORIZED : pins(rest);
            default: break;
        }
        if (path.startsWith("auth/subscription_redeem/")) return redeem(path.substring("auth/subscription_redeem/".length()));
        if (path.startsWith("auth/google/") || path.startsWith("auth/apple/") || path.startsWith("auth/authenticate/")
                || path.startsWith("auth/signup/")) {
            return o("success", false, "msg", "Sign-in with this provider is not available");
        }
        switch (path) {
            // ---- accounts ----
            case "signup": return signup();
            case "signup_check_email": return checkEmail(req.p("email"));
            case "check_username": return checkUsername(req.p("username"), me);
            case "login": return login();
            case "login_code": return loginCode();
            case "auth/login_code/verify": return verifyLoginCode();
            case "auth/session_resume": return resume();
            case "logout": return logout();
            case "auth/logout": return logoutDevice();
            case "auth/forgot_password": return forgotPassword();
            case "user_confirmed_email": return confirmEmail();
            case "genders": return genders();
            case "get_app_config": return appConfig();
            case "home_library": return homeLibrary();
            case "get_mp3": return mediaItem("mp3", req.p("mp3"));
            case "get_video": return mediaItem("video", req.p("video"));
            case "get_podcast": return mediaItem("podcast", req.p("podcast"));
            // the older client's item lookups (the download queue): same items, id in "id"
            case "mp3": case "video": case "podcast": return mediaItem(path, req.p("id"));
            case "get_item_by_api": return itemByApi();
            case "get_podcast_show": case "podcast_show": return podcastShow(req.p("id"));
            case "getArtist": return artist(req.p("artist"));
            case "artist": return artist(req.p("query"));
            case "get_items": case "get_library": return items(req.p("type"), Json.integer(req.p("p"), 0));
            case "get_playlist": case "yt_get_playlist": case "mp3_playlist_with_items": case "video_playlist_with_items":
                return playlist(req.p("id"));
            case "fed/reels": return o("listing", List.of(reelsSection()));
            case "reel_fed": return reelFeed();
            case "get_events": return events();
            case "get_events_new": return o("all_events", allEvents());
            case "events_new": return event(req.p("id"));
            case "search_locations": return searchLocations(req.p("qq"));
            case "ping_search": return search(req.p("search"));
            case "selfie": return selfie(req.p("id"));
            case "selfies": return selfies();
            case "recommendedArtists": return recommendedArtists();
            case "get_ads": return List.of();
            case "validate_iap": return o("success", false, "subscription", Json.NULL, "allow_sync", Json.NULL, "msg", "Purchases are not available");
            case "reported":
                if (me != null) for (List<String> values : req.params.values()) me.dismissedCampaigns.addAll(values);
                return ok();
            case "track_share_link": return trackShareLink();
            case "start_share_link": return openShareLink(req.p("sid"));
            case "track_event": case "track_user_campaign":
            case "DashboardAd": case "ad_click": case "ad_hit":
                return ok();
            case "session_log":
                // The app's debug log archive comes as the multipart file "file".
                if (req.files.get("file") != null) s.sessionLogs.add(req.files.get("file"));
                return ok();
            default: break;
        }
        if (me == null) return UNAUTHORIZED;
        switch (path) {
            case "set_password": return setPassword();
            case "auth/deactivate_account": return deactivate();
            case "user_info": return profile(req.p("username"), req.p("stats") != null);
            case "update_user_info": return updateUserInfo();
            case "user_change_gender": me.gender = Json.integer(req.p("gender"), 0); return ok();
            case "set_birthday": return setBirthday(req.p("birthday"));
            case "set_user_location": me.locationId = Json.integer(req.p("location_id"), 0); return ok();
            case "user_artists": return userArtists(req.p("username"));
            case "user_followers": return followers(req.p("username"));
            case "user_followings": return followings(req.p("username"));
            case "follow_user": return followUser(req.p("username"), true);
            case "unfollow_user": return followUser(req.p("username"), false);
            case "check_subscription": return subscription();
            case "auth/subscription_manage": return manageSubscription();
            case "auth/subscription_redeem": return me.premium ? o("success", false, "msg", "You already have Premium") : ok();
            case "follow_artist": return followArtists(List.of(req.p("artist")), true);
            case "follow_artists": return followArtists(req.all("artists"), true);
            case "unfollow_artist": return followArtists(List.of(req.p("artist")), false);
            case "followedArtists": return followedArtists();
            case "follow_show": return followShow(req.p("id"), true);
            case "unfollow_show": return followShow(req.p("id"), false);
            case "followedShows": return followedShows();
            case "toggle_mp3_vote": return vote("mp3", req.p("mp3"));
            case "toggle_video_vote": return vote("video", req.p("video"));
            case "toggle_podcast_vote": return vote("podcast", req.p("podcast"));
            case "toggle_reel_vote": return voteReel(req.p("reel"));
            case "toggle_selfie_vote": return voteReel(req.p("selfie"));
            case "selfie_save": return saveSelfie(req.p("item_id"));
            case "liked_mp3s": return likedMp3s();
            case "liked_videos": return likedVideos();
            case "add_to_my_music": return addToMyMusic();
            case "remove_from_my_music": return removeFromMyMusic();
            case "getUpdateMyMusic": return myMusic(req.p("last_update"));
            // the older client's library calls (backend/BribeVanService): the item in item_id / item_type, the library under library?full=1
            case "library_add_item": return addToMyMusic();
            case "library_remove_item": return removeFromMyMusic();
            case "library": return myMusic(req.p("updated_since"));
            case "get_device_pinned": return pinList();
            case "recommend_hide_song": me.hidden.add(Json.integer(req.p("id"), 0)); return ok();
            case "recommend_unhide_song": me.hidden.remove(Json.integer(req.p("id"), 0)); return ok();
            case "suggest_less_artist": me.lessArtists.add(req.p("artist")); return ok();
            case "unsuggest_less_artist": me.lessArtists.remove(req.p("artist")); return ok();
            case "user_add_save_event": return savePrerelease(req.p("id"), true);
            case "user_delete_save_event": return savePrerelease(req.p("id"), false);
            case "mp3sRecommend": return recommendMp3s();
            case "make_mix": return makeMix();
            case "createEmptyPlaylist": return newPlaylist(req.p("playlist_name"), List.of());
            case "newPlaylistWithMp3": return newPlaylist(req.p("name"), List.of(Json.integer(req.p("mp3"), 0)));
            case "newPlaylistWithMp3s": return newPlaylist(req.p("name"), ints(Json.strings(req.map().get("items"))));
            case "newPlaylistWithAlbum": return newPlaylist(req.p("name"), albumSongs(req.p("album")));
            case "addMp3ToPlaylist": return addToPlaylist(req.p("id"), List.of(Json.integer(req.p("mp3"), 0)));
            case "addAlbumToPlaylist": return addToPlaylist(req.p("id"), albumSongs(req.p("album")));
            case "deletePlaylist": return deletePlaylist(req.p("id"));
            case "yt_get_all_playlists": return myPlaylists();
            case "get_suggested_mp3s_for_playlist": return suggestedForPlaylist(req.p("playlist_id"));
            case "yt_edit_playlist": return editPlaylist();
            case "yt_mp3_playlist_update_items": return updatePlaylistItems(req.p("id"), req.p("items"));
            case "playlist_invite_code": return inviteLink(req.p("playlist_id"));
            case "check_playlist_invite": return checkInvite(req.p("playlist_id"), req.p("code"));
            case "mp3_playlist_join": return join(req.p("playlist_id"), req.p("code"));
            case "mp3_playlist_leave": return leave(req.p("playlist_id"));
            case "mp3_playlist_remove_collaborator": return removeCollaborator(req.p("playlist_id"), req.p("collaboration_id"));
            case "follow_mp3_playlist": return followPlaylist(req.p("id"), true);
            case "unfollow_mp3_playlist": return followPlaylist(req.p("id"), false);
            case "user_update_plays": return plays();
            case "user_update_skips": return ok();
            case "playstats": return playStats();
            case "search_hit": return searchHit();
            case "favorite_notification_settings": return notificationSettings();
            case "notification_settings": return updateNotifications();
            case "register_token_v2": me.pushTokens.add(req.p("id")); return ok();
            default: return notFound();
        }
    }

    private static Status notFound() {
        return new Status(404, fail("Not found"));
    }

    private static List<Integer> ints(Collection<String> values) {
        List<Integer> out = new ArrayList<>();
        for (String x : values) {
            for (String part : x.replaceAll("[\\[\\]\"\\s]", "").split(",")) if (!part.isEmpty()) out.add(Json.integer(part, 0));
        }
        return out;
    }

    // ---------------------------------------------------------------- media files

    private Object image(String rest) {
        String hex = rest.replace(".png", "");
        int rgb;
        try {
            rgb = Integer.parseInt(hex, 16);
        } catch (NumberFormatException e) {
            return notFound();
        }
        return new Raw(200, "image/png", StubServer.png(rgb, 64));
    }

    private int mediaSeconds(String rest) {
        String[] parts = rest.replace(".wav", "").split("/");
        Store.Media m = parts.length == 2 ? s.media(parts[0], parts[1]) : null;
        return m == null ? 4 : m.duration;
    }

    private Object artistPhoto() {
        Store.Artist a = s.artists.get(req.p("query"));
        return new Raw(200, "image/png", StubServer.png(a == null ? 0x888888 : Integer.parseInt(a.color, 16), 64));
    }

    private Object userPhoto(String rest) {
        Store.User u = s.users.get(rest.replace(".png", ""));
        if (u == null || u.photo == null) return notFound();
        return new Raw(200, "image/png", u.photo);
    }

    // ---------------------------------------------------------------- accounts

    private Object signup() {
        String email = norm(req.p("email"));
        String username = req.p("username");
        String password = req.p("password");
        String name = req.p("profile_name");
        boolean checkOnly = req.p("check_only") != null;
        // check_only validates just the fields sent, so each sign-up step can be checked alone.
        if (!checkOnly || !email.isEmpty()) {
            Map<String, Object> emailCheck = checkEmail(email);
            if (!Json.bool(emailCheck.get("success"))) return emailCheck;
            if (req.p("email_confirm") != null && !email.equals(norm(req.p("email_confirm")))) return fail("Emails do not match");
        }
        if (!checkOnly || username != null) {
            Map<String, Object> userCheck = checkUsername(username, null);
            if (!Json.bool(userCheck.get("success"))) return userCheck;
        }
        if ((!checkOnly || password != null) && (password == null || password.length() < 6)) return fail("Password must be at least 6 characters");
        if (!checkOnly && (name == null || name.isBlank())) return fail("Please enter your name");
        String birthday = req.p("birthday");
        if (birthday != null) {
            try {
                if (LocalDate.parse(birthday).isAfter(LocalDate.now().minusYears(13))) return fail("You must be at least 13 years old");
            } catch (Exception e) {
                return fail("Invalid birthday");
            }
        }
        if (checkOnly) return ok();
        Store.User u = new Store.User();
        u.id = Integer.toString(s.nextUser++);
        u.email = email;
        u.username = username;
        u.name = name.trim();
        u.password = password;
        u.birthday = birthday;
        u.gender = req.p("gender") == null ? null : Json.integer(req.p("gender"), 0);
        u.created = Store.now();
        s.users.put(u.id, u);
        return o("success", true, "msg", "Account created");
    }

    private static String norm(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private Map<String, Object> checkEmail(String email) {
        email = norm(email);
        if (!EMAIL.matcher(email).matches()) return o("success", false, "email", email, "msg", "Please enter a valid email address");
        if (s.findUser(email) != null) return o("success", false, "email", email, "msg", "This email is already registered");
        return o("success", true, "email", email);
    }

    private Map<String, Object> checkUsername(String username, Store.User self) {
        if (username == null || !USERNAME.matcher(username).matches()) {
            return fail("Usernames are 3 to 30 letters, digits, dots or underscores");
        }
        Store.User other = s.findUser(username);
        if (other != null && other != self) return fail("This username is taken");
        return ok();
    }

    private Map<String, Object> session(Store.User u, String deviceId) {
        String token = s.issueToken(u, deviceId);
        req.setCookies.add(StubServer.SESSION_COOKIE + "=" + token + "; Path=/; Max-Age=31536000; HttpOnly");
        return o("success", true, "user_id", u.id, "device_token", token, "email", u.email, "username", u.username);
    }

    private Object login() {
        Store.User u = s.findUser(req.p("login_email"));
        if (u == null || u.password == null || !u.password.equals(req.p("login_password"))) {
            return fail("Incorrect email or password");
        }
        return session(u, req.p("device_id"));
    }

    private Object loginCode() {
        String email = norm(req.p("email"));
        if (s.findUser(email) == null) return fail("No account uses this email");
        s.issueLoginCode(email);
        return o("success", true, "msg", "We sent a code to " + email);
    }

    private Object verifyLoginCode() {
        String email = norm(req.p("email"));
        Store.Code code = s.loginCodes.get(email);
        Store.User u = s.findUser(email);
        if (u == null || code == null || !code.code().equals(String.valueOf(req.p("code")).trim())) return fail("This code is not valid");
        if (code.expires() < System.currentTimeMillis()) return fail("This code has expired");
        s.loginCodes.remove(email);
        u.confirmed = true;
        return session(u, req.p("device_id"));
    }

    private Object resume() {
        String token = req.p("device_token");
        String userId = token == null ? null : s.sessions.get(token);
        Store.User u = userId == null ? null : s.users.get(userId);
        if (u == null || !token.equals(u.devices.get(req.p("device_id")))) return new Status(401, fail("Session expired"));
        req.setCookies.add(StubServer.SESSION_COOKIE + "=" + token + "; Path=/; Max-Age=31536000; HttpOnly");
        return o("success", true, "msg", Json.NULL, "user_id", u.id, "device_token", token);
    }

    private Object logout() {
        String token = req.cookie(StubServer.SESSION_COOKIE) != null ? req.cookie(StubServer.SESSION_COOKIE) : req.bearer();
        if (token == null || s.sessions.remove(token) == null) return fail("Not logged in");
        if (me != null) me.devices.values().remove(token);
        req.setCookies.add(StubServer.SESSION_COOKIE + "=; Path=/; Max-Age=0");
        return ok();
    }

    private Object logoutDevice() {
        if (me == null) return fail("Not logged in");
        String token = me.devices.remove(req.p("device_id"));
        if (token == null) return fail("Unknown device");
        s.sessions.remove(token);
        req.setCookies.add(StubServer.SESSION_COOKIE + "=; Path=/; Max-Age=0");
        return ok();
    }

    private Object forgotPassword() {
        String email = norm(req.p("email"));
        if (s.findUser(email) == null) return fail("No account uses this email");
        s.issueLoginCode(email);
        return o("success", true, "msg", "We sent instructions to " + email);
    }

    private Object confirmEmail() {
        Store.User u = s.findUser(req.p("email"));
        if (u == null) return fail("No account uses this email");
        u.confirmed = true;
        return ok();
    }

    private Object setPassword() {
        String p1 = req.p("newpass1");
        if (me.password != null && !me.password.equals(req.p("oldpass"))) return o("success", false, "has_password", true, "msg", "Current password is incorrect");
        if (p1 == null || p1.length() < 6) return o("success", false, "has_password", me.password != null, "msg", "Password must be at least 6 characters");
        if (!p1.equals(req.p("newpass2"))) return o("success", false, "has_password", me.password != null, "msg", "Passwords do not match");
        me.password = p1;
        String token = s.issueToken(me, req.p("device_id"));
        req.setCookies.add(StubServer.SESSION_COOKIE + "=" + token + "; Path=/; Max-Age=31536000; HttpOnly");
        return o("success", true, "has_password", true, "device_token", token);
    }

    private Object deactivate() {
        if (!String.valueOf(req.p("device_token")).equals(me.devices.get(req.p("device_id")))) return fail("Session does not match");
        for (String token : me.devices.values()) s.sessions.remove(token);
        s.users.remove(me.id);
        s.playlists.values().removeIf(p -> me.id.equals(p.owner));
        for (Store.User u : s.users.values()) u.followUsers.remove(me.id);
        req.setCookies.add(StubServer.SESSION_COOKIE + "=; Path=/; Max-Age=0");
        return ok();
    }

    private Object setBirthday(String birthday) {
        try {
            LocalDate.parse(birthday);
        } catch (Exception e) {
            return fail("Invalid birthday");
        }
        me.birthday = birthday;
        return ok();
    }

    private Object updateUserInfo() {
        String username = req.p("username");
        if (username != null && !username.isEmpty() && !username.equals(me.username)) {
            Map<String, Object> check = checkUsername(username, me);
            if (!Json.bool(check.get("success"))) return check;
            me.username = username;
        }
        String email = req.p("email");
        if (email != null && !norm(email).equals(me.email) && !norm(email).isEmpty()) {
            Map<String, Object> check = checkEmail(email);
            if (!Json.bool(check.get("success"))) return check;
            me.email = norm(email);
            me.confirmed = false;
        }
        if (req.p("profile_name") != null && !req.p("profile_name").isBlank()) me.name = req.p("profile_name").trim();
        if (req.p("bio") != null) me.bio = req.p("bio");
        if (req.p("listening_activity_visibility") != null) me.listeningVisibility = Json.integer(req.p("listening_activity_visibility"), 0);
        if ("1".equals(req.p("remove_photo"))) {
            me.photo = null;
            me.customPhoto = false;
        }
        if (!req.files.isEmpty()) {
            me.photo = req.files.values().iterator().next();
            me.customPhoto = true;
        }
        return o("success", true, "msg", "Profile updated");
    }

    // ---------------------------------------------------------------- profile and social

    private Object profile(String username, boolean stats) {
        Store.User u = username == null || username.isEmpty() ? me : s.findUser(username);
        if (u == null) return new Status(404, fail("No such user"));
        boolean self = u == me;
        String[] names = u.name.split(" ", 2);
        List<Object> playlists = new ArrayList<>();
        for (Store.Playlist p : s.playlists.values()) {
            if (u.id.equals(p.owner) && (self || p.isPublic)) {
                Map<String, Object> pl = v.playlist(p, false);
                playlists.add(o("name", p.title, "hide_name", false, "playlist", pl));
            }
        }
        // The artists the user played, with their top-listener badges (the profile's badge section), then those followed.
        List<Object> artists = new ArrayList<>((List<?>) userArtists(u.username));
        Set<Object> badged = new LinkedHashSet<>();
        for (Object a : artists) badged.add(Json.map(a).get("name"));
        for (String name : u.followArtists) if (!badged.contains(name)) artists.add(v.artistBrief(s.artists.get(name)));
        int followers = 0;
        for (Store.User other : s.users.values()) if (other.followUsers.contains(u.id)) followers++;
        Set<String> songs = new LinkedHashSet<>();
        for (String[] play : u.plays) if (play[0].equals("mp3")) songs.add(play[1]);
        return o("name", u.name, "firstname", names[0], "lastname", names.length > 1 ? names[1] : "",
                "email", self ? u.email : null, "display_name", u.name, "bio", u.bio, "username", u.username,
                "photo", v.userPhoto(u), "default_photo", v.img("666666"), "custom_photo", u.customPhoto ? 1 : 0,
                "artists_count", u.followArtists.size(), "playlists_count", playlists.size(),
                "songs_count", stats ? songs.size() : u.likes.size(),
                "playlists", playlists, "artists", artists, "self", self,
                "following", me.followUsers.contains(u.id), "followed_by_user", u.followUsers.contains(me.id),
                "followers_count", Integer.toString(followers), "following_count", Integer.toString(u.followUsers.size()),
                "subscription", u.premium, "verify", u.confirmed, "share_link", v.base() + "u/" + u.username,
                "gender", self && u.gender != null ? genderName(u.gender) : null, "gender_value", self ? u.gender : null,
                "birthday", self ? u.birthday : null, "birthday_string", self ? u.birthday : null,
                "has_password", self && u.password != null);
    }

    private Object genders() {
        List<Object> out = new ArrayList<>();
        for (Object g : s.genders) out.add(o("gender", Json.map(g).get("gender"), "value", Json.integer(Json.map(g).get("value"), 0)));
        return out;
    }

    private String genderName(int value) {
        for (Object g : s.genders) if (Json.integer(Json.map(g).get("value"), -1) == value) return Json.str(Json.map(g).get("gender"));
        return null;
    }

    private Object userArtists(String username) {
        Store.User u = username == null ? me : s.findUser(username);
        if (u == null) return new Status(404, fail("No such user"));
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String[] play : u.plays) {
            Store.Media m = s.media(play[0], play[1]);
            if (m != null && s.artists.containsKey(m.artist)) counts.merge(m.artist, 1, Integer::sum);
        }
        List<Object> out = new ArrayList<>();
        counts.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).forEach(e -> {
            Map<String, Object> a = v.artistBrief(s.artists.get(e.getKey()));
            a.put("badge_url", v.img(s.artists.get(e.getKey()).color));
            a.put("badge_color", "#" + s.artists.get(e.getKey()).color);
            a.put("badge_month", LocalDate.now().getMonth().toString());
            out.add(a);
        });
        return out;
    }

    private Object followers(String username) {
        Store.User u = s.findUser(username);
        if (u == null) return new Status(404, fail("No such user"));
        List<Object> out = new ArrayList<>();
        for (Store.User other : s.users.values()) if (other.followUsers.contains(u.id)) out.add(v.userItem(other));
        return out;
    }

    private Object followings(String username) {
        Store.User u = s.findUser(username);
        if (u == null) return new Status(404, fail("No such user"));
        List<Object> out = new ArrayList<>();
        for (String id : u.followUsers) if (s.users.containsKey(id)) out.add(v.userItem(s.users.get(id)));
        return out;
    }

    private Object followUser(String username, boolean follow) {
        Store.User u = s.findUser(username);
        if (u == null || u == me) return o("success", false, "followers_count", "0");
        if (follow) me.followUsers.add(u.id);
        else me.followUsers.remove(u.id);
        int count = 0;
        for (Store.User other : s.users.values()) if (other.followUsers.contains(u.id)) count++;
        return o("success", true, "followers_count", Integer.toString(count));
    }

    // ---------------------------------------------------------------- subscription and config

    private Object subscription() {
        boolean p = me.premium;
        return o("success", true, "subscription", p ? "premium" : null, "last_ir", false, "allow_sync", p,
                "allow_sync_new_items", p, "skips_limit", p ? 0 : 6, "skips_time_limit", 3600L,
                "skips_message", p ? null : "You have reached your skip limit. Go Premium for unlimited skips.",
                "allow_lyrics", p, "lyrics_limit", p ? 0 : 3, "lyrics_time_limit", 86400L,
                "lyrics_message", p ? null : "Go Premium to see all lyrics.", "display_ads", !p, "audio_ads", !p,
                "allow_select_play", p, "select_play_time_limit", p ? 0L : 1800L);
    }

    private Object manageSubscription() {
        return o("subscription", me.premium ? "premium" : "", "button1_text", me.premium ? "Manage" : "Go Premium",
                "link", v.base() + "subscription", "text1", me.premium ? "You have Premium." : "You are on the free plan.",
                "image", v.img("ddaa22"), "bottom_text", me.premium ? null : "Cancel anytime.");
    }

    private Object redeem(String code) {
        if (me == null) return UNAUTHORIZED;
        String key = code.trim().toUpperCase(Locale.ROOT);
        if (!s.redeemCodes.contains(key)) return o("success", false, "msg", "This code is not valid", "show_message", true);
        if (s.usedRedeemCodes.contains(key)) return o("success", false, "msg", "This code was already used", "show_message", true);
        s.usedRedeemCodes.add(key);
        return o("success", true, "msg", "Code accepted", "show_message", true);
    }

    private Object appConfig() {
        return o("success", true, "config", o(
                "ads", o("ads_on_nav", false, "app_open", true, "app_open_id", "stub-app-open", "app_open_seconds", 3600),
                "tv", o("hls", v.base() + "media/tv/1.wav", "title", "Stub TV"),
                "subscriptions_image", v.img("ddaa22"),
                "subscriptions", List.of(o("id", "premium_monthly", "title", "Premium", "title2", "Ad-free music, lyrics and downloads",
                        "title_nointro", "Premium", "title2_nointro", "Ad-free music, lyrics and downloads", "show", true,
                        "button_text", "Try Premium", "button_text_nointro", "Get Premium", "color", "#ddaa22")),
                "social_links", List.of(),
                "home_premium_button", o("link", o("type", "subscription"), "title", "Go Premium", "bg_color", "#ddaa22"),
                "my_music_button", o("title", "Go Premium", "link", o("type", "subscription"), "bg_color", "#ddaa22"),
                "overlay", overlay()));
    }

    // ---------------------------------------------------------------- catalog

    private List<Store.Media> newest(String kind) {
        List<Store.Media> list = s.all(kind);
        list.sort(Comparator.comparing((Store.Media m) -> m.date).reversed().thenComparing(m -> m.id));
        return list;
    }

    private List<Store.Media> popular(String kind) {
        List<Store.Media> list = s.all(kind);
        list.sort(Comparator.comparingLong((Store.Media m) -> s.plays(m) + 10 * s.likes(m)).reversed());
        return list;
    }

    private static Map<String, Object> section(String type, String id, String title, List<Object> items, Object... extra) {
        Map<String, Object> out = o("type", type, "id", id, "title", title, "items", items);
        out.putAll(o(extra));
        return out;
    }

    private List<Object> items(List<Store.Media> list) {
        List<Object> out = new ArrayList<>();
        for (Store.Media m : list) out.add(v.item(m));
        return out;
    }

    private Object homeLibrary() {
        List<Object> sections = new ArrayList<>();
        Map<String, Object> cta = cta();
        if (cta != null) sections.add(section("section_cta_feed", "cta", null, List.of(cta)));
        sections.add(section("header", "new_music_header", "New Music", null, "link", "mp3s", "show_link", true));
        sections.add(section("slider", "new_music", null, items(newest("mp3"))));
        sections.add(section("header", "recently_played_header", "Recently Played", null));
        sections.add(section("slider_square", "recently_played", null, List.of()));
        if (me != null && !me.followArtists.isEmpty()) {
            List<Store.Media> fromFollowed = new ArrayList<>();
            for (Store.Media m : newest("mp3")) if (me.followArtists.contains(m.artist)) fromFollowed.add(m);
            sections.add(section("header", "followed_header", "From Artists You Follow", null));
            sections.add(section("slider", "followed", null, items(fromFollowed)));
        }
        sections.add(section("header", "top_songs_header", "Top Songs", null, "link", "mp3s", "show_link", true));
        sections.add(section("slider_rows", "top_songs", null, items(popular("mp3")), "rows", 3, "show_count", true));
        Map<String, Object> makeMix = o("type", "make_mix", "title", "Make a Mix", "subtitle", "Pick artists you like",
                "button_text", "Make Mix", "artists", artistItems(recommendedArtistList()));
        sections.add(o("type", "make_mix", "id", "make_mix", "title", "Make a Mix", "item", makeMix));
        List<Object> playlists = new ArrayList<>();
        for (Store.Playlist p : s.playlists.values()) if (p.owner == null) playlists.add(v.item(p));
        sections.add(section("header", "playlists_header", "Featured Playlists", null, "link", "playlists", "show_link", true));
        sections.add(section("slider", "featured_playlists", null, playlists));
        List<Object> albums = new ArrayList<>();
        for (Store.Album a : s.albums.values()) albums.add(v.item(a));
        sections.add(section("header", "albums_header", "Albums", null, "link", "albums", "show_link", true));
        sections.add(section("slider", "albums", null, albums));
        sections.add(reelsSection());
        sections.add(section("header", "videos_header", "Videos", null, "link", "videos", "show_link", true));
        sections.add(section("box", "videos", null, items(newest("video"))));
        List<Object> podcasts = new ArrayList<>();
        for (Store.Show sh : s.shows.values()) podcasts.add(v.item(sh));
        podcasts.addAll(items(newest("podcast")));
        sections.add(section("header", "podcasts_header", "Podcasts", null, "link", "podcasts", "show_link", true));
        sections.add(section("slider", "podcasts", null, podcasts));
        List<Object> events = new ArrayList<>();
        for (Map<String, Object> e : s.events.values()) events.add(v.eventItem(e));
        sections.add(section("header", "events_header", "Events", null, "link", "events", "show_link", true));
        sections.add(section("slider", "events", null, events));
        List<Object> soon = new ArrayList<>();
        for (Map<String, Object> p : s.prereleases.values()) soon.add(v.prereleaseItem(p));
        sections.add(section("header", "coming_soon_header", "Coming Soon", null));
        sections.add(section("slider", "coming_soon", null, soon));
        sections.add(section("header", "browse_header", "Browse", null));
        sections.add(section("grid", "browse", null, browseItems()));
        sections.add(section("menu", "menu", null, List.of(
                o("type", "mp3s", "text", "Music", "title", "Music"), o("type", "videos", "text", "Videos", "title", "Videos"),
                o("type", "podcasts", "text", "Podcasts", "title", "Podcasts"), o("type", "albums", "text", "Albums", "title", "Albums"),
                o("type", "events", "text", "Events", "title", "Events"))));
        sections.add(section("header", "live_tv_header", "Live TV", null));
        sections.add(section("tv", "live_tv", null, List.of()));
        return o("sections", sections);
    }

    /** A call-to-action card from the account's state: confirm the email, then go premium; dismissed ones stay away. */
    private Map<String, Object> cta() {
        if (me == null) return null;
        if (!me.confirmed && !me.dismissedCampaigns.contains("confirm_email")) {
            return o("type", "cta", "campaign_id", "confirm_email", "title1", "Confirm your email", "title2", me.email,
                    "button_text", "Confirm", "item", o("type", "confirm_email", "email", me.email));
        }
        if (!me.premium && !me.dismissedCampaigns.contains("go_premium")) {
            return o("type", "cta", "campaign_id", "go_premium", "title1", "Go Premium", "title2", "Downloads, lyrics and no ads",
                    "button_text", "See plans", "photo", v.img("ddaa22"), "item", o("type", "subscription", "action_key", "go_premium"));
        }
        return null;
    }

    private List<Object> browseItems() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : s.categories.values()) {
            out.add(o("type", "special", "id", c.get("id"), "title", c.get("name"), "link", c.get("id"), "link_title", c.get("name"),
                    "photo", v.img(Json.str(c.get("color")))));
        }
        for (String tag : tags()) {
            out.add(o("type", "special", "id", "tag_" + tag, "title", "#" + tag, "link", "tag_" + tag, "link_title", tag,
                    "photo", v.img(Integer.toHexString(0x303030 | (tag.hashCode() & 0x9f9f9f)))));
        }
        return out;
    }

    private Set<String> tags() {
        Set<String> tags = new LinkedHashSet<>();
        for (Store.Media m : s.media.values()) tags.addAll(m.tags);
        return tags;
    }

    private Map<String, Object> reelsSection() {
        List<Object> reels = new ArrayList<>();
        for (Map<String, Object> r : s.reels.values()) reels.add(v.reelItem(r));
        return section("section_reels", "reels", "Reels", reels, "vertical", true);
    }

    /** special_library/{type}: the Browse tab's page, a category's playlists, a tag's music, or one kind of the catalog. */
    private Object library(String type) {
        if (type.equals("browse")) return browseLibrary();
        List<Object> sections = new ArrayList<>();
        Map<String, Object> category = s.categories.get(type);
        if (category != null) {
            for (String kind : List.of("mp3", "video")) {
                List<Object> lists = new ArrayList<>();
                for (Store.Playlist p : s.playlists.values()) if (type.equals(p.category) && p.kind.equals(kind)) lists.add(v.item(p));
                if (lists.isEmpty()) continue;
                sections.add(section("header", type + "_" + kind + "_header", kind.equals("mp3") ? "Playlists" : "Video Playlists", null));
                sections.add(section("grid", type + "_" + kind, null, lists));
            }
        } else if (type.startsWith("tag_")) {
            return tagLibrary(type.substring(4));
        } else {
            String kind = kindOf(type);
            if (kind == null && !type.equals("albums") && !type.equals("events") && !type.equals("playlists")) return notFound();
            List<Object> list = new ArrayList<>();
            if (type.equals("albums")) for (Store.Album a : s.albums.values()) list.add(v.item(a));
            else if (type.equals("events")) for (Map<String, Object> e : s.events.values()) list.add(v.eventItem(e));
            else if (type.equals("playlists")) for (Store.Playlist p : s.playlists.values()) if (p.owner == null) list.add(v.item(p));
            else list.addAll(items(newest(kind)));
            sections.add(section("header", type + "_header", Character.toUpperCase(type.charAt(0)) + type.substring(1), null));
            sections.add(section("grid", type, null, list));
        }
        return o("sections", sections);
    }

    private Object tagLibrary(String tag) {
        List<Object> sections = new ArrayList<>();
        for (String kind : List.of("mp3", "video", "podcast")) {
            List<Store.Media> list = new ArrayList<>();
            for (Store.Media m : popular(kind)) if (m.tags.contains(tag)) list.add(m);
            if (list.isEmpty()) continue;
            sections.add(section("header", tag + "_" + kind + "_header", "#" + tag + " " + kind + "s", null));
            sections.add(section("slider", tag + "_" + kind, null, items(list)));
        }
        List<Object> artists = new ArrayList<>();
        for (Store.Artist a : s.artists.values()) if (a.tags.contains(tag)) artists.add(v.item(a));
        if (!artists.isEmpty()) {
            sections.add(section("header", tag + "_artists_header", "Artists", null));
            sections.add(section("slider", tag + "_artists", null, artists));
        }
        return o("sections", sections);
    }

    private static String kindOf(String type) {
        return switch (type) {
            case "mp3s", "mp3", "songs" -> "mp3";
            case "videos", "video" -> "video";
            case "podcasts", "podcast" -> "podcast";
            default -> null;
        };
    }

    /** get_items / get_library: type is "[kind_]category", e.g. trending, videos_popular, podcasts_talk. */
    private Object items(String type, int page) {
        if (type == null) return new Status(400, fail("type is required"));
        String kind;
        String category = type;
        int us = type.indexOf('_');
        if (us > 0 && kindOf(type.substring(0, us)) != null) {
            kind = kindOf(type.substring(0, us));
            category = type.substring(us + 1);
        } else {
            kind = switch (type) {
                case "popular" -> "video";
                case "shows", "talk", "dj" -> "podcast";
                default -> kindOf(type) != null ? kindOf(type) : "mp3";
            };
        }
        List<Object> out = new ArrayList<>();
        if (category.equals("albums")) {
            for (Store.Album a : s.albums.values()) {
                if (a.songs.isEmpty()) continue;
                Store.Media first = s.media("mp3", a.songs.get(0));
                Map<String, Object> m = v.media(first);
                m.put("id", a.songs.get(0));
                m.put("song", a.title);
                m.put("title", a.artist + " - " + a.title);
                m.put("type", "mp3");
                out.add(m);
            }
        } else if (category.equals("shows")) {
            for (Store.Show sh : s.shows.values()) {
                List<Store.Media> eps = showEpisodes(sh);
                if (eps.isEmpty()) continue;
                Map<String, Object> m = v.media(eps.get(0));
                m.put("title", sh.title);
                m.put("podcast_artist", sh.host);
                out.add(m);
            }
        } else {
            List<Store.Media> list = switch (category) {
                case "trending", "latest", "new" -> newest(kind);
                case "talk" -> filter(newest("podcast"), m -> m.talk);
                case "dj" -> filter(newest("podcast"), m -> !m.talk);
                case "featured" -> filter(popular(kind), m -> inFeatured(m));
                default -> popular(kind);
            };
            boolean featured = category.equals("featured");
            if (me != null && !featured) list.removeIf(m -> me.lessArtists.contains(m.artist));
            out.addAll(v.medias(list));
        }
        int from = Math.min(out.size(), Math.max(0, page) * PAGE);
        return out.subList(from, Math.min(out.size(), from + PAGE));
    }

    private static List<Store.Media> filter(List<Store.Media> list, java.util.function.Predicate<Store.Media> keep) {
        list.removeIf(keep.negate());
        return list;
    }

    private boolean inFeatured(Store.Media m) {
        for (Store.Playlist p : s.playlists.values()) if (p.owner == null && p.kind.equals(m.kind) && p.items.contains(m.id)) return true;
        return m.kind.equals("podcast");
    }

    private List<Store.Media> showEpisodes(Store.Show sh) {
        List<Store.Media> eps = new ArrayList<>();
        for (Store.Media m : newest("podcast")) if (sh.permlink.equals(m.show)) eps.add(m);
        return eps;
    }

    private List<Store.Media> related(Store.Media m) {
        List<Store.Media> list = new ArrayList<>();
        for (Store.Media other : popular(m.kind)) {
            if (other.id == m.id || (me != null && me.hidden.contains(other.id))) continue;
            if (other.artist.equals(m.artist) || other.tags.stream().anyMatch(m.tags::contains)) list.add(other);
        }
        return list;
    }

    private Object mediaItem(String kind, String id) {
        Store.Media m = s.media(kind, id);
        if (m == null) return new Status(404, fail("Not found"));
        Map<String, Object> out = v.media(m);
        out.put("related", v.medias(related(m)));
        if (m.album != null) {
            List<Store.Media> tracks = new ArrayList<>();
            for (int t : s.albums.get(m.album).songs) tracks.add(s.media("mp3", t));
            out.put("album_tracks", v.medias(tracks));
        }
        return out;
    }

    private Object itemByApi() {
        if (req.p("album") != null || req.p("album_id") != null) {
            return album(req.p("album") != null ? req.p("album") : req.p("album_id"));
        }
        for (String kind : List.of("mp3", "video", "podcast")) if (req.p(kind) != null) return mediaItem(kind, req.p(kind));
        return new Status(400, fail("Nothing requested"));
    }

    /** An album by album id, or by the id of one of its songs. */
    private Object album(String id) {
        Store.Album a = s.albums.get(Json.integer(id, -1));
        if (a == null) {
            Store.Media m = s.media("mp3", id);
            if (m != null && m.album != null) a = s.albums.get(m.album);
        }
        if (a == null) return new Status(404, fail("Not found"));
        List<Store.Media> tracks = new ArrayList<>();
        for (int t : a.songs) tracks.add(s.media("mp3", t));
        String photo = v.img(s.artists.get(a.artist).color);
        return o("id", a.id, "type", "mp3", "title", a.artist + " - " + a.title, "thumbnail", photo, "photo", photo,
                "song", a.title, "artist", a.artist, "share_link", v.base() + "album/" + a.id, "created_at", Views.rfc(a.date),
                "bg_colors", List.of("#" + s.artists.get(a.artist).color), "album_album", a.title,
                "album_tracks", v.medias(tracks), "album_share_link", v.base() + "album/" + a.id, "release_year", a.year);
    }

    private Object podcastShow(String permlink) {
        Store.Show sh = s.shows.get(permlink);
        if (sh == null) return new Status(404, fail("Not found"));
        int followers = 0;
        long plays = 0;
        for (Store.User u : s.users.values()) if (u.followShows.contains(sh.permlink)) followers++;
        List<Store.Media> eps = showEpisodes(sh);
        for (Store.Media m : eps) plays += s.plays(m);
        String photo = v.img(sh.color);
        return o("id", sh.permlink, "photo", photo, "thumb", photo, "title", sh.title, "permlink", sh.permlink,
                "share_link", v.base() + "podcast/show/" + sh.permlink, "podcasts", v.medias(eps),
                "followers", o("show", true, "following", me != null && me.followShows.contains(sh.permlink),
                        "plays", Long.toString(plays), "count", followers, "count_formatted", Integer.toString(followers)),
                "bg_colors", List.of("#" + sh.color));
    }

    private Object artist(String name) {
        Store.Artist a = s.artists.get(name);
        if (a == null) return new Status(404, fail("Not found"));
        List<Store.Media> mp3s = filter(popular("mp3"), m -> m.artist.equals(name));
        List<Store.Media> videos = filter(newest("video"), m -> m.artist.equals(name));
        List<Store.Media> podcasts = filter(newest("podcast"), m -> m.artist.equals(name));
        List<Object> albums = new ArrayList<>();
        for (Store.Album al : s.albums.values()) {
            if (!al.artist.equals(name)) continue;
            Map<String, Object> item = v.media(s.media("mp3", al.songs.get(0)));
            item.put("title", al.title);
            item.put("song", al.title);
            albums.add(item);
        }
        List<Object> playlists = new ArrayList<>();
        for (Store.Playlist p : s.playlists.values()) {
            if (p.owner != null || !p.kind.equals("mp3")) continue;
            boolean has = false;
            for (int id : p.items) has |= s.media("mp3", id) != null && s.media("mp3", id).artist.equals(name);
            if (has) {
                Map<String, Object> pl = v.playlist(p, false);
                pl.put("display_title", p.title);
                pl.put("display_title_style", "primary");
                playlists.add(o("name", p.title, "hide_name", false, "playlist", pl));
            }
        }
        List<Object> events = new ArrayList<>();
        for (Map<String, Object> e : s.events.values()) {
            if (!name.equals(e.get("artist"))) continue;
            String photo = v.img(a.color);
            events.add(o("id", Json.integer(e.get("id"), 0), "title", e.get("title"), "photo", photo, "photo_larger", photo,
                    "photo_player", photo, "date", e.get("date"), "city", s.cities.get(Json.integer(e.get("city"), 0)).get("city"),
                    "photo_width", 64, "photo_height", 64, "type", "event", "short_description", e.get("description"),
                    "description", e.get("description"), "share_link", v.base() + "event/" + Json.str(e.get("id")),
                    "friendly_date", e.get("date"), "location", e.get("venue"), "address", e.get("address"), "time", e.get("time"),
                    "tickets", Json.bool(e.get("tickets"))));
        }
        List<Object> prereleases = new ArrayList<>();
        for (Map<String, Object> p : s.prereleases.values()) if (name.equals(p.get("artist"))) prereleases.add(prerelease(p));
        List<Object> similar = new ArrayList<>();
        for (Store.Artist other : s.artists.values()) {
            if (other != a && other.tags.stream().anyMatch(a.tags::contains)) {
                similar.add(o("name", other.name, "id", other.name, "photo", v.img(other.color), "thumbnail", v.img(other.color)));
            }
        }
        List<Object> stories = new ArrayList<>();
        for (Map<String, Object> st : s.stories.values()) if (name.equals(st.get("artist"))) stories.add(v.reelItem(st));
        int followers = 0;
        long plays = a.plays;
        for (Store.User u : s.users.values()) if (u.followArtists.contains(name)) followers++;
        for (Store.Media m : mp3s) plays += s.extraPlays.getOrDefault(m.key(), 0);
        String photo = v.img(a.color);
        return o("albums", albums, "mp3s", v.medias(mp3s), "latest", mp3s.isEmpty() ? null : v.media(newest("mp3").stream()
                        .filter(m -> m.artist.equals(name)).findFirst().get()),
                "videos", v.medias(videos), "podcasts", v.medias(podcasts), "playlists", playlists, "photos", List.of(),
                "events", events, "prereleases", prereleases, "background", photo, "share_link", v.artistShare(name),
                "photo_player", photo, "photo", photo, "photo_thumb", photo,
                "followers", o("show", true, "following", me != null && me.followArtists.contains(name),
                        "plays", Long.toString(plays), "plays_monthly", Long.toString(plays / 12), "count", followers,
                        "count_formatted", Integer.toString(followers), "rank", null),
                "suggest_less", me != null && me.lessArtists.contains(name), "query", name,
                "bg_colors", List.of("#" + a.color), "similar", similar, "stories", stories);
    }

    private Map<String, Object> prerelease(Map<String, Object> p) {
        String photo = v.img(s.artists.get(Json.str(p.get("artist"))).color);
        return o("id", Json.integer(p.get("id"), 0), "title", p.get("artist") + " - " + p.get("song"), "photo", photo,
                "thumbnail", photo, "artist", p.get("artist"), "song", p.get("song"), "release_note", p.get("release_note"),
                "release_date", p.get("release_date"), "item_type", "mp3", "type", "prerelease",
                "saved", me != null && me.savedPrereleases.contains(Json.integer(p.get("id"), 0)));
    }

    private Object savePrerelease(String id, boolean save) {
        Map<String, Object> p = s.prereleases.get(Json.integer(id, -1));
        if (p == null) return o("success", false, "data", o("id", Json.integer(id, 0)));
        if (save) me.savedPrereleases.add(Json.integer(id, 0));
        else me.savedPrereleases.remove(Json.integer(id, 0));
        return o("success", true, "data", prerelease(p));
    }

    private Object comingSoon(String id) {
        Map<String, Object> p = s.prereleases.get(Json.integer(id, -1));
        if (p == null) {
            for (Map<String, Object> x : s.prereleases.values()) if (String.valueOf(x.get("song")).equals(id)) p = x;
        }
        if (p == null) return new Status(404, fail("Not found"));
        return o("artist", p.get("artist"), "song", p.get("song"), "release_note", p.get("release_note"),
                "photo", v.img(s.artists.get(Json.str(p.get("artist"))).color),
                "saved", me != null && me.savedPrereleases.contains(Json.integer(p.get("id"), 0)));
    }

    // ---------------------------------------------------------------- playlists

    private Object playlistsDash() {
        List<Object> categories = new ArrayList<>();
        List<Object> mp3Categories = new ArrayList<>();
        int index = 0;
        for (Map<String, Object> c : s.categories.values()) {
            index++;
            String cover = v.img(Json.str(c.get("color")));
            for (String kind : List.of("mp3", "video")) {
                List<Object> lists = new ArrayList<>();
                for (Store.Playlist p : s.playlists.values()) {
                    if (p.owner == null && kind.equals(p.kind) && c.get("id").equals(p.category)) lists.add(v.playlist(p, false));
                }
                if (lists.isEmpty()) continue;
                // A listing category holds one kind of playlist; type says which (mp3s or videos). Its id is the
                // category's number, as the mp3 categories' (the search screen opens __MP3_PLAYLIST_CATEGORY_ID__/<id>).
                categories.add(o("name", c.get("name"), "id", String.valueOf(index), "type", kind + "s", "cover", cover, "title", c.get("name"),
                        "link_title", "See all", "playlists", lists));
                if (kind.equals("mp3")) mp3Categories.add(o("id", index, "name", c.get("name"), "photo", cover, "playlists", lists));
            }
        }
        List<Object> featuredMp3 = new ArrayList<>();
        List<Object> featuredVideo = new ArrayList<>();
        for (Store.Playlist p : s.playlists.values()) {
            if (p.owner == null) (p.kind.equals("mp3") ? featuredMp3 : featuredVideo).add(v.playlist(p, false));
        }
        List<Object> mine = me == null ? List.of() : myPlaylists();
        List<String> pins = new ArrayList<>();
        if (me != null) for (Store.Pin pin : me.pins) if (pin.type().equals("playlist")) pins.add(pin.itemId());
        return o("listing", List.of(o("title", "Browse", "categories", categories, "small_height", false)),
                "videos", o("featured", featuredVideo, "myplaylists", List.of()),
                "mp3s", o("categories", mp3Categories, "myplaylists", mine, "featured", featuredMp3, "pins", pins));
    }

    private boolean canSee(Store.Playlist p) {
        return p.owner == null || p.isPublic || (me != null && (me.id.equals(p.owner) || p.collaborators.containsValue(me.id)));
    }

    private boolean canEdit(Store.Playlist p) {
        return me != null && p.owner != null && (me.id.equals(p.owner) || p.collaborators.containsValue(me.id));
    }

    private Object playlist(String id) {
        Store.Playlist p = s.playlists.get(id);
        if (p == null || !canSee(p)) return new Status(404, fail("Playlist not found"));
        return v.playlist(p, true);
    }

    private List<Object> myPlaylists() {
        List<Object> out = new ArrayList<>();
        for (Store.Playlist p : s.playlists.values()) {
            if (me.id.equals(p.owner) || p.collaborators.containsValue(me.id) || p.followers.contains(me.id)) out.add(v.playlist(p, true));
        }
        return out;
    }

    private List<Integer> albumSongs(String album) {
        Store.Album a = s.albums.get(Json.integer(album, -1));
        if (a == null) {
            Store.Media m = s.media("mp3", album);
            if (m != null && m.album != null) a = s.albums.get(m.album);
        }
        return a == null ? List.of() : a.songs;
    }

    private Object newPlaylist(String name, List<Integer> songs) {
        if (name == null || name.isBlank()) return fail("Please enter a name");
        for (int id : songs) if (s.media("mp3", id) == null) return fail("Song not found");
        Store.Playlist p = new Store.Playlist();
        p.id = "up" + s.nextPlaylist++;
        p.kind = "mp3";
        p.title = name.trim();
        p.owner = me.id;
        p.color = Integer.toHexString(0x204060 + (p.id.hashCode() & 0x3f3f3f));
        p.created = p.updated = Store.now();
        for (int id : songs) if (!p.items.contains(id)) p.items.add(id);
        s.playlists.put(p.id, p);
        return o("success", true, "playlist", p.id);
    }

    private Object addToPlaylist(String id, List<Integer> songs) {
        Store.Playlist p = s.playlists.get(id);
        if (p == null || !canEdit(p)) return fail("Playlist not found");
        if (songs.isEmpty()) return fail("Nothing to add");
        int added = 0;
        for (int song : songs) {
            if (s.media("mp3", song) == null) return fail("Song not found");
            if (!p.items.contains(song)) {
                p.items.add(song);
                added++;
            }
        }
        if (added == 0) return o("success", false, "msg", "Already in this playlist", "playlist", p.id);
        p.updated = Store.now();
        return o("success", true, "playlist", p.id);
    }

    private Object deletePlaylist(String id) {
        Store.Playlist p = s.playlists.get(id);
        if (p == null || !me.id.equals(p.owner)) return fail("Playlist not found");
        s.playlists.remove(id);
        for (Store.User u : s.users.values()) u.pins.removeIf(pin -> pin.itemId().equals(id));
        return ok();
    }

    private Object suggestedForPlaylist(String id) {
        Store.Playlist p = s.playlists.get(id);
        if (p == null || !canSee(p)) return new Status(404, fail("Playlist not found"));
        Set<String> tags = new LinkedHashSet<>();
        Set<String> artists = new LinkedHashSet<>();
        for (int song : p.items) {
            Store.Media m = s.media("mp3", song);
            if (m != null) {
                tags.addAll(m.tags);
                artists.add(m.artist);
            }
        }
        List<Store.Media> out = new ArrayList<>();
        for (Store.Media m : popular("mp3")) {
            if (p.items.contains(m.id) || me.hidden.contains(m.id)) continue;
            if (p.items.isEmpty() || artists.contains(m.artist) || m.tags.stream().anyMatch(tags::contains)) out.add(m);
        }
        return v.medias(out);
    }

    private Object editPlaylist() {
        Store.Playlist p = s.playlists.get(req.p("id"));
        if (p == null || !canEdit(p)) return fail("Playlist not found");
        String name = req.p("name");
        if (name != null && name.isBlank()) return fail("Please enter a name");
        if (req.p("items") != null) {
            for (int id : ints(List.of(req.p("items")))) if (!p.items.contains(id)) return fail("Song " + id + " is not in this playlist");
        }
        if (name != null) p.title = name.trim();
        if (req.p("desc") != null) p.desc = req.p("desc");
        if (req.p("private") != null) p.isPublic = !Json.bool(req.p("private"));
        if (Json.bool(req.p("remove_cover"))) p.customPhoto = false;
        if (!req.files.isEmpty()) p.customPhoto = true;
        if (req.p("items") != null) {
            Object result = setItems(p, req.p("items"));
            if (result != null) return result;
        }
        p.updated = Store.now();
        return o("success", true, "playlist_item", v.playlist(p, true));
    }

    /** items: the playlist's song ids in their new order (comma separated or a JSON array); missing ones are removed. */
    private Object setItems(Store.Playlist p, String items) {
        List<Integer> order = ints(List.of(items));
        for (int id : order) if (!p.items.contains(id)) return fail("Song " + id + " is not in this playlist");
        p.items.clear();
        for (int id : order) if (!p.items.contains(id)) p.items.add(id);
        return null;
    }

    private Object updatePlaylistItems(String id, String items) {
        Store.Playlist p = s.playlists.get(id);
        if (p == null || !canEdit(p)) return fail("Playlist not found");
        Object result = setItems(p, items == null ? "" : items);
        if (result != null) return result;
        p.updated = Store.now();
        return o("success", true, "playlist_item", v.playlist(p, true));
    }

    private Object inviteLink(String id) {
        Store.Playlist p = s.playlists.get(id);
        if (p == null || !me.id.equals(p.owner)) return o("success", false, "link", Json.NULL, "msg", "Only the owner can invite");
        if (p.inviteCode == null) p.inviteCode = Store.randomHex(6);
        return o("success", true, "link", v.playlistShare(p) + "?=" + p.inviteCode, "msg", Json.NULL);
    }

    private Object checkInvite(String id, String code) {
        Store.Playlist p = s.playlists.get(id);
        if (p == null || p.inviteCode == null || !p.inviteCode.equals(code)) return new Status(404, fail("This invite is not valid"));
        Store.User owner = s.users.get(p.owner);
        return o("playlist", o("id", p.id, "type", "playlist", "subtype", p.kind),
                "invite", o("title_text", owner.name + " invited you to collaborate", "title2_text", p.title,
                        "photo", v.img(p.color), "accept_text", "Join", "cancel_text", "Not now",
                        "link", o("type", "collab_playlist", "id", p.id, "code", code, "link", Json.NULL, "action_key", Json.NULL)));
    }

    private Object join(String id, String code) {
        Store.Playlist p = s.playlists.get(id);
        if (p == null || p.inviteCode == null || !p.inviteCode.equals(code)) return o("success", false, "id", Json.NULL, "type", Json.NULL, "subtype", Json.NULL, "msg", "This invite is not valid");
        if (me.id.equals(p.owner)) return o("success", false, "id", Json.NULL, "type", Json.NULL, "subtype", Json.NULL, "msg", "You own this playlist");
        if (!p.collaborators.containsValue(me.id)) p.collaborators.put("c" + Store.randomHex(4), me.id);
        return o("success", true, "id", p.id, "type", "playlist", "subtype", p.kind);
    }

    private Object leave(String id) {
        Store.Playlist p = s.playlists.get(id);
        if (p == null || !p.collaborators.containsValue(me.id)) return fail("You are not a collaborator");
        p.collaborators.values().remove(me.id);
        return ok();
    }

    private Object removeCollaborator(String id, String collabId) {
        Store.Playlist p = s.playlists.get(id);
        if (p == null || !me.id.equals(p.owner)) return fail("Only the owner can remove collaborators");
        if (p.collaborators.remove(collabId) == null) return fail("No such collaborator");
        return ok();
    }

    private Object followPlaylist(String id, boolean follow) {
        Store.Playlist p = s.playlists.get(id);
        if (p == null || !canSee(p) || me.id.equals(p.owner)) return fail("Playlist not found");
        if (follow) p.followers.add(me.id);
        else p.followers.remove(me.id);
        return ok();
    }

    // ---------------------------------------------------------------- follows, likes, library

    private Object followArtists(List<String> names, boolean follow) {
        List<String> all = new ArrayList<>();
        for (String n : names) if (n != null) for (String part : n.split(",")) if (!part.isBlank()) all.add(part.trim());
        if (all.isEmpty()) return fail("No artist given");
        for (String n : all) if (!s.artists.containsKey(n)) return fail("Artist not found: " + n);
        for (String n : all) {
            if (follow) me.followArtists.add(n);
            else me.followArtists.remove(n);
        }
        return ok();
    }

    private Object followedArtists() {
        List<Object> out = new ArrayList<>();
        for (String n : me.followArtists) out.add(v.artistBrief(s.artists.get(n)));
        return out;
    }

    private List<Store.Artist> recommendedArtistList() {
        Set<String> tags = new LinkedHashSet<>();
        if (me != null) {
            for (String n : me.followArtists) tags.addAll(s.artists.get(n).tags);
            for (String key : me.likes) {
                Store.Media m = s.media.get(key);
                if (m != null) tags.addAll(m.tags);
            }
        }
        List<Store.Artist> out = new ArrayList<>();
        for (Store.Artist a : s.artists.values()) {
            if (me != null && (me.followArtists.contains(a.name) || me.lessArtists.contains(a.name))) continue;
            out.add(a);
        }
        out.sort(Comparator.comparing((Store.Artist a) -> a.tags.stream().noneMatch(tags::contains)).thenComparing(a -> -a.plays));
        return out;
    }

    private List<Object> artistItems(List<Store.Artist> list) {
        List<Object> out = new ArrayList<>();
        for (Store.Artist a : list) out.add(v.item(a));
        return out;
    }

    private Object recommendedArtists() {
        List<Object> out = new ArrayList<>();
        for (Store.Artist a : recommendedArtistList()) out.add(v.artistBrief(a));
        return out;
    }

    private Object followShow(String permlink, boolean follow) {
        if (!s.shows.containsKey(permlink)) return fail("Show not found");
        if (follow) me.followShows.add(permlink);
        else me.followShows.remove(permlink);
        return ok();
    }

    private Object followedShows() {
        List<Object> out = new ArrayList<>();
        for (String p : me.followShows) out.add(v.showBrief(s.shows.get(p)));
        return out;
    }

    private Object vote(String kind, String id) {
        Store.Media m = s.media(kind, id);
        if (m == null) return o("success", false);
        if (!me.likes.remove(m.key())) me.likes.add(m.key());
        String likes = Long.toString(s.likes(m));
        return o("success", true, "likes", likes, "likes_pretty", likes, "vote", me.likes.contains(m.key()) ? "1" : null,
                "plays", Long.toString(s.plays(m)));
    }

    private Object voteReel(String id) {
        Map<String, Object> r = s.reels.containsKey(id) ? s.reels.get(id) : s.stories.get(id);
        if (r == null) return o("success", false);
        String key = "reel:" + id;
        if (!me.likes.remove(key)) me.likes.add(key);
        Map<String, Object> item = v.reelItem(r);
        return o("success", true, "likes", item.get("likes_pretty"), "likes_pretty", item.get("likes_pretty"),
                "vote", item.get("vote"), "plays", "0");
    }

    private Object likedMp3s() {
        List<Store.Media> out = new ArrayList<>();
        List<String> keys = new ArrayList<>(me.likes);
        java.util.Collections.reverse(keys);
        for (String key : keys) if (key.startsWith("mp3:")) out.add(s.media.get(key));
        return v.medias(out);
    }

    /** The my-music key of an item: its type and id, checked against the catalog and state. */
    private String libraryKey(String type, String id) {
        if (type == null || id == null) return null;
        boolean known = switch (type) {
            case "mp3", "video", "podcast" -> s.media(type, id) != null;
            case "album" -> s.albums.containsKey(Json.integer(id, -1)) || !albumSongs(id).isEmpty();
            case "artist" -> s.artists.containsKey(id);
            case "show" -> s.shows.containsKey(id);
            case "playlist", "mp3_playlist", "video_playlist" -> s.playlists.containsKey(id);
            default -> false;
        };
        return known ? type + ":" + id : null;
    }

    private List<String[]> libraryRequest() {
        List<String[]> out = new ArrayList<>();
        if (req.body != null) {
            for (Object o : Json.list(req.map().get("items"))) {
                Map<String, Object> m = Json.map(o);
                out.add(new String[] {Json.str(m.get("item_type")), Json.str(m.get("item_id"))});
            }
        } else {
            out.add(new String[] {req.p("type") != null ? req.p("type") : req.p("item_type"), req.p("id") != null ? req.p("id") : req.p("item_id")});
        }
        // An album comes into My Music and leaves it with its songs (My Music -> Songs lists them).
        for (String[] item : new ArrayList<>(out)) {
            if ("album".equals(item[0])) for (int song : albumSongs(item[1])) out.add(new String[] {"mp3", Integer.toString(song)});
        }
        return out;
    }

    private Object addToMyMusic() {
        // add_to_my_music also carries the artist search (qq), the tag search (tag) and the coming-soon lookup (id alone).
        if (req.p("qq") != null) return searchArtists(req.p("qq"));
        if (req.p("tag") != null) return searchTag(req.p("tag"));
        if (req.body == null && req.p("type") == null && req.p("id") != null) return comingSoon(req.p("id"));
        String now = Store.now();
        List<Object> added = new ArrayList<>();
        for (String[] item : libraryRequest()) {
            String key = libraryKey(item[0], item[1]);
            if (key == null) return o("success", false, "msg", "Item not found");
            me.myMusic.remove(key);
            me.myMusic.put(key, now);
            me.myMusicDeleted.remove(key);
            added.add(libraryItem(key, now));
        }
        return o("success", true, "items", added, "deleted", List.of(), "updated_at", now);
    }

    private Object removeFromMyMusic() {
        String now = Store.now();
        List<Object> removed = new ArrayList<>();
        for (String[] item : libraryRequest()) {
            String key = item[0] + ":" + item[1];
            if (me.myMusic.remove(key) != null) {
                me.myMusicDeleted.put(key, now);
                removed.add(o("item_id", item[1], "item_type", item[0], "updated_at", now));
            }
        }
        return o("success", !removed.isEmpty(), "items", removed);
    }

    private Map<String, Object> libraryItem(String key, String updated) {
        String type = key.substring(0, key.indexOf(':'));
        String id = key.substring(key.indexOf(':') + 1);
        Store.Media m = s.media(type, id);
        Map<String, Object> item = m == null ? null : v.media(m);
        if (type.equals("album") && !albumSongs(id).isEmpty()) {
            Store.Album a = s.albums.get(s.media("mp3", albumSongs(id).get(0)).album);
            item = v.media(s.media("mp3", a.songs.get(0)));
            item.put("id", a.id);
            item.put("type", "album");
            item.put("title", a.artist + " - " + a.title);
            item.put("song", a.title);
            item.put("link", v.base() + "album/" + a.id);
            List<Store.Media> tracks = new ArrayList<>();
            for (int t : a.songs) tracks.add(s.media("mp3", t));
            item.put("album_tracks", v.medias(tracks));
        }
        return o("item_id", id, "item_type", type, "updated_at", updated, "item", item);
    }

    private Object myMusic(String since) {
        List<Object> items = new ArrayList<>();
        List<Object> deleted = new ArrayList<>();
        for (Map.Entry<String, String> e : me.myMusic.entrySet()) {
            if (since == null || e.getValue().compareTo(since) > 0) items.add(libraryItem(e.getKey(), e.getValue()));
        }
        if (since != null) {
            for (Map.Entry<String, String> e : me.myMusicDeleted.entrySet()) {
                if (e.getValue().compareTo(since) > 0) deleted.add(libraryItem(e.getKey(), e.getValue()));
            }
        }
        return o("success", true, "items", items, "deleted", deleted, "updated_at", Store.now());
    }

    private Object pinList() {
        List<Object> out = new ArrayList<>();
        // An album's pin names the album under album_id (data/service/adapter/LibraryPinItemSerializer).
        for (Store.Pin pin : me.pins) out.add(o("pin_id", pin.id(), "item", o("type", pin.type(), pin.type().equals("album") ? "album_id" : "id", pin.itemId())));
        return out;
    }

    private Object pins(String action) {
        switch (action) {
            case "insert": {
                String type = req.p("handler");
                String id = req.p("name");
                if (type == null || id == null) return fail("handler and name are required");
                for (Store.Pin pin : me.pins) if (pin.type().equals(type) && pin.itemId().equals(id)) return fail("Already pinned");
                if (me.pins.size() >= 6) return fail("You can pin up to 6 items");
                me.pins.add(0, new Store.Pin(s.nextPin++, type, id));
                return ok();
            }
            case "delete": {
                int id = Json.integer(req.p("id"), -1);
                return me.pins.removeIf(pin -> pin.id() == id) ? ok() : fail("Pin not found");
            }
            case "reorder": {
                List<Integer> order = ints(List.of(String.valueOf(req.p("ids"))));
                List<Store.Pin> sorted = new ArrayList<>();
                for (int id : order) {
                    Store.Pin found = me.pins.stream().filter(pin -> pin.id() == id).findFirst().orElse(null);
                    if (found == null) return fail("Pin not found: " + id);
                    if (!sorted.contains(found)) sorted.add(found);
                }
                for (Store.Pin pin : me.pins) if (!sorted.contains(pin)) sorted.add(pin);
                me.pins.clear();
                me.pins.addAll(sorted);
                return ok();
            }
            default:
                return notFound();
        }
    }

    // ---------------------------------------------------------------- plays, stats, recommendations

    private Object plays() {
        String now = Store.now();
        int counted = 0;
        for (Object o : Json.list(req.map().get("items"))) {
            Map<String, Object> p = Json.map(o);
            String type = Json.str(p.get("type"));
            // A song's play may come with no type: ids of songs, videos and podcasts do not overlap.
            Store.Media m = type == null || type.isEmpty() ? s.anyMedia(p.get("item")) : s.media(type, p.get("item"));
            if (m == null) continue;
            me.plays.add(new String[] {m.kind, Integer.toString(m.id), now});
            s.extraPlays.merge(m.key(), 1, Integer::sum);
            counted++;
        }
        return counted == 0 ? fail("No known items") : ok();
    }

    private Object playStats() {
        Map<String, Integer> songCounts = new LinkedHashMap<>();
        Map<String, Integer> artistCounts = new LinkedHashMap<>();
        Map<String, Integer> dayCounts = new LinkedHashMap<>();
        List<Object> podcasts = new ArrayList<>();
        long totalSeconds = 0;
        for (String[] play : me.plays) {
            Store.Media m = s.media(play[0], play[1]);
            if (m == null) continue;
            totalSeconds += m.duration;
            dayCounts.merge(play[2].substring(0, 10), 1, Integer::sum);
            if (m.kind.equals("podcast")) {
                podcasts.add(o("title", m.song, "date", m.date, "photo", v.img(v.colorOf(m)), "talk", m.talk, "link", v.mediaUrl(m, null), "seek", 0));
                continue;
            }
            songCounts.merge(m.key(), 1, Integer::sum);
            artistCounts.merge(m.artist, 1, Integer::sum);
        }
        List<Object> songs = new ArrayList<>();
        songCounts.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .forEach(e -> songs.add(song(s.media.get(e.getKey()), e.getValue())));
        List<Object> artists = new ArrayList<>();
        artistCounts.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).forEach(e -> {
            long time = 0;
            for (Map.Entry<String, Integer> sc : songCounts.entrySet()) {
                Store.Media m = s.media.get(sc.getKey());
                if (m.artist.equals(e.getKey())) time += (long) m.duration * sc.getValue();
            }
            Store.Artist a = s.artists.get(e.getKey());
            artists.add(o("artist", e.getKey(), "count", e.getValue(), "total_time", time, "photo", v.img(a == null ? null : a.color)));
        });
        Map<String, Object> top = songs.isEmpty() ? song(null, 0) : Json.map(songs.get(0));
        Map<String, Object> topDay = o("date", "", "count", 0);
        for (Map.Entry<String, Integer> d : dayCounts.entrySet()) {
            if (d.getValue() > Json.integer(topDay.get("count"), 0)) topDay = o("date", d.getKey(), "count", d.getValue());
        }
        String topArtist = artists.isEmpty() ? "" : Json.str(Json.map(artists.get(0)).get("artist"));
        Map<String, Object> topArtistSong = song(null, 0);
        for (Object so : songs) if (Json.map(so).get("artist").equals(topArtist)) {
            topArtistSong = Json.map(so);
            break;
        }
        String audio = Json.str(top.get("link"));
        String audioId = songCounts.isEmpty() ? "" : songCounts.keySet().iterator().next().substring(4);
        String minutes = Long.toString(totalSeconds / 60);
        String type = req.p("type") == null ? "year" : req.p("type");
        return o("songs", songs, "top_song", top, "top_song_day", topDay, "artists", artists, "top_artist_song", topArtistSong,
                "podcasts", podcasts, "share_image", v.img("4422aa"), "share_image_bg_color", "#4422aa",
                "share_image_button", "#ffffff", "share_image_button_border", "#000000", "share_image_title", "My " + type + " in music",
                "slide1", o("bg_color", "#4422aa", "circle_color", "#aa88ff", "title1", "Your " + type, "title2", "in music",
                        "title3", me.name, "audio", audio, "audio_id", audioId, "seek", 0),
                "slide2", o("bg_color", "#223366", "title1", "You played " + me.plays.size() + " tracks", "audio", audio,
                        "audio_id", audioId, "seek", 0, "circle_color", "#6688cc"),
                "slide3", o("bg_color", "#225533", "title1", "You listened for", "title2", minutes + " minutes", "title3",
                        "Your top day was " + topDay.get("date"), "title_color", "#ffffff", "circle_color", "#55aa77",
                        "time_listened", minutes, "audio", audio, "audio_id", audioId, "seek", 0, "top_day", topDay.get("date")),
                "slide4", o("bg_color", "#553322", "song_color", "#ffcc88", "title1", "Your top songs", "audio", audio,
                        "audio_id", audioId, "seek", 0),
                "slide5", o("skip", artists.isEmpty(), "bg_color", "#332255", "song_color", "#ccaaff", "circle_color", "#7755aa",
                        "title1", "Your top artist", "title2", topArtist, "audio", audio, "audio_id", audioId, "seek", 0),
                "slide6", o("bg_color", "#225555", "circle_color", "#55aaaa", "title1", "Your top artists",
                        "title2", artists.size() + " artists", "audio", audio, "audio_id", audioId, "seek", 0),
                "slide7", o("bg_color", "#552244", "title1", "Podcasts", "title2", podcasts.size() + " episodes", "audio", audio,
                        "audio_id", audioId, "seek", 0, "circle_color1", "#aa5588", "circle_color2", "#cc77aa",
                        "circle_color3", "#ee99cc", "circle_color4", "#ffbbee"),
                "slide8", o("bg_color", "#222222", "title1", "That was your " + type, "title2", songs.size() + " songs",
                        "title3", artists.size() + " artists", "title4", minutes + " minutes", "audio", audio, "audio_id", audioId,
                        "seek", 0, "circle_color1", "#444444", "circle_color2", "#666666", "circle_color3", "#888888",
                        "circle_color4", "#aaaaaa"));
    }

    private Map<String, Object> song(Store.Media m, int count) {
        if (m == null) return o("count", 0, "artist", "", "song", "", "duration", 0.0, "total_time", 0L, "photo", "", "link", "", "seek", 0, "bg_color", "");
        return o("count", count, "artist", m.artist, "song", m.song, "duration", (double) m.duration,
                "total_time", (long) m.duration * count, "photo", v.img(v.colorOf(m)), "link", v.mediaUrl(m, null), "seek", 0,
                "bg_color", "#" + v.colorOf(m));
    }

    private Object recommendMp3s() {
        Map<String, Object> state = Json.map(req.map().get("state"));
        Set<Integer> exclude = new LinkedHashSet<>(ints(Json.strings(state.get("exclude"))));
        exclude.addAll(ints(Json.strings(state.get("history"))));
        exclude.addAll(ints(Json.strings(state.get("recommended"))));
        Store.Media current = s.media("mp3", state.get("current_id"));
        List<Store.Media> base = current == null ? popular("mp3") : related(current);
        if (current != null) for (Store.Media m : popular("mp3")) if (!base.contains(m)) base.add(m);
        List<Object> out = new ArrayList<>();
        for (Store.Media m : base) {
            if (exclude.contains(m.id) || me.hidden.contains(m.id) || me.lessArtists.contains(m.artist) || (current != null && m.id == current.id)) continue;
            out.add(v.media(m));
            if (out.size() == 5) break;
        }
        return o("items", out);
    }

    private Object makeMix() {
        List<String> names = Json.strings(req.body);
        List<Store.Media> songs = new ArrayList<>();
        for (Store.Media m : popular("mp3")) if (names.contains(m.artist) && !me.hidden.contains(m.id)) songs.add(m);
        if (songs.isEmpty()) return o("success", false, "items", List.of());
        String title = "Mix: " + String.join(", ", names);
        return o("success", true, "title", title, "playlist_name", title, "items", v.medias(songs));
    }

    // ---------------------------------------------------------------- search

    private static boolean matches(String text, String q) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(q);
    }

    private Map<String, Object> searchItem(Store.Media m) {
        Map<String, Object> item = v.item(m);
        item.put("title", m.kind.equals("podcast") ? m.song : m.artist + " - " + m.song);
        item.put("created_at", Views.rfc(m.date));
        item.put("plays", Long.toString(s.plays(m)));
        item.put("likes", Long.toString(s.likes(m)));
        item.put("artist_tags", List.of(m.artist));
        item.remove("subtitle");
        return item;
    }

    private Object search(String query) {
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        Map<String, List<Object>> found = new LinkedHashMap<>();
        for (String k : List.of("top", "shows", "lyrics", "playlists", "albums", "podcasts", "mp3s", "videos", "all_artists", "profiles")) {
            found.put(k, new ArrayList<>());
        }
        if (!q.isEmpty()) {
            for (Store.Media m : popular("mp3")) {
                if (matches(m.song, q) || matches(m.artist, q)) found.get("mp3s").add(searchItem(m));
                else if (matches(m.lyric, q)) {
                    Map<String, Object> item = searchItem(m);
                    for (String line : m.lyric.split("\n")) if (matches(line, q)) {
                        item.put("lyric_snippet", line);
                        break;
                    }
                    found.get("lyrics").add(item);
                }
            }
            for (Store.Media m : popular("video")) if (matches(m.song, q) || matches(m.artist, q)) found.get("videos").add(searchItem(m));
            for (Store.Media m : popular("podcast")) if (matches(m.song, q) || matches(s.shows.get(m.show).title, q)) found.get("podcasts").add(searchItem(m));
            for (Store.Show sh : s.shows.values()) {
                if (!matches(sh.title, q) && !matches(sh.host, q)) continue;
                Map<String, Object> item = v.item(sh);
                List<Store.Media> eps = showEpisodes(sh);
                item.put("created_at", Views.rfc(eps.isEmpty() ? null : eps.get(0).date));
                item.put("podcast_artist", sh.host);
                found.get("shows").add(item);
            }
            for (Store.Artist a : s.artists.values()) {
                if (matches(a.name, q)) found.get("all_artists").add(o("id", a.name, "name", a.name, "type", "artist", "photo", v.img(a.color),
                        "thumbnail", v.img(a.color), "share_link", v.artistShare(a.name)));
            }
            for (Store.Album a : s.albums.values()) {
                if (matches(a.title, q) || matches(a.artist, q)) {
                    Map<String, Object> item = v.item(a);
                    item.put("type", "mp3");
                    item.put("album", o("id", Integer.toString(a.id), "album", a.title, "artist", a.artist, "share_link", v.base() + "album/" + a.id));
                    found.get("albums").add(item);
                }
            }
            for (Store.Playlist p : s.playlists.values()) {
                if (canSee(p) && p.isPublic && matches(p.title, q)) {
                    found.get("playlists").add(o("name", p.title, "featured", p.owner == null, "hide_name", false, "playlist",
                            o("id", p.id, "title", p.title, "photo", v.img(p.color), "thumbnail", v.img(p.color),
                                    "share_link", v.playlistShare(p), "bg_colors", List.of("#" + p.color), "subtype", p.kind)));
                }
            }
            for (Store.User u : s.users.values()) {
                if (matches(u.username, q) || matches(u.name, q)) found.get("profiles").add(o("id", u.id, "type", "profile",
                        "display_name", u.name, "username", u.username, "photo", v.userPhoto(u), "thumbnail", v.userPhoto(u),
                        "share_link", v.base() + "u/" + u.username));
            }
            for (String k : List.of("all_artists", "mp3s", "videos", "albums", "podcasts")) {
                if (!found.get(k).isEmpty() && found.get("top").size() < 3) found.get("top").add(found.get(k).get(0));
            }
        }
        Map<String, Object> out = new LinkedHashMap<>(found);
        out.put("query", query == null ? "" : query);
        return out;
    }

    private Object searchTag(String tag) {
        String t = tag.replace("#", "").trim().toLowerCase(Locale.ROOT);
        Map<String, Object> out = o("query", tag);
        for (String kind : List.of("mp3", "video", "podcast")) {
            List<Object> list = new ArrayList<>();
            for (Store.Media m : popular(kind)) if (m.tags.contains(t) || m.artist.equalsIgnoreCase(t)) list.add(searchItem(m));
            out.put(kind + "s", list);
        }
        List<Object> artists = new ArrayList<>();
        for (Store.Artist a : s.artists.values()) {
            if (a.tags.contains(t) || a.name.equalsIgnoreCase(t)) artists.add(o("id", a.name, "name", a.name, "type", "artist", "photo", v.img(a.color),
                    "thumbnail", v.img(a.color), "share_link", v.artistShare(a.name)));
        }
        out.put("all_artists", artists);
        List<Object> top = new ArrayList<>();
        for (String k : List.of("all_artists", "mp3s", "videos", "podcasts")) {
            List<?> found = (List<?>) out.get(k);
            if (!found.isEmpty() && top.size() < 3) top.add(found.get(0));
        }
        out.put("top", top);
        return out;
    }

    private Object searchArtists(String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        List<Object> out = new ArrayList<>();
        for (Store.Artist a : s.artists.values()) {
            if (q.isEmpty() || matches(a.name, q)) out.add(o("id", a.name, "name", a.name, "photo", v.img(a.color), "share_link", v.artistShare(a.name)));
        }
        return o("artists", out);
    }

    private Object searchHit() {
        String key = req.p("type") + ":" + (req.p("id") != null ? req.p("id") : req.p("name"));
        s.searchHits.merge(key, 1, Integer::sum);
        return ok();
    }

    // ---------------------------------------------------------------- reels, events, notifications, deep links

    private Object reel(String id) {
        Map<String, Object> r = s.reels.containsKey(id) ? s.reels.get(id) : s.stories.get(id);
        return r == null ? notFound() : v.reelItem(r);
    }

    private Object reelFeed() {
        Set<String> seen = new LinkedHashSet<>();
        for (String x : String.valueOf(req.p("seen_reels")).split(",")) if (!x.isBlank()) seen.add(x.trim());
        String start = req.p("reel_id");
        if (start != null) seen.add(start);
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> r : s.reels.values()) if (!seen.contains(Json.str(r.get("id")))) items.add(v.reelItem(r));
        List<String> next = new ArrayList<>(seen);
        for (Object i : items) next.add(Json.str(Json.map(i).get("id")));
        return o("items", items, "next_cursor", items.isEmpty() ? null : String.join(",", next));
    }

    private List<Object> allEvents() {
        List<Map<String, Object>> list = new ArrayList<>(s.events.values());
        list.sort(Comparator.comparing(e -> Json.str(e.get("date"))));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> e : list) out.add(v.event(e));
        return out;
    }

    private Object events() {
        Integer cityId = req.p("location_id") != null ? Integer.valueOf(Json.integer(req.p("location_id"), 0)) : null;
        if (cityId == null && req.p("latitude") != null && req.p("longitude") != null) {
            double lat = Double.parseDouble(req.p("latitude"));
            double lon = Double.parseDouble(req.p("longitude"));
            double best = Double.MAX_VALUE;
            for (Map<String, Object> c : s.cities.values()) {
                double d = Math.hypot(((Number) c.get("lat")).doubleValue() - lat, ((Number) c.get("lon")).doubleValue() - lon);
                if (d < best && d < 5) {
                    best = d;
                    cityId = Json.integer(c.get("id"), 0);
                }
            }
        }
        if (cityId == null && me != null) cityId = me.locationId;
        if (cityId != null && !s.cities.containsKey(cityId)) cityId = null;
        // The app lists both groups under the events' ids (one grid's keys, the browser's media ids): an event stands in one.
        List<Object> near = new ArrayList<>(), upcoming = new ArrayList<>();
        for (Object e : allEvents()) (cityId != null && Json.map(e).get("city").equals(s.cities.get(cityId).get("city")) ? near : upcoming).add(e);
        Map<String, Object> city = cityId == null ? null : s.cities.get(cityId);
        return o("near", near, "upcoming", upcoming,
                "location", city == null ? null : o("city", city.get("city"), "country", city.get("country"), "city_id", cityId));
    }

    private Object event(String id) {
        Map<String, Object> e = s.events.get(Json.integer(id, -1));
        return e == null ? new Status(404, fail("Event not found")) : v.event(e);
    }

    private Object searchLocations(String query) {
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List<Object> cities = new ArrayList<>();
        for (Map<String, Object> c : s.cities.values()) {
            if (matches(Json.str(c.get("city")), q) || matches(Json.str(c.get("country")), q)) {
                cities.add(o("id", Json.integer(c.get("id"), 0), "city", c.get("city"), "country", c.get("country")));
            }
        }
        return o("query", query == null ? "" : query, "cities", cities);
    }

    private static final List<String> NOTIFICATIONS = List.of("music_push", "artists_push", "artists_email", "events_push", "selfies_push", "playlists_followers_push");

    private Object notificationSettings() {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : NOTIFICATIONS) out.put(k, me.notifications.getOrDefault(k, true));
        return out;
    }

    private Object updateNotifications() {
        for (String k : NOTIFICATIONS) {
            Object value = req.map().get(k);
            if (value instanceof Map<?, ?> m) value = m.containsKey("enabled") ? m.get("enabled") : m.get("value");
            if (value != null) me.notifications.put(k, Json.bool(value));
        }
        return ok();
    }

    private static final Pattern LINK = Pattern.compile(
            "(?:^|/)(song|mp3|video|podcast/show|podcast|album|playlist/mp3|playlist/video|artist|event|u|reel|prerelease)/([^/?#]+)");

    /** Resolves a share link of this server (or its path) to the item it names. */
    private Object deepLink(String link) {
        Matcher m = LINK.matcher(link);
        Object id = null;
        String type = null;
        String subtype = null;
        while (m.find()) {
            String kind = m.group(1);
            String key = StubServer.Req.decode(m.group(2));
            switch (kind) {
                case "song", "mp3" -> { if (s.media("mp3", key) != null) { type = "mp3"; id = key; } }
                case "video" -> { if (s.media("video", key) != null) { type = "video"; id = key; } }
                case "podcast" -> { if (s.media("podcast", key) != null) { type = "podcast"; id = key; } }
                case "podcast/show" -> { if (s.shows.containsKey(key)) { type = "show"; id = key; } }
                case "album" -> { if (!albumSongs(key).isEmpty()) { type = "mp3_album"; id = Integer.toString(albumSongs(key).get(0)); } }
                case "playlist/mp3", "playlist/video" -> {
                    Store.Playlist p = s.playlists.get(key);
                    if (p != null && canSee(p)) { type = "playlist"; subtype = p.kind; id = key; }
                }
                case "artist" -> { if (s.artists.containsKey(key)) { type = "artist"; id = key; } }
                case "event" -> { if (s.events.containsKey(Json.integer(key, -1))) { type = "event"; id = key; } }
                case "u" -> { if (s.findUser(key) != null) { type = "user"; id = s.findUser(key).username; } }
                case "reel" -> { if (s.reels.containsKey(key) || s.stories.containsKey(key)) { type = "story_video"; id = key; } }
                case "prerelease" -> { if (s.prereleases.containsKey(Json.integer(key, -1))) { type = "prerelease"; id = key; } }
                default -> { }
            }
            if (type != null) break;
        }
        if (type == null) return new Status(404, o("success", false, "id", "", "type", "unknown"));
        return o("success", true, "id", Json.str(id), "type", type, "subtype", subtype == null ? Json.NULL : subtype);
    }

    // ---- mymusic ----

    private Object likedVideos() {
        List<Store.Media> out = new ArrayList<>();
        List<String> keys = new ArrayList<>(me.likes);
        java.util.Collections.reverse(keys);
        for (String key : keys) if (key.startsWith("video:")) out.add(s.media.get(key));
        return v.medias(out);
    }

    // ---- w4-server ----

    /**
     * One story by its hash id (the catalog story's id), as the story player reads it (RemoteSelfie): the
     * story's reel fields plus the song, the video links and the file name. Its likes are the reel's.
     */
    private Object selfie(String hashId) {
        Map<String, Object> story = hashId == null ? null : s.stories.get(hashId);
        if (story == null) return notFound();
        Map<String, Object> item = v.reelItem(story);
        Store.Media m = s.media("mp3", story.get("mp3"));
        item.remove("item");
        item.remove("subtitle");
        item.put("type", "selfie");
        item.put("mp3", m == null ? null : m.id);
        item.put("song", m == null ? null : m.song);
        item.put("link", item.get("hls"));
        item.put("hq_link", item.get("hls"));
        item.put("filename", hashId + ".wav");
        item.put("likes", item.get("likes_pretty"));
        item.put("myselfie", false);
        item.put("location", null);
        return item;
    }

    // ---- w5-infra ----

    /** Keeps what a shared link names under its share id, so its opens can be counted. */
    private Object trackShareLink() {
        String hashId = req.p("hash_id");
        if (hashId == null || hashId.isEmpty() || req.p("type") == null || req.p("id") == null) return fail("Missing share fields");
        Store.SharedLink shared = new Store.SharedLink();
        shared.link = req.p("share_link");
        shared.type = req.p("type");
        shared.id = req.p("id");
        shared.subtype = req.p("subtype");
        s.sharedLinks.put(hashId, shared);
        return ok();
    }

    /** Counts an open of a shared link; a share id the server never saw is refused. */
    private Object openShareLink(String shareId) {
        Store.SharedLink shared = shareId == null ? null : s.sharedLinks.get(shareId);
        if (shared == null) return notFound();
        shared.opens++;
        return ok();
    }

    // ---- w5-account ----

    /** The config's call-to-action overlay: Premium for a free account, sent once per account (the app hides it on its own). */
    private Map<String, Object> overlay() {
        if (me == null || me.premium || !me.dismissedCampaigns.add("premium_overlay")) return null;
        return o("campaign_id", "premium_overlay", "bgcolor", "#202020", "title_text", "Try Premium",
                "title2_text", "Ad-free music, lyrics and downloads", "cancel_text", "Not now", "accept_text", "Try it now",
                "link", o("type", "subscription", "id", Json.NULL, "link", Json.NULL, "code", Json.NULL, "action_key", Json.NULL));
    }

    // ---- w5-stories ----

    /** Every story, newest first, each as "selfie" answers it; a story a user recorded plays its own video and names the user. */
    private Object selfies() {
        List<Object> out = new ArrayList<>();
        for (String id : s.stories.keySet()) {
            Map<String, Object> item = Json.map(selfie(id));
            Map<String, Object> story = s.stories.get(id);
            Store.User owner = story.get("owner") == null ? null : s.users.get(Json.str(story.get("owner")));
            if (owner != null) {
                item.put("user", o("display_name", owner.name, "thumbnail", v.userPhoto(owner), "username", owner.username));
                item.put("myselfie", owner == me);
            }
            if (story.get("video") != null) {
                for (String key : List.of("hls", "link", "hq_link")) item.put(key, v.base() + "selfie_video/" + id + ".mp4");
                item.put("filename", id + ".mp4");
            }
            out.add(0, item);
        }
        return out;
    }

    /** A recorded story's video as it was uploaded. */
    private Object selfieVideo(String rest) {
        Map<String, Object> story = s.stories.get(rest.replace(".mp4", ""));
        if (story == null || !(story.get("video") instanceof byte[] bytes)) return notFound();
        return new Raw(200, "video/mp4", bytes);
    }

    /**
     * A story the user recorded over a song (item_id): the video and its thumbnail come as the multipart files "video"
     * and "photo". It joins the stories and the user's library, answered as the library's updates are (MyMusicResponse).
     */
    private Object saveSelfie(String mp3Id) {
        Store.Media m = s.media("mp3", mp3Id);
        byte[] video = req.files.get("video");
        if (m == null || video == null || video.length == 0 || req.files.get("photo") == null) return fail("A song and a video are required");
        int id = 7100;
        for (String key : s.stories.keySet()) id = Math.max(id, Json.integer(key, 0));
        String key = Integer.toString(id + 1);
        Map<String, Object> story = new LinkedHashMap<>(o("id", key, "title", m.song, "artist", m.artist, "mp3", m.id));
        story.put("owner", me.id);
        story.put("video", video);
        story.put("photo", req.files.get("photo"));
        s.stories.put(key, story);
        String now = Store.now();
        me.myMusic.put("selfie:" + key, now);
        String link = v.base() + "selfie_video/" + key + ".mp4";
        Map<String, Object> item = o("id", id + 1, "type", "selfie", "title", m.song, "artist", m.artist, "song", m.song,
                "link", link, "hls", link, "hq_link", link, "filename", key + ".mp4", "photo", v.img(v.colorOf(m)),
                "thumbnail", v.img(v.colorOf(m)), "share_link", v.base() + "reel/" + key);
        return o("success", true, "items", List.of(o("item_id", key, "item_type", "selfie", "updated_at", now, "item", item)),
                "deleted", List.of(), "updated_at", now);
    }

    // ---- w5-search ----

    /** special_library/browse, the Browse tab: the stories, the categories and tags to browse, the menu of each kind, live TV. */
    private Object browseLibrary() {
        List<Object> sections = new ArrayList<>();
        sections.add(section("header", "selfies_header", "Stories", null, "link", "selfies", "show_link", true));
        sections.add(section("selfies", "selfies", null, Json.list(selfies())));
        sections.add(section("header", "browse_header", "Browse", null));
        sections.add(section("grid", "browse", null, browseItems()));
        sections.add(section("menu", "menu", null, List.of(
                o("type", "mp3s", "text", "Music", "title", "Music"), o("type", "videos", "text", "Videos", "title", "Videos"),
                o("type", "podcasts", "text", "Podcasts", "title", "Podcasts"), o("type", "albums", "text", "Albums", "title", "Albums"),
                o("type", "events", "text", "Events", "title", "Events"))));
        sections.add(section("header", "live_tv_header", "Live TV", null));
        sections.add(section("tv", "live_tv", null, List.of()));
        return o("sections", sections);
    }
}
