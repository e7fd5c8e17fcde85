/*
 * Shows a JSON array of podcast items in a list with two row layouts. Position 0 is the
 * now-playing item, with player controls, vote, repeat, sync, comments and action buttons; every
 * other position is a compact related-item row. setData installs or refreshes the array, getView
 * binds each row and hands the list to the PlayerControlView, and updateSyncProgress reads
 * SyncDownloadManager state to drive the sync button. The constructor registers with
 * SyncDownloadManager, so download progress, completion and errors each call notifyDataSetChanged,
 * which re-runs getView and refreshes the sync indicator. A per-item action dialog offers sharing
 * and, for items that can still be synced, a sync download.
 */
package com.bribevan.androidradio.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bribevan.androidradio.AdditionalInfoActivity;
import com.bribevan.androidradio.MainMenu;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.WebViewActivity;
import com.bribevan.androidradio.database.SyncDataSource;
import com.bribevan.androidradio.fragments.SettingsFragment;
import com.bribevan.androidradio.network.JsonResponseListener;
import com.bribevan.androidradio.network.NetworkClient;
import com.bribevan.androidradio.network.SyncDownloadManager;
import com.bribevan.androidradio.utils.Log;
import com.bribevan.androidradio.views.PlayerControlView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PodcastPlayerListViewAdapter extends BaseAdapter {

    private static final String TAG = "PodcastPlayerListAdp";

    /**
     * Backs every row; element 0 is always treated as the now-playing item and later elements as
     * related items.
     */
    private JSONArray mData;

    /**
     * Created lazily the first time a row is in progress or queued, then reused by every later
     * binding of this adapter.
     */
    private RotateAnimation mRotateAnimation;

    /**
     * Forwarded to the player view on each bind of row 0; the value 4 also changes which list is
     * forwarded.
     */
    private int mPlaybackType;

    /**
     * Forwarded unchanged to the player view alongside the playback type.
     */
    private int mStartingIndex;

    /**
     * Registers once per adapter instance under a fixed listener id. Every callback simply
     * refreshes the whole list, so the sync button on row 0 is re-read from SyncDownloadManager on
     * each progress tick.
     */
    public PodcastPlayerListViewAdapter () {
        final PodcastPlayerListViewAdapter adapter = this;
        SyncDownloadManager.getInstance().addListener(new SyncDownloadManager.SyncDownloadManagerListener() {
            @Override
            public String listenerId() {
                return "PodcastPlayerListAdp-";
            }

            @Override
            public void onProgressUpdate () {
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
     * The first call stores the array as given. Later calls compare the "id" of the first element
     * of each array; a missing id reads as "", so two first items without ids count as the same
     * item. When the ids differ, or either array has no first object, the whole array is replaced.
     * When they match, the current array is kept and only element 0 is swapped, so the tail of the
     * incoming array is dropped. For example, current [A(id 7), B] and incoming [A'(id 7), C, D]
     * give [A', B]. After the first call, data must be non-null, because optJSONObject is called
     * on it.
     */
    public void setData(JSONArray data, int playbackType, int startingIndex) {
        mStartingIndex = startingIndex;
        mPlaybackType = playbackType;
        if (mData == null) {
            mData = data;
            notifyDataSetChanged();
        } else {
            JSONObject currentFirstObject = mData.optJSONObject(0);
            JSONObject incomingFirstObject = data.optJSONObject(0);

            // The replace branch and the in-place branch test opposite conditions on the same two
            // objects captured above, so at most one of them runs per call.
            if (currentFirstObject == null || incomingFirstObject == null || !currentFirstObject.optString("id","").equals(incomingFirstObject.optString("id",""))) {
                mData = data;
                notifyDataSetChanged();
            }

            if (mData != null && currentFirstObject != null && incomingFirstObject != null && currentFirstObject.optString("id","").equals(incomingFirstObject.optString("id",""))) {
                try {
                    // Writing index 0 of an existing array overwrites the stored now-playing
                    // object, so fresh counts appear without disturbing the related rows.
                    mData.put(0, incomingFirstObject);
                    notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Toggles the repeat setting of the current activity **/
    public void toggleRepeat () {
        if (RJApplication.getRJActivity().isRepeatOn()) {
            RJApplication.getRJActivity().setRepeat(false);
        } else {
            RJApplication.getRJActivity().setRepeat(true);
        }
    }

    @Override
    public int getCount() {
        // Returns 0 before setData has been called, so the list shows nothing until data arrives.
        return mData != null ? mData.length() : 0;
    }

    @Override
    public int getViewTypeCount() {
        // One type for the now-playing layout and one for related rows; it must match the two
        // values returned by getItemViewType.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no data is set or the position is out of range, because get throws
        // JSONException in that case and the error is only logged.
        if (mData != null) {
            try {
                return mData.get(position);
            }
            catch (JSONException e) {
                Log.e(TAG, "Error getting item at pos " + position + " - " + Log.getStackTraceString(e));
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable across setData calls that reorder or
        // replace items.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Because row 0 has its own type, the list only recycles a view into a position of the
        // same type, so getView can cast the tag without checking it.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // A recycled view already carries the holder that matches its layout, so inflation and
        // lookups only happen for new views.
        View toReturn = convertView;
        if (toReturn == null) {
            if (position == 0) {
                LayoutInflater inflater = (LayoutInflater)
                        parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                toReturn = inflater.inflate(R.layout.now_playing_list_item, parent, false);
                NowPlayingViewHolder viewHolder = new NowPlayingViewHolder();
                View albumLayout = toReturn.findViewById(R.id.album_info_layout);
                // The like/dislike controls and playerView below are both looked up under
                // R.id.player, so both lookups resolve to the same container view.
                View likeDislikeLayout = toReturn.findViewById(R.id.player);
                View listDividerLayout = toReturn.findViewById(R.id.divider_layout);
                View optionsBarLayout = toReturn.findViewById(R.id.options_layout);
                viewHolder.photo = (ImageView) albumLayout.findViewById(R.id.photo);
                viewHolder.title = (TextView) albumLayout.findViewById(R.id.artist_text_view);
                viewHolder.shortDate= (TextView) albumLayout.findViewById(R.id.song_text_view);
                viewHolder.misc= (TextView) albumLayout.findViewById(R.id.additional_info_text_view);
                viewHolder.dividerTextView = (TextView) listDividerLayout.findViewById(R.id.divider_text_view);
                viewHolder.likeBtn = (ImageButton) likeDislikeLayout.findViewById(R.id.like_btn);
                viewHolder.likeCountTextView= (TextView) likeDislikeLayout.findViewById(R.id.like_cnt_text_view);
                viewHolder.dislikeBtn = (ImageButton) likeDislikeLayout.findViewById(R.id.dislike_btn);
                viewHolder.dislikeCountTextView= (TextView) likeDislikeLayout.findViewById(R.id.dislike_cnt_text_view);
                viewHolder.repeatBtn = (ImageButton) optionsBarLayout.findViewById(R.id.btn_repeat);
                viewHolder.shareBtn = (ImageButton) optionsBarLayout.findViewById(R.id.btn_share);
                viewHolder.additionalInfoBtn= (ImageButton) optionsBarLayout.findViewById(R.id.btn_additional_info);
                viewHolder.addBtn = (ImageButton) optionsBarLayout.findViewById(R.id.add_btn);
                viewHolder.commentsBtn = (ImageButton) optionsBarLayout.findViewById(R.id.btn_comments);
                viewHolder.syncBtnViewLayout = (LinearLayout) optionsBarLayout.findViewById(R.id.sync_btn_view_layout);
                viewHolder.syncBtn = (ImageButton) optionsBarLayout.findViewById(R.id.btn_sync);
                viewHolder.syncProgress = (ProgressBar) optionsBarLayout.findViewById(R.id.syncProgress);
                viewHolder.moreBtn= (ImageButton) optionsBarLayout.findViewById(R.id.btn_more_actions);
                viewHolder.playerView = (PlayerControlView) toReturn.findViewById(R.id.player);
                // Storing the holder in the tag lets later binds reach every view directly instead
                // of searching again with findViewById.
                toReturn.setTag(viewHolder);

            }
            else {
                LayoutInflater inflater = (LayoutInflater)
                        parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                toReturn = inflater.inflate(R.layout.related_list_view_item, parent, false);
                Mp3sViewHolder mp3ItemViewHolder = new Mp3sViewHolder();
                mp3ItemViewHolder.photo = (ImageView) toReturn.findViewById(R.id.photo);
                mp3ItemViewHolder.title = (TextView) toReturn.findViewById(R.id.artist_text_view);
                mp3ItemViewHolder.shortDate= (TextView) toReturn.findViewById(R.id.song_text_view);
                mp3ItemViewHolder.likes= (TextView) toReturn.findViewById(R.id.likes_text_view);
                mp3ItemViewHolder.addBtn = (ImageButton) toReturn.findViewById(R.id.add_btn);
                toReturn.setTag(mp3ItemViewHolder);
            }
        }

        // Any exception while binding is caught and logged, and the view is returned as far as it
        // was bound.
        try {
            // The JSONObject returned here is the same instance held in mData, so the listeners
            // below that write into currentItem change the adapter's data.
            final JSONObject currentItem = mData.getJSONObject(position);
            if (position == 0) {
                final NowPlayingViewHolder viewHolder = (NowPlayingViewHolder) toReturn.getTag();
                String toolbarTitle = currentItem.optString("title", "") + " - " + currentItem.optString("short_date", "");
                // With likes "10", dislikes "2" and plays "40", the subtitle becomes "10 Likes | 2
                // Dislikes | 40 Plays". The toolbar is rewritten on every bind of row 0, including
                // rebinds caused by download progress.
                String toolbarSubtitle = currentItem.optString("likes", "") + " Likes | " + currentItem.optString("dislikes", "") + " Dislikes | " + currentItem.optString("plays", "") + " Plays";
                MainMenu.getInstance().setToolbarTitle(toolbarTitle, toolbarSubtitle);
                // The local cover path is built from type and id in the app's external downloads
                // folder; type "podcast" and id "42" give ".../podcast-42.jpg". A file on disk is
                // decoded directly; otherwise Picasso fetches the "photo" URL and shows the black
                // placeholder until it loads.
                File photo = new File(viewHolder.photo.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + currentItem.optString("type") + "-" + currentItem.optString("id") + ".jpg");
                if (photo.exists() && photo.isFile()) {
                    viewHolder.photo.setImageBitmap(BitmapFactory.decodeFile(photo.getAbsolutePath()));
                }
                else {
                    Picasso.get().load(currentItem.optString("photo", "")).placeholder(R.drawable.black_bg).into(viewHolder.photo);
                }
                viewHolder.title.setText(currentItem.optString("title", ""));
                viewHolder.shortDate.setText(currentItem.optString("short_date",""));
                viewHolder.misc.setText(currentItem.optString("plays", "") + " plays");
                viewHolder.likeCountTextView.setText(currentItem.optString("likes", "") + " LIKES");
                viewHolder.dislikeCountTextView.setText(currentItem.optString("dislikes", "") + " DISLIKES");
                viewHolder.dividerTextView.setText("RELATED");
                // With playback type 4, the player gets indices 1..n-1 shifted down by one, so [A,
                // B, C] becomes [B, C]. Every other type gets the full array, including row 0.
                if (mPlaybackType == 4) {
                    // Pass the list without the now playing item at the top
                    JSONArray temp = new JSONArray();
                    for (int i = 1; i < mData.length(); i++) {
                        temp.put(i - 1, mData.optJSONObject(i));
                    }
                    viewHolder.playerView.setData(currentItem.optString("link", ""), temp, mPlaybackType, mStartingIndex);
                }
                else {
                    viewHolder.playerView.setData(currentItem.optString("link", ""), mData, mPlaybackType, mStartingIndex);
                }
                // The additional-info button appears only when the item has a "tracklist" key,
                // whatever that key's value.
                if (currentItem.has("tracklist")) {
                    viewHolder.additionalInfoBtn.setVisibility(View.VISIBLE);
                    viewHolder.additionalInfoBtn.setImageResource(R.drawable.icon_tracklist_trans);
                }
                else {
                    viewHolder.additionalInfoBtn.setVisibility(View.GONE);
                }
                // On the now-playing row the add button is hidden and the sync controls are shown;
                // the add action lives in the more-actions dialog.
                viewHolder.addBtn.setVisibility(View.GONE);
                viewHolder.syncBtnViewLayout.setVisibility(View.VISIBLE);
                final String fileURL = currentItem.optString("link", "");
                // The download title is built from "artist" and "song", not from the "title" shown
                // in the row.
                final String title = currentItem.optString("artist","") + " - " + currentItem.optString("song","");
                // Sets the sync button's icon, enabled state and progress before the click
                // listener is attached, so a button that is already syncing or synced cannot start
                // a second download.
                updateSyncProgress(currentItem, fileURL, viewHolder);
                final PodcastPlayerListViewAdapter podcastAdapter = this;
                viewHolder.syncBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Requires a non-empty link and a current activity. It then starts the
                        // download and registers a new-download listener keyed by the link, so the
                        // adapter refreshes once the manager reports the new file.
                        if (!fileURL.isEmpty() && RJApplication.getRJActivity() != null) {
                            SyncDownloadManager.getInstance().downloadFile(title, fileURL, true, currentItem);
                            SyncDownloadManager.getInstance().addNewDownloadListener(new SyncDownloadManager.SyncDownloadManagerNewDownloadListener() {
                                @Override
                                public String listenerId() {
                                    return "PodcastPlayerListAdp" + fileURL;
                                }

                                @Override
                                public void onDownloadNewFile() {
                                    podcastAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
                // An empty stored "rj_username" shows the login alert instead of voting. Otherwise
                // the like is sent with the vote value "5" for this item's id.
                viewHolder.likeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final SharedPreferences prefs = SettingsFragment.getSharedPreferences(parent.getContext());
                        String account = prefs.getString("rj_username", "");
                        if (account.equals("")) {
                            showLoginAlert(parent.getContext(), true);
                        }
                        else {
                            NetworkClient.votePodcast(
                                    currentItem.optString("id", ""),
                                    "5",
                                    new JsonResponseListener() {
                                        @Override
                                        public void success(JSONObject data) {
                                            // The vote counts as accepted only when the response
                                            // has success true and a "likes" field. The like
                                            // button is then selected, the dislike button
                                            // deselected, and the new count shown.
                                            if (data.optBoolean("success", false) && data.has("likes")) {
                                                viewHolder.dislikeBtn.setSelected(false);
                                                viewHolder.likeBtn.setSelected(true);
                                                viewHolder.likeCountTextView.setText(data.optString("likes", "") + " LIKES");
                                                try {
                                                    // Storing the count in currentItem, which lives in
                                                    // mData, keeps the new value when the row is
                                                    // rebound.
                                                    currentItem.put("likes", data.optString("likes", ""));
                                                } catch (JSONException e) {
                                                    Log.e(TAG, "Error storing like - " + Log.getStackTraceString(e));
                                                }
                                                Toast likedToast = Toast.makeText(parent.getContext(), "Success", Toast.LENGTH_LONG);
                                                likedToast.show();
                                            }
                                            else {
                                                Toast likedToast = Toast.makeText(parent.getContext(), "Error liking song.", Toast.LENGTH_LONG);
                                                likedToast.show();
                                            }
                                        }

                                        @Override
                                        public void failure(Throwable throwable) {
                                            Log.e(TAG, "Error liking radio - " + Log.getStackTraceString(throwable));
                                            Toast likedToast = Toast.makeText(parent.getContext(), "Error liking song.", Toast.LENGTH_LONG);
                                            likedToast.show();
                                        }
                                    }
                            );
                        }
                    }
                });
                // Same login check and flow as the like button, but sends the vote value "1" and
                // reads the "dislikes" field from the response.
                viewHolder.dislikeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final SharedPreferences prefs = SettingsFragment.getSharedPreferences(parent.getContext());
                        String account = prefs.getString("rj_username", "");
                        if (account.equals("")) {
                            showLoginAlert(parent.getContext(), false);
                        }
                        else {
                            NetworkClient.votePodcast(
                                    currentItem.optString("id", ""),
                                    "1",
                                    new JsonResponseListener() {
                                        @Override
                                        public void success(JSONObject data) {
                                            // On an accepted dislike the selection flips to the
                                            // dislike button and only the on-screen dislike count
                                            // is updated.
                                            if (data.optBoolean("success", false) && data.has("dislikes")) {
                                                viewHolder.likeBtn.setSelected(false);
                                                viewHolder.dislikeBtn.setSelected(true);
                                                viewHolder.dislikeCountTextView.setText(data.optString("dislikes", "") + " DISLIKES");
                                                Toast likedToast = Toast.makeText(parent.getContext(), "Success", Toast.LENGTH_LONG);
                                                likedToast.show();
                                            }
                                            else {
                                                Toast likedToast = Toast.makeText(parent.getContext(), "Error disliking song.", Toast.LENGTH_LONG);
                                                likedToast.show();
                                            }
                                        }

                                        @Override
                                        public void failure(Throwable throwable) {
                                            Log.e(TAG, "Error liking radio - " + Log.getStackTraceString(throwable));
                                            Toast likedToast = Toast.makeText(parent.getContext(), "Error disliking song.", Toast.LENGTH_LONG);
                                            likedToast.show();
                                        }
                                    }
                            );
                        }
                    }
                });
                // The icon and selected state reflect the activity's repeat flag at bind time;
                // this line expects getRJActivity() to return an activity.
                if (RJApplication.getRJActivity().isRepeatOn()) {
                    viewHolder.repeatBtn.setImageResource(R.drawable.icon_repeat_active_trans);
                    viewHolder.repeatBtn.setSelected(true);
                }
                else {
                    viewHolder.repeatBtn.setImageResource(R.drawable.icon_repeat_trans);
                    viewHolder.repeatBtn.setSelected(false);
                }
                // The state is read back after toggleRepeat rather than flipped locally, so the
                // icon always matches the activity's actual flag.
                viewHolder.repeatBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleRepeat();
                        if (RJApplication.getRJActivity().isRepeatOn()) {
                            viewHolder.repeatBtn.setImageResource(R.drawable.icon_repeat_active_trans);
                            viewHolder.repeatBtn.setSelected(true);
                        }
                        else {
                            viewHolder.repeatBtn.setImageResource(R.drawable.icon_repeat_trans);
                            viewHolder.repeatBtn.setSelected(false);
                        }
                    }
                });
                // The share button on this row is hidden; sharing is offered through the
                // more-actions dialog instead.
                viewHolder.shareBtn.setVisibility(View.GONE);
                viewHolder.additionalInfoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(parent.getContext(), AdditionalInfoActivity.class);
                        // AdditionalInfoActivity receives info_type 1, the title and date as
                        // headlines, the photo URL, and the raw tracklist text.
                        intent.putExtra("info_type", 1);
                        intent.putExtra("headline_1", currentItem.optString("title", ""));
                        intent.putExtra("headline_2", currentItem.optString("short_date", ""));
                        intent.putExtra("photo_url", currentItem.optString("photo", ""));
                        intent.putExtra("tracklist", currentItem.optString("tracklist", ""));
                        parent.getContext().startActivity(intent);
                    }
                });
                viewHolder.commentsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(parent.getContext(), WebViewActivity.class);
                        // The comments page is opened in WebViewActivity using the item's
                        // "comments_link", passed under a package-qualified extra key.
                        intent.putExtra("com.bribevan.androidradio.COMMENTS_LINK", currentItem.optString("comments_link"));
                        System.out.println("Starting activity");
                        parent.getContext().startActivity(intent);
                    }
                });
                viewHolder.moreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog title is the displayed title and date joined by a newline,
                        // taken from the views rather than from the JSON.
                        showMoreActionDialog(view.getContext(), viewHolder.title.getText().toString() + "\n" + viewHolder.shortDate.getText().toString(), currentItem, podcastAdapter);
                    }
                });
            }
            else {
                final Mp3sViewHolder mp3ItemViewHolder = (Mp3sViewHolder) toReturn.getTag();
                // Related rows look for a local "-thumb.jpg" named by type and id, which is a
                // different file from the full cover used on row 0.
                final File thumbnail = new File(mp3ItemViewHolder.photo.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + currentItem.optString("type") + "-" + currentItem.optString("id") + "-thumb.jpg");
                if (thumbnail.exists() && thumbnail.isFile()) {
                    // Cancelling any pending Picasso load for this recycled ImageView stops a late
                    // network result from overwriting the local bitmap.
                    Picasso.get().cancelRequest(mp3ItemViewHolder.photo);
                    mp3ItemViewHolder.photo.setImageBitmap(BitmapFactory.decodeFile(thumbnail.getAbsolutePath()));
                }
                else if (SyncDownloadManager.getInstance().isThereAnyActiveDownload()) {
                    // noFade skips Picasso's fade-in, which would otherwise replay on each of the
                    // repeated rebinds that download progress triggers through the constructor's
                    // listener.
                    Picasso.get().load(currentItem.optString("photo", "")).placeholder(R.drawable.black_bg).noFade().into(mp3ItemViewHolder.photo);
                }
                else {
                    Picasso.get().load(currentItem.optString("photo", "")).placeholder(R.drawable.black_bg).into(mp3ItemViewHolder.photo);
                }
                mp3ItemViewHolder.title.setText(currentItem.optString("title",""));
                mp3ItemViewHolder.shortDate.setText(currentItem.optString("short_date",""));
                // Likes "10" and dislikes "2" are shown as "10 likes, 2 dislikes".
                mp3ItemViewHolder.likes.setText(currentItem.optString("likes", "") + " likes, " + currentItem.optString("dislikes", "") + " dislikes");
                final PodcastPlayerListViewAdapter podcastAdapter = this;
                // On related rows the add button opens the same action dialog as the now-playing
                // row's more button, built from that row's own item.
                mp3ItemViewHolder.addBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMoreActionDialog(v.getContext(), mp3ItemViewHolder.title.getText().toString() + "\n" + mp3ItemViewHolder.shortDate.getText().toString(), currentItem, podcastAdapter);
                    }
                });
            }
        }
        catch (Exception e) {
            Log.e(TAG, "Error loading view at pos " + position + " - " + Log.getStackTraceString(e));
        }

        return toReturn;
    }

    /**
     * Asks SyncDownloadManager for the download entry and status of this link and item id, with -1
     * used when the item has no id. It then sets the sync button's icon, enabled state, rotation
     * and progress bar to match. A null holder makes it do nothing.
     */
    private void updateSyncProgress (JSONObject currentItem, String fileURL, NowPlayingViewHolder nowPlayingViewHolder) {
        if (nowPlayingViewHolder != null) {
            SyncDownloadManager.DownloadItem dlitem = SyncDownloadManager.getInstance().getDownloadItem(fileURL);
            SyncDownloadManager.SyncDownloadManagerProgressStatus progressStatus = SyncDownloadManager.getInstance().getDownloadItemProgressStatus(dlitem,fileURL, currentItem.optInt("id",-1));
            switch (progressStatus) {
                case NOT_SYNCED:
                    // Clearing the animation stops a rotation left over from an earlier
                    // in-progress bind of a recycled row.
                    nowPlayingViewHolder.syncBtn.setAnimation(null);
                    nowPlayingViewHolder.syncProgress.setVisibility(View.INVISIBLE);
                    nowPlayingViewHolder.syncBtn.setImageDrawable(RJApplication.getRJActivity().getResources().getDrawable(R.drawable.icon_sync_trans));
                    nowPlayingViewHolder.syncBtn.setEnabled(true);
                    break;
                case ALREADY_SYNCED:
                    nowPlayingViewHolder.syncBtn.setAnimation(null);
                    nowPlayingViewHolder.syncProgress.setVisibility(View.INVISIBLE);
                    nowPlayingViewHolder.syncBtn.setImageDrawable(RJApplication.getRJActivity().getResources().getDrawable(R.drawable.icon_synced_trans));
                    // An item that is already synced shows the synced icon and disables the
                    // button, so it cannot be downloaded again from this row.
                    nowPlayingViewHolder.syncBtn.setEnabled(false);
                    break;
                case IN_PROGRESS:
                case IN_QUEUE:
                    // Rotates 0 to 360 degrees around the button's centre, once per 1000 ms, at
                    // constant speed and without end, until a later bind clears it.
                    if (mRotateAnimation == null) {
                        mRotateAnimation = new RotateAnimation(0, 360,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF,  0.5f);

                        mRotateAnimation.setInterpolator(new LinearInterpolator());
                        mRotateAnimation.setRepeatCount(Animation.INFINITE);
                        mRotateAnimation.setDuration(1000);
                    }
                    nowPlayingViewHolder.syncBtn.startAnimation(mRotateAnimation);
                    nowPlayingViewHolder.syncProgress.setVisibility(View.VISIBLE);
                    // With no download entry yet, such as a queued item, the bar shows 0.
                    if (dlitem != null) {
                        nowPlayingViewHolder.syncProgress.setProgress((int)dlitem.getProgress());
                    }
                    else {
                        nowPlayingViewHolder.syncProgress.setProgress(0);
                    }
                    nowPlayingViewHolder.syncBtn.setImageDrawable(RJApplication.getRJActivity().getResources().getDrawable(R.drawable.icon_sync_trans));
                    // The button stays disabled while queued or in progress, so repeated taps
                    // cannot start more downloads.
                    nowPlayingViewHolder.syncBtn.setEnabled(false);
                    break;
                default:
                    // Any other status is handled like NOT_SYNCED, so the button stays usable.
                    nowPlayingViewHolder.syncBtn.setAnimation(null);
                    nowPlayingViewHolder.syncProgress.setVisibility(View.INVISIBLE);
                    nowPlayingViewHolder.syncBtn.setImageDrawable(RJApplication.getRJActivity().getResources().getDrawable(R.drawable.icon_sync_trans));
                    nowPlayingViewHolder.syncBtn.setEnabled(true);
                    break;
            }
        }
    }

    /**
     * Caches the views of the now-playing row; it is created once per inflated row-0 view and
     * stored in its tag.
     */
    private static final class NowPlayingViewHolder {
        PlayerControlView playerView;

        ImageView photo;

        TextView title;

        TextView shortDate;

        TextView misc;

        TextView dividerTextView;

        ImageButton likeBtn;

        TextView likeCountTextView;

        ImageButton dislikeBtn;

        TextView dislikeCountTextView;

        ImageButton repeatBtn;

        ImageButton shareBtn;

        ImageButton additionalInfoBtn;

        ImageButton addBtn;

        ImageButton commentsBtn;

        LinearLayout syncBtnViewLayout;

        ImageButton syncBtn;

        ProgressBar syncProgress;

        ImageButton moreBtn;

    }

    /**
     * Caches the views of a related-item row, stored in that row's tag.
     */
    private static final class Mp3sViewHolder {

        ImageView photo;

        TextView title;

        TextView shortDate;

        TextView likes;

        ImageButton addBtn;

    }

    /**
     * The message names the action the user tried, like or dislike. Cancel has no listener and
     * only closes the dialog. Settings opens the settings screen only while the activity exists
     * and is not destroyed.
     */
    private void showLoginAlert (Context context, boolean like) {
        String message;
        if (like) {
            message = "You first need to login from Settings to like this.";
        }
        else {
            message = "You first need to login from Settings to dislike this.";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));
        builder.setTitle("Login to Stream Hub");
        builder.setMessage(message);
        builder.setNegativeButton("Cancel", null);
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()) {
                    RJApplication.getRJActivity().showSettings();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showMoreActionDialog (final Context context, String title, final JSONObject currentItem, final PodcastPlayerListViewAdapter parentAdapter) {
        // A missing "id" reads as -1 and a missing "type" or "link" as "", so such items still get
        // a dialog with at least the Share entry.
        final int id = currentItem.optInt("id", -1);
        final String itemType = currentItem.optString("type", "");
        final String fileURL = currentItem.optString("link", "");
        // "Share" is always first. "Sync" is added second only for items that are not videos and
        // whose id is not already in the sync list. Click positions 0 and 1 therefore map to Share
        // and Sync.
        ArrayList<String> items = new ArrayList<>();
        items.add("Share");
        if (!itemType.equals("video") && !SyncDataSource.getInstance(context).isSyncItemAlreadyInList(id)) {
            items.add("Sync");
        }
        // Two icons are always passed, whether or not the Sync entry is listed.
        Integer[] icons = {R.drawable.icon_share_trans, R.drawable.icon_sync_trans};
        ListAdapter adapter = new ActionDialogListViewAdapter(context, items.toArray(new String[items.size()]), icons);
        AlertDialog.Builder builder = new AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));
        builder.setTitle(title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                // Share...
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                // Video and mp3 items share artist and song with a type-specific
                                // path plus the "permlink"; any other type shares title and date
                                // with the "permlink" appended directly to the site root.
                                if (itemType.equals("video")) {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optString("artist","") + " - " + currentItem.optString("song", "") + "\n\nhttp://www.streamhub.example/videos/video/" + currentItem.optString("permlink"));
                                }
                                else if (itemType.equals("mp3")) {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optString("artist","") + " - " + currentItem.optString("song", "") + "\n\nhttp://www.streamhub.example/mp3s/mp3/" + currentItem.optString("permlink"));
                                }
                                else {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optString("title","") + " - " + currentItem.optString("short_date", "") + "\n\nhttp://www.streamhub.example" + currentItem.optString("permlink"));
                                }
                                // createChooser lets the user pick the receiving app instead of
                                // relying on a default handler.
                                context.startActivity(Intent.createChooser(shareIntent, "Share Podcast"));
                                break;
                            case 1:
                                // Sync...
                                if (!fileURL.isEmpty() && RJApplication.getRJActivity() != null) {
                                    SyncDownloadManager.getInstance().downloadFile(title, fileURL, true, currentItem);
                                    SyncDownloadManager.getInstance().addNewDownloadListener(new SyncDownloadManager.SyncDownloadManagerNewDownloadListener() {
                                        @Override
                                        public String listenerId() {
                                            return "PodcastPlayerListAdp"+fileURL;
                                        }

                                        @Override
                                        public void onDownloadNewFile() {
                                            // Refreshes the adapter that opened the dialog, which
                                            // re-reads the sync state for row 0.
                                            parentAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
