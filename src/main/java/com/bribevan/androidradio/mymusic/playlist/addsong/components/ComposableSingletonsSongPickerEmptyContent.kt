/*
 * Holds one shared composable that shows the song picker's empty state with a fixed message.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong.components

import androidx.compose.runtime.Composable

internal object ComposableSingletonsSongPickerEmptyContentKt {

	val noSongsFoundContent: @Composable () -> Unit = {
		SongPickerEmptyContent("No songs found")
	}

}
