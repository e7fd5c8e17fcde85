package com.bribevan.androidradio.injection

import com.bribevan.domain.IODispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Scope and parameters are ignored; every call builds a new wrapper.
 */
private object IoDispatcherDefinition : (Scope, ParametersHolder) -> IODispatcher {

	override fun invoke(scope: Scope, it: ParametersHolder): IODispatcher {
		return IODispatcher(Dispatchers.IO)
	}
}
