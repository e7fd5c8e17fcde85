/*
 * Feeds a RecyclerView with playlist or track rows held in a JSONArray. The row layout is picked
 * from the type string given at construction, and each JSON object is bound according to which
 * views that layout contains. setData replaces the rows and can put a header object first. In
 * grid-with-header mode, adapter position 0 becomes an extra row that hosts an options fragment
 * and a featured-playlist fragment, so every data position shifts by one. Row buttons open dialogs
 * that share an item, add it to a server playlist through NetworkClient, or sync and unsync it
 * through SyncDownloadManager and SyncDataSource.
 */
package com.bribevan.androidradio.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.InputType;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bribevan.androidradio.MainMenu;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.database.SyncDataSource;
import com.bribevan.androidradio.fragments.DashboardFragment;
import com.bribevan.androidradio.fragments.LikedMp3Fragment;
import com.bribevan.androidradio.fragments.PlaylistCategoryFragment;
import com.bribevan.androidradio.fragments.PlaylistDetailFragment;
import com.bribevan.androidradio.fragments.PlaylistFeaturedFragment;
import com.bribevan.androidradio.fragments.PlaylistFragment;
import com.bribevan.androidradio.fragments.PlaylistOptionsFragment;
import com.bribevan.androidradio.fragments.SettingsFragment;
import com.bribevan.androidradio.network.JsonArrayResponseListener;
import com.bribevan.androidradio.network.JsonResponseListener;
import com.bribevan.androidradio.network.NetworkClient;
import com.bribevan.androidradio.network.SyncDownloadManager;
import com.bribevan.androidradio.utils.DataUtils;
import com.bribevan.androidradio.utils.Log;
import com.bribevan.androidradio.utils.RecyclerItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Makes three kinds of holder: view type 0 for header objects inside the data, view type 2 for the
 * single grid header row, and view type 1 for ordinary items inflated from layoutId.
 */
