/*
 * Declares every destination the playable library section screen can ask for, so the screen stays
 * free of fragment and activity calls. The hosting fragment supplies the implementation and picks
 * the Android mechanism for each route.
 */
package com.bribevan.androidradio.library.screens

import android.net.Uri
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.media.PlaybackTrigger
import com.bribevan.androidradio.share.ShareTrackingInfo
import com.bribevan.domain.model.GradientColors

interface PlayableLibrarySectionNavigator {
    fun goBack()
    
    fun toPaywall(source: PaywallSource)
    
    fun toPremiumContentSheet(title: String, subtitle: String?, artworkUrl: String?)
    
    /**
     * Carries enough metadata for the player to show the track before loading it, plus shuffle,
     * trigger and premium-only flags.
     */
    fun toNowPlaying(
        mediaId: String,
        shuffle: Boolean,
        playbackTrigger: PlaybackTrigger,
        premiumOnly: Boolean,
        title: String,
        subtitle: String?,
        artworkUrl: String?
    )
    
    fun toAddToMyPlaylist(mediaId: String)
    
    fun toShow(mediaId: String)
    
    fun toAlbum(mediaId: String)

    fun toArtistPage(artist: String)

    /**
     * Unlike toShareMenu, the subtitle and thumbnail here are non-null.
     */
    fun toArtistMenuOptions(artistTags: List<String>,title: String, subtitle: String, thumbnail: Uri)

    fun toShareMenu(
        title: String,
        subtitle: String?,
        shareLink: String,
        thumbnail: Uri?,
        colors: GradientColors,
        tracking: ShareTrackingInfo?,
    )

    fun toLogin()
}
