/*
 * Models one playable media entry for the UI as a sealed hierarchy with two data variants, Video
 * and Mp3, so a when over MediaItemUI can be exhaustive. Both variants store artist and song and
 * derive title and subtitle from them, with description fixed to null. Defaults let callers omit
 * track number, pin status, playback state and the disabled flag.
 */
package com.bribevan.androidradio.ui.model

import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.core.ui.card.PlaybackState
import kotlinx.collections.immutable.ImmutableList

sealed class MediaItemUI {
    abstract val id: Int
    abstract val listingId: Long
    abstract val mediaId: String
    abstract val imageUrl: String?
    abstract val title: String
    abstract val subtitle: String
    abstract val description: String?
    abstract val topGradient: String
    abstract val bottomGradient: String
    abstract val isDownloaded: Boolean
    abstract val isAddedToMyMusic: Boolean
    abstract val isExplicitContent: Boolean
    abstract val trackNumber: Int?
    abstract val shareLink: String?
    abstract val trackCollaborator: MediaCollaboratorUI?
    abstract val pinStatus: PinStatus
    /**
     * This is open with a default rather than abstract, so each variant can override it as a
     * constructor parameter; both variants default it to false.
     */
    open val disabled: Boolean = false
    abstract val playbackState: PlaybackState?

    data class Video(
        override val listingId: Long,
        override val id: Int,
        override val mediaId: String,
        override val imageUrl: String?,
        override val isDownloaded: Boolean,
        override val isAddedToMyMusic: Boolean,
        override val isExplicitContent: Boolean,
        override val shareLink: String?,
        override val trackNumber: Int? = null,
        override val topGradient: String,
        override val bottomGradient: String,
        override val artist: String,
        override val song: String,
        override val artistTags: ImmutableList<String>?,
        override val disabled: Boolean = false,
        override val pinStatus: PinStatus = PinStatus.NotEligible,
        override val playbackState: PlaybackState? = null,
    ) : MediaItemUI(), Track {
        // Title is derived, not stored: it returns song, and subtitle returns artist. A Video with
        // song "Intro" and artist "X" shows title "Intro" and subtitle "X", and copy() with a new
        // song changes the title too.
        override val title: String
            get() = song
        override val subtitle: String
            get() = artist
        override val description: String?
            get() = null
        // Videos never carry a collaborator, whereas Mp3 accepts one as an optional constructor
        // value.
        override val trackCollaborator: MediaCollaboratorUI?
            get() = null
    }

    /**
     * This differs from Video by its creditTags text and an optional collaborator; title, subtitle
     * and description are derived the same way.
     */
    data class Mp3(
        override val listingId: Long,
        override val id: Int,
        override val mediaId: String,
        override val imageUrl: String?,
        override val isDownloaded: Boolean,
        override val isAddedToMyMusic: Boolean,
        override val isExplicitContent: Boolean,
        override val shareLink: String?,
        override val trackNumber: Int? = null,
        override val topGradient: String,
        override val bottomGradient: String,
        override val artist: String,
        override val song: String,
        override val artistTags: ImmutableList<String>?,
        val creditTags: String?,
        override val trackCollaborator: MediaCollaboratorUI? = null,
        override val disabled: Boolean = false,
        override val pinStatus: PinStatus = PinStatus.NotEligible,
        override val playbackState: PlaybackState? = null
    ) : MediaItemUI(), Track {
        override val title: String
            get() = song
        override val subtitle: String
            get() = artist
        override val description: String?
            get() = null
    }
}
