/*
 * A function object that ignores its argument and always returns null.
 */
package com.bribevan.androidradio.ui.screens.playlist.details

internal object PlaylistDetailsNullItemLambda : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? = null
}
