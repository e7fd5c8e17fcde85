/*
 * Sealed outcome of starting Google auth: Started carries a state string, and Failed carries an
 * optional message.
 */
package com.bribevan.domain.model

sealed interface GoogleAuthStartResult {
    data class Started(val state: String) : GoogleAuthStartResult
    data class Failed(val msg: String?) : GoogleAuthStartResult
}
