/*
 * Registers a Koin factory that wraps Dispatchers.Default in a DefaultDispatcher; because it is a
 * factory, each resolution builds a new wrapper.
 */
package com.bribevan.androidradio.injection

import com.bribevan.domain.DefaultDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

private object DefaultDispatcherDefinition : (Scope, ParametersHolder) -> DefaultDispatcher {

	/**
	 * Scope and parameters are ignored, so callers need pass none.
	 */
	override fun invoke(scope: Scope, it: ParametersHolder): DefaultDispatcher {
		return DefaultDispatcher(Dispatchers.Default)
	}
}

/** Koin definition of the [DefaultDispatcher] wrapper, made from the definition above. */
val defaultDispatcherModule = module { factory(definition = DefaultDispatcherDefinition) }
