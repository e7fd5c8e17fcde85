package com.bribevan.domain.model

// Title sort orders by title (or song), then by podcaster (or artist); items without those fall back to the id.
fun List<MediaItem>.sort(sortOption: SortOption): List<MediaItem> = when (sortOption) {
    // Returns the list in its incoming order, unsorted.
    SortOption.RecentlyAdded -> this
    // Plain String comparison, so case-sensitive; sortedWith is stable, so full ties keep their
    // incoming order.
    SortOption.Title -> sortedWith(compareBy<MediaItem>(
        { item ->
            when (item) {
                is MediaItem.Podcast -> item.title
                is HasSong -> item.song
                else -> item.id
            }
        },
        { item ->
            when (item) {
                is MediaItem.Podcast -> item.podcaster
                is HasSong -> item.artist
                else -> item.id
            }
        },
    ))
}
