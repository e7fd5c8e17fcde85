/*
 * Shows a swipeable full-screen gallery of the image paths passed in the launching Intent.
 * onCreate hands the pager, window decor view, counter text and a Glide manager to
 * FullScreenImageAdapter, then jumps to the "position" extra. The two window callbacks re-apply
 * hideSystemUI after a configuration change and whenever the window regains focus.
 */
package com.bribevan.androidradio;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bribevan.androidradio.adapters.FullScreenImageAdapter;
import com.bribevan.androidradio.image.CustomViewPager;
import com.bribevan.androidradio.util.ActivityExtensionsKt;

public class FullScreenViewActivity extends AppCompatActivity {

    private FullScreenImageAdapter adapter;
    private CustomViewPager viewPager;
    private TextView numberText;
    private View mDecorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_image_view);

        viewPager = findViewById(R.id.album_pager);
        numberText = findViewById(R.id.number_text);

        mDecorView = getWindow().getDecorView();
        // The "list" extra is read with getStringArrayList, so the sender must put it under that
        // key as an ArrayList of strings.
        adapter = new FullScreenImageAdapter(FullScreenViewActivity.this,
                viewPager, mDecorView, numberText, getIntent().getExtras().getStringArrayList("list"), Glide.with(this));
        // With no "position" extra the gallery opens on the first image.
        int position = getIntent().getIntExtra("position", 0);

        viewPager.setAdapter(adapter);
        // Runs after setAdapter because a pager with no adapter has no pages to move to.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActivityExtensionsKt.hideSystemUI(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only on gaining focus; losing focus leaves the window as it is.
        if (hasFocus) {
            ActivityExtensionsKt.hideSystemUI(this);
        }
    }
}
