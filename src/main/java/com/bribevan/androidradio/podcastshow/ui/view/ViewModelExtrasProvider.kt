/*
 * Wraps fixed CreationExtras as a no-argument function that returns the same instance.
 */
package com.bribevan.androidradio.podcastshow.ui.view

import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProvider(private val extras: CreationExtras) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extras
    }
}
