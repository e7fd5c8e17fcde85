/*
 * Shows an array of track strings as numbered rows, one per element, with alternating
 * half-transparent background stripes.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribevan.androidradio.R;

public class TracklistListViewAdapter extends BaseAdapter {

    private static final String TAG = "AspectListViewAdapter";
    private String[] mData;

    public TracklistListViewAdapter(String[] trackList) {
        // The array is stored as given, and a null array gives an empty list.
        mData = trackList;
    }


    public int getCount() {
        return mData != null ? mData.length : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    public Object getItem(int position) {
        // Returns the string at the position, or null only when the array is null; an index
        // outside the array throws.
        return mData != null ? mData[position] : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View toReturn = convertView;
        if (toReturn == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            toReturn = inflater.inflate(R.layout.tracklist_item, parent, false);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.numberTextView = (TextView) toReturn.findViewById(R.id.track_number_text_view);
            viewHolder.trackTextView = (TextView) toReturn.findViewById(R.id.track_text_view);

            toReturn.setTag(viewHolder);
        }

        String currentItem = mData[position];
        ViewHolder viewHolder = (ViewHolder) toReturn.getTag();
        // Numbers start at 1, so position 0 shows "1".
        viewHolder.numberTextView.setText("" + (position + 1));
        viewHolder.trackTextView.setText(currentItem);

        // Even positions (shown as 1, 3, ...) give the number cell #80373737 and leave the track
        // cell transparent. Odd positions give the number cell #80505050 and the track cell
        // #80373737. Both branches set both cells, so a recycled row never keeps its old stripe.
        if (position%2 == 0) {
            viewHolder.numberTextView.setBackgroundColor(Color.parseColor("#80373737"));
            viewHolder.trackTextView.setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            viewHolder.numberTextView.setBackgroundColor(Color.parseColor("#80505050"));
            viewHolder.trackTextView.setBackgroundColor(Color.parseColor("#80373737"));
        }

        return toReturn;
    }

    /**
     * Cached number and title views of a row, stored in the row's tag.
     */
    private final static class ViewHolder {
        TextView numberTextView;
        TextView trackTextView;
    }
}
