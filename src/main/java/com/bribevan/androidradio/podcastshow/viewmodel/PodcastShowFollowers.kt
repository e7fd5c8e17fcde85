/*
 * Follower figures for a show; when absent, PodcastShowContent.showFollow is false.
 */
package com.bribevan.androidradio.podcastshow.viewmodel

data class PodcastShowFollowers(
    val count: Int,
    val countFormatted: String,
    val plays: String,

    )
