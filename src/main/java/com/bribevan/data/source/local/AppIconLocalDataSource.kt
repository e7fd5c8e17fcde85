/*
 * Declares local storage for the app icon alias, which can be read, observed and updated, plus the
 * default and available icons.
 */
package com.bribevan.data.source.local

import com.bribevan.domain.model.AppIcon
import kotlinx.coroutines.flow.Flow

interface AppIconLocalDataSource {

    val currentAlias: String

    val defaultAppIcon: AppIcon

    fun updateCurrentAlias(aliasName: String)

    fun observeCurrentAlias(): Flow<String>

    fun getAvailableIcons(): List<AppIcon>
}
