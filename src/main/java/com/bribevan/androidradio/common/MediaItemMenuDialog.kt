/*
 * Shows a bottom-sheet menu of actions for a single media item, built from a parcelable config
 * passed in the fragment arguments. newInstance stores the config, onAttach captures the parent
 * fragment as the listener, onCreateDialog forces the sheet open, and onViewCreated reads the
 * config and reveals one row for each non-null metadata section. Each revealed row reports a typed
 * action object to the listener and then dismisses the sheet, so the parent fragment decides what
 * each action does.
 */
package com.bribevan.androidradio.common

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bribevan.androidradio.R
import com.bribevan.androidradio.RoundedImageView
import com.bribevan.androidradio.util.CrashUtil

/**
 * A fragment rather than a plain dialog, so the menu and its arguments are managed by the
 * FragmentManager.
 */
class MediaItemMenuDialog : BottomSheetDialogFragment() {

    /**
     * Set in onAttach before any view exists. Every click handler below calls through it.
     */
    private lateinit var listener: MediaItemMenuActionListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Only a parent fragment is accepted, not the host activity, so this dialog has to be
            // added through a fragment's child fragment manager.
            listener = parentFragment as MediaItemMenuActionListener
        } catch (e: ClassCastException) {
            // Rethrows with the parent's description so the failing host is named in the crash.
            throw ClassCastException("$parentFragment must implement MediaItemMenuActionListener")
        }
    }

    /**
     * Supplies the theme the dialog is created with in onCreateDialog.
     */
    override fun getTheme(): Int = R.style.TransparentBottomSheetDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.media_item_menu_dialog, container, false)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The base class builds a BottomSheetDialog, which makes the cast on the next line hold.
        val dialog = super.onCreateDialog(savedInstanceState)
        // expand the sheet fully once it is shown
        (dialog as BottomSheetDialog).setOnShowListener {
            // Set inside the show listener so it applies once the sheet is laid out. Without it
            // the sheet may open at its collapsed peek height and hide lower rows.
            dialog.behavior.state =
                BottomSheetBehavior.STATE_EXPANDED
        }

        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Records this lifecycle step under TAG for crash reports.
        CrashUtil.log("onViewCreated", TAG)

        // The config only arrives through the arguments bundle filled by newInstance, so a missing
        // value fails immediately instead of showing an empty menu.
        val config = requireArguments().getParcelable<MediaItemMenuConfig>(MENU_CONFIG_PARAM)
            ?: throw IllegalStateException("config is required")

        // Cancel is wired whatever the config holds; it closes the sheet without telling the
        // listener.
        requireView().findViewById<TextView>(R.id.media_item_dialog_cancel).setOnClickListener {
            dismiss()
        }
        
        // Header views are filled only when this section exists; otherwise they keep their layout
        // defaults.
        config.menuMediaInfoMetadata?.let { data ->
            val titleView = requireView().findViewById<TextView>(R.id.media_item_dialog_title)
            titleView.text = data.title

            val subtitleView = requireView().findViewById<TextView>(R.id.media_item_dialog_subtitle)
            subtitleView.text = data.subtitle

            // Passing the fragment to Glide ties the image request to this fragment's lifecycle.
            Glide.with(this).load(data.iconUri).into(
                requireView().findViewById<RoundedImageView>(R.id.media_item_menu_artwork)
            )
        }

        // Each optional section below only ever sets its row to VISIBLE, so a null section leaves
        // the row as the layout declares it. Example: a config holding only share data shows
        // cancel plus share.
        config.goToShowMetadata?.let { menu ->
            requireView().findViewById<BottomSheetItem>(R.id.media_item_dialog_go_to_show)
                .setOnClickListener {
                    // The action is sent before dismiss so the listener receives it while this
                    // fragment is still attached.
                    listener.onMenuActionClick(GoToShow(menu.podcastShowPermLink))
                    dismiss()
                }
            requireView().findViewById<BottomSheetItem>(R.id.media_item_dialog_go_to_show)
                .visibility = View.VISIBLE
        }

        config.goToArtistMetadata?.let { mucis ->
            requireView().findViewById<BottomSheetItem>(R.id.media_item_dialog_go_to_artist)
                .setOnClickListener {
                    listener.onMenuActionClick(GoToArtist(mucis.artistName))
                    dismiss()
                }
            requireView().findViewById<BottomSheetItem>(R.id.media_item_dialog_go_to_artist)
                .visibility = View.VISIBLE
        }

        // Field values are copied into ViewInfo when the row is tapped. Note that the config's
        // playCount feeds the action's playsCount.
        config.viewInfoMetadata?.let { info ->
            requireView().findViewById<BottomSheetItem>(R.id.media_item_dialog_view_info)
                .visibility = View.VISIBLE
            requireView().findViewById<BottomSheetItem>(R.id.media_item_dialog_view_info)
                .setOnClickListener {
                    listener.onMenuActionClick(
                        ViewInfo(
                            likesCount = info.likesCount,
                            playsCount = info.playCount,
                            credits = info.credits,
                            creditsTag = info.creditsTag,
                            date = info.date,
                            artist = info.artistName,
                            song = info.song,
                            isPodcast = info.isPodcast
                        )
                    )
                    dismiss()
                }
        }

        config.shareMediaMetadata?.let { share ->
            requireView().findViewById<BottomSheetItem>(R.id.media_item_dialog_share)
                .setOnClickListener {
                    // Passes only the share link; the listener builds any share intent.
                    listener.onMenuActionClick(Share(
                        mediaLink = share.shareLink,
                    ))
                    dismiss()
                }
            requireView().findViewById<BottomSheetItem>(R.id.media_item_dialog_share)
                .visibility =  View.VISIBLE
        }

        config.addToPlaylistMetadata?.let { playlist ->
            requireView().findViewById<BottomSheetItem>(R.id.media_item_dialog_add_playlist)
                .setOnClickListener {
                    // The listener receives only the media id and resolves the playlist choice
                    // itself.
                    listener.onMenuActionClick(AddToPlaylist(
                        id = playlist.mediaId,
                    ))
                    dismiss()
                }
            requireView().findViewById<BottomSheetItem>(R.id.media_item_dialog_add_playlist)
                .visibility = View.VISIBLE
        }

        // One row serves both directions. When isAddedToMyMusic is true it shows the close icon
        // and remove text and sends RemoveFromMyMusic; otherwise it shows the plus icon and save
        // text and sends SaveToMyMusic, both with the same mediaId.
        config.myMusicMetadata?.let { data ->
            if (data.isAddedToMyMusic) {
                requireView().findViewById<BottomSheetItem>(R.id.media_item_dialog_my_music)
                    .setItemIcon(requireContext().getDrawable(R.drawable.ic_close_black_24dp))
                requireView().findViewById<BottomSheetItem>(R.id.media_item_dialog_my_music)
                    .setItemText(getString(R.string.action_remove_from_my_music))
                requireView().findViewById<BottomSheetItem>(R.id.media_item_dialog_my_music)
                    .setOnClickListener {
                        listener.onMenuActionClick(RemoveFromMyMusic(id = data.mediaId))
                        dismiss()
                    }
            } else {
                requireView().findViewById<BottomSheetItem>(R.id.media_item_dialog_my_music)
                    .setItemIcon(requireContext().getDrawable(R.drawable.ic_plus_black_24dp))
                requireView().findViewById<BottomSheetItem>(R.id.media_item_dialog_my_music)
                    .setItemText(getString(R.string.action_save_to_my_music))
                requireView().findViewById<BottomSheetItem>(R.id.media_item_dialog_my_music)
                    .setOnClickListener {
                        listener.onMenuActionClick(SaveToMyMusic(id = data.mediaId))
                        dismiss()
                    }
            }
            requireView().findViewById<BottomSheetItem>(R.id.media_item_dialog_my_music)
                .visibility = View.VISIBLE
        }

        // When isSynced is true the icon is switched to its selected look, the remove text is set
        // and RemoveSync is sent. When false, only the text and the listener change, so the icon
        // keeps its layout default.
        config.syncMetadata?.let { data ->
            if (data.isSynced) {
                requireView().findViewById<BottomSheetItem>(R.id.media_item_dialog_sync)
                    .selectIcon(true)
                requireView().findViewById<BottomSheetItem>(R.id.media_item_dialog_sync)
                    .setItemText(getString(R.string.action_remove_from_sync))
                requireView().findViewById<BottomSheetItem>(R.id.media_item_dialog_sync)
                    .setOnClickListener {
                        listener.onMenuActionClick(RemoveSync(id = data.mediaId))
                        dismiss()
                    }
            } else {
                requireView().findViewById<BottomSheetItem>(R.id.media_item_dialog_sync)
                    .setItemText(getString(R.string.action_sync))
                requireView().findViewById<BottomSheetItem>(R.id.media_item_dialog_sync)
                    .setOnClickListener {
                        listener.onMenuActionClick(Sync(id = data.mediaId))
                        dismiss()
                    }
            }
            requireView().findViewById<BottomSheetItem>(R.id.media_item_dialog_sync)
                .visibility = View.VISIBLE
        }
    }

    companion object {
        const val TAG = "MenuItemMenuDialog"
        /**
         * Bundle key shared by newInstance and onViewCreated; both must use this same constant.
         */
        private const val MENU_CONFIG_PARAM = "com.bribevan.androidradio.common_MENU_CONFIG_PARAM"

        @JvmStatic
        fun newInstance(config: MediaItemMenuConfig): MediaItemMenuDialog {
            val dialog = MediaItemMenuDialog()
            val args = Bundle()
            args.putParcelable(MENU_CONFIG_PARAM, config)
            dialog.arguments = args
            return dialog
        }
    }
}
