package com.bribevan.core.ui.card

import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bribevan.core.designsystem.indicator.RJPlayingIndicator
import com.bribevan.core.designsystem.text.RJAutoSizeText
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.badge.RJBadgedBox
import com.bribevan.core.ui.icon.DownloadedIcon
import com.bribevan.core.ui.icon.ExplicitIcon
import com.bribevan.core.ui.image.LazyImage
import com.bribevan.core.ui.text.RowItemSubtitleText
import com.bribevan.core.ui.text.RowItemTitleText
import com.bribevan.core.ui.icon.PremiumBadge
import com.bribevan.core.ui.utils.rememberTextWidth

/**
 * Standardized media item card component used across the app for displaying albums, playlists, etc.
 *
 * This component provides a consistent layout with optional track number, thumbnail image,
 * title, subtitle, description, and an optional icon.
 *
 * Uses [MediaItemCardStyle] for consistent styling across the app.
 *
 * @param title The primary text displayed on the card
 * @param modifier Modifier to be applied to the card
 * @param subtitle Optional secondary text (e.g., view count, duration)
 * @param description Optional description text
 * @param thumbnailUrl Optional URL for the thumbnail image
 * @param downloaded Whether to show the downloaded indicator next to the subtitle
 * @param explicit Whether to show the explicit indicator next to the subtitle
 * @param trackNumber Optional track number to display on the left side
 * @param disabled Whether the card is in a disabled state (shows with reduced opacity)
 * @param style Style configuration for the card (defaults to theme default)
 * @param leadingIcon Optional composable to display before the track number (e.g., drag handle)
 * @param icon Optional composable to display at the end of the card (e.g., menu button)
 * @param onClick Callback invoked when the card is clicked. If null, the card is not clickable.
 * @param onLongClick Optional callback invoked when the card is long-clicked
 * @param showPremiumBadge Whether to show the premium badge on the thumbnail
 * @param playbackState Optional playback state shown as a playing indicator
 */
