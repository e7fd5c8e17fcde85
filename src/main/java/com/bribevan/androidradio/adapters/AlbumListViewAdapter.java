/*
 * Shows one album as a scrolling list: a cover image row, a row of action buttons, then one row
 * per song taken from a JSON array. setData stores the album id and songs and takes the cover URL
 * from the first song; getCount, getItem and getView then map position 0 to the cover, position 1
 * to the actions and later positions to songs. The buttons open dialogs that share, start playback
 * by pushing a player fragment onto the main activity, queue sync downloads, or add a song or the
 * whole album to the user's playlists through asynchronous network calls. Adding to a playlist
 * needs a stored username; without one, a prompt leads to the settings screen.
 */
package com.bribevan.androidradio.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.view.ContextThemeWrapper;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.database.SyncDataSource;
import com.bribevan.androidradio.fragments.Mp3PlayerFragment;
import com.bribevan.androidradio.fragments.SettingsFragment;
import com.bribevan.androidradio.network.JsonArrayResponseListener;
import com.bribevan.androidradio.network.JsonResponseListener;
import com.bribevan.androidradio.network.NetworkClient;
import com.bribevan.androidradio.network.SyncDownloadManager;
import com.bribevan.androidradio.utils.DataUtils;
import com.bribevan.androidradio.utils.Log;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumListViewAdapter extends BaseAdapter {
    /**
     * Tag used for every log line written by this adapter.
     */
    private static final String TAG = "AlbumListViewAdapter";
    /**
     * Album id from setData; used only as the id sent when the whole album is added to a playlist.
     */
    private int mAlbumId;
    /**
     * Cover image URL, read from the "photo" field of the first song in setData; shown on row 0
     * and returned by getItem(0).
     */
    private String mPhotoCoverUrl;
    /**
     * Song objects of the album, in album order. Row rendering, playback, shuffling and syncing
     * all read it, and the album dialog reads the "album" object of its first element.
     */
    private JSONArray mItemArray;
    private JSONObject mJsonData;
    /**
     * Context from the constructor; used for the inflater service and for the sync database
     * lookups in syncClicked.
     */
    private Context mContext;

    private LayoutInflater inflater;

    /**
     * Holder tagged onto the cover row; the inflated root view is itself the image.
     */
    private static final class ArtistImageViewHolder {
        ImageView photo;
    }

    /**
     * Holder for the four buttons of row 1, looked up by id once after inflation.
     */
    private static final class AlbumActionsViewHolder {
        ImageButton shuffleBtn;
        ImageButton playBtn;
        ImageButton syncBtn;
        ImageButton moreBtn;
    }

    /**
     * Holder for a song row: thumbnail, artist, song title, likes text and the button that opens
     * the per-song dialog.
     */
    private static final class Mp3sViewHolder {
        ImageView photo;
        TextView artist;
        TextView song;
        TextView likes;
        ImageButton addBtn;
    }


    /**
     * Resolves the layout inflater once. No data is set here, so setData must run before the list
     * asks for a count or views.
     */
    public AlbumListViewAdapter(Context context) {
        mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the album id and songs, then refreshes the list. The cover URL is read from element
     * 0, so the array needs an object at index 0; a missing "photo" gives an empty URL.
     */
    public void setData(int albumId, JSONArray item) {
        mAlbumId = albumId;
        mItemArray = item;
        mPhotoCoverUrl = mItemArray.optJSONObject(0).optString("photo", "");
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Two header rows, cover and actions, come before the songs; for example, 10 songs give 12
        // rows.
        return mItemArray.length() + 2;
    }

    @Override
    public int getViewTypeCount() {
        // Declares three row kinds: cover, actions and song.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        // Returns the cover URL for row 0, the marker string "AlbumActions" for row 1 and the song
        // object otherwise. If the array lookup throws, the error is logged and null is returned.
        Object itemObject = null;
        if (position == 0) {
            itemObject = mPhotoCoverUrl;
        } else {
            try {
                if (position == 1) {
                    itemObject = "AlbumActions";
                } else {
                    // Shifts past the two header rows, so position 2 is song 0.
                    itemObject = mItemArray.get(position - 2);
                }
            } catch (JSONException e) {
                Log.e(TAG, "Error getting item at position " + position + " - " + Log.getStackTraceString(e));
            }
        }
        return itemObject;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row for its position on every call, then fills it in a second pass. The
        // holder is stored as the view's tag so the second pass reads back the same child views.
        View toReturn = null;
        if (position == 0) {
            // the photo
            toReturn = inflater.inflate(R.layout.artist_image_view, parent, false);
            ArtistImageViewHolder viewHolder = new ArtistImageViewHolder();
            // The cover layout's root is cast straight to the image view.
            viewHolder.photo = (ImageView) toReturn;
            toReturn.setTag(viewHolder);
        } else if (position == 1) {
            // the actions
            toReturn = inflater.inflate(R.layout.album_actions_view, parent, false);
            AlbumActionsViewHolder viewHolder = new AlbumActionsViewHolder();
            viewHolder.shuffleBtn = (ImageButton) toReturn.findViewById(R.id.btn_shuffle);
            viewHolder.playBtn = (ImageButton) toReturn.findViewById(R.id.btn_play);
            viewHolder.syncBtn = (ImageButton) toReturn.findViewById(R.id.btn_sync);
            viewHolder.moreBtn = (ImageButton) toReturn.findViewById(R.id.btn_more_actions);
            toReturn.setTag(viewHolder);
        } else {
            // the album songs
            toReturn = inflater.inflate(R.layout.related_list_view_item, parent, false);
            Mp3sViewHolder viewHolder = new Mp3sViewHolder();
            viewHolder.photo = (ImageView) toReturn.findViewById(R.id.photo);
            viewHolder.artist = (TextView) toReturn.findViewById(R.id.artist_text_view);
            viewHolder.song = (TextView) toReturn.findViewById(R.id.song_text_view);
            viewHolder.likes = (TextView) toReturn.findViewById(R.id.likes_text_view);
            viewHolder.addBtn = (ImageButton) toReturn.findViewById(R.id.add_btn);
            toReturn.setTag(viewHolder);
        }
        // The second pass binds data. Any exception, such as a null song object, is logged, and
        // the partly filled row is still returned.
        try {
            if (position == 0) {
                // the photo
                ArtistImageViewHolder artistImageViewHolder = (ArtistImageViewHolder) toReturn.getTag();
                // Picasso loads the cover asynchronously and shows the black placeholder until the
                // image arrives.
                Picasso.get().load(mPhotoCoverUrl).placeholder(R.drawable.black_bg).into(artistImageViewHolder.photo);
            } else if (position == 1) {
                // the actions
                final AlbumActionsViewHolder albumActionsViewHolder = (AlbumActionsViewHolder) toReturn.getTag();
                // Shuffle builds a shuffled copy and opens the player on it at index 0 with "play"
                // set in the arguments. It does nothing for an empty list or when the main
                // activity is missing or destroyed.
                albumActionsViewHolder.shuffleBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemArray != null && mItemArray.length() > 0) {
                            if (RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()) {
                                Mp3PlayerFragment mdf = new Mp3PlayerFragment();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("play", true);
                                mdf.setArguments(bundle);
                                mdf.setPlaylistData(shufflePlaylist(), 0);
                                RJApplication.getRJActivity().pushFragOnStack(mdf);
                            }
                        }
                    }
                });
                // Play passes the songs in album order from the first track, with the same list
                // and activity checks as shuffle.
                albumActionsViewHolder.playBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemArray != null && mItemArray.length() > 0) {
                            if (RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()) {
                                Mp3PlayerFragment mdf = new Mp3PlayerFragment();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("play", true);
                                mdf.setArguments(bundle);
                                mdf.setPlaylistData(mItemArray, 0);
                                RJApplication.getRJActivity().pushFragOnStack(mdf);
                            }
                        }
                    }
                });
                // Sync queues downloads for the whole album through syncClicked.
                albumActionsViewHolder.syncBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        syncClicked();
                    }
                });
                // Captured so the anonymous listener can hand this adapter to the dialog.
                final AlbumListViewAdapter adapter = this;
                albumActionsViewHolder.moreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title is the album artist and album name on two lines, read from the
                        // "album" object of the first song. The dialog also shares using that
                        // first song.
                        String title = mItemArray.optJSONObject(0).optJSONObject("album").optString("artist") + "\n" + mItemArray.optJSONObject(0).optJSONObject("album").optString("album");
                        showAlbumMoreActionsDialog(v.getContext(), title, mItemArray.optJSONObject(0), adapter);
                    }
                });
            } else {
                // the album songs
                final JSONObject curItem = mItemArray.optJSONObject(position - 2);
                final Mp3sViewHolder mp3ItemViewHolder = (Mp3sViewHolder) toReturn.getTag();
                Picasso.get().load(curItem.optString("photo", "")).placeholder(R.drawable.black_bg).into(mp3ItemViewHolder.photo);
                mp3ItemViewHolder.artist.setText(curItem.optString("artist", ""));
                mp3ItemViewHolder.song.setText(curItem.optString("song", ""));
                // Joins both counts; for example, likes 5 and dislikes 1 give "5 likes, 1
                // dislikes". Missing fields leave the numbers empty.
                mp3ItemViewHolder.likes.setText(curItem.optString("likes", "") + " likes, " + curItem.optString("dislikes", "") + " dislikes");
                final AlbumListViewAdapter adapter = this;
                // The dialog title comes from the row's displayed text rather than the JSON,
                // giving "artist" and "song" on two lines.
                mp3ItemViewHolder.addBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMoreActionDialog(v.getContext(), mp3ItemViewHolder.artist.getText().toString() + "\n" + mp3ItemViewHolder.song.getText().toString(), curItem, adapter);
                    }
                });
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading view at position " + position + " - " + Log.getStackTraceString(e));
        }
        return toReturn;
    }

    /**
     * Fisher–Yates shuffle over a copy: the array is rebuilt from its JSON text so the swaps do
     * not reorder mItemArray. The play button and the song rows still read mItemArray in album
     * order.
     */
    private JSONArray shufflePlaylist() {
        JSONArray shuffledList = null;
        try {
            shuffledList = new JSONArray(mItemArray.toString());
            for (int i = 0; i < shuffledList.length(); i++) {
                // Picks an index from i to the last element. For example, with 4 songs and i = 1
                // this is 1 + floor(r * 3), so 1, 2 or 3. Positions are fixed one at a time from
                // the front.
                int randomNum = i + (int) (Math.random() * (mItemArray.length() - i));
                JSONObject temp = shuffledList.optJSONObject(randomNum);
                shuffledList.put(randomNum, shuffledList.optJSONObject(i));
                shuffledList.put(i, temp);
            }
        } catch (Exception e) {
            // On any failure the unshuffled original list is returned instead of null.
            Log.e(TAG, "Error shuffling list - " + Log.getStackTraceString(e));
            // if there was an exception dont shuffle at all to be safe
            shuffledList = mItemArray;
        }
        return shuffledList;
    }

    /**
     * Walks every song and queues its download through the shared SyncDownloadManager. A song is
     * skipped if its id is already in the sync database, if it has no "link", or if there is no
     * main activity. A song without an "id" is looked up as -1.
     */
    public void syncClicked() {
        if (mItemArray != null) {
            // start a download for every item
            for (int i = 0; i < mItemArray.length(); i++) {
                final JSONObject currentItem = mItemArray.optJSONObject(i);
                final int id = currentItem.optInt("id", -1);
                // The download title is "artist - song".
                final String title = currentItem.optString("artist", "") + " - " + currentItem.optString("song", "");
                final String fileURL = currentItem.optString("link", "");

                // dont sync anything already synced or without a link
                if (!SyncDataSource.getInstance(mContext).isSyncItemAlreadyInList(id)) {
                    if (!fileURL.equals("")) {
                        if (RJApplication.getRJActivity() != null) {
                            SyncDownloadManager.getInstance().downloadFile(title, fileURL, true, currentItem);
                            // Registers a listener keyed by "AlbumListViewAdapter" plus the file
                            // URL. Its callback is empty here, whereas the per-song sync in the
                            // dialog refreshes the list.
                            SyncDownloadManager.getInstance().addNewDownloadListener(new SyncDownloadManager.SyncDownloadManagerNewDownloadListener() {
                                @Override
                                public String listenerId() {
                                    return "AlbumListViewAdapter" + fileURL;
                                }

                                @Override
                                public void onDownloadNewFile() {
                                    // do nothing
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Per-song dialog whose clicks are handled by row index: 0 shares, 1 adds to a playlist, and 2
     * syncs or unsyncs. The label and icon of the third row depend on whether the song id is
     * already in the sync database when the dialog opens.
     */
    private void showMoreActionDialog(final Context context, String title, final JSONObject currentItem, final AlbumListViewAdapter parentAdapter) {
        final int id = currentItem.optInt("id", -1);
        final String type = currentItem.optString("type", "");
        final String fileURL = currentItem.optString("link", "");
        String[] items = null;
        ArrayList<String> items_list = new ArrayList<String>();
        ArrayList<Integer> iconList = new ArrayList<Integer>();
        items_list.add("Share");
        iconList.add(R.drawable.icon_share_trans);
        items_list.add("Add to Playlist");
        iconList.add(R.drawable.icon_add_trans);
        if (!SyncDataSource.getInstance(context).isSyncItemAlreadyInList(id)) {
            items_list.add("Sync");
            iconList.add(R.drawable.icon_sync_trans);
        } else {
            items_list.add("Remove from Synced");
            iconList.add(R.drawable.icon_synced_trans);
        }
        // Labels and icons are parallel arrays handed to ActionDialogListViewAdapter, so they must
        // be appended in the same order as the click indices.
        final Integer[] icons = iconList.toArray(new Integer[iconList.size()]);
        items = items_list.toArray(new String[items_list.size()]);
        // Creating and Building the Dialog 
        ListAdapter listViewAdapter = new ActionDialogListViewAdapter(context, items, icons);
        // Wraps the caller's context in the dark Holo theme for the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setAdapter(listViewAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        // share clicked
                        Intent sendIntent = new Intent();
                        // Share sends plain text "artist - song" followed by a web link built from
                        // the song's "permlink" field, through the system chooser.
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT,
                                currentItem.optString("artist", "") + " - " + currentItem.optString("song", "")
                                        + "\n\nhttp://www.music-stream.example/mp3s/mp3/" + currentItem.optString("permlink")
                        );
                        context.startActivity(Intent.createChooser(sendIntent, "Share Song"));
                        break;
                    case 1:
                        // add clicked
                        SharedPreferences sharedPreferences = SettingsFragment.getSharedPreferences(context);
                        // An empty stored "rj_username" counts as not logged in. A logged-in user
                        // picks a playlist for the song id as a string, for example 42 becomes
                        // "42", or "-1" if the id is missing.
                        if (sharedPreferences.getString("rj_username", "").equals("")) {
                            // user hasnt logged in
                            showLoginAlert(context);
                        } else {
                            // logged in
                            // select the playlist
                            showMp3AddToPlaylistDialog(context, "" + id);
                        }
                        break;
                    case 2:
                        // sync clicked
                        if (!SyncDataSource.getInstance(context).isSyncItemAlreadyInList(id)) {
                            if (!fileURL.equals("")) {
                                if (RJApplication.getRJActivity() != null) {
                                    // Unlike syncClicked, the listener here refreshes the parent
                                    // adapter when the manager reports a new download.
                                    SyncDownloadManager.getInstance().downloadFile(title, fileURL, true, currentItem);
                                    SyncDownloadManager.getInstance().addNewDownloadListener(new SyncDownloadManager.SyncDownloadManagerNewDownloadListener() {
                                        @Override
                                        public String listenerId() {
                                            return "AlbumListViewAdapter" + fileURL;
                                        }

                                        @Override
                                        public void onDownloadNewFile() {
                                            parentAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        } else {
                            // remove from synced as its already currently synced
                            SyncDataSource.getInstance(RJApplication.getRJActivity()).deleteSyncItem(currentItem);
                            // Removal deletes the song from the sync database, using the main
                            // activity as context, then confirms with a long toast.
                            Toast removedToast = Toast.makeText(RJApplication.getRJActivity(), "Removed!", Toast.LENGTH_LONG);
                            removedToast.show();
                        }
                    default:
                        break;
                }
            }
        });
        // Showing Alert Message
        alertDialogBuilder.show();
    }

    /**
     * Album-level dialog with two rows, share and add to playlist. The playlist call uses
     * mAlbumId, while the share text and link come from the first song passed in as currentItem.
     */
    private void showAlbumMoreActionsDialog(final Context context, String title, final JSONObject currentItem, final AlbumListViewAdapter parentAdapter) {
        final int id = mAlbumId;
        String[] items = null;
        ArrayList<String> items_list = new ArrayList<String>();
        ArrayList<Integer> iconList = new ArrayList<Integer>();
        items_list.add("Share");
        iconList.add(R.drawable.icon_share_trans);
        items_list.add("Add to Playlist");
        iconList.add(R.drawable.icon_add_trans);
        final Integer[] icons = iconList.toArray(new Integer[iconList.size()]);
        items = items_list.toArray(new String[items_list.size()]);
        // Creating and Building the Dialog 
        ListAdapter listViewAdapter = new ActionDialogListViewAdapter(context, items, icons);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setAdapter(listViewAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        // share clicked
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        // Share text is "album artist - album name" from the song's "album"
                        // object, followed by a link built from the song's "permlink".
                        sendIntent.putExtra(Intent.EXTRA_TEXT,
                                currentItem.optJSONObject("album").optString("artist", "") + " - " + currentItem.optJSONObject("album").optString("album", "")
                                        + "\n\nhttp://www.music-stream.example/mp3s/mp3/" + currentItem.optString("permlink")
                        );
                        context.startActivity(Intent.createChooser(sendIntent, "Share Album"));
                        break;
                    case 1:
                        // add clicked
                        SharedPreferences sharedPreferences = SettingsFragment.getSharedPreferences(context);
                        // Same login check as the song dialog; a logged-in user picks a playlist
                        // for the album id as a string.
                        if (sharedPreferences.getString("rj_username", "").equals("")) {
                            // user hasnt logged in
                            showLoginAlert(context);
                        } else {
                            // logged in
                            // select the playlist
                            showAlbumAddToPlaylistDialog(context, "" + id);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Showing Alert Message
        alertDialogBuilder.show();
    }

    /**
     * Two-button prompt. Cancel only closes it; Settings closes it and opens the settings screen
     * if the main activity still exists and is not destroyed.
     */
    private void showLoginAlert(final Context context) {
        // an alert to show them they havent logged in yet
        final String warningMessage = "You first need to login from Settings.";
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new android.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));

        alertDialog.setTitle("Login to Music Stream");
        alertDialog.setMessage(warningMessage);

        alertDialog.setNegativeButton("Cancel", null);

        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()) {
                    RJApplication.getRJActivity().showSettings();
                }
            }
        });

        // Showing Alert Message
        alertDialog.create().show();
    }

    /**
     * Fetches the user's playlists asynchronously, then shows a chooser. The first option creates
     * a new playlist and the others add the song to an existing one. A failed fetch logs the error
     * and shows a toast.
     */
    private void showMp3AddToPlaylistDialog(final Context context, final String mp3Id) {
        // get the logged in users playlists
        NetworkClient.fetchMyMp3sPlayList(new JsonArrayResponseListener() {
            @Override
            public void success(JSONArray data) {
                // Maps title to id, keeping only entries that have both fields and "myplaylist"
                // true. Two playlists with the same title collapse into the one seen last.
                final HashMap<String, String> namesToIdsMap = new HashMap<String, String>();
                // assign each playlist name/id to map
                for (int i = 0; i < data.length(); i++) {
                    JSONObject currentPlaylist = data.optJSONObject(i);
                    if (currentPlaylist != null && currentPlaylist.has("id") && currentPlaylist.has("title")) {
                        if (currentPlaylist.optBoolean("myplaylist", false)) {
                            namesToIdsMap.put(currentPlaylist.optString("title", ""), currentPlaylist.optString("id", ""));
                        }
                    }
                }
                // show dialog with names of the playlists
                String[] playlistNames = new String[namesToIdsMap.keySet().size()];
                namesToIdsMap.keySet().toArray(playlistNames);
                // Sorts in natural String order, so titles starting with uppercase letters come
                // before lowercase ones.
                Arrays.sort(playlistNames);
                // Option 0 is "New Playlist", so the names shift up by one. For example, titles
                // "Rock" and "Chill" give "New Playlist", "Chill", "Rock".
                final String[] dialogOptions = new String[playlistNames.length + 1];
                dialogOptions[0] = "New Playlist";
                for (int i = 1; i <= namesToIdsMap.keySet().size(); i++) {
                    dialogOptions[i] = playlistNames[i - 1];
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(new android.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));
                builder.setTitle("Select Playlist").setItems(dialogOptions, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        switch (which) {
                            case 0:
                                // create new playlist
                                showNewPlaylistDialog(context, true, mp3Id);
                                break;
                            // The option index leads back to a title and then to its id through
                            // the map; picking index 2 in the example above looks up the id stored
                            // for "Rock".
                            default:
                                // add to existing playlist
                                String playlistId = namesToIdsMap.get(dialogOptions[which]);
                                // Passing an id with no name targets an existing playlist.
                                addMp3ToPlaylist(context, mp3Id, playlistId, null);
                                break;
                        }
                    }
                });
                builder.setNegativeButton("Cancel", null);
                // show box
                builder.create().show();
            }

            @Override
            public void failure(Throwable e) {
                Log.e(TAG, "Error loading playlists - " + Log.getStackTraceString(e));
                Toast errorToast = Toast.makeText(context, "Error loading playlists.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }

    /**
     * Used by both the song and album flows. isMp3 chooses which add call receives the id; the
     * call gets no playlist id and the typed name, so the request names a new playlist.
     */
    private void showNewPlaylistDialog(final Context context, final boolean isMp3, final String id) {
        // show input for new playlist name
        int dp10 = (int) DataUtils.convertDpToPixel(10, context); // 10 dp
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(dp10, dp10, dp10, dp10);
        final EditText playlistInputEditText = new EditText(new ContextThemeWrapper(context, android.R.style.Theme_Holo));
        playlistInputEditText.setGravity(Gravity.CENTER);
        playlistInputEditText.setLayoutParams(lp);
        playlistInputEditText.setTextColor(Color.WHITE);
        playlistInputEditText.setTextSize(14);
        playlistInputEditText.setSingleLine(true);
        // Plain text input with sentence capitalisation.
        playlistInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        playlistInputEditText.setHint("Playlist Title");
        AlertDialog.Builder builder = new AlertDialog.Builder(new android.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));
        builder.setTitle("Add New Playlist")
                .setView(playlistInputEditText)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // retrieve the user input for the playlist name
                        String playlistName = playlistInputEditText.getText().toString();
                        // An empty title shows a toast and sends nothing.
                        if (playlistName != null && !playlistName.equals("")) {
                            if (isMp3) {
                                addMp3ToPlaylist(context, id, null, playlistName);
                            } else {
                                addAlbumToPlaylist(context, id, null, playlistName);
                            }
                        } else {
                            // they didnt enter a playlistname so warn them
                            Toast errorToast = Toast.makeText(context, "You must enter a title for your new playlist.", Toast.LENGTH_LONG);
                            errorToast.show();
                        }
                    }
                })
                .setNegativeButton("Cancel", null);
        // show dialog with edit text
        builder.create().show();
    }

    /**
     * Sends either an existing playlist id or a new playlist name to the server. The reply counts
     * as success only when it has "success" set to true; otherwise the same error toast shows as
     * for a network failure.
     */
    private void addMp3ToPlaylist(final Context context, final String mp3Id, String playtlistId, String playlistname) {
        // need to add the mp3 to the given playlist id or given playlist name
        NetworkClient.addMp3ToPlaylist(mp3Id, playtlistId, playlistname, new JsonResponseListener() {
            @Override
            public void success(JSONObject data) {
                // parse the response
                if (data.has("success") && data.optBoolean("success", false))
                    // its a success
                    // show a toast for a success
                    Toast.makeText(context, "Success", Toast.LENGTH_LONG).show();
                else {
                    // show a toast for an error
                    Toast.makeText(context, "Error adding Mp3 to playlist.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(Throwable e) {
                Log.e(TAG, "Error adding mp3 - " + mp3Id + " to playlist - " + Log.getStackTraceString(e));
                Toast errorToast = Toast.makeText(context, "Error adding Mp3 to playlist.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }

    /**
     * Same flow as showMp3AddToPlaylistDialog, but the chosen or new playlist receives the album
     * id.
     */
    private void showAlbumAddToPlaylistDialog(final Context context, final String albumId) {
        // get the logged in users playlists
        NetworkClient.fetchMyMp3sPlayList(new JsonArrayResponseListener() {
            @Override
            public void success(JSONArray data) {
                final HashMap<String, String> namesToIdsMap = new HashMap<String, String>();
                // assign each playlist name/id to map
                for (int i = 0; i < data.length(); i++) {
                    JSONObject currentPlaylist = data.optJSONObject(i);
                    // Same filter as the song chooser: only the user's own playlists that have
                    // both an id and a title.
                    if (currentPlaylist != null && currentPlaylist.has("id") && currentPlaylist.has("title")) {
                        if (currentPlaylist.optBoolean("myplaylist", false)) {
                            namesToIdsMap.put(currentPlaylist.optString("title", ""), currentPlaylist.optString("id", ""));
                        }
                    }
                }
                // show dialog with names of the playlists
                String[] playlistNames = new String[namesToIdsMap.keySet().size()];
                namesToIdsMap.keySet().toArray(playlistNames);
                Arrays.sort(playlistNames);
                final String[] dialogOptions = new String[playlistNames.length + 1];
                dialogOptions[0] = "New Playlist";
                // Same one-place shift, with "New Playlist" at index 0.
                for (int i = 1; i <= namesToIdsMap.keySet().size(); i++) {
                    dialogOptions[i] = playlistNames[i - 1];
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(new android.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));
                builder.setTitle("Select Playlist").setItems(dialogOptions, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        switch (which) {
                            case 0:
                                // create new playlist
                                showNewPlaylistDialog(context, false, albumId);
                                break;
                            default:
                                // add to existing playlist
                                String playlistId = namesToIdsMap.get(dialogOptions[which]);
                                addAlbumToPlaylist(context, albumId, playlistId, null);
                                break;
                        }
                    }
                });
                builder.setNegativeButton("Cancel", null);
                // show box
                builder.create().show();
            }

            @Override
            public void failure(Throwable e) {
                Log.e(TAG, "Error loading playlists - " + Log.getStackTraceString(e));
                Toast errorToast = Toast.makeText(context, "Error loading playlists.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }

    /**
     * Album counterpart of addMp3ToPlaylist, with the same success rule and error toasts but album
     * wording.
     */
    private void addAlbumToPlaylist(final Context context, final String albumId, String playtlistId, String playlistname) {
        // need to add the album to the given playlist id or given playlist name
        NetworkClient.addAlbumToPlaylist(albumId, playtlistId, playlistname, new JsonResponseListener() {
            @Override
            public void success(JSONObject data) {
                // parse the response
                if (data.has("success") && data.optBoolean("success", false))
                    // its a success
                    // show a toast for a success
                    Toast.makeText(context, "Success", Toast.LENGTH_LONG).show();
                else {
                    // show a toast for an error
                    Toast.makeText(context, "Error adding album to playlist.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(Throwable e) {
                Log.e(TAG, "Error adding album - " + albumId + " to playlist - " + Log.getStackTraceString(e));
                Toast errorToast = Toast.makeText(context, "Error adding album to playlist.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }

}
