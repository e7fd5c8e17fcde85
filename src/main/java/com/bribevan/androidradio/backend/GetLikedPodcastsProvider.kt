/*
 * Resolves a GetLikedPodcasts instance from Koin on every invoke. A KoinScopeComponent supplies
 * its own scope, and any other component falls back to its Koin root scope. The stored qualifier
 * and parameter supplier are passed to the lookup unchanged.
 */
package com.bribevan.androidradio.backend

import com.bribevan.domain.usecase.GetLikedPodcasts

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class GetLikedPodcastsProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> GetLikedPodcasts {
    override fun invoke(): GetLikedPodcasts {
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(GetLikedPodcasts::class, qualifier, parameters)
    }
}
