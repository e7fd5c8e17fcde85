/*
 * Supplies eight sample states for Compose previews: one Loading, six Success and one Error. The
 * Success states cover media items, artists with and without badges, badges with and without a
 * user name and items, and playlists. The sample lists are built once per provider instance and
 * shared by the Success states that use them. Every image field reads the same private constant
 * string.
 */
package com.bribevan.androidradio.profile.usersmediaitems

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.bribevan.androidradio.profile.ArtistBadgeItem
import com.bribevan.androidradio.profile.ArtistTileItem
import com.bribevan.androidradio.profile.PlaylistTileItem
import com.bribevan.androidradio.profile.UserTileItem
import com.bribevan.core.ui.lazylayout.ItemUiModel
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf

internal class UsersMediaItemsUiStatePreviewProvider : PreviewParameterProvider<UsersMediaItemsUiState> {

    /**
     * Puts an artist tile and a user tile in one list typed as ItemUiModel, so the MediaItems
     * preview shows mixed row kinds.
     */
    private val mediaItems: ImmutableList<ItemUiModel> = persistentListOf<ItemUiModel>(
        ArtistTileItem(id = "artist/1", thumbnailUrl = PREVIEW_IMAGE_URL, name = "Artist One"),
        UserTileItem(
            id = "profile/1",
            thumbnailUrl = PREVIEW_IMAGE_URL,
            username = "user",
            displayName = "Display",
        ),
    )
    private val playlists: ImmutableList<PlaylistTileItem> = persistentListOf(
        PlaylistTileItem(
            id = "playlist/1",
            thumbnailUrl = PREVIEW_IMAGE_URL,
            title = "Playlist One",
            subtitle = "Artist One",
        ),
    )
    /**
     * Both badge ids also appear in artists below, so the artist preview with badges shows
     * matching entries. Each badge has its own background color.
     */
    private val badges: ImmutableList<ArtistBadgeItem> = persistentListOf(
        ArtistBadgeItem(
            id = "artist/sogand",
            name = "Sogand",
            photoUrl = PREVIEW_IMAGE_URL,
            badgeUrl = PREVIEW_IMAGE_URL,
            month = "October 2026",
            backgroundColor = Color(0xFFD4AA28),
        ),
        ArtistBadgeItem(
            id = "artist/donya",
            name = "Donya",
            photoUrl = PREVIEW_IMAGE_URL,
            badgeUrl = PREVIEW_IMAGE_URL,
            month = "September 2026",
            backgroundColor = Color(0xFF2E6FD8),
        ),
    )
    /**
     * The first two artists set badgeUrl and the third leaves it out, so the artist previews show
     * tiles both with and without a badge.
     */
    private val artists: ImmutableList<ArtistTileItem> = persistentListOf(
        ArtistTileItem(
            id = "artist/donya",
            thumbnailUrl = PREVIEW_IMAGE_URL,
            name = "Donya",
            badgeUrl = PREVIEW_IMAGE_URL,
        ),
        ArtistTileItem(
            id = "artist/sogand",
            thumbnailUrl = PREVIEW_IMAGE_URL,
            name = "Sogand",
            badgeUrl = PREVIEW_IMAGE_URL,
        ),
        ArtistTileItem(
            id = "artist/1",
            thumbnailUrl = PREVIEW_IMAGE_URL,
            name = "Artist One",
        ),
    )

    /**
     * type is used by Loading, Error and both artist previews. FOLLOWERS and PLAYLISTS are given
     * inline where needed.
     */
    private val type = UsersMediaItemsViewModel.Type.FOLLOWED_ARTISTS
    private val badgesType = UsersMediaItemsViewModel.Type.BADGES

    /**
     * Each value here becomes one preview rendering. The empty-badge artist entry and the badges
     * entry with a null userName and no items exercise the empty and nameless paths.
     */
    override val values: Sequence<UsersMediaItemsUiState> = sequenceOf(
        UsersMediaItemsUiState.Loading(type = type, userName = "Noble"),
        UsersMediaItemsUiState.Success(
            type = UsersMediaItemsViewModel.Type.FOLLOWERS,
            userName = "Noble",
            content = UsersMediaItemsContent.MediaItems(mediaItems),
        ),
        UsersMediaItemsUiState.Success(
            type = type,
            userName = "Noble",
            content = UsersMediaItemsContent.Artists(
                badges = badges,
                items = artists,
            ),
        ),
        UsersMediaItemsUiState.Success(
            type = type,
            userName = "Noble",
            content = UsersMediaItemsContent.Artists(
                badges = persistentListOf(),
                items = artists,
            ),
        ),
        UsersMediaItemsUiState.Success(
            type = badgesType,
            userName = "Noble",
            content = UsersMediaItemsContent.Badges(items = badges),
        ),
        UsersMediaItemsUiState.Success(
            type = badgesType,
            userName = null,
            content = UsersMediaItemsContent.Badges(items = persistentListOf()),
        ),
        UsersMediaItemsUiState.Success(
            type = UsersMediaItemsViewModel.Type.PLAYLISTS,
            userName = "Noble",
            content = UsersMediaItemsContent.Playlists(playlists),
        ),
        UsersMediaItemsUiState.Error(type = type, userName = "Noble"),
    )

    /**
     * The constant is private to this provider, so only these samples read it.
     */
    private companion object {
        const val PREVIEW_IMAGE_URL = "{url}"
    }
}
