/*
 * Turns the latest suggested-songs fetch result into the picker's UI state, mapping each returned
 * Mp3 into a list item model.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong.suggestedsongs

import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.core.network.NetworkResult
import com.bribevan.domain.model.Mp3

import kotlinx.collections.immutable.toImmutableList

/**
 * On success, songs whose id is in removedIds are dropped and the rest keep their order: ids 1, 2,
 * 3 with removedIds {2} give items 1 and 3. Connection errors and timeouts count as offline; other
 * failures do not.
 */
internal fun generateState(
    result: NetworkResult<List<Mp3>>?,
    removedIds: Set<Int>,
): SuggestedSongsPickerUiState =
    when (result) {
        // A null result means no response has arrived yet, so the picker shows loading.
        null -> SuggestedSongsPickerUiState.Loading

        is NetworkResult.Success -> SuggestedSongsPickerUiState.Content(
            songs = result.data
                .filterNot { it.id in removedIds }
                .map(Mp3::toMediaItemUi)
                .toImmutableList()
        )

        is NetworkResult.Failure.NetworkConnectionError,
        is NetworkResult.Failure.Timeout -> SuggestedSongsPickerUiState.Error(isOffline = true)

        is NetworkResult.Failure.HttpError,
        is NetworkResult.Failure.ParsingError,
        is NetworkResult.Failure.UnexpectedCancellation -> SuggestedSongsPickerUiState.Error(isOffline = false)
    }

/**
 * New items are never marked downloaded or added, and the Mp3 id also serves as the listing id.
 */
private fun Mp3.toMediaItemUi(): MediaItemUI.Mp3 = MediaItemUI.Mp3(
    listingId = id.toLong(),
    id = id,
    mediaId = "__MP3_ID__/${id}",
    imageUrl = photo,
    isDownloaded = false,
    isAddedToMyMusic = false,
    isExplicitContent = explicit,
    shareLink = shareLink,
    topGradient = gradientColors.topColorHex,
    bottomGradient = gradientColors.bottomColorHex,
    artist = artist,
    song = song,
    artistTags = artistTags?.toImmutableList(),
    creditTags = null,
)
