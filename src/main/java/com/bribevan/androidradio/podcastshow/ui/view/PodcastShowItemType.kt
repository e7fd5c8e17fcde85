package com.bribevan.androidradio.podcastshow.ui.view

/** Kinds of rows in the podcast show list. */
private enum class PodcastShowItemType { HEADER, ACTIONS, EPISODE }
