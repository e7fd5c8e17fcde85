/*
 * Shows the full result list for one search query limited to one media type, both given through
 * newInstance arguments. When the view is created, it sets the toolbar title, attaches the adapter
 * and asks SeeMoreSearchViewModel to load items. The view model's state stream then decides
 * whether the progress bar, the list or a retry snackbar is visible. Item taps and menu presses go
 * to the view model, whose events either browse through the activity-scoped MediaBrowseViewModel
 * or open MediaOptionsDialogFragment. The dialog's choice comes back as a fragment result, which
 * this fragment turns into sharing, sync, library or playlist actions, a login prompt, or page
 * navigation.
 */
package com.bribevan.androidradio.search.ui.view

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import com.bribevan.androidradio.FragmentDataHelper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.bribevan.androidradio.AddToMyPlaylistActivity
import com.bribevan.androidradio.R
import com.bribevan.androidradio.RJApplication
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.common.adapters.MediaItemDataAdapter
import com.bribevan.androidradio.common.delegates.viewBinding
import com.bribevan.androidradio.common.extensions.asSafeLiveData
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment
import com.bribevan.androidradio.common.view.ShareInstagramSticker
import com.bribevan.androidradio.common.view.ShareLinkDialogFragment
import com.bribevan.androidradio.databinding.FragmentSearchSeeMoreBinding
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment
import com.bribevan.androidradio.media.MediaType
import com.bribevan.androidradio.search.ui.viewmodel.SeeMoreSearchViewModel
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.util.requireArgString
import javax.inject.Inject

/**
 * The layout is inflated by the Fragment constructor, so the binding delegate only binds the
 * existing view rather than inflating one.
 */
class SeeMoreSearchFragment : Fragment(R.layout.fragment_search_see_more) {

    /**
     * Read at the moment an option is chosen, to pick between running the action and showing the
     * login dialog.
     */
    @Inject
    lateinit var pref: PreferenceSettingsManager

    /**
     * Set in onAttach; reading viewModel before that injection throws because the factory is still
     * uninitialised.
     */
    @Inject
    lateinit var factory: SeeMoreSearchViewModel.Factory

    @Inject
    lateinit var mediaBrowseVMFactory: MediaBrowseViewModel.Factory

    /**
     * Scoped to the host activity, so browse actions go to the same instance that other fragments
     * of that activity use.
     */
    private val mediaBrowseViewModel by activityViewModels<MediaBrowseViewModel> { mediaBrowseVMFactory }
    /**
     * Scoped to this fragment; onViewCreated calls loadItems on it each time the view is created.
     */
    internal val viewModel by viewModels<SeeMoreSearchViewModel> { factory }

    /**
     * Both arguments are read lazily from the bundle built by newInstance and are passed again on
     * every retry.
     */
    private val query by requireArgString(QUERY_PARAM)
    /**
     * Read back as the Serializable that bundleOf stored, and computed only once.
     */
    private val type by lazy {
        requireNotNull(arguments?.getSerializable(TYPE_PARAM) as MediaType) { "missing arg with key: $TYPE_PARAM" }
    }

    /**
     * Only valid between onViewCreated and onDestroyView, which is why observers use
     * viewLifecycleOwner.
     */
    private val binding by viewBinding(FragmentSearchSeeMoreBinding::bind)

    /**
     * A long press and the menu button both call mediaItemMenuClicked, so they open the same
     * options menu; any other adapter action is ignored.
     */
    private val adapter by lazy {
        MediaItemDataAdapter(Glide.with(this)) { event ->
            when (event) {
                is MediaItemDataAdapter.Actions.ItemClicked -> viewModel.mediaItemClicked(event.mediaItemData)
                is MediaItemDataAdapter.Actions.ItemMenuClicked -> viewModel.mediaItemMenuClicked(event.mediaItemData)
                is MediaItemDataAdapter.Actions.ItemLongPressed -> viewModel.mediaItemMenuClicked(event.mediaItemData)
                else -> {}
            }
        }
    }

    /**
     * Kept so the error snackbar can be removed on reload, on success, on retry or when the view
     * is destroyed; null while none is shown.
     */
    private var snackbar: Snackbar? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must finish before onViewCreated touches viewModel or mediaBrowseViewModel.
        // The cast throws if the application class is not RJApplication.
        requireContext().applicationContext.let { it as RJApplication }.applicationComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host must be an AppCompatActivity, or this cast throws.
        val activity = requireActivity() as AppCompatActivity

