/*
 * Renders the now-playing overflow menu as a bottom sheet, with a media header (thumbnail, title,
 * subtitle) above a list of action rows built from one MenuOptions value.
 * NowPlayingMenuBottomSheet passes the header fields through unchanged and asks buildOptionsList
 * for the rows. It then hands both, with the caller's callback, to RJMenuBottomSheetContent. Each
 * row carries a MenuAction, so tapping a row reports that action object back through
 * onOptionSelected. The sheet keeps no state of its own, and the two previews show a fully
 * populated menu and a menu holding only the unhide row.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.extensions.pinTitleRes
import com.bribevan.androidradio.common.extensions.unpinTitleRes
import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.domain.model.PinnableItemType
import com.bribevan.core.designsystem.R.drawable as RjdsDrawable
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOption
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOptionIcon
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetContent
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * Every row is typed on MenuAction, so the callback receives exactly the action object held in
 * options (or SleepTimer), and the caller decides what to do with it.
 */
@Composable
fun NowPlayingMenuBottomSheet(
	options: MenuOptions,
	onOptionSelected: (MenuAction) -> Unit,
	modifier: Modifier = Modifier
) {
	val headerImage = options.thumbnail
	val headerTitle = options.title
	val headerSubtitle = options.subtitle

	RJMenuBottomSheetContent(
		header = RJMenuBottomSheetHeader.Media(
			title = headerTitle,
			subtitle = headerSubtitle,
			thumbnail = headerImage
		),
		options = buildOptionsList(options),
		onOptionSelected = onOptionSelected,
		modifier = modifier
	)
}

/**
 * Reads resources through stringResource and emits no UI. buildList is inline, which is what
 * allows stringResource inside its lambda.
 */
@Composable
private fun buildOptionsList(options: MenuOptions): ImmutableList<RJBottomSheetOption<MenuAction>> {
	// Rows always appear in this fixed order: pin or unpin, playlist, share, show, artist, remove,
	// save, info, sleep timer, hide, unhide. A null field skips its row, so options with every
	// action null and showSleepTimer false give an empty list.
	val items = buildList<RJBottomSheetOption<MenuAction>> {
		// pinOption holds one value, so at most one pin-related row is added.
		when (val pinOption = options.pinOption) {
			is PinMenuOption.CanPin -> {
				add(
					RJBottomSheetOption(
						title = stringResource(pinOption.itemType.pinTitleRes()),
						action = Pin(pinOption.mediaId, pinOption.itemType),
						icon = RJBottomSheetOptionIcon.Resource(
							iconRes = RjdsDrawable.ic_pin_border,
						),
					)
				)
			}

			is PinMenuOption.CanUnpin -> {
				// Unpin is keyed by the existing pin id, unlike Pin above, which uses the media
				// id.
				add(
					RJBottomSheetOption(
						title = stringResource(pinOption.itemType.unpinTitleRes()),
						action = Unpin(pinOption.pinId, pinOption.itemType),
						icon = RJBottomSheetOptionIcon.Resource(
							iconRes = RjdsDrawable.ic_pin,
						),
					)
				)
			}

			// No pin state means no pin row at all.
			null -> Unit
		}

		// For nullable actions, the stored object itself becomes the row's action, so any data it
		// carries reaches onOptionSelected as it is.
		options.addToPlaylist?.let {
			add(
				RJBottomSheetOption(
					title = stringResource(R.string.add_to_playlist),
					action = it,
					icon = RJBottomSheetOptionIcon.Resource(
						iconRes = R.drawable.ic_add_to_playlist,
					),
				)
			)
		}
		options.share?.let {
			add(
				RJBottomSheetOption(
					title = stringResource(R.string.action_share),
					action = it,
					icon = RJBottomSheetOptionIcon.Resource(
						iconRes = R.drawable.ic_share,
					)
				)
			)
		}
		// Uses the same ic_artist icon as the go-to-artist row below; only the title tells them
		// apart.
		options.goToPodcastShow?.let {
			add(
				RJBottomSheetOption(
					title = stringResource(R.string.action_go_to_show),
					action = it,
					icon = RJBottomSheetOptionIcon.Resource(
						iconRes = R.drawable.ic_artist,
					)
				)
			)
		}
		options.goToArtist?.let {
			add(
				RJBottomSheetOption(
					title = stringResource(R.string.action_go_to_artist),
					action = it,
					icon = RJBottomSheetOptionIcon.Resource(
						iconRes = R.drawable.ic_artist,
					)
				)
			)
		}
		options.removeFromMyMusicLibrary?.let {
			add(
				RJBottomSheetOption(
					title = stringResource(R.string.action_remove_from_my_music),
					action = it,
					icon = RJBottomSheetOptionIcon.Resource(
						iconRes = R.drawable.ic_delete,
					)
				)
			)
		}
		options.saveToMyMusicLibrary?.let {
			add(
				RJBottomSheetOption(
					title = stringResource(R.string.action_save_to_my_music),
					action = it,
					icon = RJBottomSheetOptionIcon.Resource(
						iconRes = RjdsDrawable.ic_add_circle,
					)
				)
			)
		}
		options.viewInfo?.let {
			add(
				RJBottomSheetOption(
					title = stringResource(R.string.action_view_info),
					action = it,
					icon = RJBottomSheetOptionIcon.Resource(
						iconRes = RjdsDrawable.ic_info,
					)
				)
			)
		}
		// Sleep timer is driven by a boolean flag rather than a nullable action, and its row
		// always uses the shared SleepTimer object.
		if (options.showSleepTimer) {
			add(
				RJBottomSheetOption(
					title = stringResource(R.string.action_sleep_timer),
					action = SleepTimer,
					icon = RJBottomSheetOptionIcon.Resource(
						iconRes = R.drawable.ic_sleep_timer,
					)
				)
			)
		}
		// Hide and unhide share one icon, and this row keeps the default tint and title color.
		options.hideFromSuggested?.let {
			add(
				RJBottomSheetOption(
					title = stringResource(R.string.hide_from_suggested),
					action = it,
					icon = RJBottomSheetOptionIcon.Resource(
						iconRes = RjdsDrawable.core_designsystem_ic_remove,
					),
				)
			)
		}
		// The unhide row is marked as the active state by tinting both the icon and the title with
		// the theme's primary color.
		options.unhideFromSuggested?.let {
			add(
				RJBottomSheetOption(
					title = stringResource(R.string.hidden_from_suggested),
					action = it,
					icon = RJBottomSheetOptionIcon.Resource(
						iconRes = RjdsDrawable.core_designsystem_ic_remove,
						tint = RJBottomSheetOptionIcon.Tint.Primary
					),
					titleColor = RJAppTheme.colorScheme.primary
				)
			)
		}
	}.toImmutableList()
	// An ImmutableList lets Compose treat the options parameter as stable.
	return items
}

