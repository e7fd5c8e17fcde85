/*
 * Loads a coming-soon release by its id; the result is nullable.
 */
package com.bribevan.domain.repository

import com.bribevan.domain.model.ComingSoon

interface PreReleasesRepository {
    suspend fun getComingSoon(id: String): ComingSoon?
}
