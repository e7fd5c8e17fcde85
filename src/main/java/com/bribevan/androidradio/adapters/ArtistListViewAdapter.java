/*
 * Backs an artist page list where row 0 shows the artist's cover picture, row 1 a three-button tab
 * strip, and every later row one entry from the mp3, album or video array chosen by the current
 * tab. setData stores the artist JSON and splits it into the three arrays. The tab buttons change
 * currentTab and call notifyDataSetChanged, so getCount, getItem and getView all re-read the same
 * tab index. Mp3 and video rows carry a button that opens an action dialog to share, add to a
 * playlist or sync the entry. Playlist choices are fetched through NetworkClient and shown in a
 * dialog whose picks send the add-to-playlist requests, with results reported by toast.
 */
package com.bribevan.androidradio.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import androidx.appcompat.view.ContextThemeWrapper;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.database.SyncDataSource;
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
 * Row positions are fixed: 0 is the cover, 1 is the tab strip, and position n of 2 or more is the
 * entry at index n-2 of the current tab's array; every override below relies on this layout.
 */
public class ArtistListViewAdapter extends BaseAdapter implements OnClickListener {

    private static final String TAG = "ArtistListViewAdapter";

    /**
     * Obtained once from the constructing context and reused to inflate all three row layouts.
     */
    private LayoutInflater inflater;

    // Data Variables
    private JSONObject mJsonData;
    /**
     * Item arrays taken from the keys mp3s, albums and videos; getCount dereferences the current
     * tab's array, so setData must run before the list asks for rows.
     */
    private JSONArray mMp3Array;
    private JSONArray mAlbumArray;
    private JSONArray mVideoArray;
    private String mArtistName;
    /**
     * Cover image URL from the "background" key, empty when the key is absent.
     */
    private String mPhotoCoverUrl;
    /**
     * Selected tab: 0 is mp3s, 1 is albums, 2 is videos. The constructor replaces the -1
     * initializer with 0, so the list opens on the mp3 tab.
     */
    private int currentTab = -1;
    private JSONObject currentItem;

    /**
     * Only the inflater is taken from the context; the data arrays stay unset until setData is
     * called.
     */
    public ArtistListViewAdapter(Context context) {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        currentTab = 0;
    }

    /**
     * Replaces all row data at once and keeps the current tab, so a reload shows the same tab with
     * the new entries.
     */
    public void setData(String artistName, JSONObject jsonData) {
        this.mArtistName = artistName;
        this.mJsonData = jsonData;

        this.mMp3Array = mJsonData.optJSONArray("mp3s");
        this.mAlbumArray = mJsonData.optJSONArray("albums");
        this.mVideoArray = mJsonData.optJSONArray("videos");
        this.mPhotoCoverUrl = mJsonData.optString("background", "");

        // Makes the attached list re-query getCount and rebind every visible row from the new
        // arrays.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Two fixed rows precede the items, e.g. 5 mp3s on tab 0 give a count of 7, with mp3
        // indexes 0 to 4 at positions 2 to 6.
        if (currentTab == 0)
            return mMp3Array.length() + 2;
        else if (currentTab == 1)
            return mAlbumArray.length() + 2;
        else if (currentTab == 2)
            return mVideoArray.length() + 2;

        // Any tab value outside 0 to 2 yields an empty list, not even the cover and tab rows.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // One layout each for cover, tab strip and item rows; this must match the values
        // getItemViewType returns so ListView only recycles a view into a position of the same
        // kind.
        return 3;
    }

    @Override
    public Object getItem(int i) {
        // Position 0 returns the cover URL string, position 1 the marker string "Tabs", and later
        // positions the raw JSON entry at i-2; any tab other than 0 or 1 reads the video array
        // here.
        if (i == 0)
            return mPhotoCoverUrl;
        else {
            try {
                return (i == 1) ? "Tabs" : (currentTab == 0) ? mMp3Array.get(i - 2) :
                        (currentTab == 1) ? mAlbumArray.get(i - 2) :
                                mVideoArray.get(i - 2);
            } catch (JSONException e) {
                // JSONArray.get throws JSONException for an index outside the array; the error is
                // logged and null is returned.
                Log.e("ArtistListViewAdapter", "Error getting item at position " + i + " - " + Log.getStackTraceString(e));
            }
        }

        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change when the tab changes.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Position alone decides the type, and every item position shares type 2 whatever the tab,
        // so album, mp3 and video rows recycle each other's views.
        switch (i) {
            case 0:
                return 0;
            case 1:
                return 1;

            default:
                return 2;
        }
    }

