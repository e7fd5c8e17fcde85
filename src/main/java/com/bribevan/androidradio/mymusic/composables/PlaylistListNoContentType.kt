package com.bribevan.androidradio.mymusic.composables

// Default content type: every item maps to null.
object PlaylistListNoContentType : (Any?) -> Nothing? {
	/**
	 * Typed Nothing? so this can only ever return null.
	 */
	override operator fun invoke(item: Any?): Nothing? = null
}
