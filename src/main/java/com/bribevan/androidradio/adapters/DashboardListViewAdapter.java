/*
 * Feeds a RecyclerView dashboard whose position 0 is a header holding a horizontal playlist strip
 * with two tabs, and whose other positions show one row per entry of a JSON array, shifted by one.
 * The header shows either featured playlists or the user's own playlists. Each comes from a cached
 * array or from NetworkClient, and every fetched result is stored in a field so later tab switches
 * and taps reuse it. Each row binds a picture, a type icon and up to three text lines. Its add
 * button opens an action dialog that shares the item, adds it to a playlist after a login check,
 * syncs it through SyncDownloadManager, or removes it from the synced items. The playlist dialogs
 * run in a chain: fetch the user's playlists, pick one or create one, then post the add request.
 */
package com.bribevan.androidradio.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.database.SyncDataSource;
import com.bribevan.androidradio.fragments.PlaylistDetailFragment;
import com.bribevan.androidradio.fragments.SettingsFragment;
import com.bribevan.androidradio.network.JsonArrayResponseListener;
import com.bribevan.androidradio.network.JsonResponseListener;
import com.bribevan.androidradio.network.NetworkClient;
import com.bribevan.androidradio.network.SyncDownloadManager;
import com.bribevan.androidradio.utils.DataUtils;
import com.bribevan.androidradio.utils.Log;
import com.bribevan.androidradio.utils.RJOnScrollListener;
import com.bribevan.androidradio.utils.RecyclerItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Dashboard for view data
 */
