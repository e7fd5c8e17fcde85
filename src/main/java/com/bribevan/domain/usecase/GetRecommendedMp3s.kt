/*
 * Forwards the recommendation parameters to the repository and returns its suggested tracks,
 * including a null result, without changes.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.Mp3RecommendParams
import com.bribevan.domain.model.SuggestedMP3Track
import com.bribevan.domain.repository.RecommendedMp3sRepository

class GetRecommendedMp3s(
    private val repository: RecommendedMp3sRepository,
) {
    suspend operator fun invoke(params: Mp3RecommendParams): List<SuggestedMP3Track>? =
        repository.getRecommendedMp3s(params)
}
