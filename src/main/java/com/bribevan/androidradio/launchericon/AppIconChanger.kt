/*
 * Contract for listing launcher icons, observing and switching the selected alias, and ensuring
 * one is enabled.
 */
package com.bribevan.androidradio.launchericon

import com.bribevan.domain.model.AppIcon
import kotlinx.coroutines.flow.Flow

interface AppIconChanger {

    fun availableLaunchers(): List<AppIcon>

    fun observeSelectedLauncher(): Flow<String>
    fun updateLauncher(aliasName: String)

    fun checkLauncherIsSet()
}
