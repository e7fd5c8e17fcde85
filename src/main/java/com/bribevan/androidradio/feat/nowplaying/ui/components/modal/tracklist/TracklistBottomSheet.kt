/*
 * Renders a bottom-sheet body: a title, then one of three content kinds. These are a numbered
 * track list, a list of timed rows that respond to taps, or a scrolling block of description text.
 * Synced tracklist items are first mapped into display rows with a position number and a bracketed
 * time label. The root composable logs an analytics event when it enters composition and then
 * delegates to the stateless sheet, which the previews call directly. Each scrollable variant
 * attaches a nested-scroll interop connection so that its scrolling can cooperate with a
 * view-based nested-scrolling parent.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.tracklist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.NowPlayingSheetTitle
import com.bribevan.androidradio.util.AnalyticsManager
import com.bribevan.core.designsystem.color.ColorPalette
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.domain.model.SyncedTracklistItem
import com.bribevan.utils.kotlin.ext.isEven
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import org.koin.compose.koinInject
import java.util.Locale

/**
 * Numbers come from list position, not from any field of the item. For example, the item at index
 * 2 with time 75.9 becomes number 3, label [01:15], and timeSeconds 75.9 (unrounded). An empty
 * list gives an empty immutable list.
 */
internal fun List<SyncedTracklistItem>.toSyncedTracklistRows(): ImmutableList<SyncedTracklistRowUi> {
    return mapIndexed { index, item ->
        SyncedTracklistRowUi(
            number = index + 1,
            timeLabel = formatSyncedTrackTimeLabel(item.time),
            timeSeconds = item.time,
            text = item.text,
            mp3Id = item.mp3Id,
        )
    }.toImmutableList()
}

// Formats as [mm:ss], or [h:mm:ss] once the time reaches an hour; negative times count as zero.
internal fun formatSyncedTrackTimeLabel(timeSeconds: Double): String {
    // toLong truncates toward zero, so 59.9 becomes 59 and -0.5 becomes 0 before the clamp; NaN
    // also converts to 0, giving [00:00].
    val totalSeconds = timeSeconds.toLong().coerceAtLeast(0L)
    // Example: 3725 seconds gives hours 1, minutes 125 / 60 = 2 and seconds 5, so the label is
    // [1:02:05]. 605 seconds has zero hours and gives [10:05].
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    return if (hours > 0) {
        // Locale.ROOT keeps ASCII digits whatever the device locale is, so labels look the same
        // everywhere.
        String.format(Locale.ROOT, "[%d:%02d:%02d]", hours, minutes, seconds)
    } else {
        String.format(Locale.ROOT, "[%02d:%02d]", minutes, seconds)
    }
}

@Composable
internal fun TracklistBottomSheetRoot(
    title: String,
    content: TracklistSheetContent,
    onSyncedTrackClick: (SyncedTracklistRowUi) -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    analyticsManager: AnalyticsManager = koinInject(),
) {
    // Keyed on Unit, the event fires once each time the sheet enters composition. It does not fire
    // again on recomposition or when the title changes.
    LaunchedEffect(Unit) {
        analyticsManager.trackTrackList(title)
    }

    // The analytics dependency stays in this wrapper, so the inner sheet can be rendered by
    // previews without injection.
    TracklistBottomSheet(
        title = title,
        content = content,
        onSyncedTrackClick = onSyncedTrackClick,
        modifier = modifier,
        contentPadding = contentPadding,
    )
}

@Composable
internal fun TracklistBottomSheet(
    title: String,
    content: TracklistSheetContent,
    onSyncedTrackClick: (SyncedTracklistRowUi) -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NowPlayingSheetTitle(title = title)
        // Only the synced variant uses the click callback; the other two layouts ignore it.
        when (content) {
            is TracklistSheetContent.Tracks -> Tracks(
                names = content.names,
                contentPadding = contentPadding,
            )

            is TracklistSheetContent.SyncedTracks -> SyncedTracks(
                rows = content.rows,
                onTrackClick = onSyncedTrackClick,
                contentPadding = contentPadding,
            )

            is TracklistSheetContent.Description -> Description(
                text = content.text,
                contentPadding = contentPadding,
            )
        }
    }
}

@Composable
private fun Tracks(
    names: ImmutableList<String>,
    contentPadding: PaddingValues,
) {
    // The interop connection lets drags on this list be shared with a view-based nested-scrolling
    // parent, such as a sheet hosted in views, instead of being consumed only here.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .nestedScroll(
                rememberNestedScrollInteropConnection(),
            ),
        contentPadding = contentPadding,
    ) {
        // Shading is decided from the zero-based index, not from the displayed number, so the
        // stripe pattern starts at the top row.
        itemsIndexed(names) { index, name ->
            TrackRow(
                number = index + 1,
                name = name,
                isShaded = index.isEven(),
            )
        }
    }
}

