/*
 * Returns a new map with the override's id set to its isAdded flag, or the same map when the
 * override is null.
 */
package com.bribevan.androidradio.ui.screens.playlist.details

private fun Map<String, Boolean>.applyMyMusicOverride(myMusicOverride: MyMusicOverride?): Map<String, Boolean> {
    val override = myMusicOverride ?: return this
    return this + (override.id to override.isAdded)
}
