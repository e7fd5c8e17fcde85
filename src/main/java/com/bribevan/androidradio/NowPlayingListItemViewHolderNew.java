/*
 * Holds the views of a now-playing list row: an icon, two text lines and a more-actions button,
 * looked up once in the constructor so binding code can set them directly. No listeners are
 * attached here, so any click handling must be wired by the code that binds the row.
 */
package com.bribevan.androidradio;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class NowPlayingListItemViewHolderNew extends RecyclerView.ViewHolder {

    public ImageView mImageView;
    public TextView mTextView1;
    public TextView mTextView2;
    public ImageButton mMoreActionsBtn;


    public NowPlayingListItemViewHolderNew(LinearLayout linearLayout) {
        super(linearLayout);

        mImageView  = linearLayout.findViewById(R.id.related_item_icon);
        mTextView1  = linearLayout.findViewById(R.id.related_item_text_1);
        mTextView2  = linearLayout.findViewById(R.id.related_item_text_2);

        mMoreActionsBtn = linearLayout.findViewById(R.id.list_item_more_actions_btn);
    }
}
