/*
 * Decoded invite-check reply holding a nullable CollabPlaylist and a nullable CtaOverlay.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class InviteCheckResponse(
    val playlist: CollabPlaylist?,
    val invite: CtaOverlay?
)
