package com.bribevan.androidradio.mymusic.playlist.details

/**
 * Returns a new map with a single override applied. If
 * [override] is null, returns the original [map] unchanged.
 * Otherwise, creates a new map with the override applied.
 */
internal object SyncOverridesTransform {
    suspend operator fun invoke(map: Map<String, Boolean>, override: TrackDownloadOverride?): Map<String, Boolean> {
        if (override == null) {
            return map
        }
        // A repeated id replaces the earlier value, so the latest override for a track wins.
        return map + (override.id to override.isDownloaded)
    }
}
