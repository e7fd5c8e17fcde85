/*
 * Immutable record of an id, title and thumbnail string, with equality over all three fields.
 */
package com.bribevan.androidradio.mymusic.view

data class PodcastShowItem(
  val id: String,
  val title: String,
  val thumbnail: String,
)
