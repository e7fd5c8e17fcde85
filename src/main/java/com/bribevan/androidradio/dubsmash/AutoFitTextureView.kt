package com.bribevan.androidradio.dubsmash

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.view.View

import com.bribevan.domain.Logger

/**
 * A [TextureView] that can be adjusted to a specified aspect ratio.
 */
class AutoFitTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextureView(context, attrs, defStyle) {
    private var aspectRatioWidth: Int = 0
    private var aspectRatioHeight: Int = 0

    /**
     * Sets the aspect ratio for this view. The size of the view will be measured based on the ratio
     * calculated from the parameters. Note that the actual sizes of parameters don't matter, that
     * is, calling [setAspectRatio] with [width] params 2 and [height] params 3 has the same effect
     * as using [width] params 4 and [height] params 6.
     */
    fun setAspectRatio(width: Int, height: Int) {
        Logger.d("setAspectRatio: ${width}W x ${height}H", TAG)
        // Zero is allowed and turns the ratio off; onMeasure then uses the spec sizes unchanged.
        if (width < 0 || height < 0) {
            throw IllegalArgumentException("Size cannot be negative.")
        }
        aspectRatioWidth = width
        aspectRatioHeight = height
        // Triggers onMeasure again so the new ratio takes effect.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        Logger.d("onMeasure(): measuredWidth=$width measuredHeight=$height aspect ratio " +
                "${aspectRatioWidth}W x ${aspectRatioHeight}H", TAG)
        // Either side zero means no ratio is in effect, including before any setAspectRatio call.
        if (0 == aspectRatioWidth || 0 == aspectRatioHeight) {
            setMeasuredDimension(width, height)
        } else {
            // Integer math, multiply before divide. Example: 1080x1920 with ratio 3:4 gives
            // 1920*3/4 = 1440 > 1080, so the view measures 1440x1920.
            if (width < height * aspectRatioWidth / aspectRatioHeight) {
                // Keep the full height; the width grows past the available space.
                setMeasuredDimension(height * aspectRatioWidth / aspectRatioHeight, height)
            } else {
                // Keep the full width; the height grows past the available space.
                setMeasuredDimension(width, width * aspectRatioHeight / aspectRatioWidth)
            }
        }
    }

    companion object {
        private const val TAG = "AutoFitTextureView"
    }
}
