/*
 * Groups a listing with the video and MP3 playlist sections, all read from one serialized payload.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class RemotePlaylistsDash(
    val listing: List<RemoteListing>,
    val videos: RemoteVideoPlaylists,
    val mp3s: RemoteMp3Playlists,
)
