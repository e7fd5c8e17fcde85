package com.bribevan.androidradio.backend.db

import android.provider.BaseColumns
import com.bribevan.androidradio.backend.db.MyMusicItemsContract.MyMusicEntry
import com.bribevan.androidradio.backend.entity.MyMusicItem
import com.bribevan.data.service.model.RJMyMusicItem

/**
 * Every column except _ID is TEXT, so album id and track number are stored as strings, matching
 * the toString() calls in toMyMusicItem.
 */
private const val SQL_CREATE_ENTRIES = "CREATE TABLE " + MyMusicEntry.TABLE_NAME + " (" +
        BaseColumns._ID + " INTEGER PRIMARY KEY," +
        MyMusicEntry.COLUMN_NAME_ALBUM_ARTIST + " TEXT," +
        MyMusicEntry.COLUMN_NAME_ALBUM_ID + " TEXT," +
        MyMusicEntry.COLUMN_NAME_ALBUM_NAME + " TEXT, " +
        MyMusicEntry.COLUMN_NAME_ALBUM_TRACK + " TEXT, " +
        MyMusicEntry.COLUMN_NAME_ITEM_ID + " TEXT, " +
        MyMusicEntry.COLUMN_NAME_JSON + " TEXT, " +
        MyMusicEntry.COLUMN_NAME_PHOTO_URL + " TEXT, " +
        MyMusicEntry.COLUMN_NAME_THUMBNAIL_URI + " TEXT, " +
        MyMusicEntry.COLUMN_NAME_TITLE_1 + " TEXT, " +
        MyMusicEntry.COLUMN_NAME_TITLE_2 + " TEXT, " +
        MyMusicEntry.COLUMN_NAME_TYPE + " TEXT, " +
        MyMusicEntry.COLUMN_NAME_UPDATED_AT + " TEXT)"

/**
 * Builds a my_music_items row from a server item. itemJson is stored whole; when item is null,
 * every album, photo and title field comes out null.
 */
fun RJMyMusicItem.toMyMusicItem(itemJson: String): MyMusicItem {
    return MyMusicItem(
            itemId = itemId,
            type = itemType,
            updatedAt = updatedAt,
            albumName = item?.album?.album,
            albumArtist = item?.album?.artist,
            albumId = item?.album?.id?.toString(),
            albumTrack = item?.album?.track?.toString(),
            thumbnail = if (itemType == "video") {
                // Videos take the player photo as thumbnail and store no photoUrl.
                item?.photoPlayer
            } else {
                item?.thumbnail
            },
            photoUrl = if (itemType == "video") null else item?.photo,
            title1 = if (itemType == "podcast") {
                // Podcasts show title over date; every other type shows artist over song.
                item?.title
            } else {
                item?.artist
            },
            title2 = if (itemType == "podcast") {
                item?.date
            } else {
                item?.song
            },
            json = itemJson)
}
