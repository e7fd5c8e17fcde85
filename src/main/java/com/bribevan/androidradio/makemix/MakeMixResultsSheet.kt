/*
 * Draws the results of a mix as a sheet: a vertical gradient background holds one of three bodies
 * chosen by status, which are a spinner, a failure message or a scrolling song list. While a
 * playlist is being created, a blocking indicator is laid over whichever body is showing. The
 * composables keep no state of their own; they redraw from MakeMixResultsUiState and send every
 * user action as a MakeMixResultsIntent through the single onIntent callback. In the Ready state
 * the list opens with a header holding the title, a count and duration summary, play/pause and
 * create-playlist, followed by the songs or an empty-list message. Flags in the state dim controls
 * with alpha and gate their clicks, and the previews build sample states through previewUiState.
 */
package com.bribevan.androidradio.makemix

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bribevan.androidradio.R
import com.bribevan.androidradio.util.parseColorHexToComposeOrDefault
import com.bribevan.androidradio.util.toReadableDurationText
import com.bribevan.core.designsystem.button.RJCircleIconButton
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.button.RJIconTextButton
import com.bribevan.core.designsystem.icon.RJDrawable
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.indicator.RJBlockingLoadingIndicator
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.card.MediaItemCard
import com.bribevan.core.ui.card.PlaybackState
import com.bribevan.core.ui.card.defaultMediaItemCardStyle
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

@Composable
fun MakeMixResultsSheet(
    uiState: MakeMixResultsUiState,
    onIntent: (MakeMixResultsIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val topColor = uiState.topColor
    // Without songs the gradient stays in the top color.
    val bottomColor = parseColorHexToComposeOrDefault(
        if (uiState.songs.isEmpty()) null else uiState.backgroundColorHex,
        topColor,
    )

    Box(
        modifier = modifier.background(
            brush = Brush.verticalGradient(
                colorStops = arrayOf(
                    BACKGROUND_GRADIENT_START to topColor,
                    1f to bottomColor,
                ),
            ),
        ),
    ) {
        // Only the Ready branch shows the header, so play and create-playlist are reachable only
        // once results are ready.
        when (uiState.status) {
            MakeMixResultsStatus.Loading -> Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                RJCircularIndicator()
            }

            MakeMixResultsStatus.Failed -> MakeMixResultsMessage(
                text = stringResource(R.string.make_mix_failed),
                modifier = Modifier.fillMaxSize(),
            )

            MakeMixResultsStatus.Ready -> MakeMixSongList(
                uiState = uiState,
                onIntent = onIntent,
            )
        }

        // This is placed after the status body inside the same Box, so it is drawn on top of it,
        // whatever the status.
        if (uiState.isCreatingPlaylist) {
            RJBlockingLoadingIndicator()
        }
    }
}

val MakeMixResultsUiState.topColor: Color
    /**
     * The top gradient color is Color.Black when there are songs and the theme's sheet color
     * otherwise. It is public, so code outside this file can read the same color the sheet starts
     * with.
     */
    @Composable get() = if (songs.isEmpty()) RJAppTheme.colorScheme.sheet else Color.Black

