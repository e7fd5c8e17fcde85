package com.bribevan.feature.playsession

/**
 * Track ids are plain Ints throughout the session API.
 */
interface PlaySession {
    fun start(source: PlaySessionSource, currentTrackId: Int)
    fun recordPlay(trackId: Int)
    fun recordSkip(trackId: Int)
    fun recordEngaged(trackId: Int)
    fun updateCurrentId(trackId: Int)
    fun recordRecommended(trackIds: List<Int>)
    fun clearRecommended()
    val snapshot: PlaySessionState?
    fun clearSession()
}