        binding.toolbar.materialToolbarTitle.text = getQueryTitle()
        binding.toolbar.materialToolbarTitle.isVisible = true
        activity.setSupportActionBar(binding.toolbar.rjMaterialToolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The built-in title is hidden because the custom materialToolbarTitle view set above
        // shows the text instead.
        activity.supportActionBar?.setDisplayShowTitleEnabled(false)

        binding.recyclerView.adapter = adapter

        // The load is requested on every view creation, so coming back from the back stack loads
        // again; results reach the screen through the state observer set up next.
        viewModel.loadItems(query, type)

        setupObservers()
        setFragmentListener()
    }

    override fun onDestroyView() {
        // The snackbar is dismissed while binding.root still exists, so one with a retry action
        // does not outlive the view.
        dismissSnackbar()
        super.onDestroyView()
    }

    private fun setupObservers() = with(viewModel) {
        // Tied to viewLifecycleOwner, so events only open dialogs or browse while the view is
        // alive.
        event.asSafeLiveData().observe(viewLifecycleOwner) { model ->
            when (model) {
                is SeeMoreSearchViewModel.Event.BrowseMediaItem -> {
                    mediaBrowseViewModel.handleAction(
                        MediaBrowseViewModel.Action.MediaClicked(
                            model.mediaId,
                            model.browsable,
                            model.extras
                        )
                    )
                }
                is SeeMoreSearchViewModel.Event.ShowMediaOptionsMenu -> {
                    // The dialog's selection returns through the
                    // "MediaOptionsDialogFragment.REQUEST" listener registered in
                    // setFragmentListener.
                    MediaOptionsDialogFragment.newInstance(model.mediaOptions)
                        .show(requireActivity().supportFragmentManager, "MediaOptionsDialogFragment")
                }
            }
        }

        state.asSafeLiveData().observe(viewLifecycleOwner) { data ->
            when {
                // Branch order matters: loading wins over error, so a state with both flags shows
                // the progress bar, and items are shown only when neither flag is set, even if the
                // list is empty.
                data.isLoading -> {
                    binding.loadingProgressBar.isVisible = true
                    binding.recyclerView.isVisible = false

                    // Clears any earlier error snackbar once a new load starts, for example after
                    // a retry.
                    dismissSnackbar()
                }

                data.showError -> {
                    binding.loadingProgressBar.isVisible = false
                    binding.recyclerView.isVisible = false

                    showSnackbar()
                }

                else -> {
                    binding.loadingProgressBar.isVisible = false
                    dismissSnackbar()

                    // The list is submitted before it is made visible, so the old content does not
                    // flash.
                    adapter.submitList(data.items)
                    binding.recyclerView.isVisible = true
                }
            }
        }
    }

    /**
     * The when is an expression over MediaType, so any new enum value needs a branch here. For
     * example, query "rain" with MP3 fills see_more_title with "rain" and "Songs", while STORY
     * shows just "rain".
     */
    private fun getQueryTitle(): String = when (type) {
        MediaType.UNKNOWN -> query
        MediaType.MP3 -> getString(R.string.see_more_title).format(query, "Songs")
        MediaType.VIDEO -> getString(R.string.see_more_title).format(query, "Videos")
        MediaType.PODCAST -> getString(R.string.see_more_title).format(query, "Podcasts")
        MediaType.PODCAST_SHOW -> getString(R.string.see_more_title).format(query, "Shows")
        MediaType.ALBUM -> getString(R.string.see_more_title).format(query, "Albums")
        MediaType.PLAYLIST_MP3 -> getString(R.string.see_more_title).format(query, "Playlists")
        MediaType.PLAYLIST_VIDEO -> query
        MediaType.EVENT -> query
        MediaType.ARTIST -> getString(R.string.see_more_title).format(query, "Artists")
        MediaType.PROFILE -> getString(R.string.see_more_title).format(query, "Profiles")
        MediaType.STORY -> query
        MediaType.LYRICS -> query
        MediaType.PODCAST_EPISODE -> query
    }

