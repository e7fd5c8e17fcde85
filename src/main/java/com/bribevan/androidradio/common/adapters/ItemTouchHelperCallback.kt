/*
 * Turns ItemTouchHelper swipe and drag events into typed callbacks. A swipe sends the holder's
 * adapter position to onSwipe, a move sends the source and target holders to onReorder, and each
 * selection change becomes an ItemAction for onItemAction. While an item is displaced, a colored
 * background and a vertically centered icon are painted on the uncovered side, but only when both
 * drawables are supplied. currAction keeps the last gesture so that the next idle state can be
 * reported as Swiped or Dropped.
 */
package com.bribevan.androidradio.common.adapters

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ItemTouchHelper.SimpleCallback
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bribevan.androidradio.R
import com.bribevan.utils.kotlin.consume
import kotlin.math.abs

/**
 * Zero for swipeDirs or dragDirs, which is the default, turns that gesture off in SimpleCallback.
 */
class ItemTouchHelperCallback<VH : ViewHolder>(
    private val swipeDirs: Int = 0,
    private val dragDirs: Int = 0,
    private val deleteIconDrawable: Drawable? = null,
    private val deleteColorDrawable: Drawable? = null,
    private val onSwipe: ((Int, VH) -> Unit)? = null,
    private val onReorder: ((src: VH, dest: VH) -> Unit)? = null,
    private val onItemAction: ((ItemAction) -> Unit)? = null,
) : SimpleCallback(dragDirs, swipeDirs) {

    private var currAction = ItemAction.Idle

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        target: ViewHolder,
    ): Boolean {
        // With dragging turned off, the move is refused and the item stays where it is.
        if (dragDirs == 0) return false

        return consume {
            onReorder?.invoke(
                viewHolder as? VH ?: error("unsupported ViewHolder=${viewHolder::class.java.simpleName}"),
                target as? VH ?: error("unsupported ViewHolder=${viewHolder::class.java.simpleName}"),
            )
        }
    }

    override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // Example: a swipe starts and gives Swiping, then the touch ends with ACTION_STATE_IDLE
        // and gives Swiped. A later idle gives Idle, because Swiped is neither Swiping nor
        // Dragging.
        currAction = when (actionState) {
            ItemTouchHelper.ACTION_STATE_IDLE -> when (currAction) {
                ItemAction.Swiping -> ItemAction.Swiped
                ItemAction.Dragging -> ItemAction.Dropped
                else -> ItemAction.Idle
            }

            ItemTouchHelper.ACTION_STATE_DRAG -> ItemAction.Dragging
            ItemTouchHelper.ACTION_STATE_SWIPE -> ItemAction.Swiping
            else -> ItemAction.Idle
        }

        onItemAction?.invoke(currAction)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean,
    ) {
        // A negative dX means the item is moving left, so decoration goes at its right edge; a
        // zero dX takes the left-to-right branch.
        if (dX < 0)
            onDrawSwipeRTL(c, recyclerView, viewHolder, dX)
        else
            onDrawSwipeLTR(c, recyclerView, viewHolder, dX)

        // Decoration is painted first, and then super moves the item view by dX and dY.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    private fun onDrawSwipeRTL(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        dx: Float,
    ) {
        if (deleteColorDrawable == null || deleteIconDrawable == null) return

        val itemView = viewHolder.itemView
        val itemHeight = itemView.bottom - itemView.top

        // The background covers only the uncovered strip, from itemView.right + dx to the right
        // edge.
        deleteColorDrawable.setBounds(
            itemView.right + dx.toInt(),
            itemView.top,
            itemView.right,
            itemView.bottom,
        )
        deleteColorDrawable.draw(c)

        val intrinsicWidth = deleteIconDrawable.intrinsicWidth
        val intrinsicHeight = deleteIconDrawable.intrinsicHeight
        val minOffset = recyclerView.resources.getDimensionPixelSize(R.dimen.spacing_s)
        val rightOffset = (minOffset shl 1) + intrinsicWidth.toFloat()
        // Example with minOffset 8 and a 24px icon: rightOffset is 40. At dx -10, xOffset is 30
        // and left lands 2px before itemView.right, so the icon is mostly off the item. From dx
        // -40 on, xOffset is 0 and the icon rests 8px inside the right edge.
        val xOffset = if (abs(dx) >= rightOffset) 0 else rightOffset.toInt() - abs(dx).toInt()

        val left = itemView.right - rightOffset.toInt() + xOffset + minOffset
        val right = left + intrinsicWidth
        val top = itemView.top + ((itemHeight / 2) - (intrinsicHeight / 2))
        val bottom = top + intrinsicHeight

        deleteIconDrawable.setBounds(left, top, right, bottom)
        deleteIconDrawable.draw(c)
    }

    private fun onDrawSwipeLTR(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        dx: Float,
    ) {
        if (deleteColorDrawable == null || deleteIconDrawable == null) return

        val itemView = viewHolder.itemView
        val itemHeight = itemView.bottom - itemView.top

        deleteColorDrawable.setBounds(
            0,
            itemView.top,
            (itemView.left + dx).toInt(),
            itemView.bottom,
        )
        deleteColorDrawable.draw(c)

        val intrinsicWidth = deleteIconDrawable.intrinsicWidth
        val intrinsicHeight = deleteIconDrawable.intrinsicHeight
        val minOffset = recyclerView.resources.getDimensionPixelSize(R.dimen.spacing_s)
        val rightOffset = (minOffset shl 1) + intrinsicWidth.toFloat()
        // This mirrors the right-to-left case: with rightOffset 40 and minOffset 8, dx 10 gives
        // xOffset 30 and puts right at itemView.left + 2. Once dx reaches 40, the icon stops 8px
        // inside the left edge.
        val xOffset = if (dx >= rightOffset) 0 else (rightOffset - dx).toInt()

        // shift the icon over when swiping gesture distance is less than right offset
        val right = itemView.left + rightOffset.toInt() - xOffset - minOffset
        val left = right - intrinsicWidth
        val top = itemView.top + ((itemHeight / 2) - (intrinsicHeight / 2))
        val bottom = top + intrinsicHeight

        deleteIconDrawable.setBounds(left, top, right, bottom)
        deleteIconDrawable.draw(c)
    }

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
        // bindingAdapterPosition can be RecyclerView.NO_POSITION while adapter updates are
        // pending.
        onSwipe?.invoke(
            viewHolder.bindingAdapterPosition,
            viewHolder as? VH ?: error("unsupported ViewHolder=${viewHolder::class.java.simpleName}"),
        )
    }
}
