/*
 * Turns a flat list of media items from a music-library search into a sectioned RecyclerView list
 * with sticky section headers, showing at most five rows per section. setData splits the input
 * into the rows that are displayed (mMediaItems) and every non-header input item (mAllItems), and
 * puts a synthetic "more" row in any section that has more than five items. getItemViewType picks
 * a row type from prefixes of the media ID, and onCreateViewHolder and onBindViewHolder turn that
 * type into a layout and fill it in. Tapping a "more" row filters mAllItems back down to one
 * section and opens a fragment with the full list. mSyncStatusList runs parallel to mMediaItems so
 * that updateSyncStatusList can refresh single rows when their sync state changes.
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
import com.bribevan.androidradio.PodcastListItemViewHolder;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.SearchListItemViewHolder;
import com.bribevan.androidradio.SyncManager;
import com.bribevan.androidradio.VideoListItemViewHolder;
import com.bribevan.androidradio.fragments.SearchResultMoreAlbumsFragment;
import com.bribevan.androidradio.fragments.SearchResultMoreMp3sFragment;
import com.bribevan.androidradio.fragments.SearchResultMoreVideosFragment;
import com.bribevan.androidradio.util.Util;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the StickyHeaderHandler: getAdapterData hands the displayed list to the
 * sticky-header layout, which treats items that implement StickyHeader as headers.
 */
public class MyMusicSearchResultAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> implements StickyHeaderHandler {

    /**
     * Row type codes. getItemViewType returns one of these and the same code selects a layout in
     * onCreateViewHolder and a binding branch in onBindViewHolder, so the three switches must be
     * kept in step.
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
    private static final int VIEW_TYPE_ALBUM_MORE = 12;

    protected Context mContext;
    /**
     * Every non-header item given to setData, with no per-section cap. A "more" click filters this
     * list to rebuild a full section.
     */
    protected List<MediaBrowserCompat.MediaItem> mAllItems;
    /**
     * The rows actually displayed: headers, up to five items per capped section, one "more" row
     * for each overflowing section, and all other items. Positions in this list are adapter
     * positions.
     */
    protected List<MediaBrowserCompat.MediaItem> mMediaItems;
    /**
     * Search text. It is passed to holders when they are created, used in the "more" fragment
     * titles, and required to be non-empty before an artist tap is recorded.
     */
    private String query;

    /**
     * One sync status per entry of mMediaItems, at the same index. setData rebuilds it and
     * updateSyncStatusList reads and writes it by position.
     */
    private List<Integer> mSyncStatusList;


    /**
     * Holder for section title rows. It implements StickyHeader so the pinned header can be drawn
     * from this holder type.
     */
    public class SectionHeaderViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder implements StickyHeader {
        public TextView mSectionHeaderText;
        public ImageView mSectionImage;

        public SectionHeaderViewHolder(LinearLayout v) {
            super(v);
            mSectionHeaderText = v.findViewById(R.id.section_header);
            mSectionImage = v.findViewById(R.id.section_image);
        }
    }

    /**
     * Row for an artist. mMediaItem is filled in by onBindViewHolder, and a tap forwards the item
     * at the current position to the hosting context.
     */
    public class ArtistListItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder implements View.OnClickListener {
        public MediaBrowserCompat.MediaItem mMediaItem;
        public TextView mTextView1;
        public ImageView mImageView;

        public ArtistListItemViewHolder(LinearLayout v) {
            super(v);
            mImageView = v.findViewById(R.id.related_item_icon);
            mTextView1 = v.findViewById(R.id.related_item_text_1);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 while the layout is being updated, so both bounds are
            // checked before indexing. The context must implement FragmentDataHelper or the cast
            // fails.
            if (mMediaItems != null && mMediaItems.size() > getAdapterPosition() && getAdapterPosition() >= 0) {
                ((FragmentDataHelper) mContext).onMediaItemSelected(mMediaItems.get(getAdapterPosition()));
                if (query != null && !query.isEmpty()) {
                    // Records the selection against the current query only when there is one. It
                    // uses the item stored at bind time, not the one looked up by position.
                    Util.saveAndHit(mContext, mMediaItem, 1, query);
                }
            }
        }
    }