/**
 * Shows every row except hide and unhide, with the pin slot in its unpin form.
 */
@Preview
@Composable
private fun Preview() {
	RJPreviewAppTheme {
		NowPlayingMenuBottomSheet(
			options = MenuOptions(
				thumbnail = Uri.EMPTY,
				title = "Media Title",
				subtitle = "Media Artist",
				saveToMyMusicLibrary = SaveToMyMusicLibrary(""),
				addToPlaylist = AddToPlaylist(""),
				share = Share(null, Uri.EMPTY, "Media Title", "Media Artist", "", BgColors(), null),
				goToPodcastShow = GoToPodcastShow(""),
				goToArtist = GoToArtist("Media Artist", "Media Title", Uri.EMPTY, null),
				removeFromMyMusicLibrary = RemoveFromMyMusicLibrary(""),
				pinOption = PinMenuOption.CanUnpin(0, PinnableItemType.MP3),
				showSleepTimer = true,
				viewInfo = ViewInfo,
				hideFromSuggested = null,
				unhideFromSuggested = null,
			),
			onOptionSelected = {}
		)
	}
}

/**
 * Shows a sheet whose only row is unhide, which exercises the primary-colored styling.
 */
@Preview
@Composable
private fun PreviewUnhideFromSuggested() {
	RJPreviewAppTheme {
		NowPlayingMenuBottomSheet(
			onOptionSelected = {},
			options = MenuOptions(
				thumbnail = Uri.EMPTY,
				title = "Media Title",
				subtitle = "Media Artist",
				addToPlaylist = null,
				showSleepTimer = false,
				goToPodcastShow = null,
				goToArtist = null,
				saveToMyMusicLibrary = null,
				removeFromMyMusicLibrary = null,
				viewInfo = null,
				share = null,
				pinOption = null,
				hideFromSuggested = null,
				unhideFromSuggested = UnhideFromSuggested("")
			)
		)
	}
}
