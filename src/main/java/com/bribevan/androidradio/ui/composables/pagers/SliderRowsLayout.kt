/*
 * Lists the three layout variants that slider rows can use.
 */
package com.bribevan.androidradio.ui.composables.pagers

enum class SliderRowsLayout {
    Standard,
    Numbered,
    Compact,
}
