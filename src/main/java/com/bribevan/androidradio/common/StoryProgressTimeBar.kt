/*
 * A horizontal ProgressBar that implements ExoPlayer's TimeBar, so a player control view can drive
 * it as a read-only progress display. setDuration sets the bar's max, and setPosition moves the
 * progress within 0..max. Scrub listeners are stored but never called, and key increments,
 * buffered position and ad markers are ignored. getPreferredUpdateDelay works out how often to
 * refresh from the bar's width and the stored duration.
 */
package com.bribevan.androidradio.common

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.appcompat.R
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ui.TimeBar
import java.util.ArrayList

class StoryProgressTimeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.progressBarStyle,
    defStyleRes: Int = R.style.Widget_AppCompat_ProgressBar_Horizontal
) : ProgressBar(context, attrs, defStyleAttr, defStyleRes), TimeBar {

    /**
     * Kept apart from max for getPreferredUpdateDelay; it stays 0 until a positive duration
     * arrives, so the delay is Long.MAX_VALUE until then.
     */
    private var duration: Long = 0L
    private val listeners = ArrayList<TimeBar.OnScrubListener>()
    private val density: Float = context.resources.displayMetrics.density

    private fun pxToDp(density: Float, px: Int): Int {
        return (px / density).toInt()
    }

    override fun setKeyCountIncrement(count: Int) {}

    override fun setKeyTimeIncrement(time: Long) {}

    override fun setPosition(position: Long) {
        val positionInt = position.toInt()
        // Long.toInt keeps only the low 32 bits, so a value that wraps negative or lies past max
        // is dropped and the previous progress stays.
        if (positionInt in 0..max) {
            progress = positionInt
        }
    }

    override fun setBufferedPosition(bufferedPosition: Long) {}

    override fun setDuration(duration: Long) {
        // Durations of zero or below, such as the negative C.TIME_UNSET, are ignored, so both max
        // and duration keep their last positive value.
        if (duration > 0) {
            max = duration.toInt()
            this.duration = duration
        }
    }

    override fun addListener(listener: TimeBar.OnScrubListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: TimeBar.OnScrubListener) {
        listeners.remove(listener)
    }

    override fun getPreferredUpdateDelay(): Long {
        val timeBarWidthDp = pxToDp(density, width)
        // Returns one refresh per dp of width, for example 60000 ms over 300 px at density 2 (150
        // dp) gives 400 ms; an unmeasured bar or unknown duration gets Long.MAX_VALUE.
        return if (timeBarWidthDp == 0 || duration == C.TIME_UNSET || duration == 0L) {
            Long.MAX_VALUE
        } else duration / timeBarWidthDp
    }

    override fun setAdGroupTimesMs(adGroupTimesMs: LongArray?, playedAdGroups: BooleanArray?, adGroupCount: Int) {}

}
