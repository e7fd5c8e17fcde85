/*
 * Builds the browse lists for a user's saved library: songs, videos, podcasts, albums, artists,
 * and the songs of one artist or one album. getSyncedItems reads the section name out of the
 * requested media ID and loads library entries from MyMusicManager. For each entry it asks
 * SyncManager whether a local synced copy exists: synced entries are described from the sync
 * record's JSON and local image URIs, and the others from the entry's own "item" JSON and remote
 * URLs. Every item is built with one shared MediaDescriptionCompat.Builder, and the list goes
 * through sortMediaItems before it is handed to a Callback or returned. A stored preference can
 * limit the lists to synced entries only.
 */
package com.bribevan.androidradio;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import com.crashlytics.android.Crashlytics;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaProvider {

	/**
	 * Receives the finished list when getSyncedItems is given one. In that case getSyncedItems
	 * itself returns null, so a caller uses either the callback or the return value, never both.
	 */
	public interface Callback<T> {
		void onReady(T result);
	}

	/**
	 * Shared by every item in every branch. build() reads whatever the builder currently holds, so
	 * a field a branch does not set keeps the previous item's value; the setMediaUri(null) and
	 * setExtras(null) calls exist to clear those leftovers. It is dereferenced without a check, so
	 * it has to be assigned before getSyncedItems runs.
	 */
	private MediaDescriptionCompat.Builder mMediaDescriptionBuilder;

	/**
	 * Used to open the default shared preferences and to reach the MyMusicManager, SyncManager and
	 * NetworkClient singletons.
	 */
	private Context context;


	/**
	 * Returns or delivers the children of the node named by mediaId. mediaId is a '/'-separated
	 * path, optionally followed by '|' and an item ID, and only its second segment picks the
	 * branch. With a non-null callback the list goes to onReady and null is returned. With a null
	 * callback the list is returned. An unknown section returns null and never calls the callback.
	 */
	public List<MediaBrowserCompat.MediaItem> getSyncedItems(String mediaId, Callback<List<MediaBrowserCompat.MediaItem>> callback) {
		// Drops everything after the first '|'. For example,
		// "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__|123" gives
		// "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__", which is then reused as the prefix of
		// the child media IDs.
		String sectionId = mediaId.split("\\|")[0];
		// Takes the second path segment. "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/42"
		// yields "__MY_MUSIC_SECTION_ALBUM__". A sectionId with no '/' splits into a single
		// element, and index 1 then throws ArrayIndexOutOfBoundsException, so the path must have
		// at least two segments.
		String section = sectionId.split("/")[1];

		List<MediaBrowserCompat.MediaItem> result = new ArrayList<>();

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		// When true, entries with no SyncManager record are skipped in the per-item branches, and
		// the flag is passed as a filter to getAlbums, getArtists and getAlbum. It reads as false
		// if the preference was never stored.
		Boolean showJustSyncedItems = sharedPref.getBoolean("pref_key_show_just_synced",
				false);
		// Song list: every saved mp3 entry, described from its sync record when one exists and
		// otherwise from the entry's own "item" JSON.
		if(section.equals("__MY_MUSIC_SECTION_SONGS__")){
			// No artist filter here. The artist branch passes an artist name in this second
			// argument.
			List<MyMusicItem> myMusicItems = MyMusicManager.getInstance(context).getItems("mp3",
					null);
			// A null list leaves result empty, and the empty list is still sorted and delivered.
			if(myMusicItems != null){
				for(MyMusicItem myMusicItem : myMusicItems){
					// The try wraps a single entry. A JSONException while parsing one entry prints
					// its stack trace and moves on to the next entry instead of aborting the whole
					// list.
					try {
						// Entries with null json are left out entirely, even if a synced copy of
						// them exists.
						if(myMusicItem.json!=null) {
							JSONObject obj = new JSONObject(myMusicItem.json);

							// Sync records are keyed by a type prefix plus the library item ID, so
							// item 123 is looked up as "mp3_123". Videos and podcasts use "video_"
							// and "podcast_".
							SyncManager.SyncItem syncItem = SyncManager.getInstance(context).getSyncItem("mp3_"+myMusicItem.itemId);
							// With the synced-only preference on, an unsynced entry never reaches
							// the builder.
							if(syncItem==null && showJustSyncedItems)
								continue;
							// A synced entry is added even when the library JSON has no "item"
							// object. Only unsynced entries need one.
							if(syncItem!=null){
								JSONObject syncedItemJsonObj = syncItem.itemJson;
								// The child ID uses the synced JSON's "id" rather than
								// myMusicItem.itemId, so id "77" becomes
								// "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__|77". optString
								// gives an empty string when "id" is missing.
								mMediaDescriptionBuilder.setMediaId(sectionId +'|'+ syncedItemJsonObj.optString("id"));
								// Title and subtitle come from the sync record's artist and song
								// fields, not from the library entry's title1 and title2.
								mMediaDescriptionBuilder.setTitle(syncedItemJsonObj.optString("artist"));
								mMediaDescriptionBuilder.setSubtitle(syncedItemJsonObj.optString("song"));
								// Synced entries point at locally stored thumbnail and photo URIs.
								// Unsynced ones use the library entry's remote URLs.
								mMediaDescriptionBuilder.setIconUri(Uri.parse(syncItem.localThumbnailUri));
								// Clears any media URI left on the shared builder by an earlier
								// item.
								mMediaDescriptionBuilder.setMediaUri(null);
								// A fresh Bundle per item, so extras never carry over between
								// items even though the builder is shared.
								Bundle extras = new Bundle();
								extras.putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", syncItem.localPhotoUri);
								extras.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", syncedItemJsonObj.optString("likes"));
								extras.putString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT", syncedItemJsonObj.optString("dislikes"));
                                // updated_at is read from the library entry's JSON (obj), not from
                                // the sync record, in both the synced and unsynced paths.
                                extras.putString("com.bribevan.androidradio.ATTR_UPDATED_AT_COUNT", obj.optString("updated_at"));
                                extras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", syncedItemJsonObj.optString("artist"));
                                // optString returns an empty string for a missing key, so an
                                // absent share_link ends up as an empty ATTR_SHARE_TEXT.
                                String shareLink = syncedItemJsonObj.optString("share_link") != null
                                        ? syncedItemJsonObj.optString("share_link") : "";
                                extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareLink);

								String playCount = syncedItemJsonObj.optString("plays");
								extras.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", playCount);

								// Sync status 2 is written for songs, videos, podcasts and artist
								// songs whether or not they are synced. Only unsynced album songs
								// get 0.
								extras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 2);
								// Replaces the builder's extras as a whole, so keys from the
								// previous item's bundle do not survive.
								mMediaDescriptionBuilder.setExtras(extras);
								MediaDescriptionCompat mediaDescriptionCompat =
										mMediaDescriptionBuilder.build();
								// FLAG_PLAYABLE lets a media controller play the entry directly
								// rather than open it as a folder.
								MediaBrowserCompat.MediaItem item = new MediaBrowserCompat.MediaItem(
										mediaDescriptionCompat, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);

								// Crashlytics breadcrumb for a synced song. The "doesn't have id"
								// fallback appears only in the log; the media ID above uses an
								// empty string for a missing id.
								Crashlytics.log("getSyncedItems: updating synced song; item ID: " +
										syncedItemJsonObj.optString("id", "doesn't have id") + ", media ID: " +
										sectionId +'|'+ syncedItemJsonObj.optString("id"));
								// Also logs the full sync record, so the log shows exactly which
								// record the item was built from.
								Crashlytics.log("getSyncedItems: synced JSON is: \n" + syncedItemJsonObj.toString());
								result.add(item);
								// Without this continue, the synced entry would fall through to
								// the "item" check below and could be added a second time.
								continue;
							}
							// Unsynced entries need an "item" object, and entries without one are
							// silently left out of the list.
							if(obj.optJSONObject("item")!=null) {
								// Re-reads the "item" object from its text form, giving
								// itemJsonObj as a separate object from obj.
								JSONObject itemJsonObj = new JSONObject(obj.optString("item"));

								// Unsynced songs use the library item ID, so itemId "123" gives
								// "…/__MY_MUSIC_SECTION_SONGS__|123".
								mMediaDescriptionBuilder.setMediaId(sectionId +'|'+ myMusicItem.itemId);
								mMediaDescriptionBuilder.setTitle(myMusicItem.title1);
								mMediaDescriptionBuilder.setSubtitle(myMusicItem.title2);
								mMediaDescriptionBuilder.setIconUri(Uri.parse(myMusicItem.thumbnailUrl));
								mMediaDescriptionBuilder.setMediaUri(null);
								Bundle extras = new Bundle();
								extras.putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", myMusicItem.photoUrl);
									extras.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT" ,itemJsonObj.optString("likes"));
									extras.putString("com.bribevan.androidradio.ATTR_UPDATED_AT_COUNT", obj.optString("updated_at"));
                                    extras.putString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT" ,itemJsonObj.optString("dislikes"));
									extras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", itemJsonObj.optString("artist"));
									String shareLink = itemJsonObj.optString("share_link") != null
                                            ? itemJsonObj.optString("share_link") : "";
									extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareLink);

									String playCount = itemJsonObj.optString("plays");
									extras.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", playCount);
								extras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 2);
								mMediaDescriptionBuilder.setExtras(extras);
								MediaDescriptionCompat mediaDescriptionCompat =
										mMediaDescriptionBuilder.build();
								MediaBrowserCompat.MediaItem item = new MediaBrowserCompat.MediaItem(
										mediaDescriptionCompat, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);

								result.add(item);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// The list goes to sortMediaItems with the song code before delivery. Its return value
			// is not used, so any ordering has to be applied to this same list.
			sortMediaItems(result, 0 /* 0 is song sorting type */);
			// Exactly one of the two outputs is used. After onReady, control falls through to the
			// final return null.
			if(callback != null)
				callback.onReady(result);
			else
				return result;
		}else if (section.equals("__MY_MUSIC_SECTION_VIDEOS__")){
			// Video list. It mirrors the song branch but keys sync records with "video_" and takes
			// the play count from "views".
			List<MyMusicItem> myMusicItems = MyMusicManager.getInstance(context).getItems("video",
					null);
			if(myMusicItems != null){
				for(MyMusicItem myMusicItem : myMusicItems){
					try {
						if(myMusicItem.json!=null) {
							JSONObject obj = new JSONObject(myMusicItem.json);

							// Same lookup as for songs, under the "video_" prefix, so item 5
							// becomes "video_5".
							SyncManager.SyncItem syncItem = SyncManager.getInstance(context).getSyncItem("video_"+myMusicItem.itemId);
							if(syncItem==null && showJustSyncedItems)
								continue;
							if(syncItem!=null){
								JSONObject syncedItemJsonObj = syncItem.itemJson;
								mMediaDescriptionBuilder.setMediaId(sectionId +'|'+ syncedItemJsonObj.optString("id"));
								mMediaDescriptionBuilder.setTitle(syncedItemJsonObj.optString("artist"));
								mMediaDescriptionBuilder.setSubtitle(syncedItemJsonObj.optString("song"));
								mMediaDescriptionBuilder.setIconUri(Uri.parse(syncItem.localThumbnailUri));
								mMediaDescriptionBuilder.setMediaUri(null);
								Bundle extras = new Bundle();
								extras.putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", syncItem.localPhotoUri);
								extras.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", syncedItemJsonObj.optString("likes"));
								extras.putString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT", syncedItemJsonObj.optString("dislikes"));
                                extras.putString("com.bribevan.androidradio.ATTR_UPDATED_AT_COUNT", obj.optString("updated_at"));
                                extras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", syncedItemJsonObj.optString("artist"));
                                String shareLink = syncedItemJsonObj.optString("share_link") != null
                                        ? syncedItemJsonObj.optString("share_link") : "";
                                extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareLink);

								// Videos report views in the same ATTR_PLAY_COUNT key that songs
								// use for plays.
								String viewCount = syncedItemJsonObj.optString("views");
								extras.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", viewCount);

								extras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 2);
								mMediaDescriptionBuilder.setExtras(extras);
								MediaDescriptionCompat mediaDescriptionCompat =
										mMediaDescriptionBuilder.build();
								MediaBrowserCompat.MediaItem item = new MediaBrowserCompat.MediaItem(
										mediaDescriptionCompat, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);

								result.add(item);
								// Keeps the synced video from also passing through the unsynced
								// path below.
								continue;
							}
							if(obj.optJSONObject("item")!=null) {
								JSONObject itemJsonObj = new JSONObject(obj.optString("item"));

								// getString throws JSONException when "id" is missing, and the
								// catch below then skips this video. The song branch uses the
								// library itemId here instead.
								mMediaDescriptionBuilder.setMediaId(sectionId +'|'+ itemJsonObj.getString("id"));
								mMediaDescriptionBuilder.setTitle(myMusicItem.title1);
								mMediaDescriptionBuilder.setSubtitle(myMusicItem.title2);
								mMediaDescriptionBuilder.setIconUri(Uri.parse(myMusicItem.thumbnailUrl));
								mMediaDescriptionBuilder.setMediaUri(null);
								Bundle extras = new Bundle();
								extras.putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", myMusicItem.photoUrl);
									extras.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT" ,itemJsonObj.optString("likes"));
									extras.putString("com.bribevan.androidradio.ATTR_UPDATED_AT_COUNT", obj.optString("updated_at"));
                                    extras.putString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT" ,itemJsonObj.optString("dislikes"));
									extras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", itemJsonObj.optString("artist"));
									String shareLink = itemJsonObj.optString("share_link");

									// A missing share_link comes back from optString as an empty
									// string, which is what gets stored.
									extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareLink != null ?
                                            shareLink : "");

									String playCount = itemJsonObj.optString("views");
									extras.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", playCount);
								extras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 2);
								mMediaDescriptionBuilder.setExtras(extras);
								MediaDescriptionCompat mediaDescriptionCompat =
										mMediaDescriptionBuilder.build();
								MediaBrowserCompat.MediaItem item = new MediaBrowserCompat.MediaItem(
										mediaDescriptionCompat, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);

								result.add(item);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// Sorted with the video code before delivery.
			sortMediaItems(result, 1 /* 1 is videos sorting type */);
			if(callback != null)
				callback.onReady(result);
			else
				return result;
		}else if (section.equals("__MY_MUSIC_SECTION_PODCASTS__")){
			// Podcast list. Here the synced check is an if/else, so each entry yields at most one
			// item without needing a continue.
			List<MyMusicItem> myMusicItems = MyMusicManager.getInstance(context).getItems("podcast",
					null);
			if(myMusicItems != null){
				for(MyMusicItem myMusicItem : myMusicItems){
					try {
						if(myMusicItem.json!=null) {
							JSONObject obj = new JSONObject(myMusicItem.json);

							// Podcasts use the "podcast_" prefix, so item 8 is looked up as
							// "podcast_8".
							SyncManager.SyncItem syncItem = SyncManager.getInstance(context).getSyncItem("podcast_"+myMusicItem.itemId);
							if(syncItem==null && showJustSyncedItems)
								continue;
							if(syncItem==null) {
								// An unsynced podcast with no "item" object is skipped.
								if (obj.optJSONObject("item") == null)
									continue;
								JSONObject itemJsonObj = new JSONObject(obj.optString("item"));

								// The ID suffix comes from the item JSON's "id" via optString, so
								// a missing id produces an ID ending in a bare '|'.
								mMediaDescriptionBuilder.setMediaId(sectionId + '|' + itemJsonObj.optString("id"));
									mMediaDescriptionBuilder.setTitle(myMusicItem.title1);
									// For podcasts the subtitle shows the episode date instead of
									// a second title.
									mMediaDescriptionBuilder.setSubtitle(itemJsonObj.optString("date"));
								mMediaDescriptionBuilder.setIconUri(Uri.parse(myMusicItem.thumbnailUrl));
								mMediaDescriptionBuilder.setMediaUri(null);
								Bundle extras = new Bundle();
								extras.putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", myMusicItem.photoUrl);
									extras.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", itemJsonObj.optString("likes"));
									extras.putString("com.bribevan.androidradio.ATTR_UPDATED_AT_COUNT", obj.optString("updated_at"));
									extras.putString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT", itemJsonObj.optString("dislikes"));
									// Podcasts carry the show permalink instead of an artist name.
									extras.putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", itemJsonObj.optString("show_permlink"));
									String shareLink = itemJsonObj.optString("share_link") != null
                                            ? itemJsonObj.optString("share_link") : "";
									extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareLink);

									String playCount = itemJsonObj.optString("plays");
									extras.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", playCount);
								extras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 2);
								mMediaDescriptionBuilder.setExtras(extras);
								MediaDescriptionCompat mediaDescriptionCompat =
										mMediaDescriptionBuilder.build();
								MediaBrowserCompat.MediaItem item = new MediaBrowserCompat.MediaItem(
										mediaDescriptionCompat, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);

								result.add(item);
							}else{
								JSONObject syncedItemJsonObj = syncItem.itemJson;
								mMediaDescriptionBuilder.setMediaId(sectionId +'|'+ syncedItemJsonObj.optString("id"));
								// Synced podcasts take their title from the record's "title", not
								// "artist" as songs do.
								mMediaDescriptionBuilder.setTitle(syncedItemJsonObj.optString("title"));
								mMediaDescriptionBuilder.setSubtitle(syncedItemJsonObj.optString("date"));
								mMediaDescriptionBuilder.setIconUri(Uri.parse(syncItem.localThumbnailUri));
								mMediaDescriptionBuilder.setMediaUri(null);
								Bundle extras = new Bundle();
								extras.putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", syncItem.localPhotoUri);
								extras.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT" ,syncedItemJsonObj.optString("likes"));
								extras.putString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT" ,syncedItemJsonObj.optString("dislikes"));
                                extras.putString("com.bribevan.androidradio.ATTR_UPDATED_AT_COUNT", obj.optString("updated_at"));
                                extras.putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK" ,syncedItemJsonObj.optString("show_permlink"));
                                String shareLink = syncedItemJsonObj.optString("share_link") != null
                                        ? syncedItemJsonObj.optString("share_link") : "";
                                extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareLink);

								// Read from "plays", the same field the unsynced podcast path
								// uses.
								String viewCount = syncedItemJsonObj.optString("plays");
								extras.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", viewCount);

								extras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 2);
								mMediaDescriptionBuilder.setExtras(extras);
								MediaDescriptionCompat mediaDescriptionCompat =
										mMediaDescriptionBuilder.build();
								MediaBrowserCompat.MediaItem item = new MediaBrowserCompat.MediaItem(
										mediaDescriptionCompat, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);

								result.add(item);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// Sorted with the podcast code before delivery.
			sortMediaItems(result, 2 /* 2 is podcasts sorting type */);
			if(callback != null)
				callback.onReady(result);
			else
				return result;
		}else if (section.equals("__MY_MUSIC_SECTION_ALBUMS__")){
			// Albums arrive already filtered by the synced-only flag. The loop has no null check,
			// so getAlbums has to return a list.
			List<MyMusicItem> myMusicItems = MyMusicManager.getInstance(context).getAlbums(showJustSyncedItems);
			for(MyMusicItem myMusicItem : myMusicItems){
				try {
					JSONObject obj = new JSONObject(myMusicItem.json);
					// getJSONObject throws JSONException rather than returning null when "item" is
					// missing or not an object, so such albums are dropped by the catch.
					JSONObject itemJsonObj = obj.getJSONObject("item");
					if(itemJsonObj != null){
						// The folder ID is built from item.album.id. Album id "42" gives
						// "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/42", and browsing it
						// later reaches the single-album branch, which reads "42" back out of
						// sectionId.
						mMediaDescriptionBuilder.setMediaId("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/" + itemJsonObj.optJSONObject("album").optString("id"));
						mMediaDescriptionBuilder.setTitle(myMusicItem.albumName);
						mMediaDescriptionBuilder.setSubtitle(myMusicItem.albumArtist);
						mMediaDescriptionBuilder.setIconUri(Uri.parse(myMusicItem.thumbnailUrl));
						mMediaDescriptionBuilder.setMediaUri(null);
						// Album folders carry no extras, so the previous item's bundle is cleared.
						mMediaDescriptionBuilder.setExtras(null);
						MediaDescriptionCompat mediaDescriptionCompat =
								mMediaDescriptionBuilder.build();
						// FLAG_BROWSABLE makes the album a folder whose children are requested
						// with the ID set above.
						MediaBrowserCompat.MediaItem item = new MediaBrowserCompat.MediaItem(
								mediaDescriptionCompat, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);

						result.add(item);
					}
				} catch (JSONException e) {
					// albums whose JSON can't be read are skipped
				}
			}

			// Sorted with the album code before delivery.
			sortMediaItems(result, 3 /* 3 is albums sorting type */);
			if(callback != null)
				callback.onReady(result);
			else
				return result;
		}else if (section.equals("__MY_MUSIC_SECTION_ARTISTS__")){
			// Artists arrive already filtered by the synced-only flag, and the loop relies on a
			// non-null list.
			List<MyMusicItem> myMusicItems = MyMusicManager.getInstance(context).getArtists(showJustSyncedItems);
			for(MyMusicItem myMusicItem : myMusicItems){
				try {
					// The artist's title1 is the node ID suffix, so "Some Band" gives
					// "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/Some Band", which the
					// single-artist branch strips back to the name.
					mMediaDescriptionBuilder.setMediaId("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/" + myMusicItem.title1);
					mMediaDescriptionBuilder.setTitle(myMusicItem.title1);
					// Clears the subtitle left on the shared builder by the previous item.
					mMediaDescriptionBuilder.setSubtitle(null);
					// The icon is loaded from the server's artist_photo endpoint with the name
					// URL-encoded. "Some Band" becomes query=Some+Band, because URLEncoder encodes
					// spaces as '+'.
					mMediaDescriptionBuilder.setIconUri(Uri.parse(NetworkClient.getInstance(context).getBaseUrl() + "/artist_photo?query=" + URLEncoder.encode(myMusicItem.title1, "UTF-8")));
					mMediaDescriptionBuilder.setMediaUri(null);
					mMediaDescriptionBuilder.setExtras(null);
					MediaDescriptionCompat mediaDescriptionCompat =
							mMediaDescriptionBuilder.build();
					MediaBrowserCompat.MediaItem item = new MediaBrowserCompat.MediaItem(
							mediaDescriptionCompat, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);

					result.add(item);
				} catch (UnsupportedEncodingException e) {
					// artists whose name can't be encoded are skipped
				}
			}

			// Sorted with the artist code before delivery.
			sortMediaItems(result, 4 /* 4 is artists sorting type */);
			if(callback != null)
				callback.onReady(result);
			else
				return result;
		}else if(section.equals("__MY_MUSIC_SECTION_ARTIST__")){
			// Strips the fixed prefix from the full mediaId rather than sectionId, so a trailing
			// "|itemId" survives here. "…/__MY_MUSIC_SECTION_ARTIST__/Some Band|99" leaves "Some
			// Band|99".
			String artist = mediaId.replace("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/", "");
			String artistId = null;
			// Keeps only the part before '|', which gives "Some Band" in that example. A bare
			// artist node ID is used unchanged.
			if(artist.indexOf("|") != -1) {
				String[] splitArtist = artist.split("\\|");
				artistId = splitArtist[0];
			}else {
				artistId = artist;
			}

			// Fetches mp3 entries filtered by the artist name taken from the path.
			List<MyMusicItem> myMusicItems = MyMusicManager.getInstance(context).getItems("mp3", artistId);
			if(myMusicItems != null) {
				for (MyMusicItem myMusicItem : myMusicItems) {
					try {
						if(myMusicItem.json!=null) {
							JSONObject obj = new JSONObject(myMusicItem.json);
							// Entries lacking an "item" object are skipped before the sync lookup,
							// so in this branch even synced songs need it.
							JSONObject anotherJsonObj = obj.optJSONObject("item");
							if(anotherJsonObj == null)
								continue;

							SyncManager.SyncItem syncItem = SyncManager.getInstance(context).getSyncItem("mp3_" + myMusicItem.itemId);
							if(syncItem==null && showJustSyncedItems)
								continue;
							if (syncItem == null) {
								JSONObject itemJsonObj = new JSONObject(obj.optString("item"));

								// Song IDs keep the artist path, so a selection stays inside this
								// artist node. title1 "Some Band" with itemId "99" gives
								// "…/__MY_MUSIC_SECTION_ARTIST__/Some Band|99".
								mMediaDescriptionBuilder.setMediaId("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/" + myMusicItem.title1 + '|' + myMusicItem.itemId);
								mMediaDescriptionBuilder.setTitle(myMusicItem.title1);
								mMediaDescriptionBuilder.setSubtitle(myMusicItem.title2);
								mMediaDescriptionBuilder.setIconUri(Uri.parse(myMusicItem.thumbnailUrl));
								mMediaDescriptionBuilder.setMediaUri(null);
								Bundle extras = new Bundle();
								extras.putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", myMusicItem.photoUrl);
									extras.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", itemJsonObj.optString("likes"));
									extras.putString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT", itemJsonObj.optString("dislikes"));
									extras.putString("com.bribevan.androidradio.ATTR_UPDATED_AT_COUNT", obj.optString("updated_at"));
									extras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", itemJsonObj.optString("artist"));
									String shareLink = itemJsonObj.optString("share_link");
									extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareLink != null
											? itemJsonObj.optString("share_link") : "");
									String playCount = itemJsonObj.optString("plays");
									extras.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", playCount);
								extras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 2);
								mMediaDescriptionBuilder.setExtras(extras);
								MediaDescriptionCompat mediaDescriptionCompat =
										mMediaDescriptionBuilder.build();
								MediaBrowserCompat.MediaItem item = new MediaBrowserCompat.MediaItem(
										mediaDescriptionCompat, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);

								result.add(item);
							} else {
								JSONObject syncedItemJsonObj = syncItem.itemJson;
								// Synced songs get the same ID shape as unsynced ones. Only the
								// displayed fields and image URIs come from the sync record.
								mMediaDescriptionBuilder.setMediaId("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/" + myMusicItem.title1 + '|' + myMusicItem.itemId);
								mMediaDescriptionBuilder.setTitle(syncedItemJsonObj.optString("artist"));
								mMediaDescriptionBuilder.setSubtitle(syncedItemJsonObj.optString("song"));
								mMediaDescriptionBuilder.setIconUri(Uri.parse(syncItem.localThumbnailUri));
								mMediaDescriptionBuilder.setMediaUri(null);
								Bundle extras = new Bundle();
								extras.putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", syncItem.localPhotoUri);
								extras.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", syncedItemJsonObj.optString("likes"));
								extras.putString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT", syncedItemJsonObj.optString("dislikes"));
                                extras.putString("com.bribevan.androidradio.ATTR_UPDATED_AT_COUNT", obj.optString("updated_at"));
                                extras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", syncedItemJsonObj.optString("artist"));
                                String shareLink = syncedItemJsonObj.optString("share_link");
                                extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareLink != null
                                        ? syncedItemJsonObj.optString("share_link") : "");
                                String playCount = syncedItemJsonObj.optString("plays");
                                extras.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", playCount);

								extras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 2);
								mMediaDescriptionBuilder.setExtras(extras);
								MediaDescriptionCompat mediaDescriptionCompat =
										mMediaDescriptionBuilder.build();
								MediaBrowserCompat.MediaItem item = new MediaBrowserCompat.MediaItem(
										mediaDescriptionCompat, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);

								// Same pair of breadcrumbs as in the song list, both tagged
								// getSyncedItems.
								Crashlytics.log("getSyncedItems: updating synced song; item ID: " +
										syncedItemJsonObj.optString("id", "doesn't have id") + ", media ID: " +
										sectionId +'|'+ syncedItemJsonObj.optString("id"));
								Crashlytics.log("getSyncedItems: synced JSON is: \n" + syncedItemJsonObj.toString());

								result.add(item);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// Sorted with the artist-songs code before delivery.
			sortMediaItems(result, 5 /* 5 is songs grouped by artist */);
			if(callback != null)
				callback.onReady(result);
			else
				return result;
		}else if(section.equals("__MY_MUSIC_SECTION_ALBUM__")){
			// Only the part before any '|' is used, so an "|itemId" suffix is dropped, as in the
			// artist branch.
			String album = sectionId.replace("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/", "");

			// album is the album ID from the node path, for example "42". It is passed along with
			// the synced-only flag.
			List<MyMusicItem> myMusicItems = MyMusicManager.getInstance(context).getAlbum(album, showJustSyncedItems);
			if(myMusicItems != null){
				for (MyMusicItem myMusicItem : myMusicItems) {
					try {
						if(myMusicItem.json!=null) {
							JSONObject obj = new JSONObject(myMusicItem.json);

							// The sync record is fetched before the entry's "item" is checked. The
							// synced-only skip is applied below.
							SyncManager.SyncItem syncItem = SyncManager.getInstance(context).getSyncItem("mp3_" + myMusicItem.itemId);

							// A missing "item" makes optString return an empty string, which this
							// constructor rejects with JSONException, so the entry is dropped by
							// the catch before the null check below.
							JSONObject itemJsonObj = new JSONObject(obj.optString("item"));
							JSONObject albumSyncedItemJsonObj = obj.optJSONObject("item");
							if(albumSyncedItemJsonObj == null)
								continue;

							if (syncItem == null && showJustSyncedItems)
								continue;

							if (syncItem == null) {
								// Song IDs nest under the album path. Album id "42" with itemId
								// "7" gives "…/__MY_MUSIC_SECTION_ALBUM__/42|7", and a later call
								// with that ID still reaches this branch because sectionId drops
								// "|7".
								mMediaDescriptionBuilder.setMediaId("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/" + albumSyncedItemJsonObj.optJSONObject("album").optString("id") + '|' + myMusicItem.itemId);
									mMediaDescriptionBuilder.setTitle(itemJsonObj.optString("artist"));
									mMediaDescriptionBuilder.setSubtitle(itemJsonObj.optString("song"));
									mMediaDescriptionBuilder.setIconUri(Uri.parse(myMusicItem.thumbnailUrl));
									// Unsynced album songs carry album details but no likes,
									// dislikes or play count.
									Bundle albumAdditionalDataBundle = new Bundle();
									// Prefixes the album ID, so "42" is stored as
									// "__ALBUM_ID__/42". The synced path below writes the same
									// value.
									albumAdditionalDataBundle.putString("com.bribevan.androidradio.ATTR_ALBUM_ID", "__ALBUM_ID__/" + album);
									albumAdditionalDataBundle.putString("com.bribevan.androidradio.ATTR_ALBUM_ARTIST", itemJsonObj.optString("artist"));
									albumAdditionalDataBundle.putString("com.bribevan.androidradio.ATTR_ALBUM_NAME", itemJsonObj.optJSONObject("album").optString("album"));
									albumAdditionalDataBundle.putString("com.bribevan.androidradio.ATTR_UPDATED_AT_COUNT", obj.optString("updated_at"));
									albumAdditionalDataBundle.putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", myMusicItem.photoUrl);
									albumAdditionalDataBundle.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", itemJsonObj.optJSONObject("album").optString("artist"));
                                    String shareLink = itemJsonObj.optString("share_link");
                                    albumAdditionalDataBundle.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareLink != null
                                            ? itemJsonObj.optString("share_link") : "");
								// The only place that writes sync status 0. Every other item in
								// this method gets 2.
								albumAdditionalDataBundle.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 0);
								mMediaDescriptionBuilder.setExtras(albumAdditionalDataBundle);
								MediaDescriptionCompat mediaDescriptionCompat = mMediaDescriptionBuilder.build();
								MediaBrowserCompat.MediaItem albumSyncedItem = new MediaBrowserCompat.MediaItem(
										mediaDescriptionCompat, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
								result.add(albumSyncedItem);
							} else {
								JSONObject syncedItemJsonObj = syncItem.itemJson;
								mMediaDescriptionBuilder.setMediaId("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/"  + albumSyncedItemJsonObj.optJSONObject("album").optString("id") + '|' + myMusicItem.itemId);
								mMediaDescriptionBuilder.setTitle(syncedItemJsonObj.optString("artist"));
								mMediaDescriptionBuilder.setSubtitle(syncedItemJsonObj.optString("song"));
								mMediaDescriptionBuilder.setIconUri(Uri.parse(syncItem.localThumbnailUri));
								mMediaDescriptionBuilder.setMediaUri(null);
								Bundle extras = new Bundle();
								extras.putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", syncItem.localPhotoUri);
									extras.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", syncedItemJsonObj.optString("likes"));
									extras.putString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT", syncedItemJsonObj.optString("dislikes"));
									extras.putString("com.bribevan.androidradio.ATTR_UPDATED_AT_COUNT" ,obj.optString("updated_at"));
									extras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", syncedItemJsonObj.optString("artist"));
									String shareLink = syncedItemJsonObj.optString("share_link");
									extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareLink != null
											? syncedItemJsonObj.optString("share_link") : "");
                                    String playCount = syncedItemJsonObj.optString("plays");
                                    extras.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", playCount);
								extras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 2);
								// Album fields come from the library JSON (itemJsonObj), not the
								// sync record, so synced and unsynced songs of one album share the
								// same album artist, name and ID values.
								extras.putString("com.bribevan.androidradio.ATTR_ALBUM_ARTIST", itemJsonObj.optString("artist"));
								extras.putString("com.bribevan.androidradio.ATTR_ALBUM_NAME", itemJsonObj.optJSONObject("album").optString("album"));
								extras.putString("com.bribevan.androidradio.ATTR_ALBUM_ID", "__ALBUM_ID__/" + album);
								mMediaDescriptionBuilder.setExtras(extras);
								MediaDescriptionCompat mediaDescriptionCompat =
										mMediaDescriptionBuilder.build();
								MediaBrowserCompat.MediaItem albumSyncedItem = new MediaBrowserCompat.MediaItem(
										mediaDescriptionCompat, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);

								Crashlytics.log("getSyncedItems: updating synced song; item ID: " +
										syncedItemJsonObj.optString("id", "doesn't have id") + ", media ID: " +
										sectionId +'|'+ syncedItemJsonObj.optString("id"));
								Crashlytics.log("getSyncedItems: synced JSON is: \n" + syncedItemJsonObj.toString());

								result.add(albumSyncedItem);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// Sorted with the album-songs code before delivery.
			sortMediaItems(result, 6 /* 6 for getting songs by album */);
			if(callback != null)
				callback.onReady(result);
			else
				return result;
		}

		// Reached when a callback has already received the list, or when the section matched no
		// branch. In both cases the caller gets null.
		return null;
	}


}
