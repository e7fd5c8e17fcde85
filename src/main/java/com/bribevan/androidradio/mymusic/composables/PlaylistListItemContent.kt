/*
 * Renders the playlist row at a lazy-list index and passes its row and options clicks to the given
 * callbacks.
 */
package com.bribevan.androidradio.mymusic.composables

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class PlaylistListItemContent(
	private val items: List<MyMusicPlaylistItemUI>,
	private val onClick: (MyMusicPlaylistItemUI) -> Unit,
	private val onOptionsClicked: (MyMusicPlaylistItemUI) -> Unit
) {

	@Composable
	operator fun invoke(scope: LazyItemScope, index: Int) {
		val item = items[index]
		PlaylistListItem(
			playlist = item,
			onClick = onClick,
			onOptionsClick = onOptionsClicked,
			modifier = with(scope) { Modifier.animateItem() },
		)
	}

}
