/*
 * A horizontal, clickable and focusable row whose children are inflated into itself. `init`
 * applies `android:text` from the layout. Each setter returns the row, so calls can be chained.
 */
package com.bribevan.androidradio.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.bribevan.androidradio.databinding.BottomSheetItemBinding

/** One row of a bottom-sheet menu: an icon and a label (android:text in layouts). */
class BottomSheetItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Passing `this` as the parent adds the inflated views to this row.
     */
    private val binding = BottomSheetItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        isFocusable = true
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        // The title is set only when the attribute is present, so the inflated layout's own text
        // stays otherwise.
        a.getText(0)?.let { binding.bottomSheetItemTitle.text = it }
        // The `TypedArray` must be recycled once it has been read.
        a.recycle()
    }

    fun setItemText(text: CharSequence?): BottomSheetItem {
        binding.bottomSheetItemTitle.text = text
        return this
    }

    fun setItemIcon(icon: Drawable?): BottomSheetItem {
        binding.bottomSheetItemIcon.setImageDrawable(icon)
        return this
    }

    fun showItemIcon(show: Boolean): BottomSheetItem {
        // `GONE` also removes the icon's space, so the label moves to the row's start.
        binding.bottomSheetItemIcon.visibility = if (show) View.VISIBLE else View.GONE
        return this
    }

    /** Shows the icon's selected state (e.g. an item already synced). */
    fun selectIcon(selected: Boolean): BottomSheetItem {
        binding.bottomSheetItemIcon.isSelected = selected
        return this
    }
}
