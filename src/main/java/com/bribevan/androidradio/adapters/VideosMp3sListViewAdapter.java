/*
 * Binds a JSONArray of media items (tracks, videos, podcasts or albums) to list rows, showing
 * artwork, two text lines, a likes line and sync-download progress, plus a per-row button that
 * opens an action dialog. Each rebind reads download state from the SyncDownloadManager singleton,
 * and the constructor subscribes to that manager so progress, finish and error events all redraw
 * the list. The dialogs chain into each other: share, or a login check, then a playlist picker
 * fetched through NetworkClient, then an optional new-playlist title prompt, ending in an add
 * request whose JSON reply is reported by a toast. The sync action either queues a download or
 * deletes the item through SyncDataSource. mData, mAddBtnShown and isSyncList are shared by
 * binding and the dialogs, and because setData clears isSyncList, setIsSyncList has to be called
 * after setData.
 */
package com.bribevan.androidradio.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.database.SyncDataSource;
import com.bribevan.androidradio.fragments.SettingsFragment;
import com.bribevan.androidradio.network.JsonArrayResponseListener;
import com.bribevan.androidradio.network.JsonResponseListener;
import com.bribevan.androidradio.network.NetworkClient;
import com.bribevan.androidradio.network.SyncDownloadManager;
import com.bribevan.androidradio.utils.DataUtils;
import com.bribevan.androidradio.utils.Log;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideosMp3sListViewAdapter extends BaseAdapter {

    private static final String TAG = "VideoMp3sListViewAdapte";

    /**
     * Rows are read from this array by position, and each element is expected to be a JSONObject.
     * Null means zero rows. The remove-from-synced action replaces the whole array when isSyncList
     * is set.
     */
    private JSONArray mData;
    /**
     * When false, regular track and video rows (no album_artist, type not podcast) have their add
     * button hidden after updateSyncProgress has set it.
     */
    private boolean mAddBtnShown;
    /**
     * Set only through setIsSyncList and cleared by setData. When true, getView makes the sync
     * button ignore taps, and removing an item from the synced list also drops it from mData at
     * once.
     */
    private boolean isSyncList = false;

    /**
     * Each instance registers a listener, and every instance uses the same id string. Each
     * callback only forces a rebind, so visible rows pick up the manager's current state through
     * updateSyncProgress.
     */
    public VideosMp3sListViewAdapter(){
        // The anonymous listener needs this adapter to refresh it, so the adapter is captured here
        // as a final local.
        final VideosMp3sListViewAdapter adapter = this;
        SyncDownloadManager.getInstance().addListener(new SyncDownloadManager.SyncDownloadManagerListener() {
            @Override
            public String listenerId() {
                return TAG+"-";
            }

            @Override
            public void onProgressUpdate() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDownloadFinish() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDownloadError(int errorCode, String errorReason) {
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Replaces the list and requests a redraw. isSyncList is reset afterwards, so a caller showing
     * synced items must call setIsSyncList(true) after this. The flag is read when rows are next
     * bound.
     */
    public void setData(JSONArray data, boolean addBtnShown){
        mData = data;
        mAddBtnShown = addBtnShown;
        notifyDataSetChanged();
        isSyncList = false;
    }

    public void setIsSyncList(boolean val){
        isSyncList = val;
    }

    @Override
    public int getCount() {
        // With no data set yet the list reports zero rows and shows empty.
        return mData != null ? mData.length() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw JSON element. It returns null when there is no data, or when the lookup
        // throws for an out-of-range position, which is logged.
        if(mData != null) {
            try {
                return mData.get(position);
            } catch (JSONException e) {
                Log.e(TAG, "Error getting item at position " + position + " - " + Log.getStackTraceString(e));
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after setData or after a removal from a
        // sync list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows arrive as convertView. Only a null one is inflated and given a new holder,
        // so the findViewById lookups run once per row view and not on every bind.
        View toReturn = convertView;

        if(toReturn == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            toReturn = inflater.inflate(R.layout.related_list_view_item, parent, false);

            Mp3sViewHolder viewHolder = new Mp3sViewHolder();
            viewHolder.listViewItem = (RelativeLayout) toReturn.findViewById(R.id.list_view_item);
            viewHolder.photo = (ImageView) toReturn.findViewById(R.id.photo);
            viewHolder.artist = (TextView) toReturn.findViewById(R.id.artist_text_view);
            viewHolder.song = (TextView) toReturn.findViewById(R.id.song_text_view);
            viewHolder.likes = (TextView) toReturn.findViewById(R.id.likes_text_view);
            viewHolder.addBtn = (ImageButton) toReturn.findViewById(R.id.add_btn);
            viewHolder.syncBtn = (ImageButton) toReturn.findViewById(R.id.btn_sync);
            viewHolder.syncProgress = (ProgressBar) toReturn.findViewById(R.id.syncProgress);

            // The holder is stored as the view's tag and read back below for both fresh and
            // recycled rows.
            toReturn.setTag(viewHolder);
        }

        // Any failure while binding, such as a null mData or an element that is not an object, is
        // caught and logged. The row view is returned unbound or partly bound.
        try {
            JSONObject currentItem = mData.getJSONObject(position);

            final Mp3sViewHolder mp3ItemViewHolder = (Mp3sViewHolder) toReturn.getTag();

            // reset sync btn
            if(isSyncList){
                // In a sync list the button stays as it is but ignores taps. Otherwise the button
                // and progress bar start hidden. updateSyncProgress below sets their final
                // visibility either way.
                mp3ItemViewHolder.syncBtn.setClickable(false);
            }else {
                mp3ItemViewHolder.syncBtn.setVisibility(View.GONE);
                mp3ItemViewHolder.syncProgress.setVisibility(View.GONE);

            }

            // The download link is the key used with the download manager. An item without one is
            // looked up under an empty string.
            String fileURL = currentItem.optString("link", "");

            // This runs before the text branches so that the add-button visibility it sets can
            // still be overridden below when mAddBtnShown is false.
            updateSyncProgress(currentItem, fileURL, mp3ItemViewHolder);

            // set up sync thumbnail, if not present, load from web

            File thumbnail = new File(mp3ItemViewHolder.photo.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+"/"+currentItem.optString("type")+"-"+currentItem.optString("id")+"-thumb.jpg");
            // A thumbnail saved earlier in the app's external Downloads directory takes priority
            // over the network photo. Its name is type-id-thumb.jpg, so type mp3 with id 42 gives
            // mp3-42-thumb.jpg. The file is decoded synchronously on the binding call.
            if(thumbnail.exists() && thumbnail.isFile()) {
                mp3ItemViewHolder.photo.setImageBitmap(BitmapFactory.decodeFile(thumbnail.getAbsolutePath()));
            }else {
                String photoUrl = currentItem.optString("photo", "");
                if(photoUrl.isEmpty()){
                    // With no photo URL, any Picasso load still pending for this recycled
                    // ImageView is cancelled first, so it cannot land after the black background
                    // has been set.
                    Picasso.get().cancelRequest(mp3ItemViewHolder.photo);
                    mp3ItemViewHolder.photo.setImageResource(R.drawable.black_bg);
                }else if(SyncDownloadManager.getInstance().isThereAnyActiveDownload()){
                    Picasso.get().load(photoUrl).placeholder(R.drawable.black_bg).noFade().into(mp3ItemViewHolder.photo);
                }else{
                    Picasso.get().load(photoUrl).placeholder(R.drawable.black_bg).into(mp3ItemViewHolder.photo);
                }
            }

            // Likes is set back to visible on every bind because the album branch hides it and
            // rows are recycled.
            mp3ItemViewHolder.likes.setVisibility(View.VISIBLE);

            // There are three row shapes. Album entries (has album_artist) show artist and album
            // and hide likes. Podcasts show title and short date. All others show artist and song,
            // and only this last shape follows mAddBtnShown. Likes 12 and dislikes 3 render as "12
            // likes, 3 dislikes", and missing keys leave the numbers blank.
            if(currentItem.has("album_artist")){
                mp3ItemViewHolder.artist.setText(currentItem.optString("album_artist", ""));
                mp3ItemViewHolder.song.setText(currentItem.optString("album_album", ""));
                mp3ItemViewHolder.likes.setVisibility(View.GONE);
            }else if(currentItem.optString("type","").equals("podcast")) {
                mp3ItemViewHolder.artist.setText(currentItem.optString("title", ""));
                mp3ItemViewHolder.song.setText(currentItem.optString("short_date", ""));
                mp3ItemViewHolder.likes.setText(currentItem.optString("likes", "") + " likes, " + currentItem.optString("dislikes", "") + " dislikes");
            }else {
                mp3ItemViewHolder.artist.setText(currentItem.optString("artist", ""));
                mp3ItemViewHolder.song.setText(currentItem.optString("song", ""));
                mp3ItemViewHolder.likes.setText(currentItem.optString("likes", "") + " likes, " + currentItem.optString("dislikes", "") + " dislikes");
                if(!mAddBtnShown) mp3ItemViewHolder.addBtn.setVisibility(View.GONE);
            }

            // Passed to the dialogs so the sync action can refresh this adapter or shrink its
            // data.
            final VideosMp3sListViewAdapter parentAdapter = this;

            // The click listener is reassigned on every bind, so a recycled button always acts on
            // the item now bound. The dialog title is the row's two visible text lines joined by a
            // newline, read from the views when the tap happens.
            if(currentItem.has("album_artist")){
                mp3ItemViewHolder.addBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showAlbumMoreActionDialog(v.getContext(), mp3ItemViewHolder.artist.getText().toString() + "\n" + mp3ItemViewHolder.song.getText().toString(), currentItem, parentAdapter);

                    }


                });
            }else {
                mp3ItemViewHolder.addBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showMoreActionDialog(v.getContext(), mp3ItemViewHolder.artist.getText().toString() + "\n" + mp3ItemViewHolder.song.getText().toString(), currentItem, parentAdapter);

                    }


                });
            }

        }catch(Exception e){
            Log.e(TAG, "Error loading view at position " + position + " - " + Log.getStackTraceString(e));
        }

        return toReturn;
    }

    /**
     * Maps the download manager's status for this item onto the row. The status comes from the
     * download entry for the link, which may be null, and the item id, which is -1 when absent.
     * Nothing happens when the holder is null.
     */
    private void updateSyncProgress(JSONObject currentItem, String fileURL, Mp3sViewHolder viewHolder) {
        if(viewHolder != null) {
            SyncDownloadManager.DownloadItem dlitem = SyncDownloadManager.getInstance().getDownloadItem(fileURL);
            SyncDownloadManager.SyncDownloadManagerProgressStatus progressStatus = SyncDownloadManager.getInstance().getDownloadItemProgressStatus(dlitem, fileURL, currentItem.optInt("id", -1));

            // NOT_SYNCED and any unlisted status show the plain row with an enabled but hidden
            // sync button. ALREADY_SYNCED is the same except the button is disabled. A queued or
            // running download shows the bar and a visible disabled sync button, hides the add
            // button and dims the artwork to half opacity.
            switch (progressStatus) {
                case NOT_SYNCED:
                    viewHolder.syncProgress.setVisibility(View.GONE);
                    viewHolder.syncBtn.setEnabled(true);
                    viewHolder.syncBtn.setVisibility(View.GONE);

                    viewHolder.addBtn.setVisibility(View.VISIBLE);

                    viewHolder.photo.setAlpha(1.0f);
                    break;
                case ALREADY_SYNCED:
                    viewHolder.syncProgress.setVisibility(View.GONE);
                    viewHolder.syncBtn.setEnabled(false);
                    viewHolder.syncBtn.setVisibility(View.GONE);

                    viewHolder.addBtn.setVisibility(View.VISIBLE);

                    viewHolder.photo.setAlpha(1.0f);
                    break;
                case IN_QUEUE:
                case IN_PROGRESS:
                    viewHolder.syncProgress.setVisibility(View.VISIBLE);
                    // When the manager has no entry for the link, the bar shows 0. Otherwise the
                    // entry's progress is cast to int.
                    if (dlitem != null) {
                        viewHolder.syncProgress.setProgress((int) dlitem.getProgress());
                    } else {
                        viewHolder.syncProgress.setProgress(0);
                    }
                    viewHolder.syncBtn.setEnabled(false);
                    viewHolder.syncBtn.setVisibility(View.VISIBLE);

                    viewHolder.addBtn.setVisibility(View.GONE);

                    viewHolder.photo.setAlpha(0.5f);
                    break;

                default:
                    viewHolder.syncProgress.setVisibility(View.GONE);
                    viewHolder.syncBtn.setEnabled(true);
                    viewHolder.syncBtn.setVisibility(View.GONE);

                    viewHolder.addBtn.setVisibility(View.VISIBLE);

                    viewHolder.photo.setAlpha(1.0f);
                    break;
            }
        }

    }

    /**
     * Holds the child views of one inflated row so that rebinding skips findViewById. There is one
     * instance per row view, stored as its tag.
     */
    private static final class Mp3sViewHolder {

        TextView artist;

        TextView song;

        RelativeLayout listViewItem;
        ImageView photo;
        TextView likes;
        ImageButton addBtn;
        ImageButton syncBtn;

        ProgressBar syncProgress;

        Mp3sViewHolder() {
        }
    }

    /**
     * Shown when a playlist action is tried without a stored username. The Settings button opens
     * settings through RJApplication.getRJActivity() only when that activity exists and is not
     * destroyed; otherwise the tap just closes the dialog.
     */
    private void showLoginAlert(Context context){
        String message = "You first need to login from Settings.";

        // The Holo theme wrapper gives the dialog that theme whatever the calling context's theme
        // is.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));

        builder.setTitle("Login to Sonora");
        builder.setMessage(message);

        builder.setNegativeButton("Cancel", null);
        builder.setPositiveButton("Settings", new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()){
                    RJApplication.getRJActivity().showSettings();
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Fetches the user's track playlists and, in the success callback, shows a picker. Only
     * entries that are objects with both id and title and with myplaylist true are offered.
     */
    private void showMp3AddToPlaylistDialog(final Context context, final String mp3Id){
        NetworkClient.fetchMyMp3sPlayList(new JsonArrayResponseListener() {

            @Override
            public void success(JSONArray data) {
                // Titles are the keys, so two playlists with the same title become one option
                // mapped to the id that was put last.
                final HashMap<String, String> namesToIdsMap = new HashMap<String, String>();

                for(int i = 0; i < data.length(); i++){
                    JSONObject currentPlaylist = data.optJSONObject(i);
                    if(currentPlaylist != null && currentPlaylist.has("id") && currentPlaylist.has("title") && currentPlaylist.optBoolean("myplaylist", false)){
                        namesToIdsMap.put(currentPlaylist.optString("title", ""), currentPlaylist.optString("id", ""));
                    }
                }

                final String[] tempDialogOptions = new String[namesToIdsMap.keySet().size()];
                namesToIdsMap.keySet().toArray(tempDialogOptions);
                // The sorted titles follow "New Playlist" at index 0, so picker index i maps to
                // sorted title i-1. For example, playlists Road and Chill give New Playlist,
                // Chill, Road, and tapping index 2 resolves Road's id through the map. With no
                // playlists, only New Playlist is offered.
                Arrays.sort(tempDialogOptions);

                // tempDialogOptions will be only the playlist names. We need to populate dialogOptions with the New Playlist option too.
                final String[] dialogOptions = new String[tempDialogOptions.length + 1];
                dialogOptions[0] = "New Playlist";

                for(int i = 1; i <= namesToIdsMap.keySet().size(); i++){
                    dialogOptions[i] = tempDialogOptions[i-1];
                }

                //Build the dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));

                builder.setTitle("Select Playlist").setItems(dialogOptions, new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 opens the title prompt with isMp3 true. Any other index sends
                        // the chosen playlist's id with a null name.
                        switch (which) {
                            case 0:
                                showNewPlaylistDialog(context, true, mp3Id);
                                break;
                            default:
                                String playlistId = namesToIdsMap.get(dialogOptions[which]);
                                addMp3ToPlaylist(context, mp3Id, playlistId, null);

                                break;
                        }
                    }
                });

                builder.setNegativeButton("Cancel", null);

                AlertDialog addToPlaylistDialog = builder.create();
                addToPlaylistDialog.show();
            }

            @Override
            public void failure(Throwable error) {
                // On a failed fetch no picker appears. The user sees a toast and the cause is
                // logged.
                Log.e(TAG, "Error loading playlists - " + Log.getStackTraceString(error));
                Toast errorToast = Toast.makeText(context, "Error loading playlists.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }

    /**
     * Same flow as the track picker, but it reads the video playlists and routes to the video add
     * request. Index 0 prompts for a title with isMp3 false.
     */
    private void showVideoAddToPlaylistDialog(final Context context, final String videoId){
        NetworkClient.fetchMyVideosPlayList(new JsonArrayResponseListener() {

            @Override
            public void success(JSONArray data) {
                final HashMap<String, String> namesToIdsMap = new HashMap<String, String>();

                for(int i = 0; i < data.length(); i++){
                    JSONObject currentPlaylist = data.optJSONObject(i);
                    if(currentPlaylist != null && currentPlaylist.has("id") && currentPlaylist.has("title") && currentPlaylist.optBoolean("myplaylist", false)){
                        namesToIdsMap.put(currentPlaylist.optString("title", ""), currentPlaylist.optString("id", ""));
                    }
                }

                final String[] tempDialogOptions = new String[namesToIdsMap.keySet().size()];
                namesToIdsMap.keySet().toArray(tempDialogOptions);
                Arrays.sort(tempDialogOptions);

                // tempDialogOptions will be only the playlist names. We need to populate dialogOptions with the New Playlist option too.
                final String[] dialogOptions = new String[tempDialogOptions.length + 1];
                dialogOptions[0] = "New Playlist";

                for(int i = 1; i <= namesToIdsMap.keySet().size(); i++){
                    dialogOptions[i] = tempDialogOptions[i-1];
                }

                //Build the dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));

                builder.setTitle("Select Playlist").setItems(dialogOptions, new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                showNewPlaylistDialog(context, false, videoId);
                                break;
                            default:
                                // dialogOptions and namesToIdsMap belong to this success call, so
                                // each picker resolves taps against the list it was built from.
                                String playlistId = namesToIdsMap.get(dialogOptions[which]);
                                addVideoToPlaylist(context, videoId, playlistId, null);

                                break;
                        }
                    }
                });

                builder.setNegativeButton("Cancel", null);

                AlertDialog addToPlaylistDialog = builder.create();
                addToPlaylistDialog.show();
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
     * Asks for a playlist title in a single-line, centred, sentence-capitalised field with 10 dp
     * margins. On OK a non-empty title goes to the add request with a null playlist id, which
     * creates the playlist from the name. isMp3 chooses the track or the video request.
     */
    private void showNewPlaylistDialog(final Context context, final boolean isMp3, final String id){
        int margin = (int)DataUtils.convertDpToPixel(10, context);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(margin, margin, margin, margin);

        final EditText playlistInputEditText = new EditText(new androidx.appcompat.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));

        playlistInputEditText.setGravity(Gravity.CENTER);
        playlistInputEditText.setLayoutParams(lp);
        // White text is set on the field, which is themed with the same dark Holo theme as the
        // dialog.
        playlistInputEditText.setTextColor(Color.WHITE);
        playlistInputEditText.setTextSize(14);
        playlistInputEditText.setSingleLine(true);
        playlistInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        playlistInputEditText.setHint("Playlist Title");

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));

        builder.setTitle("Add New Playlist");
        builder.setView(playlistInputEditText);

        builder.setPositiveButton("OK", new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String playlistName = playlistInputEditText.getText().toString();

                // Only an exactly empty title is rejected, so whitespace is accepted. A rejected
                // title sends nothing and shows a toast, and the dialog closes either way because
                // it is the positive button.
                if (playlistName != null && !playlistName.equals("")) {
                    if(isMp3) {
                        addMp3ToPlaylist(context, id, null, playlistName);
                    }else{
                        addVideoToPlaylist(context, id, null, playlistName);
                    }
                } else {
                    Toast errorToast = Toast.makeText(context, "You must enter a title for your new playlist.", Toast.LENGTH_LONG);
                    errorToast.show();
                }
            }
        });

        builder.setNegativeButton("Cancel", null);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sends the add request for a track. Callers pass either playlistId for an existing list with
     * a null name, or a null id with playlistName for a new list. The result is reported as a
     * toast.
     */
    private void addMp3ToPlaylist(final Context context, final String mp3Id, String playlistId, String playlistName){
        NetworkClient.addMp3ToPlaylist(mp3Id, playlistId, playlistName, new JsonResponseListener() {
            @Override
            public void success(JSONObject data) {
                // Only a reply whose success field is true counts. A missing or false field shows
                // the error toast.
                if(data.has("success") && data.optBoolean("success", false)){
                    Toast successToast = Toast.makeText(context, "Success", Toast.LENGTH_LONG);
                    successToast.show();
                }else{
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
     * Video counterpart of addMp3ToPlaylist, with the same id-or-name arguments and the same
     * success check on the reply.
     */
    private void addVideoToPlaylist(final Context context, final String videoId, String playlistId, String playlistName){
        NetworkClient.addVideoToPlaylist(videoId, playlistId, playlistName, new JsonResponseListener() {
            @Override
            public void success(JSONObject data) {
                if(data.has("success") && data.optBoolean("success", false)){
                    Toast successToast = Toast.makeText(context, "Success", Toast.LENGTH_LONG);
                    successToast.show();
                }else{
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
     * Builds the action list for a track, video or podcast row. Share and Add to Playlist are
     * always items 0 and 1. A third item exists only when the item can still be synced or is
     * already synced, and its label follows that state.
     */
    private void showMoreActionDialog(final Context context, String title, final JSONObject currentItem, final VideosMp3sListViewAdapter parentAdapter){
        //basic AlertDialog setup

        final int id = currentItem.optInt("id", -1);
        final String itemType = currentItem.optString("type", "");
        final String fileURL = currentItem.optString("link", "");

        //items stores the additional actions in an ArrayList<String>
        //iconList stores the icons used for the additional actions in an ArrayList<Integer>

        ArrayList<String> items = new ArrayList<String>();
        ArrayList<Integer> iconList = new ArrayList<Integer>();

        items.add("Share");
        iconList.add(R.drawable.icon_share_trans);

        items.add("Add to Playlist");
        iconList.add(R.drawable.icon_add_trans);

        // A non-video item not in the sync list gets Sync. Any item already in the list, video
        // included, gets Remove from Synced. An unsynced video gets no third item, so index 2 can
        // never be tapped for it.
        if(!itemType.equals("video") && !SyncDataSource.getInstance(context).isSyncItemAlreadyInList(id)){
            items.add("Sync");
            iconList.add(R.drawable.icon_sync_trans);
        }else if(SyncDataSource.getInstance(context).isSyncItemAlreadyInList(id)){
            items.add("Remove from Synced");
            iconList.add(R.drawable.icon_synced_trans);
        }

        // Labels and icons must stay index-aligned, because ActionDialogListViewAdapter takes them
        // as two parallel arrays and the click handler switches on the index.
        Integer[] icons = iconList.toArray(new Integer[iconList.size()]);

        //adapter is used to load the icons onto the dialog
        ListAdapter adapter = new ActionDialogListViewAdapter(context, items.toArray(new String[items.size()]), icons);

        AlertDialog.Builder builder = new AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));

        builder.setTitle(title);
        builder.setAdapter(adapter, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // item is the tapped row index, in the order the actions were added above.
                switch (item) {
                    case 0:
                        //share
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");

                        // Videos and tracks share "artist - song" plus a page address built from
                        // permlink under their own path. Any other type, such as podcasts, uses
                        // title and short date and appends permlink straight after the site root.
                        if( itemType.equals("video")){
                            shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optString("artist","") + " - " + currentItem.optString("song", "") + "\n\nhttp://www.sonora.example/videos/video/" + currentItem.optString("permlink"));
                        }else if( itemType.equals("mp3")){
                            shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optString("artist","") + " - " + currentItem.optString("song", "") + "\n\nhttp://www.sonora.example/mp3s/mp3/" + currentItem.optString("permlink"));
                        }else{
                            shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optString("title","") + " - " + currentItem.optString("short_date", "") + "\n\nhttp://www.sonora.example" + currentItem.optString("permlink"));
                        }

                        context.startActivity(Intent.createChooser(shareIntent, "Share Podcast"));
                        break;
                    // Adding needs a non-empty rj_username in the settings preferences; without it
                    // the login alert is shown. Only mp3 and video types have a playlist flow, so
                    // for other types this action does nothing. The id is sent as text, and is
                    // "-1" when missing.
                    case 1:
                        // add to playlist

                        if (SettingsFragment.getSharedPreferences(context).getString("rj_username", "").equals("")) {
                            showLoginAlert(context);
                        }else{

                            if(itemType.equals("mp3")) {
                                showMp3AddToPlaylistDialog(context, (currentItem.optInt("id", -1) + ""));
                            }else if(itemType.equals("video")) {
                                showVideoAddToPlaylistDialog(context, (currentItem.optInt("id", -1) + ""));
                            }
                        }

                        break;
                    // The sync list is checked again when the tap happens instead of relying on
                    // the label, so the action follows the current state. Queuing also needs a
                    // non-empty link and a non-null RJApplication.getRJActivity(); otherwise
                    // nothing happens.
                    case 2:
                        // sync
                        if(!SyncDataSource.getInstance(context).isSyncItemAlreadyInList(id)) {

                            if (!fileURL.equals("")) {
                                if(RJApplication.getRJActivity() != null) {
                                    // The manager receives the dialog title, the link, true and
                                    // the whole item.
                                    SyncDownloadManager.getInstance().downloadFile(title, fileURL, true, currentItem);

                                    // This listener's id is TAG plus the link, so each link gets
                                    // its own id. Its callback refreshes this adapter when the
                                    // manager reports a new download.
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
                            }
                        }else{

                            // remove from synced items

                            SyncDataSource.getInstance(RJApplication.getRJActivity()).deleteSyncItem(currentItem);

                            Toast toast = Toast.makeText(RJApplication.getRJActivity(), "Removed!", Toast.LENGTH_LONG);
                            toast.show();

                            // When isSyncList is set, the array is rebuilt without the removed
                            // item so the row vanishes at once. Outside a sync list, mData is left
                            // as it is.
                            if(isSyncList){
                                JSONArray tempArray = new JSONArray();
                                for(int i=0; i < mData.length(); i++){
                                    try {
                                        // JSONObject does not override equals, so this compares
                                        // identity: only the exact object bound to the tapped row
                                        // is skipped, even if another element has equal contents.
                                        // An element whose read throws is not copied, so it is
                                        // dropped too.
                                        if (!mData.get(i).equals(currentItem)) {
                                            tempArray.put(mData.get(i));
                                        }
                                    }catch(Exception e){}
                                }

                                // parentAdapter is the adapter that opened this dialog, because
                                // getView passes this. Setting its mData and notifying redraws the
                                // shortened list.
                                parentAdapter.mData = tempArray;
                                parentAdapter.notifyDataSetChanged();

                            }

                        }

                        break;
                }

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Album version of the action dialog, with only Share and Add to Playlist. The album id comes
     * from album_id through optInt, which gives 0 when the key is absent.
     */
    private void showAlbumMoreActionDialog(final Context context, String title, final JSONObject currentItem, final VideosMp3sListViewAdapter parentAdapter){
        //basic AlertDialog setup

        final int id = currentItem.optInt("album_id");

        //items stores the additional actions in an ArrayList<String>
        //iconList stores the icons used for the additional actions in an ArrayList<Integer>

        ArrayList<String> items = new ArrayList<String>();
        ArrayList<Integer> iconList = new ArrayList<Integer>();

        items.add("Share");
        iconList.add(R.drawable.icon_share_trans);

        items.add("Add to Playlist");
        iconList.add(R.drawable.icon_add_trans);

        Integer[] icons = iconList.toArray(new Integer[iconList.size()]);

        //adapter is used to load the icons onto the dialog
        ListAdapter adapter = new ActionDialogListViewAdapter(context, items.toArray(new String[items.size()]), icons);

        AlertDialog.Builder builder = new AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));

        builder.setTitle(title);
        builder.setAdapter(adapter, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        //share
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");

                        // The share text uses the nested album object's artist and album name,
                        // plus permlink under the track page path.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optJSONObject("album").optString("artist","") + " - " + currentItem.optJSONObject("album").optString("album", "") + "\n\nhttp://www.sonora.example/mp3s/mp3/" + currentItem.optString("permlink"));

                        context.startActivity(Intent.createChooser(shareIntent, "Share Album"));
                        break;
                    case 1:
                        // add to playlist request

                        if (SettingsFragment.getSharedPreferences(context).getString("rj_username", "").equals("")) {
                            showLoginAlert(context);
                        }else{

                            // The login rule is the same as for tracks. The album id is sent as
                            // text to the album picker.
                            showAlbumAddToPlaylistDialog(context, (id + ""));
                        }
                        break;
                }

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Title prompt for a new playlist that receives an album. It uses the same field setup and
     * empty-title rule as showNewPlaylistDialog and ends in addAlbumToPlaylist with a null id.
     */
    private void showAlbumNewPlaylistDialog(final Context context, final String id){
        int margin = (int)DataUtils.convertDpToPixel(10, context);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(margin, margin, margin, margin);

        final EditText playlistInputEditText = new EditText(new androidx.appcompat.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));

        playlistInputEditText.setGravity(Gravity.CENTER);
        playlistInputEditText.setLayoutParams(lp);
        playlistInputEditText.setTextColor(Color.WHITE);
        playlistInputEditText.setTextSize(14);
        playlistInputEditText.setSingleLine(true);
        playlistInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        playlistInputEditText.setHint("Playlist Title");

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));

        builder.setTitle("Add New Playlist");
        builder.setView(playlistInputEditText);

        builder.setPositiveButton("OK", new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String playlistName = playlistInputEditText.getText().toString();

                if (playlistName != null && !playlistName.equals("")) {
                    addAlbumToPlaylist(context, id, null, playlistName);
                } else {
                    Toast errorToast = Toast.makeText(context, "You must enter a title for your new playlist.", Toast.LENGTH_LONG);
                    errorToast.show();
                }
            }
        });

        builder.setNegativeButton("Cancel", null);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Albums go into the user's track playlists: this loads them with the same fetch as tracks and
     * applies the same filter, sorting and New Playlist at index 0 as the other pickers.
     */
    private void showAlbumAddToPlaylistDialog(final Context context, final String albumId){
        NetworkClient.fetchMyMp3sPlayList(new JsonArrayResponseListener() {

            @Override
            public void success(JSONArray data) {
                final HashMap<String, String> namesToIdsMap = new HashMap<String, String>();

                for(int i = 0; i < data.length(); i++){
                    JSONObject currentPlaylist = data.optJSONObject(i);
                    if(currentPlaylist != null && currentPlaylist.has("id") && currentPlaylist.has("title") && currentPlaylist.optBoolean("myplaylist", false)){
                        namesToIdsMap.put(currentPlaylist.optString("title", ""), currentPlaylist.optString("id", ""));
                    }
                }

                final String[] tempDialogOptions = new String[namesToIdsMap.keySet().size()];
                namesToIdsMap.keySet().toArray(tempDialogOptions);
                Arrays.sort(tempDialogOptions);

                // tempDialogOptions will be only the playlist names. We need to populate dialogOptions with the New Playlist option too.
                final String[] dialogOptions = new String[tempDialogOptions.length + 1];
                dialogOptions[0] = "New Playlist";

                for(int i = 1; i <= namesToIdsMap.keySet().size(); i++){
                    dialogOptions[i] = tempDialogOptions[i-1];
                }

                //Build the dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));

                builder.setTitle("Select Playlist").setItems(dialogOptions, new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                showAlbumNewPlaylistDialog(context, albumId);
                                break;
                            default:
                                // The tapped title is mapped back to its playlist id, and the
                                // album is sent there with a null name.
                                String playlistId = namesToIdsMap.get(dialogOptions[which]);
                                addAlbumToPlaylist(context, albumId, playlistId, null);

                                break;
                        }
                    }
                });

                builder.setNegativeButton("Cancel", null);

                AlertDialog addToPlaylistDialog = builder.create();
                addToPlaylistDialog.show();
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
     * Album add request with the same id-or-name arguments. It succeeds only when the reply's
     * success field is true. Anything else, or a network failure, shows the album error toast, and
     * failures are logged with the album id.
     */
    private void addAlbumToPlaylist(final Context context, final String albumId, String playlistId, String playlistName) {
        NetworkClient.addAlbumToPlaylist(albumId, playlistId, playlistName, new JsonResponseListener() {
            @Override
            public void success(JSONObject data) {
                if(data.has("success") && data.optBoolean("success", false)){
                    Toast successToast = Toast.makeText(context, "Success", Toast.LENGTH_LONG);
                    successToast.show();
                }else{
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
}
