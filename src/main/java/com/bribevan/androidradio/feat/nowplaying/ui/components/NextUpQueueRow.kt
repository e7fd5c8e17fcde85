/*
 * Renders one row of the up-next queue: a cropped square thumbnail, a one-line title, a dimmer
 * one-line subtitle and an optional trailing slot. Click handling and dimming are chosen from
 * enabled and onLongClick. Two previews show the row with and without a drag-handle image.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage

/**
 * Single queue row showing album art, title and subtitle.
 *
 * @param modifier Applied to the row.
 * @param trailingContent Optional trailing area (e.g. drag handle). Gets gridunit_1 spacing before it. When null, no spacing.
 */
@Composable
internal fun NextUpQueueRow(
    albumArtUri: Uri?,
    title: String,
    subtitle: String,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
) {
    // The click modifier is picked by case. With onLongClick, combinedClickable gets the enabled
    // flag, so a disabled row ignores both gestures. Without it, an enabled row gets a click-only
    // combinedClickable. A disabled row gets no clickable modifier at all. The alpha comes after
    // this and dims the whole row, thumbnail included, to 0.3 when disabled.
    val base =
        modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .then(
                if (onLongClick != null) {
                    Modifier.combinedClickable(
                        enabled = enabled,
                        onClick = { if (enabled) onClick() },
                        onLongClick = onLongClick,
                    )
                } else if (enabled) {
                    Modifier.combinedClickable(onClick = onClick)
                } else {
                    Modifier
                },
            )
            .alpha(if (enabled) 1f else 0.3f)

    Row(
        modifier = base,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The same placeholder resource is passed for placeholder, error and fallback, so loading
        // and failed or absent art all show one queue icon. Crop fills the 60dp square before the
        // theme's thumbnail shape clips it.
        LazyImage(
            url = albumArtUri,
            contentDescription = "thumbnail",
            modifier =
                Modifier
                    .size(NextUpQueueRowDefaults.THUMBNAIL_SIZE)
                    .clip(RJAppTheme.shapes.thumbnail),
            contentScale = ContentScale.Crop,
            placeholderResId = RJIcons.queueItemPlaceholder.resourceId,
            errorResId = RJIcons.queueItemPlaceholder.resourceId,
            fallbackResId = RJIcons.queueItemPlaceholder.resourceId,
        )
        // Fixed gap between the thumbnail and the text column.
        Spacer(modifier = Modifier.width(RJAppTheme.dimensions.gridunit_2))
        // weight(1f) gives the text column only the width left after the thumbnail, the spacers
        // and any trailing content. Long titles therefore ellipsize instead of pushing the
        // trailing slot off the row.
        Column(
            verticalArrangement = Arrangement.Center,
            modifier = Modifier.wrapContentHeight().weight(1f),
            horizontalAlignment = Alignment.Start,
        ) {
            RJText(
                title,
                style = RJAppTheme.typography.bodyLarge.copy(color = Color.White),
                modifier = Modifier.fillMaxWidth(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The subtitle is white at 60% alpha. On a disabled row this combines with the row's
            // 0.3 alpha, so 0.6 × 0.3 = 0.18 effective opacity.
            RJText(
                subtitle,
                style = RJAppTheme.typography.bodyLarge.copy(color = Color.White.copy(fraction60Alpha)),
                modifier = Modifier.fillMaxWidth(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        if (trailingContent != null) {
            Spacer(modifier = Modifier.width(RJAppTheme.dimensions.gridunit_1))
            trailingContent()
        }
    }
}

/**
 * Alpha used only for the subtitle colour.
 */
private const val fraction60Alpha = 0.6f

private object NextUpQueueRowDefaults {
    /**
     * Fixed thumbnail edge, so the row is at least 60dp tall even when both text lines are
     * shorter.
     */
    val THUMBNAIL_SIZE = 60.dp
}

/**
 * Parsed once when the file loads and shared by both previews.
 */
private val previewAlbumArtUri = Uri.parse("https://cdn.example/mobile/thumbs/medium/sample.jpg")

@Preview
@Composable
private fun NextUpQueueRowPreview() {
    RJPreviewAppTheme {
        // Enabled, with no long-click handler, so this preview takes the click-only branch and
        // shows no trailing spacer.
        NextUpQueueRow(
            albumArtUri = previewAlbumArtUri,
            title = "Cant'Stop",
            subtitle = "Sample Artist - GM",
            enabled = true,
            onClick = {},
            trailingContent = null,
        )
    }
}

@Preview
@Composable
private fun NextUpQueueRowWithDragHandlePreview() {
    RJPreviewAppTheme {
        // Passing trailingContent adds the gridunit_1 spacer and places the drag-handle image
        // after the weighted text column.
        NextUpQueueRow(
            albumArtUri = previewAlbumArtUri,
            title = "Addicted",
            subtitle = "Another Artist - GM",
            enabled = true,
            onClick = {},
            trailingContent = {
                Image(
                    painter = painterResource(RJIcons.queueItemDragHandle.resourceId),
                    contentDescription = "Drag handle",
                )
            },
        )
    }
}
