/*
 * Holds one skipped play as kotlinx-serializable data, where playlist and album may be null.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class UserPlaySkip(
    val item: String,
    val type: String,
    val position: Int,
    val duration: Int,
    val playlist: String?,
    val album: String?
)
