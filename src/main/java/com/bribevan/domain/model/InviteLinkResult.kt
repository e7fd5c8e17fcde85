/*
 * Invite-link outcome: either the link, or an offline or API error.
 */
package com.bribevan.domain.model

sealed interface InviteLinkResult {
    data class Success(val link: String) : InviteLinkResult

    sealed interface Error : InviteLinkResult {
        data object NoInternetConnection : Error
        /**
         * The message may be null.
         */
        data class Api(val message: String? = null) : Error
    }
}
