/*
 * Shows a bottom sheet for choosing one of three artist search sort orders, and marks the
 * currently stored order with its icon. Tapping an option saves it in preferences and publishes it
 * as a fragment result under REQUEST_KEY/RESULT_KEY. It then dismisses the sheet and also notifies
 * the optional listener taken from the target fragment. Cancel only dismisses, so no result is
 * sent and the stored setting is unchanged.
 */
package com.bribevan.androidradio.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bribevan.androidradio.R
import com.bribevan.androidradio.databinding.ArtistSearchDialogBinding
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import org.koin.android.ext.android.getKoinScope

class ArtistSearchDialog : BottomSheetDialogFragment() {
    lateinit var binding: ArtistSearchDialogBinding

    /**
     * Resolved from the Koin scope on first use, which is in onViewCreated or on an option click.
     */
    private val preferenceSettingsManager: PreferenceSettingsManager by lazy {
        getKoinScope().get<PreferenceSettingsManager>()
    }

    override fun getTheme(): Int = R.style.TransparentBottomSheetDialogTheme

    private var listener: ItemClickListener? = null

    /**
     * The preference is written before the result goes out, so a receiver that reads the setting
     * while handling the result sees the new value.
     */
    private fun updateAndDismiss(sortOption: ArtistSearchSort) {
        preferenceSettingsManager.artistSearchSort = sortOption

        // The enum goes into the bundle as a Serializable, so receivers read it back under
        // RESULT_KEY with the matching getter.
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to sortOption))
        dismiss()

        listener?.onItemClicked(sortOption)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast leaves listener null when there is no target fragment or it does not
        // implement ItemClickListener; then only the fragment result reports the choice.
        listener = targetFragment as? ItemClickListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ArtistSearchDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The when covers all three sort values, and only the stored one gets its icon shown; the
        // other rows keep whatever their layout defines.
        when (preferenceSettingsManager.artistSearchSort) {
            ArtistSearchSort.TRENDING -> binding.artistSearchTrending.showItemIcon(true)
            ArtistSearchSort.MOST_POPULAR -> binding.artistSearchMostPopular.showItemIcon(true)
            ArtistSearchSort.RECENTLY_ADDED -> binding.artistSearchRecentlyAdded.showItemIcon(true)
        }
        binding.artistSearchCancel.setOnClickListener {
            dismiss()
        }
        binding.artistSearchMostPopular.setOnClickListener {
            updateAndDismiss(ArtistSearchSort.MOST_POPULAR)
        }
        binding.artistSearchRecentlyAdded.setOnClickListener {
            updateAndDismiss(ArtistSearchSort.RECENTLY_ADDED)
        }
        binding.artistSearchTrending.setOnClickListener {
            updateAndDismiss(ArtistSearchSort.TRENDING)
        }
    }

    interface ItemClickListener {
        fun onItemClicked(sortOption: ArtistSearchSort)
    }

    companion object {
        @JvmStatic
        fun newInstance() = ArtistSearchDialog()

        const val TAG = "ArtistSearchDialog"
        const val RESULT_KEY = "ArtistSearchDialog.RESULT"
        const val REQUEST_KEY = "ArtistSearchDialog.REQUEST"
    }
}
