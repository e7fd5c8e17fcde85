/*
 * Shows a pull-to-refresh grid of stories for one media id, which is passed in the fragment
 * arguments. Koin builds the view model with that id. The view model's mediaItems LiveData fills
 * the list adapter, and its isRefreshing values drive the swipe-refresh spinner. Pulling down
 * calls refreshItems. Tapping a story passes the current list and the tapped index to the
 * activity-scoped MainViewModel. onViewCreated sets up the toolbar, list and refresh listener
 * before it registers the observers.
 */
package com.bribevan.androidradio.stories

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bribevan.androidradio.MainViewModel
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.EventObserver
import com.bribevan.androidradio.common.delegates.viewBinding
import com.bribevan.androidradio.databinding.FragmentStoriesGridBinding
import com.bribevan.androidradio.util.dpToPx
import com.bribevan.androidradio.util.requireArgString
import com.bribevan.androidradio.util.visible
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

// Vertical spacing between grid rows, in dp.
private const val GRID_ROW_VERTICAL_SPACING_DP = 24

class StoriesGridFragment : Fragment(R.layout.fragment_stories_grid) {

    private val binding by viewBinding(FragmentStoriesGridBinding::bind)
    /**
     * Read lazily from the bundle that createInstance stores under MEDIA_ID_PARAM.
     */
    private val mediaId: String by requireArgString(MEDIA_ID_PARAM)
    /**
     * Koin passes mediaId to the view model as a creation parameter.
     */
    private val viewModel: StoriesGridFragmentViewModel by viewModel { parametersOf(mediaId) }
    /**
     * Scoped to the host activity, so story selection reaches state that outlives this fragment.
     */
    private val mainActivityViewModel: MainViewModel by activityViewModels<MainViewModel>()

    companion object {
        const val TAG = "StoriesGridFragment"

        private const val MEDIA_ID_PARAM = "StoriesGridFragment.MEDIA_ID_PARAM"

        fun createInstance(mediaId: String) = StoriesGridFragment().apply {
            arguments = bundleOf(MEDIA_ID_PARAM to mediaId)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )
        with(binding) {
            fragmentStoriesToolbar.materialToolbarTitle.text = getString(R.string.stories)
            fragmentStoriesToolbar.materialToolbarTitle.visible()
            (requireActivity() as? AppCompatActivity)?.apply {
                setSupportActionBar(fragmentStoriesToolbar.root)
                // The default title is hidden because the custom materialToolbarTitle view already
                // shows the text.
                supportActionBar?.setDisplayShowTitleEnabled(false)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
            }
            fragmentStoriesRecyclerView.addItemDecoration(
                object : RecyclerView.ItemDecoration() {
                    // Converted once, when the decoration is created, and not on every layout
                    // pass.
                    val spacing = dpToPx(requireContext(), GRID_ROW_VERTICAL_SPACING_DP)

                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        // Only the bottom offset is set, so every item, including the last row,
                        // gets the row spacing below it.
                        outRect.bottom = spacing
                    }
                }
            )
            fragmentStoriesRecyclerView.setHasFixedSize(true)
            fragmentStoriesRecyclerView.adapter = StoriesGridListAdapter(
                glideRequestManager = Glide.with(this@StoriesGridFragment),
                onStoryClick = { selectedStoryIndex: Int ->
                    run {
                        // Uses the current snapshot of mediaItems, or an empty list if no value
                        // has been set yet.
                        mainActivityViewModel.userSelectedStory(
                            stories = viewModel.mediaItems.value ?: emptyList(),
                            startIndex = selectedStoryIndex
                        )
                    }
                }
            )

            binding.fragmentStoriesSwipeRefresh.setOnRefreshListener {
                viewModel.refreshItems()
            }
        }
        // This runs after the adapter is assigned, because the mediaItems observer casts the
        // existing adapter.
        setupObservers()
    }

    private fun setupObservers() {
        with(viewModel) {
            // Bound to viewLifecycleOwner, so updates stop once the fragment's view is destroyed.
            isRefreshing.observe(
                viewLifecycleOwner,
                EventObserver {
                    binding.fragmentStoriesSwipeRefresh.isRefreshing = it
                }
            )

            // Each emitted list replaces the adapter's contents through submitList.
            mediaItems.observe(
                viewLifecycleOwner
            ) {
                (binding.fragmentStoriesRecyclerView.adapter as StoriesGridListAdapter).submitList(
                    /* list = */
                    it
                )
            }
        }
    }
}
