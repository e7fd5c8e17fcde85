/*
 * Wraps one shared asynchronous HTTP client for the app's JSON web API and one Facebook Graph API
 * call. Public methods build a URL from BASE_SERVICE_URL and query parameters, then hand it to the
 * private getItem or getArray (GET, expecting a JSON object or array) or postItem (POST with a
 * JSON body). Results come back through the success or failure callbacks of a JsonResponseListener
 * or JsonArrayResponseListener. The GET helpers first consult NetworkClientCache under a chosen
 * CachePolicy and store successful responses unless the policy is NO_CACHE. Methods that change
 * the user's playlists first clear the cached "my playlists" entries, and the static setup methods
 * configure the shared client for every request issued after they run.
 */
package com.bribevan.androidradio.network;

import android.content.Context;
import android.net.Uri;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.bribevan.androidradio.utils.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkClient {
    private static final String DEBUG_URL = "http://10.0.1.8:3000";
    private static final String PRODUCTION_URL = "https://apirjvn.com";

    /**
     * The single host selector: every endpoint URL and every NetworkClientCache key is derived
     * from this value, so changing it changes all cache keys too.
     */
    public static final String BASE_SERVICE_URL = PRODUCTION_URL;
    private static final String FB_BASE_URL = "https://graph.facebook.com/v2.0";
    /**
     * One client for the whole process; the setters below mutate it, so cookies, user agent and
     * socket factory apply to every later request from any caller.
     */
    private static final AsyncHttpClient mHttpClient = new AsyncHttpClient();

    /**
     * Backs the shared client's cookies with a PersistentCookieStore built from the given Context,
     * so cookies the server sets are kept across process restarts and sent on later requests; call
     * it before any request that needs them.
     */
    public final static void setCookieStore(final Context context) {
        final PersistentCookieStore rjCookieStore = new PersistentCookieStore(context);
        NetworkClient.mHttpClient.setCookieStore(rjCookieStore);
    }

    /**
     * Builds a user agent of the form "<app>/<versionName> (<device>; Android <release>)" from
     * package info and android.os.Build, e.g. versionName "2.1" on Android "9" gives ".../2.1 (Foo
     * 5; Android 9)".
     */
    public final static void setUserAgent(final Context context) {
        try {
            final String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            final String manufacturer = android.os.Build.MANUFACTURER;
            final String model = android.os.Build.MODEL;
            // Avoids repeating the maker when the model already starts with it: manufacturer "Foo"
            // with model "Foo 5" gives "Foo 5", while model "X1" gives "Foo X1".
            final String device = model.startsWith(manufacturer) ? model : manufacturer + " " + model;
            final String os = android.os.Build.VERSION.RELEASE;

            mHttpClient.setUserAgent("Radio Javan/" + versionName + " (" + device + "; Android " + os + ")");
        } catch (Exception e) {
            Log.i("NetworkClient", "Error setting user agent", e);
        }
    }

    /**
     * Installs an RJSSLSocketFactory with browser-compatible hostname verification on the shared
     * client; if any step throws, the error is logged and the previous factory stays in place.
     */
    public final static void setSSLSocketFactory() {
        try {
            KeyStore localTrustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream initializes an empty key store of the platform's default
            // type, which is what the factory is constructed from.
            localTrustStore.load(null, null);

            RJSSLSocketFactory factory = new RJSSLSocketFactory(localTrustStore);

            factory.setHostnameVerifier(RJSSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            NetworkClient.mHttpClient.setSSLSocketFactory(factory);
        } catch (Exception e) {
            Log.i("NetworkClient", "Error setting ssl certificate", e);
        }

    }

    /**
     * Convenience overload that uses NO_CACHE, so the response is neither read from nor written to
     * the cache.
     */
    private static void getItem(final String url, JsonResponseListener jsonListener) {
        NetworkClient.getItem(url, jsonListener, NetworkClientCache.CachePolicy.NO_CACHE);
    }

    /**
     * Serves a JSON object for url either from NetworkClientCache or from the network, keyed by
     * the full URL string including its query.
     */
    private static void getItem(final String url, final JsonResponseListener jsonListener, final NetworkClientCache.CachePolicy cachePolicy) {
        // The cast assumes anything cached under this URL was stored by this method; in the shown
        // callers, no endpoint is fetched both as an object and as an array.
        JSONObject cacheData = (JSONObject) NetworkClientCache.getInstance().GetCache(url, cachePolicy);
        if (cacheData != null) {
            // A cache hit calls the listener synchronously, before this method returns, while
            // network results arrive later through the handler below.
            jsonListener.success(cacheData);
            return;
        }

        mHttpClient.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(final JSONObject data) {
                // Replaces any earlier entry for this URL with a new CacheObj, whose timestamp
                // NetworkClientCache later measures the entry's age from.
                if (cachePolicy != NetworkClientCache.CachePolicy.NO_CACHE) {
                    if(NetworkClientCache.getInstance().mCache.containsKey(url)){
                        NetworkClientCache.getInstance().mCache.remove(url);
                    }
                    NetworkClientCache.getInstance().mCache.put(url, new CacheObj(data));
                }
                // On the network path a null listener is tolerated: the response is still cached
                // but nobody is notified.
                if (jsonListener != null) {
                    jsonListener.success(data);
                }
            }

            @Override
            public void onFailure(final Throwable throwable, final String error) {
                if (jsonListener != null) {
                    jsonListener.failure(throwable);
                }
            }
        });
    }

    /**
     * Sends body as a JSON object in a POST; responses are not cached and no cache lookup happens.
     */
    private static void postItem(final String url, final Map<String, String> body, final JsonResponseListener jsonListener) {
        // Each map entry becomes a string member encoded as UTF-8, e.g.
        // {"login_email":"a","login_password":"b"}; key order follows HashMap iteration and is not
        // fixed.
        final ByteArrayEntity entity = new ByteArrayEntity(new JSONObject(body).toString().getBytes(StandardCharsets.UTF_8));
        // No Context is passed, so the request is not grouped under one for cancellation, and the
        // content type is set explicitly to JSON.
        mHttpClient.post(null, url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(final JSONObject data) {
                if (jsonListener != null) {
                    jsonListener.success(data);
                }
            }

            @Override
            public void onFailure(final Throwable throwable, final String error) {
                if (jsonListener != null) {
                    jsonListener.failure(throwable);
                }
            }
        });
    }

    /**
     * Array counterpart of the two-argument getItem: NO_CACHE, always a network request.
     */
    private static void getArray(final String url, JsonArrayResponseListener jsonArrayListener) {
        NetworkClient.getArray(url, jsonArrayListener, NetworkClientCache.CachePolicy.NO_CACHE);
    }

    /**
     * Same flow as getItem, but the cached value and the response are JSONArray; the cache-hit
     * call is likewise synchronous.
     */
    private static void getArray(final String url, final JsonArrayResponseListener jsonArrayListener, final NetworkClientCache.CachePolicy cachePolicy) {
        JSONArray cacheData = (JSONArray) NetworkClientCache.getInstance().GetCache(url, cachePolicy);
        if (cacheData != null) {
            jsonArrayListener.success(cacheData);
            return;
        }
        mHttpClient.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(final JSONArray data) {
                if (cachePolicy != NetworkClientCache.CachePolicy.NO_CACHE) {
                    if(NetworkClientCache.getInstance().mCache.containsKey(url)){
                        NetworkClientCache.getInstance().mCache.remove(url);
                    }
                    NetworkClientCache.getInstance().mCache.put(url, new CacheObj(data));
                }
                if (jsonArrayListener != null) {
                    jsonArrayListener.success(data);
                }
            }

            @Override
            public void onFailure(final Throwable throwable, final String error) {
                if (jsonArrayListener != null) {
                    jsonArrayListener.failure(throwable);
                }
            }
        });
    }

    /**
     * hashId is appended as given, without URL encoding, so callers must pass a value that is
     * already safe in a query string.
     */
    public static void fetchArtist(final String hashId, final JsonResponseListener jrl) {
        final String url = BASE_SERVICE_URL + "/api2/artist?query=" + hashId;
        NetworkClient.getItem(url, jrl);
    }

    public static void fetchAppConfig(final JsonResponseListener jrl) {
        final String url = BASE_SERVICE_URL + "/api2/app_config?android=1";
        NetworkClient.getItem(url, jrl);
    }

    /**
     * Cached for three minutes; calls within that window reuse the stored array without a request.
     */
    public static void fetchDashboardSlider(final JsonArrayResponseListener jarl) {
        final String url = BASE_SERVICE_URL + "/api2/iphone_slider";
        NetworkClient.getArray(url, jarl, NetworkClientCache.CachePolicy.EXPIRES_IN_3MIN);
    }

    /**
     * The page number is part of the cache key, so page=1 and page=2 are cached and expire
     * independently.
     */
    public static void fetchDashboardItems(final int page, final JsonArrayResponseListener jarl) {
        final String url = BASE_SERVICE_URL + "/api2/iphone_dashboard?page=" + page;
        NetworkClient.getArray(url, jarl, NetworkClientCache.CachePolicy.EXPIRES_IN_3MIN);
    }

    public static void fetchHomeItems(final JsonResponseListener jrl) {
        final String url = BASE_SERVICE_URL + "/api2/home_items";
        NetworkClient.getItem(url, jrl, NetworkClientCache.CachePolicy.EXPIRES_IN_3MIN);
    }

    /**
     * Uses the uncached overload, so every call asks the server again.
     */
    public static void fetchRadioNowPlayingItems(final JsonArrayResponseListener jarl) {
        final String url = BASE_SERVICE_URL + "/api2/radio_nowplaying";
        NetworkClient.getArray(url, jarl);
    }

    /**
     * Each order/page pair yields a distinct URL and therefore its own three-minute cache entry,
     * e.g. type=popular&page=3.
     */
    public static void fetchMp3s(final String order, final int page, final JsonArrayResponseListener jarl) {
        final String url = BASE_SERVICE_URL + "/api2/mp3s?type=" + order + "&page=" + page;
        NetworkClient.getArray(url, jarl, NetworkClientCache.CachePolicy.EXPIRES_IN_3MIN);
    }

    /**
     * Single tracks use the shorter one-minute expiry.
     */
    public static void fetchMp3(final String hashId, final JsonResponseListener jrl) {
        final String url = BASE_SERVICE_URL + "/api2/mp3?id=" + hashId;
        NetworkClient.getItem(url, jrl, NetworkClientCache.CachePolicy.EXPIRES_IN_1MIN);
    }

    public static void fetchVideos(final String order, final int page, final JsonArrayResponseListener jarl) {
        final String url = BASE_SERVICE_URL + "/api2/videos?type=" + order + "&page=" + page;
        NetworkClient.getArray(url, jarl);
    }

    public static void fetchVideo(final String hashId, final JsonResponseListener jrl) {
        final String url = BASE_SERVICE_URL + "/api2/video?id=" + hashId;
        NetworkClient.getItem(url, jrl);
    }

    public static void fetchPodcasts(final String order, final int page, final JsonArrayResponseListener jarl) {
        final String url = BASE_SERVICE_URL + "/api2/podcasts?type=" + order + "&page=" + page;
        NetworkClient.getArray(url, jarl, NetworkClientCache.CachePolicy.EXPIRES_IN_3MIN);
    }

    public static void fetchPodcast(final String hashId, final JsonResponseListener jrl) {
        final String url = BASE_SERVICE_URL + "/api2/podcast?id=" + hashId;
        NetworkClient.getItem(url, jrl);
    }

    /**
     * The URL built here must match the key RemoveMyPlaylistFromCache builds, because that is how
     * playlist edits invalidate this one-minute entry.
     */
    public static void fetchMyMp3sPlayList(final JsonArrayResponseListener jrl) {
        final String url = BASE_SERVICE_URL + API2_MP3_PLAYLISTS_WITH_ITEMS_TYPE_MYPLAYLISTS;
        NetworkClient.getArray(url, jrl, NetworkClientCache.CachePolicy.EXPIRES_IN_1MIN);
    }

    public static void fetchFeatureMp3sPlayList(final JsonArrayResponseListener jrl) {
        final String url = BASE_SERVICE_URL + "/api2/mp3_playlists_with_items?type=featured";
        NetworkClient.getArray(url, jrl, NetworkClientCache.CachePolicy.EXPIRES_IN_3MIN);
    }

    /**
     * Uses the same invalidation key scheme as fetchMyMp3sPlayList, with the video path.
     */
    public static void fetchMyVideosPlayList(final JsonArrayResponseListener jrl) {
        final String url = BASE_SERVICE_URL + API2_VIDEO_PLAYLISTS_WITH_ITEMS_TYPE_MYPLAYLISTS;
        NetworkClient.getArray(url, jrl, NetworkClientCache.CachePolicy.EXPIRES_IN_1MIN);
    }

    public static void fetchFeatureVideosPlayList(final JsonArrayResponseListener jrl) {
        final String url = BASE_SERVICE_URL + "/api2/video_playlists_featured";
        NetworkClient.getArray(url, jrl, NetworkClientCache.CachePolicy.EXPIRES_IN_3MIN);
    }

    public static void fetchMp3AndVideoPlaylist(final JsonResponseListener jrl) {
        final String url = BASE_SERVICE_URL + "/api2/playlists_dash";
        NetworkClient.getItem(url, jrl, NetworkClientCache.CachePolicy.EXPIRES_IN_3MIN);
    }

    /**
     * The cached "my playlists" arrays are cleared before the request is sent, so the next
     * playlist fetch goes to the network.
     */
    public static void followPlaylist(final JsonResponseListener jrl, final String hashId) {
        final String url = BASE_SERVICE_URL + "/api2/mp3_playlist_follow?id=" + hashId;
        NetworkClientCache.getInstance().RemoveMyPlaylistFromCache();
        NetworkClient.getItem(url, jrl);
    }

    public static void unFollowPlaylist(final JsonResponseListener jrl, final String hashId) {
        final String url = BASE_SERVICE_URL + "/api2/mp3_playlist_unfollow?id=" + hashId;
        NetworkClientCache.getInstance().RemoveMyPlaylistFromCache();
        NetworkClient.getItem(url, jrl);
    }

    public static void fetchLikedMp3(final JsonArrayResponseListener jrl) {
        final String url = BASE_SERVICE_URL + "/api2/mp3s_liked";
        NetworkClient.getArray(url, jrl);
    }

    public static void fetchLikedVideo(final JsonArrayResponseListener jrl) {
        final String url = BASE_SERVICE_URL + "/api2/videos_liked";
        NetworkClient.getArray(url, jrl);
    }

    public static void fetchMp3PlayList(final String hashId, final JsonArrayResponseListener jrl) {
        final String url = BASE_SERVICE_URL + "/api2/mp3_playlist?id=" + hashId;
        NetworkClient.getArray(url, jrl);
    }

    public static void fetchVideoPlayList(final String hashId, final JsonArrayResponseListener jrl) {
        final String url = BASE_SERVICE_URL + "/api2/video_playlist?id=" + hashId;
        NetworkClient.getArray(url, jrl);
    }

    /**
     * With a non-null hashId the playlist is addressed by id; otherwise by its name, encoded with
     * Uri.encode (e.g. "Road Trip" becomes "Road%20Trip"); mp3Id is appended unencoded.
     */
    public static void addMp3ToPlaylist(final String mp3Id, final String hashId, final String playlistName, final JsonResponseListener jrl) {
        final String url;
        if (hashId != null) {
            url = BASE_SERVICE_URL + "/api2/mp3_playlist_add?id=" + hashId + "&mp3=" + mp3Id;
        } else {
            url = BASE_SERVICE_URL + "/api2/mp3_playlist_add?name=" + Uri.encode(playlistName) + "&mp3=" + mp3Id;
        }
        // Clears the cached user playlists before the request is sent, as every playlist-changing
        // method here does.
        NetworkClientCache.getInstance().RemoveMyPlaylistFromCache();
        NetworkClient.getItem(url, jrl);
    }

    /**
     * Same id-or-name selection as addMp3ToPlaylist, sending the video id in the video parameter.
     */
    public static void addVideoToPlaylist(final String videoId, final String hashId, final String playlistName, final JsonResponseListener jrl) {
        final String url;
        if (hashId != null) {
            url = BASE_SERVICE_URL + "/api2/video_playlist_add?id=" + hashId + "&video=" + videoId;
        } else {
            url = BASE_SERVICE_URL + "/api2/video_playlist_add?name=" + Uri.encode(playlistName) + "&video=" + videoId;
        }
        NetworkClientCache.getInstance().RemoveMyPlaylistFromCache();
        NetworkClient.getItem(url, jrl);
    }

    /**
     * Uses the mp3 playlist endpoint but passes an album parameter instead of mp3.
     */
    public static void addAlbumToPlaylist(final String albumId, final String hashId, final String playlistName, final JsonResponseListener jrl) {
        final String url;
        if (hashId != null) {
            url = BASE_SERVICE_URL + "/api2/mp3_playlist_add?id=" + hashId + "&album=" + albumId;
        } else {
            url = BASE_SERVICE_URL + "/api2/mp3_playlist_add?name=" + Uri.encode(playlistName) + "&album=" + albumId;
        }
        NetworkClientCache.getInstance().RemoveMyPlaylistFromCache();
        NetworkClient.getItem(url, jrl);
    }

    /**
     * Credentials go in a JSON POST body under login_email and login_password rather than in the
     * query string.
     */
    public static void login(final String emailOrUsername, final String password, final JsonResponseListener jrl) {
        final String url = BASE_SERVICE_URL + "/api2/login";
        final Map<String, String> body = new HashMap<>();
        body.put("login_email", emailOrUsername);
        body.put("login_password", password);
        NetworkClient.postItem(url, body, jrl);
    }

    /**
     * Logout is a plain uncached GET with no body.
     */
    public static void logout(final JsonResponseListener jrl) {
        final String url = BASE_SERVICE_URL + "/api2/logout";
        NetworkClient.getItem(url, jrl);
    }

    /**
     * The same email value is sent as both email and email_confirm.
     */
    public static void signup(final String firstName, final String lastName, final String email, final String password, final JsonResponseListener jrl) {
        final String url = BASE_SERVICE_URL + "/api2/signup";
        final Map<String, String> body = new HashMap<>();
        body.put("firstname", firstName);
        body.put("lastname", lastName);
        body.put("email", email);
        body.put("email_confirm", email);
        body.put("password", password);
        NetworkClient.postItem(url, body, jrl);
    }

    /**
     * songId and vote are appended as given; the vote is a free-form string passed straight to the
     * server.
     */
    public static void voteRadio(final String songId, final String vote, final JsonResponseListener jrl) {
        final String url = BASE_SERVICE_URL + "/api2/radio_vote?song=" + songId + "&vote=" + vote;
        NetworkClient.getItem(url, jrl);
    }

    public static void voteVideo(final String hashId, final String vote, final JsonResponseListener jrl) {
        final String url = BASE_SERVICE_URL + "/api2/video_vote?id=" + hashId + "&vote=" + vote;
        NetworkClient.getItem(url, jrl);
    }

    public static void voteMp3(final String hashId, final String vote, final JsonResponseListener jrl) {
        final String url = BASE_SERVICE_URL + "/api2/mp3_vote?id=" + hashId + "&vote=" + vote;
        NetworkClient.getItem(url, jrl);
    }

    public static void votePodcast(final String hashId, final String vote, final JsonResponseListener jrl) {
        final String url = BASE_SERVICE_URL + "/api2/podcast_vote?id=" + hashId + "&vote=" + vote;
        NetworkClient.getItem(url, jrl);
    }

    /**
     * The query is encoded with Uri.encode, so spaces become %20 and reserved characters such as &
     * cannot split the query string.
     */
    public static void fetchSearchResults(final String query, final JsonResponseListener jrl) {
        final String url = BASE_SERVICE_URL + "/api2/search?query=" + Uri.encode(query);
        NetworkClient.getItem(url, jrl);
    }

    public static void fetchStreams(final JsonResponseListener jrl) {
        final String url = BASE_SERVICE_URL + "/api2/streams";
        NetworkClient.getItem(url, jrl);
    }

    public static void makePublicPlaylist(final JsonResponseListener jrl, final String hashId) {
        final String url = BASE_SERVICE_URL + "/api2/mp3_playlist_make_public?id=" + hashId;
        NetworkClient.getItem(url, jrl);
    }

    public static void makePrivatePlaylist(final JsonResponseListener jrl, final String hashId) {
        final String url = BASE_SERVICE_URL + "/api2/mp3_playlist_make_private?id=" + hashId;
        NetworkClient.getItem(url, jrl);
    }

    /**
     * Uses URLEncoder, which encodes a space as "+" rather than %20, e.g. "Road Trip" becomes
     * "Road+Trip".
     */
    public static void renameMp3Playlist(final JsonResponseListener jrl, final String hashId, final String playListName) {
        try {
            final String url = BASE_SERVICE_URL + "/api2/mp3_playlist_rename?id=" + hashId + "&name=" + URLEncoder.encode(playListName, "utf-8");
            NetworkClientCache.getInstance().RemoveMyPlaylistFromCache();
            NetworkClient.getItem(url, jrl);
        } catch (UnsupportedEncodingException e) {
            jrl.failure(e);
        }
    }

    public static void renameVideoPlaylist(final JsonResponseListener jrl, final String hashId, final String playListName) {
        try {
            final String url = BASE_SERVICE_URL + "/api2/video_playlist_rename?id=" + hashId + "&name=" + URLEncoder.encode(playListName, "utf-8");
            NetworkClientCache.getInstance().RemoveMyPlaylistFromCache();
            NetworkClient.getItem(url, jrl);
        } catch (UnsupportedEncodingException e) {
            jrl.failure(e);
        }
    }

    public static void removeMp3Playlist(final JsonResponseListener jrl, final String hashId) {
        final String url = BASE_SERVICE_URL + "/api2/mp3_playlist_remove?id=" + hashId;
        NetworkClientCache.getInstance().RemoveMyPlaylistFromCache();
        NetworkClient.getItem(url, jrl);
    }

    public static void removeVideoPlaylist(final JsonResponseListener jrl, final String hashId) {
        final String url = BASE_SERVICE_URL + "/api2/video_playlist_remove?id=" + hashId;
        NetworkClientCache.getInstance().RemoveMyPlaylistFromCache();
        NetworkClient.getItem(url, jrl);
    }

    /**
     * playlistIds is inserted verbatim as the items parameter; its format is whatever the server
     * expects and is not checked here.
     */
    public static void reorderList(final JsonResponseListener jrl, final String hashId, final String playlistIds) {
        final String url = BASE_SERVICE_URL + "/api2/mp3_playlist_reorder?id=" + hashId + "&items=" + playlistIds;
        NetworkClientCache.getInstance().RemoveMyPlaylistFromCache();
        NetworkClient.getItem(url, jrl);
    }

    public static void reorderVideoList(final JsonResponseListener jrl, final String hashId, final String playlistIds) {
        final String url = BASE_SERVICE_URL + "/api2/video_playlist_reorder?id=" + hashId + "&items=" + playlistIds;
        NetworkClientCache.getInstance().RemoveMyPlaylistFromCache();
        NetworkClient.getItem(url, jrl);
    }

    public static void removeMp3ItemFromPlaylist(final JsonResponseListener jrl, final String hashId, final String itemId) {
        final String url = BASE_SERVICE_URL + "/api2/mp3_playlist_item_remove?id=" + hashId + "&item=" + itemId;
        NetworkClientCache.getInstance().RemoveMyPlaylistFromCache();
        NetworkClient.getItem(url, jrl);
    }

    /**
     * Same flow as removeMp3ItemFromPlaylist but against the video endpoint, passing the item id
     * in the items parameter.
     */
    public static void removeVideoItemFromPlaylist(final JsonResponseListener jrl, final String hashId, final String itemId) {
        final String url = BASE_SERVICE_URL + "/api2/video_playlist_item_remove?id=" + hashId + "&items=" + itemId;
        NetworkClientCache.getInstance().RemoveMyPlaylistFromCache();
        NetworkClient.getItem(url, jrl);
    }

    /**
     * Any action other than "video" posts a play action with a song parameter; "video" posts a
     * watch action with an other parameter. The content url is Uri-encoded and the token is
     * appended as given.
     */
    public static void postFBAction(final String action, final String url, final String token, final JsonResponseListener jrl) {
        final String u;
        if("video".equals(action)) {
            u = FB_BASE_URL + "/me/rdjavan:watch?other=" + Uri.encode(url) + "&access_token=" + token;
        } else {
            u = FB_BASE_URL + "/me/rdjavan:play?song=" + Uri.encode(url) + "&access_token=" + token;
        }
        // POSTs to the Graph API with all data in the query string and no body, bypassing the
        // cache; only an object response reaches the listener's success callback.
        mHttpClient.post(u, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(final JSONObject data) {
                if (jrl != null) {
                    jrl.success(data);
                }
            }

            @Override
            public void onFailure(final Throwable throwable, final String error) {
                if (jrl != null) {
                    jrl.failure(throwable);
                }
            }
        });
    }

    /**
     * These paths are shared by the "my playlists" fetch methods and NetworkClientCache; the cache
     * key is BASE_SERVICE_URL plus the path, so changing one side alone would stop invalidation
     * from matching.
     */
    public static final String API2_MP3_PLAYLISTS_WITH_ITEMS_TYPE_MYPLAYLISTS = "/api2/mp3_playlists_with_items?type=myplaylists";
    public static final String API2_VIDEO_PLAYLISTS_WITH_ITEMS_TYPE_MYPLAYLISTS = "/api2/video_playlists_with_items?type=myplaylists";
}