@Composable
private fun MakeMixResultsHeader(
    uiState: MakeMixResultsUiState,
    onIntent: (MakeMixResultsIntent) -> Unit,
) {
    // 0.38f is the alpha for disabled actions, applied to the whole button row below rather than
    // to each button.
    val actionsAlpha = if (uiState.actionsEnabled) 1f else 0.38f

    Column(
        modifier = Modifier.padding(
            start = RJAppTheme.dimensions.gridunit_2_5,
            end = RJAppTheme.dimensions.gridunit_2_5,
            bottom = RJAppTheme.dimensions.gridunit_1,
        ),
    ) {
        // The title takes at most two lines and shrinks in TITLE_FONT_STEP steps from the
        // headlineMedium size down to the titleEmphasizedLarge size before it is ellipsized.
        RJText(
            text = uiState.title,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = RJAppTheme.typography.headlineMedium,
            autoSize = TextAutoSize.StepBased(
                minFontSize = RJAppTheme.typography.titleEmphasizedLarge.fontSize,
                maxFontSize = RJAppTheme.typography.headlineMedium.fontSize,
                stepSize = TITLE_FONT_STEP,
            ),
        )
        RJText(
            text = mixSummary(uiState.songs.size, uiState.durationSeconds),
            modifier = Modifier.padding(top = RJAppTheme.dimensions.gridunit_0_25),
            color = RJAppTheme.colorScheme.textSecondary,
            maxLines = 1,
            style = RJAppTheme.typography.bodyLarge,
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = RJAppTheme.dimensions.gridunit_1_5)
                .alpha(actionsAlpha),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The play button uses its own enabled flag, so clicks are blocked by the button
            // itself when actions are disabled.
            RJCircleIconButton(
                enabled = uiState.actionsEnabled,
                onClick = { onIntent(MakeMixResultsIntent.PlayPauseClicked) },
            ) {
                // The icon and its content description both follow isPlaying, so the button shows
                // pause while playing and play otherwise.
                RJIcon(
                    icon = if (uiState.isPlaying) R.drawable.ic_pause else R.drawable.ic_play,
                    contentDescription = stringResource(
                        if (uiState.isPlaying) R.string.pause else R.string.play,
                    ),
                    modifier = Modifier.size(RJAppTheme.iconSize.action),
                )
            }

            // This button gets no enabled flag. It stays clickable and only looks dimmed through
            // the row alpha, so the check inside onClick is what drops the intent while actions
            // are disabled.
            RJIconTextButton(
                icon = RJDrawable.DrawableRes(
                    resourceId = R.drawable.ic_playlist,
                    contentDescriptionResId = R.string.create_playlist,
                ),
                text = stringResource(R.string.create_playlist),
                containerColor = Color.Transparent,
                contentColor = RJAppTheme.colorScheme.onBackground,
                onClick = {
                    if (uiState.actionsEnabled) {
                        onIntent(MakeMixResultsIntent.CreatePlaylistClicked)
                    }
                },
                modifier = Modifier.border(
                    width = BORDER_WIDTH,
                    color = RJAppTheme.colorScheme.divider,
                    shape = RJAppTheme.shapes.full,
                ),
                paddingValues = PaddingValues(
                    horizontal = RJAppTheme.dimensions.gridunit_2,
                    vertical = RJAppTheme.dimensions.gridunit_1_25,
                ),
            )
        }
    }
}

@Composable
private fun mixSummary(songCount: Int, seconds: Int): String {
    // songCount is passed twice: once to pick the plural form and once as the format argument
    // placed in the text.
    val songCountText = pluralStringResource(
        R.plurals.album_songs_count,
        songCount,
        songCount,
    )
    // The duration is converted to Double for the formatter. The preview's 10,500 seconds is 2 h
    // 55 min.
    val durationText = seconds.toDouble().toReadableDurationText(LocalResources.current)
    // When the formatter yields null, the summary falls back to the song count alone instead of
    // using the combined format string.
    return if (durationText == null) {
        songCountText
    } else {
        stringResource(R.string.make_mix_summary, songCountText, durationText)
    }
}

@Composable
private fun MakeMixSongList(
    uiState: MakeMixResultsUiState,
    onIntent: (MakeMixResultsIntent) -> Unit,
) {
    // The card background is made transparent so the sheet's gradient shows through each song row.
    val cardStyle = RJAppTheme.defaultMediaItemCardStyle().copy(
        backgroundColor = Color.Transparent,
    )
    // Unlike the header, this alpha goes only on each remove icon, and removeEnabled is separate
    // from actionsEnabled.
    val removeAlpha = if (uiState.removeEnabled) 1f else 0.38f

    // The interop connection passes this list's nested scrolling to a View-based parent that hosts
    // the composable, so the list and that container can coordinate scrolling.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(rememberNestedScrollInteropConnection()),
        contentPadding = PaddingValues(
            top = RJAppTheme.dimensions.gridunit_1_5,
            bottom = RJAppTheme.dimensions.gridunit_4,
        ),
    ) {
        // The header is a list item rather than a fixed element, so it scrolls away with the
        // songs. Its fixed key keeps its position stable as songs are removed.
        item(key = HEADER_KEY) {
            MakeMixResultsHeader(uiState, onIntent)
        }

        // The message is added alongside the header, so an empty result still shows the title and
        // summary. softWrap = false keeps it on one line.
        if (uiState.songs.isEmpty()) {
            item(key = NO_SONGS_KEY) {
                RJText(
                    text = stringResource(R.string.make_mix_no_songs),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(RJAppTheme.dimensions.gridunit_3),
                    color = RJAppTheme.colorScheme.textSecondary,
                    textAlign = TextAlign.Center,
                    softWrap = false,
                    style = RJAppTheme.typography.bodyLarge,
                )
            }
        }

        // Songs are keyed by id, so ids must be unique within the list, because LazyColumn rejects
        // duplicate keys. The keys also let animateItem animate rows when a song is removed.
        items(items = uiState.songs, key = { it.id }) { song ->
            MediaItemCard(
                song.title,
                song.artist,
                null,
                song.thumbnailUrl,
                false,
                song.explicit,
                modifier = Modifier
                    .animateItem()
                    .padding(horizontal = RJAppTheme.dimensions.gridunit_1),
                style = cardStyle,
                icon = {
                    RJIconButton(
                        enabled = uiState.removeEnabled,
                        onClick = {
                            onIntent(MakeMixResultsIntent.RemoveSongClicked(song.id))
                        },
                    ) {
                        RJIcon(
                            icon = RJIcons.remove,
                            modifier = Modifier
                                .alpha(removeAlpha)
                                .size(RJAppTheme.iconSize.actionBar)
                                .padding(RJAppTheme.dimensions.gridunit_0_75),
                        )
                    }
                },
                onClick = { onIntent(MakeMixResultsIntent.SongClicked(song.id)) },
                playbackState = when {
                    // Only the row marked isCurrent shows a playback state, and whether it shows
                    // Playing or Paused follows the sheet-wide isPlaying flag.
                    !song.isCurrent -> null
                    uiState.isPlaying -> PlaybackState.Playing
                    else -> PlaybackState.Paused
                },
            )
        }
    }
}

