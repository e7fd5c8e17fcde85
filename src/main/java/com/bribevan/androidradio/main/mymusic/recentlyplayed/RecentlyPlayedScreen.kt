/*
 * Renders the Recently Played screen and turns its view-model events into media actions or an
 * options sheet. The root composable gets this screen's view model, an activity-scoped media
 * browse view model and an analytics tracker. It collects UI state and hands it to a stateless
 * screen. Taps and long presses go back to the screen's view model as intents. That model emits
 * one-off events, which the root consumes: media clicks become a bundle of extras sent to the
 * media browse model, and option requests open a bottom sheet.
 */
package com.bribevan.androidradio.main.mymusic.recentlyplayed

import androidx.activity.compose.LocalActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.os.bundleOf
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.common.globalmedia.GlobalMediaItemMoreOptionsSheetFragment
import com.bribevan.androidradio.util.AnalyticsManager
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.core.ui.loading.RJFullScreenLoadingContent
import com.bribevan.core.utils.android.layout.none
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

@Composable
internal fun RecentlyPlayedScreenRoot(
    onBackPressed: () -> Unit,
) {
    // The activity is needed twice, as the view-model store owner for the shared model and for its
    // support fragment manager. If there is no host activity, or it is not an AppCompatActivity,
    // the cast yields null and error() throws IllegalStateException during composition.
    val activity = LocalActivity.current as? AppCompatActivity
        ?: error("RecentlyPlayedScreenRoot must be hosted in an AppCompatActivity")
    // No owner is passed here, so this model is scoped to the composition's current
    // ViewModelStoreOwner, unlike the activity-scoped model below.
    val viewModel = koinViewModel<RecentlyPlayedViewModel>()
    // Shared with the hosting activity.
    val mediaBrowseViewModel = koinViewModel<MediaBrowseViewModel>(
        viewModelStoreOwner = activity,
    )
    val analyticsManager: AnalyticsManager = koinInject()
    // Collection pauses while the lifecycle is below STARTED. Each new state value recomposes the
    // screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // The Unit key makes this run once each time the root enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        analyticsManager.trackScreen("Recently Played")
    }

    ConsumeSideEffects(viewModel.uiEvents, consumeEvent = { event ->
        when (event) {
            is RecentlyPlayedEvent.OpenMedia -> {
                // The premium flag is always present. The playlist type key is added only when
                // non-null. Song name, artist and album-art URI are added only for non-browsable
                // items. For example, a playable track with a playlist type carries all five keys,
                // while a browsable entry with a null playlistType carries only the premium flag.
                val extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_PREMIUM_ONLY" to event.premiumOnly,
                ).apply {
                    event.playlistType?.let { putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", it) }
                    if (!event.browsable) {
                        putString("com.bribevan.androidradio.ATTR_SONG_NAME", event.title)
                        putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", event.subtitle)
                        putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", event.thumbnail)
                    }
                }
                // What happens on a click is left to the activity-scoped model, which receives the
                // id, the browsable flag and the extras built above.
                mediaBrowseViewModel.handleAction(
                    MediaBrowseViewModel.Action.MediaClicked(
                        event.mediaId,
                        event.browsable,
                        extras,
                    ),
                )
            }
            is RecentlyPlayedEvent.ShowItemOptions -> {
                // The sheet is shown through the activity's fragment manager, which is why the
                // root needs the activity itself.
                GlobalMediaItemMoreOptionsSheetFragment.showItem(
                    event.item,
                    activity.supportFragmentManager,
                )
            }
        }
    })

    // The screen gets plain state and callbacks, with no view models, so previews can drive it
    // directly.
    RecentlyPlayedScreen(
        state = uiState,
        onIntent = viewModel::onIntent,
        onBack = onBackPressed,
    )
}

