/*
 * Shows one user playlist: a Compose header inside a collapsing app bar, a swipe-to-refresh track
 * list, and an edit mode for renaming, reordering and removing tracks. The fragment observes
 * MyPlaylistDetailsViewModel to fill the list and the toolbar title, to raise snackbars and
 * dialogs from its events, and to attach or detach the swipe and drag helpers. Playback requests
 * go to the activity-scoped MediaBrowseViewModel. Dialogs are shown in the child fragment manager
 * and answer through fragment results, which onStart routes to onFragmentResult. The adapter's
 * currentList is the shared state behind play, shuffle, drag, swipe and the done button, and
 * isAppBarExpanded decides with edit mode whether pull-to-refresh is allowed.
 */
package com.bribevan.androidradio.mymusic.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.canhub.cropper.CropException
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.google.android.material.snackbar.Snackbar
import com.bribevan.androidradio.AddToMyPlaylistActivity
import com.bribevan.androidradio.R
import com.bribevan.androidradio.artist.gotoartist.GoToArtistMenuDialogFragment
import com.bribevan.androidradio.artist.ui.view.ArtistPageFragment
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.common.MediaBrowseViewModel.Action
import com.bribevan.androidradio.common.adapters.ItemAction
import com.bribevan.androidradio.common.adapters.ItemTouchHelperCallback
import com.bribevan.androidradio.common.adapters.MediaItemDataAdapter
import com.bribevan.androidradio.common.adapters.MediaItemDataAdapter.Actions
import com.bribevan.androidradio.common.decorator.FirstLastSpaceItemDecoration
import com.bribevan.androidradio.common.delegates.viewBinding
import com.bribevan.androidradio.common.extensions.asSafeLiveData
import com.bribevan.androidradio.common.extensions.createSnackbar
import com.bribevan.androidradio.common.models.toMediaOptions
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment.OptionResult
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment.OptionResult.AddToMyMusicClicked
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment.OptionResult.AddToPlaylistClicked
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment.OptionResult.GoToArtistClicked
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment.OptionResult.GoToPodcastShowClicked
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment.OptionResult.RemoveFromPlaylist
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment.OptionResult.ShareClicked
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment.OptionResult.SyncClicked
import com.bribevan.androidradio.common.view.ShareInstagramSticker
import com.bribevan.androidradio.common.view.ShareLinkDialogFragment
import com.bribevan.androidradio.common.viewholders.MediaItemViewHolder
import com.bribevan.androidradio.databinding.FragmentMyPlaylistDetailsBinding
import com.bribevan.androidradio.feat.changephoto.ui.ChangePhotoDialogFragment
import com.bribevan.androidradio.feat.changephoto.ui.ChangePhotoMenuAction
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.mymusic.view.PlaylistMenuBottomSheet.OptionSelected
import com.bribevan.androidradio.mymusic.viewmodel.MyPlaylistDetailsViewModel
import com.bribevan.androidradio.mymusic.viewmodel.MyPlaylistDetailsViewModel.Event
import com.bribevan.androidradio.util.dpToPx
import com.bribevan.androidradio.util.visibleOrGone
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import com.bribevan.core.utils.android.keyboard.InputMethodUtil
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.model.UserRole
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.utils.kotlin.ext.hasMultipleItems
import kotlin.math.abs
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyPlaylistDetailsFragment : Fragment(R.layout.fragment_my_playlist_details),
    FragmentResultListener {

    companion object {
        const val TAG = "MyPlaylistDetailsFragment"
        /**
         * Key under which the parent fragment manager receives a bundle with
         * ACTION_DELETED_PLAYLIST set to true once the playlist has been deleted.
         */
        const val REQUEST_KEY = "${TAG}.REQUEST_KEY"
        const val ACTION_DELETED_PLAYLIST = "${TAG}.ACTION_DELETED_PLAYLIST"

        /**
         * The view model is built from requireArguments(), so the fragment must be created here or
         * with an equivalent bundle, otherwise requireArguments throws when the view model is
         * first used.
         */
        fun newInstance(mediaId: String): MyPlaylistDetailsFragment {
            return MyPlaylistDetailsFragment().apply {
                arguments = bundleOf("com.bribevan.androidradio.ATTR_MEDIA_ID" to mediaId)
            }
        }
    }

    private val binding: FragmentMyPlaylistDetailsBinding by viewBinding(FragmentMyPlaylistDetailsBinding::bind)
    /**
     * The whole arguments bundle, carrying the media id from newInstance, is handed to Koin as the
     * view model's parameters.
     */
    private val viewModel: MyPlaylistDetailsViewModel by viewModel { requireArguments() }
    private val pref: GlobalPreferencesRepository by inject()
    /**
     * Holds the snackbar from the last showSnackbar call so the next call can dismiss it first,
     * keeping at most one on screen.
     */
    private var snackbar: Snackbar? = null
    /**
     * Shared with the host activity; every play request from this screen goes through its
     * handleAction.
     */
    private val browseViewModel: MediaBrowseViewModel by activityViewModel()
    /**
     * Created on first access, so a single instance serves both setupObservers and
     * setupRecyclerView. A row click becomes a MediaClicked action whose extras come from the view
     * model. A menu click opens the options dialog, whose choice comes back as
     * "MediaOptionsDialogFragment.REQUEST". Long presses are ignored.
     */
    private val adapter by lazy {
        MediaItemDataAdapter(Glide.with(this)) { action ->
            when (action) {
                is Actions.ItemClicked -> {
                    browseViewModel.handleAction(
                        Action.MediaClicked(
                            mediaId = action.mediaItemData.mediaId,
                            browsable = action.mediaItemData.browsable,
                            extras = viewModel.getExtrasFromMediaItemData(action.mediaItemData)
                        )
                    )
                }
                is Actions.ItemMenuClicked -> {
                    MediaOptionsDialogFragment.newInstance(action.mediaItemData.toMediaOptions())
                        .show(childFragmentManager, "MediaOptionsDialogFragment")
                }
                is Actions.ItemLongPressed -> {
                    // noop
                }
            }
        }
    }

    /**
     * Vertical drag reordering, attached only while edit mode is on. Each move changes the
     * adapter's list only. The new order reaches the view model only when done is pressed and the
     * adapter's currentList is passed to doneClicked.
     */
    private val reorderHelper by lazy {
        ItemTouchHelper(
            ItemTouchHelperCallback<MediaItemViewHolder>(
                dragDirs = ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                onMove = { currentHolder, targetHolder ->
                    val currentList = adapter.currentList.toMutableList()

                    val index1 = currentHolder.bindingAdapterPosition
                    val index2 = targetHolder.bindingAdapterPosition
                    if (index1 != RecyclerView.NO_POSITION && index2 != RecyclerView.NO_POSITION) {
                        // Moves the dragged item to the target slot. For example, with [A,B,C,D,E]
                        // and C at 2 dragged onto E at 4, removeAt(2) leaves [A,B,D,E] and add(4,
                        // C) gives [A,B,D,E,C].
                        val temp = currentList.removeAt(currentHolder.bindingAdapterPosition)
                        currentList.add(targetHolder.bindingAdapterPosition, temp)
                        adapter.submitList(currentList)
                    }

                })
        )
    }

    /**
     * Left swipe to delete, attached only while swipeToDeleteEnabled is true. The colour and icon
     * are resolved with requireContext on first access, which happens in an observer after the
     * view exists.
     */
    private val swipeHelper by lazy {
        val deleteColorBackground = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.berry))
        val deleteColorIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_delete)
        ItemTouchHelper(
            ItemTouchHelperCallback<MediaItemViewHolder>(
                swipeDirs = ItemTouchHelper.LEFT,
                backgroundColorDrawable = deleteColorBackground,
                deleteIconDrawable = deleteColorIcon,
                onSwipe = { position, holder ->
                    val currentList = adapter.currentList.toMutableList()
                    if (position >= 0 && position < currentList.size
                        && currentList[position].mediaId == holder.data.mediaId
                    ) {
                        // The row is dropped from the adapter at once, and the removal is then
                        // sent to the view model. A failure there comes back as
                        // Event.RemovedFromPlaylistError and a snackbar.
                        val removedItem = currentList.removeAt(position)
                        adapter.submitList(currentList)
                        viewModel.removeTrack(removedItem.mediaId)
                    }
                },
                onInteractionChanged = {
                    val  swiped = ItemAction.Swiping
                    binding.swiperefresh.isEnabled = it != swiped && isAppBarExpanded
                }
            )
        )
    }

    /**
     * Registered as a field initializer, as the Activity Result API requires registration before
     * the fragment is started. A successful crop with a non-null uri updates the thumbnail. A user
     * cancellation is silent. Any other outcome shows the crop error, including a success with a
     * null uri, because a null error is not a Cancellation.
     */
    private val cropImage = registerForActivityResult(CropImageContract()) { result ->
        val uriContent = result.uriContent
        if (result.isSuccessful && uriContent != null) {
            viewModel.playlistThumbnailChanged(uriContent)
        } else {
            if (result.error !is CropException.Cancellation) {
                showSnackbar(R.string.crop_photo_err, true)
            }
        }
    }

    /**
     * True only while the app bar offset is exactly 0. Because it starts false, pull-to-refresh
     * stays disabled until the offset listener first reports.
     */
    private var isAppBarExpanded = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.topSectionComposeView.apply {
            // Ties the composition to the view's lifecycle, so the header is disposed when the
            // fragment's view is destroyed even though the fragment itself may stay on the back
            // stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The header receives both view models and the fragment's public methods below as
                // its callbacks for thumbnail, shuffle, play, menu and sync.
                PlaylistHeader(
                    viewModel = viewModel,
                    browseViewModel = browseViewModel,
                    onUserThumbnailClicked = this@MyPlaylistDetailsFragment::launchChangePhotoDialog,
                    onShuffleClicked = this@MyPlaylistDetailsFragment::shuffleClicked,
                    onPlayClicked = this@MyPlaylistDetailsFragment::playClicked,
                    onMenuClicked = this@MyPlaylistDetailsFragment::showPlaylistMenuBottomSheet,
                    onSyncClicked = this@MyPlaylistDetailsFragment::downloadClicked
                )
            }
        }

        // The toolbar and app bar listener are set up before the observers, which read
        // isAppBarExpanded when they set swipe-refresh enabled.
        setupToolbar()
        setupAppBarLayout()
        setupObservers()
        setupRecyclerView()
        setupClickListeners()
    }

    /**
     * Registers one listener, this fragment, for every dialog result key. The listeners are bound
     * to viewLifecycleOwner, so they go away with the view. Re-registering a key on a later start
     * replaces the previous listener.
     */
    override fun onStart() {
        super.onStart()
        childFragmentManager.setFragmentResultListener(
            "MediaOptionsDialogFragment.REQUEST",
            viewLifecycleOwner,
            this
        )
        childFragmentManager.setFragmentResultListener(
            "ChangePhotoDialogFragment.REQUEST",
            viewLifecycleOwner,
            this
        )
        childFragmentManager.setFragmentResultListener(
            "PlaylistMenuBottomSheet.REQUEST_KEY",
            viewLifecycleOwner,
            this
        )
        childFragmentManager.setFragmentResultListener(
            "DeletePlaylistBottomSheet.request_key",
            viewLifecycleOwner,
            this
        )
        // The collaborators result is listened for on the activity's fragment manager, not the
        // child one, so that screen must set its result through the activity's manager.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "PlaylistCollaboratorsFragment.REQUEST_KEY", viewLifecycleOwner, this
        )
    }

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    private fun showSnackbar(@StringRes msgId: Int, isError: Boolean = false) {
        showSnackbar(getString(msgId), isError)
    }

    private fun showSnackbar(msg: String, isError: Boolean = false) {
        snackbar?.dismiss()
        // Error messages use a red background with white text, and the rest use white with black
        // text.
        snackbar = binding.root.createSnackbar(
            message = msg,
            backgroundColor = if (isError) Color.RED else Color.WHITE,
            textColor = if (isError) Color.WHITE else Color.BLACK
        )
    }

    /**
     * verticalOffset is 0 when the bar is fully expanded and falls to -totalScrollRange when it is
     * collapsed, so scale runs from 0 to 1. With a range of 400 and an offset of -200, scale is
     * 0.5. The header then has alpha 0.5 and is scaled to 1 - 0.5 + 0.5/1.2 ≈ 0.917, and the
     * toolbar title alpha is 0.5. Fully collapsed, the header is scaled to 1/1.2 ≈ 0.833 and is
     * invisible. translationY = -offset shifts the header down by the distance scrolled.
     */
    private fun setupAppBarLayout() {
        binding.appBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            isAppBarExpanded = verticalOffset == 0
            // Pull-to-refresh only works when the bar is fully expanded and edit mode is off. A
            // null edit-mode value counts as off.
            binding.swiperefresh.isEnabled = isAppBarExpanded && viewModel.editModeOn.value != true
            binding.topSectionComposeView.translationY = -verticalOffset.toFloat()
            val scale = abs(verticalOffset / appBarLayout.totalScrollRange.toFloat())
            binding.topSectionComposeView.alpha = 1 - scale
            binding.topSectionComposeView.scaleX = 1 - scale + scale / 1.2f
            binding.topSectionComposeView.scaleY = 1 - scale + scale / 1.2f
            binding.toolbarTitle.alpha = scale
            // Runs on every non-zero offset callback, hiding the keyboard and telling the view
            // model to clear focus whenever the header starts to scroll away.
            if (verticalOffset != 0) {
                InputMethodUtil.hideSoftKeyboardIfShowing(requireActivity())
                viewModel.onClearFocus()
            }
        }
    }

    private fun setupToolbar() {
        // The cast fails if the host is not an AppCompatActivity. The built-in title is hidden
        // because toolbarTitle shows the name and fades in as the bar collapses.
        val activity = requireActivity() as AppCompatActivity
        activity.setSupportActionBar(binding.toolbar)
        activity.supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
    }

    private fun setupRecyclerView() {
        // spacing_m is converted to pixels before it is handed to the decoration.
        val padding = resources.getDimensionPixelSize(R.dimen.spacing_m)
        binding.recyclerView.addItemDecoration(FirstLastSpaceItemDecoration(padding))
        binding.recyclerView.adapter = adapter
    }

    private fun setupClickListeners() {
        // The spinner is not stopped here; the refreshing observer turns it off when the view
        // model reports it.
        binding.swiperefresh.setOnRefreshListener {
            viewModel.refresh()
        }

        // Saving needs a non-empty pending name, and a missing pending-changes value counts as
        // empty. When it is valid, the adapter's current order, including any drags and swipes, is
        // sent to doneClicked. The keyboard is hidden in both cases.
        binding.done.setOnClickListener {
            val currentList = adapter.currentList.toMutableList()
            val name = viewModel.pendingPlaylistEditChanges.value?.name
            if (name.isNullOrEmpty()) {
                showSnackbar(R.string.playlist_name_req, true)
            } else {
                viewModel.doneClicked(currentList)
            }
            InputMethodUtil.hideSoftKeyboardIfShowing(requireActivity())
        }
    }

    private fun setupObservers() {
        viewModel.refreshing.asSafeLiveData().observe(viewLifecycleOwner) {
            binding.swiperefresh.isRefreshing = it
        }

        // Turns one-off view model events into snackbars, dialogs or navigation.
        viewModel.event.observe(viewLifecycleOwner) {
            when (it) {
                Event.DeletePlaylistError -> {
                    showSnackbar(R.string.playlist_delete_error, true)
                }

                Event.DeletePlaylistSuccess -> {
                    // The result is set on the parent manager before the back press, so whoever
                    // listens on REQUEST_KEY learns that the playlist is gone as this screen
                    // leaves.
                    setFragmentResult(REQUEST_KEY, bundleOf(ACTION_DELETED_PLAYLIST to true))
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }

                Event.FollowPlaylistError -> {
                    showSnackbar(R.string.follow_playlist_error, true)
                }

                Event.UnFollowPlaylistError -> {
                    showSnackbar(R.string.unfollow_playlist_error, true)
                }

                Event.RemovedFromPlaylistError -> {
                    showSnackbar(R.string.removed_track_error, true)
                }

                Event.ReorderedListError -> {
                    showSnackbar(R.string.reordered_playlist_error, true)
                }

                Event.ShowLoginDialog -> {
                    showLoginDialog()
                }

                is Event.SomethingWentWrongError -> {
                    // Uses the event's own message, or the generic error when the message is null.
                    showSnackbar(it.message ?: getString(R.string.general_error), true)
                }

                Event.NoInternetConnectionError -> {
                    showSnackbar(R.string.offline_error_msg, true)
                }

                is Event.SharePlaylistCollaborationLink -> {
                    // The invite text is a template filled with the playlist title and the link.
                    // The same title string serves as both the dialog title and the share subject.
                    val shareText = getString(
                        R.string.share_playlist_collaboration_invite_link_message,
                        it.shareInfo.playlistTitle,
                        it.shareInfo.link
                    )
                    val shareSubject = getString(R.string.share_playlist_collaboration_invite_link_title)
                    val shareTitle = getString(R.string.share_playlist_collaboration_invite_link_subtitle)

                    ShareLinkDialogFragment.newInstance(
                        title = getString(R.string.share_playlist_collaboration_invite_link_title),
                        content = shareText,
                        shareSubject = shareSubject,
                        photoUri = it.shareInfo.iconUri,
                        caption = shareTitle
                    ).show(childFragmentManager, "ShareBottomSheetDialogFragment")
                }
            }
        }

        viewModel.playlistDetailState.asSafeLiveData().observe(viewLifecycleOwner) {
            binding.toolbarTitle.text = it.title
        }

        // Replaces the adapter's list with the view model's tracks. This list is the one play,
        // shuffle, drag, swipe and done then read.
        viewModel.playlistTracks.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }

        // Passing null to attachToRecyclerView detaches the helper, so swiping works only while
        // the view model allows it.
        viewModel.swipeToDeleteEnabled.observe(viewLifecycleOwner) {
            if (it) {
                swipeHelper.attachToRecyclerView(binding.recyclerView)
            } else {
                swipeHelper.attachToRecyclerView(null)
            }
        }

        // Edit mode shows the done button, enables drag reordering and disables pull-to-refresh.
        // Leaving edit mode reverses all three, and refresh still needs the bar expanded.
        viewModel.editModeOn.asSafeLiveData().observe(viewLifecycleOwner) {
            binding.swiperefresh.isEnabled = !it && isAppBarExpanded
            binding.done.visibleOrGone(it)
            if (it) {
                reorderHelper.attachToRecyclerView(binding.recyclerView)
            } else {
                reorderHelper.attachToRecyclerView(null)
            }

        }
    }

    /**
     * Dispatches on the request key registered in onStart. Unknown keys are ignored.
     */
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (requestKey) {
            "MediaOptionsDialogFragment.REQUEST" -> {
                // A missing or unreadable option parcel is skipped silently.
                result.getParcelableCompat("MediaOptionsDialogFragment.RESULT", OptionResult::class.java)?.let {
                    handleItemOptionSelected(it)
                }
            }

            "PlaylistMenuBottomSheet.REQUEST_KEY" -> {
                result.getParcelableCompat("PlaylistMenuBottomSheet.OPTION_RESULT_KEY", OptionSelected::class.java)
                    ?.let {
                        handleSelectedPlaylistOption(it)
                    }
            }

            "DeletePlaylistBottomSheet.request_key" -> {
                // Deletion runs only when the confirm sheet returns true. The outcome arrives
                // later as a DeletePlaylist event.
                result.getBoolean("DeletePlaylistBottomSheet.result_key").let {
                    if (it) {
                        viewModel.deletePlaylist()
                    }
                }
            }

            "ChangePhotoDialogFragment.REQUEST" -> {
                // On API 33 and above the typed getSerializable is used, and on older versions the
                // deprecated untyped call plus a cast. Both forms expect the action to be present
                // in the bundle.
                val action = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    result.getSerializable(
                        "ChangePhotoDialogFragment.RESULT",
                        ChangePhotoMenuAction::class.java
                    )!!
                } else {
                    @Suppress("DEPRECATION")
                    (result.getSerializable("ChangePhotoDialogFragment.RESULT") as? ChangePhotoMenuAction)!!
                }
                when (action) {
                    ChangePhotoMenuAction.ChangePhoto -> launchPhotoChooser()
                    ChangePhotoMenuAction.RemovePhoto -> viewModel.removeCover()
                }

            }

            "PlaylistCollaboratorsFragment.REQUEST_KEY" -> {
                // Only a modified collaborator list causes a refresh. The stored result for that
                // key is cleared before the refresh.
                val result = result.getBoolean("PlaylistCollaboratorsFragment.ACTION_MODIFIED")
                if (result) {
                    clearFragmentResult("PlaylistCollaboratorsFragment.REQUEST_KEY")
                    viewModel.refresh()
                }
            }
        }
    }

    /**
     * Handles the choice made in the per-track options dialog. Podcast-show navigation does
     * nothing on this screen.
     */
    private fun handleItemOptionSelected(option: OptionResult) {
        when (option) {
            is ShareClicked -> {
                val content = option.link
                val shareSubject = getString(R.string.share_media)
                ShareLinkDialogFragment.newInstance(
                    title = option.title,
                    content = content,
                    shareSubject = shareSubject,
                    photoUri = option.iconUri,
                    instagramSticker = ShareInstagramSticker(
                        topColor = option.topColor,
                        bottomColor = option.bottomColor,
                        photoUri = option.photoUri,
                        title = option.title,
                        subtitle = option.subtitle,
                    ),
                    caption = option.subtitle,
                ).show(childFragmentManager, "ShareBottomSheetDialogFragment")
            }

            is RemoveFromPlaylist -> {
                viewModel.removeTrack(option.mediaId)
            }

            is SyncClicked -> {
                // Syncing a track needs both download preferences to be true. Otherwise the
                // paywall is opened.
                if (pref.canDownloadNewMusic && pref.canAccessDownloads) {
                    viewModel.syncClicked(option.mediaId, option.isSynced)
                } else {
                    PaywallActivity.launchPaywallActivity(requireContext())
                }
            }

            is AddToMyMusicClicked -> {
                viewModel.addToMyMusicClicked(option.mediaId, option.isAdded)
            }

            is AddToPlaylistClicked -> {
                // Adding to another playlist needs a logged-in user. Otherwise the login dialog is
                // shown.
                if (viewModel.isLoggedIn()) {
                    requireContext().startActivity(AddToMyPlaylistActivity.getIntent(requireContext(), option.mediaId))
                } else {
                    showLoginDialog()
                }
            }

            is GoToArtistClicked -> {
                // Several artist tags open a chooser. Otherwise the artist page is pushed with the
                // first tag, or the artist name when there are no tags, for example tags ["x"]
                // give tag "x". The push happens only when the host is a MainLauncherActivity; any
                // other host does nothing.
                if (option.artistTags.hasMultipleItems()) {
                    GoToArtistMenuDialogFragment.newInstance(
                        songName = option.songName,
                        artistName = option.artistName,
                        thumbnail = option.thumbnail,
                        urlTags = option.artistTags!!.toTypedArray(),
                    ).show(
                        childFragmentManager,
                        "GoToArtistMenuDialogFragment"
                    )
                } else {
                    (requireActivity() as? MainLauncherActivity)?.addFragmentToBackStack(
                        ArtistPageFragment.newInstance(
                            tag = option.artistTags?.firstOrNull() ?: option.artistName
                        )
                    )
                }
            }

            is GoToPodcastShowClicked -> Unit
        }
    }

    /**
     * Handles the playlist menu choice. Pin does nothing here, and Delete only asks for
     * confirmation, which returns through "DeletePlaylistBottomSheet.request_key".
     */
    private fun handleSelectedPlaylistOption(option: OptionSelected) {
        when (option) {
            is OptionSelected.FollowUnfollow -> viewModel.followUnfollowPlaylist()
            is OptionSelected.Share -> showSharePlaylistLinkBottomSheet()
            OptionSelected.Delete -> showConfirmDeleteBottomSheet()
            OptionSelected.Edit -> viewModel.editClicked()
            is OptionSelected.DownloadedClicked -> downloadClicked()
            is OptionSelected.Pin -> Unit
        }
    }

    /**
     * A missing share link becomes empty content, and the thumbnail becomes a uri or null. The
     * sticker uses the playlist colour for both its top and bottom.
     */
    private fun showSharePlaylistLinkBottomSheet() {
        ShareLinkDialogFragment.newInstance(
            title = viewModel.playlistDetailState.value.title,
            content = viewModel.shareLink ?: "",
            shareSubject = getString(R.string.share_playlist),
            photoUri = viewModel.thumbnail.toUriOrNull(),
            instagramSticker = ShareInstagramSticker(
                topColor = viewModel.playlistColor,
                bottomColor = viewModel.playlistColor,
                photoUri = Uri.parse(viewModel.playlistDetailState.value.photo),
                title = viewModel.playlistDetailState.value.title,
                subtitle = getString(R.string.playlist_on_bribevan),
            ),
        ).show(childFragmentManager, "ShareBottomSheetDialogFragment")
    }

    private fun showConfirmDeleteBottomSheet() {
        DeletePlaylistBottomSheet.show(childFragmentManager)
    }

    /**
     * The view model turns the user's role on the playlist into the option set the sheet shows.
     * The selection returns as "PlaylistMenuBottomSheet.REQUEST_KEY".
     */
    fun showPlaylistMenuBottomSheet(playlistType: UserRole) {
        PlaylistMenuBottomSheet.show(childFragmentManager, viewModel.playlistOptionsClicked(playlistType))
    }

    private fun showLoginDialog() {
        LoginAlertDialogFragment.newInstance(getString(R.string.login_message))
            .show(childFragmentManager, "LoginAlertDialogFragment")
    }

    /**
     * Starts playback from the first row in the adapter's current order. An empty list does
     * nothing.
     */
    fun playClicked() {
        adapter.currentList.firstOrNull()?.let {
            browseViewModel.handleAction(
                Action.MediaClicked(
                    mediaId = it.mediaId,
                    browsable = it.browsable,
                    extras = viewModel.getExtrasFromMediaItemData(it)
                )
            )
        }
    }

    /**
     * Same as playClicked, but adds the shuffle flag to the extras bundle returned by the view
     * model before sending the action.
     */
    fun shuffleClicked() {
        adapter.currentList.firstOrNull()?.let {
            browseViewModel.handleAction(
                Action.MediaClicked(
                    mediaId = it.mediaId,
                    browsable = it.browsable,
                    extras = viewModel.getExtrasFromMediaItemData(it).apply {
                        putBoolean("com.bribevan.androidradio.ATTR_SHUFFLE", true)
                    }
                )
            )
        }
    }

    /**
     * Whole-playlist sync follows the same rule as a single track: both preferences must allow
     * downloads, otherwise the paywall is opened.
     */
    fun downloadClicked() {
        if (pref.canDownloadNewMusic && pref.canAccessDownloads) {
            viewModel.syncPlaylistClicked()
        } else {
            PaywallActivity.launchPaywallActivity(requireContext())
        }
    }

    fun launchChangePhotoDialog() {
        // Tells the dialog whether a custom photo exists. The chosen action returns as
        // "ChangePhotoDialogFragment.REQUEST" and leads either to the cropper or to removeCover.
        ChangePhotoDialogFragment.newInstance(viewModel.playlistDetailState.value.hasCustomPhoto)
            .show(childFragmentManager, "ChangePhotoDialogFragment")
    }

    private fun launchPhotoChooser() {
        // The minimum crop window is 120 dp converted to pixels, applied to both width and height.
        val size = requireContext().dpToPx(120)
        val options = CropImageOptions().apply {
            imageSourceIncludeCamera = false
            cropShape = CropImageView.CropShape.OVAL
            guidelines = CropImageView.Guidelines.ON
            fixAspectRatio = true
            minCropWindowWidth = size
            minCropWindowHeight = size
            allowRotation = false
            allowFlipping = false
        }
        // No source uri is passed, so the cropper is left to obtain the image itself, with the
        // camera excluded. The outcome is handled by cropImage.
        cropImage.launch(CropImageContractOptions(null, options))
    }


}
