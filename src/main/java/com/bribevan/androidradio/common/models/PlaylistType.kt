/*
 * Lists the two playlist kinds, Featured and MyPlaylist, as plain constants.
 */
package com.bribevan.androidradio.common.models

enum class PlaylistType {
    Featured,
    MyPlaylist
}
