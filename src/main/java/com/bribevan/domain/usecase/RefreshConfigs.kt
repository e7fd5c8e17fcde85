/*
 * Refreshes server configuration and app configuration in the background, then stores the app
 * config and its CTA overlay.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.repository.AppConfigRepository
import com.bribevan.domain.repository.CtaRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.ServerConfigRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RefreshConfigs(
    private val appScope: CoroutineScope,
    private val serverConfigRepository: ServerConfigRepository,
    private val appConfigRepository: AppConfigRepository,
    private val pref: GlobalPreferencesRepository,
    private val ctaRepository: CtaRepository
) {
    /**
     * Returns at once, because the work is launched in the injected appScope rather than the
     * caller's scope. The server config is refreshed first. After that, a non-null app config is
     * saved to preferences and its ctaOverlay is passed to CtaRepository; a null config changes
     * neither.
     */
    operator fun invoke() {
        appScope.launch {
            serverConfigRepository.refreshConfig()
            appConfigRepository.getAppConfig()?.let {
                pref.updateAppConfig(it)
                ctaRepository.setCtas(it.config.ctaOverlay)
            }
        }
    }
}
