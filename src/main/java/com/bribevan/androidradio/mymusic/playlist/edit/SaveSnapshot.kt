/*
 * Wraps one save's input, and reads a blank pending description such as "  " as null.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

internal data class SaveSnapshot(
    val saveInput: EditPlaylistSaveInput
) {
    val normalizedDesc: String?
        get() = saveInput.pendingChanges.desc?.takeIf { it.isNotBlank() }
}