@Composable
internal fun RecentlyPlayedScreen(
    state: RecentlyPlayedUiState,
    onIntent: (RecentlyPlayedIntent) -> Unit,
    onBack: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(RJAppTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        RJTopAppBar(
            title = stringResource(R.string.recently_played),
            onUpClicked = onBack,
            windowInsets = WindowInsets.none,
        )
        // Each branch takes weight(1f), so its content fills the height left below the top bar.
        when (state) {
            RecentlyPlayedUiState.Loading -> {
                RJFullScreenLoadingContent(
                    modifier = Modifier.weight(1f),
                )
            }
            RecentlyPlayedUiState.Empty -> {
                RecentlyPlayedEmptyContent(
                    modifier = Modifier.weight(1f),
                )
            }
            is RecentlyPlayedUiState.Content -> {
                RecentlyPlayedList(
                    rows = state.rows,
                    onIntent = onIntent,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

@Composable
private fun RecentlyPlayedList(
    rows: ImmutableList<RecentlyPlayedRow>,
    onIntent: (RecentlyPlayedIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
    ) {
        // Keys must be unique across every row, because LazyColumn throws on a duplicate key. The
        // preview prefixes its keys with "header:" and "today:", so the same media id can appear
        // under different groups with distinct keys. The content type restricts composition reuse
        // to rows of the same kind, headers with headers and media rows with media rows.
        items(
            count = rows.size,
            key = { index -> rows[index].key },
            contentType = { index ->
                when (rows[index]) {
                    is RecentlyPlayedRow.DateHeader -> RecentlyPlayedContentType.DateHeader
                    is RecentlyPlayedRow.MediaItem -> RecentlyPlayedContentType.MediaItem
                }
            },
        ) { index ->
            when (val row = rows[index]) {
                is RecentlyPlayedRow.DateHeader -> RecentlyPlayedDateHeaderRow(
                    groupKey = row.groupKey,
                    style = RJAppTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.fillMaxWidth(),
                )
                is RecentlyPlayedRow.MediaItem -> RecentlyPlayedMediaRow(
                    item = row,
                    onClick = { onIntent(RecentlyPlayedIntent.ItemClicked(row)) },
                    onLongClick = { onIntent(RecentlyPlayedIntent.ItemLongPressed(row)) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

@Composable
private fun RecentlyPlayedEmptyContent(
    modifier: Modifier = Modifier,
) {
    // Filling the weighted area lets the message sit centered in the space below the top bar.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        RJText(
            text = stringResource(R.string.recently_played_empty),
            modifier = Modifier.padding(
                horizontal = RJAppTheme.dimensions.gridunit_3,
            ),
            color = RJAppTheme.colorScheme.textSecondary,
            style = RJAppTheme.typography.bodyLarge,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Shows one header followed by one non-browsable media row, the shape the list expects for grouped
 * items.
 */
@Preview(group = "Content")
@Composable
private fun RecentlyPlayedScreenContentPreview() {
    RJPreviewAppTheme {
        RecentlyPlayedScreen(
            state = RecentlyPlayedUiState.Content(
                rows = persistentListOf(
                    RecentlyPlayedRow.DateHeader(key = "header:today", groupKey = RecentlyPlayedDateGroupKey.Today),
                    RecentlyPlayedRow.MediaItem(
                        key = "today:__MP3_ID__/12032",
                        mediaId = "__MP3_ID__/12032",
                        browsable = false,
                        playlistType = null,
                        itemType = "mp3",
                        title = "Idealist",
                        subtitle = "Astronomyy",
                        thumbnailUrl = null,
                        downloaded = false,
                        explicit = false,
                    ),
                ),
            ),
            onIntent = {},
            onBack = {},
        )
    }
}

/**
 * Shows the centered empty message under the top bar.
 */
@Preview(group = "Content")
@Composable
private fun RecentlyPlayedScreenEmptyPreview() {
    RJPreviewAppTheme {
        RecentlyPlayedScreen(
            state = RecentlyPlayedUiState.Empty,
            onIntent = {},
            onBack = {},
        )
    }
}

/**
 * Shows the loading indicator filling the area below the top bar.
 */
@Preview(group = "Content")
@Composable
private fun RecentlyPlayedScreenLoadingPreview() {
    RJPreviewAppTheme {
        RecentlyPlayedScreen(
            state = RecentlyPlayedUiState.Loading,
            onIntent = {},
            onBack = {},
        )
    }
}
