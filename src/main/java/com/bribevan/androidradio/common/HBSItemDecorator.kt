package com.bribevan.androidradio.common

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spacing of a horizontal browse row: the screen padding before the first item and after the last, a gap between items. */
class HBSItemDecorator(context: Context) : RecyclerView.ItemDecoration() {
    private val edge = (16 * context.resources.displayMetrics.density).toInt()
    private val gap = (8 * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.left = if (position == 0) edge else gap / 2
        outRect.right = if (position == last) edge else gap / 2
    }
}
