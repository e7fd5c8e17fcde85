/*
 * Shows lyrics for one item. onCreate reads a toolbar title and the lyrics text from the launching
 * Intent's extras and reports the title to the analytics manager. It then sets the title on the
 * toolbar installed as action bar, adds an up arrow, and puts the lyrics in the text view. A
 * missing extra leaves its field null.
 */
package com.bribevan.androidradio;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bribevan.androidradio.util.AnalyticsManager;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class LyricsActivity extends AppCompatActivity {
    private String mToolbarTitle;
    private String mLyrics;
    private TextView mLyricsView;

    /**
     * Koin resolves the manager on the first getValue(), which happens in onCreate.
     */
    private final Lazy<AnalyticsManager> analyticsManager = KoinJavaComponent.inject(AnalyticsManager.class);

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics);

        final Intent intent = getIntent();
        mToolbarTitle = intent.getStringExtra("com.bribevan.androidradio.TOOLBAR_TITLE");
        mLyrics = intent.getStringExtra("com.bribevan.androidradio.LYRICS");

        analyticsManager.getValue().trackLyrics(mToolbarTitle);

        Toolbar toolbar = findViewById(R.id.lyrics_toolbar);
        setSupportActionBar(toolbar);

        // Relies on setSupportActionBar having run just above, which makes the toolbar the action
        // bar this call returns.
        getSupportActionBar().setTitle(mToolbarTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mLyricsView = findViewById(R.id.lyrics_view);

        mLyricsView.setText(mLyrics);

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
