/*
 * Shows a bottom sheet with one "go to" row per artist tag, under a header with a title, subtitle
 * and artwork. newInstance packs these values into the arguments, and onAttach requires the host
 * context to implement Callback. onCreateDialog makes the sheet open expanded, and onViewCreated
 * builds the rows and binds the header. Tapping a row passes its tag to the callback, then
 * dismisses the sheet.
 */
package com.bribevan.androidradio.common

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bribevan.androidradio.R
import com.bribevan.androidradio.databinding.GoToArtistMenuDialogBinding
import com.bribevan.androidradio.media.extensions.toUri

class GoToArtistMenuDialogFragment : BottomSheetDialogFragment() {
    private lateinit var binding: GoToArtistMenuDialogBinding

    /**
     * Read lazily, at its first use in onViewCreated; missing arguments or a missing array throws
     * IllegalStateException there.
     */
    private val artistTags: Array<String> by lazy {
        requireArguments().getStringArray(ARTIST_TAGS)
            ?: throw IllegalStateException("artistTags are required")
    }

    /**
     * Set in onAttach from the attaching context, so the host activity, not a parent fragment,
     * receives the choices.
     */
    lateinit var callback : Callback

    override fun getTheme(): Int {
        return R.style.TransparentBottomSheetDialogTheme
    }

    /**
     * These getters re-read the arguments on every access, so they are valid whenever arguments
     * are set.
     */
    private val iconUri: Uri?
        get() = arguments?.getString(THUMBNAIL_KEY, null).toUri()

    /**
     * A missing title or subtitle is shown as an empty string rather than failing.
     */
    private val subtitle: String
        get() = arguments?.getString(SUBTITLE_KEY, null) ?: ""
    private val title: String
        get() = arguments?.getString(TITLE_KEY, null) ?: ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast failure is rethrown with a message naming the context, so a host that lacks
        // Callback fails at attach time instead of on a later click.
        try {
            callback = context as Callback
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement Callback")
        }
    }

    /**
     * A show listener sets STATE_EXPANDED, so the sheet opens fully with every tag row visible
     * instead of at its collapsed height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            (this as BottomSheetDialog).setOnShowListener {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GoToArtistMenuDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.goToArtistCancel.setOnClickListener {
            dismiss()
        }

        // One BottomSheetItem is added per tag, in array order, to artistTagsContainer. An empty
        // array leaves only the header and the cancel button.
        artistTags.forEach { artistTag ->
            BottomSheetItem(requireContext()).apply {
                setItemIcon(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_microphone_black_24dp
                    )
                )
                // The tag fills the format argument of R.string.action_go_to, so each row's text
                // names its own tag.
                setItemText(
                    String.format(
                        getString(R.string.action_go_to),
                        artistTag
                    )
                )
                showItemIcon(true)
                // The callback runs before dismiss(), so the host gets the tag even though the
                // sheet closes right after.
                setOnClickListener {
                    callback.onGoToArtist(artistTag)
                    dismiss()
                }
            }.also {
                binding.artistTagsContainer.addView(it)
            }
        }

        binding.artistNameDialogTitle.text = title
        binding.artistSongDialogSubtitle.text = subtitle
        // Glide ties the load to this fragment's lifecycle, so the image request ends when the
        // fragment is destroyed.
        Glide.with(this)
            .load(iconUri)
            .into(binding.goToArtistMenuArtwork)
    }

    interface Callback {
        fun onGoToArtist(artistName: String)
    }

    companion object {
        fun newInstance(
            title: String,
            subtitle: String,
            thumbnail: String,
            artistTags: Array<String>
        ): GoToArtistMenuDialogFragment {
            // The thumbnail is stored as a String and turned into a Uri only when iconUri is read.
            return GoToArtistMenuDialogFragment().apply {
                arguments = Bundle().also {
                    it.putString(TITLE_KEY, title)
                    it.putString(SUBTITLE_KEY, subtitle)
                    it.putString(THUMBNAIL_KEY, thumbnail)
                    it.putStringArray(ARTIST_TAGS, artistTags)
                }
            }
        }

        private const val TITLE_KEY = "GoToArtistMenuDialog.TITLE_KEY"
        private const val SUBTITLE_KEY = "GoToArtistMenuDialog.SUBTITLE_KEY"
        private const val THUMBNAIL_KEY = "GoToArtistMenuDialog.THUMBNAIL_KEY"
        private const val ARTIST_TAGS = "ARTIST_TAGS"
        /**
         * Tag for use when showing this dialog through a FragmentManager.
         */
        const val TAG = "GoToArtistMenuDialog"
    }
}
