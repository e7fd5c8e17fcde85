/*
 * Backs a swipeable dashboard slider with a JSON array of item objects. Each page inflates a
 * slider layout, fills one image and three text views from the item's fields, and on tap opens a
 * video, mp3 or podcast fragment on the application's current activity, chosen by the item's
 * "type". setData swaps the array and asks the pager to rebuild its pages. Each page's key object
 * is its inflated view, so isViewFromObject compares by identity and destroyItem removes that same
 * view.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.fragments.Mp3PlayerFragment;
import com.bribevan.androidradio.fragments.PodcastPlayerFragment;
import com.bribevan.androidradio.fragments.VideoDetailsFragment;
import com.bribevan.androidradio.images.FadingSmartImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardSliderViewPagerAdapter extends PagerAdapter {

    private final static String TAG = "DashboardSliderViewPagerAdapter";
    private JSONArray mData;

    public DashboardSliderViewPagerAdapter(JSONArray data) {
        mData = data;
    }

    public void setData(JSONArray data) {
        mData = data;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array counts as zero pages, so the pager never asks instantiateItem for a page.
        return mData != null ? mData.length() : 0;
    }

    public JSONObject getItem(int position) {
        // optJSONObject gives null for an index out of range or an entry that is not an object.
        return mData != null ? mData.optJSONObject(position) : null;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toReturn = inflater.inflate(R.layout.dashboard_slider_item, viewGroup, false);

        // Held as final so the click listener below reads this page's own item.
        final JSONObject currentSliderItem = mData.optJSONObject(position);

        FadingSmartImageView photo = (FadingSmartImageView) toReturn.findViewById(R.id.photo);
        TextView artistTextView = (TextView) toReturn.findViewById(R.id.artist_text_view);
        TextView songTextView = (TextView) toReturn.findViewById(R.id.song_text_view);
        TextView titleTextView = (TextView) toReturn.findViewById(R.id.title_text_view);

        // Missing fields become empty strings; for example subtitle "Live" and title "Set" show as
        // "Live Set", and with neither field the title is a single space.
        photo.setImageUrl(currentSliderItem.optString("photo", ""), R.drawable.black_bg);
        artistTextView.setText(currentSliderItem.optString("artist", ""));
        songTextView.setText(currentSliderItem.optString("song", ""));
        titleTextView.setText(currentSliderItem.optString("subtitle", "") + " " + currentSliderItem.optString("title", ""));

        toReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation happens only while the activity exists and is not destroyed, so a tap
                // during teardown pushes no fragment.
                if (currentSliderItem != null && RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()) {
                    String type = currentSliderItem.optString("type", "");

                    // Any other type, including an empty one, ignores the tap.
                    if (type.equals("video")) {
                        VideoDetailsFragment vdf = new VideoDetailsFragment();
                        vdf.setData(currentSliderItem);

                        RJApplication.getRJActivity().pushFragOnStack(vdf);
                    } else if (type.equals("mp3")) {
                        Mp3PlayerFragment mdf = new Mp3PlayerFragment();
                        mdf.setMp3Data(currentSliderItem);

                        RJApplication.getRJActivity().pushFragOnStack(mdf);
                    } else if (type.equals("podcast")) {
                        PodcastPlayerFragment ppf = new PodcastPlayerFragment();
                        ppf.setPodcastData(currentSliderItem);

                        RJApplication.getRJActivity().pushFragOnStack(ppf);
                    }
                }
            }
        });

        // The added view is also the returned key that the pager later passes to isViewFromObject
        // and destroyItem.
        viewGroup.addView(toReturn, 0);

        return toReturn;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the adapter saves no state across recreation.
        return null;
    }

}
