/*
 * Stateless menu action for jumping to a time, made Parcelable by kotlinx.parcelize.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.tracklist

import kotlinx.parcelize.Parcelize

@Parcelize
data object JumpToTimeAction : SyncedTrackOptionsMenuAction()
