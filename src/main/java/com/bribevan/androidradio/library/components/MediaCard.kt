/*
 * Renders one media list row by mapping the fields of a MediaCardState onto the shared
 * MediaItemCard, with a fixed style taken from RJAppTheme and fixed dp sizes. The card's trailing
 * icon slot holds Actions. Actions is a row that can show a small round collaborator image and a
 * more-options button, and each appears only when its state value is non-null. A disabled card is
 * drawn without a click handler.
 */
package com.bribevan.androidradio.library.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.model.MediaCollaboratorUI
import com.bribevan.androidradio.ui.theme.UserImageSize
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.card.MediaItemCard
import com.bribevan.core.ui.card.MediaItemCardStyle
import com.bribevan.core.ui.image.LazyImage

@Composable
fun MediaCard(state: MediaCardState) {
    // with(state) lets every argument below read the state's fields without qualifying them.
    with(state) {
        MediaItemCard(
            title = title,
            subtitle = subtitle,
            description = description,
            thumbnailUrl = thumbnailUrl?.toString(),
            downloaded = downloaded,
            explicit = explicit,
            trackNumber = trackNumber,
            disabled = disabled,
            icon = {
                if (moreOptionsClicked != null || mediaCollaborator != null) {
                    Actions(
                        onMoreOptionClicked = moreOptionsClicked,
                        collaborator = mediaCollaborator,
                    )
                }
            },
            onClick = if (!disabled) onClick else null,
            style = MediaItemCardStyle(
                titleTextStyle = RJAppTheme.typography.titleSmall,
                backgroundColor = RJAppTheme.colorScheme.background,
                thumbnailShape = RJAppTheme.shapes.thumbnail,
                trackNumberStyle = RJAppTheme.typography.bodyLarge.copy(
                    color = RJAppTheme.colorScheme.textSecondary
                ),
                cardPaddingValues = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
                smElementSpacing = 4.dp,
                medElementSpacing = 12.dp,
                lgElementSpacing = 16.dp,
                thumbnailSize = 60.dp,
                iconSize = 14.dp,
            ),
            showPremiumBadge = showPremiumBadge,
            playbackState = playbackState,
        )
    }
}

@Composable
private fun Actions(
    onMoreOptionClicked: (() -> Unit)?,
    collaborator: MediaCollaboratorUI?,
    modifier: Modifier = Modifier
) {
    // Children are spaced one grid unit apart and centred vertically, with the collaborator image
    // placed before the button.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        collaborator?.let {
            CollaboratorTinyImage(imageUrl = it.photoUrl, it.displayName)
        }
        onMoreOptionClicked?.let {
            IconButton(
                onClick = it,
                modifier = modifier,
                content = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_more),
                        contentDescription = stringResource(id = R.string.action_more_content_description),
                    )
                }
            )
        }
    }
}

@Composable
private fun CollaboratorTinyImage(
    imageUrl: String?,
    displayName: String
) {
    // The collaborator's display name is formatted into the string resource, giving the image a
    // spoken label.
    val contentDescription = stringResource(
        R.string.content_description_playlist_added_by_user_description,
        displayName
    )
    // The URL may be null and is passed on as is. Crop fills the tiny square before it is clipped
    // to a circle.
    LazyImage(
        url = imageUrl,
        contentDescription = contentDescription,
        modifier = Modifier
            .size(UserImageSize.tiny)
            .clip(CircleShape),
        contentScale = ContentScale.Crop
    )
}

/**
 * Composes RJAppTheme around an empty content block.
 */
@Composable
private fun MediaCardPreview() = RJAppTheme { }
