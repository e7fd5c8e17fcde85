/*
 * Models search results as a closed set of nine immutable result kinds, so the compiler can check
 * that a when expression over a SearchItem covers every kind. Each kind is a data class, so two
 * results are equal and hash alike when every field matches, and copy builds a changed variant.
 * Counts such as likes, plays and views are held as strings, not numbers.
 */
package com.bribevan.androidradio.search.domain

import android.net.Uri
import com.bribevan.androidradio.common.models.BgColors
import java.util.Date

sealed class SearchItem {
    /**
     * Album carries both id and albumId as separate strings; its artistTags may be null, while
     * Lyrics and Mp3 require a list.
     */
    data class Album(
        val id: String,
        val photo: Uri,
        val thumbnail: Uri,
        val bgColors: BgColors,
        val albumId: String,
        val name: String,
        val artist: String,
        val artistTags: List<String>?,
        val shareLink: String,
    ) : SearchItem()

    /**
     * Artist has no id field, so two artists are equal only when name, link, images and colors all
     * match.
     */
    data class Artist(
        val name: String,
        val shareLink: String,
        val photo: Uri,
        val thumbnail: Uri,
        val bgColors: BgColors
    ) : SearchItem()

    /**
     * Here likes and plays may be null, unlike in Show.
     */
    data class Lyrics(
        val id: String,
        val song: String,
        val artist: String,
        val explicit: Boolean,
        val shareLink: String,
        val thumbnail: Uri,
        val photo: Uri,
        val likes: String?,
        val plays: String?,
        val createdAt: Date,
        val bgColors: BgColors,
        val artistTags: List<String>,
        val lyricSnippet: String
    ) : SearchItem()

    data class Mp3(
        val id: String,
        val song: String,
        val artist: String,
        val explicit: Boolean,
        val shareLink: String,
        val photo: Uri,
        val likes: String?,
        val plays: String?,
        val createdAt: Date,
        val bgColors: BgColors,
        val thumbnail: Uri,
        val artistTags: List<String>
    ) : SearchItem()

    data class Playlist(
        val id: String,
        val title: String,
        val subtype: String,
        val shareLink: String,
        val photo: Uri,
        val thumbnail: Uri,
        val bgColors: BgColors,
        val caption: String?
    ) : SearchItem()

    /**
     * premiumOnly and showPremiumBadge default to false, so callers may omit them; unlike most
     * kinds, Podcast carries no bgColors.
     */
    data class Podcast(
        val id: String,
        val title: String,
        val shareLink: String,
        val podcastArtist: String,
        val photo: Uri,
        val plays: String?,
        val likes: String?,
        val createdAt: Date,
        val thumbnail: Uri,
        val premiumOnly: Boolean = false,
        val showPremiumBadge: Boolean = false,
        val podcastShowLink: String?
    ) : SearchItem()

    /**
     * Profile holds only an image and two names, with no id or share link.
     */
    data class Profile(
        val thumbnail: Uri,
        val username: String,
        val displayName: String,
    ) : SearchItem()

    /**
     * Show requires plays and likes as non-null strings, where Podcast allows null.
     */
    data class Show(
        val id: String,
        val title: String,
        val shareLink: String,
        val photo: Uri,
        val podcastArtist: String,
        val plays: String,
        val likes: String,
        val createdAt: Date,
        val showPermLink: String,
        val thumbnail: Uri
    ) : SearchItem()

    /**
     * Video counts views rather than plays; views and likes may be null.
     */
    data class Video(
        val id: String,
        val song: String,
        val artist: String,
        val artistTags: List<String>?,
        val explicit: Boolean,
        val thumbnail: Uri,
        val shareLink: String,
        val photo: Uri,
        val views: String?,
        val createdAt: Date,
        val likes: String?,
        val bgColors: BgColors
    ) : SearchItem()
}
