/*
 * Enumerates the distinct kinds of My Music list entries, one constant per kind.
 */
package com.bribevan.androidradio.main.mymusic

internal enum class MyMusicContentType {
    Download,
    DownloadFilter,
    PremiumCta,
    RecentlyPlayedHeader,
    RecentlyPlayedDateHeader,
    Section,
    RecentlyPlayedMedia,
    PinnedItem,
    PinInfoBanner,
}