public class PlaylistListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = PlaylistListViewAdapter.class.getSimpleName();
    /**
     * Type value that turns on the extra header row at adapter position 0 and the one-position
     * offset used in getItemCount, getItemViewType and onBindViewHolder.
     */
    public static final String GRID_HEADER = "grid_with_header";
    /**
     * Rows to display. It is rebuilt from scratch by each setData call and may hold header objects
     * flagged with "header" true. It stays null until the first setData, and in that state
     * getItemCount reports 0.
     */
    private JSONArray mPlaylistData;
    /**
     * Read by every PlaylistViewHolder at click time, not when the holder is built, so setting it
     * later still reaches rows that already exist.
     */
    private RecyclerItemClickListener.OnItemClickListener itemClickListener;

    /**
     * Playlists shown by the featured fragment in the grid header row. Its click handler also
     * indexes this array by the position the fragment reports.
     */
    private JSONArray mFeaturedPlaylistData;
    List<PlaylistOptionsViewAdapter.PlaylistOptionsData> mOptionsPlaylistData;
    /**
     * Layout inflated for ordinary item rows. The type constructor sets it, and the other two
     * constructors keep this default.
     */
    int layoutId = R.layout.playlist_featured_item;
    private boolean isSyncList = false;
    private String type;
    /**
     * When true, every item holder shrinks its photo and title through resizeView. The same
     * happens whatever this flag says while the dashboard fragment is the visible one.
     */
    boolean isResizeView;
    /**
     * Taken once, when the adapter is created. The grid header's category option reads its intent
     * extras from this activity, not from the current one.
     */
    private Activity activity = RJApplication.getRJActivity();
    PlaylistOptionsFragment mPlaylistOptionsFragment;
    PlaylistFeaturedFragment mFeaturePlaylistFragment;
    /**
     * Tab selector passed to setData. 0 means the mp3 side; any other value means video. It
     * decides which liked list is fetched and which tab_type is sent to pushed fragments.
     */
    private int currentTab;
    /**
     * Filled asynchronously by fetchLiked. These stay null, or hold the previous fetch, until the
     * network callback arrives.
     */
    private JSONArray mLikedAudioData;
    private JSONArray mLikedVideoData;

    /**
     * Leaves type null, so there is no grid header row and items use the default featured-item
     * layout.
     */
    public PlaylistListViewAdapter() {

    }

    /**
     * Maps the type to an item layout: "liked" gives the related-list row, "grid" and GRID_HEADER
     * give the featured tile, and any other value gives the my-playlist row. type must not be
     * null, because equals is called on it.
     */
    public PlaylistListViewAdapter(String type) {
        this.type = type;
        Log.d(TAG, "PlaylistListViewAdapter: type " + type);
        if(type.equals("liked")) {
            layoutId = R.layout.related_list_view_item;
        }
        else if(type.equals("grid")) {
            layoutId = R.layout.playlist_featured_item;
        }
        else if(type.equals(GRID_HEADER)) {
            layoutId = R.layout.playlist_featured_item;
        }
        else {
            layoutId = R.layout.my_playlist_item;
        }
    }

    /**
     * Only sets the resize flag. type stays null, so this adapter never adds the grid header row.
     */
    public PlaylistListViewAdapter(boolean resizeView) {
        if(resizeView)
            isResizeView = resizeView;
    }

    /**
     * Only position 0 counts as the header. Callers check the GRID_HEADER type before using this.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    public void setItemClickListener(RecyclerItemClickListener.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Copies the given items in order into a new array. When addHeader is true, an object with
     * header true and a header_string goes first. For example, three featured items with addHeader
     * true give four rows, and row 0 binds as a divider. A null or empty input leaves the list
     * empty, and the header is not added in that case either.
     */
    public void setData(JSONArray featuredPlaylistData, boolean addHeader) {
        // A fresh array is made before anything else, so a failed or empty call clears the rows
        // that were shown before.
        mPlaylistData = new JSONArray();
        int currentLastIndex = 0;
        if(featuredPlaylistData != null && featuredPlaylistData.length() > 0) {
            JSONObject featurePlaylistHeader = new JSONObject();
            try {
                if (addHeader) {
                    featurePlaylistHeader.put("header", true);
                    featurePlaylistHeader.put("header_string", "Featured Playlist");
                    mPlaylistData.put(currentLastIndex, featurePlaylistHeader);
                    currentLastIndex++;
                }
                for (int i = 0; i < featuredPlaylistData.length(); i++) {
                    mPlaylistData.put(currentLastIndex, featuredPlaylistData.opt(i));
                    currentLastIndex++;
                }
            } catch (Exception e) {
                Log.e(TAG, "Error adding MY PLAYLISTS - " + Log.getStackTraceString(e));
            }
        }

        // Runs even when nothing was added, so an empty or null input also clears what is on
        // screen.
        notifyDataSetChanged();
    }

    /**
     * Same row building as the two-argument setData. It also keeps the featured and options data
     * used by the grid header row and records the tab. When a username is stored in settings, it
     * then starts fetching the liked list for that tab.
     */
    public void setData(JSONArray featuredPlaylistData, JSONArray mFeaturedPlaylistData, List<PlaylistOptionsViewAdapter.PlaylistOptionsData> mOptionsPlaylistData, int currentTab, boolean addHeader) {
        this.mFeaturedPlaylistData = mFeaturedPlaylistData;
        this.mOptionsPlaylistData = mOptionsPlaylistData;
        mPlaylistData = new JSONArray();
        this.currentTab = currentTab;

        int currentLastIndex = 0;
        if(featuredPlaylistData != null && featuredPlaylistData.length() > 0) {
            JSONObject featurePlaylistHeader = new JSONObject();
            try {
                if (addHeader) {
                    featurePlaylistHeader.put("header", true);
                    featurePlaylistHeader.put("header_string", "Featured Playlist");
                    mPlaylistData.put(currentLastIndex, featurePlaylistHeader);
                    currentLastIndex++;
                }
                for (int i = 0; i < featuredPlaylistData.length(); i++) {
                    mPlaylistData.put(currentLastIndex, featuredPlaylistData.opt(i));
                    currentLastIndex++;
                }
            } catch (Exception e) {
                Log.e(TAG, "Error adding MY PLAYLISTS - " + Log.getStackTraceString(e));
            }
        }

        // The list is redrawn before the liked fetch begins, and the fetch callbacks only store
        // their data. Liked data therefore changes no visible row; it is used later, when the
        // liked option is tapped.
        notifyDataSetChanged();
        if(!SettingsFragment.getSharedPreferences(RJApplication.getRJActivity()).getString("rj_username", "").equals("")) {
            // Tab 0 fetches liked mp3s; any other tab fetches liked videos. Only one of the two
            // liked fields is refreshed per call.
            if(currentTab == 0)
                fetchLiked(PlaylistFragment.playlistType.MP3);
            else
                fetchLiked(PlaylistFragment.playlistType.VIDEO);
        }
    }

    /**
     * Uses the position as the id, so ids are not stable when rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // In GRID_HEADER mode the count is one more than the data length, to make room for the
        // header row. For example, 5 data rows give 6 adapter rows. With no data set yet, the
        // count is 0 in every mode, so not even the header row appears.
        return mPlaylistData != null ? (type != null && type.equals(GRID_HEADER) ? mPlaylistData.length() + 1 : mPlaylistData.length()) : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder ;
        // View type 0 is a header object in the data and gets the divider text layout. View type 2
        // is the grid header row, whose layout holds the two fragment containers that
        // onBindViewHolder fills.
        if(viewType == 0) {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_divider_text, parent, false);
            viewHolder = new PlaylistHeaderViewHolder(itemLayoutView);

        } else if(viewType == 2) {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_playlist_header, parent, false);
            viewHolder = new PlaylistHeaderViewHolder1(itemLayoutView);

        } else {
            // Every other view type uses the layout chosen at construction. Which optional views
            // that layout holds decides the bind branch later on.
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            viewHolder = new PlaylistViewHolder(itemLayoutView, itemClickListener);

        }

        return viewHolder;
    }

    /**
     * Fetches the user's mp3 playlists and shows a picker with "New Playlist" first, followed by
     * the user's own playlist titles sorted alphabetically. Choosing a title adds the mp3 to that
     * playlist by id; choosing the first entry opens the name dialog instead.
     */
    private void showMp3AddToPlaylistDialog(final Context context, final String mp3Id) {
        NetworkClient.fetchMyMp3sPlayList(new JsonArrayResponseListener() {
            @Override
            public void success(JSONArray data) {
                HashMap<String, String> namesToIdsMap = new HashMap<String, String>();
                for(int i = 0; i < data.length(); i++) {
                    JSONObject currentPlaylist = data.optJSONObject(i);
                    // Only entries that are objects with both id and title, and that have
                    // myplaylist set to true, are offered. If two playlists share a title, the
                    // later one overwrites the earlier in the map, so only one of them appears.
                    if(currentPlaylist != null && currentPlaylist.has("id") && currentPlaylist.has("title") && currentPlaylist.optBoolean("myplaylist", false)) {
                        namesToIdsMap.put(currentPlaylist.optString("title", ""), currentPlaylist.optString("id", ""));
                    }
                }

                String[] dialogOptions;
                final String[] playlistNames = new String[namesToIdsMap.keySet().size()];
                namesToIdsMap.keySet().toArray(playlistNames);
                Arrays.sort(playlistNames);
                dialogOptions = new String[playlistNames.length + 1];
                dialogOptions[0] = "New Playlist";
                // Shifts the sorted names down by one so they sit after "New Playlist". For
                // example, playlists Rock with id 7 and Chill with id 3 give the options New
                // Playlist, Chill, Rock, and tapping index 2 looks up Rock and sends id 7.
                for(int i = 1; i <= namesToIdsMap.keySet().size(); i++) {
                    dialogOptions[i] = playlistNames[i-1];
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));
                final String[] finalDialogOptions = dialogOptions;
                builder.setTitle("Select Playlist")
                        .setItems(dialogOptions, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch(which) {
                                    case 0:
                                        showNewPlaylistDialog(context, true, mp3Id);
                                        break;
                                    default:
                                        String playlistId = namesToIdsMap.get(finalDialogOptions[which]);
                                        addMp3ToPlaylist(context, mp3Id, playlistId, null);
                                }
                            }
                        });
                builder.setNegativeButton("Cancel", null);
                builder.create().show();
            }

            @Override
            public void failure(Throwable throwable) {
                // A failed fetch only logs and shows a toast; no dialog is opened.
                Log.e(TAG, "Error loading playlists - " + Log.getStackTraceString(throwable));
                Toast errorToast = Toast.makeText(context, "Error loading playlists.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }

    /**
     * Sends the mp3 either to an existing playlist id with a null name, or to a new playlist named
     * playlistName with a null id. The caller decides which of the two is null.
     */
    private void addMp3ToPlaylist(final Context context, final String mp3Id, String playlistId, String playlistName) {
        NetworkClient.addMp3ToPlaylist(mp3Id, playlistId, playlistName, new JsonResponseListener() {
            @Override
            public void success(JSONObject data) {
                // Only an explicit success value of true counts as success. A missing key or false
                // shows the error toast, even though the request itself completed.
                if(data.has("success") && data.optBoolean("success", false)) {
                    Toast successToast = Toast.makeText(context, "Success", Toast.LENGTH_LONG);
                    successToast.show();
                } else {
                    Toast errorToast = Toast.makeText(context, "Error adding Mp3 to playlist.", Toast.LENGTH_LONG);
                    errorToast.show();
                }
            }

            @Override
            public void failure(Throwable throwable) {
                Log.e(TAG, "Error adding mp3 - " + mp3Id + " to playlist - " + Log.getStackTraceString(throwable));
                Toast errorToast = Toast.makeText(context, "Error adding Mp3 to playlist.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }

    /**
     * Builds the per-item action dialog. Share and Add to Playlist are always indexes 0 and 1.
     * Index 2 is "Sync" for an unsynced non-video item, "Remove from Synced" for an item already
     * synced, and absent for an unsynced video. The click handler checks sync state again when the
     * user picks index 2, to choose between downloading and removing.
     */
    private void showMoreActionDialog(final Context context, final String title, final JSONObject currentItem, final PlaylistListViewAdapter parentAdapter) {
        // A missing id becomes -1. That value is passed to the sync lookups and, as text, to the
        // add-to-playlist dialogs.
        final int id = currentItem.optInt("id", -1);
        final String itemType = currentItem.optString("type", "");
        final String fileURL = currentItem.optString("link", "");
        ArrayList<String> items = new ArrayList<>();
        items.add("Share");
        items.add("Add to Playlist");
        if(!itemType.equals("video") && !SyncDataSource.getInstance(context).isSyncItemAlreadyInList(id)) {
            items.add("Sync");
        } else if(SyncDataSource.getInstance(context).isSyncItemAlreadyInList(id)) {
            items.add("Remove from Synced");
        }

        // The icons array has three drawables, in the order share, add, sync, and is handed to the
        // list adapter together with the item labels.
        Integer[] icons = {R.drawable.icon_share_trans, R.drawable.icon_add_trans, R.drawable.icon_sync_trans};
        ListAdapter adapter = new ActionDialogListViewAdapter(context, items.toArray(new String[items.size()]), icons);
        new AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(context, android.R.style.Theme_Holo))
        .setTitle(title)
        .setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        // Video and mp3 items share as "artist - song" plus a site link built from
                        // permlink. Any other type shares as "title - short_date" plus the
                        // permlink added to the site root.
                        if(itemType.equals("video"))
                            shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optString("artist", "") + " - " + currentItem.optString("song", "") + "\n\n" + "http://www.streamhub.example/videos/video/" + currentItem.optString("permlink"));
                        else if(itemType.equals("mp3"))
                            shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optString("artist", "") + " - " + currentItem.optString("song", "") + "\n\n" + "http://www.streamhub.example/mp3s/mp3/" + currentItem.optString("permlink"));
                        else
                            shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optString("title", "") + " - " + currentItem.optString("short_date", "") + "\n\n" + "http://www.streamhub.example" + currentItem.optString("permlink"));
                        context.startActivity(Intent.createChooser(shareIntent, "Share Podcast"));
                        break;
                    case 1:
                        // Adding to a playlist needs a stored username. Without one, the login
                        // prompt is shown and no request is made.
                        if(SettingsFragment.getSharedPreferences(context).getString("rj_username", "").equals("")) {
                            showLoginAlert(context);
                            break;
                        }
                        // Items whose type is neither mp3 nor video do nothing at this step.
                        if(itemType.equals("mp3"))
                            showMp3AddToPlaylistDialog(context, "" + id);
                        else if(itemType.equals("video"))
                            showVideoAddToPlaylistDialog(context, "" + id);

                        break;
                    case 2:
                        // The sync state is read again at click time instead of relying on the
                        // label shown. The download starts only when the item has a link and an
                        // activity is available.
                        if(!SyncDataSource.getInstance(context).isSyncItemAlreadyInList(id)) {
                            if(!fileURL.equals("") && RJApplication.getRJActivity() != null) {
                                SyncDownloadManager.getInstance().downloadFile(title, fileURL, true, currentItem);

                                // The listener id combines the tag with the file URL, and each new
                                // download triggers a redraw of the adapter whose row opened the
                                // dialog.
                                SyncDownloadManager.getInstance().addNewDownloadListener(new SyncDownloadManager.SyncDownloadManagerNewDownloadListener() {
                                    @Override
                                    public String listenerId() {
                                        return TAG + fileURL;
                                    }

                                    @Override
                                    public void onDownloadNewFile() {
                                        parentAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        } else {
                            // Removal always deletes the synced record and shows a toast. The list
                            // is rebuilt only when isSyncList is set.
                            SyncDataSource.getInstance(RJApplication.getRJActivity()).deleteSyncItem(currentItem);
                            Toast.makeText(RJApplication.getRJActivity(), "Removed!", Toast.LENGTH_LONG).show();
                            if(isSyncList) {
                                JSONArray tempArray = new JSONArray();

                                // Copies every row except those equal to the bound item object,
                                // then swaps in the new array, so the positions of later rows move
                                // up by one.
                                for(int i = 0; i < mPlaylistData.length(); i++) {
                                    try {
                                        if (!mPlaylistData.get(i).equals(currentItem))
                                            tempArray.put(mPlaylistData.get(i));
                                    } catch(Exception ex) {

                                    }
                                }
                                mPlaylistData = tempArray;
                                parentAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        })
        .show();
    }

    /**
     * Shows a prompt to log in. Its Settings button opens the settings screen only when the app
     * activity exists and has not been destroyed.
     */
    public void showLoginAlert(final Context context) {
        String message = "You first need to login from Settings.";
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));
        builder.setTitle("Login to StreamHub");
        builder.setMessage(message);
        builder.setNegativeButton("Cancel", null);
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()) {
                    RJApplication.getRJActivity().showSettings();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Video version of the playlist picker. It uses the same rules: only the user's own playlists
     * with id and title, names sorted alphabetically, and "New Playlist" at index 0.
     */
    private void showVideoAddToPlaylistDialog(final Context context, final String videoId) {
        NetworkClient.fetchMyVideosPlayList(new JsonArrayResponseListener() {
            @Override
            public void success(JSONArray data) {
                HashMap<String, String> namesToIdsMap = new HashMap<String, String>();
                for(int i = 0; i < data.length(); i++) {
                    JSONObject currentPlaylist = data.optJSONObject(i);
                    if(currentPlaylist != null && currentPlaylist.has("id") && currentPlaylist.has("title") && currentPlaylist.optBoolean("myplaylist", false)) {
                        namesToIdsMap.put(currentPlaylist.optString("title", ""), currentPlaylist.optString("id", ""));
                    }
                }

                String[] dialogOptions;
                final String[] playlistNames = new String[namesToIdsMap.keySet().size()];
                namesToIdsMap.keySet().toArray(playlistNames);
                Arrays.sort(playlistNames);
                dialogOptions = new String[playlistNames.length + 1];
                dialogOptions[0] = "New Playlist";

                // Index which in the dialog maps to sorted name which-1, and that name maps back
                // to its playlist id through the title map.
                for(int i = 1; i <= namesToIdsMap.keySet().size(); i++) {
                    dialogOptions[i] = playlistNames[i-1];
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));
                final String[] finalDialogOptions = dialogOptions;
                builder.setTitle("Select Playlist")
                .setItems(dialogOptions, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch(which) {
                            case 0:
                                showNewPlaylistDialog(context, false, videoId);
                                break;
                            default:
                                // addVideo to playlist here
                                String playlistId = namesToIdsMap.get(finalDialogOptions[which]);
                                addVideoToPlaylist(context, videoId, playlistId, null);
                        }
                    }
                });
                builder.setNegativeButton("Cancel",null);
                builder.create().show();
            }

            @Override
            public void failure(Throwable throwable) {
                Log.e(TAG, "Error loading playlists - " + Log.getStackTraceString(throwable));
                Toast errorToast = Toast.makeText(context, "Error loading playlists.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }

    /**
     * Asks for a new playlist title in a single-line, centered, word-capitalised field with 10dp
     * margins. On OK it creates the playlist and adds the item in one request, using the mp3 or
     * the video route depending on isMp3.
     */
    private void showNewPlaylistDialog(final Context context, final boolean isMp3, final String id) {
        int margin = (int) DataUtils.convertDpToPixel(10, context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(margin, margin, margin, margin);
        final EditText playlistInputEditText = new EditText(new androidx.appcompat.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));
        playlistInputEditText.setGravity(Gravity.CENTER);
        playlistInputEditText.setLayoutParams(lp);
        playlistInputEditText.setTextColor(Color.WHITE);
        playlistInputEditText.setTextSize(14);
        playlistInputEditText.setSingleLine(true);
        playlistInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        playlistInputEditText.setHint("Playlist Title");

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));
        builder.setTitle("Add New Playlist");
        builder.setView(playlistInputEditText);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String playlistName = playlistInputEditText.getText().toString();
                // An empty title shows a toast and sends nothing. The dialog still closes, so the
                // user has to start again from the item's actions.
                if(playlistName == null || playlistName.equals("")) {
                    Toast errorToast = Toast.makeText(context, "You must enter a title for your new playlist.", Toast.LENGTH_LONG);
                    errorToast.show();
                } else {
                    if(isMp3)
                        addMp3ToPlaylist(context, id, null, playlistName);
                    else
                        addVideoToPlaylist(context, id, null, playlistName);
                }
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.create().show();
    }

    /**
     * Same contract as addMp3ToPlaylist, but for videos: either an existing playlistId or a new
     * playlistName, with the other one null. Success again needs an explicit success value of
     * true.
     */
    private void addVideoToPlaylist(final Context context, final String videoId, String playlistId, String playlistName) {
        NetworkClient.addVideoToPlaylist(videoId, playlistId, playlistName, new JsonResponseListener() {
            @Override
            public void success(JSONObject data) {
                if(data.has("success") && data.optBoolean("success", false)) {
                    Toast successToast = Toast.makeText(context, "Success", Toast.LENGTH_LONG);
                    successToast.show();
                } else {
                    Toast errorToast = Toast.makeText(context, "Error adding Mp3 to playlist.", Toast.LENGTH_LONG);
                    errorToast.show();
                }
            }

            @Override
            public void failure(Throwable throwable) {
                Log.e(TAG, "Error adding mp3 - " + videoId + " to playlist - " + Log.getStackTraceString(throwable));
                Toast errorToast = Toast.makeText(context, "Error adding Mp3 to playlist.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }

    /**
     * In GRID_HEADER mode, position 0 fills the two fragment containers in the header layout.
     * Every other position is shifted by one and bound from the data array, with the branch chosen
     * by which optional views the holder found in its layout.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if(type != null && type.equals(GRID_HEADER) && isHeader(position)) {
            // New fragment instances are created and swapped into the containers through the
            // activity's fragment manager on each bind of the header row, so the header is
            // refreshed whenever it is rebound.
            mPlaylistOptionsFragment = new PlaylistOptionsFragment();
            mPlaylistOptionsFragment.setData(mOptionsPlaylistData);
            mPlaylistOptionsFragment.setClickListener(new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Option 0 opens the playlist category list. Option 1 opens the liked list for
                    // the current tab. Other positions do nothing.
                    switch (position) {
                        case 0:
                            PlaylistCategoryFragment pdf = new PlaylistCategoryFragment();
                            Bundle bundle = new Bundle();
                            // When the activity was started with extras, the bundle reference
                            // becomes that extras bundle. The "list" type and tab_type are then
                            // written on top of those values.
                            if (activity.getIntent().getExtras() != null) {
                                Bundle bundle1 = activity.getIntent().getExtras();
                                bundle.putAll(bundle1);
                                bundle = bundle1;
                            }
                            bundle.putString("type", "list");
                            pdf.setClickListener(new RecyclerItemClickListener.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                }
                            });
                            // The pushed fragments use tab_type 1 for mp3 (tab 0) and 2 for video.
                            // This is a different scale from currentTab, which uses 0 for mp3.
                            if(currentTab == 0)
                            bundle.putInt("tab_type", 1);
                            else
                                bundle.putInt("tab_type", 2);

                            pdf.setArguments(bundle);
                            RJApplication.getRJActivity().pushFragOnStack(pdf);
                            break;
                        case 1:
                            String id = null;
                            String color = null;
                            JSONObject plJson;
                            // Id and background colour come from the first liked entry. If the
                            // liked fetch has not returned yet, both stay null while the fragment
                            // is still pushed, with null data.
                            if(currentTab == 0) {
                                if (mLikedAudioData != null) {
                                    plJson = mLikedAudioData.optJSONObject(0);
                                    if (plJson != null) {
                                        id = plJson.optString("id", "");
                                        color = plJson.optString("bg_color");
                                    }
                                }
                            }
                            else {
                                if (mLikedVideoData != null) {
                                    plJson = mLikedVideoData.optJSONObject(0);
                                    if (plJson != null) {
                                        id = plJson.optString("id", "");
                                        color = plJson.optString("bg_color");
                                    }
                                }
                            }

                            LikedMp3Fragment lmf = new LikedMp3Fragment();
                            Bundle bundle2 = new Bundle();

                            if(currentTab == 0)
                                bundle2.putInt("tab_type", 1);
                            else
                                bundle2.putInt("tab_type", 2);

                            lmf.setArguments(bundle2);
                            if(currentTab == 0)
                            lmf.setData(true, id, mLikedAudioData, "Liked Mp3", color);
                            else
                                lmf.setData(false, id, mLikedVideoData, "Liked Videos", color);

                            RJApplication.getRJActivity().pushFragOnStack(lmf);
                            break;
                        default:
                            break;
                    }
                }
            });
            FragmentManager fragmentManager = RJApplication.getRJActivity().getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.options_playlist_fragment, mPlaylistOptionsFragment).commit();

            mFeaturePlaylistFragment = new PlaylistFeaturedFragment();
            mFeaturePlaylistFragment.setData(mFeaturedPlaylistData);

            mFeaturePlaylistFragment.setClickListener(new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Position is the featured fragment's own row index into
                    // mFeaturedPlaylistData, not an index into this adapter. Header rows, entries
                    // without an id, and a missing or destroyed activity all do nothing.
                    JSONObject playlist = mFeaturedPlaylistData.optJSONObject(position);
                    if(!playlist.optBoolean("header", false) && !playlist.optString("id", "").equals("") && RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()) {
                        PlaylistDetailFragment pdf = new PlaylistDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("playlist_type", currentTab);
                        bundle.putString("playlist", "feature");
                        pdf.setArguments(bundle);
                        // On the mp3 tab, setPlaylistInfo is called with the five-argument form
                        // and then with the seven-argument form, which also passes the following
                        // and myplaylist flags. The video tab passes only the five arguments.
                        if(currentTab == 0) {
                            pdf.setPlaylistInfo(true, playlist.optString("id", ""), playlist.optString("title", ""), playlist.optString("photo_player", ""), playlist.optString("bg_color", ""));
                            pdf.setPlaylistInfo(true, playlist.optString("id", ""), playlist.optString("title", ""), playlist.optString("photo_player", ""), playlist.optString("bg_color", ""), playlist.optBoolean("following", false), playlist.optBoolean("myplaylist", false)
                            );
                        } else {
                            pdf.setPlaylistInfo(false, playlist.optString("id", ""), playlist.optString("title", ""), playlist.optString("photo_player", ""), playlist.optString("bg_color", ""));
                        }
                        RJApplication.getRJActivity().pushFragOnStack(pdf);
                    }
                }
            });

            FragmentManager fragManager = RJApplication.getRJActivity().getFragmentManager();
            FragmentTransaction fragTransaction = fragManager.beginTransaction();
            fragTransaction.replace(R.id.featured_playlist_fragment, mFeaturePlaylistFragment).commit();

        } else {
            // Drops the grid header offset, so adapter position 3 reads data index 2.
            if(type != null && type.equals(GRID_HEADER))
                position = position - 1;

            try {
                final JSONObject currentItem = mPlaylistData.optJSONObject(position);
                if (currentItem != null) {
                    // A header holder only shows header_string. For item holders, a layout with an
                    // add button gets the song/artist binding, one with a title gets the tile
                    // binding, and all others get the name and count binding.
                    if (viewHolder instanceof PlaylistHeaderViewHolder) {
                        ((PlaylistHeaderViewHolder) viewHolder).title.setText(currentItem.optString("header_string", ""));
                    } else if (((PlaylistViewHolder) viewHolder).addBtn != null) {
                        // Image fading is skipped while any sync download is active. Rows redrawn
                        // by download notifications then show their image without running the fade
                        // animation again.
                        if (SyncDownloadManager.getInstance().isThereAnyActiveDownload()) {
                            Picasso.get()
                                    .load(currentItem.optString("photo", ""))
                                    .placeholder(R.drawable.black_bg)
                                    .noFade()
                                    .into(((PlaylistViewHolder) viewHolder).photo);
                        } else {
                            Picasso.get()
                                    .load(currentItem.optString("photo", ""))
                                    .placeholder(R.drawable.black_bg)
                                    .into(((PlaylistViewHolder) viewHolder).photo);
                        }

                        ((PlaylistViewHolder) viewHolder).song.setText(currentItem.optString("song", ""));
                        ((PlaylistViewHolder) viewHolder).artist.setText(currentItem.optString("artist", ""));

                        // The adapter is captured so the action dialog can redraw it after a sync
                        // or a removal.
                        final PlaylistListViewAdapter adapter1 = this;
                        ((PlaylistViewHolder) viewHolder).addBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog title is built from the texts already shown in the
                                // row, artist then song on separate lines, not read again from the
                                // JSON.
                                showMoreActionDialog(v.getContext(), ((PlaylistViewHolder) viewHolder).artist.getText().toString() + "\n" + ((PlaylistViewHolder) viewHolder).song.getText().toString(), currentItem, adapter1);
                            }
                        });
                    } else if (((PlaylistViewHolder) viewHolder).title != null) {
                        if (viewType(position) == 0) {
                            ((PlaylistHeaderViewHolder) viewHolder).title.setText(currentItem.optString("header_string", ""));
                        } else {
                            if (SyncDownloadManager.getInstance().isThereAnyActiveDownload()) {
                                Picasso.get()
                                        .load(currentItem.optString("photo", ""))
                                        .placeholder(R.drawable.black_bg)
                                        .noFade()
                                        .into(((PlaylistViewHolder) viewHolder).photo);
                            } else {
                                Picasso.get()
                                        .load(currentItem.optString("photo", ""))
                                        .placeholder(R.drawable.black_bg)
                                        .into(((PlaylistViewHolder) viewHolder).photo);
                            }
                            ((PlaylistViewHolder) viewHolder).title.setText(currentItem.optString("title", ""));
                            // A tile with an empty title hides the title and enlarges the photo to
                            // 130dp square. For example, at a display density of 2.0 that is 260
                            // pixels per side.
                            if ("".equalsIgnoreCase(currentItem.optString("title", ""))) {
                                ((PlaylistViewHolder) viewHolder).title.setVisibility(View.GONE);
                                int dimension = 130;
                                int dimensionInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimension, ((PlaylistViewHolder) viewHolder).photo.getContext().getResources().getDisplayMetrics());
                                ((PlaylistViewHolder) viewHolder).photo.getLayoutParams().width = dimensionInDp;
                                ((PlaylistViewHolder) viewHolder).photo.getLayoutParams().height = dimensionInDp;
                                ((PlaylistViewHolder) viewHolder).photo.requestLayout();
                            }
                        }
                    } else {
                        if (SyncDownloadManager.getInstance().isThereAnyActiveDownload()) {
                            Picasso.get()
                                    .load(currentItem.optString("photo", ""))
                                    .placeholder(R.drawable.black_bg)
                                    .noFade()
                                    .into(((PlaylistViewHolder) viewHolder).photo);
                        } else {
                            Picasso.get()
                                    .load(currentItem.optString("photo", ""))
                                    .placeholder(R.drawable.black_bg)
                                    .into(((PlaylistViewHolder) viewHolder).photo);
                        }

                        ((PlaylistViewHolder) viewHolder).name.setText(currentItem.optString("title", ""));
                        // Only the exact text "1" takes the singular. For example, "1" shows "1
                        // item" and "4" shows "4 items", while a missing count shows " items".
                        if (currentItem.optString("count", "").equals("1"))
                            ((PlaylistViewHolder) viewHolder).count.setText(currentItem.optString("count", "") + " item");
                        else
                            ((PlaylistViewHolder) viewHolder).count.setText(currentItem.optString("count", "") + " items");

                    }
                }
            } catch (Exception e) {
                // Any bind error is logged with the adjusted position and swallowed, which leaves
                // that row showing whatever the recycled view held before.
                Log.e(TAG, "Error loading view at position " + position + " - " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * In GRID_HEADER mode position 0 is type 2 and later positions ask viewType for the previous
     * data index. Without that mode, positions map straight to data indexes.
     */
    @Override
    public int getItemViewType(int position) {
        if(type != null && type.equals(GRID_HEADER)) {
            if (isHeader(position)) {
                return 2;
            } else {
                return viewType(position - 1);
            }
        }
        return viewType(position);
    }

    /**
     * Returns 0 for rows flagged as headers and 1 for everything else. It returns 1 when no data
     * has been set.
     */
    private int viewType(int position) {
        if (mPlaylistData != null) {
            JSONObject item = mPlaylistData.optJSONObject(position);
            return item.optBoolean("header", false) ? 0 : 1;
        } else {
            return 1;
        }
    }

    /**
     * Sets the photo to an 80dp square and gives the text view the same width. For example, at a
     * display density of 3.0 that is 240 pixels.
     */
    private void resizeView(View imageView, View textView) {
        int dimension = 80;
        int dimensionInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimension, imageView.getContext().getResources().getDisplayMetrics());
        imageView.getLayoutParams().width = dimensionInDp;
        imageView.getLayoutParams().height = dimensionInDp;
        imageView.requestLayout();
        Log.d(TAG, "resizeView: " + dimensionInDp);
        textView.getLayoutParams().width = dimensionInDp;
        imageView.requestLayout();
    }

    /**
     * Starts an asynchronous fetch of the liked list for one media type and stores the result in
     * the matching field. A failure only logs, so the field keeps its earlier value or stays null.
     */
    private void fetchLiked(PlaylistFragment.playlistType type) {
        if(type == PlaylistFragment.playlistType.MP3) {
            NetworkClient.fetchLikedMp3(new JsonArrayResponseListener() {
                @Override
                public void success(JSONArray data) {
                    mLikedAudioData = data;
                    Log.d(TAG, "success: length " + mLikedAudioData.length());
                }

                @Override
                public void failure(Throwable throwable) {
                    Log.d(TAG, "failure: " + throwable);
                }
            });
        } else if(type == PlaylistFragment.playlistType.VIDEO) {

            NetworkClient.fetchLikedVideo(new JsonArrayResponseListener() {
                @Override
                public void success(JSONArray data) {
                    mLikedVideoData = data;
                    Log.d(TAG, "success: length " + mLikedVideoData.length());
                }

                @Override
                public void failure(Throwable throwable) {
                    Log.d(TAG, "failure: " + throwable);
                }
            });
        }
    }

    /**
     * Holds every view an item layout might contain. Any view missing from the inflated layout is
     * left null, and onBindViewHolder checks those nulls to choose how to bind. The photo view is
     * required in every item layout.
     */
    public class PlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView photo;
        public TextView name;
        public TextView count;
        TextView artist;
        TextView song;
        TextView likes;
        ImageButton addBtn;

        public PlaylistViewHolder(View itemLayoutView, RecyclerItemClickListener.OnItemClickListener itemClickListener) {
            super(itemLayoutView);

            title = (TextView) itemLayoutView.findViewById(R.id.title);
            photo = (ImageView) itemLayoutView.findViewById(R.id.photo);
            // The background colour is looked up through the app activity, which must be available
            // when holders are created.
            photo.setBackgroundColor(ContextCompat.getColor(RJApplication.getRJActivity(), android.R.color.transparent));

            name = (TextView) itemLayoutView.findViewById(R.id.name);
            count = (TextView) itemLayoutView.findViewById(R.id.count);
            artist = (TextView) itemLayoutView.findViewById(R.id.artist_text_view);
            song = (TextView) itemLayoutView.findViewById(R.id.song_text_view);
            likes = (TextView) itemLayoutView.findViewById(R.id.likes_text_view);
            addBtn = (ImageButton) itemLayoutView.findViewById(R.id.add_btn);

            // Items are shrunk when the adapter was built with the resize flag, or when the
            // dashboard is the fragment on screen at the moment the holder is created. Holders
            // made earlier keep their size.
            if(MainMenu.getInstance().getVisibleFragment() != null && (isResizeView || MainMenu.getInstance().getVisibleFragment() instanceof DashboardFragment)) {
                resizeView(photo, title);
            }

            // Each present view forwards clicks to onClick, so tapping the photo, the texts or the
            // add button all reach the item listener. The add button's listener is replaced later,
            // in onBindViewHolder.
            photo.setOnClickListener(this);
            if(name != null) name.setOnClickListener(this);
            if(count != null) count.setOnClickListener(this);
            if(artist != null) artist.setOnClickListener(this);
            if(song != null) song.setOnClickListener(this);
            if(likes != null) likes.setOnClickListener(this);
            if(addBtn != null) addBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the raw adapter position. In GRID_HEADER mode it includes the header row, so
            // data index = position - 1.
            if(itemClickListener != null) itemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * Wraps the grid header layout. The layout's fragment containers are filled in
     * onBindViewHolder, so the holder keeps no views of its own.
     */
    public class PlaylistHeaderViewHolder1 extends RecyclerView.ViewHolder {
        public PlaylistHeaderViewHolder1(View itemLayoutView) {
            super(itemLayoutView);
        }
    }

    /**
     * Holder for header objects inside the data. It shows only the divider text.
     */
    public static class PlaylistHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public PlaylistHeaderViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            title = (TextView) itemLayoutView.findViewById(R.id.divider_text_view);
        }
    }
}
