/*
 * Result of a gain lookup: either no change or an integer gain offset.
 */
package com.bribevan.domain.usecase

sealed interface GetGainAdjustmentResult {
    data object NoAdjustment : GetGainAdjustmentResult
    data class AdjustedGain(val gain: Int) : GetGainAdjustmentResult
}
