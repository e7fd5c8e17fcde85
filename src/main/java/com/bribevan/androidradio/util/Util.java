/*
 * Sends analytics events for browsed and played media to Firebase Analytics and, for screen views,
 * to either Firebase or the Google Analytics tracker. Each log method checks that its input has
 * the text it needs, creates the shared static Firebase instance on first use, fills a Bundle with
 * item category, id and name, and logs a view-item event. The track method can also derive a
 * screen name from playing-media metadata, then sends the screen view to the backend chosen by its
 * flag. Every method catches Throwable, so an analytics failure never reaches the caller.
 */
package com.bribevan.androidradio.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bribevan.androidradio.common.MediaIdConstants;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public final class Util {

    /**
     * Google Analytics tracker, created by the first track call made with an Activity and reused
     * by every later call.
     */
    private static Tracker mTracker;
    /**
     * Firebase instance shared by all methods; whichever method logs first creates it from its own
     * context, and it is never reset.
     */
    private static FirebaseAnalytics mFireTracker;

    private Util(){}

    /**
     * Logs only when the album id, artist and name extras are all non-empty. getString with a ""
     * default makes a missing key count as empty. For example, artist "A" and name "B" give the
     * item name "A - B".
     */
    public static void logAlbum(Context context, MediaBrowserCompat.MediaItem item) {
        try {
            if (item != null && item.getDescription() != null) {
                if (
                        item.getDescription().getExtras() != null &&
                                !item.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_ALBUM_ID", "").isEmpty() &&
                                !item.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_ALBUM_ARTIST", "").isEmpty() &&
                                !item.getDescription()
                                        .getExtras().getString("com.bribevan.androidradio.ATTR_ALBUM_NAME", "").isEmpty()
                        ) {
                    if (mFireTracker == null) {
                        mFireTracker = FirebaseAnalytics.getInstance(context);
                    }
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "album");
                    // The album id extra is read as a media id and reduced to an item id before
                    // logging.
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, MediaIdConstants.getItemIdFromMediaId(item.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_ALBUM_ID")));
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, item.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_ALBUM_ARTIST") + " - " + item.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_ALBUM_NAME"));
                    mFireTracker.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
                }
            }
        } catch (Throwable t) {
            //ignore
        }
    }

    /**
     * Uses the item's media id for the item id and requires both title and subtitle. The item name
     * is "title - subtitle", and the category is the literal "event".
     */
    public static void logEvent(Context context, MediaBrowserCompat.MediaItem item) {
        try {
            if (item != null && item.getDescription() != null) {
                String mediaId = item.getMediaId();
                if (item.getDescription().getTitle() != null && item.getDescription().getSubtitle() != null) {
                    if (mFireTracker == null) {
                        mFireTracker = FirebaseAnalytics.getInstance(context);
                    }
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "event");
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, MediaIdConstants.getItemIdFromMediaId(mediaId));
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, item.getDescription().getTitle() + " - " + item.getDescription().getSubtitle());
                    mFireTracker.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
                }
            }
        } catch (Throwable t) {
            //ignore
        }
    }

    /**
     * The artist string serves as both item id and item name; a null or empty string logs nothing.
     */
    public static void logArtist(Context context, String artist) {
        try {
            if (artist != null && !artist.isEmpty()) {
                if (mFireTracker == null) {
                    mFireTracker = FirebaseAnalytics.getInstance(context);
                }
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "artist");
                params.putString(FirebaseAnalytics.Param.ITEM_ID, artist);
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, artist);
                mFireTracker.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
            }
        } catch (Throwable t) {
            //ignore
        }
    }

    /**
     * Same event as the String overload, but the artist comes from the item's title, converted to
     * a String for both id and name.
     */
    public static void logArtist(Context context, MediaBrowserCompat.MediaItem artist) {
        try {
            if (artist != null && artist.getDescription() != null && artist.getDescription().getTitle() != null) {
                if (mFireTracker == null) {
                    mFireTracker = FirebaseAnalytics.getInstance(context);
                }
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "artist");
                params.putString(FirebaseAnalytics.Param.ITEM_ID, artist.getDescription().getTitle().toString());
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, artist.getDescription().getTitle().toString());
                mFireTracker.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
            }
        } catch (Throwable t) {
            //ignore
        }
    }

    /**
     * Same pattern as logArtist; the category string is both id and name, and null or empty input
     * is skipped.
     */
    public static void logPlaylistCategory(Context context, String category) {
        try {
            if (category != null && !category.isEmpty()) {
                if (mFireTracker == null) {
                    mFireTracker = FirebaseAnalytics.getInstance(context);
                }
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "playlist_category");
                params.putString(FirebaseAnalytics.Param.ITEM_ID, category);
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, category);
                mFireTracker.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
            }
        } catch (Throwable t) {
            //ignore
        }
    }


    /**
     * Runs only when the context is an Activity; any other context returns without creating
     * trackers or sending anything. The firebase flag chooses between Firebase and Google
     * Analytics for the screen view.
     */
    public static void track(Context context, String screenName, MediaMetadataCompat metadata, boolean firebase) {
        try {
            if (context instanceof Activity) {
                boolean isMediaItemEvent = false;
                String eventItem = null;
                String eventItemType = null;
                // Both trackers are created before checking for a screen name, so even a call with
                // nothing to send initializes them.
                if (mFireTracker == null) {
                    mFireTracker = FirebaseAnalytics.getInstance(context);
                }
                // Get tracker.
                if (mTracker == null) {
                    GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
                    mTracker = analytics.newTracker("UA-00000000-0");
                    mTracker.enableAdvertisingIdCollection(true);
                }

                // Nothing is sent when both screenName and metadata are null.
                if (screenName != null || metadata != null) {
                    // An explicit screenName takes precedence, and metadata is then ignored
                    // entirely. Only this branch marks the call as a media-item event.
                    if (screenName == null && metadata != null) {
                        // Without an explicit screen name, derive one from the playing media item.
                        isMediaItemEvent = true;
                        String mediaId = metadata.getDescription().getMediaId();
                        if (mediaId != null) {
                            // Prefixes are tested in the order mp3, podcast, video, so an id
                            // matching several groups takes the first one. For example, an id
                            // starting with "__PODCAST_ID__" with title "T" and subtitle "S"
                            // yields "Podcast Android: T - S" and type "podcast". An id matching
                            // no prefix, or a missing title or subtitle, leaves screenName null,
                            // so nothing is sent.
                            if (mediaId.startsWith("__MP3_ID__") ||
                                    mediaId.startsWith("__PLAYLISTS_MP3_SECTION_LIKED_MP3S__") ||
                                    mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") ||
                                    mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/") ||
                                    mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/") ||
                                    mediaId.startsWith("__ALBUM_ID__") ||
                                    mediaId.startsWith("__MP3_PLAYLIST_ID__")
                                    ) {
                                // Both title and subtitle must be present; otherwise screenName
                                // stays null and the call sends nothing.
                                if (metadata.getDescription().getTitle() != null && metadata.getDescription().getSubtitle() != null) {
                                    screenName = "MP3 Android: " + metadata.getDescription().getTitle() + " - " + metadata.getDescription().getSubtitle();
                                    eventItemType = "mp3";
                                    eventItem = MediaIdConstants.getItemIdFromMediaId(mediaId);
                                }
                            } else if (mediaId.startsWith("__PODCAST_ID__") ||
                                    mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__") ||
                                    mediaId.startsWith("__PODCAST_SHOW_ID__")
                                    ) {
                                if (metadata.getDescription().getTitle() != null && metadata.getDescription().getSubtitle() != null) {
                                    screenName = "Podcast Android: " + metadata.getDescription().getTitle() + " - " + metadata.getDescription().getSubtitle();
                                    eventItemType = "podcast";
                                    eventItem = MediaIdConstants.getItemIdFromMediaId(mediaId);
                                }
                            } else if (mediaId.startsWith("__VIDEO_ID__") ||
                                    mediaId.startsWith("__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__") ||
                                    mediaId.startsWith("__VIDEO_PLAYLIST_ID__") ||
                                    mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__")
                                    ) {
                                if (metadata.getDescription().getTitle() != null && metadata.getDescription().getSubtitle() != null) {
                                    screenName = "Video Android: " + metadata.getDescription().getTitle() + " - " + metadata.getDescription().getSubtitle();
                                    eventItemType = "video";
                                    eventItem = MediaIdConstants.getItemIdFromMediaId(mediaId);
                                }
                            }
                        }
                    }
                    if (firebase) {
                        if (screenName != null) {
                            // The extra view-item event is sent only for metadata-derived names
                            // where both the type and the item id were set. Unlike the log
                            // methods, it carries no item name.
                            if (isMediaItemEvent && eventItemType != null && eventItem != null) {
                                Bundle params = new Bundle();
                                params.putString(FirebaseAnalytics.Param.ITEM_ID, eventItem);
                                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, eventItemType);
                                mFireTracker.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
                            }
                            // Firebase always receives a "screen_view" event carrying the screen
                            // name, whether the name was given or derived.
                            Bundle params = new Bundle();
                            params.putString("screen_name", screenName);
                            mFireTracker.logEvent("screen_view", params);
                        }
                    } else {
                        // On the Google Analytics path the screen name is set on the shared
                        // tracker, where it stays for later hits, and then a screen-view hit is
                        // built and sent. No view-item event is sent here, even for media items.
                        if (screenName != null) {
                            // Set screen name.
                            mTracker.setScreenName(screenName);
                            // Send a screen view.
                            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                        }
                    }
                }

            }
        } catch (Throwable t) {
            //ignore
        }
    }
}
