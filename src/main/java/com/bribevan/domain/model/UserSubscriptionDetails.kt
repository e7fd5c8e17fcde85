package com.bribevan.domain.model

/** The user's subscription and the free-tier limits the server sets for this user. */
data class UserSubscriptionDetails(
    val subscription: String,
    val lastIr: Boolean,
    val allowSync: Boolean,
    val allowSyncNewItems: Boolean,
    val allowLyrics: Boolean,
    val skipsLimit: Int,
    val skipsTimeLimitSecs: Long,
    val skipsReachLimitMessage: String,
    val lyricsLimit: Int,
    val lyricsLimitWindowSecs: Long,
    val lyricsReachLimitMessage: String,
    val displayAds: Boolean,
    val audioAds: Boolean,
    val allowSelectPlay: Boolean,
    val selectPlayTimeLimitSecs: Long,
)
