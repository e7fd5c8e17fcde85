package com.bribevan.androidradio.util

import android.content.Context
import android.os.Bundle
import com.bribevan.domain.repository.AnalyticsRepository
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs screen views and viewed items to Firebase Analytics, and keeps its user id in step with
 * the signed-in account ([currentUserId] reads the stored account's user id).
 */
class AnalyticsManager(
    private val context: Context,
    private val currentUserId: () -> String?,
) : AnalyticsRepository {

    private val firebaseAnalytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(context) }

    /** A signed-out user (empty id) clears the analytics user id. */
    override fun refreshUserIdentity() {
        firebaseAnalytics.setUserId(currentUserId()?.ifEmpty { null })
    }

    fun trackScreen(screenName: String) {
        firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            Bundle().apply { putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName) },
        )
    }

    fun trackMp3(title: String?, artist: String?) = trackItem("mp3", "$artist - $title")

    fun trackPodcast(title: String?, artist: String?) = trackItem("podcast", "$artist - $title")

    fun trackVideo(title: String?, artist: String?) = trackItem("video", "$artist - $title")

    fun trackEventViewed(title: String?) = trackItem("event", title)

    fun trackArtistViewed(name: String?) = trackItem("artist", name)

    fun trackLyrics(title: String?) = trackItem("lyrics", title)

    fun trackPlaylist(name: String?) = trackItem("playlist", name)

    fun trackPlaylistCategory(name: String?) = trackItem("playlist_category", name)

    fun trackPodcastShow(title: String?) = trackItem("podcast_show", title)

    fun trackTag(tag: String?) = trackItem("tag", tag)

    fun trackTrackList(title: String?) = trackItem("track_list", title)

    fun trackCredits(artist: String?, song: String?) = trackItem("credits", "$artist - $song")

    fun trackAudioAdStarted(campaignName: String?) = trackItem("audio_ad", campaignName)

    private fun trackItem(category: String, name: String?) {
        firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.VIEW_ITEM,
            Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category)
                putString(FirebaseAnalytics.Param.ITEM_NAME, name)
            },
        )
    }
}
