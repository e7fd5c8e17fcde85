package com.bribevan.androidradio.main.mymusic

import androidx.compose.runtime.Composable
import com.bribevan.androidradio.R
import com.bribevan.androidradio.main.mymusic.recentlyplayed.RecentlyPlayedDateGroupKey
import com.bribevan.androidradio.main.mymusic.recentlyplayed.RecentlyPlayedRow
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.ui.card.PlaybackState
import kotlinx.collections.immutable.persistentListOf

/**
 * Two fixed list states: one with unboarded = true and almost everything empty, and one with every
 * section filled.
 */
internal object ComposableSingletonsMyMusicListContentKt {
    /**
     * Only the playlist section is present, with the pin info banner. Download progress, premium CTA and download filter are
     * null, and the pinned and recent lists are empty. Every callback is a no-op, and onPinnedItemsMove
     * ignores both of its arguments.
     */
    val playlistSectionOnlyListContent: @Composable () -> Unit =
        {
            MyMusicListContent(
                download = null,
                premiumCta = null,
                pinnedItems =
                    persistentListOf(),
                showPinInfoBanner = true,
                downloadFilter = null,
                sections =
                    persistentListOf(
                        MyMusicListItem.Section(
                            mediaId = "playlist_section",
                            titleRes = R.string.my_music_playlists,
                            iconRes = R.drawable.ic_playlist,
                        ),
                    ),
                recentlyPlayedItems = persistentListOf(),
                onCancelDownload = {},
                onDownloadFilterSelected = {},
                onSectionClick = {},
                onRecentlyPlayedClick = {},
                onRecentlyPlayedLongPress = {},
                onSeeAllRecentlyPlayedClick = {},
                onPremiumCtaClick = {},
                onPinnedItemClick = {},
                onPinnedItemLongPress = {},
                onPinnedItemsMove = { _, _ -> },
                onDismissPinInfoBanner = {},
            )
        }

    /**
     * Every optional input is set here: MyMusicListItem.Download(1, 3), a premium CTA that
     * launches the paywall, and the Downloaded filter. Pinned keys are built differently per type:
     * the song uses "mp3:1" from its id, but the artist uses "artist:Dariush" from its title. The
     * recent list starts with a Today date header, followed by one media item. That item's key
     * puts "today:" in front of its mediaId, and it is marked as playing.
     */
    val filledListContent: @Composable () -> Unit =
        {
            MyMusicListContent(
                download = MyMusicListItem.Download(1, 3),
                premiumCta =
                    MyMusicListItem.PremiumCta(
                        text = "Upgrade to Premium",
                        icon = null,
                        action = PremiumCtaAction.LaunchPaywall,
                        backgroundColorHex = null,
                        isFarsi = false,
                    ),
                pinnedItems =
                    persistentListOf(
                        MyMusicListItem.Pinned(
                            type = MyMusicListItem.Pinned.Type.Mp3,
                            pinId = 1,
                            mediaId = "mp3:1",
                            title = "Pinned Song",
                            thumbnailUrl = null,
                            mediaOptions = previewMediaOptions(),
                        ),
                        MyMusicListItem.Pinned(
                            type = MyMusicListItem.Pinned.Type.Artist,
                            pinId = 2,
                            mediaId = "artist:Dariush",
                            title = "Dariush",
                            thumbnailUrl = null,
                            mediaOptions = previewMediaOptions(),
                        ),
                    ),
                showPinInfoBanner = false,
                downloadFilter = MyMusicDownloadFilter.Downloaded,
                sections =
                    persistentListOf(
                        MyMusicListItem.Section(
                            mediaId = "playlist_section",
                            titleRes = R.string.my_music_playlists,
                            iconRes = R.drawable.ic_playlist,
                        ),
                        MyMusicListItem.Section(
                            mediaId = "songs_section",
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
                            key = "today:mp3:2",
                            mediaId = "mp3:2",
                            browsable = false,
                            playlistType = null,
                            itemType = "mp3",
                            title = "Song Title",
                            subtitle = "Artist Name",
                            thumbnailUrl = null,
                            downloaded = false,
                            explicit = false,
                            playbackState = PlaybackState.Playing,
                        ),
                    ),
                onCancelDownload = {},
                onDownloadFilterSelected = {},
                onSectionClick = {},
                onRecentlyPlayedClick = {},
                onRecentlyPlayedLongPress = {},
                onSeeAllRecentlyPlayedClick = {},
                onPremiumCtaClick = {},
                onPinnedItemClick = {},
                onPinnedItemLongPress = {},
                onPinnedItemsMove = { _, _ -> },
                onDismissPinInfoBanner = {},
            )
        }
}
