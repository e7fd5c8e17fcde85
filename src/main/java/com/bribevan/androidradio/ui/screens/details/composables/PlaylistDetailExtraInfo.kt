/*
 * Renders a playlist's owner and collaborators as a row of overlapping round avatars beside a text
 * label, plus a plain name text. PlaylistCollaboratorsInfo builds the thumbnail list and the
 * label, then hands the thumbnails to CollaboratorsPhotos, which stacks them in a Box with
 * increasing start padding.
 */
package com.bribevan.androidradio.ui.screens.details.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.unit.dp

import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.theme.UserImageSize
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.image.LazyImage
import com.bribevan.domain.model.PlaylistCollaborator
import com.bribevan.domain.model.PlaylistOwner

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

@Composable
fun PlaylistCollaboratorsInfo(
    owner: PlaylistOwner,
    collaborators: ImmutableList<PlaylistCollaborator>?,
    modifier: Modifier = Modifier,
) {
    // Keyed on owner and collaborators, so the list is rebuilt only when either changes. The
    // owner's thumbnail always comes first, then the collaborators' in order, capped at three: an
    // owner with five collaborators shows the owner plus the first two.
    val collaboratorThumbnails = remember(owner, collaborators) {
        listOf(owner.thumbnail)
            .plus(collaborators?.map { it.thumbnail } ?: listOf())
            .take(MAX_DISPLAYED_COLLABORATOR_IMAGES)
            .toImmutableList()
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CollaboratorsPhotos(photos = collaboratorThumbnails)
        // A null or empty collaborator list shows just the owner's name. Otherwise the
        // collaborator count picks the plural form and is also passed as a format argument after
        // the owner's name.
        val text = if (collaborators.isNullOrEmpty()) {
            owner.displayName
        } else {
            pluralStringResource(
                id = R.plurals.playlist_owner_collaborators_count,
                count = collaborators.size,
                owner.displayName,
                collaborators.size,
            )
        }
        Text(
            modifier = Modifier
                .padding(start = RJAppTheme.dimensions.gridunit_0_5)
                .fillMaxWidth(),
            text = text,
            style = RJAppTheme.typography.buttonSecondary,
        )
    }
}

@Composable
fun PlaylistCollaboratorsName(name: String, modifier: Modifier = Modifier) {
    Text(
        modifier = modifier,
        text = name,
        style = RJAppTheme.typography.bodyLarge,
    )
}

@Composable
private fun CollaboratorsPhotos(photos: ImmutableList<String>, modifier: Modifier = Modifier) {
    Box(modifier, contentAlignment = Alignment.TopStart) {
        // Box draws later children on top, so iterating indices in reverse draws index 0, the
        // owner, last and keeps it uppermost.
        for (i in (photos.indices).reversed()) {
            LazyImage(
                photos[i],
                contentDescription = null,
                modifier = Modifier
                    .padding(start = (i * COLLABORATOR_IMAGE_OVERLAY_MARGIN_IN_DP).dp)
                    .size(UserImageSize.tiny)
                    .clip(CircleShape),
            )
        }
    }
}

val COLLABORATORS_INFO_HEIGHT = 24.dp

private const val COLLABORATOR_IMAGE_OVERLAY_MARGIN_IN_DP = 14

private const val MAX_DISPLAYED_COLLABORATOR_IMAGES = 3
