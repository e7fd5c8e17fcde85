package com.bribevan.domain.repository

/** Fetches the server's configuration and stores it in the preferences. */
interface ServerConfigRepository {
    suspend fun refreshConfig()
}
