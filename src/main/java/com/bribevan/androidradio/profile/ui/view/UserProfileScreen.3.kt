package com.bribevan.androidradio.profile.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.androidradio.profile.ui.viewmodel.UserProfileContent
import com.bribevan.androidradio.profile.ui.viewmodel.UserProfileIntent
import com.bribevan.androidradio.profile.usersmediaitems.UsersMediaItemsViewModel
import com.bribevan.core.designsystem.theme.RJAppTheme

// Lays out the profile header and the playlist, top listener and artist sections.
@Composable
private fun ProfilePage(
    content: UserProfileContent,
    onIntent: (UserProfileIntent) -> Unit,
    onEditProfileClicked: () -> Unit,
    onPhotoClicked: (String) -> Unit,
    onSeeAllClicked: (UsersMediaItemsViewModel.Type) -> Unit,
    onArtistClicked: (String) -> Unit,
    onNameScrolledAwayChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered so the scroll offset survives recomposition.
    val scrollState = rememberScrollState()
    // Top of the page in window coordinates; the user name counts as scrolled away once it ends above it.
    var scrollY by remember { mutableFloatStateOf(0f) }

    // onGloballyPositioned sits before verticalScroll so it reports the fixed viewport bounds;
    // placed after, it would track the scrolled content and the comparison below would break.
    Column(
        modifier = modifier
            .onGloballyPositioned { coordinates ->
                scrollY = coordinates.positionInWindow().y
            }
            .verticalScroll(scrollState)
            .padding(bottom = RJAppTheme.dimensions.gridunit_2_5),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The name's bottom edge is compared with the viewport top. Example: name at y=100 with
        // height 40 ends at 140, so with scrollY=150 it reports true; touching the edge (140 vs
        // 140) also counts as scrolled away.
        ProfileHeader(
            content = content,
            onFollowClicked = { onIntent(UserProfileIntent.FollowClicked) },
            onEditProfileClicked = onEditProfileClicked,
            onPhotoClicked = onPhotoClicked,
            onSeeAllClicked = onSeeAllClicked,
            onListeningActivityClicked = { onIntent(UserProfileIntent.ListeningActivityClicked) },
            onUserNameCoordinateChange = { coordinates ->
                val nameFullyAboveViewport =
                    coordinates.positionInWindow().y + coordinates.size.height <= scrollY
                onNameScrolledAwayChanged(nameFullyAboveViewport)
            },
        )

        // Each section, header included, is left out entirely when its list is empty.
        if (content.playlists.isNotEmpty()) {
            ProfileSectionHeader(
                title = stringResource(R.string.playlists),
                onSeeAllClicked = { onSeeAllClicked(UsersMediaItemsViewModel.Type.PLAYLISTS) },
            )
            content.playlists.forEach { item ->
                ProfilePlaylistRow(
                    item = item,
                    onClick = { onIntent(UserProfileIntent.PlaylistClicked(item.id)) },
                )
            }
        }

        if (content.topListenerArtists.isNotEmpty()) {
            ProfileSectionHeader(
                title = stringResource(R.string.profile_top_listener),
                onSeeAllClicked = { onSeeAllClicked(UsersMediaItemsViewModel.Type.BADGES) },
            )
            // Top listener cards open the badges list, the same target as See all, instead of a
            // per-artist screen.
            ProfileGrid(
                list = content.topListenerArtists,
                columns = 4,
            ) { _, item ->
                ProfileArtistCard(
                    item = item,
                    onClick = { onSeeAllClicked(UsersMediaItemsViewModel.Type.BADGES) },
                )
            }
        }

        if (content.artists.isNotEmpty()) {
            ProfileSectionHeader(
                title = stringResource(R.string.artists),
                onSeeAllClicked = {
                    onSeeAllClicked(UsersMediaItemsViewModel.Type.FOLLOWED_ARTISTS)
                },
            )
            // Unlike the top listener grid, artist cards open the tapped artist by id.
            ProfileGrid(
                list = content.artists,
                columns = 4,
            ) { _, item ->
                ProfileArtistCard(
                    item = item,
                    onClick = { onArtistClicked(item.id) },
                )
            }
        }
    }
}
