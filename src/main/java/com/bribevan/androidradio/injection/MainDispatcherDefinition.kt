package com.bribevan.androidradio.injection

import com.bribevan.domain.MainDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Its own wrapper type keeps it from being injected where IO or Default is expected.
 */
private object MainDispatcherDefinition : (Scope, ParametersHolder) -> MainDispatcher {

	override fun invoke(scope: Scope, it: ParametersHolder): MainDispatcher {
		return MainDispatcher(Dispatchers.Main)
	}
}
