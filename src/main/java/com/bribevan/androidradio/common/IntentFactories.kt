/*
 * Builds an explicit Intent for activity T and packs the given key-value pairs into it as extras
 * through bundleOf.
 */
package com.bribevan.androidradio.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf

inline fun <reified T: Activity> buildIntent(context: Context, vararg extras: Pair<String, *>): Intent = Intent(context, T::class.java).also {
    it.putExtras(bundleOf(*extras))
}
