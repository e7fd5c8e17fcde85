/*
 * Hosts a screen for adding one media item, named by the ATTR_MEDIA_ID intent extra, to an MP3
 * playlist. It passes that id to an AddToMp3PlaylistFragment shown in the playlist_content
 * container. A tap on the new-playlist row opens a NewPlaylistDialogFragment with the same id and
 * this activity.
 */
package com.bribevan.androidradio;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.bribevan.androidradio.fragments.AddToMp3PlaylistFragment;
import com.bribevan.androidradio.fragments.NewPlaylistDialogFragment;

public class AddToPlaylistMp3Activity extends AppCompatActivity {
    private LinearLayout mNewPlaylistLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_playlist_mp3);

        Toolbar toolbar = (Toolbar) findViewById(R.id.add_to_playlists_toolbar);
        toolbar.setTitle("Add to Playlist");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final Intent intent = getIntent();

        // The media id is copied into the fragment's arguments under the same key the intent used,
        // so the fragment reads it the same way the activity did.
        Bundle args = new Bundle();
        args.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", intent.getStringExtra("com.bribevan.androidradio.ATTR_MEDIA_ID"));
        AddToMp3PlaylistFragment fragment = new AddToMp3PlaylistFragment();
        fragment.setArguments(args);

        mNewPlaylistLayout = (LinearLayout) findViewById(R.id.new_playlist_layout);
        mNewPlaylistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is read again at click time from the captured final intent, so the
                // dialog gets the id this screen was opened with.
                NewPlaylistDialogFragment.newInstance(
                        intent.getStringExtra("com.bribevan.androidradio.ATTR_MEDIA_ID"), AddToPlaylistMp3Activity.this)
                        .show(getFragmentManager(), "new_playlist");
            }
        });

        // The list and the dialog both go through the framework fragment manager, not the support
        // one. Replace swaps out whatever fragment already sits in the container.
        getFragmentManager().beginTransaction()
                .replace(R.id.playlist_content, fragment)
                .commit();
    }
}