    @Override
    public View getView(final int i, View v, ViewGroup vg) {
        /**
         * Setup View and ViewHolder
         */
        View vi = v;
        // A holder is built only when ListView offers no recycled view; because getItemViewType
        // splits positions the same way as these branches, a recycled v already carries the holder
        // class that the binding code below casts its tag to.
        if (vi == null) {
            if (i == 0) {
                // Picture Cover
                vi = inflater.inflate(R.layout.artist_image_view, vg, false);

                ArtistImageViewHolder holder = new ArtistImageViewHolder();
                // The root of the cover layout is itself the ImageView, so no child lookup is
                // needed.
                holder.photo = (ImageView)vi;

                vi.setTag(holder);
            } else if (i == 1) {
                // Tabs
                vi = inflater.inflate(R.layout.artist_page_tab_view, vg, false);

                final TabRowViewHolder holder = new TabRowViewHolder();
                holder.mp3Btn = (Button)vi.findViewById(R.id.mp3s_tab_btn);
                holder.albumBtn = (Button) vi.findViewById(R.id.albums_tab_btn);
                holder.videoBtn = (Button) vi.findViewById(R.id.videos_tab_btn);

                // Each tab button sets currentTab and refreshes the adapter; the refresh
                // recomputes getCount for the new array and rebinds row 1, where setSelectedTab
                // moves the highlight.
                holder.mp3Btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currentTab = 0;
                        ArtistListViewAdapter.this.notifyDataSetChanged();
                    }
                });

