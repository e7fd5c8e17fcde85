/*
 * Applies a foreground text color from startIndex up to, but not including, endIndex, using
 * exclusive-exclusive span flags by default.
 */
package com.bribevan.androidradio.common

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

fun SpannableString.setColorSpan(
    color: Int,
    startIndex: Int,
    endIndex: Int,
    flags: Int = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
) {
    this.setSpan(ForegroundColorSpan(color), startIndex, endIndex, flags)
}
