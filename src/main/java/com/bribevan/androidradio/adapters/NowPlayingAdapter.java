/*
 * Runs the now-playing screen as a RecyclerView adapter: a fixed header of rows (track info with a
 * seek slider, transport buttons, a banner ad, extra-action buttons and, for songs, a stories
 * strip) is followed by the session queue. The host feeds state in through setData,
 * setMediaMetadataCompat and updatePlaybackPosition. The buttons act through the hosting
 * activity's MediaControllerCompat transport controls. The top and middle view holders copy their
 * slider, time labels and play/previous/next buttons into adapter fields, and a handler runnable
 * that reposts itself refreshes those fields from the controller's playback state every 500 ms.
 * That loop starts in the constructor and runs until releaseRunner is called.
 */
package com.bribevan.androidradio.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouter;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.slider.Slider;
import com.bribevan.androidradio.LyricsActivity;
import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.NowPlayingActivityNew;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.TracklistActivity;
import com.bribevan.androidradio.backend.model.RJMediaItem;
import com.bribevan.androidradio.backend.model.Selfie;
import com.bribevan.androidradio.common.ContextExtensions;
import com.bribevan.androidradio.common.MediaIdConstants;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.NowPlayingMenuDialogFragment;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.dubsmash.CameraUtilKt;
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment;
import com.bribevan.androidradio.profile.ui.view.EditProfileActivity;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.bribevan.androidradio.stories.Story;
import com.bribevan.androidradio.util.GoogleApiUtil;
import com.bribevan.domain.Logger;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * mContext is cast to Activity, AppCompatActivity and, for the more-actions menu,
 * NowPlayingActivityNew, so the adapter must be built with such an activity as its context.
 */
