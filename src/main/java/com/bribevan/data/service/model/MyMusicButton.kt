package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Model for a button in My Music.
 */
@Serializable
data class MyMusicButton(
    val title: String,
    val link: ButtonLink,
    val icon: String? = null,
    @SerialName("bg_color")
    val bgColor: String? = null,
    val farsi: Boolean = false
)
