/*
 * Pairs an HLS stream address with the title shown for it.
 */
package com.bribevan.domain.model

data class Tv(
    val hls: String,
    val title: String,
)
