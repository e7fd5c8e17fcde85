package com.bribevan.androidradio.main

import com.bribevan.androidradio.MainViewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/** The main screen's view model (shared by its fragments through activityViewModel()). */
val mainKoinModule = module {
    viewModelOf(::MainViewModel)
}
