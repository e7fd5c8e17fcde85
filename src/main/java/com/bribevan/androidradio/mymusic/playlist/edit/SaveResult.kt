/*
 * Tells whether a playlist save worked or failed, with no detail.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

internal sealed interface SaveResult {
    data object Success : SaveResult
    data object Failure : SaveResult
}
