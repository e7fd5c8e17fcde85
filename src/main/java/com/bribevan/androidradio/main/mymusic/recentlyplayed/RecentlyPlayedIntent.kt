/*
 * User actions on a media row: a click or a long press, each carrying that row's
 * RecentlyPlayedRow.MediaItem.
 */
package com.bribevan.androidradio.main.mymusic.recentlyplayed

sealed interface RecentlyPlayedIntent {
    data class ItemClicked(val item: RecentlyPlayedRow.MediaItem) : RecentlyPlayedIntent

    data class ItemLongPressed(val item: RecentlyPlayedRow.MediaItem) : RecentlyPlayedIntent
}
