/*
 * Starts activity T from any Context, putting the given key-value pairs into the intent as extras
 * via bundleOf.
 */
package com.bribevan.androidradio.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf

inline fun <reified T : Activity> Context.launchActivity(
    vararg extras: Pair<String, Any?>
) {
    val intent = Intent(this, T::class.java)
    val bundleExtras = bundleOf(*extras)
    intent.putExtras(bundleExtras)
    startActivity(intent)
}
