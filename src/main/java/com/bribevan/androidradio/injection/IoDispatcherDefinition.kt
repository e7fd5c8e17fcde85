package com.bribevan.androidradio.injection

import com.bribevan.domain.IODispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Scope and parameters are ignored; every call builds a new wrapper.
 */
private object IoDispatcherDefinition : (Scope, ParametersHolder) -> IODispatcher {

	override fun invoke(scope: Scope, it: ParametersHolder): IODispatcher {
		return IODispatcher(Dispatchers.IO)
	}
}

/** Koin definition of the [IODispatcher] wrapper, made from the definition above. */
val ioDispatcherModule = module { factory(definition = IoDispatcherDefinition) }
