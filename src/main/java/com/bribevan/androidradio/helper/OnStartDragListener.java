/*
 * Callback asking its receiver to start dragging the given RecyclerView row.
 */
package com.bribevan.androidradio.helper;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {

    public void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
