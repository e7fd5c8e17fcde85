/*
 * Handles a tap on a search result. It can save the item as a recent search, then reports a
 * SearchHit to searchUseCase for the five listed media types. Last, it always emits a
 * BrowseMediaItem event with the item's media id, browsable flag and bundle.
 */
package com.bribevan.androidradio.search.ui.viewmodel

import com.bribevan.androidradio.common.MediaIdConstants
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.common.models.toBundle
import com.bribevan.androidradio.media.MediaType
import com.bribevan.androidradio.search.domain.SearchHit

internal suspend fun SearchViewModel.clickedMediaItem(
    saveSearch: Boolean,
    data: MediaItemData,
) {
    if (saveSearch) searchUseCase.saveRecentSearchItem(data)
    // After the type label, each type fills different positions: album uses title, artist and the
    // album's item id; artist only the title; mp3 and video the artist, title and media item id;
    // podcast the media item id, title and subtitle.
    val hit = when (data.type) {
        MediaType.ALBUM -> SearchHit(
            "album",
            null,
            data.title,
            data.artist,
            MediaIdConstants.getItemIdFromMediaId(data.albumId ?: ""),
            null,
            null,
            null,
            null,
            null,
        )
        MediaType.ARTIST -> SearchHit(
            "artist",
            data.title,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
        )
        MediaType.MP3 -> SearchHit(
            "mp3",
            null,
            null,
            null,
            null,
            data.artist,
            data.title,
            MediaIdConstants.getItemIdFromMediaId(data.mediaId),
            null,
            null,
        )
        MediaType.VIDEO -> SearchHit(
            "video",
            null,
            null,
            null,
            null,
            data.artist,
            data.title,
            MediaIdConstants.getItemIdFromMediaId(data.mediaId),
            null,
            null,
        )
        MediaType.PODCAST -> SearchHit(
            "podcast",
            null,
            null,
            null,
            null,
            null,
            null,
            MediaIdConstants.getItemIdFromMediaId(data.mediaId),
            data.title,
            data.subtitle,
        )
        else -> null
    }
    // Other types give null, so no hit is reported, but the browse event below is still emitted.
    hit?.let {
        searchUseCase.searchHit(it)
    }
    emitEvent(
        SearchViewModel.Event.BrowseMediaItem(
            data.mediaId,
            data.browsable,
            data.toBundle(),
        ),
    )
}
