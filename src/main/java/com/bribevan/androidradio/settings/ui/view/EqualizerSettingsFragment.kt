/*
 * Shows the equalizer settings screen in a fragment by returning a ComposeView that collects the
 * Koin-provided view model's state and renders EqualizerScreen with it. Every user action on the
 * screen goes straight to a view model method, and back navigation pops the parent fragment
 * manager's back stack.
 */
package com.bribevan.androidradio.settings.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.settings.equalizer.ui.EqualizerScreen
import com.bribevan.androidradio.settings.equalizer.ui.EqualizerViewModel
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

class EqualizerSettingsFragment : Fragment() {
    /**
     * Koin resolves this lazily, so the view model is created when composition first reads its
     * state.
     */
    private val viewModel: EqualizerViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(inflater.context).apply {
        setLifecycleAwareContent(viewLifecycleOwner) {
            RJAppTheme {
                // By default collection pauses while the lifecycle is below STARTED and resumes
                // with the latest value.
                val state by viewModel.state.collectAsStateWithLifecycle()
                // Drag callbacks arrive as a sequence: dragged repeatedly, then either ended or
                // cancelled.
                EqualizerScreen(
                    state = state,
                    onPresetSelected = viewModel::onPresetSelected,
                    onBandGainDragged = viewModel::onBandGainDragged,
                    onBandGainDragEnded = viewModel::onBandGainDragEnded,
                    onBandGainDragCancelled = viewModel::onBandGainDragCancelled,
                    onBandGainStepped = viewModel::onBandGainStepped,
                    onBackPressed = { parentFragmentManager.popBackStack() },
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }

    companion object {
        /**
         * Takes no arguments.
         */
        fun newInstance(): EqualizerSettingsFragment = EqualizerSettingsFragment()
    }
}
