/*
 * Enumerates five library sections; their ordinals follow declaration order.
 */
package com.bribevan.androidradio.library.screens

internal enum class MusicLibrarySection {
  SONGS,
  PODCASTS,
  VIDEOS,
  LIKED_SONGS,
  ALBUMS,
}
