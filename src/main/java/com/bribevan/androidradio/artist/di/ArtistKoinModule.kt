/*
 * Binds the artist, events, location and podcast-show screens in Koin. The repositories are
 * singles, so every consumer shares one instance, while use cases and page builders are factories
 * made anew for each request. Two builders that transform media lists get Dispatchers.Default
 * passed in directly. View model constructors are filled by positional get() calls, so each call
 * must line up with the constructor's parameter order and types.
 */
package com.bribevan.androidradio.artist.di

import com.bribevan.androidradio.artist.viewmodel.ArtistMediaItemsSortViewModel
import com.bribevan.androidradio.artist.viewmodel.ArtistPageViewModel
import com.bribevan.androidradio.artist.viewmodel.BuildArtistMediaItems
import com.bribevan.androidradio.artist.viewmodel.BuildArtistPage
import com.bribevan.androidradio.artist.viewmodel.GetMediaLibraryState
import com.bribevan.androidradio.event.EventsListViewModel
import com.bribevan.androidradio.event.ui.all.AllEventsViewModel
import com.bribevan.androidradio.event.ui.detail.EventDetailViewModel
import com.bribevan.androidradio.event.ui.location.LocationSearchViewModel
import com.bribevan.androidradio.fragments.PodcastShowViewModel
import com.bribevan.androidradio.media.library.GetNearMeAndUpcomingEvents
import com.bribevan.androidradio.podcastshow.viewmodel.BuildPodcastShowPage
import com.bribevan.data.repository.ArtistRepositoryImpl
import com.bribevan.data.repository.EventsRepositoryImpl
import com.bribevan.data.repository.LocationRepositoryImpl
import com.bribevan.domain.repository.ArtistRepository
import com.bribevan.domain.repository.EventsRepository
import com.bribevan.domain.repository.LocationRepository
import com.bribevan.utils.kotlin.AppCoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * The artist part: artist page, events, podcast show, make a mix and memories. The events
 * repository and its use case live here because only these screens use them.
 */
val artistKoinModule = module {
    // Bound under the EventsRepository interface only, so a consumer has to ask for
    // EventsRepository; a request for EventsRepositoryImpl itself would not resolve.
    single<EventsRepository> { EventsRepositoryImpl(get()) }
    factory { GetNearMeAndUpcomingEvents(get(), get()) }
    viewModel { EventsListViewModel(get()) }
    viewModel { AllEventsViewModel(get()) }
    // params.get() takes the first injection parameter the caller passes; without one, resolving
    // this view model fails.
    viewModel { params -> EventDetailViewModel(params.get(), get(), get()) }
    single<LocationRepository> { LocationRepositoryImpl(get(), get()) }
    viewModel { params -> LocationSearchViewModel(params.get(), get()) }
    viewModel { PodcastShowViewModel(get()) }
    // The explicit AppCoroutineScope type argument picks the app-wide scope binding for the third
    // parameter.
    single<ArtistRepository> { ArtistRepositoryImpl(get(), get(), get<AppCoroutineScope>()) }
    factory { GetMediaLibraryState(get(), get()) }
    factory { BuildArtistMediaItems(get(), Dispatchers.Default) }
    factory { BuildArtistPage(get()) }
    // Every argument comes from the graph by position; a new constructor parameter needs a get()
    // added at the same position.
    viewModel { ArtistPageViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { ArtistMediaItemsSortViewModel(get()) }
    viewModel { com.bribevan.androidradio.artist.viewmodel.ArtistMediaItemsViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    // Like BuildArtistMediaItems, it gets Dispatchers.Default directly rather than through a
    // dispatcher binding.
    factory { BuildPodcastShowPage(get(), Dispatchers.Default) }
    viewModel {
        // Written with its full package because a different PodcastShowViewModel, from the
        // fragments package, is imported and bound above; the two are separate bindings.
        com.bribevan.androidradio.podcastshow.viewmodel.PodcastShowViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
}
