/*
 * Builds an explicit intent for activity T with extras packed into a Bundle, without starting it.
 */
package com.bribevan.core.utils.android.intent

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.core.os.bundleOf

inline fun <reified T : Activity> buildIntent(context: Context, vararg extras: Pair<String, Any?>) =
        Intent(context, T::class.java).apply {
            putExtras(bundleOf(*extras))
        }
