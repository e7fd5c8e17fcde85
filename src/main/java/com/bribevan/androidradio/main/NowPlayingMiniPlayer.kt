/*
 * Renders a compact now-playing bar in Compose: an optional thin progress line, then a clickable
 * row with artwork or a video surface, a one-line title and subtitle and an optional transport
 * button, with a 1dp divider below. The caller supplies all state and both callbacks, and the only
 * thing computed here is the remembered progress fraction. Tapping the row calls
 * onMiniPlayerClicked, while the icon button handles its own tap through onTransportActionClicked.
 * The track value chooses between an image loaded from a URI and a VideoPlayerView bound to the
 * given Player, which may be null.
 */
package com.bribevan.androidradio.main

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.google.android.exoplayer2.Player
import com.bribevan.androidradio.NowPlayingMiniPlayerProgress
import com.bribevan.androidradio.NowPlayingMiniPlayerTrackContent
import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.nowplaying.ui.components.player.VideoPlayerView
import com.bribevan.core.designsystem.divider.RJDivider
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.image.LazyImage

/**
 * Because track is declared after the defaulted modifier, positional callers must also pass
 * modifier, so call sites name their arguments.
 */
@Composable
fun NowPlayingMiniPlayer(
    player: Player?,
    title: String?,
    subtitle: String?,
    progress: NowPlayingMiniPlayerProgress?,
    @DrawableRes actionIcon: Int?,
    onMiniPlayerClicked: () -> Unit,
    onTransportActionClicked: () -> Unit,
    modifier: Modifier = Modifier,
    track: NowPlayingMiniPlayerTrackContent,
) {
    Column(
        modifier = modifier.background(color = RJAppTheme.colorScheme.bottomBarBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null progress removes the bar entirely, so the row moves up by the bar's 2dp height.
        if (progress != null) {
            TrackProgressBar(state = progress)
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onMiniPlayerClicked),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Audio and Video produce different sizes: size(56) comes before padding for Audio, so
            // the image is 56dp minus padding, while Video applies padding before height(56) and
            // the 16:9 ratio, giving about 99.6dp by 56dp inside the padding.
            when (track) {
                is NowPlayingMiniPlayerTrackContent.Audio -> LazyImage(
                    track.albumArtworkUri,
                    contentDescription = null,
                    modifier = Modifier
                        .size(size = THUMBNAIL_SIZE)
                        .padding(all = RJAppTheme.dimensions.gridunit_0_75)
                        .clip(shape = RJAppTheme.shapes.thumbnail),
                    contentScale = ContentScale.Crop,
                    placeholderResId = RJIcons.queueItemPlaceholder.resourceId,
                    errorResId = RJIcons.queueItemPlaceholder.resourceId,
                )

                // The video surface draws from the passed Player, which both previews leave null.
                NowPlayingMiniPlayerTrackContent.Video -> VideoPlayerView(
                    modifier = Modifier
                        .padding(all = RJAppTheme.dimensions.gridunit_0_75)
                        .height(56.dp)
                        .aspectRatio(ratio = 16f / 9f)
                        .clip(shape = RJAppTheme.shapes.thumbnail),
                    player = player,
                )
            }
            Spacer(modifier = Modifier.width(width = RJAppTheme.dimensions.gridunit_1))
            // Weight 1f gives the text column all width left over after the thumbnail, spacers and
            // button, so long text is ellipsized instead of pushing the button off the row.
            Column(
                modifier = Modifier.weight(weight = 1f),
            ) {
                // A null title or subtitle is skipped, but an empty string still renders its line.
                title?.let { TrackTitle(title = it) }
                subtitle?.let { TrackSubtitle(subtitle = it) }
            }
            Spacer(modifier = Modifier.width(width = RJAppTheme.dimensions.gridunit_1))
            // Without an icon no button is drawn, yet the spacers on both sides remain.
            if (actionIcon != null) {
                TransportActionButton(
                    actionIcon = actionIcon,
                    onTransportActionClicked = onTransportActionClicked,
                )
            }
            // This trailing half-grid spacer keeps the button off the row's right edge.
            Spacer(modifier = Modifier.width(width = RJAppTheme.dimensions.gridunit_0_5))
        }
        RJDivider(thickness = BOTTOM_DIVIDER_THICKNESS)
    }
}

