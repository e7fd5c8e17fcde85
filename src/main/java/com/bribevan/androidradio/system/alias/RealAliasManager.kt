/*
 * Switches aliases by reading and writing PackageManager component states, resolving each alias
 * name to a component through aliasComponent. Reads walk the list in order. enableAlias writes a
 * state for every listed alias. ensureAtLeastOneAliasEnabledOrSetDefault calls enableAlias with
 * the default alias only after no alias reads as enabled.
 */
package com.bribevan.androidradio.system.alias

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import com.bribevan.core.utils.android.context.aliasComponent

class RealAliasManager(
    private val context: Context
) : AliasManager {

    override fun getCurrentlyEnabledAlias(
        defaultAlias: String,
        aliasNames: List<String>,
    ): String {
        // The first match in list order wins, so if several aliases read as enabled, the earliest
        // one is returned.
        for (aliasName in aliasNames) {
            val enabled = isEnabled(
                aliasName,
                isDefaultLauncher = aliasName == defaultAlias
            )
            if (enabled) return aliasName
        }
        // An empty aliasNames list also ends here.
        throw IllegalStateException("No enabled launcher alias found.")
    }

    override fun enableAlias(
        newAliasName: String,
        allAliases: List<String>,
    ) {
        for (aliasName in allAliases) {
            // If newAliasName is absent from allAliases, every listed alias ends up disabled.
            val newState = if (aliasName == newAliasName) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            setAliasState(context.packageManager, context.aliasComponent(aliasName), newState)
        }
    }

    private fun setAliasState(
        packageManager: PackageManager,
        component: ComponentName,
        newState: Int
    ) {
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        packageManager.setComponentEnabledSetting(component, newState, PackageManager.DONT_KILL_APP)
    }

    // An alias left in its default state counts as enabled only for the default launcher alias.
    private fun isEnabled(aliasName: String, isDefaultLauncher: Boolean): Boolean {
        val state = context.packageManager.getComponentEnabledSetting(context.aliasComponent(aliasName))
        return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                || (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && isDefaultLauncher)
    }

    override fun ensureAtLeastOneAliasEnabledOrSetDefault(
        defaultAlias: String,
        allAliases: List<String>
    ) {
        allAliases.forEach { aliasName ->
            val isDefaultLauncher = defaultAlias == aliasName
            // forEach is inline, so this return leaves the whole method and skips the fallback
            // below.
            if (isEnabled(aliasName, isDefaultLauncher)) return
        }

        enableAlias(
            newAliasName = defaultAlias,
            allAliases = allAliases
        )
    }
}
