/*
 * Holds one similar-artist entry decoded from a service response with kotlinx.serialization.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class RemoteSimilarArtist(
    val name: String,
    val id: String,
    val photo: String,
    val thumbnail: String
)