public class NowPlayingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Implemented by the host screen. launchStoryPlayer receives the story holder's converted list
     * and the tapped index. launchRecordStory receives the track's link URL, the item id taken
     * from the media id, and the icon URI as a string or null.
     */
    public interface StoriesCallback {
        void launchStoryPlayer(List<Story> stories, int position);
        void launchRecordStory(String linkUrl, String itemId, String itemImageLink);
    }

    private static final String TAG = "NowPlayingAdapter";
    /**
     * Compared with mProgressStatus, which is in milliseconds, when previous is tapped: above 5000
     * the current track restarts, at or below it the controller skips back.
     */
    private static final long MIN_ELAPSED_TIME_MILLIS = 5000;
    private final RequestManager requestManager;
    private final StoriesCallback storiesCallback;
    private final SyncCallbacks syncCallbacks;
    private final MenuCallbacks menuCallbacks;
    private final MyMusicCallbacks myMusicCallbacks;
    private final PreferenceSettingsManager preferenceSettingsManager;
    protected Context mContext;
    private MediaMetadataCompat mMediaMetadataCompat;
    private List<MediaSessionCompat.QueueItem> mQueueItems;
    /**
     * One builder shared by the ticking runnable and the slider listener to format time labels;
     * each user calls setLength(0) before appending, so it must only be used from the UI thread.
     */
    private StringBuilder sb = new StringBuilder();
    private RecyclerView mRecyclerView;
    /**
     * Media id of the track that setMediaMetadataCompat last highlighted in the queue; it is
     * cleared again when the next metadata arrives and the old id is found in the controller
     * queue.
     */
    private String currentMediaId;

    /**
     * True when setData added the extra stories placeholder at position 4; it also sets the offset
     * used to turn an adapter position back into a queue index.
     */
    private boolean showStories;

    /**
     * Filled by the middle row's holder constructor so the ticking runnable can swap the play icon
     * and show or hide previous and next without a holder reference.
     */
    private ImageButton mNextButton;
    private ImageButton mPreviousButton;
    private ImageButton mPlayButton;

    /**
     * Filled by the top row's holder constructor; read by the runnable, updatePlaybackPosition and
     * restartSong.
     */
    private Slider mSeekBar;

    /**
     * Both stay null when Google Play services are unavailable or CastContext setup throws; a null
     * router hides the route button in the top row.
     */
    private CastContext mCastContext = null;
    private MediaRouter mMediaRouter = null;
    /**
     * Set while the user drags the slider so that the ticking runnable and updatePlaybackPosition
     * do not move the thumb under the finger.
     */
    private boolean isUserTouchingSlider = false;
    /**
     * Each tick posts the UI work to mHandler and then schedules itself again 500 ms later, so the
     * loop keeps running until releaseRunner removes the pending repost.
     */
    Runnable mProgressBarRunnable = new Runnable() {
        @Override
        public void run() {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The controller is read fresh on each tick because it belongs to the activity
                    // and can be null before it connects.
                    MediaControllerCompat mediaControllerCompat = getMediaControllerCompat();
                    PlaybackStateCompat playbackStateCompat = null;
                    if (mediaControllerCompat != null) {
                        playbackStateCompat = mediaControllerCompat.getPlaybackState();
                    }

                    if (mSeekBar != null) {
                        if (playbackStateCompat != null) {
                            // The seek section is shown only while the session advertises
                            // ACTION_SEEK_TO in its actions.
                            if (mSeekBarSection != null) {
                                mSeekBarSection.setVisibility((getMediaControllerCompat().getPlaybackState().getActions() & PlaybackStateCompat.ACTION_SEEK_TO)
                                        == 0 ? View.GONE : View.VISIBLE);
                            }

                            // updateSlider does work only when asked to increment, so only
                            // STATE_PLAYING advances the slider and the labels.
                            if (playbackStateCompat.getState() == PlaybackStateCompat.STATE_PLAYING) {
                                int seconds = mProgressStatus / 1000;
                                updateSlider(seconds, true);
                            } else if (playbackStateCompat.getState() == PlaybackStateCompat.STATE_PAUSED) {
                                int seconds = mProgressStatus / 1000;
                                updateSlider(seconds, false);
                            }
                        }
                    }

                    // The play button reflects the session: while playing, buffering or connecting
                    // it shows pause, or shows stop when the session cannot pause; when paused it
                    // shows play.
                    if (playbackStateCompat != null && mMediaMetadataCompat != null) {
                        if (mPlayButton != null) {
                            if (playbackStateCompat.getState() == PlaybackStateCompat.STATE_PLAYING
                                    || playbackStateCompat.getState() == PlaybackStateCompat.STATE_BUFFERING
                                    || playbackStateCompat.getState() == PlaybackStateCompat.STATE_CONNECTING) {
                                // Without ACTION_PAUSE the only choice is stop, so previous and
                                // next are hidden; the play button's click handler makes the
                                // matching stop-and-finish choice.
                                if ((playbackStateCompat.getActions() & PlaybackStateCompat.ACTION_PAUSE) == 0) {
                                    mPlayButton.setImageResource(R.drawable.ic_stop_black_24dp);
                                    mPreviousButton.setVisibility(View.GONE);
                                    mNextButton.setVisibility(View.GONE);
                                } else {
                                    mPlayButton.setImageResource(R.drawable.ic_pause_black_24dp);
                                    mPreviousButton.setVisibility(View.VISIBLE);
                                    mNextButton.setVisibility(View.VISIBLE);
                                }
                            } else if (playbackStateCompat.getState() == PlaybackStateCompat.STATE_PAUSED) {
                                mPlayButton.setImageResource(R.drawable.ic_play_black_24dp);
                                mPreviousButton.setVisibility(View.VISIBLE);
                                mNextButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });

            // Reposting from inside run keeps the loop going; mHandler uses the looper of the
            // thread that built the adapter, so all ticks run there.
            mHandler.postDelayed(mProgressBarRunnable, 500);
        }

        // Moves the slider to the given whole second, then adds 500 ms to mProgressStatus and
        // redraws the elapsed and remaining labels from it, standing in for position updates
        // between session callbacks.
        private void updateSlider(int seconds, boolean shouldIncrement) {

            if (shouldIncrement) {
                if (!isUserTouchingSlider) {
                    if (mSeekBar != null) {
                        // The position is applied only inside the slider's valueFrom..valueTo
                        // range, which the top row sets from the track duration.
                        if (seconds >= mSeekBar.getValueFrom() && seconds <= mSeekBar.getValueTo()) {
                            mSeekBar.setValue(seconds);
                            if (mElapsedTimeView != null && mDurationTimeView != null) {
                                // 500 ms matches the repost delay, so mProgressStatus advances at
                                // about real time while playing; it only advances when the labels
                                // exist and the thumb is in range.
                                mProgressStatus += 500;
                                sb.setLength(0);
                                seconds = mProgressStatus / 1000;
                                // An hours prefix is added only past one hour; for 3725 seconds
                                // hrs is 1, minutes (125 / 60) is 2 and seconds is 5, so the label
                                // reads "1:" plus " 2:05".
                                int hrs = seconds / 3600;
                                if (hrs > 0) {
                                    sb.append(hrs).append(":");
                                }
                                mElapsedTimeView.setText(sb
                                        .append(String.format(Locale.US,
                                                "%2d:%02d",
                                                (seconds % 3600) / 60,
                                                (seconds % 60)))
                                );
                                if (mMediaMetadataCompat != null) {
                                    // Remaining time is duration minus elapsed seconds; for a 240
                                    // s track at 65 s, dur is 175 and the label reads "- 2:55". No
                                    // hours prefix is written here.
                                    long duration = mMediaMetadataCompat.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) / 1000;
                                    int dur = (int) duration;
                                    dur -= seconds;
                                    mDurationTimeView.setText(String.format(Locale.US, "-%2d:%02d", (dur % 3600) / 60,
                                            (dur % 60)));
                                }
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * Playback position in milliseconds, set by updatePlaybackPosition, setProgressStatus, the
     * slider touch listener and restartSong, and advanced by the ticking runnable.
     */
    int mProgressStatus = 0;
    /**
     * Bound to the constructing thread's looper; the runnable and its inner posts run on that
     * thread.
     */
    private Handler mHandler = new Handler(Looper.myLooper());
    private ConstraintLayout mSeekBarSection;
    private TextView mElapsedTimeView;
    private TextView mDurationTimeView;
    /**
     * Created on the first bind of the banner row and kept, so later binds of that row do not
     * create or load another ad.
     */
    private AdView mAdView;

    /**
     * The queue starts empty, so the list shows no rows until setData is called.
     */
    public NowPlayingAdapter(Context context, RequestManager requestManager, PreferenceSettingsManager preferenceSettingsManager, SyncCallbacks syncCallbacks, MyMusicCallbacks myMusicCallbacks, MenuCallbacks menuCallbacks, StoriesCallback storiesCallback) {
        mContext = context;
        this.requestManager = requestManager;
        this.storiesCallback = storiesCallback;
        this.syncCallbacks = syncCallbacks;
        this.menuCallbacks = menuCallbacks;
        this.myMusicCallbacks = myMusicCallbacks;
        this.preferenceSettingsManager = preferenceSettingsManager;
        mQueueItems = new ArrayList<>();
        // Starts the half-second refresh loop; the owner must call releaseRunner when the screen
        // goes away to stop it.
        mHandler.post(mProgressBarRunnable);
        // Cast setup is attempted only when Google Play services are available; any exception is
        // logged and leaves both cast fields null.
        if (GoogleApiUtil.INSTANCE.isGoogleApiAvailable(context)) {
            try {
                mCastContext = CastContext.getSharedInstance(context);
                mMediaRouter = MediaRouter.getInstance(context);
            } catch (Exception e) {
                Logger.Companion.e("NowPlayingAdapter - Failed to load CastContext. Cause=" + e.toString(), null);
            }
        }
    }

    /**
     * Lets the host set the millisecond position the ticking runnable counts on from.
     */
    public void setProgressStatus(int progressStatus) {
        mProgressStatus = progressStatus;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so that queue and radio clicks can scroll the list back to the top.
        mRecyclerView = recyclerView;
    }

    /**
     * Removes only the pending repost of the loop; an inner UI post already queued still runs
     * once.
     */
    public void releaseRunner() {
        mHandler.removeCallbacks(mProgressBarRunnable);
    }

    /**
     * The same prefix and section-marker test is repeated inline in setData and the more-actions
     * click; null ids count as not podcast.
     */
    private boolean isPodcast(String mediaId) {
        if (mediaId == null) return false;
        return mediaId.startsWith("__PODCAST_ID__") ||
                mediaId.startsWith("__PODCAST_SHOW_ID__") ||
                mediaId.contains("__MY_MUSIC_SECTION_PODCASTS__");
    }

    /**
     * Only GlobalQueueItemViewHolder hosts a ComposeView, so the other holder types need no
     * cleanup here.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Dispose the composition before the view is recycled.
        if (holder instanceof GlobalQueueItemViewHolder) {
            GlobalQueueItemViewHolder viewHolder = (GlobalQueueItemViewHolder) holder;
            viewHolder.getComposeView().disposeComposition();
        }

    }

    /**
     * With topOnly only row 0 is redrawn; otherwise every row is refreshed, the queue highlight
     * moves to the new track and the slider is synced to the session position.
     */
    public void setMediaMetadataCompat(MediaMetadataCompat mediaMetadataCompat, boolean topOnly) {
        mMediaMetadataCompat = mediaMetadataCompat;

        if (topOnly) {
            notifyItemChanged(0);
        } else {
            notifyDataSetChanged();
            // Runs with the previous id and defaultLook true first, clearing currentMediaId when
            // that id is still in the queue, before the new id is stored and highlighted.
            if (currentMediaId != null) {
                updateCurrentlyPlayingHighlight(currentMediaId, true);
            }

            if (mediaMetadataCompat != null) {
                String mediaId = mMediaMetadataCompat.getDescription().getMediaId();
                currentMediaId = mediaId;
                updateCurrentlyPlayingHighlight(currentMediaId, false);
            }

            // Pulls the session's current position so the slider and mProgressStatus match the new
            // track instead of the previous one.
            if (getMediaControllerCompat() != null && getMediaControllerCompat().getPlaybackState() != null) {
                PlaybackStateCompat state = getMediaControllerCompat().getPlaybackState();
                updatePlaybackPosition(state.getPosition());
            }
        }
    }

    public void updatePlaybackPosition(long pos) {
        // progressStatus is tracked in millisec; the slider works in whole seconds
        mProgressStatus = (int) pos;
        // Example: pos 65400 gives mProgressStatus 65400 and a slider value of 65 seconds.
        float seconds = pos / 1000;
        // The slider is left alone while the user drags it or when the position is outside its
        // range.
        if (mSeekBar != null && !isUserTouchingSlider) {
            if (seconds <= mSeekBar.getValueTo() && seconds >= mSeekBar.getValueFrom()) {
                mSeekBar.setValue(seconds);
            }
        }
    }

    /*
     * Media controller of the hosting activity, or null without a context
     */
    public MediaControllerCompat getMediaControllerCompat() {
        // Requires mContext to be an Activity; the controller is null until the activity has one
        // set.
        if (mContext != null)
            return MediaControllerCompat.getMediaController((Activity) mContext);

        return null;
    }

    /**
     * Redraws every row, including the download state in the middle row, but only once metadata
     * has arrived.
     */
    public void updateSyncStatusList() {
        if (mMediaMetadataCompat != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * Builds the row list as null header placeholders followed by the non-null queue items. Header
     * rows are drawn from metadata, not from their list entries.
     */
    public void setData(List<MediaSessionCompat.QueueItem> queueItems) {

        // A null queue yields just three placeholders (top, middle, banner) and the queue is not
        // read; showStories keeps its previous value.
        if (queueItems == null) {
            mQueueItems = new ArrayList<>();
            mQueueItems.add(0, null);
            mQueueItems.add(1, null);
            mQueueItems.add(2, null);
            notifyDataSetChanged();
        } else {
            // Null entries are dropped so that each queue row past the header has an item to bind.
            List<MediaSessionCompat.QueueItem> cleanedQueueItems = new ArrayList<>();
            mQueueItems = new ArrayList<>();
            for (int i = 0; i < queueItems.size(); i++) {
                if (queueItems.get(i) != null)
                    cleanedQueueItems.add(queueItems.get(i));
            }
            // Four header placeholders: track info, transport, banner and action buttons.
            mQueueItems.add(0, null);
            mQueueItems.add(1, null);
            mQueueItems.add(2, null);
            mQueueItems.add(3, null);

            // Detect Radio or Podcast item
            if (!queueItems.isEmpty() && queueItems.get(0).getDescription().getMediaId() != null) {
                String mediaId = queueItems.get(0).getDescription().getMediaId();
                boolean isPodcast = mediaId.startsWith("__PODCAST_ID__") ||
                        mediaId.startsWith("__PODCAST_SHOW_ID__") ||
                        mediaId.contains("__MY_MUSIC_SECTION_PODCASTS__");

                // Radio ids start with "__RADIO__"; radio and podcast queues get no stories row.
                boolean isRadio = mediaId.startsWith("__RADIO__");

                if (!isPodcast && !isRadio) {
                    showStories = true;
                    // For songs a fifth placeholder holds the stories strip at position 4, so
                    // queue items start at 5 instead of 4.
                    mQueueItems.add(4, null);
                } else {
                    showStories = false;
                }
            }

            mQueueItems.addAll(cleanedQueueItems);

            // Lists of any length trigger a refresh here.
            notifyDataSetChanged();
        }
    }

    /**
     * Positions 0 to 3 are always header types 0 to 3; position 4 is the stories type 6 only when
     * showStories is set; every later row is a queue item.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;
        if (position == 1) return 1;
        if (position == 2) return 2;
        if (position == 3) return 3;
        if (position == 4 && showStories) return 6;
        // Queue items whose extras carry no radio item id use the Compose row (type 4); the others
        // use the radio layout (type 5).
        if (mQueueItems != null && mQueueItems.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_RADIO_ITEM_ID") == null)
            return 4;
        return 5;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.now_playing_top, parent, false);
            return new NowPlayingListItemViewHolderTop(linearLayout);
        } else if (viewType == 1) {
            ConstraintLayout linearLayout = (ConstraintLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.now_playing_middle, parent, false);
            return new NowPlayingListItemViewHolderMiddle(linearLayout);
        } else if (viewType == 2) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.now_playing_bottom, parent, false);
            return new NowPlayingListItemViewHolderBottom(linearLayout);
        } else if (viewType == 3) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.now_playing_bottom_button, parent, false);
            return new NowPlayingListItemViewHolderBottomButton(linearLayout);
        } else if (viewType == 4) {
            // Queue rows are drawn in Compose, so the holder gets a new ComposeView and the
            // callbacks its menu needs.
            return new GlobalQueueItemViewHolder(new ComposeView(parent.getContext()), syncCallbacks, myMusicCallbacks, menuCallbacks, preferenceSettingsManager);
        } else if (viewType == 5) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.radio_list_item_view, parent, false);
            return new RadioListItemViewHolder(linearLayout);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.now_playing_stories, parent, false);
            return new StoryListItemViewHolder(view);
        }
    }

    @SuppressLint({"NotifyDataSetChanged", "UnknownNullness"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == 0) {
            // Without metadata the top row is reset through empty.
            if (mMediaMetadataCompat != null) {
                NowPlayingListItemViewHolderTop holderTop = (NowPlayingListItemViewHolderTop) holder;

                // The like button is enabled here and disabled again in empty, so it can only be
                // used while a track is shown.
                holderTop.mBtnLike.setEnabled(true);

                holderTop.mTextView1.setText(mMediaMetadataCompat.getDescription().getTitle());
                holderTop.mTextView2.setText(mMediaMetadataCompat.getDescription().getSubtitle());

                RatingCompat ratingCompat = mMediaMetadataCompat.getRating(MediaMetadataCompat.METADATA_KEY_USER_RATING);
                // The heart is filled when the user rating in metadata is a heart rating that is
                // set.
                holderTop.mBtnLike.setSelected(ratingCompat != null && ratingCompat.hasHeart());

                // The artwork, duration and slider setup run only when an album art URI is
                // present; a track without one is reset like a missing track.
                if (mMediaMetadataCompat.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI) != null && !mMediaMetadataCompat.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI).isEmpty()) {
                    holderTop.mImageView.setVisibility(View.VISIBLE);
                    requestManager.load(mMediaMetadataCompat.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI))
                            .placeholder(R.color.transparent)
                            .into(holderTop.mImageView);

                    // Duration metadata is in milliseconds and the slider works in seconds; 185000
                    // ms gives a valueTo of 185.
                    long duration = mMediaMetadataCompat.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) / 1000;
                    int newDuration = (int) duration;
                    // valueTo is changed only when the duration exceeds valueFrom, so a zero
                    // duration leaves the previous range.
                    if ((float) newDuration > holderTop.mSeekBar.getValueFrom()) {
                        Logger.Companion.d("Set initial value on seekbar newDuration=" + newDuration, TAG);
                        holderTop.mSeekBar.setValueTo((float) newDuration);
                    }

                    sb.setLength(0);
                    int hrs = newDuration / 3600;
                    if (hrs > 0) {
                        sb.append(hrs).append(":");
                    }

                    ((NowPlayingListItemViewHolderTop) holder).mDurationView.setText(sb.
                            append(String.format(Locale.US, "-%2d:%02d", (newDuration % 3600) / 60, (newDuration % 60))));
                    // Redraws both labels whenever the slider value changes, whether by the user
                    // or by the runnable; newDuration is captured per bind, so remaining time uses
                    // this track's length.
                    Slider.OnChangeListener changeListener = new Slider.OnChangeListener() {
                        @SuppressLint("RestrictedApi")
                        @Override
                        public void onValueChange(Slider slider, float temp, boolean fromUser) {
                            int seconds = (int) temp;
                            sb.setLength(0);
                            int hrs = seconds / 3600;
                            if (hrs > 0) {
                                sb.append(hrs).append(":");
                            }

                            ((NowPlayingListItemViewHolderTop) holder).mElapsedTimeView.setText(sb.append(String.format(Locale.US, "%2d:%02d", (seconds % 3600) / 60, (seconds % 60))));

                            // Example: newDuration 185 and thumb at 60 gives 125 remaining, shown
                            // as "- 2:05".
                            seconds = newDuration - seconds;
                            ((NowPlayingListItemViewHolderTop) holder).mDurationView.setText(String.format(Locale.US, "-%2d:%02d", (seconds % 3600) / 60, (seconds % 60)));
                        }
                    };

                    // Clearing first keeps one listener per holder; without it each rebind would
                    // add another listener.
                    holderTop.mSeekBar.clearOnChangeListeners();
                    holderTop.mSeekBar.addOnChangeListener(changeListener);

                    // The touch listener stops the ticking updates while dragging and seeks once
                    // the finger lifts.
                    Slider.OnSliderTouchListener onSliderTouchListener = new Slider.OnSliderTouchListener() {
                        @Override
                        public void onStartTrackingTouch(@NonNull Slider slider) {
                            isUserTouchingSlider = true;
                        }

                        @Override
                        public void onStopTrackingTouch(@NonNull Slider slider) {
                            isUserTouchingSlider = false;
                            if (getMediaControllerCompat() != null) {
                                // The seek position is whole seconds times 1000; a thumb at 42.0
                                // seeks to 42000 ms and resets the local clock to the same value.
                                mProgressStatus = (int) slider.getValue() * 1000;
                                getMediaControllerCompat().getTransportControls().seekTo(mProgressStatus);
                            }
                        }
                    };

                    holderTop.mSeekBar.clearOnSliderTouchListeners();
                    holderTop.mSeekBar.addOnSliderTouchListener(onSliderTouchListener);
                } else {
                    empty(holderTop);
                }
            } else {
                empty((NowPlayingListItemViewHolderTop) holder);
            }
            // The cast route button shows only when the router reports a route for the cast
            // context's merged selector with the flags passed; mCastContext is set together with
            // mMediaRouter.
            if (mMediaRouter != null && mMediaRouter.isRouteAvailable(mCastContext.getMergedSelector(), 1)) {
                ((NowPlayingListItemViewHolderTop) holder).mMediaRouteButton.setVisibility(View.VISIBLE);
            } else {
                ((NowPlayingListItemViewHolderTop) holder).mMediaRouteButton.setVisibility(View.GONE);
            }

        } else if (holder.getItemViewType() == 1) {
            if (mMediaMetadataCompat != null) {


                String mediaId = mMediaMetadataCompat.getDescription().getMediaId();
                // Sync status stays 0 when the track has no media id.
                int status = 0;
                if (mediaId != null)
                    status = syncCallbacks.getSyncStatus(mediaId);

                ((NowPlayingListItemViewHolderMiddle) holder).btnRepeat.setVisibility
                        ((getMediaControllerCompat().getPlaybackState().getActions() & PlaybackStateCompat.ACTION_SET_REPEAT_MODE) != 0
                                ? View.VISIBLE : View.INVISIBLE);

                // Only NONE and ONE change the repeat button; any other mode keeps its previous
                // selection.
                int repeatMode = getMediaControllerCompat().getRepeatMode();

                if (repeatMode == PlaybackStateCompat.REPEAT_MODE_NONE)
                    ((NowPlayingListItemViewHolderMiddle) holder).btnRepeat.setSelected(false);
                else if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE)
                    ((NowPlayingListItemViewHolderMiddle) holder).btnRepeat.setSelected(true);

                // Download is offered for any non-radio track and is drawn selected when the sync
                // status is 2, the status for which the click handler offers removal.
                if (mediaId != null && !mediaId.startsWith("__RADIO__")) {
                    ((NowPlayingListItemViewHolderMiddle) holder).btnDownload.setVisibility(View.VISIBLE);

                    ((NowPlayingListItemViewHolderMiddle) holder).btnDownload.setSelected(false);
                    if (status == 2)
                        ((NowPlayingListItemViewHolderMiddle) holder).btnDownload.setSelected(true);
                } else {
                    ((NowPlayingListItemViewHolderMiddle) holder).btnDownload.setVisibility(View.GONE);
                }

            } else {
                emptyMiddle((NowPlayingListItemViewHolderMiddle) holder);
            }
        } else if (holder.getItemViewType() == 2) {
            // Premium subscribers get no banner; otherwise the ad view is built and loaded only
            // once per adapter, and a failed load hides the banner container.
            if (preferenceSettingsManager.getHasPremiumSubscription()) {
                ((NowPlayingListItemViewHolderBottom) holder).mBannerView.setVisibility(View.GONE);
            } else if (mAdView == null) {
                String bannerAdUnitId = preferenceSettingsManager.getBannerAdUnitId();
                mAdView = new AdView(mContext);

                mAdView.setAdSize(AdSize.BANNER);
                mAdView.setAdUnitId(bannerAdUnitId);
                mAdView.setAdListener(new com.google.android.gms.ads.AdListener(){
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Logger.Companion.e("NowPlayingAdapter - Ad failed to load; error code: " + adError.getMessage(), null);
                        ((NowPlayingListItemViewHolderBottom) holder).mBannerView.setVisibility(View.GONE);
                    }
                });

                ((NowPlayingListItemViewHolderBottom) holder).mBannerView.addView(mAdView);

                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

                ((NowPlayingListItemViewHolderBottom) holder).mBannerView.setVisibility(View.VISIBLE);
            }
        } else if (holder.getItemViewType() == 3) {
            // The full-height button row needs metadata, a controller, a non-empty media id and a
            // session that supports skip-to-previous.
            if (mMediaMetadataCompat != null && getMediaControllerCompat() != null &&
                    mMediaMetadataCompat.getDescription().getMediaId() != null && !mMediaMetadataCompat.getDescription().getMediaId().isEmpty() &&
                    (getMediaControllerCompat().getPlaybackState().getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0) {
                ((NowPlayingListItemViewHolderBottomButton) holder).linearLayout.getLayoutParams().height = MainActivity.dpToPx(mContext, 54);

                // Lyrics take priority; the tracklist button is shown instead when there is a
                // tracklist or a description, and both are hidden otherwise.
                if (mMediaMetadataCompat.getString("com.bribevan.androidradio.ATTR_LYRICS") != null && !mMediaMetadataCompat.getString("com.bribevan.androidradio.ATTR_LYRICS").isEmpty()) {
                    ((NowPlayingListItemViewHolderBottomButton) holder).btnLyrics.setVisibility(View.VISIBLE);
                    ((NowPlayingListItemViewHolderBottomButton) holder).btnTracklist.setVisibility(View.GONE);
                } else if ((mMediaMetadataCompat.getString("com.bribevan.androidradio.ATTR_TRACKLIST") != null && !mMediaMetadataCompat.getString("com.bribevan.androidradio.ATTR_TRACKLIST").isEmpty() ||
                        mMediaMetadataCompat.getString("com.bribevan.androidradio.ATTR_DESCRIPTION") != null && !mMediaMetadataCompat.getString("com.bribevan.androidradio.ATTR_DESCRIPTION").isEmpty())) {
                    ((NowPlayingListItemViewHolderBottomButton) holder).btnLyrics.setVisibility(View.GONE);
                    ((NowPlayingListItemViewHolderBottomButton) holder).btnTracklist.setVisibility(View.VISIBLE);
                } else {
                    ((NowPlayingListItemViewHolderBottomButton) holder).btnLyrics.setVisibility(View.GONE);
                    ((NowPlayingListItemViewHolderBottomButton) holder).btnTracklist.setVisibility(View.GONE);
                }

                String mediaId = mMediaMetadataCompat.getDescription().getMediaId();
                if (mediaId != null) {
                    ((NowPlayingListItemViewHolderBottomButton) holder).btnMoreAction.setVisibility(View.VISIBLE);
                }
            } else {
                // Without metadata the row keeps 54 dp when skip-to-previous is supported, shrinks
                // to 10 dp otherwise, and its buttons are hidden.
                if (getMediaControllerCompat() != null) {
                    if ((getMediaControllerCompat().getPlaybackState().getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0) {
                        ((NowPlayingListItemViewHolderBottomButton) holder).linearLayout.getLayoutParams().height = MainActivity.dpToPx(mContext, 54);
                    } else {
                        ((NowPlayingListItemViewHolderBottomButton) holder).linearLayout.getLayoutParams().height = MainActivity.dpToPx(mContext, 10);
                    }
                }
                emptyButtons((NowPlayingListItemViewHolderBottomButton) holder);
            }
        } else if (holder.getItemViewType() == 4) {
            // The header placeholders take the first four or five slots, so the item at this
            // position is a real queue item.
            MediaSessionCompat.QueueItem queueItem = mQueueItems.get(position);
            GlobalQueueItemViewHolder globalQueueItemViewHolder = ((GlobalQueueItemViewHolder) holder);
            ((GlobalQueueItemViewHolder) holder).bind(queueItem, isPodcast(queueItem.getDescription().getMediaId()) ?
                            GlobalQueueItemViewHolder.Companion.QueueMediaType.Podcast :
                            GlobalQueueItemViewHolder.Companion.QueueMediaType.Mp3,
                    () -> {
                        // Adapter positions include the header rows, so the offset converts back
                        // to a queue index: with stories, position 7 skips to queue item 2;
                        // without them, position 7 skips to item 3.
                        int headerOffset = showStories ? 5 : 4;
                        mRecyclerView.smoothScrollToPosition(0);
                        MediaControllerCompat.getMediaController((Activity) mContext).getTransportControls().skipToQueueItem(
                                globalQueueItemViewHolder.getBindingAdapterPosition() - headerOffset );
                        return null;
                    });
        } else if (holder.getItemViewType() == 5) {
            ((RadioListItemViewHolder) holder).mTextView1.setText(mQueueItems.get(position).getDescription().getTitle());
            ((RadioListItemViewHolder) holder).mTextView2.setText(mQueueItems.get(position).getDescription().getSubtitle());
            // Radio rows show title, subtitle and icon, loaded with Glide.
            requestManager.load(mQueueItems.get(position).getDescription().getIconUri()).into(((RadioListItemViewHolder) holder).mImageView);
        } else {
            // The stories row reads the track's stored media-item JSON; add story stays hidden and
            // the list empty when the JSON is missing or cannot be parsed.
            boolean canAddStory = false;
            List<Selfie> selfies = null;

            if (mMediaMetadataCompat != null) {
                String mediaItem = mMediaMetadataCompat.getString("com.bribevan.androidradio.ATTR_MP3_ITEM_JSON");
                if (mediaItem != null) {
                    JsonAdapter<RJMediaItem> jsonAdapter = new Moshi.Builder().build().adapter(RJMediaItem.class);
                    try {
                        RJMediaItem rjMediaItem = jsonAdapter.fromJson(mediaItem);
                        if (rjMediaItem != null) {
                            // A null allowSelfie counts as false, and adding a story also needs
                            // camera hardware.
                            boolean allowSelfie = rjMediaItem.getAllowSelfie() != null ? rjMediaItem.getAllowSelfie() : false;
                            if (allowSelfie) {
                                if (CameraUtilKt.checkCameraHardware(mContext)) {
                                    canAddStory = true;
                                }
                            }

                            selfies = rjMediaItem.getSelfies();
                        }
                    } catch (IOException e) {
                        // A parse failure is only printed, leaving canAddStory false and selfies
                        // null.
                        e.printStackTrace();
                    }
                }
            }

            if (canAddStory) {
                ((StoryListItemViewHolder) holder).addStory.setVisibility(View.VISIBLE);
            } else {
                ((StoryListItemViewHolder) holder).addStory.setVisibility(View.GONE);
            }
            ((StoryListItemViewHolder)holder).setStories(selfies != null ? selfies : new ArrayList<>());
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the header placeholders, so the list is never empty once setData has
        // run.
        return mQueueItems.size();
    }

    /**
     * Resets the top row to a blank state: hidden artwork, zero times, slider at 0, empty titles
     * and a disabled, unselected like button.
     */
    private void empty(NowPlayingListItemViewHolderTop holder) {
        holder.mImageView.setVisibility(View.INVISIBLE);
        holder.mElapsedTimeView.setText("0:00");
        holder.mDurationView.setText("-0:00");
        Logger.Companion.d("resetting values in NowPlaying", TAG);
        holder.mSeekBar.setValue(0f);
        holder.mSeekBarSection.setVisibility(View.VISIBLE);
        holder.mTextView1.setText("");
        holder.mTextView2.setText("");
        holder.mBtnLike.setEnabled(false);
        holder.mBtnLike.setSelected(false);
    }

    /**
     * The blank middle row shows pause with previous and next visible, and hides repeat and
     * download.
     */
    private void emptyMiddle(NowPlayingListItemViewHolderMiddle holder) {
        holder.mPreviousBtn.setVisibility(View.VISIBLE);
        holder.mNextBtn.setVisibility(View.VISIBLE);
        holder.mPlayBtn.setImageResource(R.drawable.ic_pause_black_24dp);
        holder.btnRepeat.setVisibility(View.GONE);
        holder.btnDownload.setVisibility(View.GONE);
    }

    private void emptyButtons(NowPlayingListItemViewHolderBottomButton holder) {
        holder.btnLyrics.setVisibility(View.GONE);
        holder.btnMoreAction.setVisibility(View.GONE);
        holder.btnTracklist.setVisibility(View.GONE);
    }

    /**
     * Looks up the id in the controller's queue, not in mQueueItems; when found it optionally
     * clears currentMediaId and redraws every row, and an unknown id changes nothing.
     */
    private void updateCurrentlyPlayingHighlight(String mediaId, boolean defaultLook) {
        if (getMediaControllerCompat() == null || mediaId == null || getMediaControllerCompat() == null
                || getMediaControllerCompat().getQueue() == null) {
            return;
        }
        for (MediaSessionCompat.QueueItem queueItem : getMediaControllerCompat().getQueue()) {
            if (queueItem != null && queueItem.getDescription() != null
                    && queueItem.getDescription().getMediaId() != null
                    && queueItem.getDescription().getMediaId().equals(mediaId)) {
                if (defaultLook)
                    currentMediaId = null;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Radio queue rows; a tap plays the radio item's MP3 id only when its extras mark it
     * selectable.
     */
    private class RadioListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView mImageView;
        public TextView mTextView1;
        public TextView mTextView2;
        public ImageButton mMoreActionsBtn;

        RadioListItemViewHolder(LinearLayout holder) {
            super(holder);

            mImageView = holder.findViewById(R.id.related_item_icon);
            mTextView1 = holder.findViewById(R.id.related_item_text_1);
            mTextView2 = holder.findViewById(R.id.related_item_text_2);
            holder.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mQueueItems.get(getBindingAdapterPosition()).getDescription().getExtras().getBoolean("com.bribevan.androidradio.ATTR_IS_SELECTABLE", false)) {
                // The list scrolls to the top so the player rows are visible when the new item
                // starts.
                mRecyclerView.smoothScrollToPosition(0);
                MediaControllerCompat.getMediaController((Activity) mContext).getTransportControls().playFromMediaId(mQueueItems.get(getBindingAdapterPosition()).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_RADIO_ITEM_MP3_ID"), null);
            }
        }
    }

    /**
     * Holds the horizontal stories strip and the add-story button; its inner adapter and current
     * story list live for the life of the holder.
     */
    class StoryListItemViewHolder extends RecyclerView.ViewHolder {
        public TextView addStory;
        public RecyclerView storiesRecyclerView;

        public StoryListItemViewHolder(@NonNull View itemView) {
            super(itemView);

            addStory = itemView.findViewById(R.id.add_story);
            storiesRecyclerView = itemView.findViewById(R.id.stories_recycler_view);

            // Tapping a story pauses playback if it is playing, then opens the player on this
            // holder's current list at the tapped index.
            adapter = new NowPlayingStoriesListAdapter(requestManager, (pos) -> {
                if (getMediaControllerCompat().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
                    getMediaControllerCompat().getTransportControls().pause();
                }
                storiesCallback.launchStoryPlayer(stories, pos);
                return null;
            });

            storiesRecyclerView.setAdapter(adapter);
            storiesRecyclerView.addItemDecoration(new NowPlayingStoriesItemDecorator(
                    mContext,
                    false
            ));

            addStory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-in user with no username is sent to the profile editor first; an
                    // anonymous user gets the login dialog instead.
                    if (preferenceSettingsManager.isLoggedIn() && TextUtils.isEmpty(preferenceSettingsManager.getUsername())) {
                        ContextExtensions.showUsernameRequiredDialog(mContext, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                mContext.startActivity(
                                        EditProfileActivity.Companion.getIntent(mContext)
                                );
                                return null;
                            }
                        });
                    } else if (preferenceSettingsManager.isLoggedIn()) {
                        MediaMetadataCompat metadataCompat = mMediaMetadataCompat;
                        // A logged-in tap without a current track with a media id throws
                        // IllegalStateException.
                        if (metadataCompat == null || metadataCompat.getDescription() == null ||
                                metadataCompat.getDescription().getMediaId() == null) {
                            throw new IllegalStateException("Media Uri is null");
                        }

                        Bundle currentTrackBundle = metadataCompat.getBundle();
                        // Recording needs the track's link URL from the metadata bundle; without
                        // it the tap does nothing.
                        String linkUrl = currentTrackBundle.getString("com.bribevan.androidradio.ATTR_MP3_LINK_URL", null);

                        if (linkUrl != null) {
                            MediaDescriptionCompat description = metadataCompat.getDescription();

                            // Playback is paused before recording so the track does not keep
                            // playing under the recorder.
                            if (getMediaControllerCompat().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
                                getMediaControllerCompat().getTransportControls().pause();
                            }

                            linkUrl = metadataCompat.getBundle().getString("com.bribevan.androidradio.ATTR_MP3_LINK_URL", null);
                            if (linkUrl != null)
                                storiesCallback.launchRecordStory(linkUrl,
                                        MediaIdConstants.getItemIdFromMediaId(metadataCompat.getDescription().getMediaId()),
                                        description.getIconUri() != null ? description.getIconUri().toString() : null
                                );
                        } else {
                            // A current track without a link URL returns quietly.
                            return;
                        }
                    } else {
                        LoginAlertDialogFragment dialogFragment =
                                LoginAlertDialogFragment.newInstance("You need to login first.");
                        dialogFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(),"login_alert");
                    }
                }
            });

        }

        private List<Story> stories = new ArrayList<>();

        /**
         * An empty list only hides the strip and keeps the previous stories; a non-empty one
         * replaces them with converted stories and submits them.
         */
        public void setStories(List<Selfie> storyList) {
            if (storyList.isEmpty()) {
                storiesRecyclerView.setVisibility(View.GONE);
            } else {
                stories = new ArrayList<>();
                for (int i = 0; i < storyList.size(); i++) {
                    stories.add(Story.fromSelfie(storyList.get(i)));
                }
                adapter.submitList(stories);
                storiesRecyclerView.setVisibility(View.VISIBLE);
            }
        }

        private NowPlayingStoriesListAdapter adapter;
    }

    /**
     * The track-info row. Its constructor also stores the seek section, slider and time labels in
     * adapter fields, so the ticking runnable drives whichever top holder was created last.
     */
    public class NowPlayingListItemViewHolderTop extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public TextView mTextView1;
        public TextView mTextView2;
        public ImageButton mBtnLike;
        public ImageButton mDismissBtn;
        public Slider mSeekBar;
        public ConstraintLayout mSeekBarSection;
        public TextView mElapsedTimeView;
        public TextView mDurationView;
        public MediaRouteButton mMediaRouteButton;

        public NowPlayingListItemViewHolderTop(LinearLayout holder) {
            super(holder);
            mTextView1 = holder.findViewById(R.id.item_title_text_1);
            mTextView2 = holder.findViewById(R.id.item_title_text_2);
            mImageView = holder.findViewById(R.id.collapsing_image);
            mBtnLike = holder.findViewById(R.id.btn_like);
            mDismissBtn = holder.findViewById(R.id.now_playing_dismiss_btn);
            mSeekBarSection = holder.findViewById(R.id.seek_bar_section);
            NowPlayingAdapter.this.mSeekBarSection = mSeekBarSection;
            mSeekBar = mSeekBarSection.findViewById(R.id.seek_bar);
            NowPlayingAdapter.this.mSeekBar = mSeekBar;
            mElapsedTimeView = mSeekBarSection.findViewById(R.id.elapsed_time_view);
            NowPlayingAdapter.this.mElapsedTimeView = mElapsedTimeView;
            mDurationView = mSeekBarSection.findViewById(R.id.duration_view);
            NowPlayingAdapter.this.mDurationTimeView = mDurationView;
            mMediaRouteButton = holder.findViewById(R.id.media_route_button);

            // Dismissing finishes the hosting activity.
            mDismissBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) mContext).finish();
                }
            });

            // Lets the cast framework wire the route button to its selector.
            CastButtonFactory.setUpMediaRouteButton(mContext, mMediaRouteButton);

            mBtnLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (preferenceSettingsManager.isLoggedIn()) {
                        // The new heart is the opposite of the button's selected state, which
                        // onBindViewHolder sets from the metadata rating.
                        getMediaControllerCompat().getTransportControls()
                                .setRating(RatingCompat.newHeartRating(!v.isSelected()));
                    } else {
                        LoginAlertDialogFragment dialogFragment =
                                LoginAlertDialogFragment.newInstance("You need to login first.");
                        dialogFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(),"login_alert");
                        // An anonymous tap leaves the heart unselected while the login dialog
                        // shows.
                        mBtnLike.setSelected(false);
                    }
                }
            });
        }

    }

    /**
     * The extra-actions row: tracklist or description, lyrics, and a more-actions menu, all read
     * from the current metadata.
     */
    public class NowPlayingListItemViewHolderBottomButton extends RecyclerView.ViewHolder {

        public LinearLayout linearLayout;
        public ImageButton btnTracklist;
        public ImageButton btnLyrics;
        public ImageButton btnMoreAction;

        public NowPlayingListItemViewHolderBottomButton(LinearLayout holder) {
            super(holder);
            linearLayout = holder;
            btnTracklist = linearLayout.findViewById(R.id.btn_tracklist);
            btnLyrics = linearLayout.findViewById(R.id.btn_lyrics);
            btnMoreAction = linearLayout.findViewById(R.id.btn_more_actions);

            btnTracklist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TracklistActivity.class);
                    intent.putExtra("com.bribevan.androidradio.TOOLBAR_TITLE", mMediaMetadataCompat.getDescription().getTitle() + " - " + mMediaMetadataCompat.getDescription().getSubtitle());
                    // An empty tracklist sends the description instead; one or the other extra is
                    // passed, never both.
                    if (TextUtils.isEmpty(mMediaMetadataCompat.getString("com.bribevan.androidradio.ATTR_TRACKLIST"))) {
                        intent.putExtra("com.bribevan.androidradio.DESCRIPTION", mMediaMetadataCompat.getString("com.bribevan.androidradio.ATTR_DESCRIPTION"));
                        mContext.startActivity(intent);
                    } else {

                        intent.putExtra("com.bribevan.androidradio.TRACKLIST", mMediaMetadataCompat.getString("com.bribevan.androidradio.ATTR_TRACKLIST"));
                        mContext.startActivity(intent);
                    }
                }
            });

            btnLyrics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMediaMetadataCompat != null) {
                        Intent intent = new Intent(mContext, LyricsActivity.class);
                        intent.putExtra("com.bribevan.androidradio.TOOLBAR_TITLE", mMediaMetadataCompat.getDescription().getTitle() + " - " + mMediaMetadataCompat.getDescription().getSubtitle());
                        intent.putExtra("com.bribevan.androidradio.LYRICS", mMediaMetadataCompat.getString("com.bribevan.androidradio.ATTR_LYRICS"));
                        mContext.startActivity(intent);
                    }
                }
            });

            btnMoreAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String mediaId = mMediaMetadataCompat.getDescription().getMediaId();
                    if (mediaId == null) return;

                    // My Music membership is only queried when logged in; otherwise it counts as
                    // not added, so the menu offers adding.
                    boolean isAdded = false;
                    if (preferenceSettingsManager.isLoggedIn())
                        isAdded = myMusicCallbacks.isAddedToMyMusic(mediaId);

                    boolean isPodcast = mediaId.startsWith("__PODCAST_ID__") ||
                            mediaId.startsWith("__PODCAST_SHOW_ID__") || mediaId.contains("__MY_MUSIC_SECTION_PODCASTS__");

                    boolean canAddPermlink = false;
                    boolean isSong = false;
                    boolean showCredits = false;

                    // Podcasts always show credits and allow the show link only when a permlink is
                    // stored; other tracks count as songs and show credits only when credit tags
                    // exist.
                    if (isPodcast) {
                        showCredits = true;
                        canAddPermlink = mMediaMetadataCompat.getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK") != null && !mMediaMetadataCompat.getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK").isEmpty();
                    } else {
                        String credits = mMediaMetadataCompat.getString("com.bribevan.androidradio.ATTR_CREDIT_TAGS");
                        isSong = true;
                        if (credits != null) {
                            showCredits = true;
                        }
                    }

                    // The flags go to the menu as permlink, add (the inverse of isAdded), song,
                    // credits, a fixed true, and not-podcast.
                    NowPlayingMenuDialogFragment dialogFragment = NowPlayingMenuDialogFragment.newInstance(
                            mMediaMetadataCompat,
                            canAddPermlink,
                            !isAdded,
                            isSong,
                            showCredits,
                            true,
                            !isPodcast
                    );
                    dialogFragment.show(((NowPlayingActivityNew) mContext).getSupportFragmentManager(), "NowPlayingMenuDialogFragment");
                }
            });
        }
    }

    /**
     * The transport row. Its constructor stores the play, previous and next buttons in adapter
     * fields for the ticking runnable.
     */
    public class NowPlayingListItemViewHolderMiddle extends RecyclerView.ViewHolder {
        public ImageView btnRepeat;
        public ImageButton mPreviousBtn;
        public ImageButton mNextBtn;
        public ImageButton mPlayBtn;
        public ImageView btnDownload;

        public NowPlayingListItemViewHolderMiddle(ConstraintLayout holder) {
            super(holder);

            btnRepeat = holder.findViewById(R.id.btn_repeat);
            btnDownload = holder.findViewById(R.id.btn_download);

            mPreviousBtn = holder.findViewById(R.id.btn_previous);
            mPreviousButton = mPreviousBtn;
            mNextBtn = holder.findViewById(R.id.btn_next);
            mNextButton = mNextBtn;
            mPlayBtn = holder.findViewById(R.id.btn_play);
            mPlayButton = mPlayBtn;

            mPlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getMediaControllerCompat() != null) {
                        PlaybackStateCompat state = getMediaControllerCompat().getPlaybackState();
                        // While playing, a session without ACTION_PAUSE is stopped and the
                        // activity finished; otherwise it pauses. Any other state plays, and the
                        // icon is set at once rather than waiting for the next tick.
                        if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                            if ((state.getActions() & PlaybackStateCompat.ACTION_PAUSE) == 0) {
                                getMediaControllerCompat().getTransportControls().stop();
                                ((Activity) mContext).finish();
                            } else {
                                getMediaControllerCompat().getTransportControls().pause();
                                mPlayBtn.setImageResource(R.drawable.ic_play_black_24dp);
                            }
                        } else {
                            getMediaControllerCompat().getTransportControls().play();
                            mPlayBtn.setImageResource(R.drawable.ic_pause_black_24dp);
                        }
                    }
                }
            });

            btnRepeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles only between NONE and ONE; any other mode is left as it is.
                    int repeatMode = getMediaControllerCompat().getRepeatMode();

                    if (repeatMode == PlaybackStateCompat.REPEAT_MODE_NONE) {
                        getMediaControllerCompat().getTransportControls().setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE);
                        btnRepeat.setSelected(true);
                    } else if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE) {
                        getMediaControllerCompat().getTransportControls().setRepeatMode(PlaybackStateCompat.REPEAT_MODE_NONE);
                        btnRepeat.setSelected(false);
                    }
                }
            });

            btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Downloads need the login preference key to be present; otherwise the login
                    // dialog explains that.
                    if (PreferenceManager.getDefaultSharedPreferences(mContext).contains("pref_key_account_login")) {
                        final MediaMetadataCompat metadataCompat = mMediaMetadataCompat;
                        if (metadataCompat == null || metadataCompat.getDescription().getMediaId() == null) return;


                        int status = syncCallbacks.getSyncStatus(metadataCompat.getDescription().getMediaId());
                        // Status 0 starts a sync; status 2 asks before removing and then redraws
                        // the middle row; other statuses do nothing.
                        if (status == 0) {
                            syncCallbacks.addToSyncedMusic(metadataCompat.getDescription().getMediaId(), null);
                        } else if (status == 2) {
                            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(mContext)
                                    .setMessage("Are you sure you want to remove this item from your downloaded library?")
                                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            syncCallbacks.removeFromSync(metadataCompat.getDescription().getMediaId());
                                            notifyItemChanged(1);
                                        }
                                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    });

                            dialogBuilder.create().show();
                        }
                    } else {
                        LoginAlertDialogFragment dialogFragment =
                                LoginAlertDialogFragment.newInstance("You need to login first to download this item.");
                        dialogFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(),"login_alert");
                    }
                }
            });

            mPreviousBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getMediaControllerCompat() != null) {
                        MediaControllerCompat.TransportControls controls = getMediaControllerCompat().getTransportControls();
                        // Example: at 7000 ms the track restarts; at 3000 ms the controller skips
                        // to the previous item.
                        if (mProgressStatus > MIN_ELAPSED_TIME_MILLIS) {
                            restartSong(controls);
                        } else {
                            controls.skipToPrevious();
                        }
                    }
                }
            });

            mNextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getMediaControllerCompat() != null) {
                        getMediaControllerCompat().getTransportControls().skipToNext();
                    }
                }
            });
        }

        /**
         * Pauses, resets the labels, slider and local clock to zero, seeks to 0 and plays; the
         * remaining label shows the full duration, or zero without metadata.
         */
        private void restartSong(MediaControllerCompat.TransportControls controls) {
            controls.pause();
            mElapsedTimeView.setText("0:00");
            int duration;
            if (mMediaMetadataCompat == null) {
                duration = 0;
            } else {
                duration = (int) (mMediaMetadataCompat.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) / 1000);
            }
            mDurationTimeView.setText(String.format(Locale.US, "-%2d:%02d", (duration % 3600) / 60, (duration % 60)));
            Logger.Companion.d("Restart Song", TAG);
            mSeekBar.setValue(0F);
            mProgressStatus = 0;
            controls.seekTo(0);
            controls.play();
        }

    }

    /**
     * The banner row; its container receives the ad view the first time the row is bound.
     */
    public class NowPlayingListItemViewHolderBottom extends RecyclerView.ViewHolder {
        public FrameLayout mBannerView;

        public NowPlayingListItemViewHolderBottom(LinearLayout holder) {
            super(holder);
            mBannerView = holder.findViewById(R.id.banner);
        }
    }
}
