/*
 * Hosts the playlist details screen as a Compose view and turns its callbacks into navigation:
 * share dialogs, bottom sheets, other activities, and actions on the activity-wide browse view
 * model. Results from the child sheets (media options, playlist menu, delete confirmation) and
 * from the collaborators screen on the activity's manager come back as bundles and are forwarded
 * to the screen view model as intents. The view model is built with the fragment's arguments as
 * creation extras, so the bundle made by newInstance is available to it. Result listeners are
 * registered in onViewCreated against the view lifecycle. After a successful delete, the fragment
 * posts a result to its parent and navigates back.
 */
package com.bribevan.androidradio.mymusic.playlist.details

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.setFragmentResult
import com.bribevan.androidradio.AddToMyPlaylistActivity
import com.bribevan.androidradio.R
import com.bribevan.androidradio.artist.gotoartist.GoToArtistMenuDialogFragment
import com.bribevan.androidradio.artist.ui.view.ArtistPageFragment
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment
import com.bribevan.androidradio.common.view.ShareInstagramSticker
import com.bribevan.androidradio.common.view.ShareLinkDialogFragment
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.androidradio.mymusic.playlist.edit.EditPlaylistActivity
import com.bribevan.androidradio.mymusic.view.DeletePlaylistBottomSheet
import com.bribevan.androidradio.mymusic.view.PlaylistMenuBottomSheet
import com.bribevan.androidradio.share.ShareTrackingInfo
import com.bribevan.androidradio.share.shareTrackingInfoFor
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.androidradio.ui.screens.details.composables.SharePlaylistState
import com.bribevan.androidradio.util.requireArgString
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import com.bribevan.core.utils.android.bundle.ext.toCreationExtras
import com.bribevan.domain.model.PlaylistCollaborator
import com.bribevan.domain.model.PlaylistOwner
import com.bribevan.utils.kotlin.ext.hasMultipleItems
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyPlaylistDetailsFragment : Fragment() {

    companion object {
        const val TAG = "MyPlaylistDetailsFragment"
        /**
         * Key under which the parent fragment manager receives the deletion result, a bundle
         * holding ACTION_DELETED_PLAYLIST set to true.
         */
        const val REQUEST_KEY = "MyPlaylistDetailsFragment.REQUEST_KEY"
        const val ACTION_DELETED_PLAYLIST = "MyPlaylistDetailsFragment.ACTION_DELETED_PLAYLIST"

        /**
         * openAddSongsOnStart is never read in this class; it only travels in the arguments bundle
         * that becomes the view model's creation extras.
         */
        fun newInstance(
            mediaId: String,
            openAddSongsOnStart: Boolean = false,
        ) = MyPlaylistDetailsFragment().apply {
            arguments = bundleOf(
                "com.bribevan.androidradio.ATTR_MEDIA_ID" to mediaId,
                "com.bribevan.androidradio.ATTR_OPEN_ADD_SONGS_ON_START" to openAddSongsOnStart,
            )
        }
    }

    /**
     * Read from the same key newInstance writes and used by the add-songs sheet and share
     * tracking; callbacks below that take their own mediaId parameter shadow this property.
     */
    private val mediaId by requireArgString("com.bribevan.androidradio.ATTR_MEDIA_ID")

    // The fragment arguments are handed to the view model as creation extras
    private val viewModel: MyPlaylistDetailsViewModel by viewModel(
        extrasProducer = { requireArguments().toCreationExtras(this) ?: defaultViewModelCreationExtras },
    )
    /**
     * Scoped to the activity, so play and collaborator actions are handled outside this fragment
     * and outlive it.
     */
    private val browseViewModel: MediaBrowseViewModel by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val context = inflater.context
        return ComposeView(context).apply {
            setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    Surface(
                        color = RJAppTheme.colorScheme.background,
                        contentColor = RJAppTheme.colorScheme.onBackground,
                    ) {
                        // Each screen event maps to one method below, except back, which pops the
                        // parent manager's stack directly.
                        MyPlaylistDetailsScreenRoot(
                            viewModel = viewModel,
                            callbacks = MyPlaylistDetailsCallbacks(
                                onBackPressed = {
                                    parentFragmentManager.popBackStack()
                                },
                                onPlayMedia = ::onPlayMedia,
                                onDeleteSuccess = ::onDeleteSuccess,
                                onShareCollaborationLink = ::onShareCollaborationLink,
                                onShowPlaylistMenu = ::onShowPlaylistMenu,
                                onShowItemOptions = ::onShowItemOptions,
                                onSharePlaylistLink = ::showSharePlaylistLink,
                                onShareItemLink = ::onShareItemLink,
                                onShowDeleteConfirmation = ::onShowDeleteConfirmation,
                                onEditPlaylist = ::onEditPlaylist,
                                onOpenAddSongsSheet = ::onOpenAddSongsSheet,
                                onNavigateToPaywall = ::onNavigateToPaywall,
                                onAddToPlaylist = ::onAddToPlaylist,
                                onGoToArtist = ::onGoToArtist,
                                onOpenCollaborators = ::onOpenCollaborators,
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * Listeners need viewLifecycleOwner, which only exists once the view is created; asking for it
     * earlier, such as in onCreate, throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setFragmentListeners()
    }

    private fun setFragmentListeners() {
        // The sheets are shown on childFragmentManager, so their results arrive only on listeners
        // registered with that same manager.
        childFragmentManager.setFragmentResultListener(
            "MediaOptionsDialogFragment.REQUEST",
            viewLifecycleOwner,
        ) { _, bundle ->
            val result = bundle.getParcelableCompat(
                "MediaOptionsDialogFragment.RESULT",
                MediaOptionsDialogFragment.OptionResult::class.java,
            )
            // A missing key or a value of another type gives null, and the event is dropped.
            if (result != null) {
                viewModel.onIntent(MyPlaylistDetailsIntent.ItemOptionSelected(result))
            }
        }
        childFragmentManager.setFragmentResultListener(
            "PlaylistMenuBottomSheet.REQUEST_KEY",
            viewLifecycleOwner,
        ) { _, bundle ->
            val optionSelected = bundle.getParcelableCompat(
                "PlaylistMenuBottomSheet.OPTION_RESULT_KEY",
                PlaylistMenuBottomSheet.OptionSelected::class.java,
            )
            if (optionSelected != null) {
                viewModel.onIntent(MyPlaylistDetailsIntent.PlaylistMenuOptionSelected(optionSelected))
            }
        }
        childFragmentManager.setFragmentResultListener(
            "DeletePlaylistBottomSheet.request_key",
            viewLifecycleOwner,
        ) { _, bundle ->
            val confirmed = bundle.getBoolean("DeletePlaylistBottomSheet.result_key")
            // getBoolean returns false when the key is absent, so only an explicit true
            // confirmation starts the delete.
            if (confirmed) {
                viewModel.onIntent(MyPlaylistDetailsIntent.DeletePlaylistConfirmed)
            }
        }
        // Registered on the activity's manager rather than the child manager, so this fires only
        // for results set on that manager.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "PlaylistCollaboratorsFragment.REQUEST_KEY",
            viewLifecycleOwner,
        ) { _, bundle ->
            if (bundle.getBoolean("PlaylistCollaboratorsFragment.ACTION_MODIFIED")) {
                clearFragmentResult("PlaylistCollaboratorsFragment.REQUEST_KEY")
                viewModel.onIntent(MyPlaylistDetailsIntent.Refresh)
            }
        }
    }

    /**
     * Playback is not handled here; the click, with its browsable flag and extras, goes to the
     * activity-scoped browse view model.
     */
    private fun onPlayMedia(
        mediaId: String,
        isBrowseable: Boolean,
        extras: Bundle?,
    ) {
        browseViewModel.handleAction(
            MediaBrowseViewModel.Action.MediaClicked(
                mediaId = mediaId,
                browsable = isBrowseable,
                extras = extras,
            ),
        )
    }

    /**
     * The result is posted before navigating back so the parent's listener can receive it once it
     * is active again.
     */
    private fun onDeleteSuccess() {
        val result = bundleOf(ACTION_DELETED_PLAYLIST to true)
        setFragmentResult(REQUEST_KEY, result)
        // Goes through the dispatcher instead of popping directly, so any registered back
        // callbacks run first.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * The message is formatted from the playlist title and the invite link; the same title string
     * is used for both the dialog and the system chooser.
     */
    private fun onShareCollaborationLink(shareInfo: ShareCollaborationInviteLinkInfo) {
        ShareLinkDialogFragment.newInstance(
            dialogTitle = getString(R.string.share_playlist_collaboration_invite_link_title),
            shareBody = getString(
                R.string.share_playlist_collaboration_invite_link_message,
                shareInfo.playlistTitle,
                shareInfo.link,
            ),
            chooserTitle = getString(R.string.share_playlist_collaboration_invite_link_title),
            imageUri = shareInfo.iconUri,
            subtitle = getString(R.string.share_playlist_collaboration_invite_link_subtitle),
        ).show(
            childFragmentManager,
            "ShareBottomSheetDialogFragment",
        )
    }

    /**
     * The menu sheet's choice comes back through the PlaylistMenuBottomSheet listener in
     * setFragmentListeners.
     */
    private fun onShowPlaylistMenu(options: PlaylistMenuBottomSheet.MenuOptions) {
        PlaylistMenuBottomSheet.show(childFragmentManager, options)
    }

    /**
     * The chosen option returns through the MediaOptionsDialogFragment listener and reaches the
     * view model as ItemOptionSelected.
     */
    private fun onShowItemOptions(item: MediaItemUI) {
        MediaOptionsDialogFragment.showMediaOptionsSheet(childFragmentManager, item)
    }

    /**
     * Unlike the playlist share, the body is only the link, the sticker comes ready-made from the
     * screen, and tracking may be null.
     */
    private fun onShareItemLink(
        link: String,
        iconUri: Uri?,
        sticker: ShareInstagramSticker,
        title: String,
        subTitle: String,
        analyticsInfo: ShareTrackingInfo?,
    ) {
        ShareLinkDialogFragment.newInstance(
            dialogTitle = title,
            shareBody = link,
            chooserTitle = getString(R.string.share_media),
            imageUri = iconUri,
            instagramSticker = sticker,
            subtitle = subTitle,
            tracking = analyticsInfo,
        ).show(
            childFragmentManager,
            "ShareBottomSheetDialogFragment",
        )
    }

    /**
     * Confirmation arrives through the DeletePlaylistBottomSheet listener; the actual delete only
     * starts there.
     */
    private fun onShowDeleteConfirmation() {
        DeletePlaylistBottomSheet.show(childFragmentManager)
    }

    /**
     * Uses the id passed by the screen, not the fragment's mediaId property.
     */
    private fun onEditPlaylist(mediaId: String) {
        startActivity(EditPlaylistActivity.getIntent(requireContext(), mediaId))
    }

    /**
     * Passes both the playlist id from the screen and the fragment's own mediaId argument to the
     * sheet.
     */
    private fun onOpenAddSongsSheet(playlistId: String, playlistName: String) {
        AddSongToPlaylistBottomSheet.show(
            childFragmentManager,
            playlistId,
            playlistName,
            mediaId,
        )
    }

    private fun onNavigateToPaywall(source: PaywallSource) {
        PaywallActivity.launchPaywallActivity(
            context = requireContext(),
            source = source,
        )
    }

    private fun onAddToPlaylist(mediaId: String) {
        AddToMyPlaylistActivity.launchAddToMyPlaylistActivity(requireContext(), mediaId)
    }

    /**
     * With several artist tags the user picks one from a menu; otherwise the artist page opens
     * directly.
     */
    private fun onGoToArtist(option: MediaOptionsDialogFragment.OptionResult.GoToArtistClicked) {
        if (option.artistTags.hasMultipleItems()) {
            val dialog = GoToArtistMenuDialogFragment.newInstance(
                title = option.songName,
                subtitle = option.artistName,
                thumbnail = option.thumbnail,
                artistTags = option.artistTags!!.toTypedArray(),
            )
            dialog.show(childFragmentManager, "GoToArtistMenuDialogFragment")
        } else {
            val mainLauncherActivity = requireActivity() as? MainLauncherActivity
            if (mainLauncherActivity != null) {
                // Falls back to the song's artist name when tags are null or empty; for example,
                // tags ["A"] opens "A", while null tags open artistName.
                val artistName = option.artistTags?.firstOrNull() ?: option.artistName
                // If the host activity is not MainLauncherActivity, nothing happens.
                mainLauncherActivity.addFragmentToBackStack(ArtistPageFragment.newInstance(artistName))
            }
        }
    }

    /**
     * The collaborators screen is opened through the browse view model; changes made there come
     * back through the activity-level listener, which sends Refresh.
     */
    private fun onOpenCollaborators(
        playlistId: String,
        title: String,
        owner: PlaylistOwner,
        collaborators: List<PlaylistCollaborator>,
        isMyPlaylist: Boolean,
    ) {
        browseViewModel.handleAction(
            MediaBrowseViewModel.Action.PlaylistCollaboratorsClicked(
                playlistId = playlistId,
                playlistTitle = title,
                owner = owner,
                collaborators = collaborators,
                myPlaylist = isMyPlaylist,
            ),
        )
    }

    /**
     * The Instagram sticker is built from the state's colors, photo and title, while tracking
     * always uses the PLAYLIST_MP3 type and this fragment's mediaId rather than anything in the
     * state.
     */
    private fun showSharePlaylistLink(state: SharePlaylistState) {
        ShareLinkDialogFragment.newInstance(
            dialogTitle = state.title,
            shareBody = state.shareLink,
            chooserTitle = getString(R.string.share_playlist),
            imageUri = state.iconUri,
            instagramSticker = ShareInstagramSticker(
                state.topColor,
                state.bottomColor,
                state.photoUri,
                state.title,
                getString(R.string.playlist_on_bribevan),
            ),
            tracking = shareTrackingInfoFor(MediaType.PLAYLIST_MP3, mediaId),
        ).show(
            childFragmentManager,
            "ShareBottomSheetDialogFragment",
        )
    }
}
