/*
 * Describes one entry of a remote section payload as a kotlinx.serialization data class, so JSON
 * decoding fills its properties by key. The same type nests in itself through items, item and
 * artists, so one decode call builds a whole tree of entries of any depth. The properties carry no
 * behaviour: they hold strings, flags and child lists for other code to read.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteSectionItem(
    val id: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    @SerialName("item_subtitle")
    val itemSubtitle: String? = null,
    val photo: String? = null,
    val thumbnail: String? = null,
    val artist: String? = null,
    val song: String? = null,
    @SerialName("share_link")
    val shareLink: String? = null,
    val type: String? = null,
    val link: String? = null,
    @SerialName("permlink")
    val permLink: String? = null,
    @SerialName("show_permlink")
    val showPermLink: String? = null,
    @SerialName("myplaylist")
    val myPlaylist: Boolean = false,
    @SerialName("subtype")
    val subType: String? = null,
    @SerialName("album_album")
    val albumAlbum: String? = null,
    @SerialName("album_artist")
    val albumArtist: String? = null,
    @SerialName("album_id")
    val albumId: String? = null,
    val text: String? = null,
    @SerialName("link_title")
    val linkTitle: String? = null,
    val explicit: Boolean = false,
    @SerialName("premium_only")
    val premiumOnly: Boolean = false,
    @SerialName("show_premium_badge")
    val showPremiumBadge: Boolean = false,
    val name: String? = null,
    @SerialName("short_date")
    val podcastName: String? = null,
    @SerialName("podcast_artist")
    val podcaster: String? = null,
    @SerialName("hash_id")
    val hashId: String? = null,
    val vote: String? = null,
    @SerialName("likes_pretty")
    val likesPretty: String? = null,
    val hls: String? = null,
    @SerialName("preview_hdvc")
    val reelPreviewUrl: String? = null,
    @SerialName("preview_play")
    val shouldLoopPreview: Boolean = false,
    val items: List<RemoteSectionItem>? = null,
    val title1: String? = null,
    val title2: String? = null,
    @SerialName("button_text")
    val buttonText: String? = null,
    val item: RemoteSectionItem? = null,
    @SerialName("action_key")
    val actionKey: String? = null,
    @SerialName("hide_close")
    val hideClose: Boolean = false,
    @SerialName("farsi")
    val isFarsi: Boolean = false,
    @SerialName("campaign_id")
    val campaignId: String? = null,
    @SerialName("display_title")
    val displayTitle: String? = null,
    @SerialName("display_subtitle")
    val displaySubtitle: String? = null,
    @SerialName("display_title_style")
    val displayTitleStyle: String? = null,
    val email: String? = null,
    val artists: List<RemoteSectionItem>? = null,
)
