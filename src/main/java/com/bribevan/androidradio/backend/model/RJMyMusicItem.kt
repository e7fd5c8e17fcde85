/*
 * Moshi's generated adapter reads a saved music entry: an id, a type, a timestamp and an optional
 * nested media item. The extension turns it into the stored MyMusicItem, choosing its image and
 * title fields by the item type.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.bribevan.androidradio.backend.entity.MyMusicItem

@JsonClass(generateAdapter = true)
data class RJMyMusicItem(
    @Json(name = "item_id") val itemId: String,
    @Json(name = "item_type") val itemType: String,
    @Json(name = "updated_at") val updatedAt: String,
    @Json(name = "item") val item: RelatedMediaItem? = null,
)

/**
 * For "video", photoUrl is null and thumbnail comes from photoPlayer. For "podcast", title1 and
 * title2 are title and date; other types use artist and song. Album id and track become strings,
 * and a null item leaves every derived field null.
 */
fun RJMyMusicItem.toMyMusicItem(
    itemJson: String,
): MyMusicItem = MyMusicItem(
    itemId = itemId,
    type = itemType,
    updatedAt = updatedAt,
    albumName = item?.album?.album,
    albumArtist = item?.album?.artist,
    albumId = item?.album?.id?.toString(),
    albumTrack = item?.album?.track?.toString(),
    json = itemJson,
    photoUrl = if (itemType != "video") item?.photo else null,
    thumbnail = if (itemType == "video") item?.photoPlayer else item?.thumbnail,
    title1 = if (itemType == "podcast") item?.title else item?.artist,
    title2 = if (itemType == "podcast") item?.date else item?.song
)
