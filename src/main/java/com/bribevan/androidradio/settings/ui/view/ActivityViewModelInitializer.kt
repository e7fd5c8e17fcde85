/*
 * Resolves a ManageSubscriptionViewModel through Koin into the view model store of whichever owner
 * the provider returns, using the fragment's Koin scope for lookup. Optional suppliers for
 * parameters and for a bundle become a parameters holder and creation extras when present. A null
 * supplier, or one that returns null, leaves that input absent.
 */
package com.bribevan.androidradio.settings.ui.view

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.bribevan.androidradio.settings.ui.viewmodel.ManageSubscriptionViewModel
import com.bribevan.core.utils.android.bundle.ext.toCreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.resolveViewModel

@OptIn(KoinInternalApi::class)
class ActivityViewModelInitializer(
    val parameters: (() -> Array<out Any?>?)?,
    val extras: (() -> Bundle?)?,
    val fragment: Fragment,
    val ownerProvider: () -> ViewModelStoreOwner,
) : () -> ManageSubscriptionViewModel {

    override fun invoke(): ManageSubscriptionViewModel {
        val parametersHolder = parameters?.invoke()?.let { ParametersProvider(it) }

        val creationExtras =
            extras?.invoke()
                ?.toCreationExtras(fragment)
                ?.let { ExtrasProvider(it) }

        val owner = ownerProvider()
        val viewModelStore = owner.viewModelStore
        // Bundle-derived extras take priority. Without them, an activity owner supplies its own
        // default extras, and any other owner falls back to the fragment's defaults.
        val defaultExtras = creationExtras?.invoke()
            ?: if (owner is ComponentActivity) owner.defaultViewModelCreationExtras
            else fragment.defaultViewModelCreationExtras

        return resolveViewModel(
            ManageSubscriptionViewModel::class,
            viewModelStore,
            null,
            defaultExtras,
            null,
            fragment.getKoinScope(),
            parametersHolder
        )
    }
}
