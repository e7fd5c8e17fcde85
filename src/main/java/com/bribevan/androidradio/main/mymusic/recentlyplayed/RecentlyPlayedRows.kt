/*
 * Builds the rows of the recently played list: date header rows that label a group of entries, and
 * media rows that show one played item as a MediaItemCard. A RecentlyPlayedDateGroupKey becomes
 * header text through toLabel, either a string resource or a locale-formatted date. A
 * RecentlyPlayedRow.MediaItem becomes a card whose subtitle, thumbnail shape and placeholder all
 * depend on its itemType string. Both row composables read RJAppTheme and string resources, so
 * they must run inside a composition under the app theme, which the previews supply with
 * RJPreviewAppTheme.
 */
package com.bribevan.androidradio.main.mymusic.recentlyplayed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewDynamicColors
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.card.MediaItemCard
import com.bribevan.core.ui.card.defaultMediaItemCardStyle

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Must be called from composition because it uses stringResource and remember. Today, Yesterday
 * and Earlier map to fixed localized strings; only Day is formatted from its date.
 */
@Composable
fun RecentlyPlayedDateGroupKey.toLabel(): String = when (this) {
    RecentlyPlayedDateGroupKey.Today -> stringResource(R.string.recently_played_today)
    RecentlyPlayedDateGroupKey.Yesterday -> stringResource(R.string.recently_played_yesterday)
    is RecentlyPlayedDateGroupKey.Day -> {
        // The year is shown only when the day is not in the current year, so a date in another
        // year gets a comma and a four-digit year after the month and day.
        val pattern = if (sameYearAsToday) PATTERN_DAY_SAME_YEAR else PATTERN_DAY_OTHER_YEAR
        // The locale is read again on every composition, so a changed default locale is picked up
        // on the next recomposition.
        val locale = Locale.getDefault()
        // Keyed on pattern and locale, so the formatter is reused across recompositions and
        // rebuilt only when either key changes.
        val formatter = remember(pattern, locale) { DateTimeFormatter.ofPattern(pattern, locale) }
        date.format(formatter)
    }

    RecentlyPlayedDateGroupKey.Earlier -> stringResource(R.string.recently_played_earlier)
}

/**
 * Renders the label for one date group. The caller's modifier comes first, then the background,
 * then the padding, so the background color also fills the padded area.
 */
@Composable
fun RecentlyPlayedDateHeaderRow(
    groupKey: RecentlyPlayedDateGroupKey,
    modifier: Modifier = Modifier,
    style: TextStyle = RJAppTheme.typography.bodyMedium,
    fontWeight: FontWeight = FontWeight.Medium,
) {
    // The top padding is larger than the bottom padding, so the header sits closer to the rows it
    // introduces than to the group above it.
    RJText(
        text = groupKey.toLabel(),
        modifier = modifier
            .background(RJAppTheme.colorScheme.background)
            .padding(
                start = RJAppTheme.dimensions.gridunit_1_5,
                top = RJAppTheme.dimensions.gridunit_2,
                end = RJAppTheme.dimensions.gridunit_1,
                bottom = RJAppTheme.dimensions.gridunit_0_5,
            ),
        color = RJAppTheme.colorScheme.textPrimary,
        fontWeight = fontWeight,
        style = style,
    )
}

/**
 * MMMM gives the full month name in the formatter's locale, and d gives the day number without
 * zero padding.
 */
private const val PATTERN_DAY_SAME_YEAR = "MMMM d"
private const val PATTERN_DAY_OTHER_YEAR = "MMMM d, yyyy"

/**
 * Shows one recently played item as a card and passes both click callbacks straight through.
 */
@Composable
fun RecentlyPlayedMediaRow(
    item: RecentlyPlayedRow.MediaItem,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Song, podcast, video and album rows put a localized type word before the item subtitle,
    // using the subtitle_with_separator format. The two playlist types and artist replace the
    // subtitle entirely with a type word. Any other itemType shows the subtitle unchanged.
    val label = when (item.itemType) {
        "mp3" -> stringResource(
            R.string.subtitle_with_separator,
            stringResource(R.string.song),
            item.subtitle,
        )

        "podcast" -> stringResource(
            R.string.subtitle_with_separator,
            stringResource(R.string.podcast),
            item.subtitle,
        )

        "video" -> stringResource(
            R.string.subtitle_with_separator,
            stringResource(R.string.video),
            item.subtitle,
        )

        "album" -> stringResource(
            R.string.subtitle_with_separator,
            stringResource(R.string.album),
            item.subtitle,
        )

        "mp3_playlist", "video_playlist" -> stringResource(R.string.playlist)
        "artist" -> stringResource(R.string.artist)
        else -> item.subtitle
    }

    // Description is always null here. The style starts from the theme's default card style and
    // overrides only the thumbnail shape and placeholder.
    MediaItemCard(
        title = item.title,
        subtitle = label,
        description = null,
        thumbnailUrl = item.thumbnailUrl,
        downloaded = item.downloaded,
        explicit = item.explicit,
        showPremiumBadge = item.showPremiumBadge,
        playbackState = item.playbackState,
        style = RJAppTheme.defaultMediaItemCardStyle().copy(
            thumbnailShape = item.itemType.toThumbnailShape(),
            thumbnailPlaceholderResId = item.itemType.toThumbnailPlaceholderResId(),
        ),
        onClick = onClick,
        onLongClick = onLongClick,
        modifier = modifier,
    )
}

/**
 * Artist thumbnails are circular, and every other type uses the theme's thumbnail shape. The
 * function is composable because the fallback reads RJAppTheme.shapes.
 */
