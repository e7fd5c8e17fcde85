/*
 * Defines the serializable shape of every kind of library entry as a closed sealed hierarchy.
 * Because the hierarchy is closed, kotlinx.serialization can choose the concrete subclass for each
 * encoded element, and a `when` over LibraryItem can be exhaustive. Every subclass carries
 * itemType and campaignId. Most subclasses (21 of the 28) also carry the displayTitle,
 * displaySubtitle and displayTitleStyle trio. EditProfile, LikedMusic, Profile and Settings carry
 * thumbnail, title and photo instead. Reel and MakeMix nest their own serializable types, and
 * ReelQueueItem points back into the hierarchy through metadata. All properties are `val`, so
 * changes go through the generated `copy`.
 */
package com.bribevan.domain.model

import kotlinx.serialization.Serializable

// Sealed class representing library items
@Serializable
sealed class LibraryItem {
    /**
     * itemType is an ordinary required property, separate from the class discriminator that
     * kotlinx writes under its own key (by default "type", with the class's qualified name as its
     * value). Nothing here ties the two together, so a decoded item's itemType can disagree with
     * its subclass. By default, kotlinx also leaves out of the encoded output any campaignId still
     * equal to its null default.
     */
    abstract val itemType: String
    /**
     * Nullable; each subclass defaults it to null, so serialized input may omit it.
     */
    abstract val campaignId: String?

    @Serializable
    data class Albums(
        override val itemType: String,
        override val campaignId: String? = null,
        val title: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle
    ) : LibraryItem()

    /**
     * This Artist is different from MakeMix.Artist, so outside this file they are written as
     * LibraryItem.Artist and LibraryItem.MakeMix.Artist. A nullable property with no default, such
     * as subtitle, is still a required key under the default Json settings.
     */
    @Serializable
    data class Artist(
        override val itemType: String,
        override val campaignId: String? = null,
        val name: String,
        val photo: String,
        val subtitle: String?,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle,

    ) : LibraryItem()

    /**
     * Among this class's own properties, only displaySubtitle may be null. The artist, song, photo
     * and link keys must all be present and non-null.
     */
    @Serializable
    data class ComingSoon(
        override val itemType: String,
        override val campaignId: String? = null,
        val artist: String,
        val song: String,
        val photo: String,
        val link: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle
    ) : LibraryItem()

    // CTA feed item
    @Serializable
    data class CtaFeed(
        override val itemType: String,
        override val campaignId: String? = null,
        val title: String,
        val description: String,
        val photo: String?,
        val buttonText: String,
        val actionInfo: CtaActionInfo,
        val hideClose: Boolean,
        val isFarsi: Boolean
    ) : LibraryItem()

    /**
     * This class has the same four properties as LikedMusic, Profile and Settings. Only the
     * subclass, and so the discriminator, tells them apart, and data-class equality never treats
     * instances of two of them as equal.
     */
    @Serializable
    data class EditProfile(
        override val itemType: String,
        override val campaignId: String? = null,
        val thumbnail: String,
        val title: String,
        val photo: String,
    ) : LibraryItem()

    /**
     * The id here is a String, while Mp3, Mp3Album, Podcast, PreRelease and Video use a Long id.
     */
    @Serializable
    data class Event(
        override val itemType: String,
        override val campaignId: String? = null,
        val id: String,
        val title: String,
        val subtitle: String?,
        val photo: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle,
    ) : LibraryItem()

    /**
     * This class has the same fields as Albums, Mp3s, Photos, Podcasts and Videos: a title plus
     * the display trio.
     */
    @Serializable
    data class Events(
        override val itemType: String,
        override val campaignId: String? = null,
        val title: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle,
    ) : LibraryItem()

    @Serializable

    data class LikedMusic(
        override val itemType: String,
        override val campaignId: String? = null,
        val thumbnail: String,
        val title: String,
        val photo: String
    ) : LibraryItem()

