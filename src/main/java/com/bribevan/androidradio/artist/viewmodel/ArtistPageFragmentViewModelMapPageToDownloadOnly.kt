/*
 * Builds the artist page state for download-only mode: one music tab holding a downloaded-songs
 * header and at most four song rows built from the page data's mp3 list. As a side effect it
 * stores the first song's media id in the view model's firstSongMediaId, which the returned state
 * then reads to set hasAnySongs. Each row queries the synced-music and my-music repositories, so
 * the function suspends and must run inside a coroutine.
 */
package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.androidradio.R
import com.bribevan.androidradio.artist.ui.model.MediaListItem
import com.bribevan.androidradio.artist.ui.model.SectionHeaderListItem
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.core.utils.android.uri.toUriOrEmpty
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.model.ArtistPageData

@Suppress("LongParameterList")
internal suspend fun ArtistPageFragmentViewModel.mapPageToDownloadOnly(data: ArtistPageData): ArtistPageFragmentViewModel.State {
    val sections = mutableListOf<Any>()
    if (data.mp3s.isNotEmpty()) {
        // View more turns on only past four songs, matching the four-row cap below; with 6 mp3s
        // the header shows view more and 4 rows follow.
        val isViewMoreEnabled = data.mp3s.size > 4
        sections += SectionHeaderListItem(
            "__MEDIA_ID_TOP_SONGS_MORE_ID__",
            R.string.artist_page_section_header_downloaded_songs,
            isViewMoreEnabled
        )
        // Every mp3 is mapped, repository lookups included, before take keeps the first four; the
        // cap is coerced to the list size, so 3 mp3s yield 3 rows.
        sections += data.mp3s
            .mapIndexed { index, it ->
                val mediaId = "__MP3_ID__/${it.id}"
                // When mp3s is empty this whole block is skipped and firstSongMediaId keeps
                // whatever value it already held.
                if (index == 0) {
                    firstSongMediaId = mediaId
                }
                MediaListItem(
                    MediaItemData(
                        mediaId = mediaId,
                        isDownloaded = false,
                        syncStatus = SyncStatus.fromStatus(syncedMusicRepository.getSyncStatusSuspend(mediaId)),
                        title = it.song,
                        artist = it.artist,
                        thumbnailUri = it.thumbnail.toUriOrNull(),
                        photoUri = (it.photoLarge ?: it.photo).toUriOrEmpty(),
                        mediaType = MediaType.MP3,
                        isMyMusic = myMusicRepository.isAddedToMyMusic(mediaId),
                        plays = it.plays,
                        createdAt = it.createdAt,
                        likes = it.likes,
                        artistTags = it.artistTags,
                        shareLink = it.shareLink,
                        artistName = artistName,
                        isExplicit = it.explicit,
                        bgColor = BgColors.fromArray(it.bgColors)
                    )
                )
            }
            .take(data.mp3s.size.coerceAtMost(4))
    }

    // Follower flags fall back to false and the count to 0 when data.followers is null, while
    // plays, all-time plays and rank stay null.
    return ArtistPageFragmentViewModel.State(
        isLoading = false,
        artistPhoto = data.photoThumbnail,
        shareLinkUrl = data.shareLink,
        artistName = artistName,
        hasAnySongs = firstSongMediaId != null,
        isNotBlacklisted = data.suggestLess,
        isFollowEnabled = data.followers?.show ?: false,
        isApiFollowed = data.followers?.following ?: false,
        apiFollowersCount = data.followers?.count ?: 0,
        apiFollowersPlays = data.followers?.plays,
        apiFollowersAllTimePlays = data.followers?.allTimePlays,
        navigateToTabsOnResume = true,
        tabs = listOf(
            ArtistPageFragmentViewModel.TabModel(
                type = ArtistPageFragmentViewModel.TabType.MUSIC,
                titleResId = R.string.artist_page_tab_title_music,
                itemList = sections
            )
        ),
        bgColor = BgColors.fromArray(listOf(data.colors.topColorHex, data.colors.bottomColorHex)),
        showFollowCounters = true,
        apiFollowersRank = data.followers?.rank
    )
}
