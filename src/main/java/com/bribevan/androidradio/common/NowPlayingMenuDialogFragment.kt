/*
 * Shows a bottom-sheet menu of actions for one media item. `newInstance` packs the item's
 * `MediaMetadataCompat` and one visibility flag per optional row into the fragment arguments.
 * `onAttach` injects Picasso and takes the host context as the listener. `onViewCreated` fills the
 * header from the metadata and calls `setupVisibleMenuItems`, which shows or hides each row. Every
 * visible row's click reports a `NowPlayingMenuAction` to the listener and then dismisses the
 * sheet.
 */
package com.bribevan.androidradio.common

import android.net.Uri
import android.os.Bundle
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v4.media.MediaMetadataCompat
import android.app.Dialog

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bribevan.androidradio.R
import com.bribevan.androidradio.RJApplication
import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.androidradio.databinding.NowPlayingMenuDialogBinding
import com.bribevan.androidradio.media.extensions.toUri
import com.bribevan.androidradio.util.gone
import com.bribevan.androidradio.util.visible
import com.squareup.picasso.Picasso

import javax.inject.Inject

class NowPlayingMenuDialogFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * Each key is the class's `toString()` plus a suffix, which keeps these argument keys
         * apart from keys other classes put in a bundle.
         */
        private val GO_TO_SHOW = NowPlayingMenuDialogFragment::class.java.toString() + "_GO_TO_SHOW"
        private val GO_TO_ARTIST = NowPlayingMenuDialogFragment::class.java.toString() + "_GO_TO_ARTIST"
        private val SAVE_TO_MY_MUSIC = NowPlayingMenuDialogFragment::class.java.toString() + "_SAVE_TO_MY_MUSIC"
        private val SLEEP_TIMER = NowPlayingMenuDialogFragment::class.java.toString() + "_SLEEP_TIMER"
        private val VIEW_INFO = NowPlayingMenuDialogFragment::class.java.toString() + "_VIEW_INFO"
        private val MEDIA_METADATA = NowPlayingMenuDialogFragment::class.java.toString() + "_MEDIA_METADATA"
        private val ADD_TO_PLAYLIST = NowPlayingMenuDialogFragment::class.java.toString() + "_ADD_TO_PLAYLIST"

        const val TAG = "NowPlayingMenuDialogFragment"
        /**
         * Every flag defaults to false. A call with only metadata therefore still shows the My
         * Music row in its remove form, plus the Share row if the metadata carries share text.
         */
        @JvmStatic
        fun newInstance(
            mediaMetadataCompat: MediaMetadataCompat,
            showGoToShow: Boolean = false,
            showSaveToMyMusic: Boolean = false,
            showGoToArtist: Boolean = false,
            showViewInfo: Boolean = false,
            showSleepTimer: Boolean = false,
            addToPlaylist: Boolean = false
        ): NowPlayingMenuDialogFragment {
            val nowPlayingMenuDialogFragment = NowPlayingMenuDialogFragment()
            val bundle = Bundle().apply {
                putBoolean(ADD_TO_PLAYLIST, addToPlaylist)
                putBoolean(GO_TO_SHOW, showGoToShow)
                putBoolean(GO_TO_ARTIST, showGoToArtist)
                putBoolean(SLEEP_TIMER, showSleepTimer)
                putBoolean(SAVE_TO_MY_MUSIC, showSaveToMyMusic)
                putBoolean(VIEW_INFO, showViewInfo)
                putParcelable(MEDIA_METADATA, mediaMetadataCompat)
            }
            nowPlayingMenuDialogFragment.arguments = bundle

            return nowPlayingMenuDialogFragment
        }
    }

    /**
     * The host that attaches this fragment must implement this interface; `onAttach` enforces that
     * by casting the context.
     */
    interface NowPlayingMenuListener {
        fun onMenuActionClick(action: NowPlayingMenuAction)
    }

    private lateinit var binding: NowPlayingMenuDialogBinding
    /**
     * Assigned in `onAttach`, so click handlers can use it only after the fragment has been
     * attached.
     */
    lateinit var listener: NowPlayingMenuListener
    @Inject
    lateinit var picasso: Picasso

    /**
     * Read on first access, which happens in `onViewCreated` after the arguments are set. If the
     * arguments or the parcelable are missing, it throws instead of yielding null.
     */
    private val mediaMetadataCompat by lazy {
        arguments?.getParcelable<MediaMetadataCompat>(MEDIA_METADATA)
            ?: throw IllegalStateException("media metadata must not be null")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NowPlayingMenuDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The show listener sets the expanded state, so the whole menu opens at once rather than
        // stopping at the sheet's collapsed height.
        val dialog = super.onCreateDialog(savedInstanceState)
        (dialog as BottomSheetDialog).setOnShowListener {
            (dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as RJApplication).applicationComponent.inject(this)

        // The cast fails when the attaching context does not implement `NowPlayingMenuListener`.
        // It is rethrown with a message naming that context.
        try {
            listener = context as NowPlayingMenuListener
        } catch (e: ClassCastException) {
            throw ClassCastException((context.toString() + " must implement NowPlayingMenuListener"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nowPlayingCancel.setOnClickListener {
            dismiss()
        }

        // `requireArguments` throws if the fragment was created without `newInstance`.
        val args = requireArguments()

        setupVisibleMenuItems(args)

        val mediaDescription = mediaMetadataCompat.description

        binding.nowPlayingDialogTitle.text = mediaDescription.title
        binding.nowPlayingDialogSubtitle.text = mediaDescription.subtitle
        picasso.load(mediaDescription.iconUri).into(binding.nowPlayingMenuArtwork)
    }

    private fun setupVisibleMenuItems(args: Bundle) {
        val mediaId = mediaMetadataCompat.description.mediaId

        // The row needs both the flag and a non-null `mediaId`. With the flag set but no id, the
        // row stays hidden rather than sending an action without an id.
        if (args.getBoolean(ADD_TO_PLAYLIST, false) && mediaId != null) {
            binding.nowPlayingAddToPlaylist.setOnClickListener {
                listener.onMenuActionClick(NowPlayingMenuAction.AddToPlaylist(mediaId))
                dismiss()
            }
            binding.nowPlayingAddToPlaylist.visible()
        } else {
            binding.nowPlayingAddToPlaylist.gone()
        }

        // Whether this string is present, not the arguments, decides if the Share row appears.
        val shareText = mediaMetadataCompat.getString("com.bribevan.androidradio.ATTR_SHARE_TEXT")
        // A value with exactly two comma-separated parts becomes top and bottom colours, e.g.
        // "a,b" gives top "a" and bottom "b". An empty value, a missing key, or any other count
        // such as "a,b,c" falls back to the default `BgColors()`. Parts are not trimmed, so "a, b"
        // gives a bottom of " b".
        val bgColors = mediaMetadataCompat.getString("com.bribevan.androidradio.ATTR_BG_COLORS")?.let {
            if (it.isEmpty()) {
                BgColors()
            } else {
                val colors = it.split(",")
                if (colors.size == 2) {
                    BgColors(colors[0], colors[1])
                } else BgColors()
            }
        }
            ?: BgColors()

        // Null title, subtitle or icon become an empty string or `Uri.EMPTY`, so the Share action
        // always receives non-null values.
        val shareTitle = mediaMetadataCompat.description.title?.toString() ?: ""
        val shareSubtitle = mediaMetadataCompat.description.subtitle?.toString() ?: ""
        val shareMediaArtwork = mediaMetadataCompat.description.iconUri ?: Uri.EMPTY
        val shareArtistArtwork = mediaMetadataCompat.getString("com.bribevan.androidradio.ATTR_PHOTO_URL").toUri()

        // All share values are computed once here and captured by the click lambda, so later
        // changes to the metadata are not seen.
        if (shareText != null) {
            binding.nowPlayingShare.visible()
            binding.nowPlayingShare.setOnClickListener {
                listener.onMenuActionClick(
                    NowPlayingMenuAction.Share(
                        shareText,
                        shareTitle,
                        shareSubtitle,
                        bgColors.topColor,
                        bgColors.bottomColor,
                        shareMediaArtwork,
                        shareArtistArtwork
                    )
                )
                dismiss()
            }
        } else {
            binding.nowPlayingShare.gone()
        }

        if (args.getBoolean(GO_TO_SHOW, false)) {
            binding.nowPlayingGoToShow.visible()
            // Each visible optional row is also marked selected; hidden rows keep their prior
            // state.
            binding.nowPlayingGoToShow.isSelected = true
            binding.nowPlayingGoToShow.setOnClickListener {
                // The permalink is read at click time. If it is absent, no action is sent but the
                // sheet still dismisses.
                mediaMetadataCompat.getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK")?.let {
                    listener.onMenuActionClick(NowPlayingMenuAction.GoToShow(it))
                }
                dismiss()
            }
        } else {
            binding.nowPlayingGoToShow.gone()
        }

        if (args.getBoolean(GO_TO_ARTIST, false)) {
            binding.nowPlayingGoToArtist.visible()
            binding.nowPlayingGoToArtist.isSelected = true
            binding.nowPlayingGoToArtist.setOnClickListener {
                // Only the artist name is required; the tag may be null and is passed through as
                // it is, along with the full metadata.
                val artistName = mediaMetadataCompat.getString("com.bribevan.androidradio.ATTR_ARTIST_NAME")
                val artistTag = mediaMetadataCompat.getString("com.bribevan.androidradio.ATTR_ARTIST_TAGS")
                artistName?.let {
                    listener.onMenuActionClick(
                        NowPlayingMenuAction.GoToArtist(
                            it,
                            artistTag,
                            mediaMetadataCompat
                        )
                    )
                }
                dismiss()
            }
        } else {
            binding.nowPlayingGoToArtist.gone()
        }

        // Sleep timer carries no data from the metadata, so only the flag decides whether it
        // appears.
        if (args.getBoolean(SLEEP_TIMER, false)) {
            binding.nowPlayingDialogSleepTimer.visible()
            binding.nowPlayingDialogSleepTimer.isSelected = true
            binding.nowPlayingDialogSleepTimer.setOnClickListener {
                listener.onMenuActionClick(NowPlayingMenuAction.SleepTimer)
                dismiss()
            }
        } else {
            binding.nowPlayingDialogSleepTimer.gone()
        }

        if (args.getBoolean(VIEW_INFO, false)) {
            binding.nowPlayingDialogViewInfo.visible()
            binding.nowPlayingDialogViewInfo.isSelected = true
            binding.nowPlayingDialogViewInfo.setOnClickListener {
                // Receives the whole metadata object rather than selected fields.
                listener.onMenuActionClick(NowPlayingMenuAction.ViewInfo(mediaMetadataCompat))
                dismiss()
            }
        } else {
            binding.nowPlayingDialogViewInfo.gone()
        }

        // This row is always shown. The `SAVE_TO_MY_MUSIC` flag only chooses between the save form
        // (true) and the remove form (false, the default).
        binding.nowPlayingMyMusic.visible()
        binding.nowPlayingMyMusic.isSelected = true
        if (args.getBoolean(SAVE_TO_MY_MUSIC, false)) {
            binding.nowPlayingMyMusic.setItemIcon(requireContext().getDrawable(R.drawable.ic_plus_black_24dp))
            binding.nowPlayingMyMusic.setItemText(getString(R.string.action_save_to_my_music))
            binding.nowPlayingMyMusic.setOnClickListener {
                // With a null `mediaId`, clicking only dismisses; no save action is sent.
                mediaId?.let { id ->
                    listener.onMenuActionClick(NowPlayingMenuAction.SaveToMyMusic(id))
                }
                dismiss()
            }
        } else {
            binding.nowPlayingMyMusic.setItemIcon(requireContext().getDrawable(R.drawable.ic_close_black_24dp))
            binding.nowPlayingMyMusic.setItemText(getString(R.string.action_remove_from_my_music))
            binding.nowPlayingMyMusic.setOnClickListener {
                // Same as above: a missing id dismisses the sheet without sending the remove
                // action.
                mediaId?.let { id ->
                    listener.onMenuActionClick(NowPlayingMenuAction.RemoveFromMyMusic(id))
                }
                dismiss()
            }
        }
    }

    /**
     * Replaces the default bottom-sheet dialog theme for this fragment's dialog.
     */
    override fun getTheme(): Int {
        return R.style.TransparentBottomSheetDialogTheme
    }
}