public class DashboardListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Log tag; also forms the prefix of the id of each sync download listener registered in
     * showMoreActionDialog.
     */
    private static final String TAG = DashboardListViewAdapter.class.getSimpleName();
    /**
     * Tab indexes for the header strip; they are passed to loadInfo and stored in the
     * "playlist_type" argument of the opened detail fragment.
     */
    private static final int TAB_FEATURED_PLAYLISTS = 0;
    private static final int TAB_MY_PLAYLISTS = 1;
    /**
     * Tab the header strip shows now. The tab buttons and every header bind set it, and the
     * strip's click listener reads it to choose which cached array a tapped position indexes.
     */
    int currentTab;
    /**
     * Values returned by getItemViewType, where only adapter position 0 is the header.
     */
    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    private static final int TYPE_ITEM = 1;

    /**
     * Rows below the header; entry i is shown at adapter position i + 1. Null means no rows and no
     * header either.
     */
    private JSONArray mDashboardItemsData;

    /**
     * Copied into each row holder when it is created; holders made earlier keep the listener they
     * got.
     */
    private RecyclerItemClickListener.OnItemClickListener itemClickListener;

    /**
     * Featured playlist cache. It stays null until setFeatureData or a successful fetch in
     * loadInfo fills it, and while it is null loadInfo goes to the network.
     */
    private JSONArray mFeaturedPlaylistData;

    /**
     * The user's playlist cache, where an empty array means show the no-content text. It stays
     * null until setPlayListData, a fetch, or a missing username fills it.
     */
    private JSONArray mMyPlaylistData;


    /**
     * Replaces the row data and refreshes the whole list, which also rebinds the header and so
     * resets it to the featured tab.
     */
    public void setData(JSONArray dashboardItems) {

        mDashboardItemsData = dashboardItems;
        notifyDataSetChanged();
    }

    /**
     * Same rule as getItemViewType: only position 0 is the header.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    /**
     * Stores the array without notifying; it is only read the next time loadInfo runs for the
     * my-playlists tab or the strip is tapped on that tab.
     */
    public void setPlayListData(JSONArray playListData) {
        mMyPlaylistData = playListData;

    }

    /**
     * Fills the featured cache and refreshes, so the header rebinds and loadInfo shows this data
     * without a fetch.
     */
    public void setFeatureData(JSONArray myPlaylistData) {

        mFeaturedPlaylistData = myPlaylistData;
        notifyDataSetChanged();
    }


    /**
     * Must be set before rows are created, since onCreateViewHolder copies the current listener
     * into each new holder.
     */
    public void setItemClickListener(RecyclerItemClickListener.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The id is the adapter position itself, so the header has id 0 and data entry i has id i + 1.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * One extra slot for the header when data exists: with 5 entries the count is 6. With null
     * data the count is 0, so the header is not shown either.
     */
    @Override
    public int getItemCount() {

        return mDashboardItemsData != null ? mDashboardItemsData.length() + 1 : 0;
    }

    /**
     * Chooses the layout from the view type; rows receive the click listener that is current at
     * creation.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_HEADER) {
            //Inflating header view
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_header_fragment, parent, false);
            viewHolder = new VHheader(itemLayoutView);
        } else {
            //Inflating Item view
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_list_view_item, parent, false);

            viewHolder = new DashboardItemsViewHolder(itemLayoutView, itemClickListener);
        }

        return viewHolder;
    }

    /**
     * Position 0 binds as the header and every other position binds as data entry position - 1;
     * for example, position 3 reads entry 2.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // Index into mDashboardItemsData. It is -1 for the header, which never uses it.
        final int pos = position - 1;
        Log.d(TAG, "onBindViewHolder: " + position);
        if (viewHolder instanceof VHheader) {

            Log.d(TAG, "onBindViewHolder: header is created ");
            ((VHheader) viewHolder).mFeaturedDataListView.setHasFixedSize(true);
            ((VHheader) viewHolder).mFeaturedDataListView.setLongClickable(true);
            // A one-row horizontal grid, so playlists scroll sideways in a single line; a new
            // manager is created on each header bind.
            GridLayoutManager gridLayoutManager =
                    new GridLayoutManager(RJApplication.getRJActivity(), 1, GridLayoutManager.HORIZONTAL, false);
            ((VHheader) viewHolder).mFeaturedDataListView.setLayoutManager(gridLayoutManager);
            // A rebound header holder keeps its listeners, so this flag attaches the scroll and
            // touch listeners only once. Without it each bind would stack another touch listener,
            // and one tap would push one fragment per listener.
            if (!((VHheader) viewHolder).listenersAdded) {
            ((VHheader) viewHolder).listenersAdded = true;
            ((VHheader) viewHolder).mFeaturedDataListView.addOnScrollListener(RJOnScrollListener
                    .recyclerViewScrollListener);
            ((VHheader) viewHolder).mFeaturedDataListView.setNestedScrollingEnabled(false);
            ((VHheader) viewHolder).mFeaturedDataListView.addOnItemTouchListener(new RecyclerItemClickListener(RJApplication.getRJActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                // Position here counts within the strip, not the outer list, and indexes the array
                // of whichever tab is current when the tap happens.
                @Override
                public void onItemClick(View view, int position) {
                    JSONObject playlist = null;
                    Bundle data = new Bundle();

                    if (currentTab == TAB_FEATURED_PLAYLISTS) {

                        // No cache yet, because a fetch is pending or failed: the tap retries
                        // loading the tab instead of opening anything.
                        if (mFeaturedPlaylistData == null) {

                            loadInfo(((VHheader) viewHolder).mPlaylistNoContentFragment,
                                    ((VHheader) viewHolder).mFeaturedDataListView, currentTab);
                            return;
                        }
                        // optJSONObject yields null when the position is out of range or the entry
                        // is not an object.
                        playlist = mFeaturedPlaylistData.optJSONObject(position);
                        // Tells the detail fragment which list the playlist came from: "feature"
                        // here, "my" for the user's tab.
                        data.putString("playlist", "feature");
                    } else if (currentTab == TAB_MY_PLAYLISTS) {

                        if (mMyPlaylistData == null) {
                            loadInfo(((VHheader) viewHolder).mPlaylistNoContentFragment,
                                    ((VHheader) viewHolder).mFeaturedDataListView, currentTab);
                            return;
                        }
                        playlist = mMyPlaylistData.optJSONObject(position);
                        data.putString("playlist", "my");
                    }

                    // Entries marked as a header or with an empty or missing id are not openable
                    // playlists and are ignored.
                    if (playlist.optBoolean("header", false) || playlist.optString("id", "").equals("")) {
                        return;
                    }

                    // Pushing a fragment needs a live activity; if there is none, the tap is
                    // dropped.
                    if (RJApplication.getRJActivity() == null || RJApplication.getRJActivity().isActivityDestroyed()) {
                        return;
                    }

                    PlaylistDetailFragment pdf = new PlaylistDetailFragment();
                    // playlist_type carries the tab index (0 featured, 1 mine); tab_type is always
                    // 1 from this screen.
                    data.putInt("playlist_type", currentTab);
                    data.putInt("tab_type",1);
                    pdf.setArguments(data);
                    // Passes id, title, player photo, background colour and the following and
                    // my-playlist flags, each defaulting to empty or false when missing.
                    pdf.setPlaylistInfo(true, playlist.optString("id", ""), playlist.optString("title", ""),
                            playlist.optString("photo_player", ""),
                            playlist.optString("bg_color", ""),
                            playlist.optBoolean("following", false),
                            playlist.optBoolean("myplaylist", false));
                    pdf.isPublicOrPrivate(playlist.optBoolean("public", false));
                    // The whole JSON object is handed over too, so the fragment can read fields
                    // beyond those passed above.
                    pdf.parentJsondata(playlist);

                    RJApplication.getRJActivity().pushFragOnStack(pdf);
                }
            }));
            }


            // Every bind of the header resets the tab index to featured and loads that tab, either
            // from the cache or the network. The tab buttons are reset to match.
            currentTab = TAB_FEATURED_PLAYLISTS;
            ((VHheader) viewHolder).featuredPlayListButton.setSelected(true);
            ((VHheader) viewHolder).myPlayListButton.setSelected(false);
            // Shows the cache when it is filled, otherwise fetches; see loadInfo.
            loadInfo(((VHheader) viewHolder).mPlaylistNoContentFragment,
                    ((VHheader) viewHolder).mFeaturedDataListView, currentTab);


        } else {
            try {
                // getJSONObject throws when pos is past the end of the array or the entry is not
                // an object, which lands in the catch below.
                final JSONObject currentItem = mDashboardItemsData.getJSONObject(pos);
                // Entries without a non-null type are skipped entirely, so a recycled row keeps
                // the content it showed last.
                if (currentItem.has("type") && !currentItem.isNull("type")) {
                    String type = currentItem.getString("type");

                    // Picture fallback order: photo_player, then photo_large, then photo, then
                    // null, which leaves the placeholder.
                    String photoUrl = currentItem.optString("photo_player", null);
                    // Only a missing photo_player reaches this fallback; a present but empty value
                    // is kept as it is.
                    if (photoUrl == null) {
                        if (currentItem.has("photo_large")) {
                            photoUrl = currentItem.getString("photo_large");
                        } else if (currentItem.has("photo")) {
                            photoUrl = currentItem.getString("photo");
                        } else {
                            photoUrl = null;
                        }
                    }

                    // While any sync download is running, the picture loads without Picasso's
                    // fade-in; otherwise it fades in. Either way the black placeholder shows until
                    // the image arrives.
                    if (SyncDownloadManager.getInstance().isThereAnyActiveDownload()) {
                        Picasso.get().load(photoUrl).placeholder(R.drawable.black_bg).noFade().into(((DashboardItemsViewHolder) viewHolder).photo);

                    } else {
                        Picasso.get().load(photoUrl).placeholder(R.drawable.black_bg).into(((DashboardItemsViewHolder) viewHolder).photo);

                    }
                    // The title check comes before the type checks, so an item titled "album" in
                    // any letter case gets the album icon unless its type is video. Types not
                    // listed leave whatever icon the view already has.
                    if (type.equals("video")) {
                        ((DashboardItemsViewHolder) viewHolder).itemTypeIcon.setImageResource(R.drawable.icon_video_trans);
                    } else if (currentItem.optString("title").equalsIgnoreCase("ALBUM")) {
                        ((DashboardItemsViewHolder) viewHolder).itemTypeIcon.setImageResource(R.drawable.icon_album_trans);
                    } else if (type.equals("mp3")) {
                        ((DashboardItemsViewHolder) viewHolder).itemTypeIcon.setImageResource(R.drawable.icon_mp3_trans);
                    } else if (type.equals("podcast")) {
                        ((DashboardItemsViewHolder) viewHolder).itemTypeIcon.setImageResource(R.drawable.icon_podcast_trans);
                    } else if (type.equals("album")) {
                        ((DashboardItemsViewHolder) viewHolder).itemTypeIcon.setImageResource(R.drawable.icon_photo_trans);
                    } else if (type.equals("event")) {
                        ((DashboardItemsViewHolder) viewHolder).itemTypeIcon.setImageResource(R.drawable.icon_events_trans);
                    }
                    // Three layouts for the first two lines: podcasts use artist and song with
                    // fallbacks, albums and events split the title, and every other type uses
                    // artist and song directly.
                    if (type.equals("podcast")) {
                        String artist = null;
                        String song = null;
                        String shortDate = null;
                        boolean useShortDate = false;
                        // Falls back to title when artist is empty, and to short_date when song is
                        // empty; for example, artist "" with title "Show 12" puts "Show 12" on the
                        // first line.
                        artist = (currentItem.optString("artist") == null || currentItem.optString("artist").equals("")) ? currentItem.optString("title") : currentItem.optString("artist");
                        song = (currentItem.optString("song") == null || currentItem.optString("song").equals("")) ? currentItem.optString("short_date") : currentItem.optString("song");
                        if (artist != null) {
                            ((DashboardItemsViewHolder) viewHolder).title1.setText(artist);
                        }
                        if (useShortDate) {
                            ((DashboardItemsViewHolder) viewHolder).title2.setText(shortDate);
                        } else if (song != null) {
                            ((DashboardItemsViewHolder) viewHolder).title2.setText(song);
                        }
                    } else if (type.equals("album") || type.equals("event")) {

                        String title = currentItem.optString("title");
                        if (title != null) {

                            // split takes a regex, but a lone hyphen matches literally. "Band -
                            // Live Night" gives "Band " and " Live Night", spaces kept. A title
                            // with no hyphen fills only the first line and leaves the second as it
                            // was, and pieces past the second are dropped.
                            String[] splitComps = title.split("-");

                            ((DashboardItemsViewHolder) viewHolder).title1.setText(splitComps[0]);
                            if (splitComps.length > 1) {
                                ((DashboardItemsViewHolder) viewHolder).title2.setText(splitComps[1]);
                            }


                        }

                    } else {
                        String artist = currentItem.optString("artist");
                        String song = currentItem.optString("song");
                        if (artist != null) {
                            ((DashboardItemsViewHolder) viewHolder).title1.setText(artist);
                        }
                        if (song != null) {
                            ((DashboardItemsViewHolder) viewHolder).title2.setText(song);
                        }
                    }
                    // The third line reads " | subtitle title"; for example, subtitle "Episode 4"
                    // and title "Show" give " | Episode 4 Show". Without a subtitle the line is
                    // cleared.
                    if (currentItem.has("subtitle")) {
                        ((DashboardItemsViewHolder) viewHolder).title3.setText(" | " + currentItem.getString("subtitle") + " " + currentItem.optString("title"));
                    } else {
                        ((DashboardItemsViewHolder) viewHolder).title3.setText("");
                    }
                    // Read back from the views after they are set, so the dialog title is the two
                    // lines as shown, including text left from an earlier bind when a branch set
                    // nothing.
                    final String dialogTitle = ((DashboardItemsViewHolder) viewHolder).title1.getText().toString() + "\n" + ((DashboardItemsViewHolder) viewHolder).title2.getText().toString();
                    // Kept so that a sync started from the dialog can refresh this adapter when
                    // the download manager reports a new file.
                    final DashboardListViewAdapter dashboardAdapter = this;
                    ((DashboardItemsViewHolder) viewHolder).addBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMoreActionDialog(v.getContext(), dialogTitle, currentItem, dashboardAdapter);
                        }
                    });
                }
            } catch (Exception e) {
                // Any JSON error ends the bind here. It is logged, and the row keeps what was
                // already set on it.
                Log.e(TAG, "Error loading view at position " + pos + " - " + Log.getStackTraceString(e));
            }
        }
    }


    /**
     * Only the first position is the header; every other position is a data row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HEADER;
        else
            return TYPE_ITEM;
    }

    /**
     * Shows one tab in the strip. A cached array is shown at once through a new
     * PlaylistListViewAdapter; otherwise the matching list is fetched and stored in its field, so
     * later calls and taps reuse it. The callbacks touch the views passed in, which belong to the
     * header holder that made the call.
     */
    public void loadInfo(final TextView mPlaylistNoContentFragment, final RecyclerView featuredDataListView, int typePlayList) {
        Log.d(TAG, "loadInfo: loading " + typePlayList);
        // The featured cache is shown even when empty; only the user's tab has a no-content state.
        if (mFeaturedPlaylistData != null && typePlayList == TAB_FEATURED_PLAYLISTS) {
            featuredDataListView.setVisibility(View.VISIBLE);
            mPlaylistNoContentFragment.setVisibility(View.GONE);
            PlaylistListViewAdapter playlistListViewAdapter =
                    new PlaylistListViewAdapter(true);
            featuredDataListView.setAdapter(playlistListViewAdapter);
            playlistListViewAdapter.setData(mFeaturedPlaylistData, false);
        } else if (mMyPlaylistData != null && typePlayList == TAB_MY_PLAYLISTS) {

            // An empty user list hides the strip and shows the no-content text instead.
            if (mMyPlaylistData.length() == 0) {

                featuredDataListView.setVisibility(View.GONE);
                mPlaylistNoContentFragment.setVisibility(View.VISIBLE);
            } else {

                mPlaylistNoContentFragment.setVisibility(View.GONE);
                PlaylistListViewAdapter playlistListViewAdapter =
                        new PlaylistListViewAdapter(true);
                featuredDataListView.setAdapter(playlistListViewAdapter);
                playlistListViewAdapter.setData(mMyPlaylistData, false);
            }
        } else {

            if (typePlayList == TAB_FEATURED_PLAYLISTS) {
                // The result becomes the featured cache, so the next call for this tab skips the
                // network. On failure the cache stays null and the strip is emptied, so the next
                // call or tap fetches again.
                NetworkClient.fetchFeatureMp3sPlayList(new JsonArrayResponseListener() {
                    @Override
                    public void success(JSONArray data) {
                        Log.d(TAG, "success: data " + data);
                        featuredDataListView.setVisibility(View.VISIBLE);
                        mPlaylistNoContentFragment.setVisibility(View.GONE);
                        mFeaturedPlaylistData = data;
                        PlaylistListViewAdapter playlistListViewAdapter =
                                new PlaylistListViewAdapter(true);
                        featuredDataListView.setAdapter(playlistListViewAdapter);
                        playlistListViewAdapter.setData(data, false);

                    }

                    @Override
                    public void failure(Throwable throwable) {
                        Log.e(TAG, "Error loading playlists - " + Log.getStackTraceString(throwable));
                        featuredDataListView.setAdapter(null);
                        Toast.makeText(featuredDataListView.getContext(), "Error loading playlists.", Toast.LENGTH_LONG).show();
                    }

                });
            } else {
                // No stored username means no account. An empty array is cached so later calls
                // show the no-content text without a request, until setPlayListData replaces it.
                String currentUsername = SettingsFragment.getSharedPreferences(RJApplication.getRJActivity()).getString("rj_username", "");
                if (currentUsername.equals("")) {

                    mMyPlaylistData = new JSONArray();
                    mPlaylistNoContentFragment.setVisibility(View.VISIBLE);
                    featuredDataListView.setVisibility(View.GONE);
                    return;
                }

                // Success caches the list whether or not it is empty; failure leaves the cache
                // null so a later call retries.
                NetworkClient.fetchMyMp3sPlayList(new JsonArrayResponseListener() {
                    @Override
                    public void success(JSONArray data) {

                        mMyPlaylistData = data;
                        if (mMyPlaylistData.length() == 0) {

                            mPlaylistNoContentFragment.setVisibility(View.VISIBLE);
                            featuredDataListView.setVisibility(View.GONE);
                        } else {
                            mPlaylistNoContentFragment.setVisibility(View.GONE);
                            PlaylistListViewAdapter playlistListViewAdapter =
                                    new PlaylistListViewAdapter(true);
                            featuredDataListView.setAdapter(playlistListViewAdapter);
                            playlistListViewAdapter.setData(mMyPlaylistData, false);
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        Log.e(TAG, "Error loading playlists - " + Log.getStackTraceString(throwable));
                        featuredDataListView.setAdapter(null);
                        Toast.makeText(featuredDataListView.getContext(), "Error loading playlists.", Toast.LENGTH_LONG).show();
                    }
                });
            }

        }

    }//end of load Info

    /**
     * Item View Holder
     */
    public class DashboardItemsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Views looked up once here and refilled on each bind; addBtn gets its click listener in
         * onBindViewHolder.
         */
        public ImageView photo;
        public ImageView itemTypeIcon;
        public TextView title1;
        public TextView title2;
        public TextView title3;
        public ImageButton addBtn;

        /**
         * Listener given at creation; when it is null, taps on the row do nothing.
         */
        RecyclerItemClickListener.OnItemClickListener itemClickListener;

        public DashboardItemsViewHolder(View itemLayoutView, RecyclerItemClickListener.OnItemClickListener itemClickListener) {
            super(itemLayoutView);

            this.itemClickListener = itemClickListener;
            photo = (ImageView) itemLayoutView.findViewById(R.id.photo);
            itemTypeIcon = (ImageView) itemLayoutView.findViewById(R.id.type_icon);
            title1 = (TextView) itemLayoutView.findViewById(R.id.title1_text_view);
            title2 = (TextView) itemLayoutView.findViewById(R.id.title2_text_view);
            title3 = (TextView) itemLayoutView.findViewById(R.id.title3_text_view);
            addBtn = (ImageButton) itemLayoutView.findViewById(R.id.home_add_btn);

            // The picture and the three text lines forward taps to the shared listener; the add
            // button is handled separately in onBindViewHolder.
            photo.setOnClickListener(this);
            title1.setOnClickListener(this);
            title2.setOnClickListener(this);
            title3.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getAdapterPosition counts the header, so the data index is this value minus one;
                // it is RecyclerView.NO_POSITION (-1) when the holder has no bound position.
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Header holder. Its two tab buttons choose what the strip shows, and listenersAdded records
     * that onBindViewHolder has already attached the strip's listeners.
     */
    public class VHheader extends RecyclerView.ViewHolder implements View.OnClickListener {

        RecyclerView mFeaturedDataListView;
        TextView mPlaylistNoContentFragment;
        Button featuredPlayListButton;
        Button myPlayListButton;
        /**
         * False on creation and set true on the first bind.
         */
        boolean listenersAdded;

        /**
         * Featured starts selected here, matching the tab that every bind resets to.
         */
        VHheader(View view) {
            super(view);

            mPlaylistNoContentFragment = (TextView) view.findViewById(R.id.dashboard_playlist_fragment_no_content);
            featuredPlayListButton = (Button) view.findViewById(R.id.featured_playlists_tab_btn);
            myPlayListButton = (Button) view.findViewById(R.id.my_playlists_tab_btn);
            mFeaturedDataListView = (RecyclerView) view.findViewById(R.id.data_list_view);
            mFeaturedDataListView.setVisibility(View.VISIBLE);
            featuredPlayListButton.setOnClickListener(this);
            featuredPlayListButton.setSelected(true);
            myPlayListButton.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // currentTab is set before loadInfo, so taps on the strip index the array of the newly
            // chosen tab.
            switch (v.getId()) {
                case R.id.my_playlists_tab_btn:
                    currentTab = TAB_MY_PLAYLISTS;
                    loadInfo(mPlaylistNoContentFragment, mFeaturedDataListView, TAB_MY_PLAYLISTS);
                    featuredPlayListButton.setSelected(false);
                    myPlayListButton.setSelected(true);


                    break;
                case R.id.featured_playlists_tab_btn:
                    currentTab = TAB_FEATURED_PLAYLISTS;
                    loadInfo(mPlaylistNoContentFragment, mFeaturedDataListView, TAB_FEATURED_PLAYLISTS);
                    featuredPlayListButton.setSelected(true);
                    myPlayListButton.setSelected(false);
                    break;

            }
        }
    }

    /**
     * Builds the actions in a fixed order: 0 Share, 1 Add to Playlist, 2 Sync or Remove from
     * Synced. Icons are matched by that index, and the click handler switches on the same indexes.
     */
    private void showMoreActionDialog(final Context context, final String title, final JSONObject currentItem, final DashboardListViewAdapter parentAdapter) {
        // -1 when the item has no numeric id.
        final int id = currentItem.optInt("id", -1);
        final String itemType = currentItem.optString("type", "");

        ArrayList<String> items = new ArrayList<String>();
        items.add("Share");
        items.add("Add to Playlist");
        // Videos get no sync option, and an item already synced, of any type, gets the remove
        // option instead. A video that is not synced therefore shows only two actions.
        if (!itemType.equals("video") && !SyncDataSource.getInstance(context).isSyncItemAlreadyInList(id)) {
            items.add("Sync");
        } else if (SyncDataSource.getInstance(context).isSyncItemAlreadyInList(id)) {
            items.add("Remove from Synced");
        }

        Integer[] icons = new Integer[]{R.drawable.icon_share_trans, R.drawable.icon_add_trans, R.drawable.icon_sync_trans};
        final ActionDialogListViewAdapter actionDialogListViewAdapter = new ActionDialogListViewAdapter(context, items.toArray(new String[items.size()]), icons);

        new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo))
                .setTitle(title)
                .setAdapter(actionDialogListViewAdapter, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                // The shared text is "artist - song", a blank line, then the share
                                // link; missing fields become empty strings.
                                shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optString("artist", "") + " - " + currentItem.optString("song", "") + "\n\n" + currentItem.optString("share_link"));

                                context.startActivity(Intent.createChooser(shareIntent, "Share Podcast"));
                                break;
                            case 1:
                                //add to...
                                String currentUsername = SettingsFragment.getSharedPreferences(context).getString("rj_username", "");
                                if (currentUsername.equals("")) {
                                    showLoginAlert(context);
                                    break;
                                }

                                // Only mp3 and video types have an add path; for other types this
                                // action does nothing.
                                if (itemType.equals("mp3")) {
                                    showMp3AddToPlaylistDialog(context, "" + id);

                                } else if (itemType.equals("video")) {
                                    showVideoAddToPlaylistDialog(context, "" + id);
                                }
                                break;
                            case 2:
                                //sync
                                if (!SyncDataSource.getInstance(context).isSyncItemAlreadyInList(id)) {
                                    NetworkClient.fetchMp3("" + id, new JsonResponseListener() {
                                        @Override
                                        public void success(JSONObject data) {

                                            // A download starts only when the response has a
                                            // non-empty link and an activity is present.
                                            final String fileURL = data.optString("link", "");
                                            if (!fileURL.equals("")) {

                                                if (RJApplication.getRJActivity() != null) {
                                                    // The download is named by the dialog title and
                                                    // carries the fetched response with it.
                                                    SyncDownloadManager.getInstance().downloadFile(title, fileURL, true, data);
                                                    // The listener id is TAG plus the file URL, so there
                                                    // is one per file. On a new file it refreshes this
                                                    // adapter, which also rebinds the header.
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
                                                Toast.makeText(RJApplication.getRJActivity(), "Something went wrong! please try again", Toast.LENGTH_LONG).show();
                                            }
                                        }

                                        @Override
                                        public void failure(Throwable throwable) {
                                            Log.e(TAG, "Error downloading mp3 with id " + id + " - " + Log.getStackTraceString(throwable));
                                            Toast.makeText(RJApplication.getRJActivity(), "Something went wrong! please try again", Toast.LENGTH_LONG).show();

                                        }
                                    });

                                } else {
                                    // deleteSyncItem receives the whole item object, not only its
                                    // id.
                                    SyncDataSource.getInstance(RJApplication.getRJActivity()).deleteSyncItem(currentItem);
                                    Toast.makeText(RJApplication.getRJActivity(), "Removed!", Toast.LENGTH_LONG).show();
                                }
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Cancel just closes; Settings closes the dialog and opens settings only if the activity is
     * still alive.
     */
    private void showLoginAlert(final Context context) {
        String message = "You first need to login from Settings.";

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));
        builder.setTitle("Login to Radio Javan");
        builder.setMessage(message);
        builder.setNegativeButton("Cancel", null);
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (RJApplication.getRJActivity() == null || RJApplication.getRJActivity().isActivityDestroyed()) {
                    return;
                }

                RJApplication.getRJActivity().showSettings();
            }
        });

        AlertDialog ad = builder.create();
        ad.show();
    }

    /**
     * Fetches the user's mp3 playlists, then asks where to add the track: choosing a playlist adds
     * the track directly, and option 0 creates a new one through showNewPlaylistDialog.
     */
    private void showMp3AddToPlaylistDialog(final Context context, final String mp3Id) {
        NetworkClient.fetchMyMp3sPlayList(new JsonArrayResponseListener() {
            @Override
            public void success(JSONArray data) {

                final HashMap<String, String> namesToIdsMap = new HashMap<>();
                int i;
                for (i = 0; i < data.length(); i++) {

                    JSONObject currentPlaylist = data.optJSONObject(i);
                    // Only entries flagged myplaylist that have both id and title count. Titles
                    // are the map keys, so two playlists with the same title collapse into one
                    // entry holding the later id.
                    if (currentPlaylist != null && currentPlaylist.has("id") && currentPlaylist.has("title") && currentPlaylist.optBoolean("myplaylist", false)) {
                        namesToIdsMap.put(currentPlaylist.optString("title", ""), currentPlaylist.optString("id", ""));
                    }
                }

                String[] playlistNames = new String[namesToIdsMap.keySet().size()];
                namesToIdsMap.keySet().toArray(playlistNames);
                // Names are sorted so the dialog lists them alphabetically; the map turns the
                // chosen name back into an id.
                Arrays.sort(playlistNames);

                // Option 0 is reserved, so names shift by one: with "Rock" and "Chill" the options
                // are "New Playlist", "Chill", "Rock", and choosing 2 adds to Rock's id.
                final String[] dialogOptions = new String[playlistNames.length + 1];
                dialogOptions[0] = "New Playlist";
                for (i = 1; i <= namesToIdsMap.keySet().size(); i++) {
                    dialogOptions[i] = playlistNames[i - 1];
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));
                builder.setTitle("Select Playlist")
                        .setItems(dialogOptions, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        //new playlist
                                        showNewPlaylistDialog(context, true, mp3Id);
                                        break;
                                    default:
                                        String playlistId = namesToIdsMap.get(dialogOptions[which]);
                                        // An existing playlist is sent by id with no name; a new
                                        // one is sent by name with no id.
                                        addMp3ToPlaylist(context, mp3Id, playlistId, null);
                                        break;
                                }
                            }
                        });
                builder.setNegativeButton("Cancel", null);

                AlertDialog ad = builder.create();
                ad.show();
            }

            @Override
            public void failure(Throwable throwable) {

                Log.e(TAG, "Error loading playlists - " + Log.getStackTraceString(throwable));
                Toast errorToast = Toast.makeText(context, "Error loading playlists.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }

    /**
     * Same flow as showMp3AddToPlaylistDialog, but it reads the user's video playlists and adds
     * through addVideoToPlaylist.
     */
    private void showVideoAddToPlaylistDialog(final Context context, final String videoId) {
        NetworkClient.fetchMyVideosPlayList(new JsonArrayResponseListener() {
            @Override
            public void success(JSONArray data) {

                final HashMap<String, String> namesToIdsMap = new HashMap<>();
                int i;
                for (i = 0; i < data.length(); i++) {

                    JSONObject currentPlaylist = data.optJSONObject(i);
                    if (currentPlaylist != null && currentPlaylist.has("id") && currentPlaylist.has("title") && currentPlaylist.optBoolean("myplaylist", false)) {
                        namesToIdsMap.put(currentPlaylist.optString("title", ""), currentPlaylist.optString("id", ""));
                    }
                }

                String[] playlistNames = new String[namesToIdsMap.keySet().size()];
                namesToIdsMap.keySet().toArray(playlistNames);
                Arrays.sort(playlistNames);

                final String[] dialogOptions = new String[playlistNames.length + 1];
                dialogOptions[0] = "New Playlist";
                for (i = 1; i <= namesToIdsMap.keySet().size(); i++) {
                    dialogOptions[i] = playlistNames[i - 1];
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));
                builder.setTitle("Select Playlist")
                        .setItems(dialogOptions, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        //new playlist
                                        showNewPlaylistDialog(context, false, videoId);
                                        break;
                                    default:
                                        String playlistId = namesToIdsMap.get(dialogOptions[which]);
                                        addVideoToPlaylist(context, videoId, playlistId, null);
                                        break;
                                }
                            }
                        });
                builder.setNegativeButton("Cancel", null);

                AlertDialog ad = builder.create();
                ad.show();
            }

            @Override
            public void failure(Throwable throwable) {

                Log.e(TAG, "Error loading playlists - " + Log.getStackTraceString(throwable));
                Toast errorToast = Toast.makeText(context, "Error loading playlists.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }

    /**
     * Asks for a title and sends a non-empty one with a null playlist id, so the request names a
     * new playlist; isMp3 picks the mp3 or the video request.
     */
    private void showNewPlaylistDialog(final Context context, final boolean isMp3, final String id) {
        // A 10dp margin, converted to pixels, on every side of the input.
        int margin = (int) DataUtils.convertDpToPixel(10, context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(margin, margin, margin, margin);

        final EditText playlistInputEditText = new EditText(new ContextThemeWrapper(context, android.R.style.Theme_Holo));
        playlistInputEditText.setGravity(Gravity.CENTER);
        playlistInputEditText.setLayoutParams(lp);
        playlistInputEditText.setTextColor(Color.WHITE);
        playlistInputEditText.setTextSize(14);
        playlistInputEditText.setSingleLine(true);
        // Plain text input with sentence capitalisation.
        playlistInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        playlistInputEditText.setHint("Playlist Title");

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));
        builder.setTitle("Add New Playlist");
        builder.setView(playlistInputEditText);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                String playlistName = playlistInputEditText.getText().toString();
                // An empty title only shows a toast; the dialog still closes, so the user has to
                // start over.
                if (playlistName == null || playlistName.equals("")) {
                    Toast errorToast = Toast.makeText(context, "You must enter a title for your new playlist.", Toast.LENGTH_LONG);
                    errorToast.show();

                } else {
                    if (isMp3) {
                        addMp3ToPlaylist(context, id, null, playlistName);
                    } else {
                        addVideoToPlaylist(context, id, null, playlistName);
                    }
                }
            }
        });
        builder.setNegativeButton("Cancel", null);
        AlertDialog ad = builder.create();
        ad.show();
    }

    /**
     * From the callers here, exactly one of playlistId and playlistName is non-null. Success needs
     * "success": true in the response; a missing or false flag shows the error toast.
     */
    private void addMp3ToPlaylist(final Context context, final String mp3Id, final String playlistId, final String playlistName) {
        NetworkClient.addMp3ToPlaylist(mp3Id, playlistId, playlistName, new JsonResponseListener() {
            @Override
            public void success(JSONObject data) {

                if (data.has("success") && data.optBoolean("success", false)) {
                    Toast successToast = Toast.makeText(context, "Success", Toast.LENGTH_LONG);
                    successToast.show();

                } else {
                    //error
                    Toast errorToast = Toast.makeText(context, "Error adding Mp3 to playlist.", Toast.LENGTH_LONG);
                    errorToast.show();
                }
            }

            @Override
            public void failure(Throwable throwable) {
                Log.e(TAG, "Error adding mp3 - " + mp3Id + " to playlist - " + Log.getStackTraceString(throwable));
                Toast errorToast = Toast.makeText(context, "Error adding Mp3 to playlist.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }

    /**
     * Same contract as addMp3ToPlaylist, but for a video id and the video request.
     */
    private void addVideoToPlaylist(final Context context, final String videoId, final String playlistId, final String playlistName) {
        NetworkClient.addVideoToPlaylist(videoId, playlistId, playlistName, new JsonResponseListener() {
            @Override
            public void success(JSONObject data) {

                if (data.has("success") && data.optBoolean("success", false)) {
                    Toast successToast = Toast.makeText(context, "Success", Toast.LENGTH_LONG);
                    successToast.show();

                } else {
                    //error
                    Toast errorToast = Toast.makeText(context, "Error adding Mp3 to playlist.", Toast.LENGTH_LONG);
                    errorToast.show();
                }
            }

            @Override
            public void failure(Throwable throwable) {
                Log.e(TAG, "Error adding mp3 - " + videoId + " to playlist - " + Log.getStackTraceString(throwable));
                Toast errorToast = Toast.makeText(context, "Error adding Mp3 to playlist.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }

}
