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
    id = itemId,
    itemType = itemType,
    updatedAt = updatedAt,
    album = item?.album?.album,
    artist = item?.album?.artist,
    albumId = item?.album?.id?.toString(),
    albumTrack = item?.album?.track?.toString(),
    itemJson = itemJson,
    itemPhotoThumbnail = if (itemType != "video") item?.photo else null,
    itemPhotoPlayer = if (itemType == "video") item?.photoPlayer else item?.thumbnail,
    itemArtist = if (itemType == "podcast") item?.title else item?.artist,
    itemTitle = if (itemType == "podcast") item?.date else item?.song
)
