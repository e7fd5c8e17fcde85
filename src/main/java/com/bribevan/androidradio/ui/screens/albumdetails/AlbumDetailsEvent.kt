/*
 * Defines a closed set of album details events. Two are payload-free objects; the others carry a
 * paywall source, a pin error, an album id, or content for a sheet.
 */
package com.bribevan.androidradio.ui.screens.albumdetails

import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.main.mymusic.PinUiEvent

sealed interface AlbumDetailsEvent {
  data object Exit : AlbumDetailsEvent
  data class Paywall(val source: PaywallSource) : AlbumDetailsEvent
  data class PinError(val event: PinUiEvent.Common) : AlbumDetailsEvent
  data class AddToPlaylist(val albumId: String) : AlbumDetailsEvent
  /**
   * Only title is required; subtitle and artworkUrl may be null.
   */
  data class ShowPremiumContentSheet(
    val title: String,
    val subtitle: String?,
    val artworkUrl: String?,
  ) : AlbumDetailsEvent
  data object AddedToQueue : AlbumDetailsEvent
}
