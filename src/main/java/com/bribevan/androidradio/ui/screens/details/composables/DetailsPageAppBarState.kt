/*
 * Wraps a Compose State<Float> collapse fraction and exposes only reads of its current value.
 */
package com.bribevan.androidradio.ui.screens.details.composables

import androidx.compose.runtime.State

class DetailsPageAppBarState {
    private val collapsedFractionState: State<Float>

    constructor(collapsedFractionState: State<Float>) {
        this.collapsedFractionState = collapsedFractionState
    }

    /**
     * Reads value on every call, so composables that call this during composition recompose when
     * the fraction changes.
     */
    fun getCollapsedFraction(): Float = collapsedFractionState.value
}
