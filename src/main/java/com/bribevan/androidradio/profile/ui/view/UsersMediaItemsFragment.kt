/*
 * Shows all of a user's media items in one of two lists, picked by the type stored in the fragment
 * arguments. newInstance puts the user name and type into the arguments, and
 * UsersMediaItemsViewModel receives them as creation extras. onViewCreated sets up the toolbar,
 * asks the view model to load, installs both adapters and then observes state. Each state emission
 * sets the title, shows one list and submits either stories or items to it. Taps are passed to the
 * activity-scoped MediaBrowseViewModel or MainViewModel.
 */
package com.bribevan.androidradio.profile.ui.view

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bribevan.androidradio.MainViewModel
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.common.MediaBrowseViewModel.Action
import com.bribevan.androidradio.common.delegates.viewBinding
import com.bribevan.androidradio.databinding.FragmentUsersMediaItemsBinding
import com.bribevan.androidradio.profile.OnClickArtist
import com.bribevan.androidradio.profile.OnClickPlaylist
import com.bribevan.androidradio.profile.OnClickProfile
import com.bribevan.androidradio.profile.UsersSeeAllListAdapter
import com.bribevan.androidradio.profile.ui.viewmodel.UsersMediaItemsViewModel
import com.bribevan.androidradio.stories.StoriesGridListAdapter
import com.bribevan.androidradio.util.dpToPx
import com.bribevan.core.utils.android.bundle.ext.toCreationExtras
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A fragment that shows all media items of a user, e.g. "See all creations" of a profile.
 */
class UsersMediaItemsFragment : Fragment(R.layout.fragment_users_media_items) {

