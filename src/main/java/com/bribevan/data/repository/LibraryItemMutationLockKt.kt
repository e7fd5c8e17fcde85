@file:JvmName("LibraryItemMutationLockKt")

package com.bribevan.data.repository

import com.bribevan.domain.model.PinnableItemType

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
