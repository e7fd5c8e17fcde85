/*
 * Turns a per-item key function into a lookup by index over a fixed list.
 */
package com.bribevan.androidradio.mymusic.composables

class PlaylistListKey(
	private val key: (Any) -> Any,
	private val items: List<Any>
) : (Int) -> Any {

	override operator fun invoke(index: Int): Any {
		return key(items[index])
	}

}
