/*
 * Works as a function that returns GetLikedSongs, looked up afresh on each invoke. The lookup uses
 * the component's own scope when it is a KoinScopeComponent and the Koin root scope otherwise,
 * forwarding the qualifier and parameter supplier as given.
 */
package com.bribevan.androidradio.backend

import com.bribevan.domain.usecase.GetLikedSongs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class GetLikedSongsProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> GetLikedSongs {
    override fun invoke(): GetLikedSongs {
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(GetLikedSongs::class, qualifier, parameters)
    }
}
