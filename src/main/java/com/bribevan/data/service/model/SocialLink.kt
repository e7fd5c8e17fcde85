/*
 * Serializable title and link pair; both fields are required when decoding.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class SocialLink(
    val title: String,
    val link: String,
)
