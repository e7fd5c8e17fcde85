/*
 * Pairs a nullable flag with a non-null flag through a suspend call.
 */
package com.bribevan.androidradio.ui.screens.playlist.details

/** Suspend adapter of the [Pair] constructor. */
internal object UiStateBooleanPair {
    suspend operator fun invoke(
        first: @ParameterName(name = "first") Boolean?,
        second: @ParameterName(name = "second") Boolean,
    ): Pair<Boolean?, Boolean> {
        // A null first value passes through unchanged.
        return first to second
    }
}
