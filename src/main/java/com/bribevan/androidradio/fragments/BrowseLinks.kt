package com.bribevan.androidradio.fragments

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.SECTION_PLAYLISTS_MP3_FEATURED
import com.bribevan.androidradio.common.globalmedia.MediaItemType
import com.bribevan.androidradio.fragments.MediaTabsFragment.Companion.Mp3Tabs
import com.bribevan.androidradio.fragments.MediaTabsFragment.Companion.PodcastTabs
import com.bribevan.androidradio.fragments.MediaTabsFragment.Companion.TabsType
import com.bribevan.androidradio.fragments.MediaTabsFragment.Companion.VideoTabs
import com.bribevan.androidradio.media.library.ALBUMS_LINK
import com.bribevan.androidradio.media.library.MP3S_LINK
import com.bribevan.androidradio.media.library.MP3_CATEGORIES
import com.bribevan.androidradio.media.library.PLAYLISTS_LINK
import com.bribevan.androidradio.media.library.PODCASTS_LINK
import com.bribevan.androidradio.media.library.PODCAST_CATEGORIES
import com.bribevan.androidradio.media.library.SHOWS_LINK
import com.bribevan.androidradio.media.library.VIDEOS_LINK

/** The links of the browse menu and of the sections' "see all" that name a kind of media. */
val BROWSE_LINKS = setOf(MP3S_LINK, VIDEOS_LINK, PODCASTS_LINK, ALBUMS_LINK, SHOWS_LINK, PLAYLISTS_LINK)

/**
 * The page of a [BROWSE_LINKS] link: songs, videos and podcasts open their tabs, on the tab that the link's
 * sublink names (the first one otherwise); albums, shows and the featured playlists, which have one list each, open that list.
 */
fun Context.browseLinkFragment(link: String, extras: Bundle?): Fragment? {
    val sublink = extras?.getString("com.bribevan.androidradio.ATTR_SECTION_SUBLINK")
    fun tab(roots: List<String>) = roots.indexOf(sublink).coerceAtLeast(0)
    return when (link) {
        MP3S_LINK -> MediaTabsFragment.newInstance(TabsType.Mp3, tab(Mp3Tabs.entries.map { it.rootMediaId }))
        VIDEOS_LINK -> MediaTabsFragment.newInstance(TabsType.Videos, tab(VideoTabs.entries.map { it.rootMediaId }))
        PODCASTS_LINK -> MediaTabsFragment.newInstance(TabsType.Podcast, tab(PodcastTabs.entries.map { it.rootMediaId }))
        ALBUMS_LINK -> SimpleMediaListFragment.newInstance("$MP3_CATEGORIES/albums", MediaItemType.Album, true, getString(R.string.albums))
        SHOWS_LINK -> SimpleMediaListFragment.newInstance("$PODCAST_CATEGORIES/shows", MediaItemType.Show, true, getString(R.string.shows))
        PLAYLISTS_LINK -> SimpleMediaListFragment.newInstance(SECTION_PLAYLISTS_MP3_FEATURED, MediaItemType.Playlist, true, getString(R.string.featured_playlists))
        else -> null
    }
}
