/*
 * Registers the Koin definitions for the search stack, the home and special-browse view models,
 * and the CTA view model, so screens ask Koin for them instead of building them.
 */
package com.bribevan.androidradio.main.di

import com.bribevan.androidradio.cta.ui.viewmodel.CtaViewModel
import com.bribevan.androidradio.main.home.BrowseSpecialViewModel
import com.bribevan.androidradio.main.home.HomeViewModel
import com.bribevan.androidradio.search.data.SearchRepositoryImpl
import com.bribevan.androidradio.search.domain.SearchRepository
import com.bribevan.androidradio.search.domain.SearchUseCase
import com.bribevan.androidradio.search.ui.viewmodel.SearchViewModel
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.domain.IODispatcher
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/** Home, browse, search, tag, live TV, reels and stories: their repositories, use cases and view models. */
val homeKoinModule = module {
    // One repository is shared for the whole process; it takes the shared preferences from
    // PreferenceSettingsManager and the raw dispatcher held by IODispatcher, and the other two
    // arguments are resolved by type.
    single<SearchRepository> {
        SearchRepositoryImpl(get(), get<PreferenceSettingsManager>().preferences, get(), get<IODispatcher>().value)
    }
    // A new SearchUseCase is built on every injection rather than shared.
    factoryOf(::SearchUseCase)
    viewModelOf(::SearchViewModel)
    // The mediaId is not in the graph, so callers must supply it with parametersOf, as
    // HomeFragment does with "__HOME__"; the same holds for BrowseSpecialViewModel below.
    viewModel { (mediaId: String) -> HomeViewModel(mediaId, get(), get(), get(), get(), get(), get()) }
    viewModelOf(::CtaViewModel)
    viewModel { (mediaId: String) -> BrowseSpecialViewModel(mediaId, get()) }
}
