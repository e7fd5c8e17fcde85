/*
 * Null-safe Uri helpers, where a Uri with an empty string form counts as empty.
 */
package com.bribevan.core.utils.android.uri

import android.net.Uri

fun Uri?.orEmpty(): Uri = this ?: Uri.EMPTY

fun Uri?.isNullOrEmpty(): Boolean = this == null || toString().isEmpty()
