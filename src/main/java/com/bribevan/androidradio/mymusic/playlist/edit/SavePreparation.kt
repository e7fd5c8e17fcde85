/*
 * The outcome of preparing a save: the name is missing, or a snapshot is ready.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

internal sealed interface SavePreparation {
    data object NameRequired : SavePreparation

    data class Ready(
        val snapshot: SaveSnapshot
    ) : SavePreparation
}
