package com.bribevan.androidradio.helper;

/**
 * Callbacks for a list row when a drag or swipe starts and ends.
 */
public interface ItemTouchHelperViewHolder {

    public void onItemSelected();

    public void onItemClear();
}
