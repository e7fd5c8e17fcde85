/*
 * Renders a bottom sheet listing titled sections of text values, where any value that carries a
 * tag can be tapped to pass that tag to the caller. The root composable reports a credits event
 * through an injected analytics manager, then delegates to the stateless sheet, which hands the
 * section list to a lazy column. Each section becomes one title item followed by one row per
 * value. A row shows a trailing chevron only when its value has a tag.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.viewinfo

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.androidradio.util.AnalyticsManager
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import org.koin.compose.koinInject

/**
 * The analytics manager comes from Koin by default, so callers or tests can pass their own
 * instance instead.
 */
@Composable
internal fun ViewInfoBottomSheetRoot(
    state: ViewInfoSheetState,
    onTagClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    analyticsManager: AnalyticsManager = koinInject(),
) {
    // Report the credits view once when the sheet enters composition
    LaunchedEffect(Unit) {
        // Keyed on Unit, the effect does not rerun when state changes to another artist or song
        // while the sheet stays composed; it fires again only after the sheet leaves and re-enters
        // composition.
        analyticsManager.trackCredits(state.artist, state.song)
    }

    ViewInfoBottomSheet(
        state = state,
        onTagClick = onTagClick,
        modifier = modifier,
        contentPadding = contentPadding,
    )
}

/**
 * Stateless variant with no analytics side effect, which the previews call directly; it reads only
 * state.sections and ignores artist and song.
 */
@Composable
internal fun ViewInfoBottomSheet(
    state: ViewInfoSheetState,
    onTagClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
) {
    Sections(
        sections = state.sections,
        onTagClick = onTagClick,
        modifier = modifier,
        contentPadding = contentPadding
    )
}

@Composable
private fun Sections(
    sections: ImmutableList<ViewInfoSection>,
    onTagClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
) {
    // The nested scroll interop connection lets this list's scrolling cooperate with a View-based
    // nested scrolling parent.
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .nestedScroll(
                connection = rememberNestedScrollInteropConnection()
            ),
        contentPadding = contentPadding
    ) {
        // Items are added without keys, so each item's identity is its position in the list.
        for (section in sections) {
            item {
                SectionTitle(section.title)
            }
            // Each value is its own lazy item, so a section with an empty value list still shows
            // its title alone.
            items(section.values) { value ->
                ValueRow(value) {
                    // The let calls onTagClick only for a non-null tag, matching the disabled
                    // clickable on rows without one.
                    value.tag?.let(onTagClick)
                }
            }
        }
    }
}

@Composable
private fun SectionTitle(
    title: ViewInfoSectionTitle,
) {
    // The when covers both title kinds, resolving Resource through stringResource during
    // composition. Padding has no bottom, so the gap below a title comes from the next row's
    // vertical padding.
    RJText(
        text = when (title) {
            is ViewInfoSectionTitle.Text -> title.text
            is ViewInfoSectionTitle.Resource -> stringResource(title.resId)
        },
        style = RJAppTheme.typography.titleEmphasizedLarge,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = RJAppTheme.dimensions.gridunit_2_5,
                top = RJAppTheme.dimensions.gridunit_2_5,
                end = RJAppTheme.dimensions.gridunit_2_5,
            ),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        softWrap = false
    )
}

@Composable
private fun ValueRow(
    value: ViewInfoValue,
    onClick: () -> Unit,
) {
    // Clickable is applied before padding, so the whole padded row is the touch target and ripple
    // area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                enabled = value.tag != null,
                onClick = onClick
            )
            .padding(
                horizontal = RJAppTheme.dimensions.gridunit_2_5,
                vertical = RJAppTheme.dimensions.gridunit_1_25
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Weight 1f gives the text the remaining width, so long text is ellipsized on one line
        // instead of pushing the chevron out.
        RJText(
            text = value.text,
            style = RJAppTheme.typography.bodyLarge,
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )

        // The chevron uses the same tag check as the clickable's enabled flag, so only tappable
        // rows show it.
        if (value.tag != null) {
            RJIcon(
                icon = RJIcons.chevronRight,
                style = RJIconStyle(
                    tint = RJAppTheme.colorScheme.textSecondary
                )
            )
        }
    }
}

/**
 * With an empty section list, this preview shows only the bottom content padding.
 */
@Preview
@Composable
private fun ViewInfoBottomSheetSongPreview() {
    RJPreviewAppTheme {
        ViewInfoBottomSheet(
            state = ViewInfoSheetState(
                artist = "Pink Floyd",
                song = "Comfortably Numb",
                sections = persistentListOf(),
            ),
            onTagClick = {},
            contentPadding = PaddingValues(
                bottom = RJAppTheme.dimensions.gridunit_5
            )
        )
    }
}

/**
 * Same setup as the song preview with different names; its sections are also empty, so the list
 * draws nothing.
 */
@Preview
@Composable
private fun ViewInfoBottomSheetPodcastPreview() {
    RJPreviewAppTheme {
        ViewInfoBottomSheet(
            state = ViewInfoSheetState(
                artist = "Rick Rubin",
                song = "Redefining modern classical",
                sections = persistentListOf(),
            ),
            onTagClick = {},
            contentPadding = PaddingValues(
                bottom = RJAppTheme.dimensions.gridunit_5
            )
        )
    }
}
