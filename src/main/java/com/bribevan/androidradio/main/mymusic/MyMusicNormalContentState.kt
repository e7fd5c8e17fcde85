/*
 * Groups everything the My Music screen's normal content shows into one immutable value, with
 * persistent lists for the collections.
 */
package com.bribevan.androidradio.main.mymusic

import com.bribevan.androidradio.main.mymusic.recentlyplayed.RecentlyPlayedRow

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Every field has a default (null, false or an empty list), so MyMusicNormalContentState() has no
 * download, call to action, filter, pins, sections or recent rows.
 */
data class MyMusicNormalContentState(
    val download: MyMusicListItem.Download? = null,
    val premiumCta: MyMusicListItem.PremiumCta? = null,
    val pinnedItems: ImmutableList<MyMusicListItem.Pinned> = persistentListOf(),
    val showPinInfoBanner: Boolean = false,
    val downloadFilter: MyMusicDownloadFilter? = null,
    val sections: ImmutableList<MyMusicListItem.Section> = persistentListOf(),
    val recentlyPlayedItems: ImmutableList<RecentlyPlayedRow> = persistentListOf()
)
