/*
 * The result of fetching audio ads: either a list of ads or a bare error.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.AudioAd

sealed class AudioAdsResult {
    data class Success(val ads: List<AudioAd>) : AudioAdsResult()
    data object Error : AudioAdsResult()
}
