/*
 * Orders media items newest first by the updated-at string stored in each description's extras,
 * parsed with the supplied SimpleDateFormat.
 */
package com.bribevan.androidradio.library.screens

import android.support.v4.media.MediaBrowserCompat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.comparisons.compareValues

/**
 * Values go in as o2 then o1 to reverse the order. An item without extras or without the key
 * yields null, which compareValues ranks below any timestamp, so undated items sort after all
 * dated ones.
 */
class UpdatedAtComparator(
    private val dateFormat: SimpleDateFormat,
) : Comparator<MediaBrowserCompat.MediaItem> {
    // Newest first; unparsable dates count as now
    override fun compare(
        o1: MediaBrowserCompat.MediaItem,
        o2: MediaBrowserCompat.MediaItem
    ): Int =
        compareValues(
            o2.description.extras?.getString("com.bribevan.androidradio.ATTR_UPDATED_AT")?.let {
                // The fallback Date() is read at the moment of each comparison, not once per sort.
                val updatedAt = try {
                    // The elvis operator also turns a null result from parse into the current
                    // time.
                    dateFormat.parse(it) ?: Date()
                } catch (e: ParseException) {
                    Date()
                }
                // Date.time is milliseconds since the epoch, so a later date gives a larger value
                // and therefore sorts earlier.
                updatedAt.time
            },
            o1.description.extras?.getString("com.bribevan.androidradio.ATTR_UPDATED_AT")?.let {
                // o1 goes through the same parsing and fallbacks as o2, so both sides follow
                // identical rules.
                val updatedAt = try {
                    dateFormat.parse(it) ?: Date()
                } catch (e: ParseException) {
                    Date()
                }
                updatedAt.time
            },
        )
}
