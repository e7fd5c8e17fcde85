/*
 * Renders a media session queue as video rows and turns taps into actions. Tapping a row passes
 * its position to the callback supplied by the caller. The more-actions button opens a popup whose
 * sync and my-music entries depend on whether a login preference exists and on what SyncCallbacks
 * and MyMusicCallbacks report for the item. The inner view holder reads the adapter's queue,
 * callback and collaborators directly, and several menu actions cast the context to an activity
 * type, so the adapter must be created with an activity context.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.AddToMyPlaylistActivity;
import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.bribevan.androidradio.video.VideoPlayerActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public class VideoDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<MediaSessionCompat.QueueItem> mQueueItems;
    /**
     * Receives the queue position of a tapped row, or of the item picked through the Play menu
     * entry; its return value is ignored.
     */
    private final Function1<Integer, Void> callback;
    private final Picasso picasso;
    private final SyncCallbacks syncCallbacks;
    private final MyMusicCallbacks myMusicCallbacks;
    private final PreferenceSettingsManager preferenceSettingsManager;
    protected Context mContext;

    public VideoDetailsAdapter(Context context, SyncCallbacks syncCallbacks, MyMusicCallbacks myMusicCallbacks, PreferenceSettingsManager preferenceSettingsManager, Picasso picasso, Function1<Integer, Void> callback) {
        mContext = context;
        mQueueItems = new ArrayList<>();
        this.callback = callback;
        this.picasso = picasso;
        this.syncCallbacks = syncCallbacks;
        this.preferenceSettingsManager = preferenceSettingsManager;
        this.myMusicCallbacks = myMusicCallbacks;
    }

    public void setData(List<MediaSessionCompat.QueueItem> items) {
        // Stores the given list without copying it; getData returns this same reference.
        mQueueItems = items;
        notifyDataSetChanged();
    }

    public List<MediaSessionCompat.QueueItem> getData() {
        return mQueueItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LinearLayout v = (LinearLayout) LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.video_list_item_view, parent, false);

        return new VideoListItemViewHolder(mContext, v);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Picasso resolves the icon URI asynchronously into the holder's image view.
        RequestCreator requestCreator = picasso.load(mQueueItems.get(position).getDescription().getIconUri());
        VideoListItemViewHolder videoListItemViewHolder = (VideoListItemViewHolder) holder;
        requestCreator.into(videoListItemViewHolder.mImageView);
        videoListItemViewHolder.mTextView1.setText(mQueueItems.get(position).getDescription().getTitle());
        videoListItemViewHolder.mTextView2.setText(mQueueItems.get(position).getDescription().getSubtitle());
    }


    @Override
    public int getItemCount() {
        return mQueueItems.size();
    }

    /**
     * Non-static so it can read mQueueItems, callback and the collaborators of the enclosing
     * adapter; its own mContext shadows the adapter's field.
     */
    class VideoListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

        public ImageView mImageView;
        public TextView mTextView1;
        public TextView mTextView2;
        public ImageButton mMoreActionsBtn;
        private Context mContext;
        /**
         * The item the open popup refers to, captured when the menu opens so that later choices
         * act on that item even if positions shift.
         */
        private MediaSessionCompat.QueueItem mMenuQueueItem;

        VideoListItemViewHolder(Context context, LinearLayout v) {
            super(v);
            // store the context
            mContext = context;

            // find the image view and two text views
            mImageView = (ImageView) v.findViewById(R.id.related_item_icon);
            mTextView1 = (TextView) v.findViewById(R.id.related_item_text_1);
            mTextView2 = (TextView) v.findViewById(R.id.related_item_text_2);

            mMoreActionsBtn = (ImageButton) v.findViewById(R.id.list_item_more_actions_btn);
            // Only the more-actions button opens the menu; a tap anywhere else on the row goes to
            // onClick.
            mMoreActionsBtn.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View view) {
                                                       showMenu(view);
                                                   }
                                               }
            );

            // set click listeners
            v.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Forwards the adapter position as reported at tap time.
            callback.invoke(getAdapterPosition());
        }

        public void showMenu(View v) {
            int position = getAdapterPosition();
            // A holder being removed or not yet laid out has no position, so no menu is shown.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            mMenuQueueItem = mQueueItems.get(position);
            PopupMenu popup = new PopupMenu(mContext, v);
            popup.setOnMenuItemClickListener(this);

            popup.inflate(R.menu.video_more_action_items);

            // Presence of the login key, not its value, decides the sync entries. When logged in,
            // status 0 offers Sync, status 2 offers Remove from sync, and any other status offers
            // neither. When not logged in, Sync is always offered and its handler shows the login
            // dialog.
            if (PreferenceManager.getDefaultSharedPreferences(mContext).contains("pref_key_account_login")) {

                if (syncCallbacks.getSyncStatus(mQueueItems.get(getAdapterPosition()).getDescription().getMediaId()) == 0) {
                    popup.getMenu().add(0, R.id.action_sync, 0, R.string.action_sync);
                } else if (syncCallbacks.getSyncStatus(mQueueItems.get(getAdapterPosition()).getDescription().getMediaId()) == 2) {
                    popup.getMenu().add(0, R.id.action_remove_from_sync, 0, R.string.action_remove_from_sync);
                }
            } else {
                popup.getMenu().add(0, R.id.action_sync, 0, R.string.action_sync);
            }

            // Remove from My Music appears only when logged in and the item is already saved.
            // Otherwise Save is offered, and its handler checks login again through
            // PreferenceSettingsManager.
            if (PreferenceManager.getDefaultSharedPreferences(mContext).contains("pref_key_account_login") && myMusicCallbacks.isAddedToMyMusic(mQueueItems.get(getAdapterPosition()).getDescription().getMediaId())) {
                popup.getMenu().add(0, R.id.action_remove_to_my_music, 0, R.string.action_remove_from_my_music);
            } else {
                popup.getMenu().add(0, R.id.action_save_to_my_music, 0, R.string.action_save_to_my_music);
            }

            popup.show();
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            Intent intent;
            // Every handled id returns true to consume the click; unknown ids return false.
            switch (item.getItemId()) {
                case R.id.action_play:
                    // Looks the item up again instead of using the old position. indexOf gives -1
                    // when the item has left the queue, which matches NO_POSITION, so nothing
                    // plays.
                    int position = mQueueItems.indexOf(mMenuQueueItem);
                    if (position != RecyclerView.NO_POSITION) {
                        callback.invoke(position);
                    }
                    return true;
                case R.id.action_go_to_artist:
                    intent = new Intent(mContext, MainActivity.class);
                    intent.setAction("com.bribevan.androidradio.ACTION_GO_TO_PAGE");
                    // Builds a media id from a fixed prefix and the artist name extra; for
                    // example, artist name Band yields "__ARTIST_NAME__/Band".
                    intent.putExtra("com.bribevan.androidradio.MEDIA_ID", "__ARTIST_NAME__/" + mMenuQueueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_ARTIST_NAME"));
                    mContext.startActivity(intent);
                    ((VideoPlayerActivity) mContext).finish();
                    return true;
                case R.id.action_sync:
                    // Sync and Save to My Music both check login through PreferenceSettingsManager
                    // and show the login dialog instead when it reports false.
                    if (preferenceSettingsManager.isLoggedIn()) {
                        syncCallbacks.addToSyncedMusic(mMenuQueueItem.getDescription().getMediaId(), null);
                    } else {
                        // The dialog needs the support fragment manager, so the context must be an
                        // AppCompatActivity here.
                        LoginAlertDialogFragment.newInstance("You need to login first.").show(((AppCompatActivity) mContext).getSupportFragmentManager(), "login_alert");
                    }
                    return true;
                case R.id.action_remove_from_sync:
                    syncCallbacks.removeFromSync(mMenuQueueItem.getDescription().getMediaId());
                    return true;
                case R.id.action_remove_to_my_music:
                    myMusicCallbacks.removeFromMyMusic(mMenuQueueItem.getDescription().getMediaId());
                    return true;
                case R.id.action_save_to_my_music:
                    if (preferenceSettingsManager.isLoggedIn()) {
                        myMusicCallbacks.addToMyMusic(mMenuQueueItem.getDescription().getMediaId());
                    } else {
                        LoginAlertDialogFragment.newInstance("You need to login first.").show(((AppCompatActivity) mContext).getSupportFragmentManager(), "login_alert");
                    }
                    return true;
                case R.id.action_share:
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    // Shares the item's ready-made share text as plain text through the system
                    // chooser.
                    intent.putExtra(Intent.EXTRA_TEXT, mMenuQueueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SHARE_TEXT"));
                    intent.setType("text/plain");
                    mContext.startActivity(Intent.createChooser(intent, "Share Video"));
                    return true;
                case R.id.action_add_to_playlist:
                    // Adding to a playlist uses the shared-preferences login key rather than
                    // PreferenceSettingsManager, matching the checks in showMenu.
                    if (PreferenceManager.getDefaultSharedPreferences(mContext).contains("pref_key_account_login")) {
                        intent = new Intent(mContext, AddToMyPlaylistActivity.class);
                        intent.putExtra("com.bribevan.androidradio.ATTR_MEDIA_ID", mMenuQueueItem.getDescription().getMediaId());
                        mContext.startActivity(intent);
                    } else {
                        LoginAlertDialogFragment.newInstance("You need to login to add this video to a playlist.").show(((AppCompatActivity) mContext).getSupportFragmentManager(), "login_alert");
                    }
                    return true;
                default:
                    return false;
            }
        }

    }
}
