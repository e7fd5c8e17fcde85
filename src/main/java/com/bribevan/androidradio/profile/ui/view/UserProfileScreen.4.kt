package com.bribevan.androidradio.profile.ui.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import com.bribevan.androidradio.R
import com.bribevan.androidradio.profile.ArtistTileItem
import com.bribevan.androidradio.profile.ui.viewmodel.UserProfileContent
import com.bribevan.androidradio.profile.usersmediaitems.UsersMediaItemsViewModel
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.card.ProfileInfoCard
import com.bribevan.core.ui.image.LazyImage

@Composable
private fun ProfileHeader(
    content: UserProfileContent,
    onFollowClicked: () -> Unit,
    onEditProfileClicked: () -> Unit,
    onPhotoClicked: (String) -> Unit,
    onSeeAllClicked: (UsersMediaItemsViewModel.Type) -> Unit,
    onListeningActivityClicked: () -> Unit,
    onNamePositioned: (LayoutCoordinates) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = RJAppTheme.dimensions.screenHorizontalPadding,
                top = RJAppTheme.dimensions.gridunit_0_5,
                end = RJAppTheme.dimensions.screenHorizontalPadding,
            ),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the identity whatever width the fixed-size photo leaves, so a long
            // name shrinks this column, not the photo.
            ProfileIdentity(
                content = content,
                onSeeAllClicked = onSeeAllClicked,
                onNamePositioned = onNamePositioned,
                modifier = Modifier
                    .weight(1f)
                    .padding(end = RJAppTheme.dimensions.gridunit_2_5),
            )
            ProfilePhoto(
                photoUrl = content.photoUrl,
                premium = content.premium,
                size = profilePhotoSize(),
                onClick = remember(content, onPhotoClicked) { { content.photoUrl?.let(onPhotoClicked) } },
            )
        }

        if (content.bio != null) {
            // The bio is limited to one line and ellipsized so the header height stays
            // predictable.
            RJText(
                text = content.bio,
                style = RJAppTheme.typography.bodyLarge,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(top = RJAppTheme.dimensions.gridunit_2),
            )
        }

        if (content.listeningActivity != null) {
            // The top gap is zero when a bio line sits above, and half a grid unit when it follows
            // the identity row directly.
            ListeningActivityRow(
                activity = content.listeningActivity,
                onClick = onListeningActivityClicked,
                modifier = Modifier.padding(
                    top = if (content.bio != null)
                        RJAppTheme.dimensions.gridunit_0
                    else
                        RJAppTheme.dimensions.gridunit_0_5,
                ),
            )
        }

        // The actions get 2 grid units of top spacing below a listening activity row and 4
        // otherwise.
        ProfileActions(
            content = content,
            onFollowClicked = onFollowClicked,
            onEditProfileClicked = onEditProfileClicked,
            modifier = Modifier.padding(
                top = if (content.listeningActivity != null)
                    RJAppTheme.dimensions.gridunit_2
                else
                    RJAppTheme.dimensions.gridunit_4,
            ),
        )
    }
}

@Composable
private fun ProfileArtistCard(
    item: ArtistTileItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Scale the overlapping badge from the card's width instead of using a fixed size.
    BoxWithConstraints(modifier = modifier) {
        ProfileInfoCard(
            imageUrl = item.thumbnailUrl,
            modifier = Modifier
                .clip(CircleShape)
                .clickable(role = Role.Button, onClick = onClick)
                .semantics(mergeDescendants = false) {
                    // The artist's name is announced for the circular clickable card.
                    contentDescription = item.name
                },
        )

        if (item.badgeUrl != null) {
            // The badge size and offset follow the card's width. For an 80dp card, the badge is
            // 36dp and shifted 10dp to the left, so it overlaps the card's left edge.
            LazyImage(
                model = item.badgeUrl,
                contentDescription = stringResource(R.string.profile_top_listener),
                modifier = Modifier
                    .offset(x = -maxWidth * 0.125f)
                    .size(maxWidth * 0.45f),
            )
        }
    }
}
