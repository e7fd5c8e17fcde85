/*
 * A RecyclerView row that shows a search suggestion and, when tapped, runs a new search with the
 * item's title. The adapter binds it through setMediaItem. The click looks for the fragment tagged
 * "ROOT" in the hosting activity and searches only when that fragment is a visible SearchFragment.
 */
package com.bribevan.androidradio;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribevan.androidradio.fragments.SearchFragment;

public class SearchListItemViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {
    public TextView mTextView1;

    private MediaBrowserCompat.MediaItem mMediaItem;
    private Context mContext;

    public SearchListItemViewHolder(Context context, LinearLayout ll) {
        super(ll);
        mContext = context;
        mTextView1 = (TextView) ll.findViewById(R.id.related_item_text_1);
        ll.setOnClickListener(this);
    }

    /**
     * Must be set before the row can be tapped, because onClick reads this item's description
     * title.
     */
    public void setMediaItem(MediaBrowserCompat.MediaItem item) {
        mMediaItem = item;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when the context is not an Activity, or when the root fragment is missing,
        // hidden or of another type.
        if (mContext instanceof Activity) {
            Fragment fragment =
                    ((Activity)mContext).getFragmentManager().findFragmentByTag("ROOT");
            if (fragment != null &&
                    fragment.isVisible() &&
                    fragment instanceof SearchFragment) {
                ((SearchFragment)fragment).search(mMediaItem.getDescription().getTitle().toString());
            }
        }
    }
}
