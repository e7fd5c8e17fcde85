package com.bribevan.androidradio.mymusic.composables

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.bribevan.core.ui.card.MediaItemCard

class PlaylistListItemContent(
	private val items: List<MyMusicPlaylistItemUI>,
	private val onClick: (MyMusicPlaylistItemUI) -> Unit,
	private val onOptionsClicked: (MyMusicPlaylistItemUI) -> Unit
) {

	@Composable
	operator fun invoke(scope: LazyItemScope, index: Int) {
		// Index must lie within items, or this throws.
		val item = items[index]
		// Each remember is keyed on its callback and item, so a lambda is only rebuilt when one of
		// them changes. Playing state is always false here.
		MediaItemCard(
			title = item.title,
			secondary = item.owner,
			null,
			imageUrl = item.thumbnail,
			downloaded = item.downloaded,
			isPlaying = false,
			modifier = with(scope) { Modifier.animateItem() },
			action = {
				val onOptionsClicked = remember(onOptionsClicked, item) {
					{ onOptionsClicked(item) }
				}
				OptionsMenuButton(onClick = onOptionsClicked)
			},
			onClick = remember(onClick, item) {
				{ onClick(item) }
			},
			onOptionsClicked = remember(onOptionsClicked, item) {
				{ onOptionsClicked(item) }
			},
		)
	}

}
