/*
 * Serializable play record; playlist and album default to null when their JSON keys are absent.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class UserPlay(
    val item: String,
    val type: String,
    val playlist: String? = null,
    val album: String? = null
)
