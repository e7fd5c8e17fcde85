package com.bribevan.androidradio.artist.di

import com.bribevan.androidradio.event.EventsListViewModel
import com.bribevan.androidradio.fragments.PodcastShowViewModel
import com.bribevan.androidradio.event.ui.all.AllEventsViewModel
import com.bribevan.androidradio.event.ui.detail.EventDetailViewModel
import com.bribevan.androidradio.event.ui.location.LocationSearchViewModel
import com.bribevan.androidradio.media.library.GetNearMeAndUpcomingEvents
import com.bribevan.data.repository.EventsRepositoryImpl
import com.bribevan.data.repository.LocationRepositoryImpl
import com.bribevan.domain.repository.EventsRepository
import com.bribevan.domain.repository.LocationRepository
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * The artist part: artist page, events, podcast show, make a mix and memories. The events
 * repository and its use case live here because only these screens use them.
 */
val artistKoinModule = module {
    single<EventsRepository> { EventsRepositoryImpl(get()) }
    factory { GetNearMeAndUpcomingEvents(get(), get()) }
    viewModel { EventsListViewModel(get()) }
    viewModel { AllEventsViewModel(get()) }
    viewModel { params -> EventDetailViewModel(params.get(), get(), get()) }
    single<LocationRepository> { LocationRepositoryImpl(get(), get()) }
    viewModel { params -> LocationSearchViewModel(params.get(), get()) }
    viewModel { PodcastShowViewModel(get()) }
}
