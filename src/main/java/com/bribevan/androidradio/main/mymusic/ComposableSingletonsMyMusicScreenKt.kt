package com.bribevan.androidradio.main.mymusic

import androidx.compose.runtime.Composable
import com.bribevan.androidradio.R
import com.bribevan.androidradio.main.mymusic.recentlyplayed.RecentlyPlayedDateGroupKey
import com.bribevan.androidradio.main.mymusic.recentlyplayed.RecentlyPlayedRow
import com.bribevan.core.designsystem.icon.RJIcons
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf

/**
 * Samples for the two MyMusicUiState variants used here, Normal and Search.
 */
internal object ComposableSingletonsMyMusicScreenKt {
    /**
     * Normal state with no avatar and no premium CTA, the All download
     * filter, two sections, and one recent item under Today. Its mediaId "mp3|1" uses a pipe
     * instead of the colon used in the list content samples. The row key still puts "today:" in
     * front of it.
     */
    val normalMyMusicScreen: @Composable () -> Unit =
        {
            MyMusicScreen(
                state =
                    MyMusicUiState.Normal(
                        avatar = null,
                        download = null,
                        premiumCta = null,
                        pinnedItems =
                            persistentListOf(),
                        showPinInfoBanner = false,
                        downloadFilter = MyMusicDownloadFilter.All,
                        sections =
                            persistentListOf(
                                MyMusicListItem.Section(
                                    mediaId = "playlists",
                                    titleRes = R.string.my_music_playlists,
                                    iconRes = R.drawable.ic_playlist,
                                ),
                                MyMusicListItem.Section(
                                    mediaId = "songs",
                                    titleRes = R.string.my_music_songs,
                                    iconRes = RJIcons.song.resourceId,
                                ),
                            ),
                        recentlyPlayedItems =
                            persistentListOf(
                                RecentlyPlayedRow.DateHeader(
                                    key = "header:today",
                                    groupKey = RecentlyPlayedDateGroupKey.Today,
                                ),
                                RecentlyPlayedRow.MediaItem(
                                    key = "today:mp3|1",
                                    mediaId = "mp3|1",
                                    browsable = false,
                                    playlistType = null,
                                    itemType = "mp3",
                                    title = "Song title",
                                    subtitle = "Artist",
                                    thumbnailUrl = null,
                                    downloaded = false,
                                    explicit = false,
                                ),
                            ),
                    ),
                onIntent = {},
            )
        }

    /**
     * A search for "Arash" that has finished loading with no chip selected and an empty result map.
     * This covers the case where a search returns nothing.
     */
    val emptySearchMyMusicScreen: @Composable () -> Unit =
        {
            MyMusicScreen(
                state =
                    MyMusicUiState.Search(
                        query = "Arash",
                        isLoading = false,
                        selectedChip = null,
                        results = persistentMapOf(),
                    ),
                onIntent = {},
            )
        }
}
