/*
 * Pairs a browser MediaItem with the text, artwork, badge flags and optional playback state for
 * one list row, as an immutable value.
 */
package com.bribevan.androidradio.fragments

import android.support.v4.media.MediaBrowserCompat
import com.bribevan.core.ui.card.PlaybackState

/**
 * Generated equals compares all seventeen fields, so two rows that differ only in playbackState
 * are unequal.
 */
data class MediaListRow(
    val mediaItem: MediaBrowserCompat.MediaItem,
    val mediaId: String?,
    val title: String,
    val subtitle: String?,
    val thumbnailUrl: String?,
    val explicit: Boolean,
    val showPremiumBadge: Boolean,
    val premiumOnly: Boolean,
    val albumId: String?,
    val artistName: String?,
    val artistTags: List<String>?,
    val podcastShowPermLink: String?,
    val shareText: String?,
    val bgColors: String?,
    val downloaded: Boolean,
    val addedToMyMusic: Boolean,
    val playbackState: PlaybackState?
)
