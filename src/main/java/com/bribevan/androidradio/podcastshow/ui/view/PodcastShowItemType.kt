package com.bribevan.androidradio.podcastshow.ui.view

/** Kinds of rows in the podcast show list. */
internal enum class PodcastShowItemType { HEADER, ACTIONS, EPISODE }
