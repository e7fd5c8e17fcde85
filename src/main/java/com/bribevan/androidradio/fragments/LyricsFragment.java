/*
 * Shows a song's lyrics under a toolbar; onCreate reads the title and text from the arguments and
 * sends an analytics screen view, and onCreateView puts the title on the toolbar and the text in
 * the view.
 */
package com.bribevan.androidradio.fragments;

import android.app.Fragment;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;

public class LyricsFragment extends Fragment {

    private String mLyrics;
    private TextView mLyricsView;
    private String mToolbarTitle;

    public LyricsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, both fields stay null and no screen view is sent.
        if (getArguments() != null) {
            mToolbarTitle = getArguments().getString("toolbarTitle");
            mLyrics = getArguments().getString("lyrics");

            // Java string concatenation turns a missing title into "null", giving "Lyrics null"; a
            // title "Song" gives "Lyrics Song".
            String screenName = "Lyrics " + mToolbarTitle;
            Tracker tracker = ((RJApplication) getActivity().getApplication()).getDefaultTracker();
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // Inflate the view of the fragment
        View view = inflater.inflate(R.layout.lyrics_fragment, container, false);
        // The host must be an AppCompatActivity for these casts to succeed.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.lyrics_toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(mToolbarTitle);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mLyricsView = (TextView) view.findViewById(R.id.lyrics_view);
        mLyricsView.setText(mLyrics);


        return view;
    }

}
