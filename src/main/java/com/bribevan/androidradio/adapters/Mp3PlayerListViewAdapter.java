/*
 * Backs a list in which position 0 is a full "now playing" panel and every later position is a
 * compact row for a related track, all read from one JSONArray of track objects. setData installs
 * or patches that array, and getView inflates one of two layouts and binds the JSON fields to it.
 * Its buttons call NetworkClient for votes, playlists and artist search, and SyncDownloadManager
 * for offline downloads. A SyncDownloadManager listener registered in the constructor calls
 * notifyDataSetChanged on each download event, so ListView rebinds the rows and updateSyncProgress
 * redraws the sync button and progress bar. Repeat state and the player service are reached
 * through RJApplication.getRJActivity().
 */
package com.bribevan.androidradio.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.bribevan.androidradio.fragments.ArtistDetailsFragment;
import com.bribevan.androidradio.fragments.SettingsFragment;
import com.bribevan.androidradio.network.JsonArrayResponseListener;
import com.bribevan.androidradio.network.JsonResponseListener;
import com.bribevan.androidradio.network.NetworkClient;
import com.bribevan.androidradio.network.SyncDownloadManager;
import com.bribevan.androidradio.services.PlayerService;
import com.bribevan.androidradio.utils.DataUtils;
import com.bribevan.androidradio.utils.Log;
import com.bribevan.androidradio.views.PlayerControlView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialogs, toasts and intents are all built from the context of the parent view or clicked view,
 * so the adapter needs no Activity reference of its own.
 */
public class Mp3PlayerListViewAdapter extends BaseAdapter {
    private static final String TAG = "Mp3DetailListViewAdapte";

    /**
     * Holds the track objects shown in the list, with the current track at index 0. It stays null
     * until the first setData call, and getCount reports 0 until then.
     */
    private JSONArray mData;
    /**
     * A single rotation animation, created lazily and reused by every sync button that is
     * downloading or queued.
     */
    private RotateAnimation mRotateAnimation;

    /**
     * Starting index and playback type from the last setData call. Both are passed unchanged to
     * the player control each time row 0 is bound.
     */
    private int mStartingIndex;
    private int mPlaybackType;
    /**
     * One-shot flag read by the next bind of row 0. playSelf sets it, and getView passes it on and
     * then resets it to false.
     */
    boolean play;

