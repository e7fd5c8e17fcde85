package com.bribevan.feature.playsession.impl

import com.bribevan.feature.playsession.PlaySessionSource
import com.bribevan.feature.playsession.PlaySessionState

// Appends id unless already present, keeping only the last `max` entries.
internal fun List<Int>.addRolling(id: Int, max: Int): List<Int> {
    // A duplicate id returns the list unchanged, so an id seen before keeps its original position.
    if (id in this) return this
    val appended = this + id
    // With max 3, [1, 2, 3] plus 4 drops the oldest entry to give [2, 3, 4].
    return if (appended.size > max) appended.drop(appended.size - max) else appended
}

/**
 * The mp3 song id is stored as text; toState parses it back to an Int.
 */
internal fun PlaySessionState.toPersisted(): PersistedSessionData {
    val id = when (val s = source) {
        is PlaySessionSource.Mp3 -> s.songId.toString()
        is PlaySessionSource.Album -> s.albumId
        is PlaySessionSource.Playlist -> s.playlistHashId
    }
    return PersistedSessionData(
        type = source.type, id = id, currentId = currentId,
        engaged = engaged, exclude = exclude, history = history, recommended = recommended,
    )
}

internal fun PersistedSessionData.toState(): PlaySessionState? {
    // An unknown type or a non-numeric mp3 id yields null, so no session is restored.
    val source = when (type) {
        "mp3" -> id.toIntOrNull()?.let { PlaySessionSource.Mp3(it) }
        "album" -> PlaySessionSource.Album(id)
        "playlist" -> PlaySessionSource.Playlist(id)
        else -> null
    } ?: return null
    return PlaySessionState(
        source = source, currentId = currentId,
        engaged = engaged.toList(), exclude = exclude.toList(),
        history = history.toList(), recommended = recommended.toList(),
    )
}

private const val MAX_ROLLING_ENGAGED = 20
private const val MAX_ROLLING_PLAYS = 100
private const val MAX_ROLLING_SKIPS = 100
private const val MAX_ROLLING_RECOMMENDED = 100
