/*
 * Key function that ignores its argument and always returns null.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

private object EditPlaylistNoItemKey : (Any) -> Any? {
    override fun invoke(p1: Any): Any? = null
}
