/*
 * Provides Compose helpers that resolve Koin dependencies and view models from a scope held in
 * LocalKoinScope. When that local is null, both helpers fall back to the Koin root scope taken
 * from GlobalContext. composeGet keeps the resolved instance across recompositions with remember.
 * getComposeViewModel stores its instance in the owner's ViewModelStore, so the view model lives
 * as long as that owner. Koin must be started before these run, since GlobalContext.get() throws
 * when no Koin instance exists.
 */
package com.bribevan.androidradio.ui.composables.providers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.androidx.viewmodel.ext.android.toExtras
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

// CompositionLocal to hold the current Koin scope
val LocalKoinScope = compositionLocalOf<Scope?> { null }

@Composable
fun KoinInjectedProviders(content: @Composable () -> Unit) {
    CompositionLocalProvider() {
        content()
    }
}

/**
 * Resolves a dependency from the local Koin scope, falling back to the root scope
 * when no local scope is provided.
 */
@Composable
inline fun <reified T : Any> composeGet(
    qualifier: Qualifier? = null,
    scope: Scope? = LocalKoinScope.current,
    noinline parameters: ParametersDefinition? = null,
): T {
    return if (scope == null) {
        val rootScope = GlobalContext.get().scopeRegistry.rootScope
        // Only qualifier and parameters are remember keys. Passing a new parameters lambda on each
        // recomposition therefore resolves a fresh instance each time. Changing scope alone keeps
        // the earlier instance.
        remember(qualifier, parameters) {
            rootScope.get(T::class, qualifier, parameters)
        }
    } else {
        remember(qualifier, parameters) {
            scope.get(T::class, qualifier, parameters)
        }
    }
}

@Composable
inline fun <reified T : ViewModel> getComposeViewModel(
    qualifier: Qualifier? = null,
    owner: ViewModelStoreOwner = requireNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    },
    scope: Scope? = LocalKoinScope.current,
    noinline parameters: ParametersDefinition? = null,
): T {
    // These extras are used when the owner is not a NavBackStackEntry or has no arguments bundle.
    val defaultExtras = defaultExtras(owner)
    // Get NavBackStackEntry arguments as extras if explicitly available
    val extras = (owner as? NavBackStackEntry)?.arguments?.toExtras(owner) ?: defaultExtras
    // A null scope resolves from the root scope. The store comes from the owner, so the same owner
    // returns the same view model instance.
    return resolveViewModel(
        T::class,
        owner.viewModelStore,
        key = null,
        extras = extras,
        qualifier = qualifier,
        scope = scope ?: GlobalContext.get().scopeRegistry.rootScope,
        parameters = parameters,
    )
}
