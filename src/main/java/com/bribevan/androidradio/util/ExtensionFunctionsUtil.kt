package com.bribevan.androidradio.util

import android.content.Context
import android.graphics.Point

/** Pixels for [dp] density-independent pixels on this device. */
fun dpToPx(context: Context, dp: Int): Int =
    (dp * context.resources.displayMetrics.density + 0.5f).toInt()

/** The display's width (x) and height (y) in pixels. */
fun screenSize(context: Context): Point =
    context.resources.displayMetrics.let { Point(it.widthPixels, it.heightPixels) }

/** The same conversions under the object name that Java and older callers use. */
object ExtensionFunctionsUtil {
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = com.bribevan.androidradio.util.dpToPx(context, dp)

    @JvmStatic
    fun screenSize(context: Context): Point = com.bribevan.androidradio.util.screenSize(context)
}
