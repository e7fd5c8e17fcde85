/*
 * Turns a home-screen JSON description into a flat list of MediaBrowserCompat items for a media
 * browser. Sections are walked in JSON order. Headers become browsable items with the media ID
 * "HEADER". Each content section becomes one browsable item whose media ID names its layout, such
 * as "GRID" or "RADIO", and whose extras carry the child items as a Parcelable array under "data".
 * Child media IDs are a prefix plus an identifier, such as "__MP3_ID__/" followed by the track ID.
 * Recently played entries and the TV setting are read through the held context, so the result
 * depends on device state as well as on the JSON.
 */
package com.bribevan.androidradio;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only a context; all conversion is done by the one method below, which works on local
 * variables and keeps nothing between calls.
 */
public class MediaProvider {
    /**
     * Used to reach the RecentlyPlayedManager and Configs instances; every recently played and TV
     * lookup in the method goes through it, so it must be set before the method runs.
     */
    private Context context;

    /**
     * Returns headers and sections in the order of the JSON sections array, so an emitted header
     * sits just before the section it introduces when both are emitted. Expects sourceObject to
     * hold a sections array whose entries are objects. Section types are compared in upper case,
     * so "grid" and "GRID" are handled alike, while item types inside a section are compared
     * exactly as written.
     */
    private List<MediaBrowserCompat.MediaItem> createHomeBrowseSpecialMediaItems(JSONObject sourceObject) {
        // Output list. Built items are appended here, and for an unsupported section the header
        // added just before it can be taken back off the end.
        List<MediaBrowserCompat.MediaItem> sections = new ArrayList<MediaBrowserCompat.MediaItem>();

        // Read once before the loop so the recently_played_header check and the recently_played
        // slider both see the same list; a null or empty result suppresses both the header and the
        // row.
        List<RecentlyPlayedItem> recentlyPlayed = RecentlyPlayedManager.getInstance(this.context).getAll(11);

        // A missing sections key leaves this null, so callers must supply the array for the loop
        // to run.
        JSONArray sectionsArray = sourceObject.optJSONArray("sections");
        for (int s = 0; s < sectionsArray.length(); s++) {
            // Reset at the start of every section so a bundle or builder from an earlier section
            // is never reused for the next one.
            Bundle sectionExtras = null;
            MediaDescriptionCompat.Builder sectionBuilder = null;
            JSONObject sourceSection = sectionsArray.optJSONObject(s);
            // Upper-casing here makes every section type test below case-insensitive, and the same
            // upper-cased string later becomes the media ID of item-driven sections.
            String type = sourceSection.optString("type").toUpperCase();
            // May be null or empty; that case selects the id-driven sections (recently_played,
            // live_radio, live_tv) instead of the item-driven layouts.
            JSONArray sourceSectionItemsArray = sourceSection.optJSONArray("items");

            // optString yields an empty string for a missing id, so the isEmpty tests below are
            // what detect an absent id.
            String sectionId = sourceSection.optString("id");
            if (type.equals("HEADER")) {
                // Decides whether the header is shown. An empty id always shows it. The id
                // recently_played_header shows only when there are recently played entries. Any
                // other id shows unless it is live_tv_header on a configuration without TV. For
                // example id live_tv_header with hasTv() false evaluates to false and no header is
                // added, while an id such as top_songs evaluates to true.
                if (sectionId == null || sectionId.isEmpty() || (sectionId.equals("recently_played_header") ? recentlyPlayed != null && recentlyPlayed.size() != 0 : !sectionId.equals("live_tv_header") || Configs.getInstance(this.context).hasTv())) {
                    sectionBuilder = new MediaDescriptionCompat.Builder();
                    sectionExtras = new Bundle();

                    // Every header shares the fixed media ID HEADER; the removal step at the end
                    // of the loop recognises the last added header by this exact value.
                    sectionBuilder.setMediaId("HEADER");
                    // optBoolean gives false when show_link is missing, so the link flag is off
                    // unless the JSON turns it on.
                    sectionExtras.putBoolean("com.bribevan.androidradio.ATTR_SECTION_SHOW_LINK", sourceSection.optBoolean("show_link"));
                    String sectionLink = sourceSection.optString("link");
                    // The section id extra is written only when a link is present, and it is
                    // stored upper-cased, so link mp3s is stored as MP3S.
                    if (sectionLink != null && !sectionLink.isEmpty()) {
                        sectionExtras.putString("com.bribevan.androidradio.ATTR_SECTION_ID", sectionLink.toUpperCase());
                    }
                    sectionBuilder.setTitle(sourceSection.optString("title"));
                    sectionBuilder.setExtras(sectionExtras);
                    // Headers are flagged browsable and carry no children in their extras, unlike
                    // the content sections that follow them.
                    sections.add(new MediaBrowserCompat.MediaItem(sectionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                }
            } else {
                // A section with no items is resolved by its id alone. Ids other than
                // recently_played, live_radio and live_tv add nothing here, and no earlier header
                // is removed for them.
                if (sourceSectionItemsArray == null || sourceSectionItemsArray.length() == 0) {
                    if (sectionId != null && !sectionId.isEmpty()) {
                        if (sectionId.equals("recently_played")) {
                            // Checked again here because the header check above only controls the
                            // header; an item-less recently_played section reaches this branch
                            // regardless.
                            if (recentlyPlayed != null && recentlyPlayed.size() > 0) {
                                sectionBuilder = new MediaDescriptionCompat.Builder();
                                // The recently played row always uses the SLIDER_SQUARE layout,
                                // whatever type the JSON section declared.
                                sectionBuilder.setMediaId("SLIDER_SQUARE");
                                sectionExtras = new Bundle();
                                List<MediaBrowserCompat.MediaItem> items = new ArrayList<MediaBrowserCompat.MediaItem>();

                                // Each stored entry becomes one child, and its item type picks the
                                // media ID prefix and icon. mp3, video and podcast become playable
                                // leaves, and any other type is treated as a playlist and becomes
                                // browsable. For example an entry of type video with item ID 7
                                // gets media ID __VIDEO_ID__/7.
                                for (RecentlyPlayedItem item : recentlyPlayed) {
                                    MediaDescriptionCompat.Builder sliderItemBuilder = new MediaDescriptionCompat.Builder();
                                    Bundle sliderItemExtras = new Bundle();
                                    // Compared case-sensitively, so a type stored as MP3 in upper
                                    // case falls through to the playlist branch.
                                    String itemType = item.getItemType();
                                    if (itemType.equals("mp3")) {
                                        sliderItemBuilder.setMediaId("__MP3_ID__/" + item.getItemId());
                                        sliderItemBuilder.setTitle(item.getTitle1());
                                        sliderItemBuilder.setSubtitle(item.getTitle2());
                                        sliderItemBuilder.setIconUri(Uri.parse(item.getThumbUrl()));
                                        // Recently played children always get a type icon; the
                                        // section's hide_icon setting used for JSON items is not
                                        // consulted here.
                                        sliderItemExtras.putInt("com.bribevan.androidradio.ATTR_ITEM_ICON", R.drawable.song);
                                        sliderItemBuilder.setExtras(sliderItemExtras);
                                        sliderItemBuilder.setMediaUri(null);
                                        items.add(new MediaBrowserCompat.MediaItem(sliderItemBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                                    } else if (itemType.equals("video")) {
                                        sliderItemBuilder.setMediaId("__VIDEO_ID__/" + item.getItemId());
                                        sliderItemBuilder.setTitle(item.getTitle1());
                                        sliderItemBuilder.setSubtitle(item.getTitle2());
                                        sliderItemBuilder.setIconUri(Uri.parse(item.getThumbUrl()));
                                        sliderItemExtras.putInt("com.bribevan.androidradio.ATTR_ITEM_ICON", R.drawable.video);
                                        sliderItemBuilder.setExtras(sliderItemExtras);
                                        sliderItemBuilder.setMediaUri(null);
                                        items.add(new MediaBrowserCompat.MediaItem(sliderItemBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                                    } else if (itemType.equals("podcast")) {
                                        sliderItemBuilder.setMediaId("__PODCAST_ID__/" + item.getItemId());
                                        sliderItemBuilder.setTitle(item.getTitle1());
                                        sliderItemBuilder.setSubtitle(item.getTitle2());
                                        sliderItemBuilder.setIconUri(Uri.parse(item.getThumbUrl()));
                                        sliderItemExtras.putInt("com.bribevan.androidradio.ATTR_ITEM_ICON", R.drawable.podcast);
                                        sliderItemBuilder.setExtras(sliderItemExtras);
                                        sliderItemBuilder.setMediaUri(null);
                                        items.add(new MediaBrowserCompat.MediaItem(sliderItemBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                                    } else {
                                        // Fallback for every type not matched above. It is marked
                                        // as a featured playlist so its extras match those built
                                        // for JSON playlist items further down.
                                        sliderItemBuilder.setMediaId("__MP3_PLAYLIST_ID__/" + item.getItemId());
                                        sliderItemBuilder.setTitle(item.getTitle1());
                                        sliderItemBuilder.setSubtitle(item.getTitle2());
                                        sliderItemBuilder.setIconUri(Uri.parse(item.getThumbUrl()));
                                        sliderItemExtras.putInt("com.bribevan.androidradio.ATTR_ITEM_ICON", R.drawable.playlist_small);
                                        sliderItemExtras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_FEATURED_PLAYLIST");
                                        sliderItemBuilder.setExtras(sliderItemExtras);
                                        sliderItemBuilder.setMediaUri(null);

                                        // Playlists are flagged browsable rather than playable,
                                        // which is the only flag difference from the three
                                        // branches above.
                                        items.add(new MediaBrowserCompat.MediaItem(sliderItemBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                                    }
                                }
                                // The section is appended only when it has children.
                                if (items.size() > 0) {
                                    // A raw list lets the MediaItem entries be copied into a
                                    // Parcelable[], which Bundle.putParcelableArray needs;
                                    // MediaItem implements Parcelable, so the cast holds.
                                    List bundleMediaList = new ArrayList();
                                    bundleMediaList.addAll(items);
                                    sectionExtras.putParcelableArray("data", (Parcelable[]) bundleMediaList.toArray(new Parcelable[0]));
                                    sectionBuilder.setExtras(sectionExtras);
                                    sections.add(new MediaBrowserCompat.MediaItem(sectionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                                }
                            }
                        } else if (sectionId.equals("live_radio")) {
                            // Live radio becomes a one-child section: a single playable __RADIO__
                            // item titled Listen Now with the radio icon, wrapped in a section
                            // whose media ID is RADIO. It is added whenever the id matches, with
                            // no configuration check.
                            sectionExtras = new Bundle();
                            List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<MediaBrowserCompat.MediaItem>();
                            sectionBuilder = new MediaDescriptionCompat.Builder();
                            sectionBuilder.setMediaId("RADIO");

                            MediaDescriptionCompat.Builder mediaDescriptionBuilder = new MediaDescriptionCompat.Builder();
                            // Fixed media ID; it does not depend on any JSON field of the section.
                            mediaDescriptionBuilder.setMediaId("__RADIO__");
                            mediaDescriptionBuilder.setTitle("Listen Now");
                            mediaDescriptionBuilder.setIconUri(null);
                            Bundle itemExtras = new Bundle();
                            itemExtras.putInt("com.bribevan.androidradio.ATTR_ITEM_ICON", R.drawable.rj_radio);
                            mediaDescriptionBuilder.setExtras(itemExtras);
                            mediaDescriptionBuilder.setMediaUri(null);
                            mediaItems.add(new MediaBrowserCompat.MediaItem(mediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));

                            List bundleMediaList = new ArrayList();
                            bundleMediaList.addAll(mediaItems);
                            sectionExtras.putParcelableArray("data", (Parcelable[]) bundleMediaList.toArray(new Parcelable[0]));
                            sectionBuilder.setExtras(sectionExtras);
                            sections.add(new MediaBrowserCompat.MediaItem(sectionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                        }

                        // A separate if rather than else-if, but the three ids are distinct
                        // strings so at most one id branch fires per section. TV is added only
                        // when the configuration reports TV support, the same rule used for
                        // live_tv_header above.
                        if (sectionId.equals("live_tv") && Configs.getInstance(this.context).hasTv()) {
                            sectionExtras = new Bundle();
                            List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<MediaBrowserCompat.MediaItem>();
                            sectionBuilder = new MediaDescriptionCompat.Builder();
                            sectionBuilder.setMediaId("TV");

                            MediaDescriptionCompat.Builder mediaDescriptionBuilder = new MediaDescriptionCompat.Builder();
                            mediaDescriptionBuilder.setMediaId("__LIVE_TV__");
                            mediaDescriptionBuilder.setTitle("Watch Now");
                            mediaDescriptionBuilder.setIconUri(null);
                            Bundle itemExtras = new Bundle();
                            itemExtras.putInt("com.bribevan.androidradio.ATTR_ITEM_ICON", R.drawable.rj_tv);
                            mediaDescriptionBuilder.setExtras(itemExtras);
                            // Unlike the radio entry, the TV child is flagged browsable, not
                            // playable.
                            mediaItems.add(new MediaBrowserCompat.MediaItem(mediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

                            List bundleMediaList = new ArrayList();
                            bundleMediaList.addAll(mediaItems);
                            sectionExtras.putParcelableArray("data", (Parcelable[]) bundleMediaList.toArray(new Parcelable[0]));
                            sectionBuilder.setExtras(sectionExtras);
                            sections.add(new MediaBrowserCompat.MediaItem(sectionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                        }
                    }
                } else if (type.equals("SLIDER_SQUARE") || type.equals("SLIDER") || type.equals("BOX") || type.equals("GRID") || type.equals("MENU")) {
                    sectionBuilder = new MediaDescriptionCompat.Builder();
                    sectionExtras = new Bundle();
                    sectionBuilder.setMediaId(type);
                    List<MediaBrowserCompat.MediaItem> sectionItems = new ArrayList<MediaBrowserCompat.MediaItem>();

                    // Each JSON item is converted according to its type string. A type that
                    // matches no branch produces no child and is skipped without error.
                    for (int i = 0; i < sourceSectionItemsArray.length(); i++) {
                        MediaDescriptionCompat.Builder sectionItemBuilder = new MediaDescriptionCompat.Builder();
                        Bundle sectionItemExtras = new Bundle();

                        // Item type comparisons are case-sensitive, unlike the section type
                        // comparison above.
                        boolean isPlaylist = sourceSectionItemsArray.optJSONObject(i).optString("type").equals("playlist");

                        if (isPlaylist) {
                            // Playlist IDs use the item's id after the __MP3_PLAYLIST_ID__/
                            // prefix, so id 12 gives __MP3_PLAYLIST_ID__/12.
                            sectionItemBuilder.setMediaId("__MP3_PLAYLIST_ID__/" + sourceSectionItemsArray.optJSONObject(i).optString("id"));
                            sectionItemBuilder.setIconUri(Uri.parse(sourceSectionItemsArray.optJSONObject(i).optString("thumbnail")));
                            sectionItemBuilder.setMediaUri(null);
                            sectionItemBuilder.setTitle(sourceSectionItemsArray.optJSONObject(i).optString("title"));

                            sectionItemExtras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_FEATURED_PLAYLIST");
                            // Album art prefers photo_player and falls back to photo when
                            // photo_player is empty or missing; the same preference is used for
                            // icons throughout this loop except for prerelease and album items.
                            if (sourceSectionItemsArray.optJSONObject(i).optString("photo_player") != null && !sourceSectionItemsArray.optJSONObject(i).optString("photo_player").isEmpty()) {
                                sectionItemExtras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", sourceSectionItemsArray.optJSONObject(i).optString("photo_player"));
                            } else {
                                sectionItemExtras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", sourceSectionItemsArray.optJSONObject(i).optString("photo"));
                            }

                            // share_link is stored as read; a missing key stores an empty string.
                            sectionItemExtras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT", sourceSectionItemsArray.optJSONObject(i).optString("share_link"));

                            // hide_icon is read from the enclosing section, so it applies to every
                            // item in it. The icon is kept when the value is absent, empty or
                            // false in any letter case; any other value hides it. For example true
                            // or yes hides the icon, and FALSE keeps it.
                            if (sourceSection.optString("hide_icon") == null || sourceSection.optString("hide_icon").isEmpty() || sourceSection.optString("hide_icon").toLowerCase().equals("false")) {
                                sectionItemExtras.putInt("com.bribevan.androidradio.ATTR_ITEM_ICON", R.drawable.playlist_small);
                            }

                            sectionItemBuilder.setExtras(sectionItemExtras);
                            sectionItems.add(new MediaBrowserCompat.MediaItem(sectionItemBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

                        } else if (sourceSectionItemsArray.optJSONObject(i).optString("type").equals("artist")) {
                            // Artists are identified by name rather than id, so the name string
                            // follows the __ARTIST_NAME__/ prefix and also serves as the title.
                            sectionItemBuilder.setMediaId("__ARTIST_NAME__/" + sourceSectionItemsArray.optJSONObject(i).optString("name"));
                            sectionItemBuilder.setTitle(sourceSectionItemsArray.optJSONObject(i).optString("name"));

                            if (sourceSectionItemsArray.optJSONObject(i).optString("photo_player") != null && !sourceSectionItemsArray.optJSONObject(i).optString("photo_player").isEmpty()) {
                                sectionItemBuilder.setIconUri(Uri.parse(sourceSectionItemsArray.optJSONObject(i).optString("photo_player")));
                            } else {
                                sectionItemBuilder.setIconUri(Uri.parse(sourceSectionItemsArray.optJSONObject(i).optString("photo")));
                            }
                            sectionItemBuilder.setMediaUri(null);

                            // Extras are attached even when empty, so artist items carry an empty
                            // bundle and never an icon.
                            sectionItemBuilder.setExtras(sectionItemExtras);
                            sectionItems.add(new MediaBrowserCompat.MediaItem(sectionItemBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                        } else if (sourceSectionItemsArray.optJSONObject(i).optString("type").equals("mp3")) {
                            // An mp3 item with a non-empty album_album is shown as an album
                            // instead of a track: it becomes browsable with the __ALBUM_ID__/
                            // prefix. An empty album_album yields a playable track with the
                            // __MP3_ID__/ prefix.
                            if (sourceSectionItemsArray.optJSONObject(i).optString("album_album").isEmpty()) {
                                sectionItemBuilder.setMediaId("__MP3_ID__/" + sourceSectionItemsArray.optJSONObject(i).optString("id"));
                                // Title prefers artist and falls back to title when artist is
                                // empty, and the song field becomes the subtitle. The video,
                                // podcast, link, event, prerelease and mp3_album branches use the
                                // same title rule.
                                if (sourceSectionItemsArray.optJSONObject(i).optString("artist") != null && !sourceSectionItemsArray.optJSONObject(i).optString("artist").equals("")) {
                                    sectionItemBuilder.setTitle(sourceSectionItemsArray.optJSONObject(i).optString("artist"));
                                } else {
                                    sectionItemBuilder.setTitle(sourceSectionItemsArray.optJSONObject(i).optString("title"));
                                }
                                sectionItemBuilder.setSubtitle(sourceSectionItemsArray.optJSONObject(i).optString("song"));
                                if (sourceSectionItemsArray.optJSONObject(i).optString("photo_player") != null && !sourceSectionItemsArray.optJSONObject(i).optString("photo_player").isEmpty()) {
                                    sectionItemBuilder.setIconUri(Uri.parse(sourceSectionItemsArray.optJSONObject(i).optString("photo_player")));
                                } else {
                                    sectionItemBuilder.setIconUri(Uri.parse(sourceSectionItemsArray.optJSONObject(i).optString("photo")));
                                }

                                sectionItemBuilder.setMediaUri(null);

                                if (sourceSection.optString("hide_icon") == null || sourceSection.optString("hide_icon").isEmpty() || sourceSection.optString("hide_icon").toLowerCase().equals("false")) {
                                    sectionItemExtras.putInt("com.bribevan.androidradio.ATTR_ITEM_ICON", R.drawable.song);
                                }

                                sectionItemBuilder.setExtras(sectionItemExtras);
                                sectionItems.add(new MediaBrowserCompat.MediaItem(sectionItemBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                            } else {
                                // The media ID uses the item's id, while the ATTR_ALBUM_ID extra
                                // below uses album_id, so the two values can differ.
                                sectionItemBuilder.setMediaId("__ALBUM_ID__/" + sourceSectionItemsArray.optJSONObject(i).optString("id"));
                                // Album entries show album_artist as title and album_album as
                                // subtitle, not the artist and title fallback used for tracks.
                                sectionItemBuilder.setTitle(sourceSectionItemsArray.optJSONObject(i).optString("album_artist"));
                                sectionItemBuilder.setSubtitle(sourceSectionItemsArray.optJSONObject(i).optString("album_album"));
                                if (sourceSectionItemsArray.optJSONObject(i).optString("photo_player") != null && !sourceSectionItemsArray.optJSONObject(i).optString("photo_player").isEmpty()) {
                                    sectionItemBuilder.setIconUri(Uri.parse(sourceSectionItemsArray.optJSONObject(i).optString("photo_player")));
                                } else {
                                    sectionItemBuilder.setIconUri(Uri.parse(sourceSectionItemsArray.optJSONObject(i).optString("photo")));
                                }

                                sectionItemBuilder.setMediaUri(null);

                                sectionItemExtras.putString("com.bribevan.androidradio.ATTR_ALBUM_ID", "__ALBUM_ID__/" + sourceSectionItemsArray.optJSONObject(i).optString("album_id"));

                                if (sourceSectionItemsArray.optJSONObject(i).optString("photo_player") != null && !sourceSectionItemsArray.optJSONObject(i).optString("photo_player").isEmpty()) {
                                    sectionItemExtras.putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", sourceSectionItemsArray.optJSONObject(i).optString("photo_player"));
                                } else {
                                    sectionItemExtras.putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", sourceSectionItemsArray.optJSONObject(i).optString("photo"));
                                }

                                // The share extra is written for every album entry, holding an
                                // empty string when share_link is missing.
                                String shareText = "";
                                if (sourceSectionItemsArray.optJSONObject(i).optString("share_link") != null) {
                                    shareText = sourceSectionItemsArray.optJSONObject(i).optString("share_link");
                                }
                                sectionItemExtras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareText);
                                // The plain artist field is kept in extras even though the visible
                                // title comes from album_artist.
                                String artistName = sourceSectionItemsArray.optJSONObject(i).optString("artist");
                                sectionItemExtras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", artistName);

                                if (sourceSection.optString("hide_icon") == null || sourceSection.optString("hide_icon").isEmpty() || sourceSection.optString("hide_icon").toLowerCase().equals("false")) {
                                    sectionItemExtras.putInt("com.bribevan.androidradio.ATTR_ITEM_ICON", R.drawable.album);
                                }

                                sectionItemBuilder.setExtras(sectionItemExtras);
                                sectionItems.add(new MediaBrowserCompat.MediaItem(sectionItemBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

                            }
                        } else if (sourceSectionItemsArray.optJSONObject(i).optString("type").equals("video")) {
                            // Videos mirror the track branch with the __VIDEO_ID__/ prefix and the
                            // video icon, and stay playable.
                            sectionItemBuilder.setMediaId("__VIDEO_ID__/" + sourceSectionItemsArray.optJSONObject(i).optString("id"));
                            if (sourceSectionItemsArray.optJSONObject(i).optString("artist") != null && !sourceSectionItemsArray.optJSONObject(i).optString("artist").equals("")) {
                                sectionItemBuilder.setTitle(sourceSectionItemsArray.optJSONObject(i).optString("artist"));
                            } else {
                                sectionItemBuilder.setTitle(sourceSectionItemsArray.optJSONObject(i).optString("title"));
                            }
                            sectionItemBuilder.setSubtitle(sourceSectionItemsArray.optJSONObject(i).optString("song"));
                            if (sourceSectionItemsArray.optJSONObject(i).optString("photo_player") != null && !sourceSectionItemsArray.optJSONObject(i).optString("photo_player").isEmpty()) {
                                sectionItemBuilder.setIconUri(Uri.parse(sourceSectionItemsArray.optJSONObject(i).optString("photo_player")));
                            } else {
                                sectionItemBuilder.setIconUri(Uri.parse(sourceSectionItemsArray.optJSONObject(i).optString("photo")));
                            }
                            sectionItemBuilder.setMediaUri(null);

                            if (sourceSection.optString("hide_icon") == null || sourceSection.optString("hide_icon").isEmpty() || sourceSection.optString("hide_icon").toLowerCase().equals("false")) {
                                sectionItemExtras.putInt("com.bribevan.androidradio.ATTR_ITEM_ICON", R.drawable.video);
                            }
                            sectionItemBuilder.setExtras(sectionItemExtras);
                            sectionItems.add(new MediaBrowserCompat.MediaItem(sectionItemBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                        } else if (sourceSectionItemsArray.optJSONObject(i).optString("type").equals("podcast")) {
                            sectionItemBuilder.setMediaId("__PODCAST_ID__/" + sourceSectionItemsArray.optJSONObject(i).optString("id"));
                            if (sourceSectionItemsArray.optJSONObject(i).optString("artist") != null && !sourceSectionItemsArray.optJSONObject(i).optString("artist").equals("")) {
                                sectionItemBuilder.setTitle(sourceSectionItemsArray.optJSONObject(i).optString("artist"));
                            } else {
                                sectionItemBuilder.setTitle(sourceSectionItemsArray.optJSONObject(i).optString("title"));
                            }
                            // Podcasts show their date as subtitle when it is present and fall
                            // back to the song field otherwise.
                            if (!sourceSectionItemsArray.optJSONObject(i).optString("date").isEmpty()) {
                                sectionItemBuilder.setSubtitle(sourceSectionItemsArray.optJSONObject(i).optString("date"));
                            } else {
                                sectionItemBuilder.setSubtitle(sourceSectionItemsArray.optJSONObject(i).optString("song"));
                            }

                            if (sourceSectionItemsArray.optJSONObject(i).optString("photo_player") != null && !sourceSectionItemsArray.optJSONObject(i).optString("photo_player").isEmpty()) {
                                sectionItemBuilder.setIconUri(Uri.parse(sourceSectionItemsArray.optJSONObject(i).optString("photo_player")));
                            } else {
                                sectionItemBuilder.setIconUri(Uri.parse(sourceSectionItemsArray.optJSONObject(i).optString("photo")));
                            }
                            sectionItemBuilder.setMediaUri(null);

                            if (sourceSection.optString("hide_icon") == null || sourceSection.optString("hide_icon").isEmpty() || sourceSection.optString("hide_icon").toLowerCase().equals("false")) {
                                sectionItemExtras.putInt("com.bribevan.androidradio.ATTR_ITEM_ICON", R.drawable.podcast);
                            }
                            sectionItemBuilder.setExtras(sectionItemExtras);
                            sectionItems.add(new MediaBrowserCompat.MediaItem(sectionItemBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                        } else if (sourceSectionItemsArray.optJSONObject(i).optString("type").equals("link")) {
                            // Link items carry their target URL in extras rather than in the media
                            // URI, and never get a type icon whatever hide_icon says.
                            sectionItemBuilder.setMediaId("__LINK__/" + sourceSectionItemsArray.optJSONObject(i).optString("id"));
                            sectionItemExtras.putString("com.bribevan.androidradio.ATTR_LINK_URL", sourceSectionItemsArray.optJSONObject(i).optString("link"));
                            if (sourceSectionItemsArray.optJSONObject(i).optString("artist") != null && !sourceSectionItemsArray.optJSONObject(i).optString("artist").equals("")) {
                                sectionItemBuilder.setTitle(sourceSectionItemsArray.optJSONObject(i).optString("artist"));
                            } else {
                                sectionItemBuilder.setTitle(sourceSectionItemsArray.optJSONObject(i).optString("title"));
                            }
                            sectionItemBuilder.setSubtitle(sourceSectionItemsArray.optJSONObject(i).optString("song"));
                            if (sourceSectionItemsArray.optJSONObject(i).optString("photo_player") != null && !sourceSectionItemsArray.optJSONObject(i).optString("photo_player").isEmpty()) {
                                sectionItemBuilder.setIconUri(Uri.parse(sourceSectionItemsArray.optJSONObject(i).optString("photo_player")));
                            } else {
                                sectionItemBuilder.setIconUri(Uri.parse(sourceSectionItemsArray.optJSONObject(i).optString("photo")));
                            }

                            sectionItemBuilder.setExtras(sectionItemExtras);
                            sectionItemBuilder.setMediaUri(null);
                            sectionItems.add(new MediaBrowserCompat.MediaItem(sectionItemBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                        } else if (sourceSectionItemsArray.optJSONObject(i).optString("type").equals("event")) {
                            // Events use the EVENTS/ prefix and, like links, get no icon extra
                            // regardless of hide_icon.
                            sectionItemBuilder.setMediaId("EVENTS/" + sourceSectionItemsArray.optJSONObject(i).optString("id"));
                            if (sourceSectionItemsArray.optJSONObject(i).optString("artist") != null && !sourceSectionItemsArray.optJSONObject(i).optString("artist").equals("")) {
                                sectionItemBuilder.setTitle(sourceSectionItemsArray.optJSONObject(i).optString("artist"));
                            } else {
                                sectionItemBuilder.setTitle(sourceSectionItemsArray.optJSONObject(i).optString("title"));
                            }
                            sectionItemBuilder.setSubtitle(sourceSectionItemsArray.optJSONObject(i).optString("song"));
                            if (sourceSectionItemsArray.optJSONObject(i).optString("photo_player") != null && !sourceSectionItemsArray.optJSONObject(i).optString("photo_player").isEmpty()) {
                                sectionItemBuilder.setIconUri(Uri.parse(sourceSectionItemsArray.optJSONObject(i).optString("photo_player")));
                            } else {
                                sectionItemBuilder.setIconUri(Uri.parse(sourceSectionItemsArray.optJSONObject(i).optString("photo")));
                            }

                            sectionItemBuilder.setExtras(sectionItemExtras);
                            sectionItemBuilder.setMediaUri(null);
                            sectionItems.add(new MediaBrowserCompat.MediaItem(sectionItemBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                        } else if (sourceSectionItemsArray.optJSONObject(i).optString("type").equals("prerelease")) {
                            // Pre-releases are flagged browsable although they carry the song
                            // icon, and their artwork comes from photo only, with no photo_player
                            // fallback.
                            sectionItemBuilder.setMediaId("__PRE_RELEASE_ID__/" + sourceSectionItemsArray.optJSONObject(i).optString("id"));
                            if (sourceSectionItemsArray.optJSONObject(i).optString("artist") != null && !sourceSectionItemsArray.optJSONObject(i).optString("artist").equals("")) {
                                sectionItemBuilder.setTitle(sourceSectionItemsArray.optJSONObject(i).optString("artist"));
                            } else {
                                sectionItemBuilder.setTitle(sourceSectionItemsArray.optJSONObject(i).optString("title"));
                            }
                            sectionItemBuilder.setSubtitle(sourceSectionItemsArray.optJSONObject(i).optString("song"));
                            sectionItemBuilder.setIconUri(Uri.parse(sourceSectionItemsArray.optJSONObject(i).optString("photo")));
                            sectionItemBuilder.setMediaUri(null);

                            if (sourceSection.optString("hide_icon") == null || sourceSection.optString("hide_icon").isEmpty() || sourceSection.optString("hide_icon").toLowerCase().equals("false")) {
                                sectionItemExtras.putInt("com.bribevan.androidradio.ATTR_ITEM_ICON", R.drawable.song);
                            }


                            sectionItemBuilder.setExtras(sectionItemExtras);
                            sectionItems.add(new MediaBrowserCompat.MediaItem(sectionItemBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                        } else if (sourceSectionItemsArray.optJSONObject(i).optString("type").equals("album")) {
                            // Type album maps to the PHOTOS/ prefix; the title is also copied into
                            // the ATTR_ALBUM_NAME extra, artwork comes from photo only, and
                            // hide_icon is not consulted.
                            sectionItemBuilder.setMediaId("PHOTOS/" + sourceSectionItemsArray.optJSONObject(i).optString("id"));
                            sectionItemBuilder.setTitle(sourceSectionItemsArray.optJSONObject(i).optString("title"));
                            sectionItemBuilder.setIconUri(Uri.parse(sourceSectionItemsArray.optJSONObject(i).optString("photo")));
                            sectionItemExtras.putString("com.bribevan.androidradio.ATTR_ALBUM_NAME", sourceSectionItemsArray.optJSONObject(i).optString("title"));
                            sectionItemBuilder.setExtras(sectionItemExtras);
                            sectionItems.add(new MediaBrowserCompat.MediaItem(sectionItemBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                        } else if (sourceSectionItemsArray.optJSONObject(i).optString("type").equals("comingsoon")) {
                            // Coming-soon items are keyed by the song field rather than id, take
                            // artist as title with no fallback, and are the only children built in
                            // this method whose media URI is set, parsed from link.
                            sectionItemBuilder.setMediaId("__SECTION_COMING_SOON__/" + sourceSectionItemsArray.optJSONObject(i).optString("song"));
                            sectionItemBuilder.setTitle(sourceSectionItemsArray.optJSONObject(i).optString("artist"));
                            sectionItemBuilder.setSubtitle(sourceSectionItemsArray.optJSONObject(i).optString("song"));
                            if (sourceSectionItemsArray.optJSONObject(i).optString("photo_player") != null && !sourceSectionItemsArray.optJSONObject(i).optString("photo_player").isEmpty()) {
                                sectionItemBuilder.setIconUri(Uri.parse(sourceSectionItemsArray.optJSONObject(i).optString("photo_player")));
                            } else {
                                sectionItemBuilder.setIconUri(Uri.parse(sourceSectionItemsArray.optJSONObject(i).optString("photo")));
                            }

                            sectionItemBuilder.setMediaUri(Uri.parse(sourceSectionItemsArray.optJSONObject(i).optString("link")));
                            sectionItemBuilder.setExtras(sectionItemExtras);
                            sectionItems.add(new MediaBrowserCompat.MediaItem(sectionItemBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                        } else if (sourceSectionItemsArray.optJSONObject(i).optString("type").equals("mp3_album")) {
                            // mp3_album builds the same album entry as an mp3 with album_album,
                            // except the title uses the artist and title fallback and the subtitle
                            // is the song field.
                            sectionItemBuilder.setMediaId("__ALBUM_ID__/" + sourceSectionItemsArray.optJSONObject(i).optString("id"));
                            if (sourceSectionItemsArray.optJSONObject(i).optString("artist") != null && !sourceSectionItemsArray.optJSONObject(i).optString("artist").equals("")) {
                                sectionItemBuilder.setTitle(sourceSectionItemsArray.optJSONObject(i).optString("artist"));
                            } else {
                                sectionItemBuilder.setTitle(sourceSectionItemsArray.optJSONObject(i).optString("title"));
                            }
                            sectionItemBuilder.setSubtitle(sourceSectionItemsArray.optJSONObject(i).optString("song"));
                            if (sourceSectionItemsArray.optJSONObject(i).optString("photo_player") != null && !sourceSectionItemsArray.optJSONObject(i).optString("photo_player").isEmpty())
                                sectionItemBuilder.setIconUri(Uri.parse(sourceSectionItemsArray.optJSONObject(i).optString("photo_player")));
                            else
                                sectionItemBuilder.setIconUri(Uri.parse(sourceSectionItemsArray.optJSONObject(i).optString("photo")));
                            sectionItemBuilder.setMediaUri(null);


                            // As in the mp3 album branch, the extra uses album_id while the media
                            // ID above uses id.
                            sectionItemExtras.putString("com.bribevan.androidradio.ATTR_ALBUM_ID", "__ALBUM_ID__/" + sourceSectionItemsArray.optJSONObject(i).optString("album_id"));
                            if (sourceSectionItemsArray.optJSONObject(i).optString("photo_player") != null && !sourceSectionItemsArray.optJSONObject(i).optString("photo_player").isEmpty())
                                sectionItemExtras.putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", sourceSectionItemsArray.optJSONObject(i).optString("photo_player"));
                            else
                                sectionItemExtras.putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", sourceSectionItemsArray.optJSONObject(i).optString("photo"));

                            String shareText = "";
                            if (sourceSectionItemsArray.optJSONObject(i).optString("share_link") != null) {
                                shareText = sourceSectionItemsArray.optJSONObject(i).optString("share_link");
                            }
                            sectionItemExtras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareText);
                            String artistName = sourceSectionItemsArray.optJSONObject(i).optString("artist");
                            sectionItemExtras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", artistName);

                            if (sourceSection.optString("hide_icon") == null || sourceSection.optString("hide_icon").isEmpty() || sourceSection.optString("hide_icon").toLowerCase().equals("false")) {
                                sectionItemExtras.putInt("com.bribevan.androidradio.ATTR_ITEM_ICON", R.drawable.album);
                            }
                            sectionItemBuilder.setExtras(sectionItemExtras);
                            sectionItems.add(new MediaBrowserCompat.MediaItem(sectionItemBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                        } else if (sourceSectionItemsArray.optJSONObject(i).optString("type").equals("mp3s") ||
                                sourceSectionItemsArray.optJSONObject(i).optString("type").equals("videos") ||
                                sourceSectionItemsArray.optJSONObject(i).optString("type").equals("podcasts") ||
                                sourceSectionItemsArray.optJSONObject(i).optString("type").equals("events") ||
                                sourceSectionItemsArray.optJSONObject(i).optString("type").equals("photos") ||
                                sourceSectionItemsArray.optJSONObject(i).optString("type").equals("albums") ||
                                sourceSectionItemsArray.optJSONObject(i).optString("type").equals("radio") ||
                                sourceSectionItemsArray.optJSONObject(i).optString("type").equals("tv")
                        ) {
                            // tv shortcuts are skipped when the configuration has no TV; continue
                            // moves to the next item before anything is added for this one.
                            if (!Configs.getInstance(this.context).hasTv() && sourceSectionItemsArray.optJSONObject(i).optString("type").equals("tv")) {
                                continue;
                            }
                            // Shortcut items use the upper-cased type as media ID, so type
                            // podcasts gives PODCASTS. The visible title comes from text, and the
                            // raw lower-case type is kept as subtitle.
                            sectionItemBuilder.setMediaId(sourceSectionItemsArray.optJSONObject(i).optString("type").toUpperCase());
                            sectionItemBuilder.setTitle(sourceSectionItemsArray.optJSONObject(i).optString("text"));
                            sectionItemBuilder.setSubtitle(sourceSectionItemsArray.optJSONObject(i).optString("type"));
                            sectionItemBuilder.setExtras(sectionItemExtras);
                            sectionItems.add(new MediaBrowserCompat.MediaItem(sectionItemBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                        } else if (sourceSectionItemsArray.optJSONObject(i).optString("type").startsWith("special")) {
                            String linkValue = sourceSectionItemsArray.optJSONObject(i).optString("link");
                            if (linkValue != null && !linkValue.isEmpty()) {
                                // The link value becomes the identifier, so link summer gives
                                // SPECIALS/summer.
                                sectionItemBuilder.setMediaId("SPECIALS/" + linkValue);
                                sectionItemBuilder.setTitle(sourceSectionItemsArray.optJSONObject(i).optString("title"));
                                if (sourceSectionItemsArray.optJSONObject(i).optString("photo_player") != null && !sourceSectionItemsArray.optJSONObject(i).optString("photo_player").isEmpty())
                                    sectionItemBuilder.setIconUri(Uri.parse(sourceSectionItemsArray.optJSONObject(i).optString("photo_player")));
                                else
                                    sectionItemBuilder.setIconUri(Uri.parse(sourceSectionItemsArray.optJSONObject(i).optString("photo")));
                                // link_title is passed through extras; optString stores an empty
                                // string when it is absent.
                                sectionItemExtras.putString("com.bribevan.androidradio.ATTR_SECTION_LINK_TITLE", sourceSectionItemsArray.optJSONObject(i).optString("link_title"));
                                sectionItemBuilder.setExtras(sectionItemExtras);
                                sectionItems.add(new MediaBrowserCompat.MediaItem(sectionItemBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                            }
                        }
                    }

                    // The section is appended even if no child was built, for example when every
                    // item had an unmatched type or was a tv shortcut without TV support; its data
                    // array is then empty.
                    List bundleMediaList = new ArrayList();
                    bundleMediaList.addAll(sectionItems);
                    sectionExtras.putParcelableArray("data", (Parcelable[]) bundleMediaList.toArray(new Parcelable[0]));
                    sectionBuilder.setExtras(sectionExtras);
                    sections.add(new MediaBrowserCompat.MediaItem(sectionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

                } else {
                    // Unsupported section type: drop the header that was added for it
                    if (sections.size() > 0 && sections.get(sections.size() - 1).getMediaId().equals("HEADER")) {
                        // Only the most recent entry is examined, and it is removed only if its
                        // media ID is HEADER. If this section's header was not emitted, the last
                        // entry stays unless it happens to be a HEADER itself.
                        sections.remove(sections.size() - 1);
                    }
                }
            }
        }
        // The list may be empty when no section qualifies; otherwise its order follows the JSON
        // sections array.
        return sections;
    }
}
