package com.bribevan.data.service.model

import com.bribevan.data.db.entity.Playlist

private const val TAG = "MP3PlaylistWithItems"
/**
 * Maps to the database Playlist. A non-null photoUriPath replaces the remote photo. A missing
 * shareLink is stored as an empty string.
 */
fun Mp3PlaylistWithItems.toDb(
    photoUriPath: String?,
    remotePlaylistOwnerToString: (PlaylistOwner) -> String,
    remotePlaylistCollaboratorsToString: (List<PlaylistCollaborator>) -> String,
): Playlist {
    // The caller supplies how owner and collaborators become strings, so this mapper stays
    // independent of any encoding.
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
