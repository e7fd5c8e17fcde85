/*
 * Registers the stories feature with Koin. There is one shared selfies repository, new use-case
 * and repository instances for each request, and four view models. The upload and download
 * repositories take the IO dispatcher's value. The grid and My Music view models take their first
 * argument from the parameters given where they are requested, so those callers must pass it.
 */
package com.bribevan.androidradio.stories.di

import com.bribevan.androidradio.dubsmash.DubsmashUploadRepository
import com.bribevan.androidradio.dubsmash.StoryDownloadRepository
import com.bribevan.androidradio.media.library.GetSelfiesForBrowse
import com.bribevan.androidradio.stories.MyMusicStoriesViewModel
import com.bribevan.androidradio.stories.StoriesGridFragmentViewModel
import com.bribevan.androidradio.stories.StoriesViewModel
import com.bribevan.androidradio.stories.StoryPlayerViewModel
import com.bribevan.domain.DefaultDispatcher
import com.bribevan.domain.IODispatcher
import com.bribevan.domain.MainDispatcher
import com.bribevan.domain.repository.SelfiesRepository
import com.bribevan.data.repository.SelfiesRepositoryImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/**
 * Stories (selfies and reels as stories): the story player, the stories pages (the selfies list that the browse id
 * SELFIES gives), saving a story's video and uploading a recorded lip-sync clip.
 */
val storiesKoinModule = module {
    // single: every consumer of SelfiesRepository gets the same SelfiesRepositoryImpl for the life
    // of the Koin container.
    single<SelfiesRepository> { SelfiesRepositoryImpl(get()) }
    factory { GetSelfiesForBrowse(get()) }
    factory { DubsmashUploadRepository(get(), get<IODispatcher>().value) }
    factory { StoryDownloadRepository(androidContext(), get<IODispatcher>().value) }
    // All ten arguments are resolved by type, so each type needs exactly one matching definition
    // in the loaded modules.
    viewModel { StoryPlayerViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModelOf(::StoriesViewModel)
    // params.get() takes the caller's parameter by type; if the caller passes none, resolution
    // throws.
    viewModel { params -> StoriesGridFragmentViewModel(params.get(), get()) }
    viewModel { params ->
        MyMusicStoriesViewModel(params.get(), get(), get(), get<MainDispatcher>().value, get<DefaultDispatcher>().value)
    }
}
