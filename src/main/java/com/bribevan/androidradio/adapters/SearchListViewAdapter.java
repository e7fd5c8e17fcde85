/*
 * Turns up to five JSON search result arrays into one flat list for a ListView, with a caption row
 * before each non-empty section, and binds each row to a caption layout or a photo-and-text result
 * layout. Result rows carry a button that opens an action dialog whose choices depend on the
 * item's "type" and fields: sharing, adding to a playlist, syncing or unsyncing, and opening the
 * artist. The playlist actions chain asynchronous NetworkClient callbacks into further dialogs and
 * end in a toast. setData must run before rows can appear, and the context passed in must be a
 * SearchActivity for the artist action to work.
 */
package com.bribevan.androidradio.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.view.ContextThemeWrapper;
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
import com.bribevan.androidradio.SearchActivity;
import com.bribevan.androidradio.database.SyncDataSource;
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
import org.json.JSONObject;

/**
 * Adapter with two row kinds, captions (view type 0) and results (view type 1). Both are read from
 * the single JSONArray built by setData, and each kind has its own view holder stored as the row's
 * tag.
 */
public class SearchListViewAdapter extends BaseAdapter {
    private static final String TAG = "SearchListViewAdapter";

    /**
     * Flattened rows: caption objects with "header" true and "header_string", followed by the raw
     * result objects of that section. It stays null until setData runs, and getCount and getItem
     * treat null as an empty list.
     */
    private JSONArray mSearchData;
    /**
     * Kept for the go-to-artist action, which casts it to SearchActivity. Rows inflate and dialogs
     * build from the parent's or clicked view's context instead.
     */
    private Context mContext;

    public SearchListViewAdapter(final Context context){
        mContext = context;
    }