    /**
     * Captures this adapter so the anonymous listener can refresh it. Each construction registers
     * one more listener with the SyncDownloadManager singleton.
     */
    public Mp3PlayerListViewAdapter() {
        final Mp3PlayerListViewAdapter adapter = this;

        // Each download event (progress, finish or error) makes ListView call getView again, and
        // for row 0 that re-runs updateSyncProgress. This is how the progress bar advances without
        // polling.
        SyncDownloadManager.getInstance().addListener(new SyncDownloadManager.SyncDownloadManagerListener() {
            @Override
            public String listenerId() {
                // Every instance reports the same id, TAG followed by "-".
                return (TAG + "-");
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
            public void onDownloadError(int resultCode, String resultData) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Caches the child views of the now_playing_list_item layout so a recycled row-0 view is bound
     * without further findViewById calls.
     */
    private static final class NowPlayingViewHolder {
        ImageView photo;
        TextView artist;
        TextView song;
        TextView misc;
        TextView dividerTextView;

        ImageButton likeBtn;
        ImageButton dislikeBtn;

        TextView likeCountTextView;
        TextView dislikeCountTextView;

        ImageButton repeatBtn;
        ImageButton shareBtn;
        ImageButton additionalInfoBtn;
        ImageButton commentsBtn;
        ImageButton addBtn;

        LinearLayout syncBtnViewLayout;
        ImageButton syncBtn;
        ProgressBar syncProgress;

        ImageButton moreBtn;

        PlayerControlView playerView;
    }

    /**
     * Caches the child views of the related_list_view_item layout used for positions 1 and above.
     */
    private static final class Mp3sViewHolder {
        ImageView photo;
        TextView artist;
        TextView song;
        TextView likes;
        ImageButton addBtn;
    }

    /**
     * Stores the playback type and starting index on every call. The array is swapped only when
     * the current track changes. When both arrays start with the same id, only element 0 is
     * overwritten with the incoming object and the rest of the old list is kept. For example,
     * current [A(id 7), B, C] and incoming [A'(id 7), D] give [A', B, C], while incoming [E(id 9),
     * D] replaces the list entirely.
     */
    public void setData(JSONArray data, int playbackType, int startingIndex) {
        mStartingIndex = startingIndex;
        mPlaybackType = playbackType;
        // The first call adopts the array as is. Once data is held, data itself must be non-null,
        // because its first element is read below.
        if (null == mData) {
            mData = data;
            notifyDataSetChanged();
        } else {
            // Both first objects are read before any replacement, so the second check below still
            // compares the old head with the new one.
            JSONObject currentFirstObject = mData.optJSONObject(0);
            JSONObject incomingFirstObject = data.optJSONObject(0);

            // An empty array on either side, or differing ids, replaces the whole list. Two heads
            // that both lack an id compare "" with "" and count as the same track.
            if (currentFirstObject == null || incomingFirstObject == null || !currentFirstObject.optString("id", "").equals(incomingFirstObject.optString("id", ""))) {
                mData = data;
                notifyDataSetChanged();
            }

            // This is true only when the first branch did not replace the list. The incoming head
            // then refreshes the row-0 fields, such as counts and vote, without discarding the
            // related items.
            if (mData != null && null != currentFirstObject && null != incomingFirstObject &&
                    currentFirstObject.optString("id", "").equals(incomingFirstObject.optString("id", ""))) {
                try {
                    // put at index 0 overwrites the existing element, so the array length is
                    // unchanged.
                    mData.put(0, incomingFirstObject);
                    notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks the player control to start playback on the next bind of row 0. The flag is cleared
     * there, so it takes effect at most once.
     */
    public void playSelf(boolean b){
        play = b;
    }

    /**
     * Repeat state lives on the activity, not in this adapter. This flips it, and callers re-read
     * isRepeatOn to redraw the button.
     */
    public void toggleRepeat() {
        if (RJApplication.getRJActivity().isRepeatOn()) {
            RJApplication.getRJActivity().setRepeat(false);
        } else {
            RJApplication.getRJActivity().setRepeat(true);
        }
    }

    @Override
    public int getCount() {
        // Row 0 plus the related rows. An adapter that has never received data shows an empty
        // list.
        return ((null != mData) ? mData.length() : 0);
    }

    @Override
    public int getViewTypeCount() {
        // There are two layouts, the now-playing panel and the related row. ListView recycles a
        // convertView only within its own type, which is what makes the holder casts in getView
        // valid.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw JSONObject at the position, or null when no data is set or the index is
        // out of range, with the error logged.
        if (null != mData) {
            try {
                return mData.get(position);
            } catch (final JSONException e) {
                Log.e(TAG, "Error getting item at position " + position + " - "
                        + Log.getStackTraceString(e));
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable when setData replaces the list.
        return position;
    }

    /**
     * Only the first position uses the now-playing layout (type 0). Every other position uses type
     * 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Inflates and caches a holder only when no recycled view is given, then always rebinds every
     * field and listener from mData. Binding runs inside one try block, so any exception is logged
     * and the view is returned with whatever was bound before the failure.
     */
    @Override
    public View getView(final int position, View convertView,
            final ViewGroup parent) {
        View toReturn = convertView;

        // A recycled view already carries the holder for its type in its tag, so inflation and the
        // lookups below are skipped.
        if (null == toReturn) {
            if (position == 0) {
                LayoutInflater inflater = (LayoutInflater) parent
                        .getContext().getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE);
                // attachToRoot is false because ListView adds the returned row itself.
                toReturn = inflater.inflate(R.layout.now_playing_list_item, parent, false);

                final NowPlayingViewHolder viewHolder = new NowPlayingViewHolder();

                View albumLayout = toReturn.findViewById(R.id.album_info_layout);
                // Both this view and playerView below are found by R.id.player, so the
                // like/dislike buttons and counts are children of the player control view.
                View likeDislikeLayout = toReturn.findViewById(R.id.player);
                View listDividerLayout = toReturn.findViewById(R.id.divider_layout);
                View optionsBarLayout = toReturn.findViewById(R.id.options_layout);

                viewHolder.photo = (ImageView)albumLayout.findViewById(R.id.photo);
                viewHolder.artist = (TextView)albumLayout.findViewById(R.id.artist_text_view);
                viewHolder.song = (TextView)albumLayout.findViewById(R.id.song_text_view);
                viewHolder.misc = (TextView)albumLayout.findViewById(R.id.additional_info_text_view);

                viewHolder.dividerTextView = (TextView)listDividerLayout.findViewById(R.id.divider_text_view);

                viewHolder.likeBtn = (ImageButton)likeDislikeLayout.findViewById(R.id.like_btn);
                viewHolder.likeCountTextView = (TextView)likeDislikeLayout.findViewById(R.id.like_cnt_text_view);
                viewHolder.dislikeBtn = (ImageButton)likeDislikeLayout.findViewById(R.id.dislike_btn);
                viewHolder.dislikeCountTextView = (TextView)likeDislikeLayout.findViewById(R.id.dislike_cnt_text_view);

                viewHolder.repeatBtn = (ImageButton)optionsBarLayout.findViewById(R.id.btn_repeat);
                viewHolder.shareBtn = (ImageButton)optionsBarLayout.findViewById(R.id.btn_share);
                viewHolder.additionalInfoBtn = (ImageButton)optionsBarLayout.findViewById(R.id.btn_additional_info);
                viewHolder.commentsBtn = (ImageButton)optionsBarLayout.findViewById(R.id.btn_comments);
                viewHolder.addBtn = (ImageButton)optionsBarLayout.findViewById(R.id.add_btn);

                viewHolder.syncBtnViewLayout = (LinearLayout)optionsBarLayout.findViewById(R.id.sync_btn_view_layout);
                viewHolder.syncBtn = (ImageButton)optionsBarLayout.findViewById(R.id.btn_sync);
                viewHolder.syncProgress = (ProgressBar)optionsBarLayout.findViewById(R.id.syncProgress);

                viewHolder.moreBtn = (ImageButton)optionsBarLayout.findViewById(R.id.btn_more_actions);

                viewHolder.playerView = (PlayerControlView)toReturn.findViewById(R.id.player);

                // The holder is stored in the tag and read back on every later bind of this view.
                toReturn.setTag(viewHolder);
            } else {
                LayoutInflater inflater = (LayoutInflater) parent
                        .getContext().getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE);
                // Related rows inflate the compact layout and fill a separate holder type.
                toReturn = inflater.inflate(R.layout.related_list_view_item, parent, false);

                final Mp3sViewHolder viewHolder = new Mp3sViewHolder();

                viewHolder.photo = (ImageView)toReturn.findViewById(R.id.photo);
                viewHolder.artist = (TextView)toReturn.findViewById(R.id.artist_text_view);
                viewHolder.song = (TextView)toReturn.findViewById(R.id.song_text_view);
                viewHolder.likes = (TextView)toReturn.findViewById(R.id.likes_text_view);
                viewHolder.addBtn = (ImageButton)toReturn.findViewById(R.id.add_btn);

                toReturn.setTag(viewHolder);
            }
        }

        // Any exception from here on is caught at the end, so one malformed item cannot crash the
        // list.
        try {
            final JSONObject currentItem = mData.getJSONObject(position);

            if (position == 0) {

                final NowPlayingViewHolder viewHolder = (NowPlayingViewHolder)toReturn.getTag();

                // Forwards the one-shot play request and clears it, so a rebind caused by a
                // download update does not restart playback.
                viewHolder.playerView.playSelf(play);
                play = false;

                // Row 0 also drives the activity toolbar. For artist "X", song "Y", likes 3,
                // dislikes 1 and plays 20, the title is "X - Y" and the subtitle is "3 Likes | 1
                // Dislikes | 20 Plays".
                String toolbarTitle = currentItem.optString("artist", "") + " - " + currentItem.optString("song", "");
                String toolbarSubtitle = currentItem.optString("likes", "") + " Likes | " + currentItem.optString("dislikes", "") + " Dislikes | " + currentItem.optString("plays", "") + " Plays";
                MainMenu.getInstance().setToolbarTitle(toolbarTitle, toolbarSubtitle);

                // A synced copy of the artwork is looked for in the app's external Downloads
                // folder, named type-id.jpg. Type "mp3" and id 42 give "mp3-42.jpg".
                File photo = new File(viewHolder.photo.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + currentItem.optString("type") + "-" + currentItem.optString("id") + ".jpg");
                if (photo.exists() && photo.isFile()) {
                    viewHolder.photo.setImageBitmap(BitmapFactory.decodeFile(photo.getAbsolutePath()));
                } else {
                    // Without a local file the remote photo URL is loaded through Picasso, with a
                    // black placeholder shown meanwhile.
                    Picasso.get().load(currentItem.optString("photo", "")).placeholder(R.drawable.black_bg).into(viewHolder.photo);
                }

                viewHolder.artist.setText(currentItem.optString("artist", ""));
                viewHolder.song.setText(currentItem.optString("song", ""));

                String miscInfo = currentItem.optString("plays", "") + " plays";
                viewHolder.misc.setText(miscInfo);

                viewHolder.likeCountTextView.setText(currentItem.optString("likes", "") + " LIKES");
                viewHolder.dislikeCountTextView.setText(currentItem.optString("dislikes", "") + " DISLIKES");

                // Vote "5" marks the like button and "1" marks the dislike button. A missing vote
                // clears both, and any other value leaves both buttons as they were.
                String vote = currentItem.optString("vote");
                if (vote == null || vote.equals("")) {
                    viewHolder.likeBtn.setSelected(false);
                    viewHolder.dislikeBtn.setSelected(false);
                } else if ("5".equals(vote)) {
                    viewHolder.dislikeBtn.setSelected(false);
                    viewHolder.likeBtn.setSelected(true);
                } else if ("1".equals(vote)) {
                    viewHolder.likeBtn.setSelected(false);
                    viewHolder.dislikeBtn.setSelected(true);
                }

                // The divider label separates the now-playing panel from the related rows under
                // it.
                viewHolder.dividerTextView.setText("RELATED");

                // For this playback type the player gets the list without the first item
                if (mPlaybackType == 3) {
                    // With 4 items, temp receives items 1 to 3 at indices 0 to 2, so the player's
                    // queue holds only the related tracks. The current track's link is still
                    // passed separately as the first argument.
                    JSONArray temp = new JSONArray();
                    for (int i=1; i<mData.length(); i++){
                        temp.put(i-1, mData.optJSONObject(i));
                    }
                    viewHolder.playerView.setData(currentItem.optString("link", ""), temp, mPlaybackType, mStartingIndex);
                } else {
                    viewHolder.playerView.setData(currentItem.optString("link", ""), mData, mPlaybackType, mStartingIndex);
                }

                // The lyrics screen is offered only when the item carries a "lyric" key, even if
                // its value is empty.
                if (currentItem.has("lyric")) {
                    viewHolder.additionalInfoBtn.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.additionalInfoBtn.setVisibility(View.GONE);
                }

                // Setup Listeners
                viewHolder.likeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Voting needs a stored username. An empty or missing "rj_username"
                        // preference opens the login prompt instead of sending the vote.
                        SharedPreferences preferences = SettingsFragment.getSharedPreferences(parent.getContext());
                        String username = preferences.getString("rj_username","");
                        if (username.equals("")) {
                            // Not logged in
                            showLoginAlert(parent.getContext());
                            return;
                        } else {
                            // Sends "5" as a like. Both the callbacks and this listener capture
                            // currentItem and viewHolder from this bind.
                            NetworkClient.voteMp3(currentItem.optString("id", ""), "5", new JsonResponseListener() {
                                @Override
                                public void success(final JSONObject data) {
                                    // The vote counts only when the server reports success and
                                    // returns a new like count. Anything else shows the error
                                    // toast and leaves the buttons unchanged.
                                    if (data.optBoolean("success", false) && data.has("likes")) {
                                        viewHolder.dislikeBtn.setSelected(false);
                                        viewHolder.likeBtn.setSelected(true);
                                        viewHolder.likeCountTextView.setText(data.optString("likes", "") + " LIKES");
                                        try {
                                            // currentItem is the object held in mData, so storing
                                            // the count and vote here makes later rebinds of row 0
                                            // show the new state.
                                            currentItem.put("likes", data.optString("likes", ""));
                                            currentItem.put("vote", "5");
                                            // Tells the player service the current track is liked.
                                            // Any exception in these updates is logged, and the
                                            // success toast below still shows.
                                            RJApplication.getRJActivity().mBoundPlayerService.updateCurrentlyPlayingLikeDislikeState(currentItem.optString("id"), PlayerService.likeDislikeState.LIKED);
                                            // Playback info is refreshed only when the activity's
                                            // currently playing item has the same non-empty id,
                                            // compared case-insensitively.
                                            if (RJApplication.getRJActivity() != null && RJApplication.getRJActivity().getCurrentlyPlayingJSON() != null) {
                                                if (RJApplication.getRJActivity().getCurrentlyPlayingJSON().optString("id").equalsIgnoreCase(currentItem.optString("id")) && !currentItem.optString("id").isEmpty()) {
                                                    RJApplication.getRJActivity().refreshPlaybackInfo();
                                                }
                                            }
                                        } catch (Exception ex) {
                                            Log.e(TAG, ex.toString(), ex);
                                        }

                                        Toast likedToast = Toast.makeText(parent.getContext(), "Success", Toast.LENGTH_LONG);
                                        likedToast.show();
                                    } else {
                                        // Error liking song
                                        Toast likedToast = Toast.makeText(parent.getContext(), "Error liking song.", Toast.LENGTH_LONG);
                                        likedToast.show();
                                    }
                                }

                                @Override
                                public void failure(Throwable error) {
                                    // A network failure only logs and shows the toast. The buttons
                                    // and stored vote stay unchanged.
                                    Log.e(TAG, "Error liking radio - " + Log.getStackTraceString(error));
                                    Toast likedToast = Toast.makeText(parent.getContext(), "Error liking song.", Toast.LENGTH_LONG);
                                    likedToast.show();
                                }
                            });
                        }
                    }
                });

                // Same login check and flow as the like button, but it sends vote "1" and updates
                // the dislike side.
                viewHolder.dislikeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences preferences = SettingsFragment.getSharedPreferences(parent.getContext());
                        String username = preferences.getString("rj_username","");
                        if (username.equals("")) {
                            // Not logged in
                            showLoginAlert(parent.getContext());
                            return;
                        } else {
                            NetworkClient.voteMp3(currentItem.optString("id", ""), "1", new JsonResponseListener() {
                                @Override
                                public void success(final JSONObject data) {
                                    // Success needs both the success flag and a "dislikes" count
                                    // in the response.
                                    if (data.optBoolean("success", false) && data.has("dislikes")) {
                                        viewHolder.likeBtn.setSelected(false);
                                        viewHolder.dislikeBtn.setSelected(true);
                                        viewHolder.dislikeCountTextView.setText(data.optString("dislikes", "") + " DISLIKES");
                                        try {
                                            // Only the vote is written back to currentItem here.
                                            // The dislike count appears in the text view only.
                                            currentItem.put("vote", "1");
                                            RJApplication.getRJActivity().mBoundPlayerService.updateCurrentlyPlayingLikeDislikeState(currentItem.optString("id"), PlayerService.likeDislikeState.DISLIKED);

                                            if (RJApplication.getRJActivity() != null && RJApplication.getRJActivity().getCurrentlyPlayingJSON() != null) {
                                                if (RJApplication.getRJActivity().getCurrentlyPlayingJSON().optString("id").equalsIgnoreCase(currentItem.optString("id")) && !currentItem.optString("id").isEmpty()) {
                                                    RJApplication.getRJActivity().refreshPlaybackInfo();
                                                }
                                            }
                                        } catch (Exception ex) {
                                            Log.e(TAG, ex.toString(), ex);
                                        }

                                        Toast likedToast = Toast.makeText(parent.getContext(), "Success", Toast.LENGTH_LONG);
                                        likedToast.show();
                                    } else {
                                        // Error disliking song
                                        Toast likedToast = Toast.makeText(parent.getContext(), "Error disliking song.", Toast.LENGTH_LONG);
                                        likedToast.show();
                                    }
                                }

                                @Override
                                public void failure(Throwable error) {
                                    Log.e(TAG, "Error liking radio - " + Log.getStackTraceString(error));
                                    Toast likedToast = Toast.makeText(parent.getContext(), "Error disliking song.", Toast.LENGTH_LONG);
                                    likedToast.show();
                                }
                            });
                        }
                    }
                });

                // Draws the repeat button from the activity's current state each time the row is
                // bound, because a recycled view may show a stale icon.
                if (RJApplication.getRJActivity().isRepeatOn()) {
                    viewHolder.repeatBtn.setImageResource(R.drawable.icon_repeat_active_trans);
                    viewHolder.repeatBtn.setSelected(true);
                } else {
                    viewHolder.repeatBtn.setImageResource(R.drawable.icon_repeat_trans);
                    viewHolder.repeatBtn.setSelected(false);
                }
                // Toggles repeat on the activity, then redraws from isRepeatOn rather than
                // assuming the new value.
                viewHolder.repeatBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleRepeat();
                        if (RJApplication.getRJActivity().isRepeatOn()) {
                            viewHolder.repeatBtn.setImageResource(R.drawable.icon_repeat_active_trans);
                            viewHolder.repeatBtn.setSelected(true);
                        } else {
                            viewHolder.repeatBtn.setImageResource(R.drawable.icon_repeat_trans);
                            viewHolder.repeatBtn.setSelected(false);
                        }
                    }
                });

                // Share is hidden in this row, so its listener only fires if the button is made
                // visible elsewhere. Sharing is reachable through the more-actions dialog.
                viewHolder.shareBtn.setVisibility(View.GONE);
                viewHolder.shareBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        // The shared text is "artist - song", a blank line, then the site's mp3
                        // page address with the item's permlink appended.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optString("artist","") + " - " + currentItem.optString("song","") + "\n\nhttp://www.tunestream.example/mp3s/mp3/" + currentItem.optString("permlink"));
                        parent.getContext().startActivity(Intent.createChooser(shareIntent, "Share Podcast"));
                    }
                });

                viewHolder.additionalInfoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent additionalInfoIntent = new Intent(parent.getContext(), AdditionalInfoActivity.class);
                        // info_type 0 is passed together with the artist, song, photo URL and
                        // lyric text that AdditionalInfoActivity reads from its extras.
                        additionalInfoIntent.putExtra("info_type", 0);
                        additionalInfoIntent.putExtra("headline_1", currentItem.optString("artist", ""));
                        additionalInfoIntent.putExtra("headline_2", currentItem.optString("song", ""));
                        additionalInfoIntent.putExtra("photo_url", currentItem.optString("photo", ""));
                        additionalInfoIntent.putExtra("lyrics", currentItem.optString("lyric", ""));
                        parent.getContext().startActivity(additionalInfoIntent);
                    }
                });

                viewHolder.commentsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the item's comments_link in WebViewActivity, passed under the
                        // package-qualified extra key.
                        Intent intent = new Intent(parent.getContext(), WebViewActivity.class);
                        intent.putExtra("com.bribevan.androidradio.COMMENTS_LINK", currentItem.optString("comments_link"));
                        System.out.println("Starting activity");
                        parent.getContext().startActivity(intent);
                    }
                });

                // The add-to-playlist button is hidden in this row. Adding stays available through
                // the more-actions dialog.
                viewHolder.addBtn.setVisibility(View.GONE);
                viewHolder.addBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferences preferences = SettingsFragment.getSharedPreferences(view.getContext());
                        String username = preferences.getString("rj_username", "");

                        if (username.equals("")) {
                            // Not logged in
                            showLoginAlert(view.getContext());
                            return;
                        } else {
                            showMp3AddToPlaylistDialog(view.getContext(), currentItem.optString("id", ""));
                        }
                    }
                });

                // The sync controls are always shown on row 0, and updateSyncProgress then decides
                // their look and whether they are enabled.
                viewHolder.syncBtnViewLayout.setVisibility(View.VISIBLE);

                // The download is keyed by the track's link URL. An empty link makes the sync
                // click do nothing.
                final String fileURL = currentItem.optString("link", "");
                final String title = currentItem.optString("artist", "") + " - " + currentItem.optString("song", "");

                // Sets the icon, spin animation, progress and enabled state from the download
                // manager's view of this URL and id.
                updateSyncProgress(currentItem, fileURL, viewHolder);

                // Captured so the download listener registered below can refresh this adapter.
                final Mp3PlayerListViewAdapter adapter = this;

                viewHolder.syncBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starting a download also needs a live activity reference.
                        if (!fileURL.equals("") && RJApplication.getRJActivity() != null) {

                            // Queues the file under the title "artist - song". The item JSON is
                            // passed along with the URL.
                            SyncDownloadManager.getInstance().downloadFile(title, fileURL, true, currentItem);

                            // The listener id is TAG plus the file URL, so each track gets its own
                            // id. Its callback rebinds the list when the new download is
                            // registered.
                            SyncDownloadManager.getInstance().addNewDownloadListener(new SyncDownloadManager.SyncDownloadManagerNewDownloadListener() {
                                @Override
                                public String listenerId() {
                                    return TAG + fileURL;
                                }

                                @Override
                                public void onDownloadNewFile() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });

                // The more-actions dialog gets "artist\nsong" as its title, read from the bound
                // text views.
                viewHolder.moreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      String title = viewHolder.artist.getText().toString() + "\n" + viewHolder.song.getText().toString();
                        showMoreActionDialog(view.getContext() ,title, currentItem, adapter);
                    }
                });
            } else {
                // The recycled view's tag holds an Mp3sViewHolder, because getItemViewType gives
                // every position above 0 the same type.
                final Mp3sViewHolder viewHolder = (Mp3sViewHolder) toReturn.getTag();

                // Related rows look for a local thumbnail named type-id-thumb.jpg, for example
                // "mp3-42-thumb.jpg", instead of the full image used by row 0.
                File thumbnail = new File(viewHolder.photo.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + currentItem.optString("type") + "-" + currentItem.optString("id") + "-thumb.jpg");
                if (thumbnail.exists() && thumbnail.isFile()) {
                    viewHolder.photo.setImageBitmap(BitmapFactory.decodeFile(thumbnail.getAbsolutePath()));
                } else {
                    // While any download is active, rows are rebound on each progress event
                    // through the constructor's listener. noFade makes Picasso skip its fade-in,
                    // and the load is otherwise identical.
                    if (SyncDownloadManager.getInstance().isThereAnyActiveDownload()) {
                        Picasso.get().load(currentItem.optString("photo", "")).placeholder(R.drawable.black_bg).noFade().into(viewHolder.photo);
                    } else {
                        Picasso.get().load(currentItem.optString("photo", "")).placeholder(R.drawable.black_bg).into(viewHolder.photo);
                    }
                }

                viewHolder.artist.setText(currentItem.optString("artist",""));
                viewHolder.song.setText(currentItem.optString("song", ""));

                // Shows counts as, for example, "3 likes, 1 dislikes". Missing fields leave the
                // number blank.
                String likes = currentItem.optString("likes", "") + " likes, " + currentItem.optString("dislikes", "") + " dislikes";
                viewHolder.likes.setText(likes);

                final Mp3PlayerListViewAdapter adapter = this;
                // In related rows the add button opens the full more-actions dialog for that row's
                // item, not the playlist picker directly.
                viewHolder.addBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String title = viewHolder.artist.getText().toString() + "\n" + viewHolder.song.getText().toString();
                        showMoreActionDialog(v.getContext(), title, currentItem, adapter);
                    }
                });
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading view at position " + position + " - " + Log.getStackTraceString(e));
        }
        // The view is returned even after a binding error, so ListView always gets a row.
        return toReturn;
    }

    /**
     * Maps the download manager's status for this URL and numeric id to the sync button's icon,
     * animation and enabled state and the progress bar. A null holder does nothing.
     */
    private void updateSyncProgress(final JSONObject currentItem, final String fileURL, NowPlayingViewHolder viewHolder) {
        if (viewHolder != null) {
            // dlitem may be null when no download is tracked for the URL. It is passed on and
            // checked again for the progress value.
            SyncDownloadManager.DownloadItem dlitem = SyncDownloadManager.getInstance().getDownloadItem(fileURL);
            // optInt returns -1 when the id is missing or not numeric, so such items are checked
            // with id -1.
            SyncDownloadManager.SyncDownloadManagerProgressStatus progressStatus = SyncDownloadManager.getInstance().getDownloadItemProgressStatus(dlitem, fileURL, currentItem.optInt("id", -1));
            switch (progressStatus) {
                // Not yet synced: any spin is cleared, the progress bar is hidden and the button
                // is enabled so a download can start.
                case NOT_SYNCED:
                    viewHolder.syncBtn.setAnimation(null);
                    viewHolder.syncProgress.setVisibility(View.INVISIBLE);
                    viewHolder.syncBtn.setImageDrawable(RJApplication.getRJActivity().getResources().getDrawable(R.drawable.icon_sync_trans));
                    viewHolder.syncBtn.setEnabled(true);
                    break;
                // Already synced: the synced icon is shown and the button is disabled, so the file
                // cannot be queued again from here.
                case ALREADY_SYNCED:
                    viewHolder.syncBtn.setAnimation(null);
                    viewHolder.syncProgress.setVisibility(View.INVISIBLE);
                    viewHolder.syncBtn.setImageDrawable(RJApplication.getRJActivity().getResources().getDrawable(R.drawable.icon_synced_trans));
                    viewHolder.syncBtn.setEnabled(false);
                    break;
                // Downloading and queued items look the same: a spinning, disabled button with a
                // visible progress bar.
                case IN_PROGRESS:
                case IN_QUEUE:
                    // The animation is built once: one full turn about the button's centre every
                    // 1000 ms, with linear speed and no end.
                    if (mRotateAnimation == null) {
                        mRotateAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        mRotateAnimation.setInterpolator(new LinearInterpolator());
                        mRotateAnimation.setRepeatCount(Animation.INFINITE);
                        mRotateAnimation.setDuration(1000);
                    }
                    // startAnimation runs again on each rebind, which restarts the spin.
                    viewHolder.syncBtn.startAnimation(mRotateAnimation);
                    viewHolder.syncProgress.setVisibility(View.VISIBLE);
                    // The item's progress is truncated to int for the bar. A queued item with no
                    // download record shows 0.
                    if (dlitem != null) {
                        viewHolder.syncProgress.setProgress((int)dlitem.getProgress());
                    } else {
                        viewHolder.syncProgress.setProgress(0);
                    }
                    viewHolder.syncBtn.setImageDrawable(RJApplication.getRJActivity().getResources().getDrawable(R.drawable.icon_sync_trans));
                    viewHolder.syncBtn.setEnabled(false);
                    break;
                // Any other status is drawn like NOT_SYNCED, so the user can try syncing again.
                default:
                    viewHolder.syncBtn.setAnimation(null);
                    viewHolder.syncProgress.setVisibility(View.INVISIBLE);
                    viewHolder.syncBtn.setImageDrawable(RJApplication.getRJActivity().getResources().getDrawable(R.drawable.icon_sync_trans));
                    viewHolder.syncBtn.setEnabled(true);
                    break;
            }
        }
    }

    /**
     * Shown instead of any action that needs a login. Cancel just closes the dialog.
     */
    private void showLoginAlert(Context context) {
        String message = "You first need to login from Settings.";

        // Wrapping the context applies the Holo theme to this dialog only, whatever the host's
        // theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(new android.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));
        builder.setTitle("Login to Tune Stream");
        builder.setMessage(message);
        builder.setNegativeButton("Cancel", null);
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // The settings screen opens only when the activity exists and has not been
                // destroyed, because the click may arrive after the activity has gone.
                if (RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()) {
                    RJApplication.getRJActivity().showSettings();
                }
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Loads the user's playlists over the network, then offers "New Playlist" followed by their
     * titles in sorted order. A pick either leads to the new-playlist dialog or adds the track to
     * the chosen playlist's id.
     */
    private void showMp3AddToPlaylistDialog(final Context context, final String mp3Id) {
        NetworkClient.fetchMyMp3sPlayList(new JsonArrayResponseListener() {
            @Override
            public void success(final JSONArray data) {
                // Results that arrive after the activity is gone or destroyed are dropped without
                // showing a dialog.
                if (RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()) {
                    final HashMap<String, String> namesToIdsMap = new HashMap<String, String>();

                    JSONObject currentPlaylist;
                    for (int i=0; i<data.length(); i++) {
                        currentPlaylist = data.optJSONObject(i);
                        // Only entries with both an id and a title and with myplaylist true are
                        // offered. Because titles are map keys, a repeated title keeps only the id
                        // seen last.
                        if (currentPlaylist != null && currentPlaylist.has("id") && currentPlaylist.has("title") && currentPlaylist.optBoolean("myplaylist", false)) {
                            namesToIdsMap.put(currentPlaylist.optString("title", ""), currentPlaylist.optString("id", ""));
                        }
                    }

                    // Titles are sorted so the list order does not depend on HashMap iteration.
                    String[] playlistNames = new String[namesToIdsMap.keySet().size()];
                    namesToIdsMap.keySet().toArray(playlistNames);
                    Arrays.sort(playlistNames);
                    // One extra slot holds the fixed first option. Titles "Rock" and "Chill" give
                    // ["New Playlist", "Chill", "Rock"].
                    String[] options = new String[playlistNames.length + 1];
                    options[0] = "New Playlist";
                    final String[] dialogOptions = options;

                    // Shifts each sorted title up by one. In the example above, choosing which = 2
                    // gives "Rock", and its id is looked up below.
                    for (int i=1; i<=namesToIdsMap.keySet().size(); i++) {
                        dialogOptions[i] = playlistNames[i-1];
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(new android.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));
                    builder.setTitle("Select Playlist")
                            .setItems(dialogOptions, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The 'which' argument contains the index position
                                    // of the selected item
                                    switch (which) {
                                        case 0:
                                            showNewPlaylistDialog(context, mp3Id);
                                            break;
                                        default:
                                            // The map is keyed by title, so the id comes from the
                                            // option text and not from the index.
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
     * Asks for a title and creates a new playlist containing the track. Creation is done
     * server-side by addMp3ToPlaylist with a name and no playlist id.
     */
    private void showNewPlaylistDialog(final Context context, final String id) {
        // The margin is 10dp in pixels, for example 20 px at density 2.0.
        int margin = (int)DataUtils.convertDpToPixel(10f, context);
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(margin, margin, margin, margin);

        // The white text suits the dark Holo theme applied to the dialog as well.
        final EditText playlistInputEditText = new EditText(new androidx.appcompat.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));
        playlistInputEditText.setGravity(Gravity.CENTER);
        playlistInputEditText.setLayoutParams(lp);
        playlistInputEditText.setTextColor(Color.WHITE);
        playlistInputEditText.setTextSize(14f);
        playlistInputEditText.setSingleLine(true);
        playlistInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        playlistInputEditText.setHint("Playlist Title");

        AlertDialog.Builder builder = new AlertDialog.Builder(new android.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));
        builder.setTitle("Add New Playlist");
        builder.setView(playlistInputEditText);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String playlistName = playlistInputEditText.getText().toString();
                // An empty title only shows a toast. The dialog still closes, so the user has to
                // reopen it to try again.
                if (playlistName == null || playlistName.equals("")) {
                    Toast errorToast = Toast.makeText(context, "You must enter a title for your new playlist.", Toast.LENGTH_LONG);
                    errorToast.show();
                    return;
                } else {
                    // A null playlist id together with a name asks the server to create the
                    // playlist.
                    addMp3ToPlaylist(context, id, null, playlistName);
                }
            }
        });
        builder.setNegativeButton("Cancel", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Exactly one of playlistId and playlistName is set by the callers: an id adds to an existing
     * playlist, and a name creates a new one.
     */
    private void addMp3ToPlaylist(final Context context, final String mp3Id, String playlistId, String playlistName) {
        NetworkClient.addMp3ToPlaylist(mp3Id, playlistId, playlistName, new JsonResponseListener() {
            @Override
            public void success(JSONObject data) {
                // Only an explicit success value of true counts. A missing key or false shows the
                // error toast.
                if (data.has("success") && data.optBoolean("success", false)) {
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
     * Builds the action list for an item, then maps the tapped index to a fixed action number. 0
     * is share, 1 is add to playlist, 2 is sync or remove, and 3 is go to artist.
     */
    private void showMoreActionDialog(final Context context, String title, final JSONObject currentItem, final Mp3PlayerListViewAdapter parentAdapter) {
        // The id is read as an int for the sync database checks and is -1 when missing or not
        // numeric.
        final int id = currentItem.optInt("id", -1);
        final String itemType = currentItem.optString("type", "");
        final String fileURL = currentItem.optString("link", "");
        ArrayList<String> items = new ArrayList<>();
        items.add("Share");
       items.add("Add to Playlist");

        // Sync is offered for items that are not videos and not yet in the sync list. Any item
        // already in the list, video or not, gets "Remove from Synced" instead.
        if (!itemType.equals("video") && !SyncDataSource.getInstance(context).isSyncItemAlreadyInList(id)) {
            items.add("Sync");
        } else if (SyncDataSource.getInstance(context).isSyncItemAlreadyInList(id)) {
            items.add("Remove from Synced");
        }

        items.add("Go to Artist");

        final String[] dialogOptions = new String[items.size()];
        items.toArray(dialogOptions);

        // Four icons line up with the four-entry list. The remove entry reuses the sync icon.
        Integer[] icons = new Integer[] {R.drawable.icon_share_trans, R.drawable.icon_add_trans, R.drawable.icon_sync_trans, R.drawable.icon_artist_trans};
        // With three entries the sync icon is dropped, so the artist icon sits next to "Go to
        // Artist".
        if (dialogOptions.length == 3) {
            icons = new Integer[] {R.drawable.icon_share_trans, R.drawable.icon_add_trans, R.drawable.icon_artist_trans};
        }

        ListAdapter adapter = new ActionDialogListViewAdapter(context, dialogOptions, icons);

        AlertDialog.Builder builder = new AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));
        builder.setTitle(title).setAdapter(adapter,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // In a three-entry list, index 2 is "Go to Artist", so it is remapped to
                        // action 3. Four-entry lists use the index unchanged.
                        switch ((dialogOptions.length == 3 && item == 2) ? 3 : item) {
                            case 0: {
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                // The link path depends on the item type. Items that are neither
                                // video nor mp3 use their title twice and append the permlink
                                // directly to the site root.
                                if (itemType.equals("video")) {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optString("artist", "") + " - " + currentItem.optString("song", "") + "\n\nhttp://www.tunestream.example/videos/video/" + currentItem.optString("permlink"));
                                } else if (itemType.equals("mp3")) {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optString("artist", "") + " - " + currentItem.optString("song", "") + "\n\nhttp://www.tunestream.example/mp3s/mp3/" + currentItem.optString("permlink"));
                                } else {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optString("title", "") + " - " + currentItem.optString("title", "") + "\n\nhttp://www.tunestream.example" + currentItem.optString("permlink"));
                                }
                                context.startActivity(Intent.createChooser(shareIntent, "Share Song"));
                            }
                            break;
                            case 1: {
                                // Adding to a playlist needs the same "rj_username" login as
                                // voting. Returning here just ends the click.
                                SharedPreferences preferences = SettingsFragment.getSharedPreferences(context);
                                String username = preferences.getString("rj_username", "");

                                if (username.equals("")) {
                                    // Not logged in
                                    showLoginAlert(context);
                                    return;
                                } else {
                                    // The playlist picker is opened only for mp3 items, and the
                                    // int id is turned back into a string for it.
                                    if (itemType.equals("mp3")) {
                                        showMp3AddToPlaylistDialog(context, "" + id);
                                    } else if (itemType.equals("video")) {
                                    }
                                }
                            }
                            break;
                            case 2:
                                // The sync state is checked again at click time, because the entry
                                // may have been built before a download finished.
                                if (!SyncDataSource.getInstance(context).isSyncItemAlreadyInList(id)) {
                                    if (!fileURL.equals("") && RJApplication.getRJActivity() != null) {
                                        SyncDownloadManager.getInstance().downloadFile(title, fileURL, true, currentItem);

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
                                    // Removing deletes the item's record from the sync database
                                    // and confirms with a toast on the activity.
                                    SyncDataSource.getInstance(RJApplication.getRJActivity()).deleteSyncItem(currentItem);
                                    Toast.makeText(RJApplication.getRJActivity(), "Removed!", Toast.LENGTH_LONG).show();
                                }
                                break;
                            case 3: {

                                // The artist is resolved by a search on the item's artist name
                                // rather than by an id.
                                NetworkClient.fetchSearchResults(currentItem.optString("artist"), new JsonResponseListener() {
                                    @Override
                                    public void success(JSONObject data) {
                                        // The first entry of the "artists" array from the search
                                        // is taken as the artist and shown in a new
                                        // ArtistDetailsFragment pushed onto the activity's stack.
                                        JSONObject artistJson = data.optJSONArray("artists").optJSONObject(0);
                                        ArtistDetailsFragment adf = new ArtistDetailsFragment();
                                        adf.setArtistData(artistJson);
                                        RJApplication.getRJActivity().pushFragOnStack(adf);
                                    }

                                    @Override
                                    public void failure(Throwable error) {
                                        Log.e(TAG, "Error searching artist - " + Log.getStackTraceString(error));
                                        Toast.makeText(context, "Error loading artist.", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    }
                }
        );
        builder.create().show();
    }
}
