package com.bribevan.androidradio.settings.ui.model

import kotlinx.serialization.Serializable

/**
 * Property names title and link become the serialized keys, so renaming them changes the format.
 */
@Serializable
data class SocialLinkProto(
    val title: String,
    val link: String,
)
