/*
 * Shows the two My Music filter choices and stores the chosen one. getOptions reads the
 * showDownloadedOnly preference to decide which choice is selected. onOptionSelected writes that
 * preference and then emits OnOptionSelected through the SideEffect interface, whose
 * implementation is delegated to a ChannelSideEffect instance.
 */
package com.bribevan.androidradio.main.mymusic

import androidx.lifecycle.ViewModel
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.repository.GlobalPreferencesRepository

class MyMusicOptionsViewModel(
    private val globalPreferencesRepository: GlobalPreferencesRepository,
) : ViewModel(),
    SideEffect<MyMusicOptionsSideEffects> by ChannelSideEffect<MyMusicOptionsSideEffects>() {

    /**
     * The two selected flags are complementary, so exactly one option is selected. For example,
     * when showDownloadedOnly is true, EVERY_THING gets false and ONLY_DOWNLOADED gets true.
     */
    fun getOptions(): List<MusicFilterOption> = buildList {
        val showDownloadedOnly = globalPreferencesRepository.showDownloadedOnly
        add(MusicFilterOption(MyMusicFilter.EVERY_THING, !showDownloadedOnly))
        add(MusicFilterOption(MyMusicFilter.ONLY_DOWNLOADED, showDownloadedOnly))
    }

    fun onOptionSelected(action: MyMusicOptionsBottomSheetAction) {
        when (action) {
            is MyMusicOptionsBottomSheetAction.OptionClicked -> {
                handleNewOption(action.option.id)
            }
        }
    }

    private fun handleNewOption(option: MyMusicFilter) {
        when (option) {
            // The when has no else branch, so adding a MyMusicFilter value will not compile until
            // it gets a case here.
            MyMusicFilter.EVERY_THING -> globalPreferencesRepository.showDownloadedOnly = false
            MyMusicFilter.ONLY_DOWNLOADED -> globalPreferencesRepository.showDownloadedOnly = true
        }
        // The event is sent after the preference is written, so a listener that reads the
        // preference sees the new value. It is also sent when the option that was already selected
        // is clicked again.
        sendEvent(MyMusicOptionsSideEffects.OnOptionSelected)
    }
}