private val BOTTOM_DIVIDER_THICKNESS = 1.dp
private val TRACK_PROGRESS_BAR_HEIGHT = 2.dp
/**
 * This track colour is fixed and does not follow the theme's colour scheme.
 */
private val TRACK_PROGRESS_BAR_BACKGROUND_COLOR = Color(0xFF7C7E7F)

/** The size of the play/pause transport-action icon. */
private val ACTION_ICON_SIZE = 36.dp
/**
 * Matches the 56dp height given to the video thumbnail.
 */
private val THUMBNAIL_SIZE = 56.dp

@Composable
private fun TransportActionButton(
    @DrawableRes actionIcon: Int,
    onTransportActionClicked: () -> Unit,
) {
    IconButton(
        onClick = onTransportActionClicked,
        content = {
            Icon(
                painter = painterResource(id = actionIcon),
                contentDescription = null,
                modifier = Modifier.size(size = ACTION_ICON_SIZE),
                tint = Color.White,
            )
        },
    )
}

@Composable
private fun TrackTitle(title: String) {
    // One line with ellipsis keeps the row's height fixed whatever the title length.
    Text(
        text = title,
        modifier = Modifier.fillMaxWidth(),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = RJAppTheme.typography.bodyMedium.copy(color = RJAppTheme.colorScheme.textPrimary),
    )
}

@Composable
private fun TrackSubtitle(subtitle: String) {
    Text(
        text = subtitle,
        modifier = Modifier.fillMaxWidth(),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = RJAppTheme.typography.bodySmall,
    )
}

/**
 * Draws the played fraction as a 2dp full-width bar.
 */
@Composable
private fun TrackProgressBar(state: NowPlayingMiniPlayerProgress) {
    // Fraction of the track played so far; 0 when the duration is unknown or not positive.
    val progressFraction = remember(key1 = state) {
        {
            // For example, position 50 of duration 100 gives 0.5, position 150 of 100 is clamped
            // to 1, and a duration of 0 or less gives 0 rather than a division by zero.
            state.trackDurationSecs.takeIf { it > 0 }?.let { duration ->
                (state.trackPositionSecs.toFloat() / duration).coerceIn(0f, 1f)
            } ?: 0f
        }
    }

    // The lambda overload of progress reads the fraction when the bar is drawn; the lambda itself
    // is rebuilt only when state changes.
    LinearProgressIndicator(
        progress = progressFraction,
        modifier = Modifier
            .fillMaxWidth()
            .height(height = TRACK_PROGRESS_BAR_HEIGHT),
        color = RJAppTheme.colorScheme.primary,
        trackColor = TRACK_PROGRESS_BAR_BACKGROUND_COLOR,
        strokeCap = StrokeCap.Square,
        gapSize = 0.dp,
        drawStopIndicator = {},
    )
}

@Preview(showBackground = true)
@Composable
private fun PreviewWithoutVideo() {
    // Shows the audio layout at half progress, with the placeholder image because the URI is null.
    NowPlayingMiniPlayer(
        player = null,
        title = "Title",
        subtitle = "Subtitle",
        progress = NowPlayingMiniPlayerProgress(50L, 100L),
        actionIcon = R.drawable.ic_play,
        onMiniPlayerClicked = {},
        onTransportActionClicked = {},
        modifier = Modifier.fillMaxWidth(),
        track = NowPlayingMiniPlayerTrackContent.Audio(albumArtworkUri = null),
    )
}

@Preview(showBackground = true)
@Composable
private fun PreviewVideo() {
    // Shows the video layout with no player attached, so only the sized surface appears.
    NowPlayingMiniPlayer(
        player = null,
        title = "Title",
        subtitle = "Subtitle",
        progress = NowPlayingMiniPlayerProgress(50L, 100L),
        actionIcon = R.drawable.ic_play,
        onMiniPlayerClicked = {},
        onTransportActionClicked = {},
        modifier = Modifier.fillMaxWidth(),
        track = NowPlayingMiniPlayerTrackContent.Video,
    )
}
