package com.bribevan.androidradio.splash

import com.bribevan.androidradio.mymusic.viewmodel.RecommendedArtistsViewModel
import com.bribevan.androidradio.mymusic.viewmodel.SelectionRequirements
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/** The launcher's view model, the one session resumer that every caller shares, and the onboarding's artists. */
val splashKoinModule = module {
    single { SessionResumer(get(), get()) }
    viewModelOf(::LauncherViewModel)
    viewModel { params -> RecommendedArtistsViewModel(params.getOrNull() ?: SelectionRequirements(), get()) }
}
