/*
 * Keeps the chosen launcher alias in a local data source and mirrors it onto the system's aliases
 * through the alias manager. An update stores the alias first and then enables it, passing every
 * available alias name so the manager has the full set. Observation uses the stored alias and
 * falls back to the system's enabled alias when nothing is stored.
 */
package com.bribevan.androidradio.launchericon

import androidx.compose.runtime.Stable
import com.bribevan.androidradio.system.alias.AliasManager
import com.bribevan.data.source.local.AppIconLocalDataSource
import com.bribevan.domain.model.AppIcon
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest

@Stable
class RealAppIconChanger(
    private val localDataSource: AppIconLocalDataSource,
    private val aliasManager: AliasManager,
) : AppIconChanger {

    override fun availableLaunchers(): List<AppIcon> = localDataSource.getAvailableIcons()

    override fun observeSelectedLauncher(): Flow<String> {
        // mapLatest cancels a fallback lookup still running for an older value once a newer stored
        // alias is emitted.
        return localDataSource.observeCurrentAlias().mapLatest { currentAlias ->
            // No stored alias yet: fall back to whichever alias is enabled in the system
            currentAlias.ifEmpty {
                aliasManager.getCurrentlyEnabledAlias(
                localDataSource.defaultAppIcon.aliasName,
                availableLaunchers().map { it.aliasName }
            ) }
        }
    }

    override fun updateLauncher(aliasName: String) {
        localDataSource.updateCurrentAlias(aliasName)
        aliasManager.enableAlias(aliasName, availableLaunchers().map { it.aliasName })
    }

    /**
     * Uses the same default alias that observation falls back to.
     */
    override fun checkLauncherIsSet() {
        aliasManager.ensureAtLeastOneAliasEnabledOrSetDefault(
            localDataSource.defaultAppIcon.aliasName,
            availableLaunchers().map { it.aliasName }
        )
    }

}
