/*
 * Defines a sealed set of list rows, so a `when` over an item must cover each of the four kinds:
 * pinned media, a section entry with string and icon resource ids, download counts, and a premium
 * call-to-action.
 */
package com.bribevan.androidradio.main.mymusic

import com.bribevan.androidradio.common.view.MediaOptions

sealed interface MyMusicListItem {
    data class Pinned(
        val type: Type,
        val pinId: Int,
        val mediaId: String,
        val title: String,
        val thumbnailUrl: String?,
        val mediaOptions: MediaOptions,
        val showPremiumBadge: Boolean = false,
        val premiumOnly: Boolean = false,
    ) : MyMusicListItem {
        /**
         * Read from `type` rather than stored, so it always matches the enum. For example, a
         * pinned `Album` is browsable and a pinned `Mp3` is not.
         */
        val browsable: Boolean
            get() = type.browsable

        enum class Type(
            val browsable: Boolean,
        ) {
            Mp3(browsable = false),
            Video(browsable = false),
            Podcast(browsable = false),
            Album(browsable = true),
            Playlist(browsable = true),
            Artist(browsable = true),
        }
    }

    data class Section(
        val mediaId: String,
        val titleRes: Int,
        val iconRes: Int,
    ) : MyMusicListItem

    data class Download(
        val completed: Int,
        val total: Int,
    ) : MyMusicListItem

    data class PremiumCta(
        val text: String,
        val icon: Int?,
        val action: PremiumCtaAction,
        val backgroundColorHex: String?,
        val isFarsi: Boolean,
    ) : MyMusicListItem
}