    /**
     * Unlike Event, id here is nullable. linkUrl and photo are required.
     */
    @Serializable
    data class Link(
        override val itemType: String,
        override val campaignId: String? = null,
        val id: String?,
        val title: String,
        val subtitle: String?,
        val photo: String,
        val linkUrl: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle
    ) : LibraryItem()

    /**
     * Inside this class body, the simple name Artist resolves to the nested MakeMix.Artist before
     * LibraryItem.Artist. So artists holds only id, name and photo records, and the list may be
     * empty. This class has no display trio.
     */
    @Serializable
    data class MakeMix(
        override val itemType: String,
        override val campaignId: String? = null,
        val title: String,
        val subtitle: String,
        val buttonText: String,
        val artists: List<Artist>
    ) : LibraryItem() {
        // This nested Artist is not a LibraryItem subclass. Its list elements are therefore
        // encoded as plain objects with no discriminator, and each element needs id, name and
        // photo.
        @Serializable
        data class Artist(
            val id: String,
            val name: String,
            val photo: String
        )
    }

    /**
     * The explicit flag has no default, so input must supply it. Compare Podcast, whose premium
     * flags default to false.
     */
    @Serializable
    data class Mp3(
        override val itemType: String,
        override val campaignId: String? = null,
        val id: Long,
        val explicit: Boolean,
        val artist: String,
        val song: String,
        val photo: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle,
    ) : LibraryItem()

    /**
     * MP3 album.
     */
    @Serializable
    data class Mp3Album(
        override val itemType: String,
        override val campaignId: String? = null,
        val id: Long,
        val artist: String,
        val albumName: String,
        val photo: String,
        val albumId: Long,
        val albumShareLink: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle
    ) : LibraryItem()

    /**
     * song is nullable here, while it is required in Mp3. subType is a free string that no code
     * here checks.
     */
    @Serializable
    data class Mp3Playlist(
        override val itemType: String,
        override val campaignId: String? = null,
        val id: String,
        val title: String,
        val song: String?,
        val subType: String,
        val shareLink: String,
        val photo: String,
        val myPlaylist: Boolean,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle
    ) : LibraryItem()

    /** MP3 library entry: title, displayTitle, displaySubtitle and displayTitleStyle. */
    @Serializable
    data class Mp3s(
        override val itemType: String,
        override val campaignId: String? = null,
        val title: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle,
    ) : LibraryItem()

    /**
     * Photos, Albums, Events, Mp3s, Podcasts and Videos share the same properties and differ only
     * by subclass.
     */
    @Serializable
    data class Photos(
        override val itemType: String,
        override val campaignId: String? = null,
        val title: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle,
    ) : LibraryItem()

    /**
     * Like Event, this class uses a String id.
     */
    @Serializable
    data class PlayStats(
        override val itemType: String,
        override val campaignId: String? = null,
        val id: String,
        val photo: String,
        val title: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle,
    ) : LibraryItem()

    /**
     * premiumOnly and showPremiumBadge default to false, so input may leave them out and they
     * decode as false. Under the default Json settings, values still equal to false are also
     * omitted when encoding.
     */
    @Serializable
    data class Podcast(
        override val itemType: String,
        override val campaignId: String? = null,
        val id: Long,
        val name: String,
        val explicit: Boolean,
        val premiumOnly: Boolean = false,
        val showPremiumBadge: Boolean = false,
        val podcaster: String,
        val photo: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle
    ) : LibraryItem()

    /**
     * This class is identified by permlink rather than by an id field.
     */
    @Serializable
    data class PodcastShow(
        override val itemType: String,
        override val campaignId: String? = null,
        val permlink: String,
        val title: String,
        val photo: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle
    ) : LibraryItem()

    /**
     * Podcasts has the same shape as Photos and its sibling list classes.
     */
    @Serializable
    data class Podcasts(
        override val itemType: String,
        override val campaignId: String? = null,
        val title: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle,
    ) : LibraryItem()