@Composable
private fun MakeMixResultsMessage(
    text: String,
    modifier: Modifier = Modifier,
) {
    // The Box fills only the width itself; the Failed branch passes fillMaxSize, so the message is
    // centered in the whole sheet.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(RJAppTheme.dimensions.gridunit_4),
        contentAlignment = Alignment.Center,
    ) {
        RJText(
            text = text,
            color = RJAppTheme.colorScheme.textSecondary,
            textAlign = TextAlign.Center,
            style = RJAppTheme.typography.bodyLarge,
        )
    }
}

@Preview
@Composable
private fun MakeMixResultsSheetPreview() {
    RJPreviewAppTheme {
        // The first song is current and isPlaying is true, so its row shows Playing and the header
        // shows the pause icon.
        MakeMixResultsSheet(
            uiState = previewUiState(
                status = MakeMixResultsStatus.Ready,
                songs = persistentListOf(
                    MakeMixSongItem(
                        id = 1,
                        title = "Hafez Nazeri - Shab",
                        artist = "Hafez Nazeri",
                        thumbnailUrl = "",
                        explicit = false,
                        isCurrent = true,
                    ),
                    MakeMixSongItem(
                        id = 2,
                        title = "Hame Mano Khod Begi",
                        artist = "Sirvan Khosravi",
                        thumbnailUrl = "",
                        explicit = false,
                        isCurrent = false,
                    ),
                ),
            ),
            onIntent = {},
        )
    }
}

@Preview
@Composable
private fun MakeMixResultsSheetNoSongsPreview() {
    RJPreviewAppTheme {
        // With no songs this shows the header plus the empty message on a flat background, with
        // remove disabled.
        MakeMixResultsSheet(
            uiState = previewUiState(status = MakeMixResultsStatus.Ready),
            onIntent = {},
        )
    }
}

@Preview
@Composable
private fun MakeMixResultsSheetLoadingPreview() {
    RJPreviewAppTheme {
        MakeMixResultsSheet(
            uiState = previewUiState(status = MakeMixResultsStatus.Loading),
            onIntent = {},
        )
    }
}

@Preview
@Composable
private fun MakeMixResultsSheetFailedPreview() {
    RJPreviewAppTheme {
        MakeMixResultsSheet(
            uiState = previewUiState(status = MakeMixResultsStatus.Failed),
            onIntent = {},
        )
    }
}

/**
 * Every preview shares this title, duration, hex color and play state. removeEnabled comes from
 * whether songs were given, and backgroundColorHex shows only when the list is non-empty.
 */
private fun previewUiState(
    status: MakeMixResultsStatus,
    songs: ImmutableList<MakeMixSongItem> = persistentListOf(),
) = MakeMixResultsUiState(
    status = status,
    title = "Ashvan, Donya, Sasy Mix",
    songs = songs,
    durationSeconds = 10_500,
    removeEnabled = songs.isNotEmpty(),
    backgroundColorHex = "#5B3A1E",
    isCreatingPlaylist = false,
    isPlaying = true,
)

/**
 * This is the fraction of the sheet height where the gradient begins, measured from the top.
 */
private const val BACKGROUND_GRADIENT_START = 0.05f

/**
 * The header and empty-message keys are strings, so they cannot equal the song keys built from ids
 * like 1 and 2.
 */
private const val HEADER_KEY = "header"

private const val NO_SONGS_KEY = "no_songs"

/**
 * This is the width of the rounded outline drawn around the create-playlist button.
 */
private val BORDER_WIDTH = 1.dp

/**
 * This is the step between the sizes auto-sizing tries for the header title.
 */
private val TITLE_FONT_STEP = 1.sp
