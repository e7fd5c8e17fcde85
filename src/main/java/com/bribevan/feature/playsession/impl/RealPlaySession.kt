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
     * Runs once at construction. Stored data that toState rejects is deleted so it isn't loaded
     * again.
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
        val (type, id) = when (source) {
            is PlaySessionSource.Mp3 -> "mp3" to source.songId.toString()
            is PlaySessionSource.Album -> "album" to source.albumId
            is PlaySessionSource.Playlist -> "playlist" to source.playlistHashId
        }
        // Built outside the lock; only the swap and save need serializing.
        val data = PersistedSessionData(
            id = id,
            type = type,
            currentId = currentTrackId,
            engaged = emptyList(),
            exclude = emptyList(),
            history = emptyList(),
            recommended = emptyList(),
        )
        synchronized(lock) {
            // Replacing the session wipes the exclude rules and recommended history.
            current = data.toState()
            storage.save(data)
        }
    }

    override fun updateCurrentId(trackId: Int) = mutate { it.copy(currentId = trackId) }

    override fun recordPlay(trackId: Int) =
        mutate { it.copy(history = addRolling(it.history, trackId, 100)) }

    override fun recordSkip(trackId: Int) =
        mutate { it.copy(exclude = addRolling(it.exclude, trackId, 100)) }

    override fun recordEngaged(trackId: Int) =
        mutate { it.copy(engaged = addRolling(it.engaged, trackId, 20)) }

    override fun recordRecommended(trackIds: List<Int>) = mutate { state ->
        val seen = state.recommended.toHashSet()
        // seen.add returns false for ids already recommended or repeated in trackIds, so each id
        // is kept once. For example, recommended [1, 2] with trackIds [2, 3, 3] gives fresh [3].
        val fresh = trackIds.filter { seen.add(it) }
        // Keeps the newest 100 ids and drops the oldest first.
        state.copy(recommended = (state.recommended + fresh).takeLast(100))
    }

    override fun clearRecommended() = mutate { it.copy(recommended = emptyList()) }

    /** Apply [transform] to the current state and persist, but only if there is a session and it changed. */
    private fun mutate(transform: (PlaySessionState) -> PlaySessionState): Unit = synchronized(lock) {
        // With no active session every mutation is a no-op and nothing is saved.
        val state = current ?: return
        val next = transform(state)
        // Skips the storage write when the transform returns an equal state, such as clearing an
        // already empty list.
        if (next != state) {
            current = next
            storage.save(next.toPersisted())
        }
    }
}