    /**
     * The fully qualified displayTitleStyle type names the same DisplayTitleStyle class that the
     * other subclasses refer to by its simple name.
     */
    @Serializable
    data class PreRelease(
        override val itemType: String,
        override val campaignId: String? = null,
        val id: Long,
        val artist: String,
        val song: String,
        val photo: String,
        val explicit: Boolean,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: com.bribevan.domain.model.DisplayTitleStyle
    ) : LibraryItem()

    /**
     * Profile item
     */
    @Serializable
    data class Profile(
        override val itemType: String,
        override val campaignId: String? = null,
        val thumbnail: String,
        val title: String,
        val photo: String
    ) : LibraryItem()

    /**
     * Reel item
     */
    @Serializable
    data class Reel(
        override val itemType: String,
        override val campaignId: String? = null,
        val id: String,
        val title: String?,
        val thumbnail: String,
        val reelsQueue: List<ReelQueueItem>
    ) : LibraryItem() {
        /**
         * Gets the first preview URL from the reels queue
         */
        val previewUrl: String?
            get() = reelsQueue.firstOrNull()?.previewUrl

        // metadata holds any LibraryItem subclass, so it is encoded with its own discriminator and
        // may itself be a Reel. campaignId here is a plain property, not an override.
        // Reel.previewUrl reads only the first queue item, so for a queue [A(previewUrl = null),
        // B("x")] it returns null, and an empty queue also gives null.
        @Serializable
        data class ReelQueueItem(
            val id: String,
            val title: String?,
            val thumbnail: String,
            val itemType: String,
            val subtitle: String?,
            val shareLink: String,
            val hashId: String,
            val hls: String,
            val previewUrl: String?,
            val likesPretty: String,
            val liked: Boolean,
            val metadata: LibraryItem?,
            val campaignId: String? = null
        )
    }

    /**
     * Settings has the same shape as EditProfile, LikedMusic and Profile.
     */
    @Serializable
    data class Settings(
        override val itemType: String,
        override val campaignId: String? = null,
        val thumbnail: String,
        val title: String,
        val photo: String
    ) : LibraryItem()

    @Serializable
    data class Special(
        override val itemType: String,
        override val campaignId: String? = null,
        val link: String,
        val title: String,
        val photo: String,
        val linkTitle: String?,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle
    ) : LibraryItem()

    /**
     * A subscription entry in the library.
     */
    @Serializable
    data class Subscription(
        override val itemType: String,
        override val campaignId: String? = null,
        /** Title. */
        val title: String,
        /** Photo. */
        val photo: String,
        /** Display title. */
        val displayTitle: String,
        /** Optional display subtitle. */
        val displaySubtitle: String?,
        /** Style of the display title. */
        val displayTitleStyle: DisplayTitleStyle,
    ) : LibraryItem()

    /**
     * Video has the same properties as Mp3, declared in a different order. Keyed JSON decoding
     * ignores that order, but positional construction and destructuring through componentN follow
     * it.
     */
    @Serializable
    data class Video(
        override val itemType: String,
        override val campaignId: String? = null,
        val id: Long,
        val artist: String,
        val song: String,
        val explicit: Boolean,
        val photo: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle,
    ) : LibraryItem()

    /**
     * Video playlist display model.
     */
    @Serializable
    data class VideoPlaylist(
        override val itemType: String,
        override val campaignId: String? = null,
        val id: String,
        val title: String,
        val subType: String,
        val shareLink: String,
        val photo: String,
        val myPlaylist: Boolean,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle
    ) : LibraryItem()

    /**
     * Videos has the same shape as Photos and the other list-style classes.
     */
    @Serializable
    data class Videos(
        override val itemType: String,
        override val campaignId: String? = null,
        val title: String,
        val displayTitle: String,
        val displaySubtitle: String?,
        val displayTitleStyle: DisplayTitleStyle,
    ) : LibraryItem()
}
