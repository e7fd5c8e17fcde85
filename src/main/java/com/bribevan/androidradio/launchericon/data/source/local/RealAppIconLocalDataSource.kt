/*
 * Serves launcher icon data built from LauncherAlias and keeps the chosen alias name in
 * GlobalPreferencesRepository. currentAlias reads the stored name once, observeCurrentAlias
 * streams it and updateCurrentAlias overwrites it.
 */
package com.bribevan.androidradio.launchericon.data.source.local

import com.bribevan.data.source.local.AppIconLocalDataSource
import com.bribevan.domain.model.AppIcon
import com.bribevan.domain.repository.GlobalPreferencesRepository
import kotlinx.coroutines.flow.Flow

class RealAppIconLocalDataSource(
    private val pref: GlobalPreferencesRepository
) : AppIconLocalDataSource {
    /**
     * Builds a new AppIcon from DEFAULT_LAUNCHER on each read.
     */
    override val defaultAppIcon: AppIcon
        get() {
            val defaultAlias = LauncherAlias.DEFAULT_LAUNCHER
            return AppIcon(
                defaultAlias.aliasName,
                defaultAlias.iconRes,
            )
        }

    /**
     * Sorting by order puts DEFAULT_LAUNCHER (1) first and WHITE_TEXT_LAUNCHER (10) last.
     */
    override fun getAvailableIcons(): List<AppIcon> = LauncherAlias.entries
        .sortedBy { it.order }
        .map { alias ->
            AppIcon(
                alias.aliasName,
                alias.iconRes,
            )
        }

    override fun observeCurrentAlias(): Flow<String> = pref.currentAliasNameStream

    override val currentAlias: String
        get() = pref.currentAliasName

    override fun updateCurrentAlias(aliasName: String) {
        pref.currentAliasName = aliasName
    }
}
