/*
 * Enumerates three categories, Songs, Podcasts and Videos; declaration order sets each constant's
 * ordinal.
 */
package com.bribevan.androidradio.mymusic.composables

enum class LikedMusicTab {
  Songs,
  Podcasts,
  Videos,
}
