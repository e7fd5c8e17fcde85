/*
 * Feeds a radio list whose first row is the now-playing track and whose other rows are earlier
 * tracks, all read from one JSON array of objects. setData replaces the array only when the first
 * item's "id" changes, and getView binds each row from it. Row 0 also sets the main toolbar text,
 * hands the item to an embedded player control and wires like and dislike buttons. Those buttons
 * need a stored username: without one they show a login dialog, otherwise they send a vote and
 * copy the reply into the row. getItemViewType keeps the two row layouts apart when views are
 * recycled.
 */
package com.bribevan.androidradio.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribevan.androidradio.MainMenu;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.fragments.SettingsFragment;
import com.bribevan.androidradio.network.JsonResponseListener;
import com.bribevan.androidradio.network.NetworkClient;
import com.bribevan.androidradio.network.SyncDownloadManager;
import com.bribevan.androidradio.services.PlayerService;
import com.bribevan.androidradio.utils.Log;
import com.bribevan.androidradio.views.PlayerControlView;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioListViewAdapter extends BaseAdapter {

    private static final String TAG = "RadioListViewAdapter";
    /**
     * Backing array, one JSON object per row; null until the first setData call, and getCount
     * reports 0 while it is null.
     */
    private JSONArray mData;

    /**
     * Only the first element's "id" is compared. For example, with a current first id of "a" and
     * an incoming first id of "a", the call is ignored even if later rows differ. With "a" against
     * "b", or when either first element is missing or not an object, the array is swapped and the
     * list redraws.
     */
    public void setData(JSONArray data) {
        // The first assignment always takes the array as given and redraws.
        if (mData == null) {
            mData = data;
            notifyDataSetChanged();
        } else {
            JSONObject currentFirstObject = mData.optJSONObject(0);
            JSONObject incomingFirstObject = data.optJSONObject(0);

            if ((currentFirstObject == null || incomingFirstObject == null)
                    || (!currentFirstObject.optString("id", "").equals(incomingFirstObject.optString("id", "")))) {
                mData = data;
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
        return 2;
    }

    @Override
    public Object getItem(int position) {
        if (mData != null) {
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
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;
        else
            return 1;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View toReturn = convertView;
        // A new row is inflated only when there is nothing to recycle. Its child views are looked
        // up once and cached in a holder set as the view's tag.
        if (toReturn == null) {
            if (position == 0) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                toReturn = inflater.inflate(R.layout.now_playing_list_item, parent, false);

                final RadioNowPlayingViewHolder viewHolder = new RadioNowPlayingViewHolder();
                // The now-playing layout is split into sub-layouts, and each child is found inside
                // its own container. The player view and the like/dislike controls are found from
                // the same R.id.player view.
                View albumLayout = toReturn.findViewById(R.id.album_info_layout);
                View likeDislikeLayout = toReturn.findViewById(R.id.player);
                View optionsBarLayout = toReturn.findViewById(R.id.options_layout);
                View listDividerLayout = toReturn.findViewById(R.id.divider_layout);

                viewHolder.photo = (ImageView) albumLayout.findViewById(R.id.photo);
                viewHolder.artist = (TextView) albumLayout.findViewById(R.id.artist_text_view);
                viewHolder.song = (TextView) albumLayout.findViewById(R.id.song_text_view);

                viewHolder.playerView = (PlayerControlView) toReturn.findViewById(R.id.player);

                viewHolder.likeBtn = (ImageButton) likeDislikeLayout.findViewById(R.id.like_btn);
                viewHolder.likeCountTextView = (TextView) likeDislikeLayout.findViewById(R.id.like_cnt_text_view);

                viewHolder.dislikeBtn = (ImageButton) likeDislikeLayout.findViewById(R.id.dislike_btn);
                viewHolder.dislikeCountTextView = (TextView) likeDislikeLayout.findViewById(R.id.dislike_cnt_text_view);

                viewHolder.optionsLayout = optionsBarLayout;

                viewHolder.dividerTextView = (TextView) listDividerLayout.findViewById(R.id.divider_text_view);

                toReturn.setTag(viewHolder);
            } else {
                LayoutInflater inflater = (LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                toReturn = inflater.inflate(R.layout.album_list_view_item, parent, false);

                RadioItemViewHolder viewHolder = new RadioItemViewHolder();
                viewHolder.photo = (ImageView) toReturn.findViewById(R.id.photo);
                viewHolder.artist = (TextView) toReturn.findViewById(R.id.artist_text_view);
                viewHolder.song = (TextView) toReturn.findViewById(R.id.song_text_view);

                toReturn.setTag(viewHolder);
            }
        }

        try {
            // Binding runs on every call, recycled or not, so every field set below must be set
            // again here to overwrite values left by an earlier bind.
            final JSONObject currentItem = mData.getJSONObject(position);

            if (position == 0) {
                final RadioNowPlayingViewHolder nowPlayingViewHolder = (RadioNowPlayingViewHolder) toReturn.getTag();
                // For example, artist "X", song "Y", likes "3" and dislikes "1" produce the title
                // "X - Y" and the subtitle "3 Likes | 1 Dislikes"; a missing key becomes an empty
                // string.
                String toolbarTitle = currentItem.optString("artist", "") + " - " + currentItem.optString("song", "");
                String toolbarSubtitle = currentItem.optString("likes", "") + " Likes | " + currentItem.optString("dislikes", "") + " Dislikes";
                MainMenu.getInstance().setToolbarTitle(toolbarTitle, toolbarSubtitle);

                Picasso.get()
                        .load(currentItem.optString("photo", null))
                        .placeholder(R.drawable.black_bg)
                        .into(nowPlayingViewHolder.photo);

                nowPlayingViewHolder.artist.setText(currentItem.optString("artist", ""));
                nowPlayingViewHolder.song.setText(currentItem.optString("song", ""));

                nowPlayingViewHolder.likeCountTextView.setText(currentItem.optString("likes", "") + " LIKES");
                nowPlayingViewHolder.dislikeCountTextView.setText(currentItem.optString("dislikes", "") + " DISLIKES");

                // The options bar is always hidden on this row.
                nowPlayingViewHolder.optionsLayout.setVisibility(View.GONE);

                // optString with no default gives an empty string for a missing key, so an unvoted
                // item clears both buttons. "5" selects like and "1" selects dislike, the same
                // codes the buttons send. Any other value leaves whatever selection the recycled
                // view already had.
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

                nowPlayingViewHolder.dividerTextView.setText("PREVOUSLY PLAYED");
                nowPlayingViewHolder.dividerTextView.setVisibility(View.INVISIBLE);
                // The player receives a fresh one-element array holding only this item, together
                // with the stream URL from PlayerService.
                JSONArray currentItemArray = new JSONArray();
                currentItemArray.put(currentItem);
                nowPlayingViewHolder.playerView.setData(PlayerService.getRadioURL(parent.getContext()), currentItemArray, 0, 0);

                // Listeners are set again on every bind so they capture the current item and
                // holder, not the ones from an earlier bind of this view.
                nowPlayingViewHolder.likeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences prefs = SettingsFragment.getSharedPreferences(parent.getContext());
                        // An empty or missing "rj_username" preference counts as logged out and
                        // opens the dialog instead of sending the vote.
                        if (prefs.getString("rj_username", "").equals("")) {
                            showLoginAlert(parent.getContext(), true);
                        } else {
                            NetworkClient.voteRadio(currentItem.optString("id", ""), "5", new JsonResponseListener() {
                                @Override
                                public void success(JSONObject data) {
                                    // A reply counts as success only when it has "success" true
                                    // and carries a "likes" count; anything else shows an error
                                    // toast and leaves the buttons unchanged.
                                    if (data.optBoolean("success", false) && data.has("likes")) {
                                        nowPlayingViewHolder.dislikeBtn.setSelected(false);
                                        nowPlayingViewHolder.likeBtn.setSelected(true);
                                        nowPlayingViewHolder.likeCountTextView.setText(data.optString("likes", "") + " LIKES");
                                        try {
                                            // The vote and count are written back into the shared
                                            // JSON object. Because setData keeps the same array
                                            // while the first id is unchanged, a later rebind of
                                            // row 0 shows this vote.
                                            currentItem.put("vote", "5");
                                            currentItem.put("likes", data.optString("likes", ""));
                                        } catch (JSONException e) {
                                            Log.e(TAG, "Error storing like - " + Log.getStackTraceString(e));
                                        }
                                        Toast likedToast = Toast.makeText(parent.getContext(), "Success", Toast.LENGTH_LONG);
                                        likedToast.show();
                                    } else {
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
                            });
                        }
                    }
                });

                nowPlayingViewHolder.dislikeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences prefs = SettingsFragment.getSharedPreferences(parent.getContext());
                        if (prefs.getString("rj_username", "").equals("")) {
                            showLoginAlert(parent.getContext(), false);
                        } else {
                            NetworkClient.voteRadio(currentItem.optString("id", ""), "1", new JsonResponseListener() {
                                @Override
                                public void success(JSONObject data) {
                                    // A reply counts as success only when it has "success" true
                                    // and carries a "dislikes" count; it then selects dislike and
                                    // updates the shown count.
                                    if (data.optBoolean("success", false) && data.has("dislikes")) {
                                        nowPlayingViewHolder.likeBtn.setSelected(false);
                                        nowPlayingViewHolder.dislikeBtn.setSelected(true);
                                        nowPlayingViewHolder.dislikeCountTextView.setText(data.optString("dislikes", "") + " DISLIKES");
                                        Toast likedToast = Toast.makeText(parent.getContext(), "Success", Toast.LENGTH_LONG);
                                        likedToast.show();
                                    } else {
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
                            });
                        }
                    }
                });
            } else {
                RadioItemViewHolder radioItemViewHolder = (RadioItemViewHolder) toReturn.getTag();
                // While SyncDownloadManager reports an active download, history images load
                // without Picasso's fade-in; otherwise they load the same way with the fade.
                if (SyncDownloadManager.getInstance().isThereAnyActiveDownload()) {
                    Picasso.get()
                            .load(currentItem.optString("photo", null))
                            .placeholder(R.drawable.black_bg)
                            .noFade()
                            .into(radioItemViewHolder.photo);
                } else {
                    Picasso.get()
                            .load(currentItem.optString("photo", null))
                            .placeholder(R.drawable.black_bg)
                            .into(radioItemViewHolder.photo);
                }
                radioItemViewHolder.artist.setText(currentItem.optString("artist", ""));
                radioItemViewHolder.song.setText(currentItem.optString("song", ""));
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading view at position " + position + " - " + Log.getStackTraceString(e));
        }

        return toReturn;
    }

    /**
     * The flag only chooses the message wording, like or dislike; the title and buttons are the
     * same either way.
     */
    private void showLoginAlert(Context context, boolean like) {
        String message;
        if (like)
            message = "You first need to login from Settings to like this.";
        else
            message = "You first need to login from Settings to dislike this.";
        // The builder uses the context wrapped in the platform Holo theme, so the dialog is styled
        // with that theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));
        builder.setTitle("Login to Radio Javan");
        builder.setMessage(message);
        builder.setNegativeButton("Cancel", null);
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Settings opens only when the activity registered with RJApplication exists and
                // is not destroyed; otherwise the tap just closes the dialog.
                if (RJApplication.getRJActivity() != null
                        && !RJApplication.getRJActivity().isActivityDestroyed())
                    RJApplication.getRJActivity().showSettings();
            }
        });
        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }

    /**
     * Cached child views of a history row, kept in the row's tag.
     */
    private final static class RadioItemViewHolder {
        ImageView photo;
        TextView artist;
        TextView song;
    }

    /**
     * Cached child views of the now-playing row, kept in its tag so rebinding skips findViewById.
     */
    private final static class RadioNowPlayingViewHolder {
        ImageView photo;
        TextView artist;
        TextView song;

        PlayerControlView playerView;

        TextView likeCountTextView;
        TextView dislikeCountTextView;

        ImageButton likeBtn;
        ImageButton dislikeBtn;

        View optionsLayout;

        TextView dividerTextView;
    }
}
