/*
 * Supplies rows for a list in which the first JSON object of a held array is shown as a large
 * now-playing panel and every later object as a compact related-video row. setData replaces the
 * array and refreshes the list. getView inflates one of two layouts, caches their child views in a
 * holder, and binds text, images and click handlers from the JSON object at that position. Buttons
 * on the rows lead into private helpers that check for a stored username, call NetworkClient with
 * result listeners, and report outcomes through toasts or dialogs. Binding the first row also
 * pushes its artist, song and counts into the main menu toolbar.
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

import com.bribevan.androidradio.MainMenu;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.VideoPlayerActivity;
import com.bribevan.androidradio.WebViewActivity;
import com.bribevan.androidradio.fragments.ArtistDetailsFragment;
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

/**
 * Row content comes entirely from mData, and list positions map one to one onto array indexes.
 */
public class VideoDetailListViewAdapter extends BaseAdapter {
    private static final String TAG = "VideoListViewAdapter";

    /**
     * Array of video JSON objects: index 0 is the featured video and the rest are related ones. It
     * stays null until the first setData call, and getCount reports zero until then.
     */
    private JSONArray mData;

    /**
     * Only the id of the first element decides whether to refresh. For example, if the held
     * array's first id is 42 and the incoming array's first id is also 42, the call returns
     * without storing the new array, even if its related entries differ. An incoming first id of
     * 43 replaces the array and redraws.
     */
    public void setData(JSONArray data) {
        // The first call always stores the array, whatever it contains.
        if (mData == null) {
            mData = data;
            notifyDataSetChanged();
        } else {
            JSONObject currentFirstObject = mData.optJSONObject(0);
            JSONObject incomingFirstObject = data.optJSONObject(0);

            // Both first elements must be objects for the ids to be compared. If either is missing
            // or is not an object, the incoming array is taken.
            if (currentFirstObject != null && incomingFirstObject != null && currentFirstObject.optString("id", "")
                    .equals(incomingFirstObject.optString("id", ""))) {
                // Still the same, no need to update UI
                return;
            } else {
                mData = data;
                // Tells the list to call getCount and getView again for the new contents.
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return mData != null ? mData.length() : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts are used, the featured panel and the related row. This count must match the
        // values getItemViewType returns, so that recycled views are only handed back to rows of
        // the same kind.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        if (mData != null) {
            try {
                // Returns the raw element, which may be any JSON value. An index past the end
                // raises JSONException, which is logged and turned into null.
                return mData.get(position);
            } catch (JSONException jsonException) {
                Log.e(TAG, "Error getting item at position " + position + " - " + Log.getStackTraceString(jsonException));
            }
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id of their own, so the position doubles as the id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets type 0 and every other position type 1. This is what lets getView assume
        // that a non-null convertView already carries the holder class matching the position.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; the layout and holder are built only when none is
        // supplied.
        View toReturn = convertView;

        if (toReturn == null) {
            if (position == 0) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with attachToRoot false because the list itself adds the returned view
                // to its parent.
                toReturn = inflater.inflate(R.layout.video_first_list_view_item, parent, false);

                // Set up view holder
                final VideoTopItemViewHolder viewHolder = new VideoTopItemViewHolder();
                // Child views are looked up once here from their sub-layouts and stored in the
                // holder, so later binds skip findViewById.
                View albumLayout = toReturn.findViewById(R.id.album_info_layout);
                // The like and dislike controls are searched for from the whole row rather than
                // from a sub-layout.
                View likeDislikeLayout = toReturn;
                View listDividerLayout = toReturn.findViewById(R.id.divider_layout);
                View optionsBarLayout = toReturn.findViewById(R.id.options_layout);

                viewHolder.photo = (ImageView) albumLayout.findViewById(R.id.photo);
                viewHolder.artist = (TextView) albumLayout.findViewById(R.id.artist_text_view);
                viewHolder.song = (TextView) albumLayout.findViewById(R.id.song_text_view);
                viewHolder.views = (TextView) albumLayout.findViewById(R.id.additional_info_text_view);

                viewHolder.playBtn = (ImageButton) toReturn.findViewById(R.id.btn_play);

                viewHolder.likeBtn = (ImageButton) likeDislikeLayout.findViewById(R.id.like_btn);
                viewHolder.likeCountTextView = (TextView) likeDislikeLayout.findViewById(R.id
                        .like_cnt_text_view);
                viewHolder.dislikeBtn = (ImageButton) likeDislikeLayout.findViewById(R.id
                        .dislike_btn);
                viewHolder.dislikeCountTextView = (TextView) likeDislikeLayout.findViewById(R.id
                        .dislike_cnt_text_view);

                viewHolder.repeatBtn = (ImageButton) optionsBarLayout.findViewById(R.id.btn_repeat);
                viewHolder.shareBtn = (ImageButton) optionsBarLayout.findViewById(R.id.btn_share);
                viewHolder.additionalInfoBtn = (ImageButton) optionsBarLayout.findViewById(R.id
                        .btn_additional_info);
                viewHolder.addBtn = (ImageButton) optionsBarLayout.findViewById(R.id.add_btn);
                viewHolder.commentsBtn = (ImageButton) optionsBarLayout.findViewById(R.id
                        .btn_comments);
                viewHolder.moreBtn = (ImageButton) optionsBarLayout.findViewById(R.id
                        .btn_more_actions);

                viewHolder.dividerTextView = (TextView) listDividerLayout.findViewById(R.id
                        .divider_text_view);

                // The holder travels with the view as its tag, and the bind step below reads it
                // back with a cast that depends on the view type.
                toReturn.setTag(viewHolder);
            } else {
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                toReturn = inflater.inflate(R.layout.related_list_view_item, parent, false);

                // Related rows need only the thumbnail, the two titles, the counts line and the
                // add button.
                VideoItemViewHolder viewHolder = new VideoItemViewHolder();
                viewHolder.photo = (ImageView) toReturn.findViewById(R.id.photo);
                viewHolder.artist = (TextView) toReturn.findViewById(R.id.artist_text_view);
                viewHolder.song = (TextView) toReturn.findViewById(R.id.song_text_view);
                viewHolder.likes = (TextView) toReturn.findViewById(R.id.likes_text_view);
                viewHolder.addBtn = (ImageButton) toReturn.findViewById(R.id.add_btn);

                toReturn.setTag(viewHolder);
            }
        }

        // Binding runs on every call, for fresh and recycled views alike. Any exception here,
        // including a missing object at this index, is logged and the row is returned unbound.
        try {
            // The object is captured as final so the click handlers created below act on this
            // row's video and can write back into the same object held by mData.
            final JSONObject currentItem = mData.getJSONObject(position);

            if (position == 0) {
                final VideoTopItemViewHolder nowPlayingViewHolder = (VideoTopItemViewHolder) toReturn.getTag();

                // The toolbar title reads like "Artist - Song", and the subtitle joins the counts,
                // e.g. "12 Likes | 3 Dislikes | 480 Views".
                String toolbarTitle = currentItem.optString("artist", "") + " - " + currentItem
                        .optString("song", "");
                String toolbarSubtitle = currentItem.optString("likes", "") + " Likes | " +
                        currentItem.optString("dislikes", "") + " Dislikes | " + currentItem.optString("views", "") + " Views";
                MainMenu.getInstance().setToolbarTitle(toolbarTitle, toolbarSubtitle);

                // The panel uses the large photo. The black placeholder shows until Picasso has
                // loaded it, and a missing key gives an empty path.
                Picasso.get().load(currentItem.optString("photo_large",
                        "")).placeholder(R.drawable.black_bg).into(nowPlayingViewHolder.photo);
                nowPlayingViewHolder.artist.setText(currentItem.optString("artist", ""));
                nowPlayingViewHolder.song.setText(currentItem.optString("song", ""));
                nowPlayingViewHolder.views.setText(currentItem.optString("views", "") + " views");

                nowPlayingViewHolder.likeCountTextView.setText(currentItem.optString("likes", "") + " LIKES");
                nowPlayingViewHolder.dislikeCountTextView.setText(currentItem.optString("dislikes", "") + " DISLIKES");

                // Vote codes: "5" marks a like and "1" a dislike. An absent or empty vote clears
                // both buttons; any other value leaves their selected state as it was.
                String vote = currentItem.optString("vote");
                if (vote == null || vote.equals("")) {
                    nowPlayingViewHolder.likeBtn.setSelected(false);
                    nowPlayingViewHolder.dislikeBtn.setSelected(false);
                } else {
                    if ("5".equals(vote)) {
                        nowPlayingViewHolder.dislikeBtn.setSelected(false);
                        nowPlayingViewHolder.likeBtn.setSelected(true);
                    } else if ("1".equals(vote)) {
                        nowPlayingViewHolder.likeBtn.setSelected(false);
                        nowPlayingViewHolder.dislikeBtn.setSelected(true);
                    }
                }

                // The divider below the panel labels the related rows that follow it.
                nowPlayingViewHolder.dividerTextView.setText("RELATED");

                // Hide the additional info button
                nowPlayingViewHolder.additionalInfoBtn.setVisibility(View.GONE);

                // Listeners are set again on every bind, replacing any left from a previous bind
                // of this recycled view.
                nowPlayingViewHolder.playBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the current first element at click time rather than the captured
                        // item, so it follows whatever array setData last stored.
                        JSONObject itemToPlay = mData.optJSONObject(0);
                        JSONArray arrayToPlay = new JSONArray();
                        arrayToPlay.put(itemToPlay);

                        if (itemToPlay != null) {
                            Intent videoPlayerIntent = new Intent(parent.getContext(), VideoPlayerActivity
                                    .class);
                            // The player gets a one-element JSON array as a string, starting at
                            // index 0 with seeking turned off.
                            videoPlayerIntent.putExtra("videos_json", arrayToPlay.toString());
                            videoPlayerIntent.putExtra("start_index", 0);
                            videoPlayerIntent.putExtra("enable_seek", false);
                            parent.getContext().startActivity(videoPlayerIntent);
                        }
                    }
                });

                nowPlayingViewHolder.likeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A stored username is the only login check. When it is empty, the login
                        // alert is shown and no request is made.
                        String username = SettingsFragment.getSharedPreferences(parent.getContext())
                                .getString("rj_username", "");
                        if (username.equals("")) {
                            // Present  alert that the user needs to log into the app
                            showLoginAlert(parent.getContext());
                        } else {
                            // Now call API to vote the video
                            NetworkClient.voteVideo(currentItem.optString("id", ""), "5",
                                    new JsonResponseListener() {
                                        @Override
                                        public void success(JSONObject data) {
                                            // A vote counts as accepted only when the response has
                                            // success set to true and carries the new likes count;
                                            // anything else shows the error toast.
                                            if (data.optBoolean("success", false) && data.has("likes")) {
                                                nowPlayingViewHolder.dislikeBtn.setSelected(false);
                                                nowPlayingViewHolder.likeBtn.setSelected(true);
                                                nowPlayingViewHolder.likeCountTextView.setText(
                                                        data.optString("likes", "") + " LIKES");
                                                try {
                                                    // Writing the vote and count back into the row
                                                    // object keeps the like state when the panel is
                                                    // rebound later, for example after scrolling away
                                                    // and back.
                                                    currentItem.put("vote", "5");
                                                    currentItem.put("likes", data.optString("likes", ""));
                                                } catch (JSONException e) {
                                                    Log.e(TAG, "Error storing like - " + Log.getStackTraceString(e));
                                                }

                                                Toast likedToast = Toast.makeText(parent.getContext(),
                                                        "Success", Toast
                                                                .LENGTH_LONG);
                                                likedToast.show();
                                            } else {
                                                Toast likedToast = Toast.makeText(parent.getContext(),
                                                        "Error liking song.", Toast
                                                                .LENGTH_LONG);
                                                likedToast.show();
                                            }
                                        }

                                        // Network or parse failures log the throwable and show the
                                        // same error text as a refused vote.
                                        @Override
                                        public void failure(Throwable throwable) {
                                            Log.e(TAG, "Error liking radio - " + Log.getStackTraceString
                                                    (throwable));

                                            Toast likedToast = Toast.makeText(parent.getContext(),
                                                    "Error liking song.", Toast
                                                            .LENGTH_LONG);
                                            likedToast.show();
                                        }
                                    });
                        }
                    }
                });

                nowPlayingViewHolder.dislikeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String username = SettingsFragment.getSharedPreferences(parent.getContext())
                                .getString("rj_username", "");
                        if (username.equals("")) {
                            // Present  alert that the user needs to log into the app
                            showLoginAlert(parent.getContext());
                        } else {
                            // Now call API to vote the video
                            NetworkClient.voteVideo(currentItem.optString("id", ""), "1",
                                    new JsonResponseListener() {
                                        @Override
                                        public void success(JSONObject data) {
                                            // Uses the same acceptance rule as liking, keyed on
                                            // the dislikes field. On acceptance the like button is
                                            // cleared, dislike is selected, and the returned count
                                            // is shown.
                                            if (data.optBoolean("success", false) && data.has("dislikes")) {
                                                nowPlayingViewHolder.likeBtn.setSelected(false);
                                                nowPlayingViewHolder.dislikeBtn.setSelected(true);
                                                nowPlayingViewHolder.dislikeCountTextView.setText(
                                                        data.optString("dislikes", "") + " " +
                                                                "DISLIKES");

                                                Toast likedToast = Toast.makeText(parent.getContext(),
                                                        "Success", Toast
                                                                .LENGTH_LONG);
                                                likedToast.show();
                                            } else {
                                                Toast likedToast = Toast.makeText(parent.getContext(),
                                                        "Error disliking song.", Toast
                                                                .LENGTH_LONG);
                                                likedToast.show();
                                            }
                                        }

                                        @Override
                                        public void failure(Throwable throwable) {
                                            Log.e(TAG, "Error liking radio - " + Log.getStackTraceString
                                                    (throwable));

                                            Toast likedToast = Toast.makeText(parent.getContext(),
                                                    "Error disliking song.", Toast
                                                            .LENGTH_LONG);
                                            likedToast.show();
                                        }
                                    });
                        }
                    }
                });

                // The repeat, share and add controls of the options bar are hidden on this panel.
                // Sharing and adding are offered through the more-actions dialog instead.
                nowPlayingViewHolder.repeatBtn.setVisibility(View.GONE);
                nowPlayingViewHolder.shareBtn.setVisibility(View.GONE);
                nowPlayingViewHolder.addBtn.setVisibility(View.GONE);

                nowPlayingViewHolder.commentsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Start the web view activity to show the comments page
                        Intent intent = new Intent(parent.getContext(), WebViewActivity.class);
                        // The comments page address comes from the item's comments_link field;
                        // optString gives an empty string when it is absent.
                        intent.putExtra("com.bribevan.androidradio.COMMENTS_LINK", currentItem.optString
                                ("comments_link"));
                        System.out.println("Starting activity");
                        parent.getContext().startActivity(intent);
                    }
                });

                // Captured for the anonymous listener, since this inside it refers to the listener
                // rather than the adapter.
                final VideoDetailListViewAdapter adapterReference = this;
                nowPlayingViewHolder.moreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog title uses the artist and song currently shown in the panel,
                        // one per line.
                        showMoreActionDialog(view.getContext(), nowPlayingViewHolder.artist
                                .getText().toString() + "\n" + nowPlayingViewHolder.song.getText()
                                .toString(), currentItem, adapterReference);
                    }
                });
            } else {
                final VideoItemViewHolder relatedVideoHolder = (VideoItemViewHolder) toReturn.getTag();

                // While the download manager reports an active download, the thumbnail is drawn
                // without Picasso's fade-in; otherwise the default fade is used.
                if (SyncDownloadManager.getInstance().isThereAnyActiveDownload()) {
                    Picasso.get().load(currentItem.optString
                            ("photo", "")).placeholder(R.drawable.black_bg).noFade().into
                            (relatedVideoHolder.photo);
                } else {
                    Picasso.get().load(currentItem.optString
                            ("photo", "")).placeholder(R.drawable.black_bg).into
                            (relatedVideoHolder.photo);
                }
                relatedVideoHolder.artist.setText(currentItem.optString("artist", ""));
                relatedVideoHolder.song.setText(currentItem.optString("song", ""));
                // The counts line reads, for example, "12 likes, 3 dislikes".
                relatedVideoHolder.likes.setText(currentItem.optString("likes", "") + " likes, " +
                        currentItem.optString("dislikes", "") + " dislikes");

                final VideoDetailListViewAdapter adapterReference = this;
                // On related rows, the add button opens the same three-action dialog as the
                // panel's more button, bound to that row's item.
                relatedVideoHolder.addBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showMoreActionDialog(view.getContext(), relatedVideoHolder.artist
                                .getText().toString() + "\n" + relatedVideoHolder.song.getText()
                                .toString(), currentItem, adapterReference);
                    }
                });
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading view at position " + position + " - " + Log.getStackTraceString(e));
        }

        // Returned even when binding failed, so the list always receives a view.
        return toReturn;
    }

    /**
     * Shown whenever an action needs a stored username. Cancel only closes the dialog. Settings
     * closes it and opens settings on the application's current activity, but only if that
     * activity is set and not yet destroyed.
     */
    private void showLoginAlert(Context context) {
        String message = "You first need to login from Settings.";
        // Dialogs here wrap the context in a ContextThemeWrapper with the Holo theme so they take
        // that styling.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                context, android.R.style.Theme_Holo));
        builder.setTitle("Login to Example App");
        builder.setMessage(message);
        builder.setNegativeButton("Cancel", null);
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()) {
                    RJApplication.getRJActivity().showSettings();
                }
            }
        });

        builder.create().show();
    }

    /**
     * Fetches the user's playlists, then offers them in a picker whose first option creates a new
     * playlist. Only entries that have an id, a title and myplaylist set to true are listed.
     */
    private void showVideoAddToPlaylistDialog(final Context context, final String videoId) {
        NetworkClient.fetchMyVideosPlayList(new JsonArrayResponseListener() {
            @Override
            public void success(JSONArray data) {
                // Maps titles to ids so a tapped title can be turned back into an id. When two
                // playlists share a title, the later one in the response replaces the earlier, and
                // the title appears once.
                final HashMap<String, String> namesToIdsMap = new HashMap<>();

                // Populate the map
                for (int i = 0; i < data.length(); i++) {
                    JSONObject currentPlaylist = data.optJSONObject(i);

                    if (currentPlaylist != null && currentPlaylist.has("id") && currentPlaylist.has
                            ("title") && currentPlaylist.optBoolean("myplaylist", false)) {
                        namesToIdsMap.put(currentPlaylist.optString("title", ""), currentPlaylist
                                .optString("id", ""));
                    }
                }

                String[] playlistNames = new String[namesToIdsMap.keySet().size()];
                namesToIdsMap.keySet().toArray(playlistNames);

                // Titles are sorted by String natural ordering, so uppercase letters sort before
                // lowercase ones.
                Arrays.sort(playlistNames);

                // Add create new playlist item as the first item
                String[] paddedNames = new String[playlistNames.length + 1];
                // Example: playlists Rock and Chill become the options New Playlist, Chill, Rock,
                // and tapping index 2 looks up the id stored for Rock.
                paddedNames[0] = "New Playlist";

                final String[] dialogOptions = paddedNames;

                // Copies the sorted titles one slot to the right, leaving index 0 for the create
                // option. The loop bound equals playlistNames.length.
                for (int i = 1; i <= namesToIdsMap.keySet().size(); i++) {
                    dialogOptions[i] = playlistNames[i - 1];
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                        context, android.R.style.Theme_Holo));
                builder.setTitle("Select Playlist").setItems(dialogOptions, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int buttonIndex) {
                        switch (buttonIndex) {
                            case 0:
                                // Index 0 never reaches the map; it opens the title prompt
                                // instead.
                                showNewPlaylistDialog(context, videoId);
                                break;

                            default:
                                // The tapped label recovers its playlist id from the map built
                                // above. The name argument is null because the playlist already
                                // exists.
                                String playlistId = namesToIdsMap.get(dialogOptions[buttonIndex]);
                                addVideoToPlaylist(context, videoId, playlistId, null);
                                break;
                        }
                    }
                });

                builder.setNegativeButton("Cancel", null);
                builder.create().show();
            }

            @Override
            public void failure(Throwable throwable) {
                // If the playlist fetch fails, no picker is shown, only a log entry and a toast.
                Log.e(TAG, "Error loading playlists - " + Log.getStackTraceString(throwable));

                Toast errorToast = Toast.makeText(context, "Error loading playlists.", Toast
                        .LENGTH_LONG);
                errorToast.show();
            }
        });
    }

    /**
     * Prompts for a new playlist title and, on OK, asks the server to add the video while creating
     * a playlist with that name.
     */
    private void showNewPlaylistDialog(final Context context, final String id) {
        // Default spacing of 10dp
        int margin = (int) DataUtils.convertDpToPixel(10, context);
        // These margins and this centring apply to the input field placed in the dialog body.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        lp.setMargins(margin, margin, margin, margin);

        final EditText playlistInputEditText = new EditText(new
                androidx.appcompat.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));
        playlistInputEditText.setGravity(Gravity.CENTER);
        playlistInputEditText.setLayoutParams(lp);
        playlistInputEditText.setTextColor(Color.WHITE);
        playlistInputEditText.setTextSize(14.0f);
        playlistInputEditText.setSingleLine(true);
        // Plain text input with each word capitalized.
        playlistInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        playlistInputEditText.setHint("Playlist Title");

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                context, android.R.style.Theme_Holo));
        builder.setTitle("Add New Playlist");
        builder.setView(playlistInputEditText);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // An empty title shows a toast and sends nothing. The dialog closes either way,
                // since the positive button dismisses it.
                String playlistName = playlistInputEditText.getText().toString();

                // Validate playlist name
                if (playlistName != null && !playlistName.equals("")) {
                    // Now add the video to the list
                    addVideoToPlaylist(context, id, null, playlistName);
                } else {
                    Toast errorToast = Toast.makeText(context, "You must enter a title for your new " +
                            "playlist.", Toast.LENGTH_LONG);
                    errorToast.show();
                }
            }
        });

        builder.setNegativeButton("Cancel", null);
        builder.create().show();
    }

    /**
     * Sends either an existing playlist id with a null name, or a null id with a new playlist
     * name, depending on which dialog called it. Success requires the response to contain success
     * set to true; a missing field or false shows the error toast.
     */
    private void addVideoToPlaylist(final Context context, final String videoId, String playListId,
                                    String playListName) {
        NetworkClient.addVideoToPlaylist(videoId, playListId, playListName, new JsonResponseListener
                () {
            @Override
            public void success(JSONObject data) {
                if (data.has("success") && data.optBoolean("success", false)) {
                    Toast successToast = Toast.makeText(context, "Success", Toast
                            .LENGTH_LONG);
                    successToast.show();
                } else {
                    Toast errorToast = Toast.makeText(context, "Error adding Mp3 to " +
                            "playlist.", Toast.LENGTH_LONG);
                    errorToast.show();
                }
            }

            @Override
            public void failure(Throwable throwable) {
                // Failures log the video id with the stack trace before showing the error toast.
                Log.e(TAG, "Error adding mp3 - " + videoId + " to playlist - " + Log
                        .getStackTraceString(throwable));

                Toast errorToast = Toast.makeText(context, "Error adding Mp3 to " +
                        "playlist.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }

    /**
     * Cached child views of the now-playing panel, filled once when its layout is inflated.
     */
    private static final class VideoTopItemViewHolder {
        ImageView photo;
        TextView artist;
        TextView song;
        TextView views;

        ImageButton playBtn;
        ImageButton likeBtn;
        ImageButton dislikeBtn;
        ImageButton repeatBtn;
        ImageButton shareBtn;
        ImageButton additionalInfoBtn;
        ImageButton addBtn;
        ImageButton commentsBtn;
        ImageButton moreBtn;
        TextView likeCountTextView;
        TextView dislikeCountTextView;
        TextView dividerTextView;
    }

    /**
     * Cached child views of a related-video row, filled once when its layout is inflated.
     */
    private static final class VideoItemViewHolder {
        ImageView photo;
        TextView artist;
        TextView song;
        TextView likes;
        ImageButton addBtn;
    }

    /**
     * Builds a three-entry action dialog for the given video: share, add to playlist, and open the
     * artist page. The labels and the icons array are passed in the same order, and the click
     * index selects the action. All three must stay aligned if an entry is added or moved.
     */
    private void showMoreActionDialog(final Context context, String title, final JSONObject currentItem, final VideoDetailListViewAdapter parentAdapter) {
        // Build up options
        final int id = currentItem.optInt("id", -1);
        final String type = currentItem.optString("type", "");
        final String link = currentItem.optString("link", "");
        ArrayList<String> items = new ArrayList<>();
        items.add("Share");
        items.add("Add to Playlist");
        items.add("Go to Artist");

        Integer[] icons = {
                R.drawable.icon_share_trans,
                R.drawable.icon_add_trans,
                R.drawable.icon_artist_trans
        };

        // Each label is passed together with the icon at the same index of the icons array.
        ListAdapter adapter = new ActionDialogListViewAdapter(context, items.toArray(new String[items.size()]), icons);

        new AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(context, android.R.style.Theme_Holo))
                .setTitle(title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                // Share
                                Intent shareIntent = new Intent();
                                // The share text is the artist and song on one line, then a blank
                                // line, then the video page address built from the item's
                                // permlink. The system chooser lets the user pick the target app.
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optString("artist", "") + " - " + currentItem.optString("song", "") + "\n\n" + "http://www.videosite.example/videos/video/" + currentItem.optString("permlink"));
                                context.startActivity(Intent.createChooser(shareIntent, "Share Video"));
                                break;

                            case 1:
                                // Add video to user playlist
                                String username = SettingsFragment.getSharedPreferences(context)
                                        .getString("rj_username", "");
                                if (username.equals("")) {
                                    // Present  alert that the user needs to log into the app
                                    showLoginAlert(context);
                                } else {
                                    showVideoAddToPlaylistDialog(context, currentItem.optString
                                            ("id", ""));
                                }
                                break;

                            case 2:
                                // Go to the artist detail page
                                NetworkClient.fetchSearchResults(currentItem.optString("artist"), new JsonResponseListener() {
                                    @Override
                                    public void success(JSONObject data) {
                                        JSONArray artists = data.optJSONArray("artists");
                                        JSONObject artistJson = artists != null ? artists.optJSONObject(0) : null;
                                        if (artistJson == null) {
                                            Log.e(TAG, "No artist found in search results");
                                            return;
                                        }

                                        ArtistDetailsFragment adf = new ArtistDetailsFragment();
                                        adf.setArtistData(artistJson);

                                        // The details fragment, loaded with that artist's JSON, is
                                        // pushed onto the fragment stack of the application's
                                        // current activity.
                                        RJApplication.getRJActivity().pushFragOnStack(adf);
                                    }

                                    @Override
                                    public void failure(Throwable throwable) {
                                        Log.e(TAG, "Error loading artist - " + Log.getStackTraceString(throwable));

                                        Toast errorToast = Toast.makeText(context, "Error loading artist.", Toast
                                                .LENGTH_LONG);
                                        errorToast.show();
                                    }
                                });
                                break;
                        }
                    }
                }).show();
    }
}
