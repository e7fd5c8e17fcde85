package com.bribevan.androidradio.util

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf

/**
 * Builds an intent for the component [T] carrying the given extras.
 */
inline fun <reified T : Context> buildIntent(context: Context, vararg extras: Pair<String, Any?>) =
    Intent(context, T::class.java).apply {
        // bundleOf throws IllegalArgumentException for any extra value type a Bundle cannot hold.
        putExtras(bundleOf(*extras))
    }
