/*
 * Converts between a stored sort-option enum and the domain playlist sort type, in both
 * directions, and looks options up by their stored integer code.
 */
package com.bribevan.androidradio.settings.ui.model

import com.bribevan.domain.model.Mp3PlaylistSearchSort

/**
 * optionOrdinal is an explicit code, separate from Kotlin's ordinal: Type has code 1 but ordinal
 * 0.
 */
enum class CachedPlaylistSortOption(val optionOrdinal: Int) {
    Type(1),
    Title(2),
    RecentlyPlayed(3);

    companion object {
        /**
         * An unknown code, such as 4, matches no entry, so requireNotNull throws
         * IllegalArgumentException.
         */
        fun fromOrdinal(optionOrdinal: Int) = requireNotNull(entries.firstOrNull { it.optionOrdinal == optionOrdinal })
    }
}

internal fun CachedPlaylistSortOption.toDomain(): Mp3PlaylistSearchSort = when(this) {
    CachedPlaylistSortOption.Type -> Mp3PlaylistSearchSort.Type
    CachedPlaylistSortOption.Title -> Mp3PlaylistSearchSort.Title
    CachedPlaylistSortOption.RecentlyPlayed -> Mp3PlaylistSearchSort.RecentlyPlayed
}

internal fun Mp3PlaylistSearchSort.toCache(): CachedPlaylistSortOption = when(this) {
    Mp3PlaylistSearchSort.Type -> CachedPlaylistSortOption.Type
    Mp3PlaylistSearchSort.Title -> CachedPlaylistSortOption.Title
    Mp3PlaylistSearchSort.RecentlyPlayed -> CachedPlaylistSortOption.RecentlyPlayed
}
