/*
 * Binds one podcast row in a RecyclerView list. The constructor finds the icon, the two text views
 * and the more-actions button, and routes row taps and button taps back to this holder.
 * setMediaItem must run on bind before any tap, because every handler reads the stored media item.
 * A row tap passes the item to the hosting context. The button builds a popup menu whose extra
 * entries depend on the item's extras, login state, sync status and My Music state, and the chosen
 * entry is sent on to sync, My Music, navigation, playback or share actions.
 */
package com.bribevan.androidradio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment;
import com.bribevan.androidradio.fragments.PodcastShowFragment;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

public class PodcastListItemViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Item shown by this row. It is replaced on each bind and is null until the first setMediaItem
     * call.
     */
    private MediaBrowserCompat.MediaItem mMediaItem;
    public ImageView mImageView;
    public TextView mTextView1;
    public TextView mTextView2;
    public ImageButton mMoreActionsBtn;

    /**
     * Must be the hosting activity, because the handlers cast it to FragmentDataHelper, Activity
     * and MainActivity.
     */
    private Context mContext;
    private final SyncCallbacks syncCallbacks;
    private final MyMusicCallbacks myMusicCallbacks;
    private final PreferenceSettingsManager preferenceSettingsManager;

    public PodcastListItemViewHolder(Context context,
                                     LinearLayout v,
                                     SyncCallbacks syncCallbacks,
                                     MyMusicCallbacks myMusicCallbacks,
                                     PreferenceSettingsManager preferenceSettingsManager) {
        super(v);
        mContext = context;
        this.preferenceSettingsManager = preferenceSettingsManager;
        this.syncCallbacks = syncCallbacks;
        this.myMusicCallbacks = myMusicCallbacks;
        mImageView = v.findViewById(R.id.related_item_icon);
        mTextView1 = v.findViewById(R.id.related_item_text_1);
        mTextView2 = v.findViewById(R.id.related_item_text_2);
        mMoreActionsBtn = v.findViewById(R.id.list_item_more_actions_btn);
        // The button gets its own listener, so tapping it opens the popup instead of firing the
        // row click.
        mMoreActionsBtn.setOnClickListener(this::showMenu);
        v.setOnClickListener(this);
    }

    /**
     * Called on each bind because recycled holders are reused for other items. Only the field
     * changes here; the views are not updated.
     */
    public void setMediaItem(MediaBrowserCompat.MediaItem item) {
        mMediaItem = item;
    }

    @Override
    public void onClick(View view) {
        ((FragmentDataHelper) mContext).onMediaItemSelected(mMediaItem);
    }

    /**
     * Builds a new popup on each tap, from the inflated base items plus conditional entries, so
     * the menu reflects the current login, sync and My Music state.
     */
    public void showMenu(View v) {
        String mediaid = mMediaItem.getMediaId();
        PopupMenu popup = new PopupMenu(mContext, v);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.podcast_more_action_items);
        Bundle extra = mMediaItem.getDescription().getExtras();
        String showId = null;
        if (extra != null) {
            showId =  extra.getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK");
        }
        // The go-to-show entry is added only when the show permalink extra is present and
        // non-empty. onMenuItemClick rebuilds the show's media id from the same key.
        if (showId != null && !showId.isEmpty()) {
            Menu menu = popup.getMenu();
            menu.add(Menu.NONE, R.id.action_go_to_show, Menu.NONE, R.string.action_go_to_show);
        }
        // When logged in, status 0 offers sync and status 2 offers removal, while any other status
        // or a null id adds neither. When logged out, sync is always offered, and choosing it
        // shows the login prompt instead.
        if (preferenceSettingsManager.isLoggedIn()) {
            // sync status 0: not synced, 2: synced
            if (mediaid != null && (syncCallbacks.getSyncStatus(mediaid) == 0)) {
                Menu menu = popup.getMenu();
                menu.add(Menu.NONE, R.id.action_sync, Menu.NONE, R.string.action_sync);
            } else if (mediaid != null && (syncCallbacks.getSyncStatus(mediaid) == 2)) {
                Menu menu = popup.getMenu();
                menu.add(Menu.NONE, R.id.action_remove_from_sync, Menu.NONE, R.string.action_remove_from_sync);
            }
        } else {
            Menu menu = popup.getMenu();
            menu.add(Menu.NONE, R.id.action_sync, Menu.NONE, R.string.action_sync);
        }
        // Remove is offered only when logged in, the id is non-null and the item is already saved.
        // Every other case offers save, which shows the login prompt when logged out.
        if (preferenceSettingsManager.isLoggedIn() && mediaid != null && myMusicCallbacks.isAddedToMyMusic(mediaid)) {
            Menu menu = popup.getMenu();
            menu.add(Menu.NONE, R.id.action_remove_to_my_music, Menu.NONE, R.string.action_remove_from_my_music);
        } else {
            Menu menu = popup.getMenu();
            menu.add(Menu.NONE, R.id.action_save_to_my_music, Menu.NONE, R.string.action_save_to_my_music);
        }
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String mediaid = mMediaItem.getMediaId();
        switch (item.getItemId()) {
            case R.id.action_play:
                // Playback goes through the media controller already attached to the activity.
                MediaControllerCompat.getMediaController((Activity) mContext)
                        .getTransportControls().playFromMediaId(mediaid, null);
                return true;
            case R.id.action_sync:
                if (preferenceSettingsManager.isLoggedIn()) {
                    syncCallbacks.addToSyncedMusic(mediaid, null);
                } else {
                    LoginAlertDialogFragment loginAlertDialogFragment = LoginAlertDialogFragment
                            .newInstance("You need to login first.");
                    loginAlertDialogFragment.show(((MainActivity)mContext).getSupportFragmentManager(), "login_alert");
                }
                return true;

            case R.id.action_remove_from_sync:
                if (mediaid != null) {
                    syncCallbacks.removeFromSync(mediaid);
                }
                return true;

            case R.id.action_save_to_my_music:
                if (preferenceSettingsManager.isLoggedIn()) {
                    if (mediaid != null) {
                        myMusicCallbacks.addToMyMusic(mediaid);
                    }
                } else {
                    LoginAlertDialogFragment loginAlertDialogFragment = LoginAlertDialogFragment
                            .newInstance("You need to login first.");
                    loginAlertDialogFragment.show(((MainActivity)mContext).getSupportFragmentManager(), "login_alert");
                }
                return true;

            case R.id.action_remove_to_my_music:
                if (mediaid != null) {
                    myMusicCallbacks.removeFromMyMusic(mediaid);
                }
                return true;
            case R.id.action_go_to_show:
                PodcastShowFragment showFragment = new PodcastShowFragment();
                Bundle arguments = new Bundle();
                // Builds a media id of the form prefix/permalink, for example
                // "__PODCAST_SHOW_ID__/abc" for permalink abc, and then pushes the show screen
                // onto the back stack.
                arguments.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", "__PODCAST_SHOW_ID__" + "/" + mMediaItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK"));
                showFragment.setArguments(arguments);
                ((MainActivity)mContext).addFragmentToBackStack(showFragment);

                return true;
            case R.id.action_share:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                Bundle shareExtras = mMediaItem.getDescription().getExtras();
                // When the extras are missing, the share text is null rather than an error, and
                // the chooser still opens.
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareExtras != null ? shareExtras.getString("com.bribevan.androidradio.ATTR_SHARE_TEXT") : null);
                shareIntent.setType("text/plain");
                mContext.startActivity(Intent.createChooser(shareIntent, "Share Podcast"));
                return true;
            default:
                return false;
        }
    }
}
