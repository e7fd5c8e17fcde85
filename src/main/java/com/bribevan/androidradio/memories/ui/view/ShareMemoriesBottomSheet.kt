/*
 * Shows a bottom sheet that previews a shared image and its title, then reports the user's choice
 * back through the fragment result API. newInstance packs the Uri and title into a parcelable
 * Params stored in the arguments. params reads them lazily, so they are first touched in
 * onViewCreated, once the view is bound. Download and instagram each set a result under
 * REQUEST_KEY that holds a Result object, then dismiss. Cancel dismisses without setting any
 * result.
 */
package com.bribevan.androidradio.memories.ui.view

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.isPackageInstalled
import com.bribevan.androidradio.databinding.MemoriesShareBottomSheetBinding
import com.bribevan.androidradio.util.getParcelableCompat
import kotlinx.parcelize.Parcelize

class ShareMemoriesBottomSheet : BottomSheetDialogFragment() {
    companion object {
        const val TAG = "ShareMemoriesBottomSheet"
        const val REQUEST_KEY = "$TAG.Request"
        const val RESULT_KEY = "$TAG.Request"
        private const val PARAMS_KEY = "$TAG.PARAMS"

        fun newInstance(shareImg: Uri, shareImageTitle: String) = ShareMemoriesBottomSheet().apply {
            arguments = bundleOf(
                PARAMS_KEY to Params(
                    shareImg = shareImg,
                    shareImageTitle = shareImageTitle
                )
            )
        }
    }

    private var _binding: MemoriesShareBottomSheetBinding? = null
    /**
     * Throws if read before onViewCreated binds the view or after onDestroyView, because _binding
     * is null outside that window.
     */
    private val binding get() = _binding!!

    /**
     * Computed once and cached. Throws IllegalArgumentException if the fragment was built without
     * newInstance, since the arguments then hold no Params.
     */
    private val params: Params by lazy {
        arguments?.getParcelableCompat(PARAMS_KEY, Params::class.java)
            ?: throw IllegalArgumentException("missing arg with key: $PARAMS_KEY")
    }

    override fun getTheme() = R.style.TransparentBottomSheetDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.memories_share_bottom_sheet,
            container
        )
    }

    override fun onDestroyView() {
        // Drops the binding before the view is torn down so the fragment keeps no reference to
        // destroyed views.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is created here from the already inflated view, not in onCreateView.
        _binding = MemoriesShareBottomSheetBinding.bind(view)
        Glide.with(this)
            .load(params.shareImg)
            .into(binding.icon)
        binding.title.text = params.shareImageTitle
        binding.cancel.setOnClickListener { dismiss() }
        binding.download.setOnClickListener {
            // The bundle's key is REQUEST_KEY itself, so a listener reads the Result object under
            // that same key.
            setFragmentResult(
                REQUEST_KEY,
                bundleOf(REQUEST_KEY to Result.DownloadFile)
            )
            dismiss()
        }

        // The button stays hidden unless that package is installed on the device, so it can only
        // be tapped when the share target exists.
        binding.instagram.isVisible = requireActivity().isPackageInstalled("com.instagram.android")
        binding.instagram.setOnClickListener {
            setFragmentResult(
                REQUEST_KEY,
                bundleOf(REQUEST_KEY to Result.ShareToInstagram)
            )
            dismiss()
        }
    }

    @Parcelize
    data class Params(val shareImg: Uri, val shareImageTitle: String) : Parcelable

    /**
     * Parcelable singleton objects can travel inside a result Bundle, and a listener can tell
     * which choice was made by matching on the subtype.
     */
    sealed class Result : Parcelable {
        @Parcelize
        object DownloadFile : Result()

        @Parcelize
        object ShareToInstagram : Result()
    }
}
