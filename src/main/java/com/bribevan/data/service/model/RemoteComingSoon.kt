/*
 * Holds a coming-soon entry decoded by kotlinx.serialization; absent keys become null, or false
 * for saved.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteComingSoon(
    val artist: String? = null,
    @SerialName("release_note")
    val releaseNote: String? = null,
    val photo: String? = null,
    val song: String? = null,
    val saved: Boolean = false
)
