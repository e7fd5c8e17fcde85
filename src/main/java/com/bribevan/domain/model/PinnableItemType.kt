package com.bribevan.domain.model

/** Kinds of item a user can pin in My Music. MP3, video and podcast can also be synced to the device. */
enum class PinnableItemType(val isSyncable: Boolean) {
    MP3(true),
    VIDEO(true),
    PODCAST(true),
    ALBUM(false),
    PLAYLIST(false),
    ARTIST(false),
}