                holder.albumBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currentTab = 1;
                        ArtistListViewAdapter.this.notifyDataSetChanged();
                    }
                });

                holder.videoBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currentTab = 2;
                        ArtistListViewAdapter.this.notifyDataSetChanged();
                    }
                });

                vi.setTag(holder);
            } else {
                // Mp3 / Album / Video Item
                vi = inflater.inflate(R.layout.related_list_view_item, vg, false);

                // Child views are looked up once here so rebinding a recycled row skips
                // findViewById.
                final Mp3sViewHolder holder = new Mp3sViewHolder();
                holder.photo = (ImageView)vi.findViewById(R.id.photo);
                holder.artist = (TextView)vi.findViewById(R.id.artist_text_view);
                holder.song = (TextView)vi.findViewById(R.id.song_text_view);
                holder.likes = (TextView)vi.findViewById(R.id.likes_text_view);
                holder.addBtn = (ImageButton)vi.findViewById(R.id.add_btn);

                vi.setTag(holder);
            }
        }


        /**
         * Setup view children
         */
        try {
            // Binding runs on every call, for fresh and recycled views alike, so all row content
            // is set from the current data each time.
            if (i == 0) {
                // Picture
                ArtistImageViewHolder holder = (ArtistImageViewHolder)vi.getTag();

                // Picasso loads the cover asynchronously into the holder's ImageView, showing
                // black_bg until it arrives; a new load into the same view replaces any earlier
                // request for it.
                Picasso.get().
                        load(mPhotoCoverUrl).
                        placeholder(R.drawable.black_bg).
                        into(holder.photo);

            } else if (i == 1) {
                // Tabs
                TabRowViewHolder holder = (TabRowViewHolder)vi.getTag();
                // Only the button highlight is refreshed here; the click listeners were attached
                // once when the row was inflated.
                setSelectedTab(holder, currentTab);

            } else {
                // Mp3 / Album / Video Item
                JSONObject obj = (currentTab == 0) ? mMp3Array.getJSONObject(i - 2) :
                        (currentTab == 1) ? mAlbumArray.getJSONObject(i - 2) :
                                mVideoArray.getJSONObject(i - 2);

                // The row's entry is held in a final local so the add-button listener below can
                // capture it.
                final JSONObject item = obj;

                final Mp3sViewHolder holder = (Mp3sViewHolder)vi.getTag();

                // An empty photo string is passed as null, because Picasso rejects an empty path
                // but treats null as a request to show only the placeholder.
                Picasso.get().
                        load(obj.optString("photo", "").isEmpty() ? null : obj.optString("photo", "")).
                        placeholder(R.drawable.black_bg).
                        into(holder.photo);

                // Mp3 and video rows share the same fields; visibility is reset to VISIBLE because
                // this recycled row may have been hidden while the albums tab was showing.
                if (currentTab == 0 || currentTab == 2) {
                    holder.likes.setVisibility(View.VISIBLE);
                    holder.addBtn.setVisibility(View.VISIBLE);

                    holder.artist.setText(obj.optString("artist", ""));
                    holder.song.setText(obj.optString("song", ""));

                    // The counts are copied as text, e.g. likes 12 and dislikes 3 give "12 likes,
                    // 3 dislikes".
                    holder.likes.setText(obj.optString("likes", "") + " likes, " + obj.optString("dislikes", "") + " dislikes");

                    // Passed to the dialog so a sync download can refresh this list when the
                    // manager reports it.
                    final ArtistListViewAdapter adapter  = this;

                    // The listener is replaced on every bind, so a recycled row always acts on the
                    // entry it now shows; the dialog title is the displayed artist and song joined
                    // by a newline.
                    holder.addBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMoreActionDialog(v.getContext(), holder.artist.getText().toString() + "\n" +
                                    holder.song.getText().toString(), item, adapter);
                        }
                    });
                }
                else {
                    // Album entries use their own keys, album_artist and album_album, for the two
                    // text lines.
                    holder.artist.setText(obj.optString("album_artist", ""));
                    holder.song.setText(obj.optString("album_album", ""));

                    holder.likes.setVisibility(View.GONE);
                    holder.addBtn.setVisibility(View.GONE);
                    // Clearing the listener stops a recycled album row from opening the dialog for
                    // the entry it showed earlier.
                    holder.addBtn.setOnClickListener(null);
                }
            }
        } catch (Exception e) {
            // A failure binding one row, such as an out-of-range index, is logged with the
            // position and tab, and the view is still returned so the list keeps drawing.
            Log.e("ArtistListViewAdapter", "Error loading view at position " + i + " tab " + currentTab + " - " + Log.getStackTraceString(e));
        }

        return vi;
    }

    /**
     * Lets the hosting screen read which tab the list is showing.
     */
    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Exactly one button ends up selected; any index other than 0 or 1 selects videos, the same
     * fallback getItem and getView use for the array.
     */
    private void setSelectedTab(TabRowViewHolder holder, int index) {
        if (index == 0) {
            holder.mp3Btn.setSelected(true);
            holder.albumBtn.setSelected(false);
            holder.videoBtn.setSelected(false);
        } else if (index == 1) {
            holder.mp3Btn.setSelected(false);
            holder.albumBtn.setSelected(true);
            holder.videoBtn.setSelected(false);
        } else {
            holder.mp3Btn.setSelected(false);
            holder.albumBtn.setSelected(false);
            holder.videoBtn.setSelected(true);
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Holder for the cover row, whose root view is the image.
     */
    private static final class ArtistImageViewHolder {
        ImageView photo;
    }

    /**
     * Holder for the tab row's three buttons, read by setSelectedTab.
     */
    private static final class TabRowViewHolder {
        Button mp3Btn;
        Button albumBtn;
        Button videoBtn;
    }

    /**
     * Holder for an item row, shared by all three tabs; album binding hides likes and addBtn.
     */
    private static final class Mp3sViewHolder {
        ImageView photo;
        TextView artist;
        TextView song;
        TextView likes;
        ImageButton addBtn;
    }

    /**
     * Builds the option list for one entry: Share and Add to Playlist always, plus Sync for
     * non-video entries whose id is not yet in the sync store. The tapped index goes to the switch
     * below, so the order of the items.add calls decides which case each option reaches.
     */
    private void showMoreActionDialog(final Context mContext, final String title, final JSONObject currentItem, final ArtistListViewAdapter parentAdapter) {
        // A missing id becomes -1; it is later turned into a string for the playlist requests.
        final int id = currentItem.optInt("id", -1);
        final String itemType = currentItem.optString("type", "");
        final String fileURL = currentItem.optString("link", "");
        final ArrayList<String> items = new ArrayList<String>();
        items.add("Share");
        items.add("Add to Playlist");
        if (!itemType.equals("video"))
            if (!SyncDataSource.getInstance(mContext).isSyncItemAlreadyInList(id))
                items.add("Sync");

        // Icons are listed in the same order as the options they sit beside.
        Integer[] icons =  {
                R.drawable.icon_share_trans,
                R.drawable.icon_add_trans,
                R.drawable.icon_sync_trans
        };

        // The list is converted to an array because ActionDialogListViewAdapter takes labels as
        // String[].
        ListAdapter adapter = new ActionDialogListViewAdapter(mContext, (String[]) items.toArray(new String[items.size()]), icons);
        // The Holo theme wrapper gives the dialog its styling regardless of the caller's theme.
        new AlertDialog.Builder(new ContextThemeWrapper(mContext, android.R.style.Theme_Holo))
                .setTitle(title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0: {
                                // Share builds a plain-text ACTION_SEND whose text is "artist -
                                // song" followed by a link made from the entry's permlink with a
                                // path chosen by type; types other than video and mp3 use the
                                // title key instead.
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                // Add data to the intent, the receiving app will decide what to do with it.
                                if (itemType.equals("video")) {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optString("artist", "")
                                            + " - " + currentItem.optString("song", "")
                                            + "\n\n" + "http://www.streamhub.example/videos/video/"
                                            + currentItem.optString("permlink"));
                                } else if (itemType.equals("mp3")) {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optString("artist", "")
                                            + " - " + currentItem.optString("song", "")
                                            + "\n\n" + "http://www.streamhub.example/mp3s/mp3/"
                                            + currentItem.optString("permlink"));
                                } else {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optString("title", "")
                                            + " - " + currentItem.optString("title", "")
                                            + "\n\n" + "http://www.streamhub.example"
                                            + currentItem.optString("permlink"));
                                }
                                // The chooser lets the user pick which app receives the text.
                                mContext.startActivity(Intent.createChooser(shareIntent, "Share Podcast"));

                                break;
                            } case 1: {
                                // Adding to a playlist needs a logged-in user, judged by a
                                // non-empty rj_username preference; otherwise the login alert is
                                // shown and this handler returns.
                                if (SettingsFragment.getSharedPreferences(mContext).getString("rj_username", "").equals("")) {
                                    showLoginAlert(mContext);
                                    return;
                                }

                                // Only mp3 and video types have playlist requests; any other type
                                // does nothing here.
                                if (itemType.equals("mp3")) {
                                    showMp3AddToPlaylistDialog(mContext, id + "");
                                }
                                else if (itemType.equals("video")) {
                                    showVideoAddToPlaylistDialog(mContext, id + "");
                                }

                                break;
                            } case 2: {
                                // Sync state is checked again at tap time. When the entry is not
                                // yet synced, a download starts only if it has a link and the app
                                // activity exists, and the listener, identified by this class name
                                // plus the URL, refreshes the parent adapter when the manager
                                // reports a new file.
                                if (!SyncDataSource.getInstance(mContext).isSyncItemAlreadyInList(id)) {
                                    if (!fileURL.isEmpty() && RJApplication.getRJActivity() != null) {
                                        SyncDownloadManager.getInstance().downloadFile(title, fileURL, true, currentItem);
                                        SyncDownloadManager.getInstance().addNewDownloadListener(new SyncDownloadManager.SyncDownloadManagerNewDownloadListener() {
                                            @Override
                                            public String listenerId() {
                                                return "ArtistListViewAdapter" + fileURL;
                                            }

                                            @Override
                                            public void onDownloadNewFile() {
                                                parentAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                } else {
                                    // When the entry is already in the sync store, it is deleted
                                    // from it and a toast confirms this, both through the app
                                    // activity.
                                    SyncDataSource.getInstance(RJApplication.getRJActivity()).deleteSyncItem(currentItem);
                                    Toast.makeText(RJApplication.getRJActivity(), "Removed!", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                }).show();
    }

    /**
     * Offers a shortcut to the settings screen, where login happens, or a plain cancel.
     */
    private void showLoginAlert(Context context) {
        String message = "You first need to login from Settings.";
        AlertDialog.Builder builder  = new AlertDialog.Builder(new android.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));
        builder.setTitle("Login to StreamHub");
        builder.setMessage(message);
        builder.setNegativeButton("Cancel", null);
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The activity may be gone by the time the button is tapped, so settings open only
                // on an existing activity that is not destroyed.
                if (RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()) {
                    RJApplication.getRJActivity().showSettings();
                }
            }
        });

        builder.create().show();
    }

    /**
     * The user's mp3 playlists are fetched asynchronously; the picker dialog is built only once
     * the response arrives in success.
     */
    private void showMp3AddToPlaylistDialog(final Context context, final String mp3Id) {
        NetworkClient.fetchMyMp3sPlayList(new JsonArrayResponseListener() {
            @Override
            public void success(JSONArray data) {
                JSONObject currentPlaylist;
                final HashMap<String, String> namesToIdsMap = new HashMap<String, String>();
                for (int i = 0; i < data.length(); i++) {
                    currentPlaylist = data.optJSONObject(i);

                    // Only entries flagged myplaylist that have both id and title count; titles
                    // are map keys, so two playlists with the same title collapse into the last
                    // one read.
                    if (currentPlaylist != null &&
                            currentPlaylist.has("id") &&
                            currentPlaylist.has("title") &&
                            currentPlaylist.optBoolean("myplaylist", false)) {
                        namesToIdsMap.put(currentPlaylist.optString("title", ""), currentPlaylist.optString("id", ""));
                    }
                }

                // Names are sorted and placed after a fixed "New Playlist" option, e.g. titles
                // Road and Chill give [New Playlist, Chill, Road], and tapping index 2 looks up
                // Road's id through the map.
                String[] playlistNames = new String[namesToIdsMap.keySet().size()];
                namesToIdsMap.keySet().toArray(playlistNames);
                Arrays.sort(playlistNames);
                final String[] optionsArray = new String[playlistNames.length + 1];
                optionsArray[0] = "New Playlist";
                int i = 1;
                for (final String namesId: playlistNames) {
                    optionsArray[i] = namesId;
                    i++;
                }

                AlertDialog.Builder builder  = new AlertDialog.Builder(new android.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));
                builder.setTitle("Select Playlist").setItems(optionsArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Index 0 always means creating a new playlist with this mp3 as
                                // its first entry.
                                showNewPlaylistDialog(context, true, mp3Id);
                                break;

                            default:
                                String playlistId = namesToIdsMap.get(optionsArray[which]);
                                // An existing playlist is sent by id, with a null name.
                                addMp3ToPlaylist(context, mp3Id, playlistId, null);
                        }
                    }
                });

                builder.setNegativeButton("Cancel", null);

                AlertDialog dialog = builder.create();

                dialog.show();
            }

            @Override
            public void failure(Throwable e) {
                // Any fetch error is logged and reported by toast; no dialog opens.
                Log.e(TAG, "Error loading playlists - " + Log.getStackTraceString(e));
                Toast errorToast = Toast.makeText(context, "Error loading playlists.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }

    /**
     * Same flow as the mp3 picker, but it fetches video playlists and sends the video add request.
     */
    private void showVideoAddToPlaylistDialog(final Context context, final String videoId) {
        NetworkClient.fetchMyVideosPlayList(new JsonArrayResponseListener() {
            @Override
            public void success(JSONArray data) {
                JSONObject currentPlaylist;
                final HashMap<String, String> namesToIdsMap = new HashMap<String, String>();
                for (int i = 0; i < data.length(); i++) {
                    currentPlaylist = data.optJSONObject(i);

                    // Same filter and title-keyed map as the mp3 picker, so duplicate titles again
                    // keep only the last id read.
                    if (currentPlaylist != null &&
                            currentPlaylist.has("id") &&
                            currentPlaylist.has("title") &&
                            currentPlaylist.optBoolean("myplaylist", false)) {
                        namesToIdsMap.put(currentPlaylist.optString("title", ""), currentPlaylist.optString("id", ""));
                    }
                }

                // Sorted names follow "New Playlist" at index 0, so option n maps through its
                // title back to an id.
                String[] playlistNames = new String[namesToIdsMap.keySet().size()];
                namesToIdsMap.keySet().toArray(playlistNames);
                Arrays.sort(playlistNames);
                final String[] optionsArray = new String[playlistNames.length + 1];
                optionsArray[0] = "New Playlist";
                int i = 1;
                for (final String namesId: playlistNames) {
                    optionsArray[i] = namesId;
                    i++;
                }

                AlertDialog.Builder builder  = new AlertDialog.Builder(new android.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));
                builder.setTitle("Select Playlist").setItems(optionsArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                showNewPlaylistDialog(context, false, videoId);
                                break;

                            default:
                                String playlistId = namesToIdsMap.get(optionsArray[which]);
                                addVideoToPlaylist(context, videoId, playlistId, null);
                        }
                    }
                });

                builder.setNegativeButton("Cancel", null);

                AlertDialog dialog = builder.create();

                dialog.show();
            }

            @Override
            public void failure(Throwable e) {
                Log.e(TAG, "Error loading playlists - " + Log.getStackTraceString(e));
                Toast errorToast = Toast.makeText(context, "Error loading playlists.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }

    /**
     * Asks for a title and then creates the playlist through the same add request, with isMp3
     * choosing the mp3 or video variant.
     */
    private void showNewPlaylistDialog(final Context context, final boolean isMp3, final String id) {
        // 10 dp converted to pixels for the device density, applied to all four sides.
        int marginTopBottom = (int)DataUtils.convertDpToPixel(10, context);

        FrameLayout.LayoutParams  lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        lp.gravity = Gravity.CENTER;
        lp.setMargins(marginTopBottom, marginTopBottom, marginTopBottom, marginTopBottom);

        // A single-line centred field with white text that capitalises the first letter of
        // sentences.
        final EditText playlistInputEditText = new EditText(new ContextThemeWrapper(context, android.R.style.Theme_Holo));
        playlistInputEditText.setGravity(Gravity.CENTER);
        playlistInputEditText.setLayoutParams(lp);
        playlistInputEditText.setTextColor(Color.WHITE);
        playlistInputEditText.setTextSize(14);
        playlistInputEditText.setSingleLine(true);
        playlistInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        playlistInputEditText.setHint("Playlist Title");

        AlertDialog.Builder builder  = new AlertDialog.Builder(new android.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));
        builder.setTitle("Add New Playlist");
        builder.setView(playlistInputEditText);

        // The dialog closes on OK even with an empty title, so the toast is the only feedback and
        // the user must start again from the action dialog.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String playlistName = playlistInputEditText.getText().toString();

                if (playlistName == null || playlistName.equals("")) {
                    Toast errorToast = Toast.makeText(context, "You must enter a title for your new playlist.", Toast.LENGTH_LONG);
                    errorToast.show();

                    return;
                }

                // A new playlist is requested with a null id and the typed name, the opposite of
                // adding to an existing playlist.
                if (isMp3)
                    addMp3ToPlaylist(context, id, null, playlistName);
                else
                    addVideoToPlaylist(context, id, null, playlistName);


            }
        });

        builder.setNegativeButton("Cancel", null);

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * Callers set either playlistId for an existing playlist or playlistName for a new one;
     * success needs a true "success" flag in the reply, and anything else, including a missing
     * flag, shows the error toast.
     */
    private void addMp3ToPlaylist(final Context context, final String mp3Id, String playlistId, String playlistName) {
        NetworkClient.addMp3ToPlaylist(mp3Id, playlistId, playlistName, new JsonResponseListener() {
            @Override
            public void success(JSONObject data) {
                if (data.has("success") && data.optBoolean("success", false)) {
                    Toast successToast = Toast.makeText(context, "Success", Toast.LENGTH_LONG);
                    successToast.show();
                } else {
                    Toast errorToast = Toast.makeText(context, "Error adding Mp3 to playlist.", Toast.LENGTH_LONG);
                    errorToast.show();
                }
            }

            @Override
            public void failure(Throwable e) {
                Log.e(TAG, "Error adding mp3 - " + mp3Id + " to playlist - " + Log.getStackTraceString(e));
                Toast errorToast = Toast.makeText(context, "Error adding Mp3 to playlist.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }

    /**
     * Same request and reply handling as addMp3ToPlaylist, but sent through the video endpoint of
     * NetworkClient.
     */
    private void addVideoToPlaylist(final Context context, final String videoId, String playlistId, String playlistName) {
        NetworkClient.addVideoToPlaylist(videoId, playlistId, playlistName, new JsonResponseListener() {
            @Override
            public void success(JSONObject data) {
                if (data.has("success") && data.optBoolean("success", false)) {
                    Toast successToast = Toast.makeText(context, "Success", Toast.LENGTH_LONG);
                    successToast.show();
                } else {
                    Toast errorToast = Toast.makeText(context, "Error adding Mp3 to playlist.", Toast.LENGTH_LONG);
                    errorToast.show();
                }
            }

            @Override
            public void failure(Throwable e) {
                Log.e(TAG, "Error adding mp3 - " + videoId + " to playlist - " + Log.getStackTraceString(e));
                Toast errorToast = Toast.makeText(context, "Error adding Mp3 to playlist.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }
}
