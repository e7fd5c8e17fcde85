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
     * Normal state with a null toolbar title and null recentlyPlayedContentTypes, the All download
     * filter, two sections, and one recent item under Today. Its mediaKey "mp3|1" uses a pipe
     * instead of the colon used in the list content samples. The row key still puts "today:" in
     * front of it.
     */
    val lambda1523942728: @Composable () -> Unit =
        {
            MyMusicScreen(
                state =
                    MyMusicUiState.Normal(
                        toolbarTitle = null,
                        recentlyPlayedContentTypes = null,
                        downloadProgress = null,
                        pinnedItems =
                            persistentListOf(),
                        unboarded = false,
                        downloadFilter = MyMusicDownloadFilter.All,
                        playlistSection =
                            persistentListOf(
                                MyMusicListItem.Section(
                                    key = "playlists",
                                    titleRes = R.string.my_music_playlists,
                                    iconRes = R.drawable.ic_playlist,
                                ),
                                MyMusicListItem.Section(
                                    key = "songs",
                                    titleRes = R.string.my_music_songs,
                                    iconRes = RJIcons.song.resourceId,
                                ),
                            ),
                        recentlyPlayed =
                            persistentListOf(
                                RecentlyPlayedRow.DateHeader(
                                    key = "header:today",
                                    groupKey = RecentlyPlayedDateGroupKey.Today,
                                ),
                                RecentlyPlayedRow.MediaItem(
                                    key = "today:mp3|1",
                                    mediaKey = "mp3|1",
                                    isSelected = false,
                                    thumbnailUrl = null,
                                    contentType = "mp3",
                                    songTitle = "Song title",
                                    songArtist = "Artist",
                                    duration = null,
                                    isPlaying = false,
                                    isDownloaded = false,
                                ),
                            ),
                    ),
                onIntent = {},
            )
        }

    /**
     * A search for "Arash" that has finished loading without an error but has an empty result map.
     * This covers the case where a search returns nothing.
     */
    val lambda721942905: @Composable () -> Unit =
        {
            MyMusicScreen(
                state =
                    MyMusicUiState.Search(
                        query = "Arash",
                        loading = false,
                        error = null,
                        results = persistentMapOf(),
                    ),
                onIntent = {},
            )
        }
}
