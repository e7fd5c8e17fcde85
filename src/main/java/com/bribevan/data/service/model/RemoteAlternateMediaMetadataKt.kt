@file:JvmName("RemoteAlternateMediaMetadataKt")

package com.bribevan.data.service.model

import com.bribevan.domain.model.AlternateMediaMetadata

/**
 * Null timestamps stay null in the domain model rather than becoming empty.
 */
fun RemoteAlternateMediaMetadata.toDomain(): AlternateMediaMetadata {
    return AlternateMediaMetadata(
        id = id,
        syncPoints = timestamps?.toDomain()
    )
}
