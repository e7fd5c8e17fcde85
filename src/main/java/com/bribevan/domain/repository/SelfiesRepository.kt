/*
 * Defines a suspending lookup that returns a list of selfie items.
 */
package com.bribevan.domain.repository

import com.bribevan.domain.model.SelfieItem

interface SelfiesRepository {
    suspend fun getSelfies(): List<SelfieItem>
}