@Composable
fun MediaItemCard(
    title: String,
    subtitle: String?,
    description: String?,
    thumbnailUrl: String?,
    downloaded: Boolean,
    explicit: Boolean,
    modifier: Modifier = Modifier,
    trackNumber: Int? = null,
    disabled: Boolean = false,
    style: MediaItemCardStyle = RJAppTheme.defaultMediaItemCardStyle(),
    leadingIcon: @Composable (() -> Unit)? = null,
    icon: @Composable () -> Unit = {},
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    showPremiumBadge: Boolean = false,
    playbackState: PlaybackState? = null,
) {
    // The thumbnail slot is reserved even without a URL when a placeholder or a premium badge is
    // set, so rows keep the same layout. This flag also decides where the playing indicator
    // appears.
    val hasThumbnail = thumbnailUrl != null || style.thumbnailPlaceholderResId != null || showPremiumBadge
    // Disabled only lowers opacity. The dimming reaches the track number, thumbnail and text, but
    // not the leading icon, the trailing icon or the background.
    val alpha = if (disabled) 0.38f else 1f

    // The background goes on this Box rather than on the caller's modifier. The caller's modifier,
    // clicks and padding all apply to the inner Row.
    Box(modifier = Modifier.background(style.backgroundColor)) {
        Row(
            modifier = modifier
                .then(
                    if (onClick != null) {
                        // This sits before the padding, so the padding is part of the touch
                        // target. When onClick is null, onLongClick is ignored too.
                        Modifier.combinedClickable(
                            onClick = onClick,
                            onLongClick = onLongClick,
                        )
                    } else {
                        Modifier
                    },
                )
                .padding(style.cardPaddingValues),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Leading icon (drag handle, etc.)
            if (leadingIcon != null) {
                leadingIcon()
                // The leading icon is spaced the same as the track number, so the two read as one
                // leading group.
                Spacer(modifier = Modifier.width(style.medElementSpacing))
            }

            // Track number (left side, optional)
            trackNumber?.let { number ->
                val trackNumberWidth = rememberTextWidth(style.trackNumberStyle)
                // The width depends only on the track number style, not on the number. Every row
                // sharing a style therefore gets the same column, and the text lines up whatever
                // the digit count.
                val trackNumberModifier = Modifier
                    .width(trackNumberWidth)
                    .alpha(alpha)
                // With no thumbnail, the playing indicator takes the track number's place at the
                // same width. Otherwise the number stays and the indicator overlays the thumbnail.
                // If there is neither a track number nor a thumbnail, the playback state is not
                // shown at all.
                if (playbackState != null && !hasThumbnail) {
                    RJPlayingIndicator(
                        modifier = trackNumberModifier.height(RJAppTheme.dimensions.gridunit_3),
                        playing = playbackState == PlaybackState.Playing,
                    )
                } else {
                    MediaItemTrackText(
                        trackNumber = number,
                        style = style.trackNumberStyle,
                        modifier = trackNumberModifier,
                    )
                }
                // The track number is followed by 12 dp in the default style, and the thumbnail by
                // 16 dp.
                Spacer(modifier = Modifier.width(style.medElementSpacing))
            }

            // Thumbnail (optional)
            if (hasThumbnail) {
                RJBadgedBox(
                    showBadge = showPremiumBadge,
                    modifier = Modifier.alpha(alpha),
                    offset = style.badgeOffset,
                    badge = { PremiumBadge() },
                ) {
                    Box(
                        modifier = Modifier
                            .size(style.thumbnailSize)
                            .clip(style.thumbnailShape),
                    ) {
                        // The placeholder also serves as the error and fallback image. A null URL
                        // with a placeholder set still shows it.
                        LazyImage(
                            url = thumbnailUrl,
                            contentDescription = "thumbnail",
                            modifier = Modifier.matchParentSize(),
                            contentScale = ContentScale.Crop,
                            placeholderResId = style.thumbnailPlaceholderResId,
                            errorResId = style.thumbnailPlaceholderResId,
                            fallbackResId = style.thumbnailPlaceholderResId,
                        )
                        // Overlay playback indicator on the thumbnail
                        playbackState?.let { state ->
                            RJPlayingIndicator(
                                modifier = Modifier
                                    .matchParentSize()
                                    .background(color = PlaybackScrimColor),
                                playing = state == PlaybackState.Playing,
                                color = Color.White,
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.width(style.lgElementSpacing))
            }

            // Title, subtitle, description (middle, takes remaining space)
            Modifier
                .wrapContentHeight()
                .weight(1f)
                .alpha(alpha)
                .let { modifier ->
                    MediaItemContent(
                        modifier = modifier,
                        title = title,
                        downloaded = downloaded,
                        explicit = explicit,
                        subtitle = subtitle,
                        description = description,
                        style = style,
                    )
                }

            // Trailing icon/menu (optional)
            icon()
        }
    }
}

@Composable
private fun MediaItemContent(
    modifier: Modifier,
    title: String,
    downloaded: Boolean,
    explicit: Boolean,
    subtitle: String?,
    description: String?,
    style: MediaItemCardStyle,
) {
    // Items are 0.25 grid unit apart, and the whole group is centered vertically when the row is
    // taller than the text.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(
            space = RJAppTheme.dimensions.gridunit_0_25,
            alignment = Alignment.CenterVertically,
        ),
        horizontalAlignment = Alignment.Start,
    ) {
        // Title
        RowItemTitleText(
            title = title,
            textStyle = style.titleTextStyle,
            maxLines = style.titleMaxLines,
        )

        // Subtitle (view count, duration, etc.)
        MediaItemSubtitleRow(
            downloaded = downloaded,
            explicit = explicit,
            subtitle = subtitle,
            style = style,
        )

        // Description (optional)
        description?.let { desc ->
            MediaItemDescriptionText(description = desc)
        }
    }
}

@Composable
private fun MediaItemSubtitleRow(
    downloaded: Boolean,
    explicit: Boolean,
    subtitle: String?,
    style: MediaItemCardStyle,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Downloaded indicator
        if (downloaded) {
            DownloadedIcon(modifier = Modifier.size(style.iconSize))
            Spacer(modifier = Modifier.width(style.smElementSpacing))
        }

        // Explicit indicator
        if (explicit) {
            ExplicitIcon(modifier = Modifier.size(style.iconSize))
            Spacer(modifier = Modifier.width(style.smElementSpacing))
        }
        // A null subtitle still shows any downloaded or explicit icon, each followed by its
        // spacer.
        subtitle?.let { text ->
            RowItemSubtitleText(
                text = text,
            )
        }
    }
}

@Composable
private fun MediaItemDescriptionText(
    description: String,
) {
    // The description is always a single line, cut off with an ellipsis.
    RJText(
        text = description,
        modifier = Modifier.fillMaxWidth(),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = RJAppTheme.typography.bodySmall,
    )
}

@Composable
private fun MediaItemTrackText(
    trackNumber: Int,
    style: TextStyle,
    modifier: Modifier = Modifier,
) {
    // The number is centered and auto-sized, so long numbers shrink to fit the fixed column
    // instead of spilling over.
    RJAutoSizeText(
        text = trackNumber.toString(),
        modifier = modifier,
        textStyle = style,
        textAlign = TextAlign.Center,
    )
}

/**
 * Returns default style configuration for [MediaItemCard].
 *
 * This provides a consistent styling baseline using the app's theme tokens.
 *
 * @return Default [MediaItemCardStyle] instance
 */
@Composable
fun RJAppTheme.defaultMediaItemCardStyle(): MediaItemCardStyle {
    // Defaults: a 60 dp thumbnail, 14 dp indicator icons, and 12 dp horizontal by 8 dp vertical
    // card padding.
    return MediaItemCardStyle(
        titleTextStyle = RJAppTheme.typography.titleSmall,
        backgroundColor = colorScheme.background,
        trackNumberStyle = typography.bodyLarge.copy(
            color = colorScheme.textSecondary,
        ),
        iconSize = 14.dp,
        smElementSpacing = 4.dp,
        medElementSpacing = 12.dp,
        lgElementSpacing = 16.dp,
        thumbnailSize = 60.dp,
        cardPaddingValues = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
        thumbnailShape = shapes.thumbnail,
    )
}

/** Scrim color drawn behind the playing indicator on the thumbnail. */
private val PlaybackScrimColor = Color.Black.copy(alpha = 0.4f)

@Preview
@Composable
private fun Preview() {
    RJPreviewAppTheme {

    }
}
