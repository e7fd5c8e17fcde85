package com.bribevan.androidradio.settings.ui.model

enum class CachedPlaylistSortOption(val optionOrdinal: Int) {
    Type(1),
    Title(2),
    RecentlyPlayed(3);

    companion object {
        /**
         * Throws IllegalArgumentException for any value other than 1, 2 or 3.
         */
        fun fromOrdinal(optionOrdinal: Int) = requireNotNull(entries.firstOrNull { it.optionOrdinal == optionOrdinal })
    }
}
