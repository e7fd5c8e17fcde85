/*
 * Callbacks for a list adapter when an item is dragged or swiped away.
 */
package com.bribevan.androidradio.helper;

public interface ItemTouchHelperAdapter {

    public boolean onItemMove(int fromPosition, int toPosition);

    public void onItemDismiss(int position);
}
