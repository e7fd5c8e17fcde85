/*
 * Folds one download override into a map of download states keyed by item id.
 */
package com.bribevan.androidradio.ui.screens.playlist.details

import com.bribevan.androidradio.common.getItemIdFromMediaId

suspend fun syncOverrides(
    downloads: Map<String, Boolean>,
    trackOverride: TrackDownloadOverride?,
): Map<String, Boolean> {
    if (trackOverride == null) {
        return downloads
    }

    // If getItemIdFromMediaId throws IndexOutOfBoundsException, the raw id is used as the key
    // instead.
    val trackId = try {
        getItemIdFromMediaId(trackOverride.id)
    } catch (e: IndexOutOfBoundsException) {
        trackOverride.id
    }
    // An existing key is replaced, so {a=true} plus (a, false) gives {a=false}.
    return downloads + Pair(trackId, trackOverride.isDownloaded)
}
