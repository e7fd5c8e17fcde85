/*
 * Reserves the divider's height below each item except the last in `getItemOffsets()`, and
 * `onDraw()` paints the divider into that space.
 */
package com.bribevan.androidradio.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Draws the theme's list divider under every item but the last. */
class BottomDividerItemDecorator(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Reads `listDivider` from the context's theme. When the theme has none, items get no extra
     * space and nothing is drawn.
     */
    private val divider: Drawable? = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider)).run {
        getDrawable(0).also { recycle() }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With five items, positions 0 to 3 get the offset and position 4 does not. A view with
        // `NO_POSITION` gets none.
        if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) {
            outRect.bottom = divider?.intrinsicHeight ?: 0
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) continue
            val top = child.bottom
            // Starts at the child's bottom edge and spans the list's width inside its left and
            // right padding.
            divider.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + divider.intrinsicHeight)
            divider.draw(canvas)
        }
    }
}
