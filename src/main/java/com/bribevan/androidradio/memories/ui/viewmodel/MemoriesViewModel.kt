/*
 * Runs a memories slide show for one id. loadMemories publishes Loading, asks the repository for
 * the show and then publishes Success or Error. Every method acts only once a Success is held. The
 * two navigation methods move a private slide index and publish a new Success. At either end they
 * emit a one-time event through a second flow instead of moving.
 */
package com.bribevan.androidradio.memories.ui.viewmodel

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.memories.data.model.SlideShow
import com.bribevan.androidradio.memories.data.repository.MemoriesRepository
import com.bribevan.androidradio.memories.ui.model.SlideShowState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class MemoriesViewModel(
    private val id: String,
    private val repository: MemoriesRepository,
) : ViewModel() {
    private val _state = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> = _state

    /**
     * Index into slideShow.slides that slideState reads to pick the slide; only the navigation
     * methods change it.
     */
    private var currentSlideIndex = 0

    private val _event = MutableSharedFlow<Event>()
    val event: SharedFlow<Event> = _event

    fun shareClicked() {
        // Does nothing until a slide show has loaded.
        val slideShow = (_state.value as? State.Success)?.slideShow ?: return
        emit(
            Event.LaunchShareModel(
                slideShow.shareImg,
                slideShow.shareImageBgColor,
                slideShow.shareImageButtonColor,
                slideShow.shareImageButtonBorderColor,
                slideShow.shareImageTitle
            )
        )
    }

    fun goToNextSlide() {
        val slideShow = (_state.value as? State.Success)?.slideShow ?: return
        // Past the last slide the share sheet is shown instead of advancing
        if (slideShow.slides.lastIndex == currentSlideIndex) {
            emit(
                Event.LaunchShareModel(
                    slideShow.shareImg,
                    slideShow.shareImageBgColor,
                    slideShow.shareImageButtonColor,
                    slideShow.shareImageButtonBorderColor,
                    slideShow.shareImageTitle,
                )
            )
            return
        }
        // With three slides the index goes 0, 1, 2, and a further call at 2 emits the share event
        // instead.
        currentSlideIndex++
        _state.value = slideShow.slideState()
    }

    fun goToPrevSlide() {
        val slideShow = (_state.value as? State.Success)?.slideShow ?: return
        // Going back from the first slide asks the screen to leave the slide show rather than
        // moving.
        if (currentSlideIndex == 0) {
            emit(Event.ExitSlideShow)
            return
        }
        currentSlideIndex--
        _state.value = slideShow.slideState()
    }

    private fun SlideShow.slideState(): State.Success {
        return State.Success(this, SlideShowState(slides[currentSlideIndex], currentSlideIndex))
    }

    private fun emit(event: Event) {
        // SharedFlow.emit suspends, so it runs in a coroutine; with no replay, an event sent while
        // nothing collects is not kept.
        viewModelScope.launch {
            _event.emit(event)
        }
    }

    fun loadMemories() {
        viewModelScope.launch {
            _state.value = State.Loading
            // A null result from the repository becomes Error; otherwise the slide at the current
            // index is shown.
            _state.value = repository.loadPlayStats(id)?.slideState() ?: State.Error
        }
    }


    sealed class Event {
        data class LaunchShareModel(
            val shareImg: Uri,
            val shareImageBgColor: Int,
            val shareImageButtonColor: Int,
            val shareImageButtonBorderColor: Int,
            val shareImageTitle: String,
        ) : Event()

        object ExitSlideShow : Event()
    }

    sealed class State {
        data class Success(
            val slideShow: SlideShow,
            val slideState: SlideShowState,
        ) : State()

        object Loading : State()
        object Error : State()
    }
}
