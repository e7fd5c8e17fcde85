package com.bribevan.androidradio.main.mymusic

/**
 * Adds the latest override to the accumulated map; a null override resets the map to empty.
 */
internal fun applyOverride(
    userState: Map<String, Boolean>,
    result: MyMusicLibraryOverride?,
): Map<String, Boolean> =
    if (result != null) userState.plus(result.id to result.isAdded) else emptyMap()
