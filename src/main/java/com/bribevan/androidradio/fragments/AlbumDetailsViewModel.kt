/*
 * Album add and remove requests run through the repository in a coroutine on the given dispatcher,
 * and each Boolean result is wrapped in an Event and published as LiveData for the screen to
 * observe. The nested Factory passes in the repository and the injected main dispatcher so a
 * ViewModelProvider can build this model.
 */
package com.bribevan.androidradio.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.backend.repository.MyMusicRepository
import com.bribevan.androidradio.dagger.MainDispatcher
import com.bribevan.androidradio.util.Event
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AlbumDetailsViewModel(
    private val myMusicRepository: MyMusicRepository,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main

    ) : ViewModel() {

    /**
     * Mutable backing fields stay private, so only this class posts results and observers see
     * read-only LiveData.
     */
    private val _removedAlbum = MutableLiveData<Event<Boolean>>()
    private val _addedAlbum = MutableLiveData<Event<Boolean>>()

    val removedAlbum: LiveData<Event<Boolean>>
        get() = _removedAlbum
    val addedAlbum: LiveData<Event<Boolean>>
        get() = _addedAlbum

    fun removeAlbum(mediaId: String) {
        // Setting value directly needs the main thread, which the default Main dispatcher
        // provides. The coroutine is cancelled when the ViewModel is cleared.
        viewModelScope.launch(mainDispatcher) {
            val removed = myMusicRepository.removeAlbum(mediaId)
            _removedAlbum.value = Event(removed)
        }
    }

    fun addAlbum(mediaId: String) {
        viewModelScope.launch(mainDispatcher) {
            val added = myMusicRepository.addAlbum(mediaId)
            _addedAlbum.value = Event(added)
        }
    }

    class Factory
    @Inject
    constructor(
        private val myMusicRepository: MyMusicRepository,
        @MainDispatcher private val mainDispatcher: CoroutineDispatcher
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The same class is returned whatever modelClass is requested, so the cast is
            // unchecked.
            return AlbumDetailsViewModel(myMusicRepository, mainDispatcher) as T
        }
    }
}
