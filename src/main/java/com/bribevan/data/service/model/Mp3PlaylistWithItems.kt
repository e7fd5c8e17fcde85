/*
 * Models a playlist decoded from JSON and converts it into the database Playlist entity.
 * SerialName maps the payload's snake_case keys to camelCase properties, and Rfc3339DateSerializer
 * parses the two timestamps. toDb copies the fields across one by one. The caller supplies
 * functions that turn the owner and collaborators into strings, so the entity stores them as text.
 * The decoded items list is not passed to Playlist.
 */
package com.bribevan.data.service.model

import com.bribevan.data.db.entity.Playlist
import com.bribevan.data.serialization.Rfc3339DateSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be missing from the payload. id, title, itemsCount, createdAt,
 * type, subType, photo, thumbnail, createdBy and owner have no default, so decoding fails unless
 * each of them is present.
 */
@Serializable
data class Mp3PlaylistWithItems(
    val id: String,
    val title: String,
    @SerialName("items_count") val itemsCount: Int,
    @SerialName("created_at")
    @Serializable(with = Rfc3339DateSerializer::class)
    val createdAt: java.util.Date,
    val type: String,
    @SerialName("subtype") val subType: String,
    @SerialName("share_link") val shareLink: String? = null,
    val followers: Int = 0,
    @SerialName("public") val isPublic: Boolean = false,
    @SerialName("last_updated_at")
    @Serializable(with = Rfc3339DateSerializer::class)
    val lastUpdatedAt: java.util.Date? = null,
    @SerialName("custom_photo") val customPhoto: Boolean = false,
    val desc: String? = null,
    val photo: String,
    val thumbnail: String,
    @SerialName("created_by") val createdBy: String,
    val username: String? = null,
    val items: List<PlaylistTrack>? = null,
    val myplaylist: Boolean = false,
    @SerialName("collab") val isCollaborator: Boolean = false,
    @SerialName("last_update") val lastUpdate: String? = null,
    val following: Boolean = false,
    @SerialName("bg_color") val bgColor: String? = null,
    val owner: PlaylistOwner,
    val collaborators: List<PlaylistCollaborator> = emptyList(),
    @SerialName("show_track_numbers") val showTrackNumbers: Boolean = false,
    val caption: String? = null,
)

private const val TAG = "MP3PlaylistWithItems"
/**
 * A non-null photoUriPath replaces the decoded photo value, and a null one keeps it. Thumbnail is
 * always copied unchanged.
 */
fun Mp3PlaylistWithItems.toDb(
    photoUriPath: String?,
    remotePlaylistOwnerToString: (PlaylistOwner) -> String,
    remotePlaylistCollaboratorsToString: (List<PlaylistCollaborator>) -> String,
): Playlist {
    // A null shareLink is stored as an empty string. Other nullable fields, such as desc, bgColor,
    // username and caption, pass through as null.
    return Playlist(
        id = id,
        title = title,
        itemsCount = itemsCount,
        createdAt = createdAt,
        lastUpdatedAt = lastUpdatedAt,
        type = type,
        subType = subType,
        shareLink = shareLink ?: "",
        followers = followers,
        isPublic = isPublic,
        bgColor = bgColor,
        customPhoto = customPhoto,
        desc = desc,
        photo = photoUriPath ?: photo,
        thumbnail = thumbnail,
        createdBy = createdBy,
        myplaylist = myplaylist,
        following = following,
        username = username,
        lastUpdate = lastUpdate,
        isCollaborator = isCollaborator,
        owner = remotePlaylistOwnerToString(owner),
        collaborators = remotePlaylistCollaboratorsToString(collaborators),
        showTrackNumbers = showTrackNumbers,
        caption = caption,
    )
}
