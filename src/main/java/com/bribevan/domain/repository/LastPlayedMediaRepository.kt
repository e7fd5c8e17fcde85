/*
 * Declares one non-suspending call that clears all last-played media data.
 */
package com.bribevan.domain.repository

interface LastPlayedMediaRepository {
    fun clearAllData()
}