@Composable
@Suppress("MagicNumber")
private fun TrackRow(
    number: Int,
    name: String,
    isShaded: Boolean,
) {
    // Background comes before padding, so the shaded stripe also covers the padded area and
    // adjacent stripes meet without gaps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = if (isShaded) ColorPalette.eerieBlack else Color.Transparent)
            .padding(
                horizontal = RJAppTheme.dimensions.gridunit_3,
                vertical = RJAppTheme.dimensions.gridunit_1_25,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed-width number column keeps names lined up across rows whether the number has
        // one digit or two.
        RJText(
            text = number.toString(),
            style = RJAppTheme.typography.bodyMedium,
            modifier = Modifier.width(RJAppTheme.dimensions.gridunit_5),
        )
        RJText(
            text = name,
            style = RJAppTheme.typography.bodyLarge,
        )
    }
}

@Composable
private fun SyncedTracks(
    rows: ImmutableList<SyncedTracklistRowUi>,
    onTrackClick: (SyncedTracklistRowUi) -> Unit,
    contentPadding: PaddingValues,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .nestedScroll(
                rememberNestedScrollInteropConnection(),
            ),
        contentPadding = contentPadding,
    ) {
        // The callback receives the whole row, including timeSeconds and mp3Id, not just its
        // index.
        itemsIndexed(rows) { index, row ->
            SyncedTrackRow(
                row = row,
                isShaded = index.isEven(),
                onClick = { onTrackClick(row) },
            )
        }
    }
}

@Composable
@Suppress("MagicNumber")
private fun SyncedTrackRow(
    row: SyncedTracklistRowUi,
    isShaded: Boolean,
    onClick: () -> Unit,
) {
    // Because clickable is applied before padding, the tap target and its indication cover the
    // full padded, shaded row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = if (isShaded) ColorPalette.eerieBlack else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(
                horizontal = RJAppTheme.dimensions.gridunit_3,
                vertical = RJAppTheme.dimensions.gridunit_1_25,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RJText(
            text = row.number.toString(),
            style = RJAppTheme.typography.bodyMedium,
            modifier = Modifier.width(RJAppTheme.dimensions.gridunit_5),
        )
        // The time label is drawn in the primary color to set it apart from the number and the
        // text.
        RJText(
            text = row.timeLabel,
            style = RJAppTheme.typography.bodyLarge,
            color = RJAppTheme.colorScheme.primary,
        )
        // weight(1f) gives the text whatever width is left after the number and time, so long
        // lines wrap inside the row instead of pushing the row wider.
        RJText(
            text = row.text,
            style = RJAppTheme.typography.bodyLarge,
            modifier = Modifier
                .padding(start = RJAppTheme.dimensions.gridunit_2)
                .weight(1f),
        )
    }
}

@Composable
private fun Description(
    text: String,
    contentPadding: PaddingValues,
) {
    // Padding applied after verticalScroll sits inside the scrolled content, so the content
    // padding and margins scroll along with the text rather than staying fixed.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .nestedScroll(
                rememberNestedScrollInteropConnection(),
            )
            .verticalScroll(rememberScrollState())
            .padding(contentPadding)
            .padding(
                horizontal = RJAppTheme.dimensions.gridunit_3,
                vertical = RJAppTheme.dimensions.gridunit_2,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // fillMaxWidth is needed for the centered alignment to take effect across the whole sheet
        // width.
        RJText(
            text = text,
            style = RJAppTheme.typography.bodyLarge,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * The previews call the stateless sheet rather than the root, so they need no injected analytics
 * manager.
 */
@PreviewLightDark
@Composable
private fun TracklistBottomSheetTracksPreview() {
    RJPreviewAppTheme {
        TracklistBottomSheet(
            title = "Zealous premium tracklist",
            content = TracklistSheetContent.Tracks(
                persistentListOf(
                    "Avecinde Se Fue",
                    "Buscando Cara",
                    "Presumida",
                    "Ahora Si",
                    "Perdon",
                ),
            ),
            onSyncedTrackClick = {},
        )
    }
}

@PreviewLightDark
@Composable
private fun TracklistBottomSheetSyncedTracksPreview() {
    RJPreviewAppTheme {
        TracklistBottomSheet(
            title = "Synced Tracklist",
            content = TracklistSheetContent.SyncedTracks(
                persistentListOf(
                    SyncedTracklistRowUi(1, "[00:10]", 10.0, "مشکل از منه", 1),
                    SyncedTracklistRowUi(2, "[00:24]", 24.0, "نبایدت رو کامل", 2),
                ),
            ),
            onSyncedTrackClick = {},
        )
    }
}

@PreviewLightDark
@Composable
private fun TracklistBottomSheetDescriptionPreview() {
    RJPreviewAppTheme {
        TracklistBottomSheet(
            title = "2023",
            content = TracklistSheetContent.Description("Album description"),
            onSyncedTrackClick = {},
        )
    }
}

@Composable
@PreviewLightDark
private fun TrackRowPreview() {
    RJPreviewAppTheme {
        // isShaded is true here so the preview shows the striped background.
        TrackRow(
            number = 1,
            name = "Fake track",
            isShaded = true,
        )
    }
}
