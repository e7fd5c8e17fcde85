package com.bribevan.domain.model

/**
 * Result of checking an invite.
 */
sealed interface InviteCheckResult {
    /**
     * Invitation is valid.
     *
     * @param info The CTA overlay information for the invitation.
     */
    data class Valid(val info: CtaOverlay) : InviteCheckResult

    /**
     * Invitation has expired.
     *
     * @param playlistId The playlist ID from the invitation.
     * @param type The entity type.
     * @param subtype The entity subtype.
     */
    data class Expired(
        val playlistId: String,
        val type: String,
        val subtype: String,
    ) : InviteCheckResult

    /** The check failed for the given [reason]. */
    data class Error(val reason: FailureReason) : InviteCheckResult
}
