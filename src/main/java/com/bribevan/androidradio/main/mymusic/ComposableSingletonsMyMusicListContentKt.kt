package com.bribevan.androidradio.main.mymusic

import androidx.compose.runtime.Composable
import com.bribevan.androidradio.R
import com.bribevan.androidradio.main.mymusic.recentlyplayed.RecentlyPlayedDateGroupKey
import com.bribevan.androidradio.main.mymusic.recentlyplayed.RecentlyPlayedRow
import com.bribevan.core.designsystem.icon.RJIcons
import kotlinx.collections.immutable.persistentListOf

/**
 * Two fixed list states: one with unboarded = true and almost everything empty, and one with every
 * section filled.
 */
internal object ComposableSingletonsMyMusicListContentKt {
    /**
     * Only the playlist section is present. Download progress, premium CTA and download filter are
     * null, and the pinned and recent lists are empty. Every callback is a no-op, and onMovePinned
     * ignores both of its arguments.
     */
    val lambda932910853: @Composable () -> Unit =
        {
            MyMusicListContent(
                downloadProgress = null,
                premiumCta = null,
                pinned =
                    persistentListOf(),
                unboarded = true,
                downloadFilter = null,
                playlistSection =
                    persistentListOf(
                        MyMusicListItem.Section(
                            key = "playlist_section",
                            titleRes = R.string.my_music_playlists,
                            iconRes = R.drawable.ic_playlist,
                        ),
                    ),
                recentSection = persistentListOf(),
                onOpenDownloads = {},
                onSelectDownloadFilter = {},
                onOpenSection = {},
                onRecentlyPlayedClick = {},
                onRecentlyPlayedMoreClick = {},
                onRemoveAllRecentlyPlayed = {},
                onPremiumCtaClick = {},
                onOpenPinned = {},
                onPinnedLongClick = {},
                onMovePinned = { _, _ -> },
                onPinnedDragEnd = {},
            )
        }

    /**
     * Every optional input is set here: MyMusicListItem.Download(1, 3), a premium CTA that
     * launches the paywall, and the Downloaded filter. Pinned keys are built differently per type:
     * the song uses "mp3:1" from its id, but the artist uses "artist:Dariush" from its title. The
     * recent list starts with a Today date header, followed by one media item. That item's key
     * puts "today:" in front of its mediaKey, and it is marked as playing.
     */
    val lambda1931784265: @Composable () -> Unit =
        {
            MyMusicListContent(
                downloadProgress = MyMusicListItem.Download(1, 3),
                premiumCta =
                    MyMusicListItem.PremiumCta(
                        text = "Upgrade to Premium",
                        iconResId = null,
                        action = PremiumCtaAction.LaunchPaywall,
                        accentColor = null,
                        isFarsi = false,
                    ),
                pinned =
                    persistentListOf(
                        MyMusicListItem.Pinned(
                            type = MyMusicListItem.Pinned.Type.Mp3,
                            id = 1,
                            key = "mp3:1",
                            title = "Pinned Song",
                            image = null,
                            options = previewMediaOptions(),
                        ),
                        MyMusicListItem.Pinned(
                            type = MyMusicListItem.Pinned.Type.Artist,
                            id = 2,
                            key = "artist:Dariush",
                            title = "Dariush",
                            image = null,
                            options = previewMediaOptions(),
                        ),
                    ),
                unboarded = false,
                downloadFilter = MyMusicDownloadFilter.Downloaded,
                playlistSection =
                    persistentListOf(
                        MyMusicListItem.Section(
                            key = "playlist_section",
                            titleRes = R.string.my_music_playlists,
                            iconRes = R.drawable.ic_playlist,
                        ),
                        MyMusicListItem.Section(
                            key = "songs_section",
                            titleRes = R.string.my_music_songs,
                            iconRes = RJIcons.song.resourceId,
                        ),
                    ),
                recentSection =
                    persistentListOf(
                        RecentlyPlayedRow.DateHeader(
                            key = "header:today",
                            groupKey = RecentlyPlayedDateGroupKey.Today,
                        ),
                        RecentlyPlayedRow.MediaItem(
                            key = "today:mp3:2",
                            mediaKey = "mp3:2",
                            isSelected = false,
                            thumbnailUrl = null,
                            contentType = "mp3",
                            songTitle = "Song Title",
                            songArtist = "Artist Name",
                            duration = null,
                            isPlaying = true,
                            isDownloaded = false,
                        ),
                    ),
                onOpenDownloads = {},
                onSelectDownloadFilter = {},
                onOpenSection = {},
                onRecentlyPlayedClick = {},
                onRecentlyPlayedMoreClick = {},
                onRemoveAllRecentlyPlayed = {},
                onPremiumCtaClick = {},
                onOpenPinned = {},
                onPinnedLongClick = {},
                onMovePinned = { _, _ -> },
                onPinnedDragEnd = {},
            )
        }
}
