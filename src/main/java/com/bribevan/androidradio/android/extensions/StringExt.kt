/*
 * Converts a nullable string to a Uri, passing null through unchanged.
 */
package com.bribevan.androidradio.android.extensions

import android.net.Uri

object StringExt {

    @JvmName("toUriOrNull")
    fun String?.toUriOrNull(): Uri? = this?.let {
        Uri.parse(it)
    }

}
