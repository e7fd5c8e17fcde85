/*
 * Renders one pinned My Music entry as a grid cell: a square, cropped thumbnail, optionally
 * wrapped in a premium badge, above a centered title of at most two lines. The thumbnail's clip
 * shape is picked from the item's type. The caller's modifier sets the cell width, and the image
 * takes its height from that width. Three previews show the badge on and off and the round artist
 * shape.
 */
package com.bribevan.androidradio.main.mymusic

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.badge.RJBadgedBox
import com.bribevan.core.ui.image.LazyImage

@Composable
internal fun PinnedItemGridCell(
    item: MyMusicListItem.Pinned,
    modifier: Modifier = Modifier
) {
    // Artists get a round thumbnail, everything else the theme's thumbnail shape
    val shape = when (item.type) {
        // Used as an expression with no else branch, this when must cover every Type, so a new
        // Type will not compile until it is given a shape here.
        MyMusicListItem.Pinned.Type.Artist -> CircleShape
        MyMusicListItem.Pinned.Type.Mp3,
        MyMusicListItem.Pinned.Type.Playlist,
        MyMusicListItem.Pinned.Type.Video,
        MyMusicListItem.Pinned.Type.Album,
        MyMusicListItem.Pinned.Type.Podcast -> RJAppTheme.shapes.thumbnail
    }

    // Merging descendants makes accessibility services treat image and title as one node. The
    // image's null content description keeps it from being announced separately.
    Column(
        modifier = modifier.semantics(mergeDescendants = true) {},
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The badge is drawn over the image only when showPremiumBadge is true; otherwise just the
        // image is shown.
        RJBadgedBox(
            showBadge = item.showPremiumBadge,
            badgeSize = RJAppTheme.dimensions.badgeLarge
        ) {
            // With fillMaxWidth followed by aspectRatio(1f), a 100dp-wide cell gives a 100x100dp
            // image. Crop fills that square without letterboxing, and the clip then applies the
            // chosen shape to those bounds.
            LazyImage(
                url = item.thumbnailUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(shape),
                contentScale = ContentScale.Crop
            )
        }

        Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_1_5))

        // Two lines with an ellipsis keep the title's height bounded, so a long title is truncated
        // rather than making its cell taller.
        RJText(
            text = item.title,
            modifier = Modifier
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = RJAppTheme.typography.bodySmall
        )
    }
}

/**
 * A fixed 100dp width stands in for the width a grid parent would give. This preview has the badge
 * on and a null thumbnail URL.
 */
@Preview
@Composable
private fun PinnedMp3CellPreview() {
    RJPreviewAppTheme {
        PinnedItemGridCell(
            item = MyMusicListItem.Pinned(
                pinId = 1,
                mediaId = "id1",
                title = "My Mix",
                thumbnailUrl = null,
                mediaOptions = previewMediaOptions(),
                type = MyMusicListItem.Pinned.Type.Mp3,
                showPremiumBadge = true
            ),
            modifier = Modifier.width(100.dp)
        )
    }
}

/**
 * Video uses the theme thumbnail shape and shows no badge.
 */
@Preview
@Composable
private fun PinnedVideoCellPreview() {
    RJPreviewAppTheme {
        PinnedItemGridCell(
            item = MyMusicListItem.Pinned(
                pinId = 2,
                mediaId = "id2",
                title = "Video Playlist",
                thumbnailUrl = null,
                mediaOptions = previewMediaOptions(),
                type = MyMusicListItem.Pinned.Type.Video,
                showPremiumBadge = false
            ),
            modifier = Modifier.width(100.dp)
        )
    }
}

/**
 * Artist gets the circular clip, with the badge shown.
 */
@Preview
@Composable
private fun PinnedArtistCellPreview() {
    RJPreviewAppTheme {
        PinnedItemGridCell(
            item = MyMusicListItem.Pinned(
                pinId = 3,
                mediaId = "id3",
                title = "My favorite artist",
                thumbnailUrl = null,
                mediaOptions = previewMediaOptions(),
                type = MyMusicListItem.Pinned.Type.Artist,
                showPremiumBadge = true
            ),
            modifier = Modifier.width(100.dp)
        )
    }
}