    private fun setFragmentListener() {
        // If the bundle has no OptionResult, the listener returns without doing anything.
        setFragmentResultListener("MediaOptionsDialogFragment.REQUEST") { _, bundle ->
            val result =
                bundle.getParcelable<MediaOptionsDialogFragment.OptionResult>("MediaOptionsDialogFragment.RESULT")
                    ?: return@setFragmentResultListener

            when (result) {
                is MediaOptionsDialogFragment.OptionResult.ShareClicked -> {
                    // Artists get their own share title, their name alone as the preview and
                    // circular sticker artwork; every other type uses the share_media title.
                    val shareTitle = if (result.type == MediaType.ARTIST)
                        getString(R.string.share_artist)
                    else
                        getString(R.string.share_media)

                    val sharePreview = if (result.type == MediaType.ARTIST)
                        result.title
                    else
                        getString(R.string.title_and_subtitle).format(result.title, result.subtitle)

                    val shareSubTitle =
                        when (result.type) {
                            MediaType.ARTIST -> getString(R.string.artist_share_subtitle)
                            MediaType.VIDEO -> getString(R.string.watch_on_bribevan)
                            else -> getString(R.string.play_on_bribevan)
                        }

                    val shareInstagramSticker = ShareInstagramSticker(
                        result.topColor,
                        result.bottomColor,
                        result.photoUri,
                        title = sharePreview,
                        subtitle = shareSubTitle,
                        circleArtwork = result.type == MediaType.ARTIST
                    )

                    ShareLinkDialogFragment.newInstance(
                        result.link,
                        shareTitle,
                        result.iconUri,
                        shareInstagramSticker,
                        title = result.title,
                        subTitle = result.subtitle
                    ).show(requireActivity().supportFragmentManager, "ShareBottomSheetDialogFragment")
                }

                is MediaOptionsDialogFragment.OptionResult.SyncClicked -> {
                    // Sync, My Music and playlist actions need a logged-in user; sharing and
                    // navigation do not.
                    if (pref.isLoggedIn){
                        viewModel.syncClicked(result.mediaId, result.isSynced)
                    } else {
                        showLoginDialog()
                    }
                }

                is MediaOptionsDialogFragment.OptionResult.AddToMyMusicClicked -> {
                    if(pref.isLoggedIn) {
                        viewModel.updateMyMusic(
                            result.mediaId,
                            result.isAdded
                        )
                    } else {
                        showLoginDialog()
                    }
                }

                is MediaOptionsDialogFragment.OptionResult.AddToPlaylistClicked -> {
                    if (pref.isLoggedIn) {
                        // Opens the playlist picker as a separate activity for the chosen media
                        // id.
                        requireContext().startActivity(
                            AddToMyPlaylistActivity.getIntent(
                                requireContext(),
                                result.mediaId
                            )
                        )
                    } else {
                        showLoginDialog()
                    }
                }

                is MediaOptionsDialogFragment.OptionResult.GoToPodcastShowClicked -> {
                    // The podcast page takes a prefixed media id, for example permLink "x" gives
                    // "__PODCAST_SHOW_ID__/x".
                    openPage("__PODCAST_SHOW_ID__/${result.podcastPermLink}")
                }

                is MediaOptionsDialogFragment.OptionResult.GoToArtistClicked -> {
                    // Navigation goes through the host's routing; with any other host the tap does
                    // nothing.
                    openPage("__ARTIST_NAME__/${result.artistName}")
                }

                is MediaOptionsDialogFragment.OptionResult.RemoveFromPlaylist -> {
                }

                else -> Unit
            }
        }
    }

    private fun openPage(mediaId: String) {
        // The description carries only the id and is flagged browsable, so the host treats it as a
        // page to open rather than an item to play.
        val description = MediaDescriptionCompat.Builder().setMediaId(mediaId).build()
        (activity as? FragmentDataHelper)?.onMediaItemSelected(
            MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)
        )
    }

    private fun showLoginDialog() {
        // Shown on the activity's fragment manager under a fixed tag, with the generic login
        // message.
        LoginAlertDialogFragment.newInstance(getString(R.string.login_message)).show(
            requireActivity().supportFragmentManager,
            "LoginAlertDialogFragment"
        )
    }

    private fun dismissSnackbar() {
        snackbar?.dismiss()
        snackbar = null
    }

    private fun showSnackbar() {
        // Any existing snackbar is dropped first so only one is referenced. LENGTH_INDEFINITE
        // keeps it on screen until retry, a state change or view destruction.
        dismissSnackbar()
        snackbar = Snackbar.make(
            binding.root,
            getString(R.string.generic_err_snackbar),
            Snackbar.LENGTH_INDEFINITE
        ).setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.rj_white))
            .setTextColor(Color.BLACK)
            .setAction(R.string.retry) {
                // Retry repeats the same query and type; the loading state that follows also
                // dismisses the snackbar.
                viewModel.loadItems(query, type)
                dismissSnackbar()
            }
        snackbar?.show()
    }

    companion object {
        private const val TAG = "SeeMoreSearchFragment"
        /**
         * The argument keys are prefixed with the tag, giving "SeeMoreSearchFragment.query.param"
         * and "SeeMoreSearchFragment.type.param".
         */
        private const val QUERY_PARAM = "${TAG}.query.param"
        private const val TYPE_PARAM = "${TAG}.type.param"

        /**
         * The enum type goes into the bundle as a Serializable and is read back by the lazy type
         * property.
         */
        fun newInstance(query: String, type: MediaType) =
            SeeMoreSearchFragment().apply { arguments = bundleOf(QUERY_PARAM to query, TYPE_PARAM to type) }
    }
}