    private val binding by viewBinding { FragmentUsersMediaItemsBinding.bind(it) }
    private val mediaBrowseViewModel: MediaBrowseViewModel by activityViewModels()
    private val mainActivityViewModel: MainViewModel by activityViewModels()
    /**
     * requireArguments throws if the fragment has no arguments, so the fragment should be built
     * through newInstance.
     */
    private val viewModel: UsersMediaItemsViewModel by viewModel(extrasProducer = {
        requireArguments().toCreationExtras(this)
    })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as? AppCompatActivity)?.apply {
            // The included toolbar becomes the support action bar with the up arrow shown. Its
            // built-in title is turned off because the separate title view in the state observer
            // shows the text.
            setSupportActionBar(binding.toolbarInclude.root)
            supportActionBar?.apply {
                setDisplayShowTitleEnabled(false)
                setDisplayHomeAsUpEnabled(true)
            }
        }

        viewModel.load()

        setupStoriesRecyclerView()
        setupMediaItemsRecyclerView()
        // This must run after both setup calls, because the observer casts each RecyclerView's
        // adapter and would fail if the adapter were still null.
        setupObservers()
    }

    private fun setupObservers() {
        // Observing through viewLifecycleOwner stops updates when the view is destroyed, so the
        // binding is not touched after that.
        viewModel.state.asLiveData().observe(viewLifecycleOwner) { state ->
            // Show toolbar title
            binding.toolbarInclude.materialToolbarTitle.apply {
                text = state.toolbarTitle
                visibility = View.VISIBLE
            }

            // Show/hide recycler view
            binding.fragmentStoriesRecyclerView.isVisible =
                (state.type == UsersMediaItemsViewModel.Type.STORIES)
            // Exactly one list is visible: the stories grid for STORIES, and this list for every
            // other type.
            binding.usersMediaItemsRecyclerView.isVisible =
                (state.type == UsersMediaItemsViewModel.Type.STORIES).not()

            // Show new items
            if (state.type == UsersMediaItemsViewModel.Type.STORIES) {
                (binding.fragmentStoriesRecyclerView.adapter as StoriesGridListAdapter)
                    .submitList(state.stories)
            } else {
                (binding.usersMediaItemsRecyclerView.adapter as UsersSeeAllListAdapter)
                    .submitList(state.items)
            }
        }
    }

    private fun setupMediaItemsRecyclerView() {
        binding.usersMediaItemsRecyclerView.apply {
            // The click callback dispatches on the click type. Artist and playlist clicks use
            // item.item.mediaId and profile clicks use item.profile.mediaId, and all of them set
            // useSavedMediaClick to true.
            adapter = UsersSeeAllListAdapter(Glide.with(this@UsersMediaItemsFragment)) { item ->
                when (item) {
                    is OnClickArtist -> mediaBrowseViewModel.handleAction(
                        Action.MediaClicked(
                            mediaId = item.item.mediaId,
                            useSavedMediaClick = true,
                            arguments = null
                        )
                    )

                    is OnClickPlaylist -> {
                        // The myPlaylist flag selects which playlist-type string goes into the
                        // arguments bundle under the ATTR_PLAYLIST_TYPE key.
                        val playlistType =
                            if (item.item.myPlaylist) "PLAYLIST_TYPE_MY_PLAYLIST"
                            else "PLAYLIST_TYPE_FEATURED_PLAYLIST"

                        mediaBrowseViewModel.handleAction(
                            Action.MediaClicked(
                                mediaId = item.item.mediaId,
                                useSavedMediaClick = true,
                                arguments = bundleOf(
                                    "com.bribevan.androidradio.ATTR_PLAYLIST_TYPE" to playlistType,
                                ),
                            )
                        )
                    }

                    is OnClickProfile -> {
                        // No arguments are passed here, so MediaClicked uses its default value for
                        // that parameter.
                        mediaBrowseViewModel.handleAction(
                            Action.MediaClicked(
                                mediaId = item.profile.mediaId,
                                useSavedMediaClick = true,
                            )
                        )
                    }
                }
            }
        }
    }

    private fun setupStoriesRecyclerView() {
        binding.fragmentStoriesRecyclerView.apply {
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                // The dp value is converted to pixels once, when the decoration is created, not on
                // every layout pass.
                private val spacing = requireContext().dpToPx(GRID_ROW_VERTICAL_SPACING_DP)

                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Are we in the first row
                    if (parent.getChildAdapterPosition(view) < 3)
                        // Adapter positions below 3 count as the first row and get the full
                        // spacing on top. Later items get half on top, and every item gets half on
                        // the bottom. For example, if spacing converts to 72 px, the first row has
                        // 72 above it, and later rows get 36 top plus the previous row's 36
                        // bottom, which keeps rows 72 apart.
                        outRect.top = spacing
                    else
                        outRect.top = spacing / 2

                    outRect.bottom = spacing / 2
                }
            })
            // This tells the RecyclerView that adapter content changes do not change its own size,
            // so it can skip re-measuring itself.
            setHasFixedSize(true)
            // A tapped story is sent to MainViewModel together with the full current stories list,
            // read from the state value at the time of the tap.
            adapter = StoriesGridListAdapter(Glide.with(this@UsersMediaItemsFragment)) {
                mainActivityViewModel.userSelectedStory(
                    this@UsersMediaItemsFragment.viewModel.state.value.stories,
                    it
                )
            }
        }
    }

    companion object {
        private const val TAG = "UsersMediaItemsFragment"

        /**
         * Both keys are prefixed with TAG and name the values that newInstance puts into the
         * arguments bundle.
         */
        const val USER_NAME_KEY = "$TAG.USER_NAME_KEY"
        const val MEDIA_TYPE_KEY = "$TAG.MEDIA_TYPE_KEY"

        /**
         * Vertical spacing between each [Story] in [StoriesGridListAdapter]
         */
        private const val GRID_ROW_VERTICAL_SPACING_DP = 24

        fun newInstance(
            userName: String?,
            type: UsersMediaItemsViewModel.Type,
        ) = UsersMediaItemsFragment().apply {
            // userName may be null and is stored as null. The type enum goes into the bundle as a
            // Serializable value.
            arguments = bundleOf(
                USER_NAME_KEY to userName,
                MEDIA_TYPE_KEY to type,
            )
        }
    }
}
