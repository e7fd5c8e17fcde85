package com.bribevan.domain.repository

import com.bribevan.domain.model.AppConfig

/**
 * Repository interface for retrieving application configuration settings.
 */
interface AppConfigRepository {

    /**
     * Retrieves the application configuration settings.
     *
     * @return [AppConfig] with the current configuration, or null when it could not be fetched
     */
    suspend fun getAppConfig(): AppConfig?
}
