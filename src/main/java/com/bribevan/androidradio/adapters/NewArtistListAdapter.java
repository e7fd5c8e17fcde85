/*
 * Backs an artist page list. setData sorts a flat list of media items by media ID into full
 * per-category lists and also builds a shorter display list. getItemViewType maps each display row
 * to a numeric type, and onCreateViewHolder and onBindViewHolder turn those types into rows:
 * header image, artist info, section title, song, video slider, album, pre-release, and playlist
 * or event. The display list must hold the artist image at index 0 and the artist info row at
 * index 1, because the artist name is read from index 1 throughout and follow changes redraw
 * position 1. The full category lists feed the see-all screens, the video slider, shuffle and sync
 * status.
 */
package com.bribevan.androidradio.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribevan.androidradio.AlbumListItemViewHolder;
import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.MediaProvider;
import com.bribevan.androidradio.Mp3ListItemViewHolder;
import com.bribevan.androidradio.PlaylistListItemViewHolder;
import com.bribevan.androidradio.PreReleaseListItemViewHolder;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.SyncManager;
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment;
import com.bribevan.androidradio.fragments.NewArtistFragment;
import com.bribevan.androidradio.fragments.SearchResultMoreMp3sFragment;
import com.bribevan.androidradio.fragments.SearchResultMoreVideosFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class NewArtistListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each counter starts at 1 and goes up after an item is shown, so the test counter <= 4 lets
     * four items per section into the display list (counter <= 8 lets eight videos into the
     * slider). setData resets all of them.
     */
    public int mp3sCounter = 1;
    public int videoCounter = 1;
    public int albumCounter = 1;
    public int podcastCounter = 1;
    public int playlistCounter = 1;
    public int eventCounter = 1;
    /**
     * Filled by the first song or latest-song row that onBindViewHolder binds. The shuffle button
     * reads it, and setData does not clear it.
     */
    public MediaBrowserCompat.MediaItem mFirstSong = null;
    public MediaBrowserCompat.MediaItem mFirstVideo = null;

    /**
     * These full per-category lists are filled by setData however many of their items reach the
     * display list, and the see-all buttons pass them on whole. mSongMediaItems also takes every
     * item that matches no other category, including MP3s without the latest flag and pre-release
     * items.
     */
    public List<MediaBrowserCompat.MediaItem> mSongMediaItems;
    /**
     * mVideoMediaItems holds at most eight videos for the horizontal slider, while
     * mAllVideoMediaItems holds every video for the see-all screen. setData creates both only when
     * it reaches the video section title.
     */
    public List<MediaBrowserCompat.MediaItem> mVideoMediaItems;
    public List<MediaBrowserCompat.MediaItem> mAllVideoMediaItems;
    public List<MediaBrowserCompat.MediaItem> mAlbumMediaItems;
    public List<MediaBrowserCompat.MediaItem> mPodcastMediaItems;
    public List<MediaBrowserCompat.MediaItem> mPlaylistMediaItems;
    public List<MediaBrowserCompat.MediaItem> mEventMediaItems;
    /**
     * This is the list the RecyclerView actually shows; positions, view types and the item count
     * all come from it.
     */
    private List<MediaBrowserCompat.MediaItem> mMediaItems;
    private Context mContext;
    /**
     * Drives the star and button text on the artist row. The follow click flips it before the
     * server replies and flips it back if the reply reports failure.
     */
    public boolean isFollowing;
    private NewArtistFragment.Callback mCallback;

    /**
     * Starts with an empty display list, so getItemCount returns 0 before setData. The category
     * lists stay null until setData runs.
     */
    public NewArtistListAdapter(Context context, NewArtistFragment.Callback callback) {
        mContext = context;
        mMediaItems = new ArrayList<>();
        mCallback = callback;
    }

    /**
     * Rebuilds every list on each call and then refreshes the whole view. Example: seven album
     * items put the first four into the display list and all seven into mAlbumMediaItems, leaving
     * albumCounter at 5.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> data) {

        mp3sCounter = 1;
        videoCounter = 1;
        albumCounter = 1;
        podcastCounter = 1;
        playlistCounter = 1;
        eventCounter = 1;
        mSongMediaItems = new ArrayList<>();
        mAlbumMediaItems = new ArrayList<>();
        mPodcastMediaItems = new ArrayList<>();
        mPlaylistMediaItems = new ArrayList<>();
        mEventMediaItems = new ArrayList<>();
        mMediaItems = new ArrayList<>();
        // The checks run in this order, so each item is filed by the first prefix or exact ID that
        // matches. Anything left over ends in the song bucket at the bottom.
        for (MediaBrowserCompat.MediaItem mediaItem : data) {
            if (mediaItem.getMediaId().startsWith("__PODCAST_ID__")) {
                if (podcastCounter <= 4) {
                    mMediaItems.add(mediaItem);
                    podcastCounter++;
                }
                mPodcastMediaItems.add(mediaItem);
            }
            else if (mediaItem.getMediaId().startsWith("__ALBUM_ID__")) {
                if (albumCounter <= 4) {
                    mMediaItems.add(mediaItem);
                    albumCounter++;
                }
                mAlbumMediaItems.add(mediaItem);
            }
            else if (mediaItem.getMediaId().startsWith("__VIDEO_ID__")) {
                // Videos never enter the display list themselves; up to eight go to the slider
                // list and all go to the full list. Both lists are created when the video title is
                // seen, so video items are expected to follow that title in the data.
                if (videoCounter <= 8) {
                    mVideoMediaItems.add(mediaItem);
                    videoCounter++;
                }
                mAllVideoMediaItems.add(mediaItem);
            }
            else if (mediaItem.getMediaId().equals("JSON_TYPE_IMAGE") || mediaItem.getMediaId().equals("JSON_TYPE_ARTIST") ||
                    mediaItem.getMediaId().equals("JSON_TYPE_MP3_TITLE") ||
                    mediaItem.getMediaId().equals("JSON_TYPE_LATEST_TITLE") ||
                    mediaItem.getMediaId().equals("JSON_TYPE_ALBUM_TITLE") ||
                    mediaItem.getMediaId().equals("JSON_TYPE_PLAYLIST_TITLE") ||
                    mediaItem.getMediaId().equals("JSON_TYPE_EVENT_TITLE") ||
                    mediaItem.getMediaId().equals("JSON_TYPE_PODCAST_TITLE") ||
                    (mediaItem.getMediaId().startsWith("__MP3_ID__") && mediaItem.getDescription().getExtras().getBoolean("JSON_TYPE_IS_LASTEST")) ||
                    mediaItem.getMediaId().equals("JSON_TYPE_VIDEO_TITLE") ||
                    mediaItem.getMediaId().equals("JSON_TYPE_PRE_RELEASE_TITLE")) {
                // Header rows, the image and artist rows, and MP3 items flagged
                // JSON_TYPE_IS_LASTEST all go into the display list with no cap. An __MP3_ID__
                // item without that flag skips this branch and is counted as a song below.
                mMediaItems.add(mediaItem);
                if (mediaItem.getMediaId().equals("JSON_TYPE_VIDEO_TITLE")) {
                    // Placeholder row that hosts the horizontal video slider
                    MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();
                    // The exact ID __VIDEO_ID__ makes getItemViewType return 5 for this synthetic
                    // row, so a single slider row sits right after the video title.
                    builder.setMediaId("__VIDEO_ID__");
                    mMediaItems.add(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                    // Making new lists here empties any videos left from a previous setData call,
                    // because the top of setData does not touch these two fields.
                    mVideoMediaItems = new ArrayList<>();
                    mAllVideoMediaItems = new ArrayList<>();
                }
            }
            else if (mediaItem.getMediaId().startsWith("__MP3_PLAYLIST_ID__")) {
                if (playlistCounter <= 4) {
                    mMediaItems.add(mediaItem);
                    playlistCounter++;
                }
                mPlaylistMediaItems.add(mediaItem);
            }
            else if (mediaItem.getMediaId().startsWith("__EVENT_ID__")) {
                if (eventCounter <= 4) {
                    mMediaItems.add(mediaItem);
                    eventCounter++;
                }
                mEventMediaItems.add(mediaItem);
            }
            else {
                // Plain songs, podcasts-like leftovers and __PRE_RELEASE_ID__ items land here: the
                // first four are shown, and all are kept in mSongMediaItems, which drives shuffle,
                // sync status and the songs see-all screen.
                if (mp3sCounter <= 4) {
                    mMediaItems.add(mediaItem);
                    mp3sCounter++;
                }
                mSongMediaItems.add(mediaItem);
            }
        }
        // A full refresh is needed because the display list was replaced rather than edited in
        // place.
        notifyDataSetChanged();
    }

    /**
     * Returns the display list, not the category lists. Its index 1 is the artist row, whose title
     * the click handlers use as the artist name.
     */
    public List<MediaBrowserCompat.MediaItem> getData() {
        return mMediaItems;
    }

    /**
     * Picks a type code from the row's media ID: 0 image, 1 artist info, 2 section title, 4 latest
     * MP3, 5 video slider, 6 album, 7 pre-release, 8 playlist, 9 event, and 3 for everything else,
     * such as ordinary songs and podcasts. The latest-MP3 test comes before the prefix tests, so
     * an __MP3_ID__ item is type 4 only with the flag set and type 3 otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        if (mMediaItems.get(position).getMediaId().equals("JSON_TYPE_IMAGE"))
            return 0;
        else if (mMediaItems.get(position).getMediaId().equals("JSON_TYPE_ARTIST"))
            return 1;
        else if (mMediaItems.get(position).getMediaId().equals("JSON_TYPE_MP3_TITLE") ||
                mMediaItems.get(position).getMediaId().equals("JSON_TYPE_LATEST_TITLE") ||
                mMediaItems.get(position).getMediaId().equals("JSON_TYPE_VIDEO_TITLE")
                || mMediaItems.get(position).getMediaId().equals("JSON_TYPE_ALBUM_TITLE") ||
                mMediaItems.get(position).getMediaId().equals("JSON_TYPE_PODCAST_TITLE") ||
                mMediaItems.get(position).getMediaId().equals("JSON_TYPE_PRE_RELEASE_TITLE") ||
                mMediaItems.get(position).getMediaId().equals("JSON_TYPE_PLAYLIST_TITLE")
                || mMediaItems.get(position).getMediaId().equals("JSON_TYPE_EVENT_TITLE"))
            return 2;
        else if (mMediaItems.get(position).getMediaId().startsWith("__MP3_ID__") && mMediaItems.get(position).getDescription().getExtras().getBoolean("JSON_TYPE_IS_LASTEST"))
            return 4;
        else if (mMediaItems.get(position).getMediaId().equals("__VIDEO_ID__"))
            return 5;
        else if (mMediaItems.get(position).getMediaId().startsWith("__ALBUM_ID__"))
            return 6;
        else if (mMediaItems.get(position).getMediaId().startsWith("__PRE_RELEASE_ID__"))
            return 7;
        else if (mMediaItems.get(position).getMediaId().startsWith("__MP3_PLAYLIST_ID__"))
            return 8;
        else if (mMediaItems.get(position).getMediaId().startsWith("__EVENT_ID__"))
            return 9;
        else
            return 3;
    }

    /**
     * Builds one holder per type code from getItemViewType. Types 3 and 4 share the song row by
     * reaching the last line, and types 8 and 9 share the playlist row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0)
            return new ArtistImageViewHolder((LinearLayout)LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.artist_image_view, parent, false));
        else if (viewType == 1)
            return new ArtistInfoViewHolder((LinearLayout)LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.artist_info_view, parent, false));
        else if (viewType == 2)
            return new ArtistSectionTitleViewHolder((LinearLayout)LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.artist_section_header_view, parent, false));
        else if (viewType == 5) {
            // Sets the slider's spacing: every tile gets a 16 dp left gap, and only the last tile
            // also gets a 16 dp right gap, so both ends of the row have the same margin. At a
            // density of 2.0 each gap is 32 px.
            RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    float scale = mContext.getResources().getDisplayMetrics().density;
                    outRect.left = (int)(16 * scale);
                    // Here parent is the nested slider, so this compares against the inner
                    // adapter's item count, not the artist list's.
                    if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1)
                        outRect.right = (int)(16 * scale);
                }
            };
            SliderSquareViewHolder viewHolder = new SliderSquareViewHolder((RelativeLayout)LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.artist_slider_square_view, parent, false));
            // The nested list's layout manager, spacing and adapter are set up once per holder, so
            // binding only has to hand the existing adapter new data.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            viewHolder.mRecyclerView.setLayoutManager(layoutManager);
            viewHolder.mRecyclerView.addItemDecoration(itemDecoration);
            ArtistSliderSquareItemsAdapter adapter = new ArtistSliderSquareItemsAdapter(mContext);
            viewHolder.mRecyclerView.setAdapter(adapter);
            return viewHolder;
        }
        else if (viewType == 6)
            return new AlbumListItemViewHolder(mContext, (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item_view, parent, false), false, null);
        else if (viewType == 7)
            return new PreReleaseListItemViewHolder(mContext, (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.pre_release_list_item_view, parent, false), null);
        else if (viewType == 8 || viewType == 9)
            return new PlaylistListItemViewHolder(mContext, mMediaItems, (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_list_item_view, parent, false), null);
        // Serves types 3 and 4 and any code not matched above.
        return new Mp3ListItemViewHolder(mContext, (LinearLayout)LayoutInflater.from(parent.getContext()).inflate(R.layout.mp3_list_item_view, parent, false), null);
    }

    /**
     * Fills a holder by its view type, reading the row's item from the display list at position.
     * Rows of types 3, 4, 6, 7, 8 and 9 read their extras without a null check, so those items
     * need a non-null extras bundle.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                Point screenSize = MainActivity.getScreenSize(mContext);
                ArtistImageViewHolder artistImageHolder = (ArtistImageViewHolder)holder;
                Picasso.get().load(mMediaItems.get(position).getDescription().getIconUri()).into(artistImageHolder.mArtistImage);
                // The header image spans the full screen width at a fixed ratio, with height =
                // width × 0.557, truncated. A 1080 px wide screen gives a 601 px tall image.
                artistImageHolder.mArtistImage.getLayoutParams().width = screenSize.x;
                artistImageHolder.mArtistImage.getLayoutParams().height = (int)(artistImageHolder.mArtistImage.getLayoutParams().width * 0.557);
                break;
            case 1:
                ArtistInfoViewHolder artistInfoHolder = (ArtistInfoViewHolder)holder;
                artistInfoHolder.mArtistName.setText(mMediaItems.get(position).getDescription().getTitle());
                Bundle extras = mMediaItems.get(position).getDescription().getExtras();
                // Reset first because a recycled holder keeps its last selected state. The icon is
                // then selected only when getSyncStatus returns 2, meaning no song has status 0 or
                // 1.
                artistInfoHolder.mSyncImage.setSelected(false);
                if (getSyncStatus() == 2)
                    artistInfoHolder.mSyncImage.setSelected(true);
                // Shuffle and sync need at least one song, so both buttons hide when
                // mSongMediaItems is null or empty.
                boolean hasSongs = mSongMediaItems != null && mSongMediaItems.size() != 0;
                artistInfoHolder.mSyncImage.setVisibility(hasSongs ? View.VISIBLE : View.GONE);
                artistInfoHolder.mRandomImage.setVisibility(hasSongs ? View.VISIBLE : View.GONE);
                // The counts and the follow button are set up only when the artist extras set
                // ATTR_ARTIST_SHOW_FOLLOW. Otherwise this bind leaves their visibility as it was.
                if (extras != null && extras.getBoolean("com.bribevan.androidradio.ATTR_ARTIST_SHOW_FOLLOW")) {
                    artistInfoHolder.mArtistData.setVisibility(View.VISIBLE);
                    String followersCount = extras.getString("com.bribevan.androidradio.ATTR_ARTIST_FOLLOWERS_COUNT");
                    String playsCount = extras.getString("com.bribevan.androidradio.ATTR_ARTIST_PLAYS_COUNT");
                    artistInfoHolder.mFollowLayout.setVisibility(View.VISIBLE);
                    if (followersCount != null) {
                        // Counts arrive as strings and are shown as given; for example, "1200"
                        // becomes "1200 Followers".
                        artistInfoHolder.mFollowersCount.setText(followersCount + " Followers");
                        artistInfoHolder.mFollowersCount.setVisibility(View.VISIBLE);
                    }
                    else
                        artistInfoHolder.mFollowersCount.setVisibility(View.GONE);
                    if (playsCount != null) {
                        artistInfoHolder.mPlaysCount.setText(playsCount + " Plays");
                        artistInfoHolder.mPlaysCount.setVisibility(View.VISIBLE);
                    }
                    else
                        artistInfoHolder.mPlaysCount.setVisibility(View.GONE);
                    // The separator sits between the two counts, so it shows only when both are
                    // present.
                    if (followersCount != null && playsCount != null)
                        artistInfoHolder.mFollowersSeparator.setVisibility(View.VISIBLE);
                    else
                        artistInfoHolder.mFollowersSeparator.setVisibility(View.GONE);
                    // Star and text follow isFollowing, which the follow click changes before
                    // calling notifyItemChanged(1).
                    if (isFollowing) {
                        artistInfoHolder.mStarImage.setSelected(true);
                        artistInfoHolder.mButtonText.setText("Followed");
                    }
                    else {
                        artistInfoHolder.mStarImage.setSelected(false);
                        artistInfoHolder.mButtonText.setText("Follow");
                    }
                }
                break;
            case 2:
                ArtistSectionTitleViewHolder sectionTitleHolder = (ArtistSectionTitleViewHolder) holder;
                sectionTitleHolder.mSectionTitle.setText(mMediaItems.get(position).getDescription().getTitle());
                // The See all link shows only when the header's extras set one of the six _MORE_
                // flags. mType then records which full list a click on it opens.
                if (mMediaItems.get(position).getDescription().getExtras() != null && (mMediaItems.get(position).getDescription().getExtras().getBoolean("__MP3_ID_MORE__") || mMediaItems.get(position).getDescription().getExtras().getBoolean("__VIDEO_ID_MORE__")
                        || mMediaItems.get(position).getDescription().getExtras().getBoolean("__ALBUM_ID_MORE__") || mMediaItems.get(position).getDescription().getExtras().getBoolean("__PODCAST_ID_MORE__") ||
                        mMediaItems.get(position).getDescription().getExtras().getBoolean("__EVENT_ID_MORE__") || mMediaItems.get(position).getDescription().getExtras().getBoolean("__PLAYLIST_ID_MORE__"))) {
                    if (mMediaItems.get(position).getDescription().getExtras().getBoolean("__MP3_ID_MORE__") || mMediaItems.get(position).getDescription().getExtras().getBoolean("__ALBUM_ID_MORE__") ||
                            mMediaItems.get(position).getDescription().getExtras().getBoolean("__PODCAST_ID_MORE__") || mMediaItems.get(position).getDescription().getExtras().getBoolean("__EVENT_ID_MORE__") ||
                            mMediaItems.get(position).getDescription().getExtras().getBoolean("__PLAYLIST_ID_MORE__")) {
                        // When several flags are set, the first match in this order wins: songs 1,
                        // albums 3, podcasts 4, playlists 5, events 6, and videos 2 only when none
                        // of the others is set. Example: a header with both __ALBUM_ID_MORE__ and
                        // __VIDEO_ID_MORE__ gets mType 3.
                        if (mMediaItems.get(position).getDescription().getExtras().getBoolean("__MP3_ID_MORE__"))
                            sectionTitleHolder.mType = 1;
                        else if (mMediaItems.get(position).getDescription().getExtras().getBoolean("__ALBUM_ID_MORE__"))
                            sectionTitleHolder.mType = 3;
                        else if (mMediaItems.get(position).getDescription().getExtras().getBoolean("__PODCAST_ID_MORE__"))
                            sectionTitleHolder.mType = 4;
                        else if (mMediaItems.get(position).getDescription().getExtras().getBoolean("__PLAYLIST_ID_MORE__"))
                            sectionTitleHolder.mType = 5;
                        else if (mMediaItems.get(position).getDescription().getExtras().getBoolean("__EVENT_ID_MORE__"))
                            sectionTitleHolder.mType = 6;
                    }
                    else if (mMediaItems.get(position).getDescription().getExtras().getBoolean("__VIDEO_ID_MORE__"))
                        sectionTitleHolder.mType = 2;
                    sectionTitleHolder.mSectionSeeAll.setVisibility(View.VISIBLE);
                }
                else
                    sectionTitleHolder.mSectionSeeAll.setVisibility(View.GONE);
                break;
            case 3:
            case 4:
                Mp3ListItemViewHolder mp3Holder = (Mp3ListItemViewHolder)holder;
                mp3Holder.setMediaItem(mMediaItems.get(position));
                Picasso.get().load(mMediaItems.get(position).getDescription().getIconUri()).into(mp3Holder.mImageView);
                mp3Holder.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
                mp3Holder.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
                // The artist name comes from the artist row at display index 1, not from the
                // song's own fields.
                mp3Holder.artistName = mMediaItems.get(1).getDescription().getTitle().toString();
                // The last row of a section gets a 20 dp bottom margin. Every other row has its
                // margin cleared to 0, because holders are reused across positions and would
                // otherwise keep a stale gap.
                if (mMediaItems.get(position).getDescription().getExtras().getBoolean("JSON_TYPE_LAST"))
                    ((RecyclerView.LayoutParams)mp3Holder.mParentLayout.getLayoutParams()).setMargins(0, 0, 0, MainActivity.dpToPx(mContext, 20));
                else
                    ((RecyclerView.LayoutParams)mp3Holder.mParentLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
                // This keeps the first song row ever bound. The shuffle button builds its request
                // from this item's media ID once a type 3 or 4 row has been bound.
                if (mFirstSong == null)
                    mFirstSong = mMediaItems.get(position);
                break;
            case 5:
                // Hands the slider the capped list of up to eight videos and the artist name taken
                // from display index 1.
                SliderSquareViewHolder sliderHolder = (SliderSquareViewHolder) holder;
                ((ArtistSliderSquareItemsAdapter)sliderHolder.mRecyclerView.getAdapter()).setData(mVideoMediaItems);
                ((ArtistSliderSquareItemsAdapter)sliderHolder.mRecyclerView.getAdapter()).artist = mMediaItems.get(1).getDescription().getTitle().toString();
                break;
            case 6:
                AlbumListItemViewHolder albumHolder = (AlbumListItemViewHolder)holder;
                Picasso.get().load(mMediaItems.get(position).getDescription().getIconUri()).into(albumHolder.mImageView);
                albumHolder.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
                albumHolder.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
                albumHolder.mMediaItem = mMediaItems.get(position);
                // Uses the same last-row margin rule as the song rows, including the reset to 0
                // for reused holders.
                if (mMediaItems.get(position).getDescription().getExtras().getBoolean("JSON_TYPE_LAST"))
                    ((RecyclerView.LayoutParams)(RecyclerView.LayoutParams)albumHolder.mParentLayout.getLayoutParams()).setMargins(0, 0, 0, MainActivity.dpToPx(mContext, 20));
                else
                    ((RecyclerView.LayoutParams)(RecyclerView.LayoutParams)albumHolder.mParentLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
                albumHolder.fromArtist = true;
                break;
            case 7:
                PreReleaseListItemViewHolder preReleaseHolder = (PreReleaseListItemViewHolder)holder;
                preReleaseHolder.setMediaItem(mMediaItems.get(position));
                Picasso.get().load(mMediaItems.get(position).getDescription().getIconUri()).into(preReleaseHolder.mImageView);
                preReleaseHolder.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
                preReleaseHolder.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
                // Uses the same last-row margin rule as the song rows.
                if (mMediaItems.get(position).getDescription().getExtras().getBoolean("JSON_TYPE_LAST"))
                    ((RecyclerView.LayoutParams)preReleaseHolder.mParentLayout.getLayoutParams()).setMargins(0, 0, 0, MainActivity.dpToPx(mContext, 20));
                else
                    ((RecyclerView.LayoutParams)preReleaseHolder.mParentLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
                break;
            case 8:
            case 9:
                RequestCreator creator = Picasso.get().load(mMediaItems.get(position).getDescription().getIconUri());
                PlaylistListItemViewHolder playlistHolder = (PlaylistListItemViewHolder)holder;
                creator.into(playlistHolder.mImageView);
                playlistHolder.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
                playlistHolder.setMediaItem(mMediaItems.get(position));
                CharSequence mediaItemSubtitle = mMediaItems.get(position).getDescription().getSubtitle();
                CharSequence mediaItemDescription = mMediaItems.get(position).getDescription().getDescription();
                // The subtitle line shows only for a non-empty subtitle. Otherwise it is hidden,
                // so a recycled row does not keep old text.
                if (mediaItemSubtitle != null && mediaItemSubtitle.length() != 0) {
                    playlistHolder.mTextView2.setVisibility(View.VISIBLE);
                    playlistHolder.mTextView2.setText(mediaItemSubtitle);
                }
                else
                    playlistHolder.mTextView2.setVisibility(View.GONE);
                // The third line is hidden first and shown again only for a non-empty description,
                // which gives the same result as the subtitle's if/else.
                playlistHolder.mTextView3.setVisibility(View.GONE);
                if (mediaItemDescription != null && mediaItemDescription.length() != 0) {
                    playlistHolder.mTextView3.setVisibility(View.VISIBLE);
                    playlistHolder.mTextView3.setText(mediaItemDescription);
                }
                // Uses the same last-row margin rule as the other item rows.
                if (mMediaItems.get(position).getDescription().getExtras().getBoolean("JSON_TYPE_LAST"))
                    ((RecyclerView.LayoutParams)playlistHolder.mParentLayout.getLayoutParams()).setMargins(0, 0, 0, MainActivity.dpToPx(mContext, 20));
                else
                    ((RecyclerView.LayoutParams)playlistHolder.mParentLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
                break;
        }
    }

    /**
     * Counts display rows only, so the capped sections and the single slider row set the length,
     * not the full category lists.
     */
    @Override
    public int getItemCount() {
        return mMediaItems.size();
    }

    /**
     * Holds the header image, which onBindViewHolder sizes to the screen width.
     */
    public class ArtistImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView mArtistImage;

        public ArtistImageViewHolder(LinearLayout itemView) {
            super(itemView);
            mArtistImage = itemView.findViewById(R.id.collapsing_image);
        }
    }

    /**
     * Holds the artist name, the follow counts and the follow, shuffle and sync buttons. As an
     * inner class, its click handlers read and change the adapter's fields directly.
     */
    public class ArtistInfoViewHolder extends RecyclerView.ViewHolder {

        public TextView mArtistName, mFollowersCount, mPlaysCount, mButtonText, mFollowersSeparator;
        public LinearLayout mFollowLayout, mArtistData;
        private ImageView mStarImage, mRandomImage, mSyncImage;

        public ArtistInfoViewHolder(LinearLayout itemView) {
            super(itemView);
            mArtistName = itemView.findViewById(R.id.artist_name);
            mArtistData = itemView.findViewById(R.id.artist_data_layout);
            mFollowLayout = itemView.findViewById(R.id.button_layout);
            mButtonText = itemView.findViewById(R.id.button_text);
            mFollowersCount = itemView.findViewById(R.id.artist_fragment_followers_count);
            mFollowersSeparator = itemView.findViewById(R.id.artist_fragment_followers_separator);
            mPlaysCount = itemView.findViewById(R.id.artist_fragment_followers_plays_count);
            mRandomImage = itemView.findViewById(R.id.random_button);
            mSyncImage = itemView.findViewById(R.id.sync_button);
            mStarImage = itemView.findViewById(R.id.star_button);
            mRandomImage.setVisibility(View.VISIBLE);
            mSyncImage.setVisibility(View.VISIBLE);
            mFollowLayout.setVisibility(View.VISIBLE);
            // Sync and shuffle visibility is set here from the song list at creation, and again on
            // every bind. A null list (before setData) hides them just like an empty
            // one.
            if (mSongMediaItems == null || mSongMediaItems.size() == 0) {
                mSyncImage.setVisibility(View.GONE);
                mRandomImage.setVisibility(View.GONE);
            }
            // A login is detected only by the pref_key_account_login preference being present.
            // Without it, the handler shows the login dialog and changes nothing.
            mFollowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreferenceManager.getDefaultSharedPreferences(mContext).contains("pref_key_account_login")) {
                        MediaProvider provider = new MediaProvider(mContext);
                        if (isFollowing) {
                            isFollowing = false;
                            // The artist name sent to the server is the title at display index 1.
                            provider.unfollowArtist(getData().get(1).getDescription().getTitle().toString(), new MediaProvider.Callback<Boolean>() {
                                @Override
                                public void onReady(Boolean result) {
                                    if (result)
                                        mCallback.toDo();
                                    else {
                                        isFollowing = true;
                                        notifyItemChanged(1);
                                    }
                                }
                            });
                        }
                        else {
                            isFollowing = true;
                            provider.followArtist(getData().get(1).getDescription().getTitle().toString(), new MediaProvider.Callback<Boolean>() {
                                @Override
                                public void onReady(Boolean result) {
                                    if (result)
                                        mCallback.toDo();
                                    else {
                                        isFollowing = false;
                                        notifyItemChanged(1);
                                    }
                                }
                            });
                        }
                        // Redraws position 1, the artist row, so the star and button text show the
                        // new state before the reply arrives.
                        notifyItemChanged(1);
                    }
                    else
                        LoginAlertDialogFragment.newInstance("You need to login first.").show(((MainActivity)mContext).getFragmentManager(), "login_alert");
                }
            });
            // Asks for confirmation and then calls SyncManager.masterSync with a null first
            // argument and the artist name. When getSyncStatus already returns 2, a tap does
            // nothing.
            mSyncImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreferenceManager.getDefaultSharedPreferences(mContext).contains("pref_key_account_login")) {
                        if (getSyncStatus() != 2) {
                            new AlertDialog.Builder(mContext)
                                    .setMessage("Are you sure you want to sync all songs for this artist?")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SyncManager.getInstance(mContext).masterSync(null, mMediaItems.get(1).getDescription().getTitle().toString());
                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    }
                    else
                        LoginAlertDialogFragment.newInstance("You need to login first.").show(((MainActivity)mContext).getFragmentManager(), "login_alert");
                }
            });
            // Sends a playable item to the activity's onMediaItemSelected, so the context must be
            // a FragmentDataHelper.
            mRandomImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The request's extras carry ATTR_SHUFFLE and the artist name, and its ID is
                    // mFirstSong's media ID, or the first non-pre-release song's when none is bound.
                    MediaBrowserCompat.MediaItem firstSong = mFirstSong;
                    // Used when no song row has been bound yet: the full song list is scanned,
                    // skipping pre-release items, which setData files among the songs.
                    if (firstSong == null && mSongMediaItems != null) {
                        for (MediaBrowserCompat.MediaItem item : mSongMediaItems) {
                            if (!item.getMediaId().startsWith("__PRE_RELEASE_ID__")) {
                                firstSong = item;
                                break;
                            }
                        }
                    }
                    // With no usable song there is nothing to start, so the tap is ignored.
                    if (firstSong == null)
                        return;
                    bundle.putBoolean("com.bribevan.androidradio.ATTR_SHUFFLE", true);
                    bundle.putString("com.bribevan.androidradio.ATTR_ARTIST", getData().get(1).getDescription().getTitle().toString());
                    MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();
                    builder.setMediaId(firstSong.getMediaId());
                    builder.setExtras(bundle);
                    ((FragmentDataHelper)mContext).onMediaItemSelected(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                }
            });
        }
    }

    /**
     * A section header row. The See all click uses mType, set during bind, to choose which full
     * list to open.
     */
    public class ArtistSectionTitleViewHolder extends RecyclerView.ViewHolder {

        public TextView mSectionTitle, mSectionSeeAll;
        /**
         * Defaults to 0. The values 1 songs, 2 videos, 3 albums, 4 podcasts, 5 playlists and 6
         * events pick a screen, and any other value makes the click do nothing.
         */
        public int mType;

        public ArtistSectionTitleViewHolder(LinearLayout itemView) {
            super(itemView);
            mSectionTitle = itemView.findViewById(R.id.artist_section_header);
            mSectionSeeAll = itemView.findViewById(R.id.artist_section_header_see_all);
            mSectionSeeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each branch puts the full category list into a Parcelable array under
                    // "data", titles the screen "<artist> Songs", "<artist> Albums" and so on from
                    // the name at index 1, and pushes it through MainActivity.
                    if (mType == 1) {
                        Bundle bundle = new Bundle();
                        List<MediaBrowserCompat.MediaItem> list = new ArrayList<>();
                        // The songs screen also receives pre-release items, since setData files
                        // them in mSongMediaItems.
                        list.addAll(mSongMediaItems);
                        bundle.putParcelableArray("data", list.toArray(new Parcelable[0]));
                        bundle.putString("title", mMediaItems.get(1).getDescription().getTitle().toString() + " Songs");
                        bundle.putString("artist", mMediaItems.get(1).getDescription().getTitle().toString());
                        SearchResultMoreMp3sFragment fragment = new SearchResultMoreMp3sFragment();
                        fragment.setArguments(bundle);
                        ((MainActivity)mContext).addFragmentToBackStack(fragment);
                    }
                    else if (mType == 2) {
                        SearchResultMoreVideosFragment fragment = new SearchResultMoreVideosFragment();
                        Bundle bundle = new Bundle();
                        // Videos use the uncapped list rather than the eight-item slider list, and
                        // they open in the video results screen.
                        bundle.putParcelableArray("data", mAllVideoMediaItems.toArray(new MediaBrowserCompat.MediaItem[mAllVideoMediaItems.size()]));
                        bundle.putString("title", mMediaItems.get(1).getDescription().getTitle().toString() + " Videos");
                        bundle.putString("artist", mMediaItems.get(1).getDescription().getTitle().toString());
                        fragment.setArguments(bundle);
                        ((MainActivity)mContext).addFragmentToBackStack(fragment);
                    }
                    else if (mType == 3) {
                        // Albums open in the same MP3 results screen as songs.
                        SearchResultMoreMp3sFragment fragment = new SearchResultMoreMp3sFragment();
                        Bundle bundle = new Bundle();
                        List<MediaBrowserCompat.MediaItem> list = new ArrayList<>();
                        list.addAll(mAlbumMediaItems);
                        bundle.putParcelableArray("data", list.toArray(new Parcelable[0]));
                        bundle.putString("title", mMediaItems.get(1).getDescription().getTitle().toString() + " Albums");
                        bundle.putString("artist", mMediaItems.get(1).getDescription().getTitle().toString());
                        fragment.setArguments(bundle);
                        ((MainActivity)mContext).addFragmentToBackStack(fragment);
                    }
                    else if (mType == 4) {
                        // Podcast, playlist and event screens get no "artist" argument, unlike
                        // songs, videos and albums.
                        SearchResultMoreMp3sFragment fragment = new SearchResultMoreMp3sFragment();
                        Bundle bundle = new Bundle();
                        List<MediaBrowserCompat.MediaItem> list = new ArrayList<>();
                        list.addAll(mPodcastMediaItems);
                        bundle.putParcelableArray("data", list.toArray(new Parcelable[0]));
                        bundle.putString("title", mMediaItems.get(1).getDescription().getTitle().toString() + " Podcasts");
                        fragment.setArguments(bundle);
                        ((MainActivity)mContext).addFragmentToBackStack(fragment);
                    }
                    else if (mType == 5) {
                        SearchResultMoreMp3sFragment fragment = new SearchResultMoreMp3sFragment();
                        Bundle bundle = new Bundle();
                        List<MediaBrowserCompat.MediaItem> list = new ArrayList<>();
                        list.addAll(mPlaylistMediaItems);
                        bundle.putParcelableArray("data", list.toArray(new Parcelable[0]));
                        bundle.putString("title", mMediaItems.get(1).getDescription().getTitle().toString() + " Playlists");
                        fragment.setArguments(bundle);
                        ((MainActivity)mContext).addFragmentToBackStack(fragment);
                    }
                    else if (mType == 6) {
                        SearchResultMoreMp3sFragment fragment = new SearchResultMoreMp3sFragment();
                        Bundle bundle = new Bundle();
                        List<MediaBrowserCompat.MediaItem> list = new ArrayList<>();
                        list.addAll(mEventMediaItems);
                        bundle.putParcelableArray("data", list.toArray(new Parcelable[0]));
                        bundle.putString("title", mMediaItems.get(1).getDescription().getTitle().toString() + " Events");
                        fragment.setArguments(bundle);
                        ((MainActivity)mContext).addFragmentToBackStack(fragment);
                    }
                }
            });
        }
    }

    /**
     * The row that hosts the nested horizontal video list. onCreateViewHolder sets its layout
     * manager, spacing and adapter.
     */
    private class SliderSquareViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView mRecyclerView;

        public SliderSquareViewHolder(RelativeLayout itemView) {
            super(itemView);
            mRecyclerView = itemView.findViewById(R.id.artist_slider_square_recycler_view);
        }
    }

    /**
     * Reduces the artist's songs to 0 or 2. It returns 0 for an empty list or as soon as any
     * song's SyncManager status is 0 or 1, and 2 only when every song has some other status.
     * Example: statuses 2, 2, 1 return 0 at the third song. It reads mSongMediaItems, so setData
     * must have run first.
     */
    public int getSyncStatus() {
        if (mSongMediaItems.size() == 0)
            return 0;
        for (int i = 0; i < mSongMediaItems.size(); i++) {
            // Each song's status is fetched up to twice, once per comparison. The loop stops at
            // the first song whose status is 0 or 1.
            if (SyncManager.getInstance(mContext).getSyncStatus(mSongMediaItems.get(i).getMediaId()) == 0)
                return 0;
            else if (SyncManager.getInstance(mContext).getSyncStatus(mSongMediaItems.get(i).getMediaId()) == 1)
                return 0;
        }
        return 2;
    }
}
