/*
 * Stateless menu action for playing the full song, made Parcelable by kotlinx.parcelize.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.tracklist

import kotlinx.parcelize.Parcelize

@Parcelize
data object PlayFullSongAction : SyncedTrackOptionsMenuAction()
