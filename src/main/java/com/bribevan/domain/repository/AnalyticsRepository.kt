/*
 * Declares one non-suspending, no-argument call that refreshes user identity and returns nothing.
 */
package com.bribevan.domain.repository

interface AnalyticsRepository {
    fun refreshUserIdentity()
}
