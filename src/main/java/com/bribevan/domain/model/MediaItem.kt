/*
 * Models three kinds of playable media as a sealed hierarchy that shares one set of common
 * properties, and orders lists of them. Mp3 and Video carry artist and song through HasSong, so
 * the sort treats them alike, while Podcast uses title and podcaster in their place. The list
 * extension either keeps the order it was given or sorts by a title key and then an author key.
 */
package com.bribevan.domain.model

import java.util.Date

sealed class MediaItem {
    abstract val id: Int
    abstract val mediaUrl: String
    abstract val thumbnailUrl: String?
    abstract val photoUrl: String
    abstract val shareLink: String?
    abstract val createdAt: Date
    abstract val isDownloaded: Boolean
    abstract val isAddedToMyMusic: Boolean
    abstract val isExplicit: Boolean
    abstract val colors: GradientColors
    abstract val likes: String
    abstract val plays: String
    /**
     * Only Mp3 takes this from its constructor; Video and Podcast fix it to null.
     */
    abstract val trackCollaborator: TrackCollaborator?

    data class Mp3(
        override val id: Int,
        override val mediaUrl: String,
        override val thumbnailUrl: String?,
        override val photoUrl: String,
        override val shareLink: String?,
        override val createdAt: Date,
        override val isDownloaded: Boolean,
        override val isAddedToMyMusic: Boolean,
        override val isExplicit: Boolean,
        override val colors: GradientColors,
        override val artist: String,
        override val song: String,
        override val likes: String,
        override val plays: String,
        override val trackCollaborator: TrackCollaborator?,
        val duration: Double,
        val artistTags: List<String>
    ) : MediaItem(), HasSong

    data class Video(
        override val id: Int,
        override val mediaUrl: String,
        override val thumbnailUrl: String?,
        override val photoUrl: String,
        override val shareLink: String?,
        override val createdAt: Date,
        override val isDownloaded: Boolean,
        override val isAddedToMyMusic: Boolean,
        override val isExplicit: Boolean,
        override val colors: GradientColors,
        override val artist: String,
        override val song: String,
        override val likes: String,
        override val plays: String,
        val hls: String,
        val artistTags: List<String>?
    ) : MediaItem(), HasSong {
        /**
         * Because it is declared in the body, it is left out of the generated equals, hashCode,
         * toString and copy.
         */
        override val trackCollaborator: TrackCollaborator? = null
    }

    data class Podcast(
        override val id: Int,
        override val mediaUrl: String,
        override val thumbnailUrl: String?,
        override val photoUrl: String,
        override val shareLink: String?,
        override val createdAt: Date,
        override val isDownloaded: Boolean,
        override val isAddedToMyMusic: Boolean,
        override val isExplicit: Boolean,
        override val colors: GradientColors,
        override val likes: String,
        override val plays: String,
        val title: String,
        val podcaster: String,
        val linkToPodcastShow: String?,
        val duration: Double
    ) : MediaItem() {
        override val trackCollaborator: TrackCollaborator? = null
    }
}

// Title sort orders by title (or song), then by podcaster (or artist); items without those fall back to the id.
fun List<MediaItem>.sort(sortOption: SortOption): List<MediaItem> = when (sortOption) {
    // Returns the receiver itself, unsorted, so the order is whatever the caller passed in.
    SortOption.RecentlyAdded -> this
    // String keys compare case-sensitively, and sortedWith is stable, so ties keep their input
    // order. For example, a Podcast titled "Alpha" comes before an Mp3 song "Beta", and "Zebra"
    // comes before "apple".
    SortOption.Title -> sortedWith(compareBy<MediaItem>(
        { item ->
            when (item) {
                is MediaItem.Podcast -> item.title
                is HasSong -> item.song
                else -> item.id
            }
        },
        { item ->
            when (item) {
                is MediaItem.Podcast -> item.podcaster
                is HasSong -> item.artist
                else -> item.id
            }
        },
    ))
}
