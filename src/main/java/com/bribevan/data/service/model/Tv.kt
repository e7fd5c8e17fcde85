/*
 * Serializable pair of an hls string and a title, read and written by kotlinx.serialization.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class Tv(
    val hls: String,
    val title: String,
)
