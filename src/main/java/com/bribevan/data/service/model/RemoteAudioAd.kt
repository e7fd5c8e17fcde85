/*
 * Holds one audio ad decoded with kotlinx.serialization, with its call-to-action nested as a
 * RemoteCta.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

/**
 * Decoding fails if a field without a default, such as id or cta, is missing from the input.
 */
@Serializable
data class RemoteAudioAd(
    val link: String,
    val photo: String,
    val thumbnail: String,
    val artist: String = "",
    val song: String = "",
    val title: String = "",
    val id: Int,
    val type: String = "",
    val cta: RemoteCta,
)
