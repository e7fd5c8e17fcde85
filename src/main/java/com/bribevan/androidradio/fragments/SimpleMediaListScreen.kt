/*
 * Shows a scrollable list of media rows for one media id and sends taps to a navigator. The screen
 * composable gets a view model through Koin, collects its state, and passes the rows to a
 * stateless list. That list draws each row as a themed card. The more button turns a row into a
 * GlobalMediaItem before navigating, and does nothing for rows that have no media id. The previews
 * call the stateless list directly with made-up rows, so they need no view model.
 */
package com.bribevan.androidradio.fragments

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.bribevan.androidradio.common.globalmedia.GlobalMediaItem
import com.bribevan.androidradio.common.globalmedia.MediaItemType
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.card.MediaItemCard
import com.bribevan.core.ui.card.defaultMediaItemCardStyle
import com.bribevan.core.ui.card.PlaybackState

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The default view model is keyed by mediaId, so each media id gets its own instance. The same
 * mediaId and ignoreSyncStatus are passed to its constructor as parameters.
 */
@Composable
fun SimpleMediaListScreen(
	modifier: Modifier,
	mediaId: String,
	type: MediaItemType,
	ignoreSyncStatus: Boolean,
	navigator: SimpleMediaListNavigator,
	viewModel: SimpleMediaListViewModel = koinViewModel(key = mediaId, parameters = { parametersOf(mediaId, ignoreSyncStatus) })
) {
	// Collection is tied to the lifecycle, so the state stops updating while the screen is not
	// active.
	val state by viewModel.state.collectAsStateWithLifecycle()
	// The more-options handler navigates only when toGlobalMediaItem returns non-null. A row
	// without a media id is silently ignored.
	SimpleMediaList(
		modifier = modifier,
		rows = state.items,
		type = type,
		onRowClick = { row -> navigator.toMediaItem(row.mediaItem) },
		onMoreClick = { row -> row.toGlobalMediaItem(type)?.let(navigator::toMoreOptions) }
	)
}

@Composable
private fun SimpleMediaList(
	modifier: Modifier,
	rows: ImmutableList<MediaListRow>,
	type: MediaItemType,
	onRowClick: (MediaListRow) -> Unit,
	onMoreClick: (MediaListRow) -> Unit
) {
	LazyColumn(
		modifier = modifier.fillMaxSize(),
		contentPadding = PaddingValues(vertical = RJAppTheme.dimensions.gridunit_1_5)
	) {
		// No key is given, so rows are identified by their position. An empty list draws nothing
		// but the vertical padding.
		items(rows) { row ->
			MediaListRowItem(
				row = row,
				type = type,
				onClick = { onRowClick(row) },
				onMoreClick = { onMoreClick(row) }
			)
		}
	}
}

@Composable
private fun MediaListRowItem(
	row: MediaListRow,
	type: MediaItemType,
	onClick: () -> Unit,
	onMoreClick: () -> Unit
) {
	MediaItemCard(
		title = row.title,
		subtitle = row.subtitle,
		description = null,
		thumbnailUrl = row.thumbnailUrl,
		downloaded = row.downloaded,
		explicit = row.explicit,
		style = RJAppTheme.defaultMediaItemCardStyle().copy(
			titleTextStyle = RJAppTheme.typography.titleSmall,
			backgroundColor = RJAppTheme.colorScheme.background,
			thumbnailShape = when (type) {
				// The when is used as a value, so it must list every MediaItemType. Adding a new
				// type stops compilation until it gets a shape here.
				MediaItemType.Artist -> CircleShape
				// Every type except Artist gets the theme's thumbnail shape, while artists get
				// circular thumbnails.
				MediaItemType.Mp3, MediaItemType.Album, MediaItemType.Podcast, MediaItemType.Show, MediaItemType.Video, MediaItemType.Playlist ->
					RJAppTheme.shapes.thumbnail
			},
		),
		icon = {
			// Rows without a media id have no more-options menu
			if (row.mediaId != null) {
				RJIconButton(onClick = onMoreClick) {
					Icon(imageVector = Icons.Default.MoreVert, contentDescription = null)
				}
			}
		},
		onClick = onClick,
		showPremiumBadge = row.showPremiumBadge,
		playbackState = row.playbackState
	)
}

/**
 * Builds the item for the more-options screen from the row's fields by position, so the order must
 * match the GlobalMediaItem constructor. The row title fills two of those positions.
 */
private fun MediaListRow.toGlobalMediaItem(type: MediaItemType): GlobalMediaItem? {
	// Binding a local here makes the media id non-null for the constructor call below.
	val mediaId = mediaId ?: return null
	return GlobalMediaItem(
		title,
		subtitle,
		artistName,
		artistTags,
		title,
		thumbnailUrl,
		mediaId,
		albumId,
		shareText,
		podcastShowPermLink,
		type,
		downloaded,
		addedToMyMusic,
		bgColors,
		premiumOnly
	)
}

/**
 * Covers the explicit, premium badge, downloaded and now-playing row states in one playlist list.
 */
@Preview
@Composable
private fun SimpleMediaListPreview() {
	RJPreviewAppTheme {
		SimpleMediaList(
			modifier = Modifier.fillMaxSize(),
			rows = persistentListOf(
				previewRow("Song", explicit = true),
				previewRow("Premium", showPremiumBadge = true),
				previewRow("Offline", downloaded = true),
				previewRow("Now playing", playbackState = PlaybackState.Playing)
			),
			type = MediaItemType.Playlist,
			onRowClick = {},
			onMoreClick = {}
		)
	}
}

/**
 * Checks how the screen looks with no rows.
 */
@Preview
@Composable
private fun SimpleMediaListEmptyPreview() {
	RJPreviewAppTheme {
		SimpleMediaList(
			modifier = Modifier.fillMaxSize(),
			rows = persistentListOf(),
			type = MediaItemType.Playlist,
			onRowClick = {},
			onMoreClick = {}
		)
	}
}

/**
 * Builds a playable row whose media id, title and subtitle all equal the given text. The other
 * optional fields are null or false, and the arguments follow the MediaListRow constructor order
 * by position.
 */
private fun previewRow(
	title: String,
	explicit: Boolean = false,
	showPremiumBadge: Boolean = false,
	downloaded: Boolean = false,
	playbackState: PlaybackState? = null,
) = MediaListRow(
	MediaBrowserCompat.MediaItem(
		MediaDescriptionCompat.Builder().setMediaId(title).build(),
		MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
	),
	title,
	title,
	"--Artist--",
	null,
	explicit,
	showPremiumBadge,
	false,
	null,
	null,
	null,
	null,
	null,
	null,
	downloaded,
	false,
	playbackState,
)
