/*
 * Holds one audio ad's id, link, images, artist and song text, and its Cta.
 */
package com.bribevan.domain.model

data class AudioAd(
    val id: Int,
    val link: String,
    val photo: String,
    val thumbnail: String,
    val artist: String,
    val song: String,
    val title: String,
    val type: String,
    val cta: Cta,
)
