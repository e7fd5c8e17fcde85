package com.bribevan.domain.usecase

import com.bribevan.domain.repository.OkhttpCacheKey
import com.bribevan.domain.repository.OkhttpCacheRepository

/**
 * Clears the cached mp3, podcast and video responses so that a subscription change
 * doesn't reuse stale responses.
 */
class InvalidateMediaCacheOnSubscriptionChange(
    private val okhttpCacheRepository: OkhttpCacheRepository,
) {
    suspend operator fun invoke() {
        // Keys are cleared one after another, so an exception from one call skips the keys after
        // it.
        okhttpCacheRepository.clearCacheByKey(key = OkhttpCacheKey("mp3"))
        okhttpCacheRepository.clearCacheByKey(key = OkhttpCacheKey("podcast"))
        okhttpCacheRepository.clearCacheByKey(key = OkhttpCacheKey("video"))
    }
}
