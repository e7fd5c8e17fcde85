/*
 * Shows the tracks of one playlist from a JSON array in a RecyclerView, with cover, artist, song
 * and like counts per row, and an edit mode with remove and drag handles. mData holds the rows,
 * tempList holds the same objects as a list, and the static itemsIdList holds their item ids,
 * which a background task fills. Drag moves and removals change these in step and rebuild mData
 * from tempList, and a removal also asks the server to drop the item from the playlist in playId.
 * A per-row menu shares an item, adds it to a playlist, or syncs or unsyncs it, and download
 * events rebind every row.
 */
package com.bribevan.androidradio.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import androidx.core.view.MotionEventCompat;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.database.SyncDataSource;
import com.bribevan.androidradio.fragments.SettingsFragment;
import com.bribevan.androidradio.helper.ItemTouchHelperAdapter;
import com.bribevan.androidradio.helper.ItemTouchHelperViewHolder;
import com.bribevan.androidradio.helper.OnStartDragListener;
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
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ItemTouchHelperAdapter so a touch helper can forward drag moves and swipes. Each
 * instance is tied to the single playlist id given to its constructor.
 */
public class PlaylistDetailListViewAdapter extends RecyclerView.Adapter<PlaylistDetailListViewAdapter.ItemViewHolder>
        implements ItemTouchHelperAdapter {

    private static final String TAG = "PlaylistDetailVAdapter";

    /**
     * Used to inflate rows and to reach SyncDataSource in syncClicked.
     */
    Context context;
    /**
     * Rows as given to setData. onItemMove, removeAt and the remove-from-synced action replace it
     * with a new JSONArray instead of editing it in place, and every bind reads from it.
     */
    private JSONArray mData;
    /**
     * When true, rows show the remove and reorder handles and hide the more-actions button. It is
     * set through showEditView.
     */
    boolean showeditView;
    /**
     * Told to start a drag when a reorder handle is pressed. Only the setData variant that takes a
     * listener sets it.
     */
    private OnStartDragListener mDragStartListener;


    /**
     * Read only in the ItemViewHolder constructor, so a change affects only holders created
     * afterwards.
     */
    private boolean mTransparentBG = false;
    /**
     * Read at click time by ItemViewHolder.onClick, so replacing it also applies to holders that
     * already exist.
     */
    private RecyclerItemClickListener.OnItemClickListener itemClickListener;
    /**
     * Item ids in row order, published by GetIds on the main thread. It is static, so every
     * instance of this adapter shares it, and the GetIds task that finishes last sets it.
     */
    public static ArrayList<String> itemsIdList;
    /**
     * When true, binds outside edit mode keep the sync button in place but unclickable, and the
     * remove-from-synced action also drops the row from mData. Only setData(JSONArray, boolean)
     * changes it, and it sets it to false.
     */
    private boolean isSyncList = false;
    /**
     * List copy of the JSONObjects in mData, built by setTempList. Reorders and removals act on it
     * first and then rebuild mData from it.
     */
    ArrayList<JSONObject> tempList;
    /**
     * Playlist id sent with each server removal call.
     */
    String playId;
    /**
     * The most recently started id-loading task.
     */
    GetIds getIds;

    /**
     * Also takes effect for existing rows, because holders look up the listener when clicked.
     */
    public void setItemClickListener(RecyclerItemClickListener.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Every row uses the same layout. It is inflated without attaching to the parent, because
     * RecyclerView attaches rows itself.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.related_list_view_item, parent, false);
        return new ItemViewHolder(itemView, itemClickListener);
    }

    /**
     * Replaces the rows without a drag listener and without rebuilding tempList or the id list,
     * then asks for a full rebind. notifyDataSetChanged only schedules the rebind, so clearing
     * isSyncList after it still applies to the new binds.
     */
    public void setData(JSONArray data, boolean addBtnShown) {
        this.mData = data;
        notifyDataSetChanged();
        isSyncList = false;
    }

    /**
     * Stores the drag listener and the rows. For a non-null array it starts GetIds in the
     * background and builds tempList at once on the calling thread, so tempList is ready before
     * the ids arrive. Until both lists match, onItemMove ignores moves. This variant does not call
     * notifyDataSetChanged itself.
     */
    public void setData(JSONArray data, OnStartDragListener dragStartListener) {
        this.mDragStartListener = dragStartListener;
        this.mData = data;

        if(data != null){
            getIds = new GetIds();
            // On API 11 and later the task runs on the shared thread pool, so it does not wait
            // behind other AsyncTasks on the serial executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                getIds.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                getIds.execute();

            setTempList();
        }



    }

    public void setTransparentBG(boolean transparentBG) {
        this.mTransparentBG = transparentBG;
    }


    @Override
    public int getItemCount() {
        // A null array counts as an empty list.
        return (mData != null ? mData.length() : 0);
    }


    @Override
    public long getItemId(int position) {
        // The position serves as the id, so after a move or removal an id follows the slot, not
        // the item.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type and therefore one holder pool.
        return 0;
    }


    @Override
    public void onItemDismiss(int position) {
        // Only tells RecyclerView that the row went away. The item data is changed by removeAt,
        // not here.
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {


        // Until GetIds has filled the id list, when it is empty, or when it does not match the
        // rows one to one, the move is reported as handled but nothing is reordered.
        if (itemsIdList == null || itemsIdList.size() == 0 || tempList == null
                || itemsIdList.size() != tempList.size()) return true;

        // Swaps both lists together so that index i of itemsIdList still names the row at index i
        // of tempList. For ids [a, b, c], a move from 0 to 1 gives [b, a, c].
        Collections.swap(itemsIdList, fromPosition, toPosition);
        Collections.swap(tempList, fromPosition, toPosition);

        // The new id order, built only for the log line below.
        JSONArray jsArray = new JSONArray(itemsIdList);

        Log.d(TAG, "onItemMove: " + jsArray);

        // Rebuilds mData from tempList so later binds and getItemCount read the new order.
        mData = new JSONArray(tempList);
        notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    /**
     * Copies each row object of mData into a new tempList. An entry that is not a JSONObject
     * throws, is printed and is skipped, which leaves tempList shorter than mData.
     */
    private void setTempList() {

        tempList = new ArrayList<>();
        for (int i = 0; i < mData.length(); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = mData.getJSONObject(i);
                tempList.add(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Collects each row's "item" value off the main thread. It hands the list to itemsIdList in
     * onPostExecute, which runs on the main thread, so the shared list is only replaced there.
     */
    private class GetIds extends AsyncTask<Void, Void, Void> {

        private final ArrayList<String> ids = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {

            String id;

            // Reads mData while the task runs. A row without an "item" key throws, is printed and
            // is skipped, so the result is shorter than tempList and the size check in onItemMove
            // then blocks reordering.
            for (int i = 0; i < mData.length(); i++) {

                try {
                    id = String.valueOf(mData.optJSONObject(i).getString("item"));
                    ids.add(id);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The shared list is replaced only after the whole scan is done, so a partly filled
            // list is never published.
            itemsIdList = ids;
        }
    }


    /**
     * Holds one row's views. Every row contains the edit controls, the sync controls and the add
     * button, and each bind changes only their visibility. Both drag callbacks are empty, so a
     * dragged row gets no special look.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder, View.OnClickListener {
        ImageView photo;
        TextView artist;
        TextView song;
        TextView likes;
        ImageButton addBtn;
        LinearLayout rootView;
        RelativeLayout itemsView;
        ImageButton remove;
        ImageButton reorder;
        ImageButton syncBtn;
        ProgressBar syncProgress;


        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }

        /**
         * Looks up the row's views. The items_view container may be absent and is null-checked;
         * the other views are used directly.
         */
        public ItemViewHolder(View itemView, RecyclerItemClickListener.OnItemClickListener itemClickListener) {
            super(itemView);

            photo = (ImageView) itemView.findViewById(R.id.photo);
            artist = (TextView) itemView.findViewById(R.id.artist_text_view);
            song = (TextView) itemView.findViewById(R.id.song_text_view);
            likes = (TextView) itemView.findViewById(R.id.likes_text_view);
            addBtn = (ImageButton) itemView.findViewById(R.id.add_btn);
            rootView = (LinearLayout) itemView.findViewById(R.id.items_view);
            itemsView = (RelativeLayout) itemView.findViewById(R.id.list_view_item);
            remove = (ImageButton) itemView.findViewById(R.id.remove_icon);
            reorder = (ImageButton) itemView.findViewById(R.id.reorder_icon);
            syncBtn = (ImageButton) itemView.findViewById(R.id.btn_sync);
            syncProgress = (ProgressBar) itemView.findViewById(R.id.syncProgress);


            if (mTransparentBG && rootView != null) {
                rootView.setBackgroundColor(Color.TRANSPARENT);
                itemsView.setBackgroundColor(Color.TRANSPARENT);
            }
            if (rootView != null) {
                rootView.setOnClickListener(this);
            }

            // Taps on the container and on the photo both go to onClick, which reports the current
            // adapter position.
            photo.setOnClickListener(this);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can return NO_POSITION (-1) while the row is being
                    // removed or laid out, and removeAt's bounds check rejects that value.
                    removeAt(getAdapterPosition());

                }
            });

        }

        /**
         * Removes the row at position. It decides from "type", or failing that "subtype", whether
         * the row is an mp3 or a video, sends the matching server removal, then drops the row
         * locally. For example, type "mp3" sends kind 1, and "video" or any other value sends kind
         * 2. If the position is outside tempList, or the row has neither key, the method returns
         * early and nothing is removed.
         */
        public void removeAt(int position) {

            try {
                if (position < 0 || position >= tempList.size()) {
                    return;
                }
                String mp3check = null;

                // "type" is checked before "subtype", so when both keys are present "subtype" is
                // ignored.
                if (tempList.get(position).has("type")) {

                    mp3check = tempList.get(position).getString("type");

                } else if (tempList.get(position).has("subtype")) {
                    mp3check = tempList.get(position).getString("subtype");
                }
                if (mp3check == null) {
                    Log.d(TAG, "removeAt: no type found ");
                    return;
                }

                if (mp3check.equals("mp3")) {
                    // subtype 1 -> mp3, anything else -> video
                    removeItemFromPlaylist(1, playId, tempList.get(position).getString("item"));
                } else {
                    removeItemFromPlaylist(2, playId, tempList.get(position).getString("item"));
                }

            } catch (JSONException e) {
                Log.e(TAG, e.getMessage(), e);
            }

            // The row leaves the local list right away, even after a JSONException above and
            // whatever the server later answers; the network callbacks only log.
            // notifyItemRangeChanged rebinds the rows that moved up so their contents match their
            // new positions. The id list loses the same row so later moves stay in step.
            if (itemsIdList != null && itemsIdList.size() == tempList.size())
                itemsIdList.remove(position);
            tempList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, tempList.size());
            mData = new JSONArray(tempList);
        }

        /**
         * Kind 1 goes to the mp3 removal call and any other value to the video one. itemId is the
         * row's "item" value.
         */
        private void removeItemFromPlaylist(int subtype, final String playlistId, final String itemId) {

            if (subtype == 1) {
                NetworkClient.removeMp3ItemFromPlaylist(new JsonResponseListener() {
                    @Override
                    public void success(JSONObject data) {
                        Log.d(TAG, "success: " + data);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        Log.e(TAG, "failed to remove mp3 item id " + itemId + " in playlist id " + playlistId, throwable);
                    }
                }, playlistId, itemId);
            } else {
                NetworkClient.removeVideoItemFromPlaylist(new JsonResponseListener() {
                    @Override
                    public void success(JSONObject data) {
                        Log.d(TAG, "success: " + data);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        Log.e(TAG, "failed to remove video item id " + itemId + " in playlist id " + playlistId, throwable);
                    }
                }, playlistId, itemId);
            }

        }

        /**
         * Reports the clicked view with the current adapter position. It does nothing while no
         * listener is set.
         */
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }

        }
    }


    /**
     * Stores the context and the playlist id, then registers with the shared SyncDownloadManager.
     * Progress, completion and errors of any download then rebind every row, so updateSyncProgress
     * redraws bars and buttons. The listener reaches this adapter through the final local
     * variable.
     */
    public PlaylistDetailListViewAdapter(Context context, String playListId) {
        this.context = context;
        playId = playListId;

        final PlaylistDetailListViewAdapter adapter = this;

        SyncDownloadManager.getInstance().addListener(new SyncDownloadManager.SyncDownloadManagerListener() {
            @Override
            public String listenerId() {
                return "PlaylistDetailVAdapter-";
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
     * Fills a row from mData: image, texts and edit controls first, then updateSyncProgress.
     * updateSyncProgress runs last, so its choices for the sync and add buttons override the ones
     * made earlier here.
     */
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        try {

            final JSONObject currentItem = this.mData.getJSONObject(position);

            // While any download is active, progress callbacks rebind all rows often. The image is
            // therefore loaded without the fade-in, which would otherwise replay on each rebind.
            if (SyncDownloadManager.getInstance().isThereAnyActiveDownload()) {
                Picasso.get().
                        load(currentItem.optString("photo", "")).
                        placeholder(R.drawable.black_bg).
                        noFade().
                        into(holder.photo);
            } else {
                Picasso.get().
                        load(currentItem.optString("photo", "")).
                        placeholder(R.drawable.black_bg).
                        into(holder.photo);
            }


            holder.artist.setText(currentItem.optString("artist", ""));
            holder.song.setText(currentItem.optString("song", ""));
            // For example, likes 12 and dislikes 3 give "12 likes, 3 dislikes"; missing keys leave
            // the numbers blank.
            holder.likes.setText(currentItem.optString("likes", "") + " likes, " + currentItem.optString("dislikes", "") + " dislikes");
            // Hidden first; updateSyncProgress then decides whether it shows.
            holder.addBtn.setVisibility(View.GONE);

            if (showeditView) {
                holder.remove.setVisibility(View.VISIBLE);
                holder.reorder.setVisibility(View.VISIBLE);
                holder.addBtn.setVisibility(View.GONE);

            } else {
                holder.remove.setVisibility(View.GONE);
                holder.reorder.setVisibility(View.GONE);

                // In sync-list mode the sync button stays in place but ignores taps. Otherwise the
                // sync button and the progress bar start hidden.
                if (isSyncList) {
                    holder.syncBtn.setClickable(false);
                } else {
                    holder.syncBtn.setVisibility(View.GONE);
                    holder.syncProgress.setVisibility(View.GONE);

                }
            }

            // Set on every bind, replacing the listener of the previous holder, so a drag always
            // starts with the holder bound now. Pressing the handle starts a drag through
            // mDragStartListener, and returning false lets the touch go on to other handlers.
            holder.reorder.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEventCompat.getActionMasked(event) ==
                            MotionEvent.ACTION_DOWN) {
                        mDragStartListener.onStartDrag(holder);
                    }
                    return false;
                }
            });


            // The menu title is the row's artist and song on two lines, and the menu acts on the
            // JSONObject bound here.
            holder.addBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showMoreActionDialog(v.getContext(), holder.artist.getText().toString() + "\n" + holder.song.getText().toString(), currentItem, PlaylistDetailListViewAdapter.this);
                }
            });

            // The "link" value is what SyncDownloadManager uses to find this row's download. An
            // empty string is passed when the key is missing.
            final String fileURL = currentItem.optString("link", "");
            updateSyncProgress(currentItem, fileURL, holder);
        } catch (Exception e) {
            Log.e(TAG, "Error loading view at position " + position + " - " + Log.getStackTraceString(e));
        }

    }

    /**
     * Asks SyncDownloadManager for the row's state by its link and its "id" (-1 when absent), then
     * sets the progress bar, sync button and add button to match. In the not-synced,
     * already-synced and default cases, the bar and sync button are hidden and the add button
     * shows unless edit mode is on. Already-synced differs only in leaving the sync button
     * disabled. Every branch sets the photo alpha to full.
     */
    private void updateSyncProgress(JSONObject currentItem, String fileURL, final ItemViewHolder viewHolder) {
        if (viewHolder != null) {
            SyncDownloadManager.DownloadItem dlitem = SyncDownloadManager.getInstance().getDownloadItem(fileURL);
            SyncDownloadManager.SyncDownloadManagerProgressStatus progressStatus = SyncDownloadManager.getInstance().getDownloadItemProgressStatus(dlitem, fileURL, currentItem.optInt("id", -1));
            Log.d(TAG, "updateSyncProgress: " + progressStatus);
            switch (progressStatus) {
                case NOT_SYNCED:
                    viewHolder.syncProgress.setVisibility(View.GONE);
                    viewHolder.syncBtn.setEnabled(true);
                    viewHolder.syncBtn.setVisibility(View.GONE);
                    if (showeditView) {
                        viewHolder.addBtn.setVisibility(View.GONE);
                    } else {
                        viewHolder.addBtn.setVisibility(View.VISIBLE);
                    }
                    viewHolder.photo.setAlpha(1f);
                    break;
                case ALREADY_SYNCED:
                    viewHolder.syncProgress.setVisibility(View.GONE);
                    viewHolder.syncBtn.setEnabled(false);
                    viewHolder.syncBtn.setVisibility(View.GONE);
                    if (showeditView) {
                        viewHolder.addBtn.setVisibility(View.GONE);
                    } else {
                        viewHolder.addBtn.setVisibility(View.VISIBLE);
                    }
                    viewHolder.photo.setAlpha(1f);
                    break;
                // Queued and running downloads both show the bar and a disabled sync button, and
                // both hide the add button. Without a download entry, the bar shows 0.
                case IN_PROGRESS:
                case IN_QUEUE:
                    viewHolder.syncProgress.setVisibility(View.VISIBLE);
                    if (dlitem != null) {
                        // The progress is cast to int, which drops any fraction; for example, 42.7
                        // becomes 42.
                        viewHolder.syncProgress.setProgress((int) dlitem.getProgress());
                    } else {
                        viewHolder.syncProgress.setProgress(0);
                    }
                    viewHolder.syncBtn.setEnabled(false);
                    viewHolder.syncBtn.setVisibility(View.VISIBLE);
                    viewHolder.addBtn.setVisibility(View.GONE);
                    viewHolder.photo.setAlpha(1f);
                    break;
                default:
                    viewHolder.syncProgress.setVisibility(View.GONE);
                    viewHolder.syncBtn.setEnabled(true);
                    viewHolder.syncBtn.setVisibility(View.GONE);
                    if (showeditView) {
                        viewHolder.addBtn.setVisibility(View.GONE);
                    } else {
                        viewHolder.addBtn.setVisibility(View.VISIBLE);
                    }
                    viewHolder.photo.setAlpha(1f);
                    break;
            }

        }
    }

    /**
     * Switches edit mode and rebinds every row, so the handles and buttons follow the new mode.
     */
    public void showEditView(boolean viewStatus) {
        showeditView = viewStatus;
        notifyDataSetChanged();
    }


    /**
     * Queues an offline copy of each row that has a non-empty link and is not already in the sync
     * store, provided getRJActivity() returns an activity. Rows that fail any check are skipped.
     * Each download is titled "artist - song" and registers a new-download listener whose id
     * contains the link and whose callback does nothing.
     */
    public void syncClicked() {
        if (this.mData != null) {
            for (int i = 0; i < this.mData.length(); i++) {
                final JSONObject currentItem = this.mData.optJSONObject(i);
                int id = currentItem.optInt("id", -1);
                String title = currentItem.optString("artist", "") + " - " + currentItem.optString("song", "");
                String fileURL = currentItem.optString("link", "");

                if (!SyncDataSource.getInstance(context).isSyncItemAlreadyInList(id) && !fileURL.equals("") && RJApplication.getRJActivity() != null) {
                    SyncDownloadManager.getInstance().downloadFile(title, fileURL, true, currentItem);
                    SyncDownloadManager.getInstance().addNewDownloadListener(new SyncDownloadManager.SyncDownloadManagerNewDownloadListener() {
                        @Override
                        public String listenerId() {
                            return "PlaylistDetailVAdapter" + fileURL;
                        }

                        @Override
                        public void onDownloadNewFile() {
                        }
                    });


                }
            }
        }

    }

    /**
     * Shows the per-row action menu. Share and Add to Playlist are always entries 0 and 1. Entry 2
     * is Sync for a non-video item not yet synced, Remove from Synced for any synced item, and
     * absent for an unsynced video. The click handler checks the sync store again for entry 2, so
     * it syncs or removes to match the label that was shown.
     */
    private void showMoreActionDialog(Context context, String title, final JSONObject currentItem, final PlaylistDetailListViewAdapter parentAdapter) {
        final int id = currentItem.optInt("id", -1);
        final String itemType = currentItem.optString("type", "");
        final String fileURL = currentItem.optString("link", "");
        ArrayList<String> items = new ArrayList<String>();


        items.add("Share");
        items.add("Add to Playlist");
        if (!itemType.equals("video") && !SyncDataSource.getInstance(context).isSyncItemAlreadyInList(id)) {
            items.add("Sync");
        } else if (SyncDataSource.getInstance(context).isSyncItemAlreadyInList(id)) {
            items.add("Remove from Synced");
        }

        Integer[] icons = {R.drawable.icon_share_trans, R.drawable.icon_add_trans, R.drawable.icon_sync_trans};

        ListAdapter adapter = new ActionDialogListViewAdapter(
                context,
                items.toArray(new String[items.size()]), icons);

        new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo))
                .setTitle(title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            // Builds plain-text share content. Videos and mp3s get "artist - song"
                            // and a link ending in the permlink; other types get "title -
                            // short_date" with the permlink appended to the site root.
                            case 0:
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                if (itemType.equals("video")) {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT,
                                            currentItem.optString("artist", "") + " - " + currentItem.optString("song", "") + "\n\nhttp://www.melodia.example/videos/video/" + currentItem.optString("permlink"));
                                } else if (itemType.equals("mp3")) {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT,
                                            currentItem.optString("artist", "") + " - " + currentItem.optString("song", "") + "\n\nhttp://www.melodia.example/mp3s/mp3/" + currentItem.optString("permlink"));
                                } else {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT,
                                            currentItem.optString("title", "") + " - " + currentItem.optString("short_date", "") + "\n\nhttp://www.melodia.example" + currentItem.optString("permlink"));
                                }
                                context.startActivity(Intent.createChooser(shareIntent, "Share Podcast"));
                                break;
                            // Adding to a playlist needs a stored username; without one the login
                            // prompt opens. Only mp3 and video items have a playlist dialog, and
                            // other types do nothing. The id is sent as text, which is "-1" when
                            // the item has none.
                            case 1:
                                if (SettingsFragment.getSharedPreferences(context).getString("rj_username", "").equals("")) {
                                    showLoginAlert(context);
                                } else {
                                    if (itemType.equals("mp3")) {
                                        showMp3AddToPlaylistDialog(context, id + "");
                                    } else if (itemType.equals("video")) {
                                        showVideoAddToPlaylistDialog(context, id + "");
                                    }
                                }
                                break;
                            case 2:
                                if (!SyncDataSource.getInstance(context).isSyncItemAlreadyInList(id)) {
                                    // Starts a download titled with the dialog title and registers
                                    // a listener that rebinds the list when the manager reports a
                                    // new file.
                                    if (!fileURL.equals("") && RJApplication.getRJActivity() != null) {
                                        SyncDownloadManager.getInstance().downloadFile(title, fileURL, true, currentItem);
                                        SyncDownloadManager.getInstance().addNewDownloadListener(new SyncDownloadManager.SyncDownloadManagerNewDownloadListener() {
                                            @Override
                                            public String listenerId() {
                                                return "PlaylistDetailVAdapter" + fileURL;
                                            }

                                            @Override
                                            public void onDownloadNewFile() {
                                                parentAdapter.notifyDataSetChanged();
                                            }
                                        });


                                    }
                                } else {
                                    // Deletes the local sync record and confirms with a toast,
                                    // using the activity from getRJActivity() as context.
                                    SyncDataSource.getInstance(RJApplication.getRJActivity()).deleteSyncItem(currentItem);
                                    Toast.makeText(RJApplication.getRJActivity(), "Removed!", Toast.LENGTH_LONG).show();
                                    // In sync-list mode the row also leaves the list. mData is
                                    // rebuilt from every entry that does not equal the bound
                                    // object, and then all rows are rebound.
                                    if (isSyncList) {
                                        JSONArray tempArray = new JSONArray();
                                        for (int i = 0; i < mData.length(); i++) {
                                            try {
                                                if (!mData.get(i).equals(currentItem)) {
                                                    tempArray.put(mData.get(i));
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                        mData = tempArray;
                                        parentAdapter.notifyDataSetChanged();
                                    }
                                }
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Explains that login is needed. The Settings button opens settings only while getRJActivity()
     * returns an activity that is not destroyed, and Cancel just closes the dialog.
     */
    public void showLoginAlert(Context context) {

        String message = "You first need to login from Settings.";

        AlertDialog.Builder builder = new AlertDialog.Builder(new android.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));

        builder.setTitle("Login to Melodia");

        builder.setMessage(message);
        builder.setNegativeButton("Cancel", null);
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed())
                    RJApplication.getRJActivity().showSettings();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Fetches the user's video playlists and offers them in a picker. Only entries with an id, a
     * title and myplaylist set to true are kept, keyed by title, so playlists with the same title
     * collapse to the last one read. Titles are sorted and placed after a leading New Playlist
     * entry, which shifts every index by one. For titles Rock and Chill the options are New
     * Playlist, Chill, Rock, and choosing index 2 looks up Rock's id. A failed fetch is logged and
     * shown as a toast.
     */
    private void showVideoAddToPlaylistDialog(final Context context, final String videoId) {
        NetworkClient.fetchMyVideosPlayList(new JsonArrayResponseListener() {
            @Override
            public void success(JSONArray data) {
                HashMap<String, String> namesToIdsMap = new HashMap<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject currentPlaylist = data.optJSONObject(i);
                    if (currentPlaylist != null && currentPlaylist.has("id") && currentPlaylist.has("title") && currentPlaylist.optBoolean("myplaylist", false)) {
                        namesToIdsMap.put(currentPlaylist.optString("title", ""), currentPlaylist.optString("id", ""));
                    }
                }
                String[] playlistNames = new String[namesToIdsMap.keySet().size()];
                namesToIdsMap.keySet().toArray(playlistNames);
                Arrays.sort(playlistNames);
                String[] dialogOptions = new String[playlistNames.length + 1];
                dialogOptions[0] = "New Playlist";
                for (int i = 0; i < namesToIdsMap.keySet().size(); i++) {
                    dialogOptions[i + 1] = playlistNames[i];
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(new android.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));
                builder.setTitle("Select Playlist").setItems(dialogOptions, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position of the selected item
                        switch (which) {
                            case 0:
                                // false marks the new playlist as a video playlist.
                                showNewPlaylistDialog(context, false, videoId);
                                break;
                            default:
                                // Looks up the id by the chosen title, which is why titles are the
                                // map keys.
                                String playlistId = namesToIdsMap.get(dialogOptions[which]);
                                addVideoToPlaylist(context, videoId, playlistId, null);
                                break;
                        }
                    }
                });
                builder.setNegativeButton("Cancel", null);

                AlertDialog dialog = builder.create();
                dialog.show();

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
     * Asks for a new playlist title in a single-line field that capitalises words. OK with a
     * non-empty title adds the item with a null playlist id and the typed name, through the mp3 or
     * video call chosen by isMp3. An empty title shows an error toast instead, and either button
     * closes the dialog.
     */
    private void showNewPlaylistDialog(final Context context, final boolean isMp3, final String id) {

        // Converts the 10 dp margin to pixels so it looks the same on every screen density.
        int marginPx = (int) DataUtils.convertDpToPixel(10, context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(marginPx, marginPx, marginPx, marginPx);

        final EditText playlistInputEditText = new EditText(new ContextThemeWrapper(context, android.R.style.Theme_Holo));
        playlistInputEditText.setGravity(Gravity.CENTER);
        playlistInputEditText.setLayoutParams(lp);
        playlistInputEditText.setTextColor(Color.WHITE);
        playlistInputEditText.setTextSize(14f);
        playlistInputEditText.setSingleLine(true);
        playlistInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        playlistInputEditText.setHint("Playlist Title");


        AlertDialog.Builder builder = new AlertDialog.Builder(new android.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));

        builder.setTitle("Add New Playlist");

        builder.setView(playlistInputEditText);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String playlistName = playlistInputEditText.getText().toString();

                if (playlistName != null && !playlistName.equals("")) {
                    if (isMp3) {
                        addMp3ToPlaylist(context, id, null, playlistName);
                    } else {
                        addVideoToPlaylist(context, id, null, playlistName);
                    }
                } else {
                    Toast errorToast = Toast.makeText(context, "You must enter a title for your new playlist.", Toast.LENGTH_LONG);
                    errorToast.show();
                }
            }
        });
        builder.setNegativeButton("Cancel", null);

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Adds a video to an existing playlist by id, or passes a name when the id is null, and a
     * toast reports the outcome. A server reply counts as success only when it has a "success"
     * field that is true.
     */
    private void addVideoToPlaylist(final Context context, final String videoId, String playlistId, String playlistName) {
        NetworkClient.addVideoToPlaylist(videoId, playlistId, playlistName, new JsonResponseListener() {
            @Override
            public void success(JSONObject data) {
                if (data.has("success") && data.optBoolean("success", false)) {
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
     * Same flow as addVideoToPlaylist, but through the mp3 call; a reply without a true "success"
     * field shows the error toast.
     */
    private void addMp3ToPlaylist(final Context context, final String mp3Id, String playlistId, String playlistName) {
        NetworkClient.addMp3ToPlaylist(mp3Id, playlistId, playlistName, new JsonResponseListener() {
            @Override
            public void success(JSONObject data) {
                if (data.has("success") && data.optBoolean("success", false)) {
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
     * Mp3 version of showVideoAddToPlaylistDialog, with the same myplaylist filter, title sorting
     * and index shift. It fetches the mp3 playlists, and the chosen entry goes to
     * addMp3ToPlaylist, or for New Playlist to the new-playlist dialog with isMp3 set to true.
     */
    private void showMp3AddToPlaylistDialog(final Context context, final String mp3Id) {
        NetworkClient.fetchMyMp3sPlayList(new JsonArrayResponseListener() {
            @Override
            public void success(JSONArray data) {
                HashMap<String, String> namesToIdsMap = new HashMap<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject currentPlaylist = data.optJSONObject(i);
                    if (currentPlaylist != null && currentPlaylist.has("id") && currentPlaylist.has("title") && currentPlaylist.optBoolean("myplaylist", false)) {
                        namesToIdsMap.put(currentPlaylist.optString("title", ""), currentPlaylist.optString("id", ""));
                    }
                }
                String[] playlistNames = new String[namesToIdsMap.keySet().size()];
                namesToIdsMap.keySet().toArray(playlistNames);
                Arrays.sort(playlistNames);
                String[] dialogOptions = new String[playlistNames.length + 1];
                dialogOptions[0] = "New Playlist";
                for (int i = 0; i < namesToIdsMap.keySet().size(); i++) {
                    dialogOptions[i + 1] = playlistNames[i];
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(new android.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));
                builder.setTitle("Select Playlist").setItems(dialogOptions, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position of the selected item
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

                AlertDialog dialog = builder.create();
                dialog.show();

            }

            @Override
            public void failure(Throwable throwable) {
                Log.e(TAG, "Error loading playlists - " + Log.getStackTraceString(throwable));
                Toast errorToast = Toast.makeText(context, "Error loading playlists.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }
}
