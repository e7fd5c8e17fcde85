/*
 * Resolves a RecentlyPlayedUseCase from Koin on every invoke. The lookup goes through the
 * component's own scope when it is a KoinScopeComponent and through its Koin root scope otherwise,
 * with the qualifier and parameter supplier forwarded unchanged.
 */
package com.bribevan.androidradio.backend

import com.bribevan.domain.usecase.RecentlyPlayedUseCase

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class RecentlyPlayedUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> RecentlyPlayedUseCase {
    override fun invoke(): RecentlyPlayedUseCase {
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(RecentlyPlayedUseCase::class, qualifier, parameters)
    }
}
