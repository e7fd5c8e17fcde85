/*
 * Asks for song recommendations based on one Mp3RecommendParams session. The result is nullable.
 */
package com.bribevan.domain.repository

import com.bribevan.domain.model.Mp3RecommendParams
import com.bribevan.domain.model.SuggestedMP3Track

interface RecommendedMp3sRepository {
    suspend fun getRecommendedMp3s(params: Mp3RecommendParams): List<SuggestedMP3Track>?
}
