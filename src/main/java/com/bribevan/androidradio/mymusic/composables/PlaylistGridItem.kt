/*
 * Wraps a My Music playlist as a grid entry, keyed by the playlist's media id, and draws it as a
 * media tile using the playlist's title, owner, thumbnail and download state.
 */
package com.bribevan.androidradio.mymusic.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.androidradio.ui.composables.cards.MediaTile
import com.bribevan.core.ui.lazylayout.ItemLayout
import com.bribevan.core.ui.lazylayout.MoreClickable

internal data class PlaylistGridItem(val playlist: MyMusicPlaylistItemUI) : MoreClickable {
	override val id: String = playlist.mediaId
	/**
	 * Both plain click and long click are always enabled for playlist entries.
	 */
	override val clickEnabled: Boolean = true
	override val longClickEnabled: Boolean = true

	@Composable
	override fun Content(layout: ItemLayout, onMoreClick: (() -> Unit)?, modifier: Modifier) {
		MediaTile(
			layout = layout,
			title = playlist.title,
			subtitle = playlist.owner,
			thumbnailUrl = playlist.thumbnail,
			downloaded = playlist.downloaded,
			explicit = false,
			showPremiumBadge = false,
			onMoreClick = onMoreClick,
			modifier = modifier
		)
	}
}
