/*
 * Drives the search screen. It shows one of three lists (category tiles, recent searches or search
 * results), chosen by the ScreenMode that SearchViewModel publishes as its Success state. Text
 * typed in the SearchView goes to viewModel.search, and taps in the adapters go to the same view
 * model. The view model's events come back here and become a media options dialog or actions on
 * the activity-scoped MediaBrowseViewModel. Picks from that dialog return through a fragment
 * result listener and lead to sharing, actions that need a login, or pages opened through the
 * host's FragmentDataHelper.
 */
package com.bribevan.androidradio.search.ui.view

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bribevan.androidradio.AddToMyPlaylistActivity
import com.bribevan.androidradio.FragmentDataHelper
import com.bribevan.androidradio.OnNavigationTabSelectedListener
import com.bribevan.androidradio.R
import com.bribevan.androidradio.RJApplication
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.common.decorator.FirstLastSpaceItemDecoration
import com.bribevan.androidradio.common.decorator.SpaceItemDecoration
import com.bribevan.androidradio.common.extensions.asSafeLiveData
import com.bribevan.androidradio.common.extensions.launchSafe
import com.bribevan.androidradio.common.view.MediaOptionsDialogFragment
import com.bribevan.androidradio.common.view.ShareInstagramSticker
import com.bribevan.androidradio.common.view.ShareLinkDialogFragment
import com.bribevan.androidradio.databinding.FragmentSearchBinding
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment
import com.bribevan.androidradio.media.MediaType
import com.bribevan.androidradio.search.ui.model.CategoryItem
import com.bribevan.androidradio.search.ui.viewmodel.SearchViewModel
import com.bribevan.androidradio.search.ui.viewmodel.clickedMediaItem
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.ui.state.UIState
import com.bribevan.androidradio.util.AnalyticsManager
import com.bribevan.androidradio.util.InputMethodUtil
import com.bribevan.androidradio.util.dpToPx
import com.bribevan.androidradio.util.getArgString
import com.bribevan.androidradio.util.gone
import com.bribevan.androidradio.util.visible
import com.bribevan.domain.Logger
import javax.inject.Inject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchFragment : Fragment(R.layout.fragment_search), OnNavigationTabSelectedListener {

    companion object {
        private const val TAG = "SearchFragment"
        /**
         * Bundle key written by newInstance and read back by the phrase delegate, so both sides
         * must use this same constant.
         */
        private const val PHRASE_KEY = "SearchFragment.phrase"

        /**
         * A null phrase is still stored under the key, and onViewCreated then skips filling the
         * search box because phrase is null or empty.
         */
        fun newInstance(phrase: String? = null): SearchFragment {
            return SearchFragment().apply {
                arguments = bundleOf(PHRASE_KEY to phrase)
            }
        }
    }


    /**
     * Assigned in onCreateView, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentSearchBinding

    /**
     * Filled by the application component in onAttach. The activityViewModels factory lambda reads
     * it only when mediaBrowseViewModel is first used, which is after attach.
     */
    @Inject
    lateinit var mediaBrowseVMFactory: MediaBrowseViewModel.Factory

    private val viewModel: SearchViewModel by viewModel()

    /**
     * Scoped to the host activity, so actions sent here go to the instance that other fragments of
     * that activity also get.
     */
    private val mediaBrowseViewModel: MediaBrowseViewModel by activityViewModels { mediaBrowseVMFactory }

    @Inject
    lateinit var pref: PreferenceSettingsManager

    private val phrase: String? by getArgString(PHRASE_KEY)

    private val analyticsManager: AnalyticsManager by inject()

    /**
     * Installed in onStart and removed in onStop. The setQuery call in onViewCreated runs before
     * onStart, so filling in the phrase does not trigger a search through this listener;
     * viewModel.initialize(phrase) receives it instead.
     */
    private val onQueryTextListener = object : SearchView.OnQueryTextListener {
        // Returning true marks the submit as handled, so SearchView does not run its default
        // submit behaviour; results already follow each text change.
        override fun onQueryTextSubmit(query: String?): Boolean {
            // ignored
            return true
        }

        // Called on every change, including clearing the box to an empty string; the text is
        // passed on without filtering or debouncing here.
        override fun onQueryTextChange(newText: String): Boolean {
            Logger.e("onQueryTextChange nextText=$newText")
            viewModel.search(newText)
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, so the screen is tracked once per fragment instance and not again when
        // only the view is recreated.
        analyticsManager.trackScreen("Search")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating the binding here means this view is used instead of inflating the layout id
        // passed to the Fragment constructor.
        binding = FragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast assumes an AppCompatActivity host; any other host throws ClassCastException.
        val activity = requireActivity() as AppCompatActivity
        binding.searchToolbar.materialToolbarTitle.apply {
            text = activity.getString(R.string.tab_search)
            visibility = View.VISIBLE
        }
        activity.apply {
            // The fragment's toolbar becomes the activity's action bar, with the built-in title
            // hidden because the toolbar's own title text view shows the tab name.
            setSupportActionBar(binding.searchToolbar.rjMaterialToolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }

        // Decorations and listeners are added on each new view, so a recreated view gets a fresh
        // set rather than duplicates.
        val spacingSize = requireContext().resources.getDimensionPixelSize(R.dimen.spacing_s)
        binding.recentlySearchedRecyclerView.addItemDecoration(
            FirstLastSpaceItemDecoration(
                spacingSize
            )
        )
        binding.searchRecyclerView.addItemDecoration(
            FirstLastSpaceItemDecoration(
                spacingSize
            )
        )
        // Any scroll state change, including the start of a drag, hides the keyboard so it does
        // not cover the list being scrolled.
        binding.searchRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                this@SearchFragment.activity?.let { InputMethodUtil.hideSoftKeyboardIfShowing(it) }
            }
        })
        binding.recentlySearchedRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                this@SearchFragment.activity?.let { InputMethodUtil.hideSoftKeyboardIfShowing(it) }
            }
        })
        // The lazy adapters are created on first access here. As fields they outlive the view, so
        // a recreated view reuses the same adapters and their lists.
        binding.searchRecyclerView.adapter = searchResultsAdapter

        binding.recentlySearchedRecyclerView.adapter = recentSearchAdapter

        setupListingView()

        // The phrase goes to the view model before the observers are attached; the state is then
        // received when observation starts.
        viewModel.initialize(phrase)
        setupObservers()
        setupListeners()
        setFragmentListener()
        // show the phrase passed in the arguments in the search box
        if (!phrase.isNullOrEmpty()) {
            binding.searchView.setQuery(phrase, false)
        }
    }


    /**
     * Field injection happens here, before onCreate and before any use of pref or
     * mediaBrowseVMFactory.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val app = requireContext().applicationContext as RJApplication
        app.applicationComponent.inject(this)
    }

    override fun onStop() {
        super.onStop()
        // Detaching the listener stops text changes made while the fragment is stopped from
        // starting searches.
        binding.searchView.setOnQueryTextListener(null)
    }

    override fun onStart() {
        super.onStart()
        binding.searchView.setOnQueryTextListener(onQueryTextListener)
    }

    private fun setupListeners() {
        // Returning false lets SearchView carry out its normal close handling after the view model
        // switches back to categories.
        binding.searchView.setOnCloseListener {
            viewModel.showListingCategories()
            return@setOnCloseListener false
        }
    }

    private fun setupListingView() {
        // The same 24dp pixel value is used for both the horizontal and vertical gaps between
        // category tiles.
        val spacing = requireContext().dpToPx(24)

        binding.categoriesRecyclerView.addItemDecoration(
            SpaceItemDecoration(horizontalSpace = spacing, verticalSpace = spacing)
        )
        binding.categoriesRecyclerView.adapter = categoriesAdapter
    }

    /**
     * Recent items pass false as the first argument of clickedMediaItem, while search results pass
     * true. The call runs in lifecycleScope, so it is cancelled when the fragment is destroyed.
     */
    private val recentSearchAdapter: RecentSearchListAdapter by lazy {
        RecentSearchListAdapter(
            Glide.with(this),
            clickRemoveItem = {
                viewModel.removeRecentItem(it.data)
            },
            clickRecentItem = {
                lifecycleScope.launchSafe { viewModel.clickedMediaItem(false, it.data) }
            }
        )
    }

    /**
     * A category tap builds a browsable MediaItem whose id is a type prefix, a slash and the
     * category id. For example, an MP3s category with id 42 gives
     * "__MP3_PLAYLIST_CATEGORY_ID__/42". The when covers both types, so a new type needs its own
     * branch.
     */
    private val categoriesAdapter: CategoriesAdapter by lazy {
        CategoriesAdapter(
            Glide.with(this),
            onItemClick = {
                val fragmentDataHelper = requireActivity() as FragmentDataHelper
                val mediaId = when (it.type) {
                    CategoryItem.Type.MP3s -> "__MP3_PLAYLIST_CATEGORY_ID__"
                    CategoryItem.Type.Videos -> "__VIDEO_PLAYLIST_CATEGORY_ID__"
                } + "/" + it.id
                val mediaDescription = MediaDescriptionCompat.Builder().let { builder ->
                    builder.setMediaId(mediaId)
                    builder.setTitle(it.name)
                    builder.setIconUri(Uri.parse(it.thumbnail))
                    builder.build()
                }
                fragmentDataHelper.onMediaItemSelected(
                    MediaBrowserCompat.MediaItem(
                        mediaDescription,
                        MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                    )
                )
            }
        )
    }

    /**
     * Long press and the menu button both open the options menu and clear focus from the search
     * box, which drops the keyboard before the dialog appears.
     */
    private val searchResultsAdapter: SearchResultsListAdapter by lazy {
        SearchResultsListAdapter(
            Glide.with(this),
            itemLongPressed = { item ->
                viewModel.showMenu(item)
                binding.searchView.clearFocus()
            },
            itemClicked = {
                lifecycleScope.launchSafe { viewModel.clickedMediaItem(true, it) }
            },
            menuClicked = { item ->
                viewModel.showMenu(item)
                binding.searchView.clearFocus()
            },
            seeMoreClicked = { type ->
                viewModel.clickedSeeMore(type, query = binding.searchView.query.toString())
            })
    }

    private fun setupObservers() {
        with(viewModel) {
            // Observing with viewLifecycleOwner ties delivery to the view, so events are not
            // handled after the view is destroyed.
            event.asSafeLiveData().observe(viewLifecycleOwner) {
                when (it) {
                    is SearchViewModel.Event.ShowMediaOptionsMenu -> {
                        // The dialog is shown on parentFragmentManager, the same manager that
                        // setFragmentResultListener listens on, so its result reaches
                        // setFragmentListener.
                        MediaOptionsDialogFragment.newInstance(it.mediaOptions)
                            .show(
                                parentFragmentManager,
                                "MediaOptionsDialogFragment"
                            )
                    }
                    is SearchViewModel.Event.BrowseMediaItem -> {
                        // Browsing is passed to the shared view model, not handled here, together
                        // with the media id, browsable flag and extras.
                        mediaBrowseViewModel.handleAction(
                            MediaBrowseViewModel.Action.MediaClicked(
                                it.mediaId,
                                it.browsable,
                                it.extras
                            )
                        )
                    }
                    is SearchViewModel.Event.SeeMoreResults -> {
                        mediaBrowseViewModel.handleAction(
                            MediaBrowseViewModel.Action.SeeMoreSearchResults(
                                it.query,
                                it.type
                            )
                        )
                    }
                }
            }

            // Each Success branch hides the other two lists and shows one, so only one list is
            // visible. Loading and Error leave the current visibility as it is.
            state.asSafeLiveData().observe(viewLifecycleOwner) {
                when (it) {
                    UIState.Loading -> {

                    }
                    is UIState.Error -> {

                    }
                    is UIState.Success -> {
                        when (val uiData = it.data) {
                            is SearchViewModel.ScreenMode.Categories -> {
                                binding.searchRecyclerView.gone()
                                binding.recentlySearchedRecyclerView.gone()
                                categoriesAdapter.submitList(uiData.list)
                                binding.categoriesRecyclerView.visible()
                            }

                            is SearchViewModel.ScreenMode.Recent -> {
                                binding.categoriesRecyclerView.gone()
                                binding.searchRecyclerView.gone()
                                // The scroll runs in the submitList commit callback, after the
                                // diff is applied, so the new first item ends up at the top.
                                recentSearchAdapter.submitList(uiData.recentSearchItems) {
                                    binding.recentlySearchedRecyclerView.scrollToPosition(0)
                                }
                                binding.recentlySearchedRecyclerView.visible()
                            }

                            is SearchViewModel.ScreenMode.Results -> {
                                binding.categoriesRecyclerView.gone()
                                binding.recentlySearchedRecyclerView.gone()
                                searchResultsAdapter.submitList(uiData.searchResults) {
                                    binding.searchRecyclerView.scrollToPosition(0)
                                }
                                binding.searchRecyclerView.visible()
                            }
                        }
                    }
                }
            }
        }


    }

    private fun setFragmentListener() {
        // The request and result keys must match the ones MediaOptionsDialogFragment uses. A
        // bundle without a result is ignored.
        setFragmentResultListener("MediaOptionsDialogFragment.REQUEST") { _, bundle ->
            val result = bundle.getParcelable<MediaOptionsDialogFragment.OptionResult>(
                "MediaOptionsDialogFragment.RESULT"
            ) ?: return@setFragmentResultListener

            when (result) {
                is MediaOptionsDialogFragment.OptionResult.ShareClicked -> {

                    val shareContentText =
                        if (result.type == MediaType.ARTIST) {
                            getString(R.string.share_artist)
                        } else {
                            getString(R.string.share_media)
                        }

                    // For anything other than an artist, the sticker title combines title and
                    // subtitle through the title_and_subtitle format string, filled in that order.
                    val title = if (result.type == MediaType.ARTIST) {
                        result.title
                    } else {
                        String.format(
                            getString(R.string.title_and_subtitle),
                            result.title,
                            result.subtitle,
                        )
                    }

                    // Videos get the watch text, artists get their own subtitle, and every other
                    // type falls back to the play text.
                    val subtitle = when (result.type) {
                        MediaType.ARTIST -> getString(R.string.artist_share_subtitle)
                        MediaType.VIDEO -> getString(R.string.watch_on_bribevan)
                        else -> getString(R.string.play_on_bribevan)
                    }

                    // Only artists get round artwork on the sticker; the colours and photo come
                    // straight from the dialog result.
                    val shareInstagramSticker = ShareInstagramSticker(
                        topColor = result.topColor,
                        bottomColor = result.bottomColor,
                        artworkUri = result.photoUri,
                        title = title,
                        subtitle = subtitle,
                        circleArtwork = result.type == MediaType.ARTIST
                    )

                    // The share sheet goes on the activity's supportFragmentManager, unlike the
                    // options dialog, which used parentFragmentManager.
                    ShareLinkDialogFragment.newInstance(
                        result.link,
                        shareContentText,
                        result.iconUri,
                        shareInstagramSticker,
                        result.title,
                        result.subtitle
                    ).show(
                        requireActivity().supportFragmentManager,
                        "ShareBottomSheetDialogFragment"
                    )
                }
                is MediaOptionsDialogFragment.OptionResult.SyncClicked -> {
                    // Sync, add-to-my-music and add-to-playlist all require a login. When there is
                    // no login, only the login dialog is shown and the action is dropped.
                    if (pref.isLoggedIn) {
                        // The current synced state is passed along with the id, so the view model
                        // receives the state the user saw in the menu.
                        viewModel.syncClicked(result.mediaId, result.isSynced)
                    } else {
                        showLoginDialog()
                    }
                }
                is MediaOptionsDialogFragment.OptionResult.AddToMyMusicClicked -> {
                    if (pref.isLoggedIn) {
                        viewModel.updateMyMusic(result.mediaId, result.isAdded)
                    } else {
                        showLoginDialog()
                    }
                }
                is MediaOptionsDialogFragment.OptionResult.AddToPlaylistClicked -> {
                    if (pref.isLoggedIn) {
                        // The playlist picker starts as a separate activity for the chosen media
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
                    // The host opens the podcast page for "__PODCAST_SHOW_ID__/" followed by the
                    // perm link.
                    openPage("__PODCAST_SHOW_ID__/${result.podcastPermLink}")
                }
                is MediaOptionsDialogFragment.OptionResult.GoToArtistClicked -> {
                    // The artist name is added after the prefix exactly as it arrived, without any
                    // encoding.
                    openPage("__ARTIST_NAME__/${result.artistName}")
                }
                else -> {

                }
            }
        }
    }

    /** Pages open through the host's routing (FragmentDataHelper); any other host does nothing. */
    private fun openPage(mediaId: String) {
        // Only a media id is set; the description has no title or icon, unlike the ones built for
        // category taps.
        val description = MediaDescriptionCompat.Builder().setMediaId(mediaId).build()
        (activity as? FragmentDataHelper)?.onMediaItemSelected(
            MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)
        )
    }

    /**
     * Shown on the activity's supportFragmentManager with the login message, after a gated action
     * was tried without a login.
     */
    private fun showLoginDialog() {
        LoginAlertDialogFragment.newInstance(getString(R.string.login_message))
            .show(
                requireActivity().supportFragmentManager,
                "LoginAlertDialogFragment"
            )
    }

    override fun onNavigationTabSelected() {

    }

}