@Composable
private fun String.toThumbnailShape(): Shape =
    when (this) {
        "artist" -> CircleShape
        else -> RJAppTheme.shapes.thumbnail
    }

/**
 * Only artist rows supply a placeholder resource; every other type passes null to the card style.
 */
private fun String.toThumbnailPlaceholderResId(): Int? =
    when (this) {
        "artist" -> RJIcons.queueItemPlaceholder.resourceId
        else -> null
    }

/**
 * The Today key resolves to its string resource, so this preview shows the fixed label rather than
 * a formatted date.
 */
@PreviewLightDark
@PreviewDynamicColors
@Composable
private fun RecentlyPlayedDateHeaderRowPreview() {
    RJPreviewAppTheme {
        RecentlyPlayedDateHeaderRow(groupKey = RecentlyPlayedDateGroupKey.Today)
    }
}

/**
 * Uses a Day key with sameYearAsToday set to false, which selects the pattern that includes the
 * year.
 */
@Composable
private fun RecentlyPlayedDateHeaderRowExplicitDatePreview() {
    RJPreviewAppTheme {
        RecentlyPlayedDateHeaderRow(
            groupKey = RecentlyPlayedDateGroupKey.Day(
                date = LocalDate.of(2023, 3, 31),
                sameYearAsToday = false,
            ),
        )
    }
}

@PreviewLightDark
@PreviewDynamicColors
@Composable
private fun RecentlyPlayedDateHeaderRowFullScreenPreview() {
    // Stacks the three keys that have fixed labels in a 400dp column to show how consecutive
    // headers are spaced.
    RJPreviewAppTheme {
        Column(modifier = Modifier.width(400.dp)) {
            RecentlyPlayedDateHeaderRow(groupKey = RecentlyPlayedDateGroupKey.Today)
            RecentlyPlayedDateHeaderRow(groupKey = RecentlyPlayedDateGroupKey.Yesterday)
            RecentlyPlayedDateHeaderRow(groupKey = RecentlyPlayedDateGroupKey.Earlier)
        }
    }
}

@PreviewLightDark
@PreviewDynamicColors
@Composable
private fun RecentlyPlayedMediaRowPreview() {
    RJPreviewAppTheme {
        // An mp3 item, so the subtitle is shown with the song label before it.
        RecentlyPlayedMediaRow(
            item = RecentlyPlayedRow.MediaItem(
                key = "preview-mp3-1",
                mediaId = "preview-mp3-1",
                browsable = false,
                playlistType = null,
                downloaded = false,
                explicit = false,
                title = "Essence",
                subtitle = "Wizkid",
                thumbnailUrl = "",
                itemType = "mp3",
            ),
            onClick = {},
            onLongClick = {},
        )
    }
}

@PreviewLightDark
@PreviewDynamicColors
@Composable
private fun RecentlyPlayedMediaRowPremiumBadgePreview() {
    RJPreviewAppTheme {
        // The only preview that sets showPremiumBadge, here on a podcast item that also gets the
        // podcast prefix.
        RecentlyPlayedMediaRow(
            item = RecentlyPlayedRow.MediaItem(
                key = "preview-premium-podcast",
                mediaId = "preview-premium-podcast",
                browsable = false,
                playlistType = null,
                downloaded = false,
                explicit = false,
                title = "Premium talks",
                subtitle = "Sample Studio",
                thumbnailUrl = "",
                itemType = "podcast",
                showPremiumBadge = true,
            ),
            onClick = {},
            onLongClick = {},
        )
    }
}

@PreviewLightDark
@PreviewDynamicColors
@Composable
private fun RecentlyPlayedMediaRowAlbumPreview() {
    RJPreviewAppTheme {
        // An album subtitle that already contains its own separator still gets the album label
        // placed before it.
        RecentlyPlayedMediaRow(
            item = RecentlyPlayedRow.MediaItem(
                key = "preview-album-1",
                mediaId = "preview-album-1",
                browsable = false,
                playlistType = null,
                downloaded = false,
                explicit = false,
                title = "My New Era",
                subtitle = "Room · 2024",
                thumbnailUrl = "",
                itemType = "album",
            ),
            onClick = {},
            onLongClick = {},
        )
    }
}

@PreviewDynamicColors
@Composable
private fun RecentlyPlayedMediaRowArtistPreview() {
    RJPreviewAppTheme {
        // An artist with an empty subtitle. The label comes from the artist string, and the
        // thumbnail URL is not empty.
        RecentlyPlayedMediaRow(
            item = RecentlyPlayedRow.MediaItem(
                key = "preview-artist-1",
                mediaId = "preview-artist-1",
                browsable = false,
                playlistType = null,
                downloaded = false,
                explicit = false,
                title = "Wizkid",
                subtitle = "",
                thumbnailUrl = "https://example.invalid/missing-artist.webp",
                itemType = "artist",
            ),
            onClick = {},
            onLongClick = {},
        )
    }
}

@PreviewLightDark
@PreviewDynamicColors
@Composable
private fun RecentlyPlayedMediaRowArtistNoPhotoPreview() {
    RJPreviewAppTheme {
        // Same artist case but with an empty thumbnail URL, while the style still carries the
        // circular shape and the artist placeholder resource.
        RecentlyPlayedMediaRow(
            item = RecentlyPlayedRow.MediaItem(
                key = "preview-artist-missing-photo",
                mediaId = "preview-artist-missing-photo",
                browsable = false,
                playlistType = null,
                downloaded = false,
                explicit = false,
                title = "Wizkid",
                subtitle = "",
                thumbnailUrl = "",
                itemType = "artist",
            ),
            onClick = {},
            onLongClick = {},
        )
    }
}
