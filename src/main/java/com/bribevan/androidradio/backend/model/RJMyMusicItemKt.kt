@file:JvmName("RJMyMusicItemKt")

package com.bribevan.androidradio.backend.model

import com.bribevan.androidradio.backend.entity.MyMusicItem

/**
 * Image and label fields depend on itemType: videos get no thumbnail and use photoPlayer, and
 * podcasts show title as artist and date as title.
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
