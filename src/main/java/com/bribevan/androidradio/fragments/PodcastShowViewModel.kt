/*
 * Runs two independent request and result pairs. followPodcastShow and unfollowPodcastShow each
 * launch a coroutine in viewModelScope and await the repository's suspend call. Each then puts the
 * returned Boolean, wrapped in an Event, on its own LiveData, which the page reads through the
 * getters. Work still running when the view model is cleared is cancelled, and no result is posted
 * for it.
 */
package com.bribevan.androidradio.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.util.Event
import com.bribevan.domain.repository.FollowedPodcastShowsRepository
import kotlinx.coroutines.launch

/**
 * The podcast show page's follow and un-follow: each asks the server through the followed-shows
 * repository and hands the page its outcome once.
 */
class PodcastShowViewModel(
    private val followedPodcastShowsRepository: FollowedPodcastShowsRepository,
) : ViewModel() {
    /**
     * These are mutable only inside this class. Observers get them as plain LiveData.
     */
    private val followPodcastShowResult = MutableLiveData<Event<Boolean>>()
    private val unfollowPodcastShowResult = MutableLiveData<Event<Boolean>>()

    fun getFollowPodcastShowResult(): LiveData<Event<Boolean>> = followPodcastShowResult

    fun getUnfollowPodcastShowResult(): LiveData<Event<Boolean>> = unfollowPodcastShowResult

    fun followPodcastShow(podcastShowId: String) {
        viewModelScope.launch {
            // Setting value directly works because viewModelScope runs on the main dispatcher. If
            // two requests overlap, the one that finishes last sets the value last.
            followPodcastShowResult.value = Event(followedPodcastShowsRepository.followShow(podcastShowId))
        }
    }

    fun unfollowPodcastShow(podcastShowId: String) {
        viewModelScope.launch {
            unfollowPodcastShowResult.value = Event(followedPodcastShowsRepository.unfollowShow(podcastShowId))
        }
    }
}
