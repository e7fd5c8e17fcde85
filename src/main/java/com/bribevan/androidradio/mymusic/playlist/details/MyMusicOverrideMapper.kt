package com.bribevan.androidradio.mymusic.playlist.details

/**
 * Applies an optimistic add/remove override for one track id; a null override leaves the map unchanged.
 */
private fun Map<String, Boolean>.plusMyMusicOverride(override: MyMusicOverride?) = when {
    // A non-null override replaces any existing entry for the same id.
    override == null -> this
    else -> this + (override.id to override.isAdded)
}
