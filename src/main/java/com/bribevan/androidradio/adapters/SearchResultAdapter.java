/*
 * Turns a flat list of media items from a search into the rows of a RecyclerView with sticky
 * section headers. setData builds the row list: "header" entries become sticky header rows, songs,
 * videos, podcasts and playlists are each capped at five rows plus one "see more" row, and every
 * non-header input item is also kept in a second list. getItemViewType picks a row kind from the
 * media id prefix, and onCreateViewHolder and onBindViewHolder build and fill a holder for that
 * kind. A tap on a "see more" row opens a fragment that gets all items of that kind from the
 * second list, and a tap on an artist row passes the item to the hosting context.
 * updateSyncStatusList re-reads sync states per row and refreshes only the rows whose state
 * changed since setData or the last update.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brandongogetap.stickyheaders.exposed.StickyHeader;
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;
import com.bribevan.androidradio.AlbumListItemViewHolder;
import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.Mp3ListItemViewHolder;
import com.bribevan.androidradio.Mp3ListItemViewHolderThreeLines;
import com.bribevan.androidradio.PlaylistListItemViewHolder;
import com.bribevan.androidradio.PodcastListItemViewHolder;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.SearchListItemViewHolder;
import com.bribevan.androidradio.SyncManager;
import com.bribevan.androidradio.VideoListItemViewHolder;
import com.bribevan.androidradio.fragments.SearchResultMoreMp3sFragment;
import com.bribevan.androidradio.fragments.SearchResultMoreVideosFragment;
import com.bribevan.androidradio.util.Util;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves mixed row kinds through one adapter and gives the sticky header library its data through
 * getAdapterData.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderHandler {

    /**
     * Row kinds returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; each value must stay unique, and a new kind needs a case in all three
     * methods.
     */
    private static final int VIEW_TYPE_SECTION_HEADER = 0;
    private static final int VIEW_TYPE_ARTIST = 1;
    private static final int VIEW_TYPE_ALBUM = 2;
    private static final int VIEW_TYPE_MP3 = 3;
    private static final int VIEW_TYPE_VIDEO = 4;
    private static final int VIEW_TYPE_PODCAST = 5;
    private static final int VIEW_TYPE_POPULAR_SEARCH = 6;
    private static final int VIEW_TYPE_RECENT_SEARCH = 7;
    private static final int VIEW_TYPE_MP3_MORE = 8;
    private static final int VIEW_TYPE_VIDEO_MORE = 9;
    private static final int VIEW_TYPE_PODCAST_MORE = 10;
    private static final int VIEW_TYPE_MP3_LYRIC = 11;
    private static final int VIEW_TYPE_PLAYLIST = 12;
    private static final int VIEW_TYPE_PLAYLIST_MORE = 13;

    /**
     * Used to build holders, to reach SyncManager, and as the hosting activity in the click
     * handlers, so it must be a MainActivity that also implements FragmentDataHelper or the casts
     * there throw.
     */
    protected Context mContext;
    /**
     * The rows actually shown, in display order: headers, at most five items per capped kind, the
     * "see more" rows and all other items. Every position the RecyclerView reports indexes into
     * this list.
     */
    protected List<MediaBrowserCompat.MediaItem> mMediaItems;
    /**
     * Every non-header input item in input order, including the ones past the five-row cap; the
     * "see more" click handler filters this list to hand a full result set to the next fragment.
     */
    protected List<MediaBrowserCompat.MediaItem> mAllItems;

    /**
     * One sync status per shown row, in row order, filled by setData.
     */
    private List<Integer> mSyncStatusList;

    /**
     * Search text passed into holders when they are created and read again at click time to build
     * titles and to record the search.
     */
    private String query;

    /**
     * Marks header rows for the sticky header library by implementing StickyHeader while keeping
     * the original description, so the title, id and extras of the header item are unchanged.
     */
    private class MediaItemStickyHeader extends MediaBrowserCompat.MediaItem implements StickyHeader {


        /**
         * Copies the description and flags of the given item, so getItemViewType still sees the
         * "header" id and sorts the row as a section header.
         */
        public MediaItemStickyHeader(MediaBrowserCompat.MediaItem mediaItem) {
            super(mediaItem.getDescription(), mediaItem.getFlags());
        }
    }

    /**
     * Holders get the query value current when they are created, so this should be called before
     * setData triggers a rebind; the click handlers read the field at click time and see later
     * changes.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Starts with empty lists so getItemCount returns zero and updateSyncStatusList does nothing
     * until setData runs.
     */
    public SearchResultAdapter(Context context) {

        this.mContext = context;
        this.mMediaItems = new ArrayList<>();
        this.mAllItems = new ArrayList<>();

        this.mSyncStatusList = new ArrayList<>();

    }

    /**
     * Rebuilds all three lists from scratch and then redraws the whole list. Worked example: with
     * one header and seven song items, rows are the header, songs one to five and a "see more
     * songs" row, six rows in all, while the second list keeps all seven songs. A kind with
     * exactly five items gets no "see more" row, since that row is only added when a sixth item
     * arrives.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> mediaItemList) {

        int musicCount = 0;
        int videoCount = 0;
        int playlistCount = 0;
        int podcastCount = 0;

        this.mMediaItems = new ArrayList<>();
        this.mAllItems = new ArrayList<>();
        this.mSyncStatusList = new ArrayList<>();

        // Rows are collected here first and copied into the fresh mMediaItems once the whole input
        // has been sorted.
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

        // One builder is shared by all four "see more" entries; each use overwrites the media id
        // before build, and no title or other field is set on it.
        MediaDescriptionCompat.Builder descriptionBuilder = new MediaDescriptionCompat.Builder();

        // Each type shows at most five items; the sixth is replaced by a "see more" entry
        for (MediaBrowserCompat.MediaItem mediaItem : mediaItemList) {

            // A media id equal to "header" marks a section title; continue skips the per-kind
            // counting and also keeps headers out of mAllItems.
            if (mediaItem.getMediaId().equals("header")) {

                // Wrapping the header lets the sticky header library pin it while it scrolls.
                mediaItems.add(new MediaItemStickyHeader(mediaItem));

                continue;
            }

            // Only song items without a non-empty lyric snippet are counted against the song cap;
            // song items with a snippet fail this test and fall through to the final else, so
            // every lyric match is shown and none is hidden behind "see more".
            if (mediaItem.getMediaId().startsWith("__MP3_ID__") && (mediaItem.getDescription() == null || mediaItem.getDescription().getExtras() == null || mediaItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_LYRIC_SNIPPETS") == null || mediaItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_LYRIC_SNIPPETS").isEmpty())) {

                // Counts 0 to 4 add the item itself, count 5 adds the "see more" row in place of
                // the sixth item, and counts above 5 add no row; the count still rises each time,
                // so each kind gets at most one "see more" row.
                if (musicCount < 5) {

                    mediaItems.add(mediaItem);
                } else if (musicCount == 5) {

                    descriptionBuilder.setMediaId("__MP3_ID_MORE__");

                    // The "see more" entry is marked browsable and carries only the special id
                    // that getItemViewType and the click handler match on.
                    mediaItems.add(new MediaBrowserCompat.MediaItem(descriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                }

                musicCount++;
            } else if (mediaItem.getMediaId().startsWith("__VIDEO_ID__")) {

                if (videoCount < 5) {

                    mediaItems.add(mediaItem);
                } else if (videoCount == 5) {

                    descriptionBuilder.setMediaId("__VIDEO_ID_MORE__");

                    mediaItems.add(new MediaBrowserCompat.MediaItem(descriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                }

                videoCount++;
            }  else if (mediaItem.getMediaId().startsWith("__PODCAST_ID__")) {

                if (podcastCount < 5) {

                    mediaItems.add(mediaItem);
                } else if (podcastCount == 5) {

                    descriptionBuilder.setMediaId("__PODCAST_ID_MORE__");

                    mediaItems.add(new MediaBrowserCompat.MediaItem(descriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                }

                podcastCount++;
            } else if (mediaItem.getMediaId().startsWith("__MP3_PLAYLIST_ID__")) {

                if (playlistCount < 5) {

                    mediaItems.add(mediaItem);
                } else if (playlistCount == 5) {

                    descriptionBuilder.setMediaId("__PLAYLIST_ID_MORE__");

                    mediaItems.add(new MediaBrowserCompat.MediaItem(descriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                }

                playlistCount++;

            } else {

                // Artists, albums, popular and recent searches, lyric matches and any other ids
                // are shown without a cap.
                mediaItems.add(mediaItem);
            }

            // Runs for every non-header item, shown or not, so the "see more" handler can list all
            // results of a kind.
            mAllItems.add(mediaItem);
        }

        // Assigning a new list rather than clearing the old one means any holder that got the
        // previous list object keeps that one.
        this.mMediaItems.addAll(mediaItems);

        mSyncStatusList.clear();

        // Walks the shown rows, so this list has one entry per row, headers and "see more" rows
        // included. Items with no extras get 0.
        for (MediaBrowserCompat.MediaItem mediaItem : this.mMediaItems) {

            // Header rows keep their original extras through the wrapper, and "see more" rows have
            // none, so they fall to the default of 0.
            if (mediaItem.getDescription().getExtras() != null) {

                mSyncStatusList.add(mediaItem.getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 0));
            } else {

                mSyncStatusList.add(0);
            }
        }

        // A full refresh is needed because the row count and kinds may all have changed.
        this.notifyDataSetChanged();
    }

    /**
     * Relies on mSyncStatusList having exactly one entry per row, which setData guarantees;
     * calling it in between would index out of range only if the two lists differed in size.
     */
    public void updateSyncStatusList() {

        for (int i = 0; i < this.mMediaItems.size(); i++) {

            // Every row is queried by its media id, including header and "see more" rows, whose
            // ids are passed to SyncManager as well.
            int syncStatus = SyncManager.getInstance(this.mContext).getSyncStatus(this.mMediaItems.get(i).getMediaId());

            // Only rows whose status differs from the cached one are rebound, so a pass with no
            // changes triggers no redraw.
            if (syncStatus != this.mSyncStatusList.get(i)) {

                this.mSyncStatusList.set(i, syncStatus);
                this.notifyItemChanged(i);
            }

        }
    }

    @Override
    public int getItemViewType(int position) {


        // Checks run in this order and the first match wins; the lyric test must stay ahead of the
        // plain song test, because both ids start with the same song prefix and only the lyric
        // snippet tells them apart. Ids that match nothing, such as "header", end up as section
        // headers.
        if (mMediaItems.get(position).getMediaId().startsWith("__MP3_ID_MORE__")) {

            return VIEW_TYPE_MP3_MORE;
        } else if (mMediaItems.get(position).getMediaId().startsWith("__VIDEO_ID_MORE__")) {

            return VIEW_TYPE_VIDEO_MORE;
        } else if (mMediaItems.get(position).getMediaId().startsWith("__PODCAST_ID_MORE__")) {

            return VIEW_TYPE_PODCAST_MORE;
        } else if (mMediaItems.get(position).getMediaId().startsWith("__PLAYLIST_ID_MORE__")) {

            return VIEW_TYPE_PLAYLIST_MORE;
        } else if (mMediaItems.get(position).getMediaId().startsWith("__ARTIST_NAME__")) {

            return VIEW_TYPE_ARTIST;
        } else if (mMediaItems.get(position).getMediaId().startsWith("__ALBUM_ID__")) {

            return VIEW_TYPE_ALBUM;
        } else if (mMediaItems.get(position).getMediaId().startsWith("__MP3_ID__") && mMediaItems.get(position).getDescription() != null && mMediaItems.get(position).getDescription().getExtras() != null && mMediaItems.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_LYRIC_SNIPPETS") != null && !mMediaItems.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_LYRIC_SNIPPETS").isEmpty()) {

            return VIEW_TYPE_MP3_LYRIC;
        } else if (mMediaItems.get(position).getMediaId().startsWith("__MP3_ID__")) {

            return VIEW_TYPE_MP3;
        } else if (mMediaItems.get(position).getMediaId().startsWith("__VIDEO_ID__")) {

            return VIEW_TYPE_VIDEO;
        } else if (mMediaItems.get(position).getMediaId().startsWith("__PODCAST_ID__")) {

            return VIEW_TYPE_PODCAST;
        } else if (mMediaItems.get(position).getMediaId().startsWith("__POPULAR_SEARCH_ID__")) {

            return VIEW_TYPE_POPULAR_SEARCH;
        } else if (mMediaItems.get(position).getMediaId().startsWith("__RECENT_SEARCH_ID__")) {

            return VIEW_TYPE_RECENT_SEARCH;
        } else if (mMediaItems.get(position).getMediaId().startsWith("__MP3_PLAYLIST_ID__")) {

            return VIEW_TYPE_PLAYLIST;
        } else {

            return VIEW_TYPE_SECTION_HEADER;
        }
    }

    /**
     * Picks a layout and holder class per row kind; the four "see more" kinds share one layout and
     * holder, as do popular and recent searches.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {

            case VIEW_TYPE_SECTION_HEADER:{

                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.search_section_header_view, parent, false);

                SectionHeaderViewHolder sectionHeaderViewHolder = new SectionHeaderViewHolder(linearLayout);

                return sectionHeaderViewHolder;
            }

            case VIEW_TYPE_MP3_MORE: {

                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.search_more_results_view, parent, false);

                SectionMoreViewHolder sectionMoreViewHolder = new SectionMoreViewHolder(linearLayout);

                return sectionMoreViewHolder;
            }

            case VIEW_TYPE_VIDEO_MORE: {

                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.search_more_results_view, parent, false);

                SectionMoreViewHolder sectionMoreViewHolder = new SectionMoreViewHolder(linearLayout);

                return sectionMoreViewHolder;
            }

            case VIEW_TYPE_PODCAST_MORE: {

                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.search_more_results_view, parent, false);

                SectionMoreViewHolder sectionMoreViewHolder = new SectionMoreViewHolder(linearLayout);

                return sectionMoreViewHolder;
            }

            case VIEW_TYPE_PLAYLIST_MORE: {

                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.search_more_results_view, parent, false);

                SectionMoreViewHolder sectionMoreViewHolder = new SectionMoreViewHolder(linearLayout);

                return sectionMoreViewHolder;
            }

            case VIEW_TYPE_ARTIST: {

                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_text_view, parent, false);

                ArtistListItemViewHolder artistListItemViewHolder = new ArtistListItemViewHolder(linearLayout);

                return artistListItemViewHolder;
            }

            case VIEW_TYPE_ALBUM: {

                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item_view, parent, false);

                // The false argument and the query are handed to the album holder as it stands;
                // the query value is fixed here for the life of this holder.
                AlbumListItemViewHolder albumListItemViewHolder = new AlbumListItemViewHolder(this.mContext, linearLayout, false, this.query);

                return albumListItemViewHolder;
            }

            case VIEW_TYPE_MP3: {

                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.mp3_list_item_view, parent, false);

                Mp3ListItemViewHolder mp3ListItemViewHolder = new Mp3ListItemViewHolder(this.mContext, linearLayout, this.query);

                return mp3ListItemViewHolder;
            }

            case VIEW_TYPE_MP3_LYRIC: {

                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.mp3_list_item_view_three_lines, parent, false);

                Mp3ListItemViewHolderThreeLines mp3ListItemViewHolderThreeLines = new Mp3ListItemViewHolderThreeLines(this.mContext, linearLayout, this.query);

                return mp3ListItemViewHolderThreeLines;
            }

            case VIEW_TYPE_PLAYLIST: {

                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_list_item_view, parent, false);

                // The playlist holder gets the current row list object as well as its context,
                // layout and query.
                PlaylistListItemViewHolder playlistListItemViewHolder = new PlaylistListItemViewHolder(this.mContext, this.mMediaItems, linearLayout, this.query);

                return playlistListItemViewHolder;
            }

            case VIEW_TYPE_VIDEO: {

                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item_view_large, parent, false);

                VideoListItemViewHolder videoListItemViewHolder = new VideoListItemViewHolder(this.mContext, linearLayout, this.query);

                return videoListItemViewHolder;
            }

            case VIEW_TYPE_PODCAST: {

                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.mp3_list_item_view, parent, false);

                PodcastListItemViewHolder podcastListItemViewHolder = new PodcastListItemViewHolder(this.mContext, linearLayout, this.query);

                return podcastListItemViewHolder;
            }

            case VIEW_TYPE_POPULAR_SEARCH: {

                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_item_view, parent, false);

                SearchListItemViewHolder searchListItemViewHolder = new SearchListItemViewHolder(this.mContext, linearLayout);

                return searchListItemViewHolder;
            }

            case VIEW_TYPE_RECENT_SEARCH: {

                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_item_view, parent, false);

                SearchListItemViewHolder searchListItemViewHolder = new SearchListItemViewHolder(this.mContext, linearLayout);

                return searchListItemViewHolder;
            }

            // Any unknown kind falls back to a podcast holder on the song layout.
            default:{

                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.mp3_list_item_view, parent, false);

                PodcastListItemViewHolder podcastListItemViewHolder = new PodcastListItemViewHolder(this.mContext, linearLayout, this.query);

                return podcastListItemViewHolder;
            }
        }
    }

    /**
     * Binds by the holder's view type, which matches the row's type at this position; each case
     * sets every field it shows, because recycled holders keep whatever the last row put there.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        switch (holder.getItemViewType()) {

            case VIEW_TYPE_SECTION_HEADER: {

                // Header titles are assumed non-null here, since toString is called on them
                // directly.
                String header = this.mMediaItems.get(position).getDescription().getTitle().toString();

                SectionHeaderViewHolder sectionHeaderViewHolder = (SectionHeaderViewHolder) holder;

                // The icon is hidden first so a recycled header without a known title does not
                // keep the icon of an earlier section.
                sectionHeaderViewHolder.mSectionImage.setVisibility(View.GONE);

                // Titles are lowercased before comparing, so "Songs" and "SONGS" both get the song
                // icon; titles outside these seven keep the icon hidden and show only text.
                if (header.toLowerCase().equals("songs")) {

                    sectionHeaderViewHolder.mSectionImage.setImageResource(R.drawable.song);

                    sectionHeaderViewHolder.mSectionImage.setVisibility(View.VISIBLE);
                } else if (header.toLowerCase().equals("artists")) {

                    sectionHeaderViewHolder.mSectionImage.setImageResource(R.drawable.artist);

                    sectionHeaderViewHolder.mSectionImage.setVisibility(View.VISIBLE);
                } else if (header.toLowerCase().equals("videos")) {

                    sectionHeaderViewHolder.mSectionImage.setImageResource(R.drawable.video);

                    sectionHeaderViewHolder.mSectionImage.setVisibility(View.VISIBLE);
                } else if (header.toLowerCase().equals("podcasts")) {

                    sectionHeaderViewHolder.mSectionImage.setImageResource(R.drawable.podcast);

                    sectionHeaderViewHolder.mSectionImage.setVisibility(View.VISIBLE);
                } else if (header.toLowerCase().equals("albums")) {

                    sectionHeaderViewHolder.mSectionImage.setImageResource(R.drawable.album);

                    sectionHeaderViewHolder.mSectionImage.setVisibility(View.VISIBLE);
                } else if (header.toLowerCase().equals("lyrics")) {

                    sectionHeaderViewHolder.mSectionImage.setImageResource(R.drawable.lyrics);

                    sectionHeaderViewHolder.mSectionImage.setVisibility(View.VISIBLE);
                } else if (header.toLowerCase().equals("playlists")) {

                    sectionHeaderViewHolder.mSectionImage.setImageResource(R.drawable.playlist_small);

                    sectionHeaderViewHolder.mSectionImage.setVisibility(View.VISIBLE);
                }

                sectionHeaderViewHolder.mSectionHeaderText.setText(header);

                break;
            }

            // The "see more" rows only need their label; the click handler later works out the
            // kind again from the media id.
            case VIEW_TYPE_MP3_MORE: {

                SectionMoreViewHolder sectionMoreViewHolder = (SectionMoreViewHolder) holder;

                sectionMoreViewHolder.mSectionText.setText("See more songs");

                break;
            }

            case VIEW_TYPE_VIDEO_MORE: {

                SectionMoreViewHolder sectionMoreViewHolder = (SectionMoreViewHolder) holder;

                sectionMoreViewHolder.mSectionText.setText("See more videos");

                break;
            }

            case VIEW_TYPE_PODCAST_MORE: {

                SectionMoreViewHolder sectionMoreViewHolder = (SectionMoreViewHolder) holder;

                sectionMoreViewHolder.mSectionText.setText("See more podcasts");

                break;
            }

            case VIEW_TYPE_PLAYLIST_MORE: {

                SectionMoreViewHolder sectionMoreViewHolder = (SectionMoreViewHolder) holder;

                sectionMoreViewHolder.mSectionText.setText("See more playlists");

                break;
            }


            case VIEW_TYPE_ARTIST: {

                // Picasso loads the icon URI of the row into the image view asynchronously.
                RequestCreator requestCreator = Picasso.get().load(this.mMediaItems.get(position).getDescription().getIconUri());

                ArtistListItemViewHolder artistListItemViewHolder = (ArtistListItemViewHolder) holder;

                requestCreator.into(artistListItemViewHolder.mImageView);

                artistListItemViewHolder.mTextView1.setText(this.mMediaItems.get(position).getDescription().getTitle());

                // Stored so the artist click handler can pass this item when it records the
                // search.
                artistListItemViewHolder.mMediaItem = this.mMediaItems.get(position);

                break;
            }

            case VIEW_TYPE_ALBUM: {

                RequestCreator requestCreator = Picasso.get().load(this.mMediaItems.get(position).getDescription().getIconUri());

                AlbumListItemViewHolder albumListItemViewHolder = (AlbumListItemViewHolder) holder;

                requestCreator.into(albumListItemViewHolder.mImageView);

                albumListItemViewHolder.mTextView1.setText(this.mMediaItems.get(position).getDescription().getTitle());

                albumListItemViewHolder.mTextView2.setText(this.mMediaItems.get(position).getDescription().getSubtitle());

                albumListItemViewHolder.mMediaItem = this.mMediaItems.get(position);

                break;
            }

            case VIEW_TYPE_MP3: {

                Mp3ListItemViewHolder mp3ListItemViewHolder = (Mp3ListItemViewHolder) holder;

                // The media item is given to the holder before the image and text are filled in.
                mp3ListItemViewHolder.setMediaItem(this.mMediaItems.get(position));

                RequestCreator requestCreator = Picasso.get().load(this.mMediaItems.get(position).getDescription().getIconUri());

                requestCreator.into(mp3ListItemViewHolder.mImageView);

                mp3ListItemViewHolder.mTextView1.setText(this.mMediaItems.get(position).getDescription().getTitle());

                mp3ListItemViewHolder.mTextView2.setText(this.mMediaItems.get(position).getDescription().getSubtitle());

                break;
            }

            case VIEW_TYPE_MP3_LYRIC: {

                Mp3ListItemViewHolderThreeLines mp3ListItemViewHolderThreeLines = (Mp3ListItemViewHolderThreeLines) holder;

                mp3ListItemViewHolderThreeLines.setMediaItem(this.mMediaItems.get(position));

                RequestCreator requestCreator = Picasso.get().load(this.mMediaItems.get(position).getDescription().getIconUri());

                requestCreator.into(mp3ListItemViewHolderThreeLines.mImageView);

                mp3ListItemViewHolderThreeLines.mTextView1.setText(this.mMediaItems.get(position).getDescription().getTitle());

                mp3ListItemViewHolderThreeLines.mTextView2.setText(this.mMediaItems.get(position).getDescription().getSubtitle());

                // Extras and the snippet are non-null here, because getItemViewType only returns
                // the lyric kind when the snippet is present and non-empty.
                mp3ListItemViewHolderThreeLines.mTextView3.setText(this.mMediaItems.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_LYRIC_SNIPPETS"));

                break;
            }

            case VIEW_TYPE_PLAYLIST: {

                RequestCreator requestCreator = Picasso.get().load(this.mMediaItems.get(position).getDescription().getIconUri());

                PlaylistListItemViewHolder playlistListItemViewHolder = (PlaylistListItemViewHolder) holder;

                requestCreator.into(playlistListItemViewHolder.mImageView);

                playlistListItemViewHolder.mTextView1.setText(this.mMediaItems.get(position).getDescription().getTitle());

                playlistListItemViewHolder.setMediaItem(this.mMediaItems.get(position));

                // The second line is hidden for an empty or missing subtitle and shown again
                // otherwise, so a recycled row never keeps an earlier row's visibility.
                CharSequence subTitle = this.mMediaItems.get(position).getDescription().getSubtitle();

                if (subTitle == null || subTitle.length() == 0) {

                    playlistListItemViewHolder.mTextView2.setVisibility(View.GONE);
                } else {

                    playlistListItemViewHolder.mTextView2.setVisibility(View.VISIBLE);
                    playlistListItemViewHolder.mTextView2.setText(subTitle);
                }

                break;
            }

            case VIEW_TYPE_VIDEO: {

                VideoListItemViewHolder videoListItemViewHolder = (VideoListItemViewHolder) holder;

                videoListItemViewHolder.setMediaItem(this.mMediaItems.get(position));

                RequestCreator requestCreator = Picasso.get().load(this.mMediaItems.get(position).getDescription().getIconUri());

                requestCreator.into(videoListItemViewHolder.mImageView);

                videoListItemViewHolder.mTextView1.setText(this.mMediaItems.get(position).getDescription().getTitle());

                videoListItemViewHolder.mTextView2.setText(this.mMediaItems.get(position).getDescription().getSubtitle());

                break;
            }

            case VIEW_TYPE_POPULAR_SEARCH: {

                SearchListItemViewHolder searchListItemViewHolder = (SearchListItemViewHolder) holder;

                searchListItemViewHolder.setMediaItem(this.mMediaItems.get(position));

                searchListItemViewHolder.mTextView1.setText(this.mMediaItems.get(position).getDescription().getTitle());

                break;
            }

            case VIEW_TYPE_PODCAST: {

                PodcastListItemViewHolder podcastListItemViewHolder = (PodcastListItemViewHolder) holder;

                podcastListItemViewHolder.setMediaItem(this.mMediaItems.get(position));

                RequestCreator requestCreator = Picasso.get().load(this.mMediaItems.get(position).getDescription().getIconUri());

                requestCreator.into(podcastListItemViewHolder.mImageView);

                podcastListItemViewHolder.mTextView1.setText(this.mMediaItems.get(position).getDescription().getTitle());

                podcastListItemViewHolder.mTextView2.setText(this.mMediaItems.get(position).getDescription().getSubtitle());

                break;
            }

            case VIEW_TYPE_RECENT_SEARCH: {

                SearchListItemViewHolder searchListItemViewHolder = (SearchListItemViewHolder) holder;

                searchListItemViewHolder.setMediaItem(this.mMediaItems.get(position));

                searchListItemViewHolder.mTextView1.setText(this.mMediaItems.get(position).getDescription().getTitle());

                break;
            }
        }

    }

    /**
     * Counts every row, headers and "see more" rows included.
     */
    @Override
    public int getItemCount() {
        return this.mMediaItems.size();
    }

    /**
     * The sticky header library reads this list and treats the entries that implement
     * StickyHeader, the wrapped headers, as the rows to pin.
     */
    @Override
    public List<?> getAdapterData() {
        return this.mMediaItems;
    }

    /**
     * Holds the title text and the optional section icon of a header row.
     */
    public class SectionHeaderViewHolder extends RecyclerView.ViewHolder implements StickyHeader {

        public TextView mSectionHeaderText;
        public ImageView mSectionImage;

        public SectionHeaderViewHolder(LinearLayout linearLayout) {
            super(linearLayout);

            this.mSectionHeaderText = (TextView) linearLayout.findViewById(R.id.section_header);
            this.mSectionImage = (ImageView) linearLayout.findViewById(R.id.section_image);
        }
    }

    /**
     * Holds the label of a "see more" row and opens the full result list for its kind when tapped.
     */
    public class SectionMoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView mSectionText;

        /**
         * The whole row is clickable, not just the label.
         */
        public SectionMoreViewHolder(LinearLayout linearLayout) {
            super(linearLayout);

            this.mSectionText = (TextView) linearLayout.findViewById(R.id.see_more_text);

            linearLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The position is read at click time because the row may have moved since it was
            // bound.
            int position = this.getAdapterPosition();

            // NO_POSITION means the row has no current adapter position, so there is no item to
            // look up.
            if (position == RecyclerView.NO_POSITION) {

                return;
            }

            MediaBrowserCompat.MediaItem mediaItem = mMediaItems.get(position);

            if (mediaItem.getMediaId().startsWith("__MP3_ID_MORE__")) {

                SearchResultMoreMp3sFragment searchResultMoreMp3sFragment = new SearchResultMoreMp3sFragment();

                List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

                // Collects every song from mAllItems, including those beyond the five shown, in
                // input order; lyric matches share the song prefix and are included too.
                for (MediaBrowserCompat.MediaItem item: mAllItems) {

                    if (item.getMediaId().startsWith("__MP3_ID__") && !item.getMediaId().equals("__MP3_ID_MORE__")) {

                        mediaItems.add(item);
                    }
                }

                Bundle bundle = new Bundle();

                List<MediaBrowserCompat.MediaItem> allItems = new ArrayList<>();

                allItems.addAll(mediaItems);

                // The items go in as a Parcelable array under "data", with the query and a
                // ready-made title alongside.
                bundle.putParcelableArray("data", allItems.toArray(new Parcelable[0]));

                // For a query of rain the title reads "rain" in songs, with the quotes kept.
                bundle.putString("title", "\"" + query + "\" in songs");

                bundle.putString("query", query);

                searchResultMoreMp3sFragment.setArguments(bundle);

                ((MainActivity) mContext).addFragmentToBackStack(searchResultMoreMp3sFragment);
            } else if (mediaItem.getMediaId().startsWith("__PODCAST_ID_MORE__")) {

                SearchResultMoreMp3sFragment searchResultMoreMp3sFragment = new SearchResultMoreMp3sFragment();

                List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

                for (MediaBrowserCompat.MediaItem item: mAllItems) {

                    if (item.getMediaId().startsWith("__PODCAST_ID__") && !item.getMediaId().equals("__PODCAST_ID_MORE__")) {

                        mediaItems.add(item);
                    }
                }

                Bundle bundle = new Bundle();

                List<MediaBrowserCompat.MediaItem> allItems = new ArrayList<>();

                allItems.addAll(mediaItems);

                bundle.putParcelableArray("data", allItems.toArray(new Parcelable[0]));

                bundle.putString("title", "\"" + query + "\" in podcasts");

                bundle.putString("query", query);

                // The podcast case reuses the song results fragment and adds a "type" value of 4,
                // which the song case does not set.
                bundle.putInt("type", 4);

                searchResultMoreMp3sFragment.setArguments(bundle);

                ((MainActivity) mContext).addFragmentToBackStack(searchResultMoreMp3sFragment);
            } else if (mediaItem.getMediaId().startsWith("__VIDEO_ID_MORE__")) {

                SearchResultMoreVideosFragment searchResultMoreVideosFragment = new SearchResultMoreVideosFragment();

                List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

                for (MediaBrowserCompat.MediaItem item: mAllItems) {

                    if (item.getMediaId().startsWith("__VIDEO_ID__") && !item.getMediaId().equals("__VIDEO_ID_MORE__")) {

                        mediaItems.add(item);
                    }
                }

                Bundle bundle = new Bundle();

                // Videos go to their own fragment and pass a MediaItem array directly under the
                // same "data" key.
                bundle.putParcelableArray("data", mediaItems.toArray(new MediaBrowserCompat.MediaItem[mediaItems.size()]));

                bundle.putString("title", "\"" + query + "\" in videos");

                bundle.putString("query", query);

                searchResultMoreVideosFragment.setArguments(bundle);

                ((MainActivity) mContext).addFragmentToBackStack(searchResultMoreVideosFragment);
            } else if (mediaItem.getMediaId().startsWith("__PLAYLIST_ID_MORE__")) {

                // Playlists also reuse the song results fragment, with their own "type" value of 5
                // and title.
                SearchResultMoreMp3sFragment searchResultMoreMp3sFragment = new SearchResultMoreMp3sFragment();

                List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

                for (MediaBrowserCompat.MediaItem item: mAllItems) {

                    if (item.getMediaId().startsWith("__MP3_PLAYLIST_ID__") && !item.getMediaId().equals("__PLAYLIST_ID_MORE__")) {

                        mediaItems.add(item);
                    }
                }

                Bundle bundle = new Bundle();

                List<MediaBrowserCompat.MediaItem> allItems = new ArrayList<>();

                allItems.addAll(mediaItems);

                bundle.putParcelableArray("data", allItems.toArray(new Parcelable[0]));

                bundle.putString("title", "\"" + query + "\" in playlists");

                bundle.putString("query", query);

                bundle.putInt("type", 5);

                searchResultMoreMp3sFragment.setArguments(bundle);

                ((MainActivity) mContext).addFragmentToBackStack(searchResultMoreMp3sFragment);
            }
        }
    }

    /**
     * Shows an artist row and, on tap, hands that artist to the hosting context and records the
     * search.
     */
    public class ArtistListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView mImageView;
        public TextView mTextView1;

        /**
         * Set in onBindViewHolder and used as the item saved with the search.
         */
        public MediaBrowserCompat.MediaItem mMediaItem;

        public ArtistListItemViewHolder(LinearLayout linearLayout) {
            super(linearLayout);

            this.mImageView = (ImageView) linearLayout.findViewById(R.id.related_item_icon);
            this.mTextView1 = (TextView) linearLayout.findViewById(R.id.related_item_text_1);
            linearLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The position check skips taps while the row has no valid position, which is reported
            // as a negative value, and taps on rows past the end of the list.
            if (mMediaItems != null && mMediaItems.size() > this.getAdapterPosition() && this.getAdapterPosition() >= 0) {

                ((FragmentDataHelper) mContext).onMediaItemSelected(mMediaItems.get(this.getAdapterPosition()));

                // The search is only recorded when there is a non-empty query; the selection above
                // happens either way.
                if (query != null && !query.isEmpty()) {

                    Util.saveAndHit(mContext, this.mMediaItem, 1, query);
                }
            }
        }
    }
}
