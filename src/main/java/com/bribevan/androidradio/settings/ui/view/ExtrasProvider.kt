/*
 * Holds fixed creation extras and returns that same instance on every call.
 */
package com.bribevan.androidradio.settings.ui.view

import androidx.lifecycle.viewmodel.CreationExtras

class ExtrasProvider(
    val extras: CreationExtras,
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return extras
    }
}
