/*
 * Hosts the playlist details screen as a Compose view and turns each screen callback into Android
 * navigation: a dialog or bottom sheet on the child fragment manager, an activity launch, an
 * artist page, or an action on the activity-scoped browse view model. Answers from the child
 * dialogs come back through fragment result listeners registered in onViewCreated, which become
 * intents on the playlist view model. The media id argument must be in place before anything reads
 * it, so onCreate backfills it from a legacy key first. Deleting or leaving the playlist reports
 * back to the parent under REQUEST_KEY and then leaves the screen.
 */
package com.bribevan.androidradio.ui.screens.playlist.details

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.Surface
import androidx.compose.ui.platform.ComposeView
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
import com.bribevan.androidradio.mymusic.playlist.details.AddSongToPlaylistBottomSheet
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
import com.bribevan.domain.model.PlaylistCollaborator
import com.bribevan.domain.model.PlaylistOwner
import com.bribevan.utils.kotlin.ext.hasMultipleItems
import com.bribevan.core.utils.android.bundle.ext.toCreationExtras
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PlaylistDetailsFragment : Fragment() {

    /**
     * Read from the arguments under the key that newInstance writes and that onCreate backfills
     * from the legacy key.
     */
    private val mediaId: String by requireArgString("com.bribevan.androidradio.ATTR_MEDIA_ID")
    /**
     * Built from creation extras derived from the whole arguments bundle, so the view model sees
     * both the media id and the add-songs flag; the !! fails if toCreationExtras returns null.
     */
    private val viewModel: PlaylistDetailsViewModel by viewModel(extrasProducer = { requireArguments().toCreationExtras(this)!! })
    /**
     * Scoped to the hosting activity, so playback and the collaborators screen are handled by the
     * shared view model rather than by this fragment.
     */
    private val browseViewModel: MediaBrowseViewModel by activityViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Arguments may still carry the media id under the legacy key
        arguments?.let { args ->
            if (!args.containsKey("com.bribevan.androidradio.ATTR_MEDIA_ID")) {
                // Example: a bundle holding only "media_id" = "abc" gains the new key with value
                // "abc". If the new key is already present, the legacy value is ignored. If
                // neither key is present, the bundle is left unchanged.
                val legacyMediaId = args.getString(LEGACY_MEDIA_ID_KEY)
                if (legacyMediaId != null) {
                    args.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", legacyMediaId)
                }
            }
        }
        // Called after the backfill so the arguments are already complete when the base onCreate
        // runs.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Content is tied to viewLifecycleOwner rather than the fragment itself, because the
        // fragment can outlive its view while on the back stack.
        return ComposeView(inflater.context).apply {
            setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    Surface(
                        color = RJAppTheme.colorScheme.background,
                        contentColor = RJAppTheme.colorScheme.onBackground
                    ) {
                        // Leaving a collaborative playlist reuses onDeleteSuccess, so the parent
                        // receives the same deleted-playlist result in both cases; back navigation
                        // pops the parent fragment manager directly.
                        PlaylistDetailsScreenRoot(
                            viewModel = viewModel,
                            callbacks = PlaylistDetailsCallbacks(
                                onBackPressed = { parentFragmentManager.popBackStack() },
                                onPlayMedia = ::onPlayMedia,
                                onDeleteSuccess = ::onDeleteSuccess,
                                onLeaveSuccess = ::onDeleteSuccess,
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
                                onOpenCollaborators = ::onOpenCollaborators
                            )
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners are bound to the view lifecycle, so they are registered again each time
        // the view is recreated.
        setFragmentListeners()
    }

    private fun setFragmentListeners() {
        // Receives the choice from the sheet opened in onShowItemOptions; a bundle without a
        // parsable result is ignored.
        childFragmentManager.setFragmentResultListener(
            "MediaOptionsDialogFragment.REQUEST",
            viewLifecycleOwner
        ) { _, bundle ->
            bundle.getParcelableCompat(
                "MediaOptionsDialogFragment.RESULT",
                MediaOptionsDialogFragment.OptionResult::class.java
            )?.let {
                viewModel.onIntent(PlaylistDetailsIntent.ItemOptionSelected(it))
            }
        }

        // Receives the option picked in the sheet opened by onShowPlaylistMenu and hands it to the
        // view model unchanged.
        childFragmentManager.setFragmentResultListener(
            "PlaylistMenuBottomSheet.REQUEST_KEY",
            viewLifecycleOwner
        ) { _, bundle ->
            bundle.getParcelableCompat(
                "PlaylistMenuBottomSheet.OPTION_RESULT_KEY",
                PlaylistMenuBottomSheet.OptionSelected::class.java
            )?.let {
                viewModel.onIntent(PlaylistDetailsIntent.PlaylistMenuOptionSelected(it))
            }
        }

        childFragmentManager.setFragmentResultListener(
            "DeletePlaylistBottomSheet.request_key",
            viewLifecycleOwner
        ) { _, bundle ->
            val deletePlaylist = bundle.getBoolean("DeletePlaylistBottomSheet.result_key")
            // Bundle.getBoolean returns false for a missing key, so only an explicit true confirms
            // the deletion.
            if (deletePlaylist) {
                viewModel.onIntent(PlaylistDetailsIntent.DeletePlaylistConfirmed)
            }
        }

        // Unlike the listeners above, this one listens on the activity's fragment manager rather
        // than the child manager.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "PlaylistCollaboratorsFragment.REQUEST_KEY",
            viewLifecycleOwner
        ) { _, bundle ->
            val wasModified = bundle.getBoolean("PlaylistCollaboratorsFragment.ACTION_MODIFIED")
            // The playlist is reloaded only when the collaborators screen reports a change; an
            // unchanged result does nothing.
            if (wasModified) {
                clearFragmentResult("PlaylistCollaboratorsFragment.REQUEST_KEY")
                viewModel.onIntent(PlaylistDetailsIntent.Refresh)
            }
        }
    }

    /**
     * Playback is delegated to the shared browse view model; browsable tells it whether the item
     * can be opened for browsing.
     */
    private fun onPlayMedia(mediaId: String, canBrowseMedia: Boolean, extras: Bundle) {
        browseViewModel.handleAction(
            MediaBrowseViewModel.Action.MediaClicked(
                mediaId = mediaId,
                browsable = canBrowseMedia,
                extras = extras
            )
        )
    }

    private fun onDeleteSuccess() {
        // The result is set before navigating back so the parent's listener receives the deleted
        // flag when this screen closes.
        setFragmentResult(
            REQUEST_KEY,
            Bundle().apply { putBoolean(ACTION_DELETED_PLAYLIST, true) }
        )
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun onShareCollaborationLink(shareInfo: ShareCollaborationInviteLinkInfo) {
        // The playlist title and invite link are formatted into one message; the same title string
        // is used for both the dialog and the system chooser.
        val messageBody = getString(
            R.string.share_playlist_collaboration_invite_link_message,
            shareInfo.playlistTitle,
            shareInfo.link
        )
        val title = getString(R.string.share_playlist_collaboration_invite_link_title)
        ShareLinkDialogFragment.newInstance(
            dialogTitle = title,
            shareBody = messageBody,
            chooserTitle = title,
            imageUri = shareInfo.iconUri,
            subtitle = getString(R.string.share_playlist_collaboration_invite_link_subtitle)
        ).show(childFragmentManager, "ShareBottomSheetDialogFragment")
    }

    private fun onShowPlaylistMenu(menuOptions: PlaylistMenuBottomSheet.MenuOptions) {
        PlaylistMenuBottomSheet.show(childFragmentManager, menuOptions)
    }

    private fun onShowItemOptions(mediaItemUi: MediaItemUI) {
        MediaOptionsDialogFragment.showMediaOptionsSheet(childFragmentManager, mediaItemUi)
    }

    private fun onShareItemLink(
        shareLink: String,
        iconUri: Uri?,
        sticker: ShareInstagramSticker,
        title: String,
        subtitle: String,
        tracking: ShareTrackingInfo?
    ) {
        ShareLinkDialogFragment.newInstance(
            dialogTitle = title,
            shareBody = shareLink,
            chooserTitle = getString(R.string.share_media),
            imageUri = iconUri,
            instagramSticker = sticker,
            subtitle = subtitle,
            tracking = tracking
        ).show(childFragmentManager, "ShareBottomSheetDialogFragment")
    }

    private fun onShowDeleteConfirmation() {
        DeletePlaylistBottomSheet.show(childFragmentManager)
    }

    private fun onEditPlaylist(playlistId: String) {
        // Editing happens in a separate activity that receives only the playlist id.
        startActivity(EditPlaylistActivity.getIntent(requireContext(), playlistId))
    }

    private fun onOpenAddSongsSheet(playlistId: String, playlistName: String) {
        // The sheet receives this fragment's own mediaId argument, alongside the playlist id and
        // name supplied by the screen.
        AddSongToPlaylistBottomSheet.show(childFragmentManager, playlistId, playlistName, mediaId)
    }

    private fun onNavigateToPaywall(source: PaywallSource) {
        PaywallActivity.launchPaywallActivity(requireContext(), source)
    }

    /**
     * This parameter shadows the mediaId property: it is the id of the tapped item, not of the
     * playlist.
     */
    private fun onAddToPlaylist(mediaId: String) {
        AddToMyPlaylistActivity.launchAddToMyPlaylistActivity(requireContext(), mediaId)
    }

    private fun onGoToArtist(optionClicked: MediaOptionsDialogFragment.OptionResult.GoToArtistClicked) {
        val artistTags = optionClicked.artistTags
        // Several artist tags open a picker dialog. Example: ["a", "b"] shows the menu, ["a"]
        // opens the artist page for "a", and null tags fall back to artistName.
        val hasMultipleArtists = artistTags.hasMultipleItems()
        if (hasMultipleArtists) {
            GoToArtistMenuDialogFragment.newInstance(
                title = optionClicked.songName,
                subtitle = optionClicked.artistName,
                thumbnail = optionClicked.thumbnail,
                artistTags = artistTags!!.toTypedArray()
            ).show(childFragmentManager, "GoToArtistMenuDialogFragment")
        } else {
            (requireActivity() as? MainLauncherActivity)?.addFragmentToBackStack(
                ArtistPageFragment.newInstance(
                    optionClicked.artistTags?.firstOrNull() ?: optionClicked.artistName
                )
            )
        }
    }

    private fun onOpenCollaborators(
        playlistId: String,
        playlistTitle: String,
        owner: PlaylistOwner,
        collaborators: List<PlaylistCollaborator>,
        isOwner: Boolean
    ) {
        // The screen's isOwner flag is passed to the browse view model as myPlaylist.
        browseViewModel.handleAction(
            MediaBrowseViewModel.Action.PlaylistCollaboratorsClicked(
                playlistId = playlistId,
                playlistTitle = playlistTitle,
                owner = owner,
                collaborators = collaborators,
                myPlaylist = isOwner
            )
        )
    }

    private fun showSharePlaylistLink(sharePlaylistState: SharePlaylistState) {
        // The dialog title is the playlist's own title, while the chooser uses the generic
        // share-playlist string.
        val playlistLink = sharePlaylistState.shareLink
        val title = getString(R.string.share_playlist)
        // The Instagram sticker reuses the colors and artwork from the share state, with a fixed
        // subtitle.
        val sticker = ShareInstagramSticker(
            topColor = sharePlaylistState.topColor,
            bottomColor = sharePlaylistState.bottomColor,
            artworkUri = sharePlaylistState.photoUri,
            title = sharePlaylistState.title,
            subtitle = getString(R.string.playlist_on_bribevan)
        )
        ShareLinkDialogFragment.newInstance(
            dialogTitle = sharePlaylistState.title,
            shareBody = playlistLink,
            chooserTitle = title,
            imageUri = sharePlaylistState.iconUri,
            instagramSticker = sticker,
            tracking = shareTrackingInfoFor(
                type = MediaType.PLAYLIST_MP3,
                mediaId = mediaId
            )
        ).show(childFragmentManager, "ShareBottomSheetDialogFragment")
    }

    companion object {
        /**
         * Public so a parent can listen for this key and read ACTION_DELETED_PLAYLIST from the
         * result bundle.
         */
        const val REQUEST_KEY = "PlaylistDetailsFragment.REQUEST_KEY"
        const val ACTION_DELETED_PLAYLIST = "PlaylistDetailsFragment.ACTION_DELETED_PLAYLIST"
        /**
         * Older key that onCreate still accepts as the media id.
         */
        private const val LEGACY_MEDIA_ID_KEY = "media_id"
        const val TAG: String = "PlaylistDetailsFragment"

        /**
         * Writes the argument keys the fragment reads. openAddSongsOnStart is never read in this
         * class; it reaches the view model through the creation extras built from these arguments.
         */
        fun newInstance(
            mediaId: String,
            openAddSongsOnStart: Boolean = false
        ): PlaylistDetailsFragment {
            return PlaylistDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString("com.bribevan.androidradio.ATTR_MEDIA_ID", mediaId)
                    putBoolean("com.bribevan.androidradio.ATTR_OPEN_ADD_SONGS_ON_START", openAddSongsOnStart)
                }
            }
        }
    }
}
