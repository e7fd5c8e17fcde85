/*
 * Works as a function that returns PlaylistsUseCase, resolved from Koin each time it is invoked.
 * The lookup uses the component's own scope for a KoinScopeComponent and the root scope for any
 * other component, with the qualifier and parameter supplier passed through as given.
 */
package com.bribevan.androidradio.backend

import com.bribevan.domain.usecase.PlaylistsUseCase

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class PlaylistsUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PlaylistsUseCase {
    override fun invoke(): PlaylistsUseCase {
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(PlaylistsUseCase::class, qualifier, parameters)
    }
}
