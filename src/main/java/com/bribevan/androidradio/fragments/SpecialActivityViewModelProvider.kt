/*
 * Resolves a CtaViewModel through Koin in the store of whichever owner ownerProducer returns,
 * while still using the fragment's Koin scope. Parameters and extras are read from their optional
 * lambdas on each call.
 */
package com.bribevan.androidradio.fragments

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.bribevan.androidradio.cta.ui.viewmodel.CtaViewModel
import com.bribevan.core.utils.android.bundle.ext.toCreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.viewmodel.resolveViewModel

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class SpecialActivityViewModelProvider(
    private val parameters: (() -> Array<out Any?>?)?,
    private val extras: (() -> Bundle?)?,
    private val fragment: Fragment,
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> CtaViewModel {

    override fun invoke(): CtaViewModel {
        val params = parameters?.invoke()
        // This is null when no parameters lambda is given or it returns null; otherwise the array
        // is spread into parametersOf only when Koin calls this.
        val parametersDefinition: (() -> ParametersHolder)? = params?.let {
            { parametersOf(*it) }
        }
        val creationExtras = extras?.invoke()?.toCreationExtras(fragment)
        val owner = ownerProducer()
        // Extras fall back from the given bundle to the owner's defaults if the owner is a
        // ComponentActivity, and otherwise to the fragment's defaults.
        return resolveViewModel(
                vmClass = CtaViewModel::class,
                viewModelStore = owner.viewModelStore,
                extras = creationExtras ?: (owner as? ComponentActivity)?.defaultViewModelCreationExtras
                ?: fragment.defaultViewModelCreationExtras,
                qualifier = null,
                scope = fragment.getKoinScope(),
                parameters = parametersDefinition
        )
    }
}
