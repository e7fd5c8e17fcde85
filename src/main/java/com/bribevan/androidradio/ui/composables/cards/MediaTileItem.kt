/*
 * Draws one media entry either as a square card or as a padded row, depending on the layout it is
 * asked for. MediaTileItem holds the entry's display data and fills the MoreClickable contract, so
 * a list can pass it a layout and an optional more-action callback. MediaTile switches on
 * ItemLayout to choose the card or the row. Two previews render both branches with the same sample
 * data.
 */
package com.bribevan.androidradio.ui.composables.cards

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.card.MediaItemCard
import com.bribevan.core.ui.card.PlaybackState
import com.bribevan.core.ui.card.SpecialItemCard
import com.bribevan.core.ui.card.SpecialItemCardStyle
import com.bribevan.core.ui.card.defaultMediaItemCardStyle
import com.bribevan.core.ui.lazylayout.ItemLayout
import com.bribevan.core.ui.lazylayout.MoreClickable

/**
 * id, longClickEnabled and clickEnabled fill MoreClickable members. clickEnabled defaults to true
 * and playbackState to null, so callers may leave them out.
 */
data class MediaTileItem(
    override val id: String,
    val title: String,
    val subtitle: String?,
    val thumbnailUrl: String?,
    val downloaded: Boolean,
    val explicit: Boolean,
    val showPremiumBadge: Boolean,
    override val longClickEnabled: Boolean,
    override val clickEnabled: Boolean = true,
    val playbackState: PlaybackState? = null,
) : MoreClickable {

    @Composable
    override fun Content(
        layout: ItemLayout,
        modifier: Modifier,
    ) {
        // This overload has no callback parameter and adds no logic. It hands layout and modifier
        // to MoreClickable's default Content.
        super.Content(
            layout = layout,
            modifier = modifier,
        )
    }

    /**
     * Every stored field, plus the caller's onMoreClick, goes to MediaTile unchanged.
     */
    @Composable
    override fun Content(
        layout: ItemLayout,
        onMoreClick: (() -> Unit)?,
        modifier: Modifier,
    ) {
        MediaTile(
            layout = layout,
            title = title,
            subtitle = subtitle,
            thumbnailUrl = thumbnailUrl,
            downloaded = downloaded,
            explicit = explicit,
            showPremiumBadge = showPremiumBadge,
            onMoreClick = onMoreClick,
            modifier = modifier,
            playbackState = playbackState,
        )
    }
}

@Composable
fun MediaTile(
    layout: ItemLayout,
    title: String,
    subtitle: String?,
    thumbnailUrl: String?,
    downloaded: Boolean,
    explicit: Boolean,
    showPremiumBadge: Boolean,
    onMoreClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    playbackState: PlaybackState? = null,
) {
    when (layout) {
        ItemLayout.Card -> {
            // In the Card branch, a null thumbnail becomes an empty string. imageRatio = 1f makes
            // the image as tall as it is wide. onMoreClick and playbackState are not used here, so
            // a card shows no more-action and no playback state.
            SpecialItemCard(
                title = title,
                thumbnailUrl = thumbnailUrl ?: "",
                subtitle = subtitle,
                style = SpecialItemCardStyle(imageRatio = 1f),
                modifier = modifier,
                explicit = explicit,
                downloaded = downloaded,
                showPremiumBadge = showPremiumBadge,
            )
        }

        ItemLayout.Row -> {
            // In the Row branch, the third positional argument is passed as null. The style copies
            // the theme default and changes only the card padding: horizontal padding matches the
            // screen padding, and vertical padding is one grid unit.
            MediaItemCard(
                title,
                subtitle,
                null,
                thumbnailUrl = thumbnailUrl,
                downloaded = downloaded,
                explicit = explicit,
                modifier = modifier,
                style =
                    RJAppTheme.defaultMediaItemCardStyle().copy(
                        cardPaddingValues =
                            PaddingValues(
                                horizontal = RJAppTheme.dimensions.screenHorizontalPadding,
                                vertical = RJAppTheme.dimensions.gridunit_1,
                            ),
                    ),
                icon = {
                    if (onMoreClick != null) {
                        // The trailing action is built only when onMoreClick is non-null;
                        // otherwise the icon slot stays empty. Its second argument is null, and it
                        // sits two grid units from the row content.
                        MediaItemCardTrailingActions(
                            onMoreClick,
                            null,
                            modifier =
                                Modifier.padding(
                                    start = RJAppTheme.dimensions.gridunit_2,
                                ),
                        )
                    }
                },
                showPremiumBadge = showPremiumBadge,
                playbackState = playbackState,
            )
        }
    }
}

/**
 * This row preview passes a null callback, so it renders without trailing actions and with a null
 * thumbnail.
 */
@Preview(showBackground = true)
@Composable
private fun MediaTileItemPreview() {
    RJPreviewAppTheme {
        MediaTile(
            layout = ItemLayout.Row,
            title = "Playlist Title",
            subtitle = "Some description",
            thumbnailUrl = null,
            downloaded = true,
            explicit = false,
            showPremiumBadge = true,
            onMoreClick = null,
            playbackState = PlaybackState.Playing,
        )
    }
}

/**
 * This card preview passes the same playback state, but the Card branch ignores it and the
 * callback.
 */
@Preview(showBackground = true)
@Composable
private fun MediaTileItemCardPreview() {
    RJPreviewAppTheme {
        MediaTile(
            layout = ItemLayout.Card,
            title = "Playlist Title",
            subtitle = "Some description",
            thumbnailUrl = null,
            downloaded = true,
            explicit = false,
            showPremiumBadge = true,
            onMoreClick = null,
            playbackState = PlaybackState.Playing,
        )
    }
}
