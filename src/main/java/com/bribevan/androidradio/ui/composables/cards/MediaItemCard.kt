/*
 * Shows one media item as a card by mapping a MediaItemUI model onto the shared MediaItemCard with
 * this screen's fixed paddings, spacings, sizes and theme shape. The caller supplies optional
 * leading and trailing content. A separate trailing row puts an optional round collaborator avatar
 * before a more-options button. Both composables read their colours, typography and spacing from
 * RJAppTheme.
 */
package com.bribevan.androidradio.ui.composables.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.model.MediaCollaboratorUI
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.androidradio.ui.theme.UserImageSize
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.card.MediaItemCard
import com.bribevan.core.ui.card.defaultMediaItemCardStyle
import com.bribevan.core.ui.image.LazyImage

/**
 * The default backgroundColor is read from the theme when the composable runs, so it follows the
 * current colour scheme.
 */
@Composable
fun MediaItemUICard(
    item: MediaItemUI,
    modifier: Modifier = Modifier,
    backgroundColor: Color = RJAppTheme.colorScheme.background,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    onClick: () -> Unit,
) {
    // The style starts from the theme's default card style and overrides only the listed fields. A
    // null trailingIcon still becomes a non-null lambda that draws nothing. For a disabled item,
    // onClick becomes null, so the card gets no click handler.
    MediaItemCard(
        title = item.title,
        subtitle = item.subtitle,
        description = item.description,
        thumbnailUrl = item.imageUrl,
        downloaded = item.isDownloaded,
        explicit = item.isExplicitContent,
        trackNumber = item.trackNumber,
        modifier = modifier,
        disabled = item.disabled,
        style = RJAppTheme.defaultMediaItemCardStyle().copy(
            titleTextStyle = RJAppTheme.typography.titleSmall,
            cardPaddingValues = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
            smElementSpacing = 4.dp,
            medElementSpacing = 12.dp,
            lgElementSpacing = 16.dp,
            backgroundColor = backgroundColor,
            thumbnailShape = RJAppTheme.shapes.thumbnail,
            iconSize = 14.dp,
            thumbnailSize = 60.dp,
        ),
        leadingIcon = leadingIcon,
        icon = { trailingIcon?.invoke() },
        onClick = onClick.takeIf { !item.disabled },
        playbackState = item.playbackState
    )
}

/**
 * The row spaces its children by one grid unit and centres them vertically.
 */
@Composable
fun MediaItemCardTrailingActions(
    onMoreOptionClicked: () -> Unit,
    collaborator: MediaCollaboratorUI?,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1)
    ) {
        // The avatar is drawn only when a collaborator is present. Otherwise the row holds just
        // the options button.
        collaborator?.let { CollaboratorTinyImage(it.photoUrl, it.displayName) }
        RJIconButton(onClick = onMoreOptionClicked) {
            // With a null contentDescription, the icon adds no accessibility label of its own.
            Icon(
                imageVector = Icons.Filled.MoreVert,
                contentDescription = null
            )
        }
    }
}

@Composable
private fun CollaboratorTinyImage(imageUrl: String, displayName: String) {
    // The image is cropped to fill the tiny square, then clipped to a circle. Its description is
    // formatted with the collaborator's display name.
    LazyImage(
        url = imageUrl,
        contentDescription = stringResource(
            R.string.content_description_playlist_added_by_user_description,
            displayName
        ),
        modifier = Modifier
            .size(UserImageSize.tiny)
            .clip(CircleShape),
        contentScale = ContentScale.Crop,
    )
}
