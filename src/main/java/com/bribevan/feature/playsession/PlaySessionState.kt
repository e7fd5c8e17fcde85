package com.bribevan.feature.playsession

/**
 * As a data class, two states with equal fields compare equal.
 */
data class PlaySessionState(
    val source: PlaySessionSource,
    val currentId: Int,
    val engaged: List<Int>,
    val exclude: List<Int>,
    val history: List<Int>,
    val recommended: List<Int>
)
