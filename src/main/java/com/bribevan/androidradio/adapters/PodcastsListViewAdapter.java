/*
 * Backs a ListView of podcast items held in a JSONArray, drawing each row with a photo, title,
 * date and like counts and reflecting the item's download state from SyncDownloadManager. The
 * constructor registers with that singleton so progress, finish and error events each redraw the
 * whole list. getView reuses rows through the Mp3sViewHolder tag, asks the manager for the item's
 * status to choose which controls show, and wires the add button to an action dialog offering
 * Share and, when allowed, Sync. Choosing Sync starts a download and registers a second listener
 * that redraws the list on its new-download callback.
 */
package com.bribevan.androidradio.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.appcompat.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.database.SyncDataSource;
import com.bribevan.androidradio.network.SyncDownloadManager;
import com.bribevan.androidradio.utils.Log;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PodcastsListViewAdapter extends BaseAdapter {

    /// static variables
    private static final String TAG = "PodcastsListViewAdapter";

    /// variables
    private JSONArray mData;
    /**
     * When true, rows hide the date and likes lines; set through the two-argument setData.
     */
    private boolean mIsShowPodcast = false;

    public PodcastsListViewAdapter() {

        final PodcastsListViewAdapter adapter = this;
        // Each callback only calls notifyDataSetChanged, so getView re-reads progress for every
        // visible row; the listener id is the same fixed string for every instance of this
        // adapter.
        SyncDownloadManager.getInstance().addListener(new SyncDownloadManager.SyncDownloadManagerListener() {
            @Override
            public String listenerId() {
                return "PodcastsListViewAdapter-";
            }

            @Override
            public void onProgressUpdate() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDownloadFinish() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDownloadError(int i, String s) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Defaults to the layout that shows date and likes.
     */
    public void setData(JSONArray mp3Data) {
        setData(mp3Data, false);
    }

    public void setData(JSONArray mp3Data, boolean isShowPodcast) {
        // Stores the array reference itself; a null array yields zero rows through getCount.
        mData = mp3Data;
        notifyDataSetChanged();

        mIsShowPodcast = isShowPodcast;
    }

    @Override
    public int getCount() {
        return mData!=null? mData.length() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw element, or null when the array is missing or JSONArray.get throws for
        // an index with no value.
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        View toReturn = convertView;

        // Only a fresh row is inflated and given a holder; a recycled convertView already carries
        // one in its tag.
        if (toReturn == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            toReturn = inflater.inflate(R.layout.related_list_view_item, parent, false);

            Mp3sViewHolder viewHolder = new Mp3sViewHolder();
            viewHolder.photo = (ImageView)toReturn.findViewById(R.id.photo);
            viewHolder.title = (TextView)toReturn.findViewById(R.id.artist_text_view);
            viewHolder.shortDate = (TextView)toReturn.findViewById(R.id.song_text_view);
            viewHolder.likes = (TextView)toReturn.findViewById(R.id.likes_text_view);

            viewHolder.addBtn = (ImageButton)toReturn.findViewById(R.id.add_btn);
            viewHolder.syncBtn = (ImageButton)toReturn.findViewById(R.id.btn_sync);
            viewHolder.syncProgress = (ProgressBar)toReturn.findViewById(R.id.syncProgress);

            toReturn.setTag(viewHolder);
        }

        try {
            // Any failure here, such as a null array or a non-object entry, is logged and the row
            // is returned as is, possibly still showing a previous item's content.
            JSONObject currentItem = mData.getJSONObject(position);
            final Mp3sViewHolder mp3ItemViewHolder = (Mp3sViewHolder)toReturn.getTag();

            // Download state is keyed by the link URL; an item with no link uses the empty string.
            String fileURL = currentItem.optString("link", "");

            updateSyncProgress(currentItem, fileURL, mp3ItemViewHolder);

            // While any download is active the photo loads with noFade(); otherwise Picasso's
            // default fade-in applies. A missing photo key passes null to load, which only sets
            // the placeholder.
            if (SyncDownloadManager.getInstance().isThereAnyActiveDownload())
                Picasso.get().load(currentItem.optString("photo", null)).placeholder(R.drawable.black_bg).noFade().into(mp3ItemViewHolder.photo);
            else
                Picasso.get().load(currentItem.optString("photo", null)).placeholder(R.drawable.black_bg).into(mp3ItemViewHolder.photo);

            mp3ItemViewHolder.title.setText(currentItem.optString("title", ""));
            mp3ItemViewHolder.shortDate.setText(currentItem.optString("short_date", ""));
            // Missing counts show as empty text, e.g. likes absent and dislikes 3 gives " likes, 3
            // dislikes".
            mp3ItemViewHolder.likes.setText(currentItem.optString("likes", "") + " likes, " + currentItem.optString("dislikes", "") + " dislikes");

            // Both branches set visibility explicitly because a recycled row may carry the other
            // state.
            if (mIsShowPodcast) {
                mp3ItemViewHolder.shortDate.setVisibility(View.GONE);
                mp3ItemViewHolder.likes.setVisibility(View.GONE);
            } else {
                mp3ItemViewHolder.shortDate.setVisibility(View.VISIBLE);
                mp3ItemViewHolder.likes.setVisibility(View.VISIBLE);
            }

            // The click listener is replaced on every bind, so a recycled row's button acts on the
            // item now shown; the dialog title joins the title and date text read from the views
            // at click time.
            final PodcastsListViewAdapter adapter = this;
            mp3ItemViewHolder.addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMoreActionDialog(view.getContext(), mp3ItemViewHolder.title.getText().toString() + "\n" + mp3ItemViewHolder.shortDate.getText().toString(), currentItem, adapter);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Error loading view at position " + position + " - " + Log.getStackTraceString(e));
        }

        return toReturn;
    }

    /**
     * Status comes from both the download item for the URL and the item's id, -1 when absent. In
     * progress or queued shows the progress bar and a disabled sync button, hides add and dims the
     * photo to half; every other status hides progress and the sync button, shows add and restores
     * full opacity.
     */
    private void updateSyncProgress(JSONObject currentItem, String fileURL, Mp3sViewHolder viewHolder) {
        if (viewHolder != null) {
            SyncDownloadManager.DownloadItem dlitem = SyncDownloadManager.getInstance().getDownloadItem(fileURL);
            SyncDownloadManager.SyncDownloadManagerProgressStatus progressStatus = SyncDownloadManager.getInstance().getDownloadItemProgressStatus(dlitem, fileURL, currentItem.optInt("id", -1));
            switch (progressStatus) {
                case NOT_SYNCED:
                    viewHolder.syncProgress.setVisibility(View.GONE);
                    viewHolder.syncBtn.setEnabled(true);
                    viewHolder.syncBtn.setVisibility(View.GONE);
                    viewHolder.addBtn.setVisibility(View.VISIBLE);
                    viewHolder.photo.setAlpha(1.0f);
                    break;
                case ALREADY_SYNCED:
                    viewHolder.syncProgress.setVisibility(View.GONE);
                    // Same look as not synced, but the hidden sync button is also disabled.
                    viewHolder.syncBtn.setEnabled(false);
                    viewHolder.syncBtn.setVisibility(View.GONE);
                    viewHolder.addBtn.setVisibility(View.VISIBLE);
                    viewHolder.photo.setAlpha(1.0f);
                    break;
                case IN_PROGRESS:
                case IN_QUEUE:
                    viewHolder.syncProgress.setVisibility(View.VISIBLE);
                    // The download item can be null even for these statuses, so progress falls
                    // back to 0; the (int) cast truncates toward zero.
                    if (dlitem != null)
                        viewHolder.syncProgress.setProgress((int) dlitem.getProgress());
                    else
                        viewHolder.syncProgress.setProgress(0);
                    viewHolder.syncBtn.setEnabled(false);
                    viewHolder.syncBtn.setVisibility(View.VISIBLE);
                    viewHolder.addBtn.setVisibility(View.GONE);
                    viewHolder.photo.setAlpha(0.5f);
                    break;
                // Any other status gets the not-synced look.
                default:
                    viewHolder.syncProgress.setVisibility(View.GONE);
                    viewHolder.syncBtn.setEnabled(true);
                    viewHolder.syncBtn.setVisibility(View.GONE);
                    viewHolder.addBtn.setVisibility(View.VISIBLE);
                    viewHolder.photo.setAlpha(1.0f);
                    break;
            }
        }
    }

    private void showMoreActionDialog(final Context context, final String title, final JSONObject currentItem, final PodcastsListViewAdapter parentAdapter) {
        // Missing keys give id -1, type "" and link "".
        final int id = currentItem.optInt("id", -1);
        final String itemType = currentItem.optString("type", "");
        final String fileURL = currentItem.optString("link", "");

        ArrayList<String> items = new ArrayList<>();
        items.add("Share");
        // Sync is offered only for non-video items not already in the sync list, so the dialog has
        // one or two entries and Share is always index 0.
        if (!itemType.equals("video") && !SyncDataSource.getInstance(context).isSyncItemAlreadyInList(id))
            items.add("Sync");

        // Both icons are passed even when only the Share label is present.
        Integer[] icons = new Integer[] {R.drawable.icon_share_trans, R.drawable.icon_sync_trans};


        ListAdapter adapter = new ActionDialogListViewAdapter(context, items.toArray(new String[items.size()]), icons);

        // The Holo theme wrapper styles the dialog regardless of the calling context's theme.
        new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo)).setTitle(title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // item is the clicked entry index: 0 is Share, 1 is Sync and exists only
                        // when it was added above.
                        switch (item) {
                            case 0:
                                final Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");

                                // Video and mp3 items share artist and song with a type-specific
                                // path plus permlink; other items share title and short date with
                                // the permlink appended right after the site root. optString
                                // without a default yields "" for a missing permlink.
                                if (itemType.equals("video")) {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optString("artist", "") + " - " + currentItem.optString("song", "") + "\n\nhttp://www.music-site.example/videos/video/" + currentItem.optString("permlink"));
                                } else if (itemType.equals("mp3")) {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optString("artist", "") + " - " + currentItem.optString("song", "") + "\n\nhttp://www.music-site.example/mp3s/mp3/" + currentItem.optString("permlink"));
                                } else {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optString("title", "") + " - " + currentItem.optString("short_date", "") + "\n\nhttp://www.music-site.example" + currentItem.optString("permlink"));
                                }

                                context.startActivity(Intent.createChooser(shareIntent, "Share Podcast"));
                                break;
                            case 1:
                                // The download needs a non-empty link and a live activity from
                                // RJApplication; otherwise the click does nothing.
                                if (!fileURL.isEmpty() && RJApplication.getRJActivity() != null) {
                                    SyncDownloadManager.getInstance().downloadFile(title, fileURL, true, currentItem);

                                    // A new listener is added on each Sync click, its id built
                                    // from the link, e.g. "PodcastsListViewAdapter" followed by
                                    // the URL; it redraws through the adapter passed in.
                                    SyncDownloadManager.getInstance().addNewDownloadListener(new SyncDownloadManager.SyncDownloadManagerNewDownloadListener() {
                                        @Override
                                        public String listenerId() {
                                            return "PodcastsListViewAdapter" + fileURL;
                                        }

                                        @Override
                                        public void onDownloadNewFile() {
                                            parentAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                                break;
                        }

                    }
                }).show();
    }

    /**
     * Per-row cache of view lookups, stored in the row's tag by getView.
     */
    private final static class Mp3sViewHolder {
        TextView title;
        TextView shortDate;
        TextView likes;
        ImageView photo;

        ImageButton addBtn;
        ImageButton syncBtn;
        ProgressBar syncProgress;
    }
}
