/*
 * Supplies rows for a RecyclerView list of playlist options, each a title and an icon. setData
 * replaces the whole list and asks for a redraw. Every row uses the playlist_options_item layout
 * held by PlaylistViewHolder, and onBindViewHolder copies the item's icon and title into it; a
 * null list shows zero rows.
 */
package com.bribevan.androidradio.adapters;

import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.utils.Log;

import java.util.List;

public class PlaylistOptionsViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Plain title and icon pair for one row; the fields are package-private so onBindViewHolder
     * reads them directly.
     */
    public static class PlaylistOptionsData {
        String title;
        Drawable icon;

        public PlaylistOptionsData(String inTitle, Drawable inIcon) {
            title = inTitle;
            icon = inIcon;
        }
    }

    /**
     * Looks up the title and photo views once per inflated row, so binding does not search the
     * layout again.
     */
    public static class PlaylistViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView photo;

        public PlaylistViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            title = (TextView)itemLayoutView.findViewById(R.id.title);
            photo = (ImageView)itemLayoutView.findViewById(R.id.photo);
        }
    }

    /// static variables
    private static final String TAG = "PlaylistOptionsViewAdapter";

    /// variables
    private List<PlaylistOptionsData> mOptionsData;

    public PlaylistOptionsViewAdapter() {

    }

    /**
     * Keeps the caller's list reference, so later edits to that list appear only after another
     * notify call; passing null empties the view through getItemCount.
     */
    public void setData(List<PlaylistOptionsData> mp3Data) {
        mOptionsData = mp3Data;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes whenever rows shift.
        return position;
    }

    @Override
    public int getItemCount() {
        return mOptionsData!=null? mOptionsData.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.playlist_options_item, viewGroup, false);
        RecyclerView.ViewHolder viewHolder = new PlaylistViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // A null entry returns early and leaves the recycled row showing whatever it last
            // held; any exception, such as a bad index, is logged rather than thrown.
            PlaylistOptionsData currentItem = mOptionsData.get(position);
            if (currentItem == null)
                return;

            ((PlaylistViewHolder) holder).photo.setImageDrawable(currentItem.icon);
            ((PlaylistViewHolder) holder).title.setText(currentItem.title);
        } catch (Exception e) {
            Log.e(TAG, "Error loading view at position " + position + " - " + Log.getStackTraceString(e));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a single view type every holder is a PlaylistViewHolder, which keeps the casts in
        // onBindViewHolder valid.
        return 0;
    }
}
