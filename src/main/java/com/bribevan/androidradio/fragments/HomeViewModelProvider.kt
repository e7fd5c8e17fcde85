/*
 * Resolves a HomeViewModel through Koin when invoked, so it can act as a lazy view model producer
 * for a fragment. The store comes from the owner lambda, but the Koin scope always comes from the
 * fragment. The extras and parameters are read from their optional lambdas on every call.
 */
package com.bribevan.androidradio.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.bribevan.androidradio.main.home.HomeViewModel
import com.bribevan.core.utils.android.bundle.ext.toCreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.resolveViewModel

class HomeViewModelProvider(
    private val fragment: Fragment,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extras: (() -> Bundle?)?,
    private val parameters: (() -> Array<out Any?>?)?
) : () -> HomeViewModel {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): HomeViewModel {
        // A missing lambda or a null bundle leaves this null, so the fragment's default creation
        // extras are used below.
        val creationExtras = extras?.invoke()?.toCreationExtras(fragment)
        val params = parameters?.invoke()
        val parametersDefinition: (() -> ParametersHolder)? = params?.let {
            { parametersOf(*it) }
        }
        return resolveViewModel(
                vmClass = HomeViewModel::class,
                viewModelStore = ownerProducer().viewModelStore,
                extras = creationExtras ?: fragment.defaultViewModelCreationExtras,
                qualifier = null,
                scope = fragment.getKoinScope(),
                parameters = parametersDefinition
        )
    }
}
