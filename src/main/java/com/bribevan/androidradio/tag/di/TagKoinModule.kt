package com.bribevan.androidradio.tag.di

import com.bribevan.androidradio.tag.viewmodel.BuildTagResults
import com.bribevan.androidradio.tag.viewmodel.TagViewModel
import com.bribevan.domain.DefaultDispatcher
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/** The tag page: the media carrying one tag, by category. */
val tagKoinModule = module {
    factory { BuildTagResults(get(), get<DefaultDispatcher>().value) }
    viewModelOf(::TagViewModel)
}
