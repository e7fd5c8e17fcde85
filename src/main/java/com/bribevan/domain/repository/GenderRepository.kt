package com.bribevan.domain.repository

import com.bribevan.domain.model.Gender

/**
 * Repository for fetching available gender options.
 */
interface GenderRepository {
    /**
     * Retrieves available gender options.
     *
     * @return List of gender options
     */
    suspend fun getGenders(): List<Gender>
}
