package com.bribevan.androidradio.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.backend.repository.MyMusicEvent
import com.bribevan.androidradio.backend.repository.MyMusicRepository
import com.bribevan.androidradio.common.extensions.launchSafe
import com.bribevan.androidradio.util.Event

/**
 * Adds items to and removes them from the user's My Music library for a screen, and tells the
 * screen when the library changed: [myMusicUpdatedEvent] carries true after an add or removal,
 * false after a failure.
 */
class MyMusicManagerViewModel(
    private val myMusicRepository: MyMusicRepository,
) : ViewModel() {

    private val _myMusicUpdatedEvent = MutableLiveData<Event<Boolean>>()
    val myMusicUpdatedEvent: LiveData<Event<Boolean>> = _myMusicUpdatedEvent

    init {
        viewModelScope.launchSafe {
            myMusicRepository.myMusicEvent.collect { event ->
                _myMusicUpdatedEvent.value = Event(event !is MyMusicEvent.Failed)
            }
        }
    }

    fun add(mediaId: String) {
        viewModelScope.launchSafe { myMusicRepository.add(mediaId) }
    }

    fun removeFromMyMusic(mediaId: String) {
        viewModelScope.launchSafe { myMusicRepository.remove(mediaId) }
    }

    fun removeFromMyMusic(mediaIds: List<String>) {
        viewModelScope.launchSafe { mediaIds.forEach { myMusicRepository.remove(it) } }
    }

    fun isAddedToMyMusic(mediaId: String): Boolean = myMusicRepository.isAddedToMyMusic(mediaId)

    class Factory(private val myMusicRepository: MyMusicRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            MyMusicManagerViewModel(myMusicRepository) as T
    }
}
