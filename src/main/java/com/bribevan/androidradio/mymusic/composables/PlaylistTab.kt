/*
 * Enumerates two categories, Songs and Videos; declaration order sets their ordinals.
 */
package com.bribevan.androidradio.mymusic.composables

enum class PlaylistTab {
  Songs,
  Videos,
}
