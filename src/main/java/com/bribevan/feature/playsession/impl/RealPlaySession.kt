/*
 * Holds one play session in memory and writes every change through to a PlaySessionStorage. The
 * constructor loads any stored record and converts it with toState, deleting it if it cannot be
 * converted. start replaces the session outright. Every update and record method goes through
 * mutate, which saves only when the state actually changed. toPersisted and toState convert
 * between the state and its stored record, and addRolling caps each id list to its newest entries.
 */
package com.bribevan.feature.playsession.impl

import com.bribevan.feature.playsession.PlaySession
import com.bribevan.feature.playsession.PlaySessionSource
import com.bribevan.feature.playsession.PlaySessionState

/**
 * The production [PlaySession]. All access is serialized through [lock]; mutations that change state persist
 * immediately. A stored session that can't be turned into a state is cleared and started fresh.
 */
class RealPlaySession(private val storage: PlaySessionStorage) : PlaySession {

    private val lock = Any()

    /**
     * This runs once at construction, before the lock is ever used. A record rejected by toState
     * is deleted so that later loads do not keep returning it.
     */
    private var current: PlaySessionState? = storage.load()?.let { data ->
        data.toState() ?: run {
            storage.clear()
            null
        }
    }

    override val snapshot: PlaySessionState?
        get() = synchronized(lock) { current }

    override fun clearSession() = synchronized(lock) {
        current = null
        storage.clear()
    }

    override fun start(source: PlaySessionSource, currentTrackId: Int) {
        // Mp3 song ids are stored as decimal text, so all three sources fit the same String id
        // field.
        val (type, id) = when (source) {
            is PlaySessionSource.Mp3 -> "mp3" to source.songId.toString()
            is PlaySessionSource.Album -> "album" to source.albumId
            is PlaySessionSource.Playlist -> "playlist" to source.playlistHashId
        }
        val data = PersistedSessionData(
            id = id,
            type = type,
            currentId = currentTrackId,
            engaged = emptyList(),
            exclude = emptyList(),
            history = emptyList(),
            recommended = emptyList(),
        )
        // Nothing checks for an existing session, so any stored record is overwritten, lists
        // included.
        synchronized(lock) {
            // Replacing the session wipes the exclude rules and recommended history.
            current = data.toState()
            storage.save(data)
        }
    }

    override fun updateCurrentId(trackId: Int) = mutate { it.copy(currentId = trackId) }

    override fun recordPlay(trackId: Int) =
        mutate { it.copy(history = it.history.addRolling(trackId, MAX_ROLLING_PLAYS)) }

    override fun recordSkip(trackId: Int) =
        mutate { it.copy(exclude = it.exclude.addRolling(trackId, MAX_ROLLING_SKIPS)) }

    override fun recordEngaged(trackId: Int) =
        mutate { it.copy(engaged = it.engaged.addRolling(trackId, MAX_ROLLING_ENGAGED)) }

    override fun recordRecommended(trackIds: List<Int>) = mutate { state ->
        val seen = state.recommended.toHashSet()
        // seen.add returns false for ids already recommended or repeated within trackIds. For
        // example, [1,2] plus [2,3,3] becomes [1,2,3].
        val fresh = trackIds.filter { seen.add(it) }
        state.copy(recommended = (state.recommended + fresh).takeLast(MAX_ROLLING_RECOMMENDED))
    }

    override fun clearRecommended() = mutate { it.copy(recommended = emptyList()) }

    /** Apply [transform] to the current state and persist, but only if there is a session and it changed. */
    private fun mutate(transform: (PlaySessionState) -> PlaySessionState): Unit = synchronized(lock) {
        // With no session, every record call does nothing and nothing is saved.
        val state = current ?: return
        val next = transform(state)
        // An equal result, such as addRolling returning the list unchanged for a known id, skips
        // the write.
        if (next != state) {
            current = next
            storage.save(next.toPersisted())
        }
    }
}

// Appends id unless already present, keeping only the last `max` entries.
internal fun List<Int>.addRolling(id: Int, max: Int): List<Int> {
    // A repeated id keeps its original position; it is not moved to the end.
    if (id in this) return this
    val appended = this + id
    // This drops the oldest entries. For example, with max 3, [1,2,3] plus 4 gives [2,3,4].
    return if (appended.size > max) appended.drop(appended.size - max) else appended
}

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
    // An unknown type or a non-numeric mp3 id yields null, which the constructor treats as
    // unusable and clears.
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

/**
 * These are the size caps passed to addRolling and the takeLast in recordRecommended.
 */
private const val MAX_ROLLING_ENGAGED = 20
private const val MAX_ROLLING_PLAYS = 100
private const val MAX_ROLLING_SKIPS = 100
private const val MAX_ROLLING_RECOMMENDED = 100