    /**
     * Holder for the "See more …" rows. A tap opens a fragment holding every item of that section,
     * not just the five shown inline.
     */
    public class SectionMoreViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mSectionText;

        public SectionMoreViewHolder(LinearLayout v) {
            super(v);
            mSectionText = v.findViewById(R.id.see_more_text);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Skips taps that arrive while the position is invalid (-1) or no longer inside the
            // displayed list.
            if (position < 0 || position >= mMediaItems.size()) {
                return;
            }
            MediaBrowserCompat.MediaItem mediaItem = mMediaItems.get(position);
            // The synthetic media ID set in setData says which section this row belongs to. Each
            // branch filters mAllItems by that section's ID prefix, packs the matches into a
            // Bundle under "data", "title" and "query", and pushes the fragment through
            // MainActivity, so mContext must be a MainActivity.
            if (mediaItem.getMediaId().startsWith("__MP3_ID_MORE__")) {
                SearchResultMoreMp3sFragment methodFragment = new SearchResultMoreMp3sFragment();
                List<MediaBrowserCompat.MediaItem> moreMediaItems = new ArrayList<>();
                for (MediaBrowserCompat.MediaItem item: mAllItems) {
                    // mAllItems keeps input order, so the full list comes out in the same order as
                    // the inline rows. For example, eight songs give all eight here against five
                    // inline.
                    if (item.getMediaId().startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") && !item.getMediaId().equals("__MP3_ID_MORE__")) {
                        moreMediaItems.add(item);
                    }
                }
                Bundle arguments = new Bundle();
                List<Parcelable> myParcelable = new ArrayList<>();
                myParcelable.addAll(moreMediaItems);
                // putParcelableArray needs a Parcelable[]. The items are copied into a Parcelable
                // list and then converted to an array.
                arguments.putParcelableArray("data", (Parcelable[]) myParcelable.toArray(new Parcelable[0]));
                arguments.putString("title", "\"" + query + "\" in songs");
                arguments.putString("query", query);
                methodFragment.setArguments(arguments);
                ((MainActivity) mContext).addFragmentToBackStack(methodFragment);
            }  else if (mediaItem.getMediaId().startsWith("__PODCAST_ID_MORE__")) {
                SearchResultMoreMp3sFragment methodFragment = new SearchResultMoreMp3sFragment();
                List<MediaBrowserCompat.MediaItem> moreMediaItems = new ArrayList<>();
                for (MediaBrowserCompat.MediaItem item: mAllItems) {
                    if (item.getMediaId().startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__") && !item.getMediaId().equals("__PODCAST_ID_MORE__")) {
                        moreMediaItems.add(item);
                    }
                }
                Bundle arguments = new Bundle();
                List<Parcelable> myParcelable = new ArrayList<>();
                myParcelable.addAll(moreMediaItems);
                arguments.putParcelableArray("data", (Parcelable[])myParcelable.toArray(new Parcelable[0]));
                arguments.putString("title", "\"" + query + "\" in podcasts");
                arguments.putString("query", query);
                // Podcasts reuse the songs fragment class. The extra "type" value of 4 is the only
                // argument that separates this case from the songs branch.
                arguments.putInt("type", 4);
                methodFragment.setArguments(arguments);
                ((MainActivity) mContext).addFragmentToBackStack(methodFragment);
            } else if (mediaItem.getMediaId().startsWith("__VIDEO_ID_MORE__")) {
                SearchResultMoreVideosFragment methodFragment = new SearchResultMoreVideosFragment();
                List<MediaBrowserCompat.MediaItem> moreMediaItems = new ArrayList<>();
                for (MediaBrowserCompat.MediaItem item: mAllItems) {
                    if (item.getMediaId().startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__") && !item.getMediaId().equals("__VIDEO_ID_MORE__")) {
                        moreMediaItems.add(item);
                    }
                }
                Bundle arguments = new Bundle();
                // A MediaItem[] is passed directly, which works because MediaItem is Parcelable
                // and arrays are covariant.
                arguments.putParcelableArray("data", moreMediaItems.toArray(new MediaBrowserCompat.MediaItem[moreMediaItems.size()]));
                arguments.putString("title", "\"" + query + "\" in videos");
                arguments.putString("query", query);
                methodFragment.setArguments(arguments);
                ((MainActivity) mContext).addFragmentToBackStack(methodFragment);
            } else if (mediaItem.getMediaId().startsWith("__ALBUM_ID_MORE__")) {
                SearchResultMoreAlbumsFragment methodFragment = new SearchResultMoreAlbumsFragment();
                List<MediaBrowserCompat.MediaItem> moreMediaItems = new ArrayList<>();
                for (MediaBrowserCompat.MediaItem item: mAllItems) {
                    // The album prefix ends in a slash, the same prefix that setData uses to count
                    // albums.
                    if (item.getMediaId().startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/") && !item.getMediaId().equals("__ALBUM_ID_MORE__")) {
                        moreMediaItems.add(item);
                    }
                }
                Bundle arguments = new Bundle();
                arguments.putParcelableArray("data", moreMediaItems.toArray(new MediaBrowserCompat.MediaItem[moreMediaItems.size()]));
                arguments.putString("title", "\"" + query + "\" in albums");
                arguments.putString("query", query);
                methodFragment.setArguments(arguments);
                ((MainActivity) mContext).addFragmentToBackStack(methodFragment);

            }
        }
    }

    /**
     * Starts with empty lists so that getItemCount, getAdapterData and updateSyncStatusList all
     * work before the first setData.
     */
    public MyMusicSearchResultAdapter(Context context) {
        mContext = context;
        mMediaItems = new ArrayList<>();
        mAllItems = new ArrayList<>();
        mSyncStatusList = new ArrayList<>();
    }

    /**
     * Only affects holders created after this call and "more" clicks made later. Holders that
     * already exist got the query string when they were created and keep that value.
     */
    public void setQuery(String q) {
        query = q;
    }

    /**
     * Rebuilds all three lists in one pass and then refreshes the whole view. For example, input
     * header, S1..S7 (songs) gives displayed rows header, S1..S5, one "__MP3_ID_MORE__" row and
     * seven sync statuses, while mAllItems holds S1..S7.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> mediaItems) {
        mMediaItems = new ArrayList<>();
        mAllItems = new ArrayList<>();
        mSyncStatusList = new ArrayList<>();
        List<MediaBrowserCompat.MediaItem> allMediaItems = new ArrayList<>();
        int countMP3s = 0;
        int countVideos = 0;
        int countPodcasts = 0;
        int countAlbums = 0;
        // A single builder is shared by every "more" row. Each use overwrites only the media ID,
        // so the rows carry no title or icon and are told apart only by that ID.
        MediaDescriptionCompat.Builder descBuilder = new MediaDescriptionCompat.Builder();
        for (MediaBrowserCompat.MediaItem item: mediaItems) {
            // Items whose media ID is exactly "header" are wrapped so they implement StickyHeader.
            // The wrapper copies description and flags.
            if (item.getMediaId().equals("header")) {
                allMediaItems.add(new MediaItemStickyHeader(item));
                // The continue keeps headers out of mAllItems, so the "more" filtering never sees
                // them.
                continue;
            } else if (item.getMediaId().startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__")) {
                // Items 0 to 4 of a section are shown. The sixth item (count 5) is replaced by the
                // "more" row. From the seventh on, items are only counted.
                if (countMP3s < 5) {
                    allMediaItems.add(item);
                } else if (countMP3s == 5) {
                    // add more
                    descBuilder.setMediaId("__MP3_ID_MORE__");
                    // The "more" row is flagged browsable, unlike the playable content it stands
                    // for.
                    allMediaItems.add(new MediaBrowserCompat.MediaItem(descBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                }
                // The counter keeps going past 5, so only one "more" row is ever added for each
                // section in a call.
                countMP3s++;
            } else if (item.getMediaId().startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__")) {
                if (countVideos < 5) {
                    allMediaItems.add(item);
                } else if (countVideos == 5) {
                    descBuilder.setMediaId("__VIDEO_ID_MORE__");
                    allMediaItems.add(new MediaBrowserCompat.MediaItem(descBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                }
                countVideos++;
            } else if (item.getMediaId().startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__")) {
                if (countPodcasts < 5) {
                    allMediaItems.add(item);
                } else if (countPodcasts == 5) {
                    descBuilder.setMediaId("__PODCAST_ID_MORE__");
                    allMediaItems.add(new MediaBrowserCompat.MediaItem(descBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                }
                countPodcasts++;
            } else if (item.getMediaId().startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/")) {
                if (countAlbums < 5) {
                    allMediaItems.add(item);
                } else if (countAlbums == 5) {
                    descBuilder.setMediaId("__ALBUM_ID_MORE__");
                    allMediaItems.add(new MediaBrowserCompat.MediaItem(descBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                }
                countAlbums++;
            } else {
                // Items of any other prefix are shown uncapped. getItemViewType later gives them
                // the section-header row type.
                allMediaItems.add(item);
            }
            // Every non-header input item is stored here, including those hidden by the cap.
            mAllItems.add(item);
        }

        mMediaItems.addAll(allMediaItems);
        mSyncStatusList.clear();
        // Sync statuses are read from the extras of the displayed items, defaulting to 0 when there
        // are no extras.
        for (MediaBrowserCompat.MediaItem item: mMediaItems) {
            if (item.getDescription().getExtras() != null) {
                mSyncStatusList.add(item.getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 0));
            } else {
                mSyncStatusList.add(0);
            }
        }

        // A full refresh is used because positions, types and counts can all change.
        notifyDataSetChanged();
    }

    /**
     * Polls SyncManager for every displayed item and redraws only the rows whose status differs
     * from the cached one. This relies on mSyncStatusList having one entry per row, which setData
     * ensures.
     */
    public void updateSyncStatusList() {
        int index = 0;
        for (MediaBrowserCompat.MediaItem item : mMediaItems) {
            // Synthetic "more" rows and headers are also looked up by their media ID.
            int status = SyncManager.getInstance(mContext).getSyncStatus(item.getMediaId());
            if (status != mSyncStatusList.get(index)) {
                mSyncStatusList.set(index, status);
                // Notifying by index redraws just that row, and the cached value is updated first
                // so the next poll sees no change.
                notifyItemChanged(index);
            }
            ++index;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mMediaItems.get(position).getMediaId().startsWith("__MP3_ID_MORE__")) {
            return VIEW_TYPE_MP3_MORE;
        } else if (mMediaItems.get(position).getMediaId().startsWith("__VIDEO_ID_MORE__")) {
            return VIEW_TYPE_VIDEO_MORE;
        } else if (mMediaItems.get(position).getMediaId().startsWith("__PODCAST_ID_MORE__")) {
            return VIEW_TYPE_PODCAST_MORE;
        } else if (mMediaItems.get(position).getMediaId().startsWith("__ALBUM_ID_MORE__")) {
            return VIEW_TYPE_ALBUM_MORE;
        } else if (mMediaItems.get(position).getMediaId().startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__")) {
            return VIEW_TYPE_ALBUM;
        } else if (mMediaItems.get(position).getMediaId().startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__")) {
            return VIEW_TYPE_MP3;
        } else if (mMediaItems.get(position).getMediaId().startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__")) {
            return VIEW_TYPE_VIDEO;
        } else if (mMediaItems.get(position).getMediaId().startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__")) {
            return VIEW_TYPE_PODCAST;
        } else {
            return VIEW_TYPE_SECTION_HEADER;
        }
    }

    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_SECTION_HEADER:
                LinearLayout textView0 = (LinearLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_section_header_view, parent, false);
                return new SectionHeaderViewHolder(textView0);
            case VIEW_TYPE_ARTIST:
                LinearLayout textView1 = (LinearLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_single_text_view, parent, false);
                return new ArtistListItemViewHolder(textView1);
            case VIEW_TYPE_ALBUM:
                LinearLayout adapterView2 = (LinearLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.album_item_view, parent, false);
                return new AlbumListItemViewHolder(mContext, adapterView2, false, query);
            case VIEW_TYPE_MP3:
                LinearLayout textView2 = (LinearLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mp3_list_item_view, parent, false);
                return new Mp3ListItemViewHolder(mContext, textView2, query);
            case VIEW_TYPE_VIDEO:
                LinearLayout textView3 = (LinearLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.video_list_item_view_large, parent, false);
                return new VideoListItemViewHolder(mContext, textView3, query);
            case VIEW_TYPE_PODCAST:
                LinearLayout textView5 = (LinearLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mp3_list_item_view, parent, false);
                return new PodcastListItemViewHolder(mContext, textView5, query);
            case VIEW_TYPE_POPULAR_SEARCH:
                LinearLayout textView6 = (LinearLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_list_item_view, parent, false);
                return new SearchListItemViewHolder(mContext, textView6);
            case VIEW_TYPE_RECENT_SEARCH:
                LinearLayout textView7 = (LinearLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_list_item_view, parent, false);
                return new SearchListItemViewHolder(mContext, textView7);
            case VIEW_TYPE_MP3_MORE:
                LinearLayout textView8 = (LinearLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_more_results_view, parent, false);
                return new SectionMoreViewHolder(textView8);
            case VIEW_TYPE_VIDEO_MORE:
                LinearLayout textView9 = (LinearLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_more_results_view, parent, false);
                return new SectionMoreViewHolder(textView9);
            case VIEW_TYPE_PODCAST_MORE:
                LinearLayout textView10 = (LinearLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_more_results_view, parent, false);
                return new SectionMoreViewHolder(textView10);
            case VIEW_TYPE_MP3_LYRIC:
                LinearLayout textView11 = (LinearLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mp3_list_item_view_three_lines, parent, false);
                return new Mp3ListItemViewHolderThreeLines(mContext, textView11, query);
            case VIEW_TYPE_ALBUM_MORE:
                LinearLayout textView12 = (LinearLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_more_results_view, parent, false);
                return new SectionMoreViewHolder(textView12);
            // Unknown codes get the podcast layout and holder, matching the fallback in
            // onBindViewHolder.
            default:
                LinearLayout textView13 = (LinearLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mp3_list_item_view, parent, false);
                return new PodcastListItemViewHolder(mContext, textView13, query);
        }
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_ARTIST: {
                RequestCreator requestCreator = Picasso.get().load(mMediaItems.get(position).getDescription().getIconUri());
                ArtistListItemViewHolder holder1 = (ArtistListItemViewHolder) holder;
                requestCreator.into(holder1.mImageView);
                holder1.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
                holder1.mMediaItem = mMediaItems.get(position);
                break;
            }
            case VIEW_TYPE_ALBUM: {
                RequestCreator requestCreator = Picasso.get().load(mMediaItems.get(position).getDescription().getIconUri());
                AlbumListItemViewHolder holder2 = (AlbumListItemViewHolder) holder;
                requestCreator.into(holder2.mImageView);
                holder2.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
                holder2.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
                holder2.mMediaItem = mMediaItems.get(position);
                break;
            }
            case VIEW_TYPE_MP3: {
                Mp3ListItemViewHolder holder3 = (Mp3ListItemViewHolder) holder;
                holder3.setMediaItem(mMediaItems.get(position));
                Picasso.get().load(mMediaItems.get(position).getDescription().getIconUri()).into(holder3.mImageView);
                holder3.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
                holder3.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
                break;
            }
            case VIEW_TYPE_MP3_LYRIC: {
                Mp3ListItemViewHolderThreeLines holder3 = (Mp3ListItemViewHolderThreeLines) holder;
                holder3.setMediaItem(mMediaItems.get(position));
                Picasso.get().load(mMediaItems.get(position).getDescription().getIconUri()).into(holder3.mImageView);
                holder3.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
                holder3.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
                // The third line reads a lyric snippet from the description extras, so items of
                // this row type need non-null extras.
                holder3.mTextView3.setText(mMediaItems.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_LYRIC_SNIPPETS"));
                break;
            }
            case VIEW_TYPE_VIDEO: {
                VideoListItemViewHolder holder4 = (VideoListItemViewHolder) holder;
                holder4.setMediaItem(mMediaItems.get(position));
                Picasso.get().load(mMediaItems.get(position).getDescription().getIconUri()).into(holder4.mImageView);
                holder4.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
                holder4.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
                break;
            }
            case VIEW_TYPE_POPULAR_SEARCH: {
                SearchListItemViewHolder holder6 = (SearchListItemViewHolder) holder;
                holder6.setMediaItem(mMediaItems.get(position));
                holder6.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
                break;
            }
            case VIEW_TYPE_RECENT_SEARCH: {
                SearchListItemViewHolder holder7 = (SearchListItemViewHolder) holder;
                holder7.setMediaItem(mMediaItems.get(position));
                holder7.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
                break;
            }
            case VIEW_TYPE_SECTION_HEADER: {
                String val = mMediaItems.get(position).getDescription().getTitle().toString();
                SectionHeaderViewHolder holder8 = (SectionHeaderViewHolder) holder;
                // Holders are recycled, so the icon is hidden first and is shown only when the
                // title names a known section. Otherwise a previous header's icon would stay
                // visible.
                holder8.mSectionImage.setVisibility(View.GONE);

                // Titles are compared in lower case, so "Songs" and "SONGS" both get the song
                // icon. Any other title shows text only.
                if (val.toLowerCase().equals("songs")) {
                    holder8.mSectionImage.setImageResource(R.drawable.song);
                    holder8.mSectionImage.setVisibility(View.VISIBLE);
                } else if (val.toLowerCase().equals("artists")) {
                    holder8.mSectionImage.setImageResource(R.drawable.artist);
                    holder8.mSectionImage.setVisibility(View.VISIBLE);
                } else if (val.toLowerCase().equals("videos")) {
                    holder8.mSectionImage.setImageResource(R.drawable.video);
                    holder8.mSectionImage.setVisibility(View.VISIBLE);
                } else if (val.toLowerCase().equals("podcasts")) {
                    holder8.mSectionImage.setImageResource(R.drawable.podcast);
                    holder8.mSectionImage.setVisibility(View.VISIBLE);
                } else if (val.toLowerCase().equals("albums")) {
                    holder8.mSectionImage.setImageResource(R.drawable.album);
                    holder8.mSectionImage.setVisibility(View.VISIBLE);
                } else if (val.toLowerCase().equals("lyrics")) {
                    holder8.mSectionImage.setImageResource(R.drawable.lyrics);
                    holder8.mSectionImage.setVisibility(View.VISIBLE);
                }
                holder8.mSectionHeaderText.setText(val);
                break;
            }
            case VIEW_TYPE_ALBUM_MORE: {
                SectionMoreViewHolder holder9 = (SectionMoreViewHolder) holder;
                // "More" rows hold no text of their own, so the label comes from the row type.
                holder9.mSectionText.setText("See more albums");
                break;
            }
            case VIEW_TYPE_MP3_MORE: {
                SectionMoreViewHolder holder10 = (SectionMoreViewHolder) holder;
                holder10.mSectionText.setText("See more songs");
                break;
            }
            case VIEW_TYPE_PODCAST_MORE: {
                SectionMoreViewHolder holder11 = (SectionMoreViewHolder) holder;
                holder11.mSectionText.setText("See more podcasts");
                break;
            }
            case VIEW_TYPE_VIDEO_MORE: {
                SectionMoreViewHolder holder12 = (SectionMoreViewHolder) holder;
                holder12.mSectionText.setText("See more videos");
                break;
            }
            // Handles the podcast row type and any code not listed above, binding it like a
            // podcast row.
            default: {
                PodcastListItemViewHolder holder5 = (PodcastListItemViewHolder) holder;
                holder5.setMediaItem(mMediaItems.get(position));
                Picasso.get().load(mMediaItems.get(position).getDescription().getIconUri()).into(holder5.mImageView);
                holder5.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
                holder5.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
                break;
            }
        }

    }

    @Override
    public int getItemCount() {
        // Counts displayed rows only, which includes headers and "more" rows but not items hidden
        // by the five-row cap.
        return mMediaItems.size();
    }

    /**
     * Marker wrapper: its StickyHeader interface is what lets the sticky-header handler pick out
     * header rows in getAdapterData.
     */
    private class MediaItemStickyHeader extends MediaBrowserCompat.MediaItem implements StickyHeader {
        public MediaItemStickyHeader(MediaBrowserCompat.MediaItem mediaItem) {
            super(mediaItem.getDescription(), mediaItem.getFlags());
        }
    }

    @Override
    public List<?> getAdapterData() {
        return mMediaItems;
    }
}
