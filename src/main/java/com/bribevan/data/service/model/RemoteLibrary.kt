/*
 * Decodes a remote library with kotlinx.serialization; an absent sections field becomes an empty
 * list.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class RemoteLibrary(
    val sections: List<RemoteLibrarySection> = emptyList(),
)