    /**
     * Rebuilds the row list in a fixed section order: artists, albums, MP3s, videos, podcasts,
     * whatever the parameter order. A null or empty array adds nothing, not even its caption. For
     * example, 2 artists, no albums and 3 MP3s give index 0 ARTISTS, 1-2 artists, 3 MP3s caption,
     * 4-6 MP3s, so getCount is 7.
     */
    public void setData(JSONArray videoSearchData, JSONArray mp3SearchData, JSONArray podcastSearchData, JSONArray artistSearchData, JSONArray albumSearchData){
        mSearchData = new JSONArray();

        // Next free slot in mSearchData. It is shared by all sections so each section continues
        // where the previous one stopped.
        int currentLastIndex = 0;

        // Artists
        if (artistSearchData != null && artistSearchData.length() > 0){
            // A caption row is a plain JSONObject with a true "header" flag. getItemViewType uses
            // that flag to tell captions from results.
            JSONObject featurePlaylistHeader = new JSONObject();
            try {
                featurePlaylistHeader.put("header", true);
                featurePlaylistHeader.put("header_string", "ARTISTS");
                // currentLastIndex always equals the array's current length here, so put(index,
                // value) appends rather than overwriting or padding with nulls.
                mSearchData.put(currentLastIndex, featurePlaylistHeader);
                currentLastIndex++;


                for (int i = 0; i < artistSearchData.length(); i++) {
                    // opt(i) hands over the source element itself, so row objects are shared with
                    // the arrays the caller passed in.
                    mSearchData.put(currentLastIndex, artistSearchData.opt(i));
                    currentLastIndex++;
                }
            } catch (Exception e){
                // A failure partway through leaves the caption and the items already added in
                // place. Later sections still append after them, because currentLastIndex was
                // advanced for each one.
                Log.e(TAG, "Error adding artists - " + Log.getStackTraceString(e));
            }
        }

        // Albums
        if (albumSearchData != null && albumSearchData.length() > 0){
            // Album section, built the same way as the artist section and placed right after it.
            JSONObject featurePlaylistHeader = new JSONObject();
            try {
                featurePlaylistHeader.put("header", true);
                featurePlaylistHeader.put("header_string", "ALBUMS");
                mSearchData.put(currentLastIndex, featurePlaylistHeader);
                currentLastIndex++;


                for (int i = 0; i < albumSearchData.length(); i++) {
                    mSearchData.put(currentLastIndex, albumSearchData.opt(i));
                    currentLastIndex++;
                }
            } catch (Exception e){
                Log.e(TAG, "Error adding artists - " + Log.getStackTraceString(e));
            }
        }

        // MP3s
        if (mp3SearchData != null && mp3SearchData.length() > 0){
            // MP3 section, placed after any artist and album rows.
            JSONObject featurePlaylistHeader = new JSONObject();
            try {
                featurePlaylistHeader.put("header", true);
                featurePlaylistHeader.put("header_string", "MP3s");
                mSearchData.put(currentLastIndex, featurePlaylistHeader);
                currentLastIndex++;

                for (int i = 0; i < mp3SearchData.length(); i++) {
                    mSearchData.put(currentLastIndex, mp3SearchData.opt(i));
                    currentLastIndex++;
                }
            } catch (Exception e){
                Log.e(TAG, "Error adding MP3s - " + Log.getStackTraceString(e));
            }
        }

        // Videos
        if (videoSearchData != null && videoSearchData.length() > 0) {
            // Video section, placed after the MP3 rows.
            JSONObject myPlaylistHeader = new JSONObject();
            try {
                myPlaylistHeader.put("header", true);
                myPlaylistHeader.put("header_string", "VIDEOS");
                mSearchData.put(currentLastIndex, myPlaylistHeader);
                currentLastIndex++;

                for (int i = 0; i < videoSearchData.length(); i++) {
                    mSearchData.put(currentLastIndex, videoSearchData.opt(i));
                    currentLastIndex++;
                }
            } catch (Exception e) {
                Log.e(TAG, "Error adding VIDEOS - " + Log.getStackTraceString(e));
            }
        }

        // Podcasts
        if (podcastSearchData != null && podcastSearchData.length() > 0){
            // Podcast section, always last in the list.
            JSONObject featurePlaylistHeader = new JSONObject();
            try {
                featurePlaylistHeader.put("header", true);
                featurePlaylistHeader.put("header_string", "PODCASTS");
                mSearchData.put(currentLastIndex, featurePlaylistHeader);
                currentLastIndex++;


                for (int i = 0; i < podcastSearchData.length(); i++) {
                    mSearchData.put(currentLastIndex, podcastSearchData.opt(i));
                    currentLastIndex++;
                }
            } catch (Exception e){
                Log.e(TAG, "Error adding MP3s - " + Log.getStackTraceString(e));
            }
        }

        // Tells the ListView that the whole list was replaced, so it asks for getCount and fresh
        // views again.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView draws nothing before the first setData.
        return mSearchData != null ? mSearchData.length() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions yield null through opt rather than throwing.
        return mSearchData != null ? mSearchData.opt(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType can return (0 and 1). The ListView then only
        // hands back a recycled view of the same kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        JSONObject item = mSearchData.optJSONObject(position);

        // Only an object whose "header" flag is true counts as a caption (0). Anything else,
        // including a non-object entry, is a result row (1).
        return mSearchData == null || item == null || !item.optBoolean("header", false) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already carries the right holder in its tag for this view type, so only
        // the bind step below runs for it.
        View toReturn = convertView;
        if (toReturn == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Caption rows use the divider layout with a single text view. Every other row uses
            // the result layout with photo, two texts, button and likes.
            if (getItemViewType(position) == 0){
                toReturn = inflater.inflate(R.layout.list_divider_text, parent, false);
                HeaderTextViewHolder viewHolder = new HeaderTextViewHolder();
                viewHolder.headerText = (TextView) toReturn.findViewById(R.id.divider_text_view);
                toReturn.setTag(viewHolder);
            } else {
                toReturn = inflater.inflate(R.layout.related_list_view_item, parent, false);
                SearchResultViewHolder viewHolder = new SearchResultViewHolder();
                viewHolder.photo = (ImageView) toReturn.findViewById(R.id.photo);
                viewHolder.text1 = (TextView) toReturn.findViewById(R.id.artist_text_view);
                viewHolder.text2 = (TextView) toReturn.findViewById(R.id.song_text_view);
                viewHolder.addBtn = (ImageButton) toReturn.findViewById(R.id.add_btn);
                viewHolder.likes = (TextView) toReturn.findViewById(R.id.likes_text_view);
                toReturn.setTag(viewHolder);
            }
        }

        // Any binding failure is logged and the view is returned as it stands. A recycled view may
        // then still show an earlier item's content.
        try {
            // A non-object entry makes this cast or the later field reads throw, which lands in
            // the catch below.
            final JSONObject currentItem = (JSONObject) getItem(position);

            if (getItemViewType(position) == 0) {

                HeaderTextViewHolder headerViewHolder = (HeaderTextViewHolder) toReturn.getTag();
                headerViewHolder.headerText.setText(currentItem.optString("header_string", ""));

            } else {
                final SearchResultViewHolder playlistViewHolder = (SearchResultViewHolder) toReturn.getTag();
                // The likes text is hidden for every search result row.
                playlistViewHolder.likes.setVisibility(View.GONE);
                // Visibility is reset on each bind because a recycled view may come from a row
                // without a type, whose branch hid the button.
                playlistViewHolder.addBtn.setVisibility(View.VISIBLE);

                // Branches are tried in order: podcast type, empty type, objects with
                // "album_artist", then any other typed item, which shows artist and song.
                if (currentItem.optString("type", "").equals("podcast")) {
                    // Images load without the fade-in while any sync download is running.
                    // actionSync re-renders the list when a new download starts, so this state is
                    // re-checked.
                    if (SyncDownloadManager.getInstance().isThereAnyActiveDownload()){
                        Picasso.get().load(currentItem.optString("photo", "")).placeholder(R.drawable.black_bg).noFade().into(playlistViewHolder.photo);
                    } else {
                        Picasso.get().load(currentItem.optString("photo", "")).placeholder(R.drawable.black_bg).into(playlistViewHolder.photo);
                    }
                    playlistViewHolder.text1.setText(currentItem.optString("title", ""));
                    playlistViewHolder.text2.setText(currentItem.optString("short_date", ""));
                    playlistViewHolder.text2.setVisibility(View.VISIBLE);
                } else if (currentItem.optString("type", "").equals("")) {
                    if (SyncDownloadManager.getInstance().isThereAnyActiveDownload()){
                        Picasso.get().load(currentItem.optString("photo", "")).placeholder(R.drawable.black_bg).noFade().into(playlistViewHolder.photo);
                    } else {
                        Picasso.get().load(currentItem.optString("photo", "")).placeholder(R.drawable.black_bg).into(playlistViewHolder.photo);
                    }
                    playlistViewHolder.text1.setText(currentItem.optString("name", ""));
                    playlistViewHolder.text2.setVisibility(View.GONE);
                    playlistViewHolder.addBtn.setVisibility(View.GONE);
                } else if (currentItem.has("album_artist")) {
                    if (SyncDownloadManager.getInstance().isThereAnyActiveDownload()){
                        Picasso.get().load(currentItem.optString("photo", "")).placeholder(R.drawable.black_bg).noFade().into(playlistViewHolder.photo);
                    } else {
                        Picasso.get().load(currentItem.optString("photo", "")).placeholder(R.drawable.black_bg).into(playlistViewHolder.photo);
                    }

                    playlistViewHolder.text1.setText(currentItem.optString("album_artist", ""));
                    playlistViewHolder.text2.setText(currentItem.optString("album_album", ""));
                    playlistViewHolder.text2.setVisibility(View.VISIBLE);
                } else {
                    if (SyncDownloadManager.getInstance().isThereAnyActiveDownload()){
                        Picasso.get().load(currentItem.optString("photo", "")).placeholder(R.drawable.black_bg).noFade().into(playlistViewHolder.photo);
                    } else {
                        Picasso.get().load(currentItem.optString("photo", "")).placeholder(R.drawable.black_bg).into(playlistViewHolder.photo);
                    }
                    playlistViewHolder.text1.setText(currentItem.optString("artist", ""));
                    playlistViewHolder.text2.setText(currentItem.optString("song", ""));
                    playlistViewHolder.text2.setVisibility(View.VISIBLE);
                }

                // Only typed rows get a listener. Untyped rows keep whatever listener a recycled
                // view had, but their button is hidden.
                if (!currentItem.optString("type", "").equals("")) {
                    if (currentItem.has("album_artist")) {
                        // The adapter is captured so the dialog's sync action can refresh this
                        // list later.
                        final SearchListViewAdapter adapter = this;

                        playlistViewHolder.addBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog title is read from the holder's text views when the
                                // button is clicked, so it is whatever the row shows at that
                                // moment, as "artist\nsong" or "album_artist\nalbum_album".
                                showAlbumMoreActionDialog(v.getContext(), playlistViewHolder.text1.getText().toString() + "\n" + playlistViewHolder.text2.getText().toString(), currentItem, adapter);
                            }
                        });

                    } else {

                        // Non-album typed items (MP3s, videos, podcasts) use the general action
                        // dialog.
                        final SearchListViewAdapter adapter = this;
                        playlistViewHolder.addBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showMoreActionDialog(v.getContext(), playlistViewHolder.text1.getText().toString() + "\n" + playlistViewHolder.text2.getText().toString(), currentItem, adapter);
                            }
                        });
                    }

                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading view at position " + position + " - " + Log.getStackTraceString(e));
        }

        return toReturn;
    }

    /**
     * Shown when a playlist action is chosen but no user name is stored in the settings
     * preferences.
     */
    private void showLoginAlert(Context context) {
        String message = "You first need to login from Settings.";
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));
        builder.setTitle("Login to Radio Javan");
        builder.setMessage(message);
        builder.setNegativeButton("Cancel", null);
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The app activity may be gone or destroyed by the time the button is tapped.
                // Settings only opens when it is still alive.
                if (RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()) {
                    RJApplication.getRJActivity().showSettings();
                }
            }
        });
        AlertDialog myPlaylistErrorAlert = builder.create();
        myPlaylistErrorAlert.show();
    }

    /**
     * Fetches the user's MP3 playlists and, once they arrive, shows a picker whose first option
     * creates a new playlist. The dialog appears only after the async callback, and a fetch
     * failure ends in a toast.
     */
    private void showMp3AddToPlaylistDialog(final Context context, final String mp3Id){
        NetworkClient.fetchMyMp3sPlayList(new JsonArrayResponseListener() {
            @Override
            public void success(JSONArray data) {
                final HashMap<String, String> namesToIdsMap = new HashMap<String, String>();
                for (int i = 0; i < data.length(); i++){
                    JSONObject currentPlaylist = data.optJSONObject(i);
                    // Only entries with both an id and a title and a true "myplaylist" flag are
                    // offered. Two playlists with the same title collapse into one option, keeping
                    // the id seen last.
                    if (currentPlaylist != null && currentPlaylist.has("id") && currentPlaylist.has("title") && currentPlaylist.optBoolean("myplaylist", false)) {
                        namesToIdsMap.put(currentPlaylist.optString("title", ""), currentPlaylist.optString("id", ""));
                    }
                }

                // Titles are copied out of the map and sorted alphabetically, since HashMap keys
                // come back in no fixed order.
                String[] playlistNames = new String[namesToIdsMap.keySet().size()];
                namesToIdsMap.keySet().toArray(playlistNames);

                Arrays.sort(playlistNames);
                // Option 0 is reserved for "New Playlist", so the sorted titles shift up by one.
                String[] allOptions = new String[playlistNames.length + 1];
                allOptions[0] = "New Playlist";
                final String[] dialogOptions = allOptions;

                // Copies the sorted titles into slots 1..n. For example, titles Rock and Chill
                // give ["New Playlist", "Chill", "Rock"].
                for (int j = 1; j <= namesToIdsMap.keySet().size(); j++){
                    dialogOptions[j] = playlistNames[j - 1];
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));
                builder.setTitle("Select Playlist").setItems(dialogOptions, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        showNewPlaylistDialog(context, true, mp3Id);
                                        break;
                                    default:
                                        // The chosen label is looked up back to its id. With the
                                        // options above, which = 2 picks "Rock" and passes Rock's
                                        // id with a null new name.
                                        String playlistId = namesToIdsMap.get(dialogOptions[which]);
                                        addMp3ToPlaylist(context, mp3Id, playlistId, null);
                                        break;
                                }
                            }
                        });
                builder.setNegativeButton("Cancel", null);
                AlertDialog myPlaylistDialog = builder.create();
                myPlaylistDialog.show();
            }

            @Override
            public void failure(Throwable error) {
                Log.e(TAG, "Error loading playlists - " + Log.getStackTraceString(error));

                Toast errorToast = Toast.makeText(context, "Error loading playlists.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }

    /**
     * Video counterpart of the MP3 picker. It fetches video playlists and applies the same
     * filtering, sorting and option-0 rule.
     */
    private void showVideoAddToPlaylistDialog(final Context context, final String videoId){
        NetworkClient.fetchMyVideosPlayList(new JsonArrayResponseListener() {
            @Override
            public void success(JSONArray data) {
                final HashMap<String, String> namesToIdsMap = new HashMap<String, String>();
                for (int i = 0; i < data.length(); i++){
                    JSONObject currentPlaylist = data.optJSONObject(i);
                    if (currentPlaylist != null && currentPlaylist.has("id") && currentPlaylist.has("title") && currentPlaylist.optBoolean("myplaylist", false)) {
                        namesToIdsMap.put(currentPlaylist.optString("title", ""), currentPlaylist.optString("id", ""));
                    }
                }

                String[] playlistNames = new String[namesToIdsMap.keySet().size()];
                namesToIdsMap.keySet().toArray(playlistNames);

                Arrays.sort(playlistNames);
                String[] allOptions = new String[playlistNames.length + 1];
                allOptions[0] = "New Playlist";
                final String[] dialogOptions = allOptions;

                for (int j = 1; j <= namesToIdsMap.keySet().size(); j++){
                    dialogOptions[j] = playlistNames[j - 1];
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));
                builder.setTitle("Select Playlist").setItems(dialogOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // false marks the new playlist as a video playlist.
                                showNewPlaylistDialog(context, false, videoId);
                                break;
                            default:
                                String playlistId = namesToIdsMap.get(dialogOptions[which]);
                                addVideoToPlaylist(context, videoId, playlistId, null);
                                break;
                        }
                    }
                });
                builder.setNegativeButton("Cancel", null);
                AlertDialog myPlaylistDialog = builder.create();
                myPlaylistDialog.show();
            }

            @Override
            public void failure(Throwable error) {
                Log.e(TAG, "Error loading playlists - " + Log.getStackTraceString(error));

                Toast errorToast = Toast.makeText(context, "Error loading playlists.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }

    /**
     * Builds a single-line title input in code and asks for a new playlist name. isMp3 decides
     * whether the item goes to the MP3 or the video add call.
     */
    private void showNewPlaylistDialog(final Context context, final boolean isMp3, final String id){
        // 10 dp is converted to pixels so the input's margin looks the same on every screen
        // density.
        int margin = (int)DataUtils.convertDpToPixel(10.0f, context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(margin, margin, margin, margin);

        final EditText playlistInputEditText = new EditText(new androidx.appcompat.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));
        playlistInputEditText.setGravity(Gravity.CENTER);
        playlistInputEditText.setLayoutParams(lp);
        playlistInputEditText.setTextColor(Color.WHITE);
        playlistInputEditText.setTextSize(14.f);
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
                // An empty title only shows a toast. The dialog still closes, and nothing is sent.
                if (playlistName == null || playlistName.equals("")){
                    //Display error message
                    Toast errorToast = Toast.makeText(context, "You must enter a title for your new playlist.", Toast.LENGTH_LONG);
                    errorToast.show();
                } else {
                    if (isMp3){
                        // The playlist id is null and the typed title is passed instead, the
                        // reverse of the existing-playlist path.
                        addMp3ToPlaylist(context, id, null, playlistName);
                    } else{
                        addVideoToPlaylist(context, id, null, playlistName);
                    }
                }
            }
        });
        builder.setNegativeButton("Cancel", null);

        // create() then show() has the same effect as builder.show().
        AlertDialog.Builder myPlaylistDialog = builder;
        myPlaylistDialog.create().show();
    }

    /**
     * Sends an add-to-playlist request with either an existing playlistId or a new playlistName.
     * The other argument is null in both call paths here.
     */
    private void addMp3ToPlaylist(final Context context, final String mp3Id, final String playlistId, final String playlistName){

        NetworkClient.addMp3ToPlaylist(mp3Id, playlistId, playlistName, new JsonResponseListener() {
            @Override
            public void success(JSONObject data) {
                // A reply counts as success only when it has a "success" key that is true. A
                // missing key or a false value gives the error toast.
                if (data.has("success") && data.optBoolean("success", false)){
                    Toast successToast = Toast.makeText(context, "Success", Toast.LENGTH_LONG);
                    successToast.show();
                } else {
                    Toast errorToast = Toast.makeText(context, "Error adding Mp3 to playlist.", Toast.LENGTH_LONG);
                    errorToast.show();
                }
            }

            @Override
            public void failure(Throwable error) {
                Log.e(TAG, "Error adding mp3 - " + mp3Id + " to playlist - " + Log.getStackTraceString(error));
                Toast errorToast = Toast.makeText(context, "Error adding Mp3 to playlist.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }

    /**
     * Same request-and-toast flow as addMp3ToPlaylist, but for videos. The messages shown and
     * logged reuse the MP3 wording.
     */
    private void addVideoToPlaylist(final Context context, final String videoId, final String playlistId, final String playlistName){
        NetworkClient.addVideoToPlaylist(videoId, playlistId, playlistName, new JsonResponseListener() {
            @Override
            public void success(JSONObject data) {
                if (data.has("success") && data.optBoolean("success", false)){
                    Toast successToast = Toast.makeText(context, "Success", Toast.LENGTH_LONG);
                    successToast.show();

                } else {
                    Toast errorToast = Toast.makeText(context, "Error adding Mp3 to playlist.", Toast.LENGTH_LONG);
                    errorToast.show();
                }
            }

            @Override
            public void failure(Throwable error) {
                Log.e(TAG, "Error adding mp3 - " + videoId + " to playlist - " + Log.getStackTraceString(error));
                Toast errorToast = Toast.makeText(context, "Error adding Mp3 to playlist.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }

    /**
     * Builds a per-item menu whose entries depend on "type", so indexes differ by type. MP3:
     * Share, Add, Sync/Remove, Artist. Video: Share, Add, Artist. Podcast: Share, Sync/Remove. The
     * click switch below maps indexes back to actions from this order.
     */
    private void showMoreActionDialog(final Context context, final String title, final JSONObject currentItem, final SearchListViewAdapter parentAdapter){
        // A missing id becomes -1. That value is used both for the sync lookup and as the playlist
        // item id.
        final int id = currentItem.optInt("id", -1);
        final String itemType = currentItem.optString("type", "");
        final String fileURL = currentItem.optString("link", "");

        ArrayList<String> items = new ArrayList<String>();
        ArrayList<Integer> iconList = new ArrayList<>();
        items.add("Share");
        iconList.add(R.drawable.icon_share_trans);

        // Podcasts cannot be added to playlists and have no artist entry.
        if (!itemType.equals("podcast")) {
            items.add("Add to Playlist");
            iconList.add(R.drawable.icon_add_trans);
        }

        // Videos get no sync entry.
        if (!itemType.equals("video")) {
            // Whether the item is already synced decides the label and icon. actionSync re-checks
            // this at click time.
            if (!SyncDataSource.getInstance(context).isSyncItemAlreadyInList(id)) {
                items.add("Sync");
                iconList.add(R.drawable.icon_sync_trans);
            } else {
                items.add("Remove from Synced");
                iconList.add(R.drawable.icon_synced_trans);
            }
        }

        if (!itemType.equals("podcast")) {
            items.add("Go to Artist");
            iconList.add(R.drawable.icon_artist_trans);
        }

        // Icons and labels are built in step, so position i in both lists describes the same menu
        // row.
        Integer[] icons = iconList.toArray(new Integer[iconList.size()]);

        ListAdapter adapter = new ActionDialogListViewAdapter(context, items.toArray(new String[items.size()]), icons);
        AlertDialog.Builder builder = new AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));
        builder.setTitle(title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        // Index 0 is always Share. Indexes 1 to 3 are resolved by type, following
                        // the menu order built above.
                        switch (item) {
                            case 0: //Share
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                // Share text is "artist - song" plus a link built from "permlink".
                                // Podcasts use "title - short_date" and a site-relative permlink.
                                if (itemType.equals("video")) {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optString("artist", "") + " - " + currentItem.optString("song", "") + "\n\n" + "http://www.bribevan.com/videos/video/" + currentItem.optString("permlink"));
                                } else if (itemType.equals("mp3")) {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optString("artist", "") + " - " + currentItem.optString("song", "") + "\n\n" + "http://www.bribevan.com/mp3s/mp3/" + currentItem.optString("permlink"));
                                } else { // Podcast
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optString("title", "") + " - " + currentItem.optString("short_date", "") + "\n\n" + "http://www.bribevan.com" + currentItem.optString("permlink"));
                                }
                                // The chooser lets the user pick the sharing app each time instead
                                // of using a default.
                                context.startActivity(Intent.createChooser(shareIntent, "Share"));
                                break;
                            // Index 1 is Sync for podcasts, whose menu has no Add entry, and Add
                            // to Playlist for the other types.
                            case 1:
                                if (itemType.equals("podcast")){
                                    actionSync();
                                } else {
                                    actionAddToPlaylist();
                                }
                                break;
                            // Index 2 is Sync for MP3s, and Go to Artist for videos, whose menu
                            // has no sync entry.
                            case 2:
                                if (itemType.equals("mp3")){
                                    actionSync();
                                } else {
                                    actionGoToArtist();
                                }
                                break;
                            // Index 3 only exists in menus with all four entries, where it is Go
                            // to Artist.
                            case 3:
                                actionGoToArtist();
                                break;
                            default:
                                break;
                        }
                    }

                    // Toggles the item's synced state. If the item is not yet synced, a download
                    // starts; if it already is, it is removed from the sync store.
                    public void actionSync(){
                        if (!SyncDataSource.getInstance(context).isSyncItemAlreadyInList(id)){
                            // Nothing happens when the item has no "link" or no app activity is
                            // registered.
                            if (!fileURL.equals("") && RJApplication.getRJActivity() != null){
                                SyncDownloadManager.getInstance().downloadFile(title, fileURL, true, currentItem);
                                // The listener id combines this adapter's tag with the file URL,
                                // keying the registration to this file.
                                SyncDownloadManager.getInstance().addNewDownloadListener(new SyncDownloadManager.SyncDownloadManagerNewDownloadListener() {
                                    @Override
                                    public String listenerId() {
                                        return "SearchListViewAdapter" + fileURL;
                                    }

                                    @Override
                                    public void onDownloadNewFile() {
                                        // Redraws the search list when a new download begins, so
                                        // rows switch to loading images without the fade.
                                        parentAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        } else {
                            // Removal is keyed by the item JSON rather than the numeric id, and
                            // uses the app activity as context.
                            SyncDataSource.getInstance(RJApplication.getRJActivity()).deleteSyncItem(currentItem);
                            Toast.makeText(RJApplication.getRJActivity(), "Removed!", Toast.LENGTH_LONG).show();
                        }
                    }

                    // Runs a fresh search for the item's "artist" text and opens the first artist
                    // in the reply's "artists" array.
                    public void actionGoToArtist(){
                        NetworkClient.fetchSearchResults(currentItem.optString("artist"), new JsonResponseListener() {
                            @Override
                            public void success(JSONObject data) {
                                JSONArray artists = data.optJSONArray("artists");
                                // A reply without artists, or with an empty array, opens nothing.
                                JSONObject artistJson = artists != null ? artists.optJSONObject(0) : null;
                                if (artistJson != null) {
                                    ((SearchActivity) mContext).goToArtist(artistJson);
                                }
                            }

                            // Network failures are ignored, so the dialog just closes with no
                            // feedback.
                            @Override
                            public void failure(Throwable error) {

                            }
                        });
                    }

                    // A login is needed first. After that, only MP3s and videos lead to a picker,
                    // and other types do nothing here.
                    public void actionAddToPlaylist(){
                        // An empty stored user name counts as logged out.
                        if (SettingsFragment.getSharedPreferences(context).getString("rj_username", "").equals("")){
                            showLoginAlert(context);
                        } else if (itemType.equals("mp3")){
                            // The numeric id is sent as a string, so a missing id is sent as "-1".
                            showMp3AddToPlaylistDialog(context, "" + id);
                        } else if (itemType.equals("video")){
                            showVideoAddToPlaylistDialog(context, "" + id);
                        }
                    }
                });
        builder.show();
    }

    /**
     * Album menu with a fixed two entries, Share and Add to Playlist. No sync or artist actions
     * exist here.
     */
    private void showAlbumMoreActionDialog(final Context context, final String title, final JSONObject currentItem, final SearchListViewAdapter parentAdapter){
        // optInt without a default gives 0 when "album_id" is missing.
        final int id = currentItem.optInt("album_id");

        final ArrayList<String> items = new ArrayList<String>();
        final ArrayList<Integer> iconList = new ArrayList<>();
        items.add("Share");
        iconList.add(R.drawable.icon_share_trans);
        items.add("Add to Playlist");
        iconList.add(R.drawable.icon_add_trans);

        Integer[] icons = iconList.toArray(new Integer[iconList.size()]);

        ListAdapter adapter = new ActionDialogListViewAdapter(context, items.toArray(new String[items.size()]), icons);
        AlertDialog.Builder builder = new AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));
        builder.setTitle(title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        switch (item) {
                            case 0: //Share
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                // The share text reads artist and album from the nested "album"
                                // object, not the flat "album_artist" fields used for the row's
                                // text.
                                shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optJSONObject("album").optString("artist", "") + " - " + currentItem.optJSONObject("album").optString("album", "") + "\n\n" + "http://www.bribevan.com/mp3s/mp3/" + currentItem.optString("permlink"));
                                context.startActivity(Intent.createChooser(shareIntent, "Share Album"));
                                break;
                            case 1:
                                // Album playlist adds also require a stored user name.
                                if (SettingsFragment.getSharedPreferences(context).getString("rj_username", "").equals("")){
                                    showLoginAlert(context);
                                } else {
                                    showAlbumAddToPlaylistDialog(context, "" + id);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * Album version of the new-playlist prompt, with the same layout and empty-title rule as
     * showNewPlaylistDialog.
     */
    private void showAlbumNewPlaylistDialog(final Context context, final String id){
        int margin = (int)DataUtils.convertDpToPixel(10.0f, context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(margin, margin, margin, margin);

        final EditText playlistInputEditText = new EditText(new androidx.appcompat.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));
        playlistInputEditText.setGravity(Gravity.CENTER);
        playlistInputEditText.setLayoutParams(lp);
        playlistInputEditText.setTextColor(Color.WHITE);
        playlistInputEditText.setTextSize(14.f);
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
                if (playlistName == null || playlistName.equals("")){
                    //Display error message
                    Toast errorToast = Toast.makeText(context, "You must enter a title for your new playlist.", Toast.LENGTH_LONG);
                    errorToast.show();
                } else {
                    // The album id goes out with a null playlist id and the typed title.
                    addAlbumToPlaylist(context, id, null, playlistName);
                }
            }
        });
        builder.setNegativeButton("Cancel", null);

        AlertDialog.Builder myPlaylistDialog = builder;
        myPlaylistDialog.create().show();
    }

    /**
     * Album picker. It reuses the same option-0 layout and title-to-id mapping as the MP3 picker.
     */
    private void showAlbumAddToPlaylistDialog(final Context context, final String albumId){
        // Albums are offered the user's MP3 playlists.
        NetworkClient.fetchMyMp3sPlayList(new JsonArrayResponseListener() {
            @Override
            public void success(JSONArray data) {
                final HashMap<String, String> namesToIdsMap = new HashMap<String, String>();
                for (int i = 0; i < data.length(); i++){
                    JSONObject currentPlaylist = data.optJSONObject(i);
                    if (currentPlaylist != null && currentPlaylist.has("id") && currentPlaylist.has("title") && currentPlaylist.optBoolean("myplaylist", false)) {
                        namesToIdsMap.put(currentPlaylist.optString("title", ""), currentPlaylist.optString("id", ""));
                    }
                }

                String[]playlistNames = new String[namesToIdsMap.keySet().size()];
                namesToIdsMap.keySet().toArray(playlistNames);

                Arrays.sort(playlistNames);
                String[] allOptions = new String[playlistNames.length + 1];
                allOptions[0] = "New Playlist";
                final String[] dialogOptions = allOptions;

                for (int j = 1; j <= namesToIdsMap.keySet().size(); j++){
                    dialogOptions[j] = playlistNames[j - 1];
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));
                builder.setTitle("Select Playlist").setItems(dialogOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Option 0 moves to the album new-playlist prompt, keeping the
                                // album id.
                                showAlbumNewPlaylistDialog(context, albumId);
                                break;
                            default:
                                String playlistId = namesToIdsMap.get(dialogOptions[which]);
                                addAlbumToPlaylist(context, albumId, playlistId, null);
                                break;
                        }
                    }
                });
                builder.setNegativeButton("Cancel", null);
                AlertDialog myPlaylistDialog = builder.create();
                myPlaylistDialog.show();
            }

            @Override
            public void failure(Throwable error) {
                Log.e(TAG, "Error loading playlists - " + Log.getStackTraceString(error));

                Toast errorToast = Toast.makeText(context, "Error loading playlists.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }

    /**
     * Album add request. It follows the same rule as the MP3 add, where only a true "success" key
     * counts as success.
     */
    private void addAlbumToPlaylist(final Context context, final String albumId, final String playlistId, final String playlistName){

        NetworkClient.addAlbumToPlaylist(albumId, playlistId, playlistName, new JsonResponseListener() {
            @Override
            public void success(JSONObject data) {
                if (data.has("success") && data.optBoolean("success", false)){
                    Toast successToast = Toast.makeText(context, "Success", Toast.LENGTH_LONG);
                    successToast.show();
                } else {
                    Toast errorToast = Toast.makeText(context, "Error adding album to playlist.", Toast.LENGTH_LONG);
                    errorToast.show();
                }
            }

            @Override
            public void failure(Throwable error) {
                Log.e(TAG, "Error adding album - " + albumId + " to playlist - " + Log.getStackTraceString(error));
                Toast errorToast = Toast.makeText(context, "Error adding album to playlist.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }

    /**
     * Holds the result layout's child views so rebinding a recycled row skips the findViewById
     * lookups.
     */
    private static final class SearchResultViewHolder {
        ImageView photo;
        TextView text1;
        TextView text2;
        ImageButton addBtn;
        TextView likes;
    }

    /**
     * Holder for caption rows, which only have one text view.
     */
    private static final class HeaderTextViewHolder {
        TextView headerText;
    }
}
