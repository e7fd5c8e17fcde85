/*
 * Wraps an argument array and spreads it into a fresh Koin ParametersHolder each time it is
 * invoked.
 */
package com.bribevan.androidradio.podcastshow.ui.view

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class ActivityParametersProvider(private val params: Array<out Any?>) :
    Function0<ParametersHolder> {
    override fun invoke(): ParametersHolder {
        return parametersOf(*params)
    }
}
