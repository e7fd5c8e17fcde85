/*
 * Downloads media items (songs, videos, podcasts) with their artwork for offline playback, records
 * each finished download in the SQLite table synced_items, and deletes those files and rows again
 * on request. Requests enter through masterSync or sync, are turned into keyed entries in the ids
 * queue with counter raised, and syncNext starts one metadata lookup at a time through
 * NetworkClient, whose reply goes to downloadItem. The primary DownloadTask finishing clears
 * mCurrentDownloadItem, writes the database row, drops the queue entry and calls syncNext again,
 * so the queue drains one item after another. counter and current feed the notification, and the
 * albumIds, playlistIds, podcastShowIds and artistIds lists block duplicate group lookups while
 * one is in flight.
 */
package com.bribevan.androidradio;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.bribevan.androidradio.fragments.NewArtistFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncManager {

	/**
	 * Shared by cancel, which removes this notification, so the ID must match whatever
	 * DownloadService posts.
	 */
	private static final int DOWNLOAD_NOTIFICATION_ID = 2;

	/**
	 * Category codes accepted by getSyncedItems(int); any other value makes it return null.
	 */
	public static final int TYPE_MP3 = 1;
	public static final int TYPE_VIDEO = 2;
	public static final int TYPE_PODCAST = 3;

	/**
	 * Values returned by getSyncStatus: SYNCING while a working ID is queued, SYNCED once a row
	 * exists in synced_items.
	 */
	public static final int STATUS_NOT_SYNCED = 0;
	public static final int STATUS_SYNCING = 1;
	public static final int STATUS_SYNCED = 2;
	/**
	 * Written by createFileReport into the app's external files directory, replacing any earlier
	 * copy.
	 */
	public static final String REPORT_FILE_NAME = "synced_report.txt";

	private static final String TAG = "SyncManager";

	/**
	 * Every DownloadTask started by downloadItem is appended here; cancel replaces the list with a
	 * new empty one.
	 */
	private List<AsyncTask> tasks;

	/**
	 * Singleton handle; mCtx is static as well, so the Context passed on the first getInstance
	 * call is the one every later call uses.
	 */
	private static SyncManager mInstance;
	private static Context mCtx;

	private SyncDbHelper mDbHelper;

	/**
	 * Pushed to by addToQueue only; the download path in this class runs off the ids map instead.
	 */
	private LinkedList<SyncManager.SyncItem> mSyncItems;

	private LinkedList<String> cleverIds;
	/**
	 * Read by getSyncStatus as a second place to look for items counted as syncing.
	 */
	private List<String> mCurrentSyncItems;
	/**
	 * Non-null while a primary media download runs; syncNext refuses to start another until
	 * onPostExecute sets it back to null, which keeps downloads one at a time.
	 */
	private SyncManager.DownloadItem mCurrentDownloadItem;

	private NotificationCompat.Builder mBuilder;

	private Callback mCallback;

	/**
	 * Number of items queued in the current batch, the "of N" in the notification title; cancel
	 * resets it to 0 and isDownloading reports whether it is above 0.
	 */
	private int counter;
	/**
	 * One-based position of the item now downloading, starting at 1 and raised after each
	 * completed download while it stays at or below counter.
	 */
	private int current;

	/**
	 * Pending queue keyed by working ID (such as "mp3_" plus the item ID, as built by createId)
	 * with the original media ID as value; syncNext reads its first entry and getSyncStatus treats
	 * any key here as SYNCING.
	 */
	private Map<String, String> ids;

	/**
	 * Group IDs whose track lookup is still running; an ID is added before the lookup and removed
	 * on every success or error path, so a repeat request during the lookup is ignored.
	 */
	private LinkedList<String> albumIds;
	private LinkedList<String> playlistIds;
	private LinkedList<String> podcastShowIds;
	private LinkedList<String> artistIds;

	/**
	 * Rebuilds the progress notification from scratch, which is how cancel resets the title and
	 * progress. It posts to the "sync_channel" channel, is ongoing so it can't be swiped away, and
	 * starts at 0 of 100.
	 */
	private void setupNotificationBuilder() {
		mBuilder = new NotificationCompat.Builder(mCtx, "sync_channel");
		mBuilder.setContentText("Radio Javan");
		mBuilder.setContentTitle("");
		mBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
		mBuilder.setOngoing(true);
		mBuilder.setShowWhen(false);

		// The "Cancel All" button fires a broadcast to DownloadReceiver; request code 1 with
		// FLAG_UPDATE_CURRENT means the same PendingIntent is reused on every rebuild.
		Intent cancelIntent = new Intent(mCtx, DownloadReceiver.class);
		cancelIntent.setAction("1");
		PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(mCtx, 1, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent contentIntent = new Intent(mCtx, MainActivity.class);
		contentIntent.setAction("SYNC_NOTIFICATION");

		// Tapping the notification opens MainActivity with its parent back stack rebuilt, and the
		// SYNC_NOTIFICATION action lets the activity tell this launch apart.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(mCtx);
		stackBuilder.addNextIntentWithParentStack(contentIntent);

		PendingIntent contentPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(contentPendingIntent);
		mBuilder.addAction(R.drawable.cross_small, "Cancel All", cancelPendingIntent);
		mBuilder.setProgress(100, 0, false);
	}

	/**
	 * Maps a media ID to the queue key used in ids: one of three type prefixes joined to the item
	 * ID from MediaProvider. Album and MP3 playlist IDs count as mp3 and video playlist IDs as
	 * video; any other prefix returns null, and every caller skips a null result.
	 */
	private String createId(String mediaId) {
		if (mediaId.startsWith("__MP3_ID__") ||
				mediaId.startsWith("__PLAYLISTS_MP3_SECTION_LIKED_MP3S__") ||
				mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") ||
				mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/")||
				mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/") ||
				mediaId.startsWith("__ALBUM_ID__") ||
				mediaId.startsWith("__MP3_PLAYLIST_ID__")) {
			return "mp3_" + MediaProvider.getItemIdFromMediaId(mediaId);
		} else if (mediaId.startsWith("__PODCAST_ID__") ||
				mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__") ||
				mediaId.startsWith("__PODCAST_SHOW_ID__")) {
			return "podcast_" + MediaProvider.getItemIdFromMediaId(mediaId);
		} else if (mediaId.startsWith("__VIDEO_ID__") ||
				mediaId.startsWith("__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__")  ||
                mediaId.startsWith("__VIDEO_PLAYLIST_ID__") ||
				mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__")) {
			return "video_" + MediaProvider.getItemIdFromMediaId(mediaId);
		}
		return null;
	}

	/**
	 * Queues a batch of media IDs without touching the music library; IDs that createId can't map
	 * or that getSyncStatus reports as syncing or synced are skipped. The toast is shown even for
	 * an empty or null list, but syncNext runs only when the list has entries.
	 */
	public void masterSync(List<String> mediaIds) {
		Toast.makeText(mCtx, "Syncing is about to start ...", Toast.LENGTH_LONG).show();
		if (mediaIds != null && mediaIds.size() > 0) {
			for (String mediaId: mediaIds) {
				final String workingId = createId(mediaId);
				if (workingId != null) {
					if (getSyncStatus(mediaId) == STATUS_NOT_SYNCED) {
						ids.put(workingId, mediaId);
						// counter grows once per newly queued ID, so the notification's "of N"
						// covers the whole batch.
						counter++;
					}
				}
			}
			syncNext();
		}
	}

	/**
	 * Entry point for single items and groups. With albumId set and mediaId null, the albumId
	 * prefix picks a playlist, podcast show or (for any other value) artist-name lookup. With both
	 * set, the album is looked up, unless that album is already pending, in which case control
	 * falls through and only the single mediaId is queued.
	 */
	public void masterSync(String mediaId, String albumId) {
		if ((mediaId == null || mediaId.isEmpty()) && (albumId == null || albumId.isEmpty()))
			return;
		if (albumId != null) {
			if (mediaId == null) {
				if (albumId.startsWith("__MP3_PLAYLIST_ID__") || albumId.startsWith("__VIDEO_PLAYLIST_ID__")) {
					Toast.makeText(mCtx, "Syncing is about to start ...", Toast.LENGTH_LONG).show();
					// A group ID already in its pending list is ignored, so tapping sync twice on
					// the same playlist starts one lookup.
					if (!playlistIds.contains(albumId)) {
						playlistIds.add(albumId);
						if (albumId.startsWith("__MP3_PLAYLIST_ID__"))
							syncMp3Playlist(albumId);
						else
							syncVideoPlaylist(albumId);
					}
				} else if (albumId.startsWith("__PODCAST_ID__")) {
					Toast.makeText(mCtx, "Syncing is about to start ...", Toast.LENGTH_LONG).show();
					if (!podcastShowIds.contains(albumId)) {
						podcastShowIds.add(albumId);
						syncPodcastShow(albumId);
					}
				} else {
					Toast.makeText(mCtx, "Syncing is about to start ...", Toast.LENGTH_LONG).show();
					if (!artistIds.contains(albumId)) {
						artistIds.add(albumId);
						// Any albumId without a playlist or podcast prefix is passed on as an
						// artist name.
						syncArtistSongs(albumId);
					}
				}
				return;
			} else {
				Toast.makeText(mCtx, "Syncing is about to start ...", Toast.LENGTH_LONG).show();
				if (!albumIds.contains(albumId)) {
					albumIds.add(albumId);
					syncAlbum(mediaId, albumId);
					// The return sits inside the duplicate check, so a repeated album request
					// falls through to sync just the given track.
					return;
				}
			}
		}
		if (mediaId != null && !mediaId.isEmpty()) {
			final String workingId = createId(mediaId);
			if (workingId != null) {
				// The ID is queued and counted before the music library add finishes; on failure
				// it is taken back out of ids, and on success syncNext may start it right away.
				if (getSyncStatus(mediaId) == STATUS_NOT_SYNCED) {
					ids.put(workingId, mediaId);
					counter++;
					MyMusicManager.getInstance(mCtx).add(
							mediaId,
							new MyMusicManager.Callback() {
								@Override
								public void toDo() {
									syncNext();
								}
							},
							new MyMusicManager.Callback() {
								@Override
								public void toDo() {
									removeId(workingId);
								}
							});
				}
			}
		}
	}

	/**
	 * Starts the next download if the queue has entries and nothing is downloading. It takes the
	 * first entry of a HashMap, so items are not fetched in the order they were queued. The entry
	 * stays in ids until the primary download finishes or the metadata request fails.
	 */
	private void syncNext() {
		if (ids.size() > 0 && mCurrentDownloadItem == null) {
			Set<Map.Entry<String, String>> set = ids.entrySet();
			Iterator<Map.Entry<String, String>> iterator = set.iterator();
			Map.Entry<String, String> next = iterator.next();
			if (next.getKey().startsWith("mp3"))
				syncMp3(next.getValue());
			else if (next.getKey().startsWith("podcast"))
				syncPodcast(next.getValue());
			else if (next.getKey().startsWith("video"))
				syncVideo(next.getValue());
		}
	}

	private void removeId(String id) {
		ids.remove(id);
	}

	/**
	 * Private so that only getInstance creates the object; it builds the notification first and
	 * starts with current at 1 and counter at 0, the same values cancel restores.
	 */
	private SyncManager(Context context) {
		mCtx = context;
		setupNotificationBuilder();
		mSyncItems = new LinkedList<>();
		cleverIds = new LinkedList<>();
		mCurrentSyncItems = new ArrayList<>();
		mCurrentDownloadItem = null;
		mDbHelper = new SyncDbHelper(context);
		tasks = new ArrayList<>();

		counter = 0;
		current = 1;

		ids = new  HashMap<>();
		albumIds = new LinkedList<>();
		playlistIds = new LinkedList<>();
		podcastShowIds = new LinkedList<>();
        artistIds = new LinkedList<>();
	}

	/**
	 * Synchronized so two threads calling at once can't each create an instance.
	 */
	public static synchronized SyncManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SyncManager(context);
		}
		return mInstance;
	}

	public List<AsyncTask> getTasks() {
		return tasks;
	}

	/**
	 * Only one listener is kept; a second registration replaces the first.
	 */
	public void registerCallback(Callback callback) {
		mCallback = callback;
	}

	public void unregisterCallback() {
		mCallback = null;
	}

	/**
	 * Fetches an artist's songs by name, adds all of them to the music library, then queues each
	 * one that is not yet synced or queued. The name is URL-encoded as UTF-8 before the request.
	 * artistIds is cleared for this name on success, on library failure, on network error and on
	 * encoding failure, so a later request for the same artist is accepted.
	 */
	public void syncArtistSongs(final String artistName) {
		try {

			NetworkClient.getInstance(mCtx).requestArtist(URLEncoder.encode(artistName, "UTF-8"),new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(final JSONObject response) {
					final JSONArray songs = response.optJSONArray("mp3s");
					// One media ID per song in the "mp3s" array; a song without an "id" field
					// gives an ID with an empty item part.
					String[] songIds = new String[songs.length()];
					for (int i = 0; i < songs.length(); i++) {
						songIds[i] = "__MP3_ID__/" + songs.optJSONObject(i).optString("id");
					}
					MyMusicManager.getInstance(mCtx).add(songIds, false, new MyMusicManager.Callback() {
						@Override
						public void toDo() {
							for (int i = 0; i < songs.length(); i++) {
								// The status check runs after the library add returns, so songs
								// queued or synced in the meantime are not counted twice.
								if (getSyncStatus("__MP3_ID__/" + songs.optJSONObject(i).optString("id")) == STATUS_NOT_SYNCED) {
									ids.put(createId("__MP3_ID__/" + songs.optJSONObject(i).optString("id")), "__MP3_ID__/" + songs.optJSONObject(i).optString("id"));
									counter++;
								}
							}

							artistIds.remove(artistName);
							syncNext();
						}
					}, new MyMusicManager.Callback() {
						@Override
						public void toDo() {
							artistIds.remove(artistName);
						}
					});
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					artistIds.remove(artistName);
				}
			});
		} catch (UnsupportedEncodingException e) {
			artistIds.remove(artistName);
		}
	}

	/**
	 * Drops all queue state and resets the counters and notification. It asks DownloadService to
	 * stop with the STOP action and tells the listener. Tasks already running are not reached
	 * through the list, because it is replaced with a new empty one rather than walked.
	 */
	public void cancel() {
		tasks = new ArrayList<>();
		mCurrentDownloadItem = null;
		NotificationManagerCompat.from(mCtx).cancel(DOWNLOAD_NOTIFICATION_ID);
		setupNotificationBuilder();
		Intent intent = new Intent(mCtx, DownloadService.class);
		intent.setAction("STOP");
		mCtx.startService(intent);
		// current goes back to 1 and counter to 0 so the next batch's "x of N" starts fresh.
		current = 1;
		counter = 0;
		if (mCallback != null)
			mCallback.onStatusUpdate();
		ids = new HashMap<>();
		albumIds = new LinkedList<>();
		playlistIds = new LinkedList<>();
		podcastShowIds = new LinkedList<>();
        artistIds = new LinkedList<>();
	}

	/**
	 * Adds an item to the music library and then downloads it, or syncs a whole album, MP3
	 * playlist or podcast show when the ID is not a leaf item. Unlike masterSync it does not put
	 * the item in ids first, so status and notification counters are not raised. The library error
	 * callback does nothing.
	 */
	public void sync(final String mediaId, String albumId) {
		
		Log.d(TAG, "Got request to sync " + mediaId);

		final MyMusicManager.Callback onError = new MyMusicManager.Callback() {
			@Override
			public void toDo() {
				// Do nothing.
			}
		};
		// The leaf test tells a group ID from an ID of one of its tracks with the same prefix;
		// only groups take the group path.
		if ((mediaId.startsWith("__ALBUM_ID__") && !MediaProvider.isLeafItem(mediaId)) ||
				(mediaId.startsWith("__MP3_PLAYLIST_ID__") && !MediaProvider.isLeafItem(mediaId)) ||
				(mediaId.startsWith("__PODCAST_SHOW_ID__") && !MediaProvider.isLeafItem(mediaId))) {
			if (mediaId.startsWith("__PODCAST_SHOW_ID__"))
				syncPodcastShow(mediaId);
			else if (mediaId.startsWith("__ALBUM_ID__"))
				syncAlbum(mediaId, albumId);
			else
				syncMp3Playlist(mediaId);
		} else {
			// Runs after the library add succeeds; album and MP3 playlist leaf IDs are downloaded
			// as mp3 files like plain songs.
			MyMusicManager.Callback onSuccess = new MyMusicManager.Callback() {
				@Override
				public void toDo() {
					if (mediaId.startsWith("__MP3_ID__") || mediaId.startsWith("__PLAYLISTS_MP3_SECTION_LIKED_MP3S__")
							|| mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/") || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/"))
						syncMp3(mediaId);
					else if (mediaId.startsWith("__ALBUM_ID__"))
						syncMp3(mediaId);
					else if (mediaId.startsWith("__PODCAST_ID__") ||
							mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__") ||
							mediaId.startsWith("__PODCAST_SHOW_ID__"))
						syncPodcast(mediaId);
					else if (mediaId.startsWith("__MP3_PLAYLIST_ID__"))
							syncMp3(mediaId);
					else if (mediaId.startsWith("__VIDEO_ID__") ||
							mediaId.startsWith("__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__")  ||
                            mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__"))
						syncVideo(mediaId);
				}
			};
			MyMusicManager.getInstance(mCtx).add(mediaId, onSuccess, onError);
		}
	}


	/**
	 * Shorthand for refreshing a stored item from the network.
	 */
	public void update(String mediaId) {
		update(mediaId, null, false);
	}

	/**
	 * Rewrites the stored JSON of a synced item, chosen by media ID prefix. A null changedObject
	 * refetches the item's metadata; otherwise changedObject is stored, and with merge set only
	 * its vote counts are copied into the stored JSON first. An ID matching none of the prefixes
	 * is ignored.
	 */
	public void update(String mediaId, JSONObject changedObject, boolean merge) {

        Crashlytics.log(Log.DEBUG, TAG, "SyncManager.update: media ID " + mediaId);

        if (mediaId.startsWith("__MP3_ID__") || mediaId.startsWith("__PLAYLISTS_MP3_SECTION_LIKED_MP3S__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__"))
			updateMp3(mediaId, changedObject, merge);
		else if (mediaId.startsWith("__VIDEO_ID__") ||
				mediaId.startsWith("__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__") || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__"))
			updateVideo(mediaId, changedObject, merge);
		else if (mediaId.startsWith("__PODCAST_ID__") ||
				mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__") ||
				mediaId.startsWith("__PODCAST_SHOW_ID__"))
			updatePodcast(mediaId, changedObject, merge);
	}

	/**
	 * Deletes a synced item's files and its database row, or, for album and MP3 playlist group IDs
	 * that aren't leaf items, every track of that group after fetching its track list.
	 */
	public void remove(String mediaId) {
		
		Log.d(TAG, "Got request to remove " + mediaId);

		if (mediaId.startsWith("__MP3_ID__") || mediaId.startsWith("__PLAYLISTS_MP3_SECTION_LIKED_MP3S__") ||
				mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/") || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/"))
			removeMp3(mediaId);
		else if (mediaId.startsWith("__ALBUM_ID__")) {
			if (MediaProvider.isLeafItem(mediaId))
				removeMp3(mediaId);
			else
				removeAlbum(mediaId);
		} else if (mediaId.startsWith("__PODCAST_ID__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__") ||
                mediaId.startsWith("__PODCAST_SHOW_ID__"))
            removePodcast(mediaId);
		else if (mediaId.startsWith("__MP3_PLAYLIST_ID__")) {
			if (MediaProvider.isLeafItem(mediaId))
				removeMp3(mediaId);
			else
				removeMp3Playlist(mediaId);
        } else if (mediaId.startsWith("__VIDEO_ID__") ||
                mediaId.startsWith("__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__") ||
                mediaId.startsWith("__VIDEO_PLAYLIST_ID__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__"))
			removeVideo(mediaId);
	}

	/**
	 * Looks up one stored row by media ID. The returned item is built with the four-argument
	 * constructor, so itemId stays null; getSyncItem sets it. It returns null for unknown
	 * prefixes, missing rows, or JSON that fails to parse.
	 */
	public SyncItem get(String mediaId) {

		String workingId;

		if (mediaId.startsWith("__MP3_ID__") || mediaId.startsWith("__PLAYLISTS_MP3_SECTION_LIKED_MP3S__") ||
				mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/") || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/"))
			workingId = "mp3_" + MediaProvider.getItemIdFromMediaId(mediaId);
		else if (mediaId.startsWith("__ALBUM_ID__"))
			workingId = "mp3_" + MediaProvider.getItemIdFromMediaId(mediaId);
		else if (mediaId.startsWith("__PODCAST_ID__") ||
				mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__") ||
				mediaId.startsWith("__PODCAST_SHOW_ID__"))
			workingId = "podcast_" + MediaProvider.getItemIdFromMediaId(mediaId);
		else if (mediaId.startsWith("__MP3_PLAYLIST_ID__"))
			workingId = "mp3_" + MediaProvider.getItemIdFromMediaId(mediaId);
		else if (mediaId.startsWith("__VIDEO_ID__") ||
				mediaId.startsWith("__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__") ||
				mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__"))
			workingId = "video_" + MediaProvider.getItemIdFromMediaId(mediaId);
		else
			return null;

		SQLiteDatabase db = mDbHelper.getReadableDatabase();

		String selection =  "_item_id = ?";

		String[] selectionArgs = { workingId };

		Cursor c = db.query(
				"synced_items",  // The table to query
				null,               // The columns to return
				selection,                                // The columns for the WHERE clause
				selectionArgs,                            // The values for the WHERE clause
				null,                                     // don't group the rows
				null,                                     // don't filter by row groups
				null                                 // The sort order
		);

		// The cursor is closed on each path before returning; at most the first matching row is
		// read.
		if (c.moveToFirst()) {
			try {
				SyncItem syncItem = new SyncItem(
						new JSONObject(c.getString(c.getColumnIndex("_json_string"))),
						c.getString(c.getColumnIndex("_media_uri")),
						c.getString(c.getColumnIndex("_photo_uri")),
						c.getString(c.getColumnIndex("_thumbnail_uri"))
				);
				c.close();
				return syncItem;
			} catch (JSONException e) {
				c.close();
				return null;
			}
		}else {
			c.close();
			return null;
		}
	}

	/**
	 * Returns every stored item of one category, or null for an unknown type or if any row's JSON
	 * fails to parse; no rows gives an empty list.
	 */
	public List<SyncItem> getSyncedItems(int type) {
		String id = null;
		switch (type) {
			case TYPE_MP3:
				// In "mp3\__%" the backslash is the ESCAPE character named in the selection, so
				// the underscore matches only a literal "_" instead of any one character, and %
				// matches the rest of the ID.
				id = "mp3\\__%";
				break;
			case TYPE_VIDEO:
				id = "video\\__%";
				break;
			case TYPE_PODCAST:
				id = "podcast\\__%";
				break;
			default:
				return null;
		}

		SQLiteDatabase db = mDbHelper.getReadableDatabase();

		String selection = "_item_id LIKE ? ESCAPE '\\'";

		String[] selectionArgs = { id };

		Cursor c = db.query(
				"synced_items",  // The table to query
				null,                               // The columns to return
				selection,                          // The columns for the WHERE clause
				selectionArgs,                      // The values for the WHERE clause
				null,                               // don't group the rows
				null,                               // don't filter by row groups
				null                            // The sort order
		);

		List<SyncItem> syncItems = new ArrayList<>();
		if (c.moveToFirst()) {
			try {
				do {
					SyncItem syncItem = new SyncItem(
							new JSONObject(c.getString(c.getColumnIndex("_json_string"))),
							c.getString(c.getColumnIndex("_media_uri")),
							c.getString(c.getColumnIndex("_photo_uri")),
							c.getString(c.getColumnIndex("_thumbnail_uri"))
					);
					// Set by hand because the database-form constructor leaves itemId unset.
					syncItem.itemId = c.getString(c.getColumnIndex("_item_id"));
					syncItems.add(syncItem);
				} while (c.moveToNext());
				c.close();
				return syncItems;
			} catch (JSONException e) {
				c.close();
				return null;
			}
		}else {
			c.close();
			return syncItems;
		}
	}

	/**
	 * Lists every stored item as a media ID rebuilt from its working ID. For example "mp3_123":
	 * the last "_" is at index 3, so the part after it is "123" and the result is
	 * "__MP3_ID__/123". IDs that are empty, end in "_", or have no known prefix are left out. Any
	 * exception while reading gives null.
	 */
	public String[] getSyncedItems() {
		List<String> list = new ArrayList<>();
		SQLiteDatabase db = mDbHelper.getReadableDatabase();

		Cursor c = db.query(
				"synced_items",  // The table to query
				null,               // The columns to return
				null,                                // The columns for the WHERE clause
				null,                            // The values for the WHERE clause
				null,                                     // don't group the rows
				null,                                     // don't filter by row groups
				null                                 // The sort order
		);

		if (c.moveToFirst()) {
			try {
				do {
					String id = c.getString(c.getColumnIndex("_item_id"));
					String working = null;
					if (id != null && !id.equals("")) {
						id = id.toLowerCase();
						int index = id.lastIndexOf("_");
						// The second test excludes a trailing underscore, which would leave an
						// empty item part.
						if (index != -1 && index < id.length() - 1) {
							if (id.startsWith("mp3"))
								working = "__MP3_ID__/" + id.substring(index + 1, id.length());
							else if (id.startsWith("video"))
								working = "__VIDEO_ID__/" + id.substring(index + 1, id.length());
							else if (id.startsWith("podcast"))
								working = "__PODCAST_ID__/" + id.substring(index + 1, id.length());
						}
					}
					if (working != null)
						list.add(working);

				} while (c.moveToNext());
				c.close();
				// Converts the Object[] from toArray into a String[] of the same length.
				return Arrays.copyOf(list.toArray(), list.toArray().length, String[].class);
			} catch (Exception e) {
				c.close();
				return null;
			}
		}else {
			c.close();
			return Arrays.copyOf(list.toArray(), list.toArray().length, String[].class);
		}
	}

	/**
	 * Checks the database only, so an item still in the queue reports false here while
	 * getSyncStatus reports SYNCING.
	 */
	public boolean isSynced(String mediaId) {
		String workingId;

		if (mediaId.startsWith("__MP3_ID__") || mediaId.startsWith("__PLAYLISTS_MP3_SECTION_LIKED_MP3S__") ||
				mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/") || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/"))
			workingId = "mp3_" + MediaProvider.getItemIdFromMediaId(mediaId);
		else if (mediaId.startsWith("__ALBUM_ID__"))
			workingId = "mp3_" + MediaProvider.getItemIdFromMediaId(mediaId);
		else if (mediaId.startsWith("__PODCAST_ID__") ||
				mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__") ||
				mediaId.startsWith("__PODCAST_SHOW_ID__"))
			workingId = "podcast_" + MediaProvider.getItemIdFromMediaId(mediaId);
		else if (mediaId.startsWith("__MP3_PLAYLIST_ID__"))
			workingId = "mp3_" + MediaProvider.getItemIdFromMediaId(mediaId);
		else if (mediaId.startsWith("__VIDEO_ID__") || mediaId.startsWith("__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__") ||
				mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__"))
			workingId = "video_" + MediaProvider.getItemIdFromMediaId(mediaId);
		else
			return false;

		SQLiteDatabase db = mDbHelper.getReadableDatabase();

		String[] projection = {
				"_item_id"
		};

		String selection =  "_item_id = ?";

		String[] selectionArgs = { workingId };

		Cursor c = db.query(
				"synced_items",  // The table to query
				projection,                               // The columns to return
				selection,                                // The columns for the WHERE clause
				selectionArgs,                            // The values for the WHERE clause
				null,                                     // don't group the rows
				null,                                     // don't filter by row groups
				null                                 // The sort order
		);

		if (c.moveToFirst()) {
			c.close();
			return true;
		}else {
			c.close();
			return false;
		}
	}

	/**
	 * Returns NOT_SYNCED for unrecognised prefixes, SYNCING if the working ID is queued in ids or
	 * listed in mCurrentSyncItems, and SYNCED if a row exists.
	 */
	public int getSyncStatus(String mediaId) {
		String workingId;

		if (mediaId.startsWith("__MP3_ID__") ||
                mediaId.startsWith("__PLAYLISTS_MP3_SECTION_LIKED_MP3S__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") ||
				mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/") ||
				mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/"))
			workingId = "mp3_" + MediaProvider.getItemIdFromMediaId(mediaId);
		else if (mediaId.startsWith("__ALBUM_ID__"))
			workingId = "mp3_" + MediaProvider.getItemIdFromMediaId(mediaId);
		else if (mediaId.startsWith("__PODCAST_ID__") ||
				mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__") ||
				mediaId.startsWith("__PODCAST_SHOW_ID__"))
			workingId = "podcast_" + MediaProvider.getItemIdFromMediaId(mediaId);
		else if (mediaId.startsWith("__MP3_PLAYLIST_ID__"))
			workingId = "mp3_" + MediaProvider.getItemIdFromMediaId(mediaId);
		else if (mediaId.startsWith("__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__")  ||
                mediaId.startsWith("__VIDEO_ID__") ||
                mediaId.startsWith("__VIDEO_PLAYLIST_ID__")  ||
				mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__"))
			workingId = "video_" + MediaProvider.getItemIdFromMediaId(mediaId);
		else
			return STATUS_NOT_SYNCED;

		// Checked before the database so a queued item reports SYNCING rather than NOT_SYNCED.
		if (ids.containsKey(workingId)) {
			return STATUS_SYNCING;
		}

		SQLiteDatabase db = mDbHelper.getReadableDatabase();

		String[] projection = {
				"_item_id"
		};

		String selection =  "_item_id = ?";

		String[] selectionArgs = { workingId };

		Cursor c = db.query(
				"synced_items",  // The table to query
				projection,                               // The columns to return
				selection,                                // The columns for the WHERE clause
				selectionArgs,                            // The values for the WHERE clause
				null,                                     // don't group the rows
				null,                                     // don't filter by row groups
				null                                 // The sort order
		);

		if (c.moveToFirst()) {
			c.close();
			return STATUS_SYNCED;
		}else {
			c.close();

			for (String s: mCurrentSyncItems) {
				if (workingId.equals(s))
					return STATUS_SYNCING;
			}

			return STATUS_NOT_SYNCED;
		}
	}

	/**
	 * Like get, but takes a working ID such as "video_5" directly and fills in itemId from the
	 * row.
	 */
	public SyncItem getSyncItem(String id) {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();

		String selection =  "_item_id = ?";

		String[] selectionArgs = { id };

		Cursor c = db.query(
				"synced_items",  // The table to query
				null,               // The columns to return
				selection,                                // The columns for the WHERE clause
				selectionArgs,                            // The values for the WHERE clause
				null,                                     // don't group the rows
				null,                                     // don't filter by row groups
				null                                 // The sort order
		);

		if (c.moveToFirst()) {
			try {
				SyncItem syncItem = new SyncItem(
						new JSONObject(c.getString(c.getColumnIndex("_json_string"))),
						c.getString(c.getColumnIndex("_media_uri")),
						c.getString(c.getColumnIndex("_photo_uri")),
						c.getString(c.getColumnIndex("_thumbnail_uri"))
				);
				syncItem.itemId = c.getString(c.getColumnIndex("_item_id"));
				c.close();
				return syncItem;
			} catch (JSONException e) {
				c.close();
				return null;
			}
		}else {
			c.close();
			return null;
		}
	}

	/**
	 * Requests one song's metadata and hands it to downloadItem, which sets mCurrentDownloadItem.
	 * On a network error the song leaves the queue and the next one starts, so one failure does
	 * not stall the batch.
	 */
	private void syncMp3(final String mediaId) {
		String itemId = MediaProvider.getItemIdFromMediaId(mediaId);
		final String workingId = createId(mediaId);

		Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The mere presence of the subscription preference key, whatever its value,
				// selects "hq_link"; otherwise "lq_link" is used.
				String mediaUri = response.optString(
						PreferenceManager.getDefaultSharedPreferences(mCtx).contains("pref_key_account_subscription") ? "hq_link" : "lq_link");
				String photoUri = response.optString("photo");
				String thumbnailUri = response.optString("thumbnail");
				// Title shown in the notification, built as "artist - song".
				String downloadTitle = response.optString("artist") + " - " + response.optString("song");
				downloadItem(new SyncItem(response, mediaUri, photoUri, thumbnailUri, downloadTitle, ".mp3"));
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				removeId(workingId);
				syncNext();
			}
		};

		NetworkClient.getInstance(mCtx).requestMp3(itemId, responseListener, errorListener);
	}

	/**
	 * Adds the album to the music library, then fetches the track's metadata and reads its
	 * "album_tracks" array, queuing each track whose status is NOT_SYNCED. albumIds loses this
	 * album on library error, network error or success, and syncNext runs only after success.
	 */
	private void syncAlbum(final String mediaId, String albumId) {
		final String albumId0 = albumId;
		MyMusicManager.Callback onSuccess = new MyMusicManager.Callback() {
			@Override
			public void toDo() {

				final String itemIdFromMediaId = MediaProvider.getItemIdFromMediaId(mediaId);

				Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The album's tracks come from the same song request used for single
						// songs, keyed by the media ID's item part.
						final JSONArray jsonArray = response.optJSONArray("album_tracks");

						albumIds.remove(albumId0);

						for (int i = 0; i < jsonArray.length();  i++) {
							if (getSyncStatus("__MP3_ID__/" + jsonArray.optJSONObject(i).optString("id")) == STATUS_NOT_SYNCED &&
									!ids.containsKey("__MP3_ID__/" + jsonArray.optJSONObject(i).optString("id"))) {
								ids.put(createId("__MP3_ID__/" + jsonArray.optJSONObject(i).optString("id")), "__MP3_ID__/" + jsonArray.optJSONObject(i).optString("id"));
								counter++;
							}
						}

						syncNext();
					}
				};

				Response.ErrorListener errorListener = new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						albumIds.remove(albumId0);
					}
				};

				NetworkClient.getInstance(mCtx).requestMp3(itemIdFromMediaId, responseListener, errorListener);

			}
		};
		final MyMusicManager.Callback onError = new MyMusicManager.Callback() {
			@Override
			public void toDo() {
				albumIds.remove(albumId0);
			}
		};

		MyMusicManager.getInstance(mCtx).addAlbum(albumId, onSuccess, onError);

	}

	/**
	 * Same flow as syncMp3 for one podcast episode; the notification title is "title - date" and
	 * the file gets a .mp3 extension.
	 */
	private void syncPodcast(final String mediaId) {

		String itemId = MediaProvider.getItemIdFromMediaId(mediaId);
		final String workingId = createId(mediaId);

		Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				String mediaUri = response.optString(
						PreferenceManager.getDefaultSharedPreferences(mCtx).contains("pref_key_account_subscription") ? "hq_link" : "lq_link");
				String photoUri = response.optString("photo");
				String thumbnailUri = response.optString("thumbnail");
				String downloadTitle = response.optString("title") + " - " + response.optString("date");
				downloadItem(new SyncItem(response, mediaUri, photoUri, thumbnailUri, downloadTitle, ".mp3"));
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				removeId(workingId);
				syncNext();
			}
		};

		NetworkClient.getInstance(mCtx).requestPodcast(itemId, responseListener, errorListener);
	}

	/**
	 * Fetches an MP3 playlist's tracks, adds them all to the music library, then queues those not
	 * yet synced. The playlist ID is the text between the first "/" and the first "|":
	 * "__MP3_PLAYLIST_ID__/45|x" splits to "__MP3_PLAYLIST_ID__/45" and then "45". An ID with no
	 * "/" throws ArrayIndexOutOfBoundsException before any request is made.
	 */
	private void syncMp3Playlist(String albumId) {
		final String albumId0 = albumId;
		final String playlistIdFromMediaId = albumId.split("\\|")[0].split("/")[1];

		Response.Listener<JSONArray> responseListener = new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(final JSONArray response) {


				String[] trackIds = new String[response.length()];
				for (int i = 0; i < response.length(); i++) {
					trackIds[i] = "__MP3_ID__/" + response.optJSONObject(i).optString("id");
				}
				// The false argument is passed straight to MyMusicManager; queuing waits for its
				// success callback, and playlistIds is cleared on either outcome.
				MyMusicManager.getInstance(mCtx).add(trackIds, false, new MyMusicManager.Callback() {
					@Override
					public void toDo() {
						for (int i = 0; i < response.length(); i++) {
							if (getSyncStatus("__MP3_ID__/" + response.optJSONObject(i).optString("id")) == STATUS_NOT_SYNCED &&
									!ids.containsKey("__MP3_ID__/" + response.optJSONObject(i).optString("id"))) {
								ids.put(createId("__MP3_ID__/" + response.optJSONObject(i).optString("id")), "__MP3_ID__/" + response.optJSONObject(i).optString("id"));
								counter++;
							}
						}
						playlistIds.remove(albumId0);
						syncNext();
					}
				}, new MyMusicManager.Callback() {
					@Override
					public void toDo() {
						playlistIds.remove(albumId0);
					}
				});
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				playlistIds.remove(albumId0);
			}
		};

		NetworkClient.getInstance(mCtx).requestMp3Playlist(playlistIdFromMediaId, responseListener, errorListener);
	}

	/**
	 * Video counterpart of syncMp3Playlist, with the same ID parsing and cleanup, queuing
	 * "__VIDEO_ID__/" entries that later go to syncVideo.
	 */
	private void syncVideoPlaylist(String albumId0) {
		final String albumId = albumId0;
		final String playlistIdFromMediaId = albumId.split("\\|")[0].split("/")[1];

		Response.Listener<JSONArray> responseListener = new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(final JSONArray response) {


				String[] videoIds = new String[response.length()];
				for (int i = 0; i < response.length(); i++) {
					videoIds[i] = "__VIDEO_ID__/" + response.optJSONObject(i).optString("id");
				}
				MyMusicManager.getInstance(mCtx).add(videoIds, false, new MyMusicManager.Callback() {
					@Override
					public void toDo() {
						for (int i = 0; i < response.length(); i++) {
							if (getSyncStatus("__VIDEO_ID__/" + response.optJSONObject(i).optString("id")) == STATUS_NOT_SYNCED &&
									!ids.containsKey("__VIDEO_ID__/" + response.optJSONObject(i).optString("id"))) {
								ids.put(createId("__VIDEO_ID__/" + response.optJSONObject(i).optString("id")), "__VIDEO_ID__/" + response.optJSONObject(i).optString("id"));
								counter++;
							}
						}

						playlistIds.remove(albumId);

						syncNext();
					}
				}, new MyMusicManager.Callback() {
					@Override
					public void toDo() {
						playlistIds.remove(albumId);
					}
				});

			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				playlistIds.remove(albumId);
			}
		};

		NetworkClient.getInstance(mCtx).requestVideoPlaylist(playlistIdFromMediaId, responseListener, errorListener);
	}

	/**
	 * Fetches a podcast show's episodes by the segment after the first "/" (URL-encoded), adds
	 * them to the library, and queues episodes not yet synced. podcastShowIds is cleared on each
	 * outcome.
	 */
	private void syncPodcastShow(String mediaId) {
		final String albumId = mediaId;
		final String splitArr = mediaId.split(String.valueOf('/'))[1];
		try {
			Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					final JSONArray jsonArray = response.optJSONArray("podcasts");

					String[] podcastIds = new String[jsonArray.length()];
					for (int i = 0; i < jsonArray.length(); i++) {
						podcastIds[i] = "__PODCAST_ID__/" + jsonArray.optJSONObject(i).optString("id");
					}
					MyMusicManager.getInstance(mCtx).add(podcastIds, false, new MyMusicManager.Callback() {
						@Override
						public void toDo() {
							for (int i = 0; i < jsonArray.length(); i++) {
								if (getSyncStatus("__PODCAST_ID__/" + jsonArray.optJSONObject(i).optString("id")) == STATUS_NOT_SYNCED) {
									ids.put(createId("__PODCAST_ID__/" + jsonArray.optJSONObject(i).optString("id")), "__PODCAST_ID__/" + jsonArray.optJSONObject(i).optString("id"));
									counter++;
								}
							}

							podcastShowIds.remove(albumId);

							syncNext();
						}
					}, new MyMusicManager.Callback() {
						@Override
						public void toDo() {
							podcastShowIds.remove(albumId);
						}
					});
				}
			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					podcastShowIds.remove(albumId);
				}
			};

			NetworkClient.getInstance(mCtx).requestPodcastShow(URLEncoder.encode(splitArr, "UTF-8"), responseListener, errorListener);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			podcastShowIds.remove(mediaId);
		}
	}

	/**
	 * Same flow as syncMp3 but for a video: the file gets a .mp4 extension and the "photo" field
	 * supplies both image URLs.
	 */
	private void syncVideo(final String mediaId) {
		String itemId = MediaProvider.getItemIdFromMediaId(mediaId);
		final String workingId = createId(mediaId);

		Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				String mediaUri = response.optString(
						PreferenceManager.getDefaultSharedPreferences(mCtx).contains("pref_key_account_subscription") ? "hq_link" : "lq_link");
				String photoUri = response.optString("photo");
				String thumbnailUri = response.optString("photo");
				String downloadTitle = response.optString("artist") + " - " + response.optString("song");
				downloadItem(new SyncItem(response, mediaUri, photoUri, thumbnailUri, downloadTitle, ".mp4"));
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ids.remove(workingId);
				syncNext();
			}
		};

		NetworkClient.getInstance(mCtx).requestVideo(itemId, responseListener, errorListener);
	}

	/**
	 * Writes new JSON into the song's row, matched by "mp3_" plus the item ID. If the row doesn't
	 * exist, update changes nothing and no row is created.
	 */
	private void updateMp3(String mediaId, JSONObject changedObject, boolean merge) {
        Crashlytics.log(Log.DEBUG, TAG, "SyncManager.updateMp3: media ID " + mediaId);
        final SQLiteDatabase db = mDbHelper.getReadableDatabase();

		final String selection = "_item_id = ?";
		final String[] selectionArgs = {"mp3_" + MediaProvider.getItemIdFromMediaId(mediaId)};

		final ContentValues values = new ContentValues();

		// With merge, only likes, dislikes and vote are copied into the stored JSON so its other
		// fields are kept; if the row can't be read the incoming object is written whole.
		if(changedObject != null) {
			if (merge) {
				SyncItem syncItem = get(mediaId);
				if (syncItem != null) {
					try {
						if (syncItem.itemJson != null) {
							syncItem.itemJson.put("likes", changedObject.optString("likes"));
							syncItem.itemJson.put("dislikes", changedObject.optString("dislikes"));
							syncItem.itemJson.put("vote", changedObject.optString("vote"));
							changedObject = syncItem.itemJson;
						}
					} catch (Exception e) {
						// A failed JSON put abandons the update and leaves the row untouched.
						return;
					}
				}
			}
			values.put("_json_string", changedObject.toString());
			db.update(
					"synced_items",
					values,
					selection,
					selectionArgs
			);
		} else {
            // With no changed object the metadata is refetched and written whole once the reply
            // arrives; a network error leaves the row as it is.
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    values.put("_json_string", response.toString());
                    db.update(
                            "synced_items",
                            values,
                            selection,
                            selectionArgs
                    );
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            };

			NetworkClient.getInstance(mCtx).requestMp3(MediaProvider.getItemIdFromMediaId(mediaId), responseListener, errorListener);
		}

	}

	/**
	 * Video version of updateMp3; the merge also copies the "plays" count.
	 */
	private void updateVideo(String mediaId, JSONObject changedObject, boolean merge) {
		final SQLiteDatabase db = mDbHelper.getReadableDatabase();

		final String selection = "_item_id = ?";
		final String[] selectionArgs = {"video_" + MediaProvider.getItemIdFromMediaId(mediaId)};

		final ContentValues values = new ContentValues();

		if(changedObject != null) {
			if (merge) {
				SyncItem syncItem = get(mediaId);
				if (syncItem != null) {
					try {
						if (syncItem.itemJson != null) {
							syncItem.itemJson.put("likes", changedObject.optString("likes"));
							syncItem.itemJson.put("dislikes", changedObject.optString("dislikes"));
							syncItem.itemJson.put("plays", changedObject.optString("plays"));
							syncItem.itemJson.put("vote", changedObject.optString("vote"));
							changedObject = syncItem.itemJson;
						}
					} catch (Exception e) {
						return;
					}
				}
			}
			values.put("_json_string", changedObject.toString());

			db.update(
					"synced_items",
					values,
					selection,
					selectionArgs
			);
		} else {

            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    values.put("_json_string", response.toString());
                    db.update(
                            "synced_items",
                            values,
                            selection,
                            selectionArgs
                    );
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            };

			NetworkClient.getInstance(mCtx).requestVideo(MediaProvider.getItemIdFromMediaId(mediaId), responseListener, errorListener);

		}
	}

	/**
	 * Podcast version of updateMp3; the merge copies likes, dislikes, plays and vote.
	 */
	private void updatePodcast(String mediaId, JSONObject changedObject, boolean merge) {
		final SQLiteDatabase db = mDbHelper.getReadableDatabase();

		final String selection = "_item_id = ?";
		final String[] selectionArgs = {"podcast_" + MediaProvider.getItemIdFromMediaId(mediaId)};

		final ContentValues values = new ContentValues();

		if(changedObject != null) {
			if (merge) {
				SyncItem syncItem = get(mediaId);
				if (syncItem != null) {
					try {
						if (syncItem.itemJson != null) {
							syncItem.itemJson.put("likes", changedObject.optString("likes"));
							syncItem.itemJson.put("dislikes", changedObject.optString("dislikes"));
							syncItem.itemJson.put("plays", changedObject.optString("plays"));
							syncItem.itemJson.put("vote", changedObject.optString("vote"));
							changedObject = syncItem.itemJson;
						}
					} catch (Exception e) {
						return;
					}
				}
			}
			values.put("_json_string", changedObject.toString());
			db.update(
					"synced_items",
					values,
					selection,
					selectionArgs
			);
		} else {

            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    values.put("_json_string", response.toString());
                    db.update(
                            "synced_items",
                            values,
                            selection,
                            selectionArgs
                    );
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            };

            NetworkClient.getInstance(mCtx).requestPodcast(MediaProvider.getItemIdFromMediaId(mediaId), responseListener, errorListener);

		}
	}

	/**
	 * Deletes a song's media, photo and thumbnail files, then its row, and tells the listener.
	 * Nothing happens when no row exists.
	 */
	private void removeMp3(String mediaId) {
		String workingId = "mp3_" + MediaProvider.getItemIdFromMediaId(mediaId);

		SQLiteDatabase db = mDbHelper.getReadableDatabase();

		String[] projection = {
				"_media_uri",
				"_photo_uri",
				"_thumbnail_uri"
		};

		String selection =  "_item_id = ?";

		String[] selectionArgs = { workingId };

		Cursor c = db.query(
				"synced_items",  // The table to query
				projection,                               // The columns to return
				selection,                                // The columns for the WHERE clause
				selectionArgs,                            // The values for the WHERE clause
				null,                                     // don't group the rows
				null,                                     // don't filter by row groups
				null                                 // The sort order
		);

		if (c.moveToFirst()) {
			String mediaUri = c.getString(c.getColumnIndex("_media_uri"));
			String photoUri = c.getString(c.getColumnIndex("_photo_uri"));
			String thumbnailUri = c.getString(c.getColumnIndex("_thumbnail_uri"));

			// All three deletes share one try, so a URI that fails to parse stops the later
			// deletes; the row is deleted either way.
			try {
				File fileToDelete = new File(new URI(mediaUri).getPath());
				if (fileToDelete.delete())
					Log.d(TAG, "Deleted local mp3 item");
				fileToDelete = new File(new URI(photoUri).getPath());
				fileToDelete.delete();
				fileToDelete = new File(new URI(thumbnailUri).getPath());
				fileToDelete.delete();
			} catch (Exception e) {
				// Do nothing
			}
			c.close();
			int deleted = db.delete("synced_items", selection, selectionArgs);
			Log.d(TAG, "Removed " + deleted + " items from sync");
			if (mCallback != null)
				mCallback.onStatusUpdate();
		}else {
			c.close();
		}
	}

	/**
	 * Fetches the album's track list and deletes files and rows for every track that has been
	 * synced. The album ID is taken from the media ID with the same "/" and "|" split as the
	 * playlists.
	 */
	private void removeAlbum(String mediaId) {

		String albumId = mediaId.split("\\|")[0].split("/")[1];

		Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(final JSONObject response) {

				final JSONArray jsonArray = response.optJSONArray("album_tracks");

				List<String> selectionArgsList = new ArrayList<>();

				// One "?" per track keeps the IDs as bound arguments: three tracks give "_item_id
				// IN(?,?,?)" with three "mp3_" arguments.
				String selection =  "_item_id IN(";

				List<String> currentSelection = new ArrayList<>();
				for (int i = 0; i < jsonArray.length();  i++) {
					currentSelection.add("?");
					selectionArgsList.add("mp3_" + jsonArray.optJSONObject(i).optString("id"));
				}

				selection += TextUtils.join(",", currentSelection);
				selection += ")";

				SQLiteDatabase db = mDbHelper.getReadableDatabase();

				String[] projection = {
						"_media_uri",
						"_photo_uri",
						"_thumbnail_uri"
				};

				String[] selectionArgs = selectionArgsList.toArray(new String[selectionArgsList.size()]);

				Cursor c = db.query(
						"synced_items",  // The table to query
						projection,                               // The columns to return
						selection,                                // The columns for the WHERE clause
						selectionArgs,                            // The values for the WHERE clause
						null,                                     // don't group the rows
						null,                                     // don't filter by row groups
						null                                 // The sort order
				);

				if (c.moveToFirst()) {
					do {
						String mediaUri = c.getString(c.getColumnIndex("_media_uri"));
						String photoUri = c.getString(c.getColumnIndex("_photo_uri"));
						String thumbnailUri = c.getString(c.getColumnIndex("_thumbnail_uri"));

						try {
							File fileToDelete = new File(new URI(mediaUri).getPath());
							if (fileToDelete.delete())
								Log.d(TAG, "Deleted local album item");
							fileToDelete = new File(new URI(photoUri).getPath());
							fileToDelete.delete();
							fileToDelete = new File(new URI(thumbnailUri).getPath());
							fileToDelete.delete();
						} catch (Exception e) {
							// Do nothing
						}

					} while (c.moveToNext());
					c.close();
					// The delete reuses the same IN clause, so only this album's rows are removed.
					int deleted = db.delete("synced_items", selection, selectionArgs);
					Log.d(TAG, "Removed " + deleted + " items from sync");
					if (mCallback != null)
						mCallback.onStatusUpdate();
				}else {
					c.close();
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		};

		NetworkClient.getInstance(mCtx).requestMp3(albumId, responseListener, errorListener);

	}

	/**
	 * Podcast counterpart of removeMp3, matching "podcast_" plus the item ID.
	 */
	private void removePodcast(String mediaId) {
		String workingId = "podcast_" + MediaProvider.getItemIdFromMediaId(mediaId);

		SQLiteDatabase db = mDbHelper.getReadableDatabase();

		String[] projection = {
				"_media_uri",
				"_photo_uri",
				"_thumbnail_uri"
		};

		String selection =  "_item_id = ?";

		String[] selectionArgs = { workingId };

		Cursor c = db.query(
				"synced_items",  // The table to query
				projection,                               // The columns to return
				selection,                                // The columns for the WHERE clause
				selectionArgs,                            // The values for the WHERE clause
				null,                                     // don't group the rows
				null,                                     // don't filter by row groups
				null                                 // The sort order
		);

		if (c.moveToFirst()) {
			String mediaUri = c.getString(c.getColumnIndex("_media_uri"));
			String photoUri = c.getString(c.getColumnIndex("_photo_uri"));
			String thumbnailUri = c.getString(c.getColumnIndex("_thumbnail_uri"));

			try {
				File fileToDelete = new File(new URI(mediaUri).getPath());
				if (fileToDelete.delete())
					Log.d(TAG, "Deleted local podcast item");
				fileToDelete = new File(new URI(photoUri).getPath());
				fileToDelete.delete();
				fileToDelete = new File(new URI(thumbnailUri).getPath());
				fileToDelete.delete();
			} catch (Exception e) {
				// Do nothing
			}
			c.close();
			int deleted = db.delete("synced_items", selection, selectionArgs);
			Log.d(TAG, "Removed " + deleted + " items from sync");
			if (mCallback != null)
				mCallback.onStatusUpdate();
		}else {
			c.close();
		}
	}

	/**
	 * Fetches the playlist's tracks and removes every synced one, as removeAlbum does for albums.
	 */
	private void removeMp3Playlist(String mediaId) {
		String playlistId = mediaId.split("\\|")[0].split("/")[1];
		Response.Listener<JSONArray> responseListener = new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(final JSONArray response) {

				List<String> selectionArgsList = new ArrayList<>();

				String selection =  "_item_id IN(";

				List<String> currentSelection = new ArrayList<>();
				for (int i = 0; i < response.length();  i++) {
					currentSelection.add("?");
					selectionArgsList.add("mp3_" + response.optJSONObject(i).optString("id"));
				}

				selection += TextUtils.join(",", currentSelection);
				selection += ")";

				SQLiteDatabase db = mDbHelper.getReadableDatabase();

				String[] projection = {
						"_media_uri",
						"_photo_uri",
						"_thumbnail_uri"
				};

				String[] selectionArgs = selectionArgsList.toArray(new String[selectionArgsList.size()]);

				Cursor c = db.query(
						"synced_items",  // The table to query
						projection,                               // The columns to return
						selection,                                // The columns for the WHERE clause
						selectionArgs,                            // The values for the WHERE clause
						null,                                     // don't group the rows
						null,                                     // don't filter by row groups
						null                                 // The sort order
				);

				if (c.moveToFirst()) {
					do {
						String mediaUri = c.getString(c.getColumnIndex("_media_uri"));
						String photoUri = c.getString(c.getColumnIndex("_photo_uri"));
						String thumbnailUri = c.getString(c.getColumnIndex("_thumbnail_uri"));

						try {
							File fileToDelete = new File(new URI(mediaUri).getPath());
							if (fileToDelete.delete())
								Log.d(TAG, "Deleted local playlist item");
							fileToDelete = new File(new URI(photoUri).getPath());
							fileToDelete.delete();
							fileToDelete = new File(new URI(thumbnailUri).getPath());
							fileToDelete.delete();
						} catch (Exception e) {
							// Do nothing
						}

					} while (c.moveToNext());
					c.close();
					int deleted = db.delete("synced_items", selection, selectionArgs);
					Log.d(TAG, "Removed " + deleted + " items from sync");
					if (mCallback != null)
						mCallback.onStatusUpdate();
				}else {
					c.close();
				}

			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		};

		NetworkClient.getInstance(mCtx).requestMp3Playlist(playlistId, responseListener, errorListener);

	}

	/**
	 * Video counterpart of removeMp3, matching "video_" plus the item ID.
	 */
	private void removeVideo(String mediaId) {
		String workingId = "video_" + MediaProvider.getItemIdFromMediaId(mediaId);

		SQLiteDatabase db = mDbHelper.getReadableDatabase();

		String[] projection = {
				"_media_uri",
				"_photo_uri",
				"_thumbnail_uri"
		};

		String selection =  "_item_id = ?";

		final String[] selectionArgs = { workingId };

		Cursor c = db.query(
				"synced_items",  // The table to query
				projection,                               // The columns to return
				selection,                                // The columns for the WHERE clause
				selectionArgs,                            // The values for the WHERE clause
				null,                                     // don't group the rows
				null,                                     // don't filter by row groups
				null                                 // The sort order
		);

		if (c.moveToFirst()) {
			String mediaUri = c.getString(c.getColumnIndex("_media_uri"));
			String photoUri = c.getString(c.getColumnIndex("_photo_uri"));
			String thumbnailUri = c.getString(c.getColumnIndex("_thumbnail_uri"));

			try {
				File fileToDelete = new File(new URI(mediaUri).getPath());
				if (fileToDelete.delete())
					Log.d(TAG, "Deleted local video item");
				fileToDelete = new File(new URI(photoUri).getPath());
				fileToDelete.delete();
				fileToDelete = new File(new URI(thumbnailUri).getPath());
				fileToDelete.delete();
			} catch (Exception e) {
				// Do nothing
			}
			c.close();
			int deleted = db.delete("synced_items", selection, selectionArgs);
			Log.d(TAG, "Removed " + deleted + " items from sync");
			if (mCallback != null)
				mCallback.onStatusUpdate();
		}else {
			c.close();
		}
	}

	public void removeAll(final NewArtistFragment.Callback finished) {

		final MyMusicManager.Callback onError = new MyMusicManager.Callback() {
			@Override
			public void toDo() {
				// Do nothing
			}
		};

		MyMusicManager.Callback onSuccess = new MyMusicManager.Callback() {
			@Override
			public void toDo() {
				SQLiteDatabase db = mDbHelper.getReadableDatabase();

				String[] projection = {
						"_media_uri",
						"_photo_uri",
						"_thumbnail_uri"
				};
				Cursor c = db.query(
						"synced_items",  // The table to query
						projection,                               // The columns to return
						null,                                // The columns for the WHERE clause
						null,                            // The values for the WHERE clause
						null,                                     // don't group the rows
						null,                                     // don't filter by row groups
						null                                 // The sort order
				);

				if (c.moveToFirst()) {
					do {
						String mediaUri = c.getString(c.getColumnIndex("_media_uri"));
						String photoUri = c.getString(c.getColumnIndex("_photo_uri"));
						String thumbnailUri = c.getString(c.getColumnIndex("_thumbnail_uri"));

						try {
							File fileToDelete = new File(new URI(mediaUri).getPath());
							fileToDelete.delete();
							fileToDelete = new File(new URI(photoUri).getPath());
							fileToDelete.delete();
							fileToDelete = new File(new URI(thumbnailUri).getPath());
							fileToDelete.delete();
						} catch (Exception e) {
							// Do nothing
						}
					} while (c.moveToNext());
					c.close();
					if (finished != null)
						finished.toDo();
					// A where clause of "1" is true for every row, so the whole table is cleared;
					// the count is logged.
					int deleted = db.delete("synced_items", "1", null);
					Log.d(TAG, "Removed " + deleted + " items from sync");

				} else {
					c.close();
					if (finished != null)
						finished.toDo();
				}
			}


		};

		onSuccess.toDo();
	}

	/**
	 * Pushes onto mSyncItems and raises counter, then calls downloadNextItemIfPossible, whose body
	 * is empty.
	 */
	private void addToQueue(SyncItem item) {
		mSyncItems.push(item);
		counter ++;
		downloadNextItemIfPossible();
		if (mCallback != null)
			mCallback.onStatusUpdate();
	}

	/**
	 * Stores a finished download, then makes sure the item is in the music library. The library ID
	 * joins prefix and item ID with "|": "mp3_123".split("_")[1] is "123", giving
	 * "__MP3_ID__|123". An itemId with no "_" throws ArrayIndexOutOfBoundsException after the
	 * insert.
	 */
	private void addItemToDatabase(SyncItem item) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("_item_id", item.itemId);
		values.put("_json_string", item.itemJson.toString());
		values.put("_media_uri", item.localMediaUri);
		values.put("_photo_uri", item.localPhotoUri);
		values.put("_thumbnail_uri", item.localThumbnailUri);
		// insert returns -1 on failure instead of throwing, so a failed insert goes unnoticed
		// here.
		db.insert("synced_items", null, values);

		final String id;

		if (item.itemId.startsWith("mp3"))
			id = "__MP3_ID__|" + item.itemId.split("_")[1];
		else if (item.itemId.startsWith("video"))
			id = "__VIDEO_ID__|" + item.itemId.split("_")[1];
		else if (item.itemId.startsWith("podcast"))
			id = "__PODCAST_ID__|" + item.itemId.split("_")[1];
		else
			id = null;

		if (id != null && !MyMusicManager.getInstance(mCtx).isAdded(id)) {
			MyMusicManager.getInstance(mCtx).add(id, null, null);
		}
	}

	/**
	 * Fills in the local file URIs and starts three parallel downloads: the media file as the
	 * primary task plus photo and thumbnail. For itemId "mp3_123" with extension .mp3 the files
	 * are mp3_123.mp3, mp3_123.jpg and mp3_123_thumb.jpg in the app's external files directory.
	 * Only the primary task moves the queue on.
	 */
	private void downloadItem(SyncItem item) {

		// Set the local URI's
		item.localMediaUri = new File(mCtx.getExternalFilesDir(null), item.mediaFileName).toURI().toString();
		// URIs are stored in "file:" form; the remove methods turn them back into paths with
		// URI.getPath, and createFileReport strips the "file:" prefix.
		item.localPhotoUri = new File(mCtx.getExternalFilesDir(null), item.itemId + ".jpg").toURI().toString();
		item.localThumbnailUri = new File(mCtx.getExternalFilesDir(null), item.itemId + "_thumb.jpg").toURI().toString();

		Log.d(TAG, "Local media URI is: " + item.localMediaUri);

		// Setting this before the task starts is what makes syncNext hold off while the download
		// is running.
		mCurrentDownloadItem = new SyncManager.DownloadItem(item.mediaUri, item.mediaFileName, item.downloadDisplayTitle, item);

		AsyncTask task = new DownloadTask(mCtx, mCurrentDownloadItem, true);
		// The thread-pool executor lets the three downloads run at the same time instead of
		// waiting in AsyncTask's serial queue.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		tasks.add(task);

		DownloadItem photoDownloadItem = new DownloadItem(item.photoUri, item.itemId + ".jpg", item.downloadDisplayTitle);
		AsyncTask photoDownloadTask = new DownloadTask(mCtx, photoDownloadItem, false);
		photoDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		tasks.add(photoDownloadTask);

		DownloadItem thumbnailDownloadItem = new DownloadItem(item.thumbnailUri, item.itemId + "_thumb.jpg", item.downloadDisplayTitle);
		AsyncTask thumbnailDownloadTask = new DownloadTask(mCtx, thumbnailDownloadItem, false);
		thumbnailDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		tasks.add(thumbnailDownloadTask);
	}

	/**
	 * Writes a text report of every stored item: the files directory path, then one
	 * CRLF-terminated line per item of the form "type_id:" followed by YES or NO for media, photo
	 * and thumbnail, such as "mp3_123:YESYESNO". Any exception, including unparsable JSON, stops
	 * the report silently.
	 */
	public void createFileReport() {

		try {

			List<SyncItem> syncItems = new ArrayList<>();

			SQLiteDatabase db = mDbHelper.getReadableDatabase();

			Cursor c = db.query(
					"synced_items",  // The table to query
					null,               // The columns to return
					null,                                // The columns for the WHERE clause
					null,                            // The values for the WHERE clause
					null,                                     // don't group the rows
					null,                                     // don't filter by row groups
					null                             // The sort order
			);

			if (c.moveToFirst()) {
				do {
					syncItems.add(new SyncItem(
							new JSONObject(c.getString(c.getColumnIndex("_json_string"))),
							c.getString(c.getColumnIndex("_media_uri")),
							c.getString(c.getColumnIndex("_photo_uri")),
							c.getString(c.getColumnIndex("_thumbnail_uri"))
					));
				} while (c.moveToNext());
				c.close();
			} else {
				c.close();
			}

			String result = mCtx.getExternalFilesDir(null).getAbsolutePath() + "\r\n";
			for (SyncItem item: syncItems) {
				result += item.itemJson.optString("type") + "_" + item.itemJson.optString("id") + ":";
				// Removing "file:" turns a URI like "file:/storage/x.mp3" into a path File can
				// check; percent-escapes in the URI are not decoded.
				result += new File(item.localMediaUri.replace("file:", "")).exists() ? "YES" : "NO";
				result += new File(item.localPhotoUri.replace("file:", "")).exists() ? "YES" : "NO";
				result += new File(item.localThumbnailUri.replace("file:", "")).exists() ? "YES" : "NO";
				result += "\r\n";
			}

			File reportFile = new File(mCtx.getExternalFilesDir(null).getAbsolutePath() + "/" + SyncManager.REPORT_FILE_NAME);
			if (reportFile.exists())
				reportFile.delete();
			reportFile.createNewFile();

			FileWriter writer = new FileWriter(reportFile);
			writer.append(result);
			writer.flush();
			writer.close();

		} catch (Exception e) {
			// Do nothing here
		}

	}

	/**
	 * Used to post the notification; without a call to createUpdateNotification first its title is
	 * empty and progress is 0.
	 */
	public Notification buildNotification() {
		return mBuilder.build();
	}

	/**
	 * Returns null when no primary download is active. Otherwise the title reads "<title> (current
	 * of counter)", such as "Artist - Song (2 of 5)", with the bar at the item's 0-100 progress.
	 */
	public Notification createUpdateNotification() {
		if (mCurrentDownloadItem != null) {
			mBuilder.setContentTitle(mCurrentDownloadItem.displayTitle + " (" + current + " of " + counter + ")");
			mBuilder.setProgress(100, mCurrentDownloadItem.progress, false);
			return mBuilder.build();
		}else
			return null;
	}


	private void downloadNextItemIfPossible() {
	}

	/**
	 * While the queue has entries DownloadService is asked to refresh; an empty queue means the
	 * batch is over, and cancel resets counters and notification.
	 */
	private void updateNotification() {
		if (ids.size() > 0) {
			Intent i = new Intent(mCtx, DownloadService.class);
			i.setAction("UPDATE");
			mCtx.startService(i);
		} else
			cancel();
	}

	/**
	 * True while counter is above 0, which holds from the first queued item until cancel resets
	 * it.
	 */
	public boolean isDownloading() {
		return counter > 0;
	}

	/**
	 * Items left including the one in progress: counter 5 and current 2 give 5 - 2 + 1 = 4.
	 */
	public int getNumber() {
		return counter - current + 1;
	}

	/**
	 * Carries one item either from a network reply (remote URLs, file name, title) or from a
	 * database row (local URIs only). The two constructors fill different fields, so code reading
	 * a database-built item must not expect mediaUri, mediaFileName or itemId unless set
	 * afterwards.
	 */
	class SyncItem {

		String itemId;
		JSONObject itemJson;
		String mediaUri;
		String photoUri;
		String thumbnailUri;
		String localMediaUri;
		String localPhotoUri;
		String localThumbnailUri;
		String mediaFileName;
		String downloadDisplayTitle;

		SyncItem(JSONObject itemJson, String mediaUri, String photoUri, String thumbnailUri, String downloadDisplayTitle, String extension) {
			this.itemJson = itemJson;
			this.mediaUri = mediaUri;
			this.photoUri = photoUri;
			this.thumbnailUri = thumbnailUri;
			// itemId and mediaFileName come from the reply's "type" and "id" fields: type "mp3",
			// id "123" and extension ".mp3" give "mp3_123" and "mp3_123.mp3".
			this.itemId = itemJson.optString("type") + "_" + itemJson.optString("id");
			this.mediaFileName = itemJson.optString("type") + "_" + itemJson.optString("id") + extension;
			this.downloadDisplayTitle = downloadDisplayTitle;
		}

		SyncItem(JSONObject itemJson, String localMediaUri, String localPhotoUri, String localThumbnailUri) {
			this.itemJson = itemJson;
			this.localMediaUri = localMediaUri;
			this.localPhotoUri = localPhotoUri;
			this.localThumbnailUri = localThumbnailUri;
		}

	}

	/**
	 * Streams one URL into a file in the app's external files directory, recording the outcome in
	 * the DownloadItem. A primary task starts DownloadService, refreshes the notification as it
	 * goes, and on completion stores the item and advances the queue; secondary tasks only
	 * download.
	 */
	private class DownloadTask extends AsyncTask<Void, Void, Void> {

		private DownloadItem downloadItem;
		private boolean isPrimary;

		private Context context;
		private PowerManager.WakeLock mWakeLock;

		private long lastUIUpdateTime;

		DownloadTask(Context context, DownloadItem downloadItem, boolean isPrimary) {
			super();
			this.context = context;
			this.downloadItem = downloadItem;
			this.isPrimary = isPrimary;
			lastUIUpdateTime = 0;
		}

		@Override
		protected Void doInBackground(Void... params) {
			Log.d(TAG, "Starting download of item " + downloadItem.downloadId + ", url = " + downloadItem.itemUri);

			InputStream input = null;
			OutputStream output = null;
			HttpURLConnection connection = null;

			try {
				URL url = new URL(downloadItem.itemUri);
				connection = (HttpURLConnection) url.openConnection();
				connection.connect();

				// Any status other than 200 is treated as failure, and the file is never opened.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					downloadItem.downloadStatus = DownloadItem.STATUS_FAILED;
					Log.d(TAG, "Server returned HTTP " + connection.getResponseCode()
							+ " " + connection.getResponseMessage());
					return null;
				}

				// this will be useful to display download percentage
				int fileLength = connection.getContentLength();

				input = connection.getInputStream();
				output = new FileOutputStream(new File(context.getExternalFilesDir(null), downloadItem.itemFileName));

				byte data[] = new byte[4096];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {

					// Checked on each 4096-byte read so cancellation stops the loop within one
					// buffer.
					if (isCancelled()) {
						input.close();
						downloadItem.downloadStatus = DownloadItem.STATUS_FAILED;
						return null;
					}

					total += count;
					// publishing the progress....
					if (fileLength > 0) { // only if total length is known
						// The product is computed as a long before dividing: 2048 bytes of 8192
						// give 2048 * 100 / 8192 = 25.
						downloadItem.progress = (int) (total * 100 / fileLength);
						long current = System.currentTimeMillis();
						long diff = current - lastUIUpdateTime;
						// Progress is published at most about once per second, so the notification
						// isn't rebuilt for every buffer.
						if (diff > 1000) {	// At least a second difference
							Log.d(TAG, "Publishing progress for item " + downloadItem.downloadId);
							lastUIUpdateTime = current;
							publishProgress();
						}
					}
					output.write(data, 0, count);
				}
			} catch (Exception e) {
				Log.d(TAG, "Error downloading ", e);
				downloadItem.downloadStatus = DownloadItem.STATUS_FAILED;
				return null;
			} finally {
				try {
					if (output != null)
						output.close();
					if (input != null)
						input.close();
				} catch (IOException ignored) {}

				if (connection != null)
					connection.disconnect();
			}
			// Reached only when the loop ends without an exception or cancellation.
			downloadItem.downloadStatus = DownloadItem.STATUS_COMPLETE;
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// take CPU lock to prevent CPU from going off if the user
			// presses the power button during download
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// A partial wake lock keeps the CPU running while the screen is off; it is released in
			// onPostExecute.
			mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
			mWakeLock.acquire();
			if (isPrimary) {
				Intent intent = new Intent(mCtx, DownloadService.class);
				intent.setAction("START");
				mCtx.startService(intent);
			}
		}

		@Override
		protected void onProgressUpdate(Void... progress) {
			super.onProgressUpdate(progress);
			if (isPrimary)
				updateNotification();
		}

		/**
		 * Runs on the main thread. For the primary task it clears mCurrentDownloadItem, stores the
		 * item only if the download completed, removes it from the queue either way, and then
		 * starts the next item before refreshing the notification.
		 */
		@Override
		protected void onPostExecute(Void result) {
			String downloadedId = downloadItem.downloadId;
			Log.d(TAG, "Download complete for item " + downloadedId);
			mWakeLock.release();
			if (isPrimary) {
				mCurrentDownloadItem = null;
				if (downloadItem.downloadStatus == DownloadItem.STATUS_COMPLETE) {
					// current stops at counter, so the title never shows a position past the
					// total.
					if (current + 1 <= counter)
						current ++;
					addItemToDatabase(downloadItem.syncItem);
				}
				// The queue key is the item's "type_id" string, the same form createId builds when
				// the reply's type matches the prefix.
				removeId(downloadItem.syncItem.itemId);
				if (mCallback != null)
					mCallback.onStatusUpdate();
				Log.d(TAG, "Download with download ID " + downloadedId + " complete");
				// syncNext runs before updateNotification, so the next item is already current
				// when the notification is refreshed; if ids is empty, updateNotification calls
				// cancel instead.
				syncNext();
				updateNotification();
			}
			if (downloadItem.downloadStatus == DownloadItem.STATUS_COMPLETE) {
				Log.d(TAG, "File downloaded download ID: " + downloadedId);
			}else
				Log.d(TAG, "Download error download ID: " + downloadedId);
		}

	}

	/**
	 * One file transfer: source URL, target file name, title for the notification, progress 0-100
	 * and outcome. syncItem is set only for the primary media download, whose completion is
	 * written to the database.
	 */
	class DownloadItem {

		static final int STATUS_COMPLETE = 1;
		static final int STATUS_FAILED = 2;
		static final int STATUS_UNKNOWN = 0;

		String downloadId;
		String itemUri;
		String itemFileName;
		String displayTitle;
		int progress;
		int downloadStatus;
		SyncItem syncItem;

		DownloadItem(String itemUri, String itemFileName, String displayTitle) {
			// A random UUID used only to tell downloads apart in the log.
			downloadId = UUID.randomUUID().toString();
			this.itemUri = itemUri;
			this.itemFileName = itemFileName;
			this.displayTitle = displayTitle;
			this.progress = 0;
			this.downloadStatus = STATUS_UNKNOWN;
			this.syncItem = null;
		}

		DownloadItem(String itemUri, String itemFileName, String displayTitle, SyncItem syncItem) {
			this(itemUri, itemFileName, displayTitle);
			this.syncItem = syncItem;
		}

	}

	/**
	 * Notified after queue or storage changes, for example when items are removed or a download
	 * finishes, so the UI can re-read statuses.
	 */
	public interface Callback {
		void onStatusUpdate();
	}

}
