/*
 * Gives each image path one pager page and keeps an "N of M" counter in step with the pager. The
 * constructor registers a page-change listener on the shared pager that rewrites the counter text.
 * instantiateItem inflates a page, gives its PhotoView's attacher the pager and decor view, starts
 * a Glide load, adds the page to the container and returns the page view itself as the key.
 * isViewFromObject compares that key by identity, and destroyItem removes the same view.
 */
package com.bribevan.androidradio.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.RequestManager;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.image.CustomViewPager;
import com.bribevan.androidradio.image.PhotoView;

import java.util.ArrayList;

public class FullScreenImageAdapter extends PagerAdapter {

    private final RequestManager glide;
    private Activity _activity;
    private ArrayList<String> _imagePaths;
    private LayoutInflater inflater;
    private CustomViewPager page;
    private View decor;
    private TextView numberText;

    public FullScreenImageAdapter(AppCompatActivity activity, CustomViewPager page, View mDecorView,
                                  TextView numberText, ArrayList<String> imagePaths, RequestManager glide) {
        this._activity = activity;
        this._imagePaths = imagePaths;
        this.glide = glide;
        this.page = page;
        this.numberText = numberText;
        this.decor = mDecorView;
        // The counter is built from page.getCurrentItem(), not the position argument, and is shown
        // 1-based.
        this.page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // For index 2 in a list of 5 paths this sets "3 of 5"; scrolling events refresh it
                // as the swipe settles.
                numberText.setText(String.valueOf(page.getCurrentItem() + 1) + " of " + _imagePaths.size());
            }

            @Override
            public void onPageSelected(int position) {
                numberText.setText(String.valueOf(page.getCurrentItem() + 1) + " of " + _imagePaths.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public int getCount() {
        return this._imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, @NonNull Object object) {
        // instantiateItem returns the page view as its key, so the key and the view are the same
        // object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final PhotoView imgDisplay;
        // The inflater field is fetched again and overwritten on every page creation.
        inflater = (LayoutInflater) _activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container, false);
        imgDisplay = viewLayout.findViewById(R.id.imgDisplay);
        // Every page's attacher gets the same pager and decor view that were passed to the
        // constructor.
        imgDisplay.getAttacher().setPager(page);
        imgDisplay.getAttacher().setView(decor);
        // Glide loads the path for this position into the view; the page is returned before the
        // image arrives.
        glide.load(this._imagePaths.get(position)).into(imgDisplay);
        // The adapter attaches the page itself, and the returned view is the key later passed to
        // destroyItem.
        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {

        // The key is the view from instantiateItem; this cast expects the inflated layout's root
        // to be a RelativeLayout.
        container.removeView((RelativeLayout) object);

    }
}
