/*
 * Wraps one decoded item and maps it to the domain ListeningActivity, turning the raw type string
 * into a Type value and copying the other fields unchanged.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable
import com.bribevan.domain.model.ListeningActivity

@Serializable
data class ListeningActivityResponse(
    val item: ListeningActivityItem
)

private const val TYPE_PLAYLIST = "playlist"

private const val TYPE_MP3 = "mp3"

private const val TYPE_VIDEO = "video"

private const val TYPE_PODCAST = "podcast"

fun ListeningActivityResponse.toDomainOrNull(): ListeningActivity? {
    // Matching is exact and case-sensitive: "mp3" becomes SONG, while "MP3" or any other unknown
    // string makes the function return null.
    val mappedType: ListeningActivity.Type = when (item.type) {
        TYPE_MP3 -> ListeningActivity.Type.SONG
        TYPE_VIDEO -> ListeningActivity.Type.VIDEO
        TYPE_PLAYLIST -> ListeningActivity.Type.PLAYLIST
        TYPE_PODCAST -> ListeningActivity.Type.PODCAST
        else -> return null // Unknown type
    }
    return ListeningActivity(
        type = mappedType,
        id = item.id,
        title = item.title,
        artist = item.artist,
        song = item.song,
        thumbnail = item.thumbnail,
        premiumOnly = item.premiumOnly
    )
}
