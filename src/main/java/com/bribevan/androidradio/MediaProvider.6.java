/*
 * Builds browsable media items for an artist page from a JSON response, and adds songs, albums or
 * videos to existing or newly created playlists over the network. newGetArtistByName takes the
 * artist name from the second slash-separated segment and requests that artist. It turns the
 * response into one flat list: an image item, an artist header, then titled sections each followed
 * by their entries, and hands that list to a Callback. The playlist methods pick the endpoint from
 * the prefix of the media id. The public addToPlaylist first fetches the target playlist to warn
 * about duplicates, then delegates to the private overload that performs the add.
 */
package com.bribevan.androidradio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;

public class MediaProvider {
    /**
     * Single-method result hook. The playlist methods use it as a raw type and always pass null,
     * so there it only signals completion. newGetArtistByName passes the list of items it built.
     */
    public interface Callback<T>{ void onReady(T param); }

    /**
     * Must be non-null before any method runs, because every NetworkClient lookup, toast and
     * dialog here is created from it.
     */
    private Context context;

    /**
     * Answers asynchronously through callback once the artist request completes, and the caller
     * gets nothing back directly. The list it delivers is ordered for display: section header
     * items sit directly before their entries, and flags in each item's extras mark where a
     * visible group ends.
     */
    void newGetArtistByName(String artistName, final Callback<List<MediaBrowserCompat.MediaItem>> callback) {
        // Only the second segment is used as the name: "A/Foo" gives ["A","Foo"] and so "Foo",
        // while "A/B/C" gives "B" and drops "C". Input without a slash gives length 1, so no
        // request is made and callback never runs.
        String temp[] = artistName.split(Character.toString('/'));
        if (temp.length > 1) {
            artistName = temp[1];
            try {
                // The anonymous listener can only capture effectively final locals, and artistName
                // was reassigned above, so a final copy is taken for the title.
                final String finalArtistName = artistName;
                // The name is URL-encoded with UTF-8 only for the request. The artist item's title
                // later uses the unencoded finalArtistName, so a name like "A B" is sent as "A+B"
                // but shown as "A B".
                NetworkClient.getInstance(context).requestArtist(URLEncoder.encode(artistName, "UTF-8"), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The image item carries the share link in its extras. optString yields an
                        // empty string when "share_link" is absent, so the key is always present.
                        Bundle bundle = new Bundle();
                        bundle.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", response.optString("share_link"));
                        List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
                        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();
                        builder.setMediaId("JSON_TYPE_IMAGE");
                        // When "photo_player" is missing, optString returns an empty string and
                        // the icon URI is parsed from it.
                        builder.setIconUri(Uri.parse(response.optString("photo_player")));
                        builder.setExtras(bundle);
                        // The image item and the artist item are always added first and second,
                        // whatever sections follow.
                        items.add(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));


                        builder = new MediaDescriptionCompat.Builder();
                        builder.setMediaId("JSON_TYPE_ARTIST");
                        builder.setTitle(finalArtistName);
                        // Followers data is optional. Without it the artist item is built with no
                        // extras at all, so readers of these keys must handle a missing bundle.
                        JSONObject followers = response.optJSONObject("followers");
                        if (followers != null) {
                            bundle = new Bundle();
                            // The count is grouped with US separators: 1234567 becomes
                            // "1,234,567", and a missing count becomes "0". The plays value is
                            // passed through as the raw string.
                            bundle.putString("com.bribevan.androidradio.ATTR_ARTIST_FOLLOWERS_COUNT", NumberFormat.getNumberInstance(Locale.US).format(followers.optInt("count")));
                            bundle.putString("com.bribevan.androidradio.ATTR_ARTIST_PLAYS_COUNT", followers.optString("plays"));
                            bundle.putBoolean("com.bribevan.androidradio.ATTR_ARTIST_SHOW_FOLLOW", followers.optBoolean("show"));
                            bundle.putBoolean("com.bribevan.androidradio.ATTR_ARTIST_FOLLOWING", followers.optBoolean("following"));
                            builder.setExtras(bundle);
                        }
                        items.add(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));


                        // Each opt lookup returns null when the key is missing or holds the wrong
                        // type, and the section checks below treat null the same as an empty
                        // array.
                        JSONArray mp3s = response.optJSONArray("mp3s");
                        JSONArray videos = response.optJSONArray("videos");
                        JSONArray albums = response.optJSONArray("albums");
                        JSONArray podcasts = response.optJSONArray("podcasts");
                        JSONArray playlists = response.optJSONArray("playlists");
                        JSONArray events = response.optJSONArray("events");
                        JSONObject latest = response.optJSONObject("latest");
                        JSONArray prereleases = response.optJSONArray("prereleases");


                        // Sections are appended in a fixed order: prereleases, top songs, latest,
                        // videos, albums, playlists, podcasts, events. Missing or empty ones add
                        // neither header nor entries.
                        if (prereleases != null && prereleases.length() > 0) {
                            builder = new MediaDescriptionCompat.Builder();
                            builder.setMediaId("JSON_TYPE_PRE_RELEASE_TITLE");
                            builder.setTitle("Coming Soon");
                            builder.setExtras(bundle);
                            items.add(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                            // Unlike the capped sections, only the final prerelease is marked as
                            // last, so every prerelease is treated as one visible group.
                            for (int i = 0;i < prereleases.length();i++) {
                                // optJSONObject returns null for an element that is not an object,
                                // and that null is handed on to createMediaItemFromJSON.
                                MediaBrowserCompat.MediaItem item = createMediaItemFromJSON(prereleases.optJSONObject(i), "JSON_TYPE_PRE_RELEASE", false, 0);
                                if (i == prereleases.length() - 1) {
                                    // Writing into the description's extras assumes
                                    // createMediaItemFromJSON always builds its description with a
                                    // non-null extras bundle.
                                    item.getDescription().getExtras().putBoolean("JSON_TYPE_LAST", true);
                                } else {
                                    item.getDescription().getExtras().putBoolean("JSON_TYPE_LAST", false);
                                }
                                items.add(item);
                            }
                        }

                        if (mp3s != null && mp3s.length() > 0) {
                            builder = new MediaDescriptionCompat.Builder();
                            builder.setMediaId("JSON_TYPE_MP3_TITLE");
                            builder.setTitle("Top Songs");
                            bundle = new Bundle();
                            // The "more" flag is set when there are more entries than the first
                            // four. This matches the cut at index 3 in the loop below: 5 songs
                            // gives true, 4 gives false.
                            if (mp3s.length() > 4) {
                                bundle.putBoolean("__MP3_ID_MORE__", true);
                            } else {
                                bundle.putBoolean("__MP3_ID_MORE__", false);
                            }
                            builder.setExtras(bundle);
                            items.add(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                            for (int i = 0;i < mp3s.length();i++) {
                                MediaBrowserCompat.MediaItem item = createMediaItemFromJSON(mp3s.optJSONObject(i), "JSON_TYPE_MP3", false, 0);
                                // Index 3 ends the first visible group of four, and the final
                                // index ends the list. With 6 songs, items 3 and 5 are flagged;
                                // with 3 songs, only item 2 is.
                                if (i == 3 || i == mp3s.length() - 1) {
                                    item.getDescription().getExtras().putBoolean("JSON_TYPE_LAST", true);
                                } else {
                                    item.getDescription().getExtras().putBoolean("JSON_TYPE_LAST", false);
                                }
                                items.add(item);
                            }
                        }

                        // "latest" is a single object rather than an array, so it gets one header,
                        // without extras, and exactly one entry.
                        if (latest != null) {
                            builder = new MediaDescriptionCompat.Builder();
                            builder.setMediaId("JSON_TYPE_LATEST_TITLE");
                            builder.setTitle("Latest Song");
                            items.add(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                            MediaBrowserCompat.MediaItem item = createMediaItemFromJSON(latest, "JSON_TYPE_LATEST", false, 0);
                            item.getDescription().getExtras().putBoolean("JSON_TYPE_LAST", true);
                            // The latest entry is always flagged as last because it is the only
                            // entry in its section, and it also carries its own marker flag.
                            item.getDescription().getExtras().putBoolean("JSON_TYPE_IS_LASTEST", true);
                            items.add(item);
                        }


                        if (videos != null && videos.length() > 0) {
                            builder = new MediaDescriptionCompat.Builder();
                            builder.setMediaId("JSON_TYPE_VIDEO_TITLE");
                            builder.setTitle("Videos");
                            bundle = new Bundle();
                            // Videos use a threshold of 8 instead of 4, set no last-item flags,
                            // and pass true as the third argument to createMediaItemFromJSON,
                            // unlike every other section.
                            if (videos.length() > 8) {
                                bundle.putBoolean("__VIDEO_ID_MORE__", true);
                            } else {
                                bundle.putBoolean("__VIDEO_ID_MORE__", false);
                            }
                            builder.setExtras(bundle);
                            items.add(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                            for (int i = 0;i < videos.length();i++) {
                                MediaBrowserCompat.MediaItem item = createMediaItemFromJSON(videos.optJSONObject(i), "JSON_TYPE_VIDEO", true, 0);
                                items.add(item);
                            }
                        }

                        // Albums follow the same four-item pattern as top songs: the "more" flag
                        // when over 4, and last flags at index 3 and at the final index.
                        if (albums != null && albums.length() > 0) {
                            builder = new MediaDescriptionCompat.Builder();
                            builder.setMediaId("JSON_TYPE_ALBUM_TITLE");
                            builder.setTitle("Albums");
                            bundle = new Bundle();
                            if (albums.length() > 4) {
                                bundle.putBoolean("__ALBUM_ID_MORE__", true);
                            } else {
                                bundle.putBoolean("__ALBUM_ID_MORE__", false);
                            }
                            builder.setExtras(bundle);
                            items.add(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                            for (int i = 0;i < albums.length();i++) {
                                MediaBrowserCompat.MediaItem item = createMediaItemFromJSON(albums.optJSONObject(i), "JSON_TYPE_ALBUM", false, 0);
                                if (i == 3 || i == albums.length() - 1) {
                                    item.getDescription().getExtras().putBoolean("JSON_TYPE_LAST", true);
                                } else {
                                    item.getDescription().getExtras().putBoolean("JSON_TYPE_LAST", false);
                                }
                                items.add(item);
                            }
                        }

                        // Playlists repeat the same four-item grouping and "more" rule.
                        if (playlists != null && playlists.length() > 0) {
                            builder = new MediaDescriptionCompat.Builder();
                            builder.setMediaId("JSON_TYPE_PLAYLIST_TITLE");
                            builder.setTitle("Playlists");
                            bundle = new Bundle();
                            if (playlists.length() > 4) {
                                bundle.putBoolean("__PLAYLIST_ID_MORE__", true);
                            } else {
                                bundle.putBoolean("__PLAYLIST_ID_MORE__", false);
                            }
                            builder.setExtras(bundle);
                            items.add(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                            for (int i = 0;i < playlists.length();i++) {
                                MediaBrowserCompat.MediaItem item = createMediaItemFromJSON(playlists.optJSONObject(i), "JSON_TYPE_PLAYLIST", false, 0);
                                if (i == 3 || i == playlists.length() - 1) {
                                    item.getDescription().getExtras().putBoolean("JSON_TYPE_LAST", true);
                                } else {
                                    item.getDescription().getExtras().putBoolean("JSON_TYPE_LAST", false);
                                }
                                items.add(item);
                            }
                        }


                        // Podcasts repeat the same four-item grouping and "more" rule.
                        if (podcasts != null && podcasts.length() > 0) {
                            builder = new MediaDescriptionCompat.Builder();
                            builder.setMediaId("JSON_TYPE_PODCAST_TITLE");
                            builder.setTitle("Podcasts");
                            bundle = new Bundle();
                            if (podcasts.length() > 4) {
                                bundle.putBoolean("__PODCAST_ID_MORE__", true);
                            } else {
                                bundle.putBoolean("__PODCAST_ID_MORE__", false);
                            }
                            builder.setExtras(bundle);
                            items.add(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                            for (int i = 0;i < podcasts.length();i++) {
                                MediaBrowserCompat.MediaItem item = createMediaItemFromJSON(podcasts.optJSONObject(i), "JSON_TYPE_PODCAST", false, 0);
                                if (i == 3 || i == podcasts.length() - 1) {
                                    item.getDescription().getExtras().putBoolean("JSON_TYPE_LAST", true);
                                } else {
                                    item.getDescription().getExtras().putBoolean("JSON_TYPE_LAST", false);
                                }
                                items.add(item);
                            }
                        }

                        // Events repeat the same four-item grouping and "more" rule.
                        if (events != null && events.length() > 0) {
                            builder = new MediaDescriptionCompat.Builder();
                            builder.setMediaId("JSON_TYPE_EVENT_TITLE");
                            builder.setTitle("Events");
                            bundle = new Bundle();
                            if (events.length() > 4) {
                                bundle.putBoolean("__EVENT_ID_MORE__", true);
                            } else {
                                bundle.putBoolean("__EVENT_ID_MORE__", false);
                            }
                            builder.setExtras(bundle);
                            items.add(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                            for (int i = 0;i < events.length();i++) {
                                MediaBrowserCompat.MediaItem item = createMediaItemFromJSON(events.optJSONObject(i), "JSON_TYPE_EVENT", false, 0);
                                if (i == 3 || i == events.length() - 1) {
                                    item.getDescription().getExtras().putBoolean("JSON_TYPE_LAST", true);
                                } else {
                                    item.getDescription().getExtras().putBoolean("JSON_TYPE_LAST", false);
                                }
                                items.add(item);
                            }
                        }

                        // The callback runs with the items from a successful response, and with an
                        // empty list from an error response. An encoding failure leaves it uncalled.
                        callback.onReady(items);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An empty list tells the caller that there is nothing to show, without
                        // any error detail.
                        callback.onReady(new ArrayList<MediaBrowserCompat.MediaItem>());
                    }
                });
            } catch (UnsupportedEncodingException e) {
                // The encoding failure is only printed, and the caller gets no notification.
                e.printStackTrace();
            }
        }
    }


    /**
     * Chooses one of three flows by media id prefix, and the order of the checks matters. Leaf
     * album ids are caught by the first, song-like branch. The second branch therefore only ever
     * sees non-leaf album ids. Ids that match none of the prefixes do nothing, and neither
     * callback runs.
     */
    public void addToPlaylist(final String playlistId, final String mediaId, final Callback callback, final Callback errorCallback) {
        // Both ids are reduced with getItemIdFromMediaId. The original mediaId is kept as well,
        // because the private overload routes on its prefix again.
        final String pId = MediaProvider.getItemIdFromMediaId(playlistId);
        final String itemId = MediaProvider.getItemIdFromMediaId(mediaId);
        // Song-like ids, including single tracks inside an album, are checked against the current
        // song playlist before being added.
        if (mediaId.startsWith("__MP3_ID__") || mediaId.startsWith("__PLAYLISTS_MP3_SECTION_LIKED_MP3S__") || mediaId.startsWith("__MP3_PLAYLIST_ID__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTISTS__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUMS__") || (mediaId.startsWith("__ALBUM_ID__") && isLeafItem(mediaId))) {
            NetworkClient.getInstance(context).requestMp3PlaylistWithItems(pId, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Linear scan for the first entry whose "id" matches itemId. It stops at the
                    // first match, so duplicates beyond one do not change the outcome.
                    boolean found = false;
                    JSONArray items = response.optJSONArray("items");
                    if (items != null) {
                        for (int i=0;i<items.length();i++) {
                            JSONObject object = items.optJSONObject(i);
                            if (object != null) {
                                String id = object.optString("id");
                                // optString returns an empty string for a missing id, so entries
                                // without an id are skipped rather than matched.
                                if (id != null && !id.isEmpty()) {
                                    if (id.equals(itemId)) {
                                        found = true;
                                        break;
                                    }
                                }
                            }
                        }
                        // A match asks the user before adding the item again. No match adds it
                        // straight away.
                        if (found) {
                            new AlertDialog.Builder(context).setMessage("The song already exists in this playlist, are you sure you want to add it again?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The converted pId and the original mediaId are passed on, so
                                    // the private overload picks the same endpoint family that
                                    // this branch checked.
                                    addToPlaylist(pId, mediaId, itemId, callback);
                                }
                            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling still calls the success callback with null, so
                                    // the caller gets completion even though nothing was added.
                                    callback.onReady(null);
                                }
                            }).create().show();
                        } else {
                            addToPlaylist(pId, mediaId, itemId, callback);
                        }
                    } else {
                        // A response without an "items" array skips the duplicate check and adds
                        // the item directly.
                        addToPlaylist(pId, mediaId, itemId, callback);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed playlist fetch shows a toast and calls the error callback.
                    Toast.makeText(context, "Error adding to playlist", Toast.LENGTH_LONG).show();
                    // Only this fetch failure reports through errorCallback. Failures in the album
                    // and video branches below show a toast only.
                    errorCallback.onReady(null);
                }
            });
        } else if (mediaId.startsWith("__ALBUM_ID__")) {
            NetworkClient.getInstance(context).addAlbumToPlaylist(pId, itemId, false, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Success needs both the "success" flag and the echoed "playlist" to equal
                    // pId. Otherwise only a toast is shown and callback is not called.
                    if (response.optBoolean("success") && pId.equals(response.optString("playlist"))) {
                        Toast.makeText(context, "Added to playlist", Toast.LENGTH_LONG).show();
                        callback.onReady(null);
                    } else {
                        Toast.makeText(context, "Could not add to playlist", Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error only shows a toast; neither callback runs.
                    Toast.makeText(context, "Error adding to playlist", Toast.LENGTH_LONG).show();
                }
            });
        } else if (mediaId.startsWith("__VIDEO_ID__") || mediaId.startsWith("__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__") || mediaId.startsWith("__VIDEO_PLAYLIST_ID__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__")) {
            // Video-like ids are checked against the video playlist in the same way the song
            // branch checks song playlists.
            NetworkClient.getInstance(context).requestVideoPlaylistWithItems(pId, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    boolean found = false;
                    JSONArray items = response.optJSONArray("items");
                    if (items != null) {
                        for (int i=0;i<items.length();i++) {
                            JSONObject object = items.optJSONObject(i);
                            if (object != null) {
                                String id = object.optString("id");
                                if (id != null && !id.isEmpty()) {
                                    if (id.equals(itemId)) {
                                        found = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (found) {
                            // Same confirmation flow as for songs, with video wording. Confirming
                            // adds the item, and cancelling calls callback with null.
                            new AlertDialog.Builder(context).setMessage("The video already exists in this playlist, are you sure you want to add it again?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    addToPlaylist(pId, mediaId, itemId, callback);
                                }
                            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    callback.onReady(null);
                                }
                            }).create().show();
                        } else {
                            addToPlaylist(pId, mediaId, itemId, callback);
                        }
                    } else {
                        addToPlaylist(pId, mediaId, itemId, callback);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed video playlist fetch only shows a toast; errorCallback is not
                    // called.
                    Toast.makeText(context, "Error adding to playlist", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Performs the actual add once any duplicate check is done. pId here is already the converted
     * playlist id, and mediaId still carries its prefix for routing. callback runs only on a
     * confirmed success, and failures only toast.
     */
    private void addToPlaylist(String pId, String mediaId, String itemId, final Callback callback) {
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A reply of success true with "playlist" equal to pId counts as added. If success
                // is false, or the echoed playlist differs, it counts as a failure.
                if (response.optBoolean("success") && pId.equals(response.optString("playlist"))) {
                    Toast.makeText(context, "Added to playlist", Toast.LENGTH_LONG).show();
                    callback.onReady(null);
                } else {
                    Toast.makeText(context, "Could not add to playlist", Toast.LENGTH_LONG).show();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Error adding to playlist", Toast.LENGTH_LONG).show();
            }
        };
        // Routing mirrors the public method's prefix checks, so every id that passed those checks
        // reaches an endpoint here.
        if (mediaId.startsWith("__MP3_ID__") || mediaId.startsWith("__PLAYLISTS_MP3_SECTION_LIKED_MP3S__") || mediaId.startsWith("__MP3_PLAYLIST_ID__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTISTS__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUMS__")) {
            NetworkClient.getInstance(context).addMp3ToPlaylist(pId, itemId, false, listener, errorListener);
        } else if (mediaId.startsWith("__ALBUM_ID__")) {
            // A leaf id under an album is added as a single song, and a non-leaf album id is added
            // as a whole album.
            if (MediaProvider.isLeafItem(mediaId)) {
                NetworkClient.getInstance(context).addMp3ToPlaylist(pId, itemId, false, listener, errorListener);
            } else {
                NetworkClient.getInstance(context).addAlbumToPlaylist(pId, itemId, false, listener, errorListener);
            }
        } else if (mediaId.startsWith("__VIDEO_ID__") || mediaId.startsWith("__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__") || mediaId.startsWith("__VIDEO_PLAYLIST_ID__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__")) {
            // Video-like ids go to the video endpoint. Ids matching no prefix make no request, and
            // the listeners are discarded.
            NetworkClient.getInstance(context).addVideoToPlaylist(pId, itemId, false, listener, errorListener);
        }
    }

    /**
     * Creates a playlist named name containing the item. It uses the same prefix routing as
     * addToPlaylist but passes true and the name where a playlist id would go. There is no
     * duplicate check, since the playlist is new.
     */
    public void createNewPlaylist(final String name, final String mediaId, final Callback callback, final Callback errorCallback) {
        String tmpId = MediaProvider.getItemIdFromMediaId(mediaId);
        final String itemId = tmpId;
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Only the "success" flag is checked here, with no playlist id comparison. An
                // unsuccessful reply shows a toast and neither callback runs.
                if (response.optBoolean("success")) {
                    Toast.makeText(context, "Created new playlist", Toast.LENGTH_LONG).show();
                    callback.onReady(null);
                } else {
                    Toast.makeText(context, "Could not create new playlist", Toast.LENGTH_LONG).show();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Error creating new playlist", Toast.LENGTH_LONG).show();
                // A network error shows a toast and then calls errorCallback with null.
                errorCallback.onReady(null);
            }
        };
        if (mediaId.startsWith("__MP3_ID__") || mediaId.startsWith("__PLAYLISTS_MP3_SECTION_LIKED_MP3S__") || mediaId.startsWith("__MP3_PLAYLIST_ID__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTISTS__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUMS__")) {
            // The name takes the place of the playlist id, and true as the third argument
            // distinguishes this from adding to an existing playlist.
            NetworkClient.getInstance(context).addMp3ToPlaylist(name, itemId, true, listener, errorListener);
        } else if (mediaId.startsWith("__ALBUM_ID__")) {
            // As in the private addToPlaylist, a leaf album id is added as a single song and any
            // other album id as a whole album.
            if (MediaProvider.isLeafItem(mediaId)) {
                NetworkClient.getInstance(context).addMp3ToPlaylist(name, itemId, true, listener, errorListener);
            } else {
                NetworkClient.getInstance(context).addAlbumToPlaylist(name, itemId, true, listener, errorListener);
            }
        } else if (mediaId.startsWith("__VIDEO_ID__") || mediaId.startsWith("__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__") || mediaId.startsWith("__VIDEO_PLAYLIST_ID__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__")) {
            // Video-like ids create the playlist through the video endpoint. Ids matching none of
            // the prefixes send nothing, and neither callback runs.
            NetworkClient.getInstance(context).addVideoToPlaylist(name, itemId, true, listener, errorListener);
        }
    }


}
