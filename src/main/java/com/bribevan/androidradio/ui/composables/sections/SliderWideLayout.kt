package com.bribevan.androidradio.ui.composables.sections

/**
 * Tile width strategy for [SliderWide].
 */
enum class SliderWideLayout {
    /**
     * Width is the row width minus a gap allowance that grows with the
     * item count (up to three items).
     */
    ByCount,

    /**
     * Width is a fixed fraction of the container.
     */
    Fraction,
}
