package com.bribevan.data.repository

import com.bribevan.domain.model.PinnableItemType
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LibraryItemMutationLock {
    private data class Key(
        val itemType: PinnableItemType,
        val itemId: String,
    )

    private class Entry(
        val mutex: Mutex = Mutex(),
        var holders: Int = 0,
    )

    private val entries = mutableMapOf<Key, Entry>()

    suspend fun <T> withLock(
        itemType: PinnableItemType,
        itemId: String,
        block: suspend () -> T,
    ): T {
        /**
         * Normalizing first makes artist ids that differ only in case map to one key, so they
         * share one mutex.
         */
        val key = Key(itemType, normalizedId(itemType, itemId))
        // Holders counts callers running or waiting on the entry; it is dropped once the last one leaves.
        val entry = synchronized(entries) {
            entries.getOrPut(key) { Entry() }.apply { holders += 1 }
        }
        try {
            entry.mutex.withLock { return block() }
        } finally {
            // Runs on success, throw or cancellation, so the holder count stays balanced and idle
            // entries are removed.
            synchronized(entries) {
                entry.holders -= 1
                if (entry.holders == 0) entries.remove(key)
            }
        }
    }
}

/**
 * Artist ids are folded per character (uppercase, then lowercase), so ids that are
 * equal under String.equals(ignoreCase = true) share one lock, without depending on
 * the process-default locale.
 */
internal fun normalizedId(itemType: PinnableItemType, itemId: String): String = when (itemType) {
    // These ids are compared exactly, so ids differing only in case get separate locks.
    PinnableItemType.MP3,
    PinnableItemType.VIDEO,
    PinnableItemType.PODCAST,
    PinnableItemType.ALBUM,
    PinnableItemType.PLAYLIST,
    -> itemId
    PinnableItemType.ARTIST -> itemId.foldCaseLikeEqualsIgnoreCase()
}

/**
 * Example: "AbC" becomes "abc"; each Char is folded on its own and never expands into several.
 */
private fun String.foldCaseLikeEqualsIgnoreCase(): String =
    map { it.uppercaseChar().lowercaseChar() }.joinToString("")
