/*
 * Shows a detail screen for one item: two headline lines and a thumbnail taken from the launching
 * intent, then either lyrics text or a track list inside the content frame, chosen by the
 * "info_type" extra. onCreate binds the header views first, then calls one of the two loaders,
 * which fill mContentLayout, and last records an analytics screen view.
 */
package com.bribevan.androidradio;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bribevan.androidradio.adapters.TracklistListViewAdapter;
import com.squareup.picasso.Picasso;

public class AdditionalInfoActivity extends Activity
{
    private static final String TAG = AdditionalInfoActivity.class.getSimpleName();

    private TextView mHeadline1;
    private TextView mHeadline2;
    private ImageView mThumbImageView;

    private FrameLayout mContentLayout;

    /**
     * Values a caller puts in the "info_type" extra; a missing extra reads as -1, which matches
     * neither.
     */
    public final static int TYPE_LYRIC_INFO = 0;
    public final static int TYPE_TRACK_LIST_INFO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Tracker mTracker;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_additional_info);

        mHeadline1 = (TextView) findViewById(R.id.header_text_view_1);
        mHeadline2 = (TextView) findViewById(R.id.header_text_view_2);
        mThumbImageView = (ImageView) findViewById(R.id.header_thumb_img);
        mContentLayout = (FrameLayout) findViewById(R.id.content);

        mHeadline1.setText(getIntent().getStringExtra("headline_1"));
        mHeadline2.setText(getIntent().getStringExtra("headline_2"));

        // Picasso shows black_bg until the image at "photo_url" has loaded into the thumbnail.
        Picasso.get().load(getIntent().getStringExtra("photo_url")).placeholder(R.drawable.black_bg).into(mThumbImageView);

        mTracker = ((RJApplication) getApplication()).getDefaultTracker();

        // Any other value, including a missing extra, loads no content and sets no screen name,
        // but the screen view below is still sent.
        if(getIntent().getIntExtra("info_type", -1) == TYPE_LYRIC_INFO)
        {
            loadLyricsLayout();
            mTracker.setScreenName("Lyrics");
        }
        else if(getIntent().getIntExtra("info_type", -1) == TYPE_TRACK_LIST_INFO)
        {
            loadTracklistLayout();
            mTracker.setScreenName("Tracklist");
        }

        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void closeClicked(View v)
    {
        finish();
    }

    private void loadLyricsLayout()
    {
        String lyrics = getIntent().getStringExtra("lyrics");

        // A missing "lyrics" extra is shown as empty text.
        if(lyrics == null)
            lyrics = "";

        LayoutInflater inflater = getLayoutInflater();
        // With a non-null root, inflate attaches the layout to mContentLayout and returns that
        // frame, so the lookup below searches the frame.
        View lyricsLayout = inflater.inflate(R.layout.lyrics_layout, mContentLayout);

        TextView lyricTextView = (TextView) lyricsLayout.findViewById(R.id.lyrics_text_view);

        lyricTextView.setText(lyrics);
    }

    private void loadTracklistLayout()
    {
        String tracklistString = getIntent().getStringExtra("tracklist");
        String[] tracklist;

        // One row per line: "Intro\nOutro" gives two rows, trailing empty lines are dropped by
        // split, and a missing extra gives an empty list.
        tracklist = tracklistString == null ? new String[0] : tracklistString.split("\n");

        ListView trackListView = new ListView(this);
        // The list is built in code and sized to fill the content frame.
        trackListView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mContentLayout.addView(trackListView);

        TracklistListViewAdapter tracklistListViewAdapter = new TracklistListViewAdapter(tracklist);

        trackListView.setAdapter(tracklistListViewAdapter);
    }
}
