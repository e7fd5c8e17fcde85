/*
 * Shows a tracklist as a numbered, striped list. onCreate reads a title and one newline-separated
 * tracklist string from the arguments and sends an analytics screen view. onCreateView splits the
 * string into one row per line and binds the rows through an ArrayAdapter that caches each row's
 * two text views in a ViewHolder.
 */
package com.bribevan.androidradio.fragments;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;

public class TracklistFragment extends Fragment {

    private ListView mTracklistView;
    private TracklistAdapter mAdapter;
    private String mTrackListString;
    private String mToolbarTitle;

    public TracklistFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen view goes out only when arguments exist, and onCreateView needs
        // mTrackListString to be set here.
        if (getArguments() != null) {
            mToolbarTitle = getArguments().getString("toolbarTitle");
            mTrackListString = getArguments().getString("tracklist");

            String screenName = "Tracklist " + mToolbarTitle;
            Tracker tracker = ((RJApplication) getActivity().getApplication()).getDefaultTracker();
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the view of the fragment
        View v =  inflater.inflate(R.layout.tracklist_fragment, container, false);
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.tracklist_toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(mToolbarTitle);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mTracklistView = (ListView) v.findViewById(R.id.tracklist_view);

        // String.split drops trailing empty strings, so "A\nB\n" gives two rows, while "A\n\nB"
        // gives three rows with an empty middle one.
        String[] tracks = mTrackListString.split("\n");
        mAdapter = new TracklistAdapter(getActivity(), R.layout.tracklist_item_view, tracks);
        mTracklistView.setAdapter(mAdapter);

        return v;
    }

    /**
     * Overrides getView so each row shows a one-based number column beside the track text.
     */
    private class TracklistAdapter extends ArrayAdapter<String> {

        TracklistAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when there is no recycled view, and its text views are
            // looked up once and kept in the tag for later reuse.
            if(convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.tracklist_item_view, parent, false);

                ViewHolder viewHolder = new ViewHolder();
                viewHolder.numberTextView = (TextView) convertView.findViewById(R.id.track_number_view);
                viewHolder.trackTextView = (TextView) convertView.findViewById(R.id.track_name_view);
                convertView.setTag(viewHolder);
            }

            // Rows are bound only when the row root is a LinearLayout; any other view is returned
            // without text.
            if(convertView instanceof LinearLayout) {
                ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                // position is zero-based, so the first row shows "1".
                viewHolder.numberTextView.setText(Integer.toString(position + 1));
                viewHolder.trackTextView.setText(getItem(position));

                // Even and odd positions get different backgrounds in both columns, which stripes
                // the list. Recycled rows are recolored every time, so a row never keeps the
                // colors from its previous position.
                if(position % 2 == 0) {
                    viewHolder.numberTextView.setBackgroundColor(Color.parseColor("#80373737"));
                    viewHolder.trackTextView.setBackgroundColor(Color.parseColor("#00000000"));
                } else {
                    viewHolder.numberTextView.setBackgroundColor(Color.parseColor("#80505050"));
                    viewHolder.trackTextView.setBackgroundColor(Color.parseColor("#80373737"));
                }
            }

            return convertView;
        }

        class ViewHolder {
            TextView numberTextView;
            TextView trackTextView;
        }
    }



}
