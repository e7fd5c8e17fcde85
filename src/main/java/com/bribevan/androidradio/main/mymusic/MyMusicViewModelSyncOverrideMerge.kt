/*
 * Folds one sync override into the item-id-to-downloaded map, keeping one entry per id.
 */
package com.bribevan.androidradio.main.mymusic

internal fun mergeSyncOverride(
    current: Map<String, Boolean>,
    override: MyMusicSyncOverride?,
): Map<String, Boolean> = when (override) {
    // A null override drops every entry, which is what handleSyncOverrideError emits on failure.
    null -> emptyMap()
    else -> current + (override.itemId to override.isDownloaded)
}
