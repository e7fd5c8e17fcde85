package com.bribevan.androidradio.stories.di

import com.bribevan.androidradio.dubsmash.StoryDownloadRepository
import com.bribevan.androidradio.stories.MyMusicStoriesViewModel
import com.bribevan.androidradio.stories.StoriesGridFragmentViewModel
import com.bribevan.androidradio.stories.StoriesViewModel
import com.bribevan.androidradio.stories.StoryPlayerViewModel
import com.bribevan.domain.DefaultDispatcher
import com.bribevan.domain.IODispatcher
import com.bribevan.domain.MainDispatcher
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/** Stories (selfies and reels as stories): the story player, the stories pages and saving a story's video. */
val storiesKoinModule = module {
    factory { StoryDownloadRepository(androidContext(), get<IODispatcher>().value) }
    viewModel { StoryPlayerViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModelOf(::StoriesViewModel)
    viewModel { params -> StoriesGridFragmentViewModel(params.get(), get()) }
    viewModel { params ->
        MyMusicStoriesViewModel(params.get(), get(), get(), get<MainDispatcher>().value, get<DefaultDispatcher>().value)
    }
}
