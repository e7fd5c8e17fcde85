package com.bribevan.androidradio.splash

import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/** The launcher's view model and the one session resumer that every caller shares. */
val splashKoinModule = module {
    single { SessionResumer(get(), get()) }
    viewModelOf(::LauncherViewModel)
}
