/*
 * Spreads a fixed argument array, in order, into a fresh Koin ParametersHolder on every call.
 */
package com.bribevan.androidradio.settings.ui.view

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class ParametersProvider(
    val params: Array<out Any?>,
) : () -> ParametersHolder {

    override fun invoke(): ParametersHolder {
        return parametersOf(*params)
    }
}
