/*
 * Serializable reply carrying a success flag and a list of LibraryRemoveItem entries.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class MyMusicRemoveResponse(
    val success: Boolean,
    val items: List<LibraryRemoveItem>,
)
