/*
 * Shows a Compose bottom sheet for picking the media sort order, persisted through
 * PreferenceSettingsManager. The stored SortOption is mapped to the screen's SortMediaOption for
 * display, and a pick is mapped back. Only a pick that differs from the stored value is saved and
 * announced as a fragment result under REQUEST_KEY, with the picked SortMediaOption under
 * RESULT_KEY; every pick, back press or dismiss closes the sheet.
 */
package com.bribevan.androidradio.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bribevan.androidradio.R
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.ui.composables.bottomsheets.SortMediaOption
import com.bribevan.androidradio.ui.composables.bottomsheets.SortOptionScreen
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.domain.model.SortOption
import org.koin.android.ext.android.inject

class SortOptionBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Resolved from Koin on first use.
     */
    private val preferenceSettingsManager: PreferenceSettingsManager by inject()

    override fun getTheme() = R.style.TransparentBottomSheetDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, so it
            // does not outlive the view.
            setLifecycleAwareContent(
                viewLifecycleOwner,
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            ) {
                RJAppTheme {
                    // Both when expressions are exhaustive, so a new enum value on either side
                    // will not compile until it is mapped here and in the reverse mapping below.
                    val current = preferenceSettingsManager.sortOption
                    val initial =
                        when (current) {
                            SortOption.Title -> SortMediaOption.Title
                            SortOption.RecentlyAdded -> SortMediaOption.RecentlyAdded
                        }

                    // Always enabled, so back closes the sheet from inside the composition.
                    BackHandler(true) { dismiss() }

                    SortOptionScreen(
                        currentOption = initial,
                        onOptionSelected = { selected ->
                            val prev = preferenceSettingsManager.sortOption
                            val newOption =
                                when (selected) {
                                    SortMediaOption.Title -> SortOption.Title
                                    SortMediaOption.RecentlyAdded -> SortOption.RecentlyAdded
                                }
                            if (prev != newOption) {
                                // Compared with a fresh read at click time; re-picking the current
                                // option saves nothing and sends no result, so listeners are not
                                // told to re-sort.
                                preferenceSettingsManager.sortOption = newOption
                                setFragmentResult(
                                    REQUEST_KEY,
                                    bundleOf(RESULT_KEY to selected),
                                )
                            }
                            dismiss()
                        },
                        onDismiss = { dismiss() },
                    )
                }
            }
        }

    companion object {
        const val TAG = "SortOptionBottomSheetFragment"
        /**
         * Derived from TAG, giving "SortOptionBottomSheetFragment.REQUEST" here and
         * "SortOptionBottomSheetFragment.RESULT" below.
         */
        const val REQUEST_KEY = "$TAG.REQUEST"
        const val RESULT_KEY = "$TAG.RESULT"

        fun showSortOptionBottomSheet(fm: FragmentManager) {
            SortOptionBottomSheetFragment().show(fm, TAG)
        }
    }
}
