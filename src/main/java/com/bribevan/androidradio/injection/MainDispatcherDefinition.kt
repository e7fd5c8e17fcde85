/*
 * Registers a Koin factory that wraps Dispatchers.Main in a MainDispatcher, giving a fresh wrapper
 * on each resolution.
 */
package com.bribevan.androidradio.injection

import com.bribevan.domain.MainDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

private object MainDispatcherDefinition : (Scope, ParametersHolder) -> MainDispatcher {

	/**
	 * Neither the scope nor any passed parameters affect the result.
	 */
	override fun invoke(scope: Scope, it: ParametersHolder): MainDispatcher {
		return MainDispatcher(Dispatchers.Main)
	}
}

/** Koin definition of the [MainDispatcher] wrapper, made from the definition above. */
val mainDispatcherModule = module { factory(definition = MainDispatcherDefinition) }
