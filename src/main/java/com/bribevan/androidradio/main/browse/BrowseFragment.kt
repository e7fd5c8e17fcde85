/*
 * Shows a browse screen with a toolbar, a pull-to-refresh list of sections and a progress bar, all
 * driven by a view model built with the "__BROWSE__" parameter. Taps in the list come back through
 * one adapter callback and go either to the shared activity view models or to the hosting
 * activity. The adapter is created in onViewCreated before setupObservers runs, because the
 * mediaItems observer submits lists to it.
 */
package com.bribevan.androidradio.main.browse

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import com.bribevan.androidradio.FragmentDataHelper
import com.bribevan.androidradio.MainViewModel
import com.bribevan.androidradio.OnNavigationTabSelectedListener
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.BottomDividerItemDecorator
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.common.delegates.viewBinding
import com.bribevan.androidradio.common.extensions.asSafeLiveData
import com.bribevan.androidradio.databinding.HomeBrowseSpecialFragmentBinding
import com.bribevan.androidradio.main.HBSCallback
import com.bribevan.androidradio.main.HBSSectionItemsAdapter
import com.bribevan.androidradio.main.home.BrowseSpecialViewModel
import com.bribevan.androidradio.util.AnalyticsManager
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.androidradio.util.visibleOrGone
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class BrowseFragment : Fragment(R.layout.home_browse_special_fragment), OnNavigationTabSelectedListener {

    private val binding by viewBinding(HomeBrowseSpecialFragmentBinding::bind)
    /**
     * Assigned in onViewCreated, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: HBSSectionItemsAdapter
    private val mainActivityViewModel: MainViewModel by activityViewModels()
    private val mediaBrowseViewModel: MediaBrowseViewModel by activityViewModels()
    private val analyticsManager: AnalyticsManager by inject()
    /**
     * Scoped to this fragment, and Koin hands the string to the view model's definition as its
     * parameter.
     */
    private val viewModel: BrowseSpecialViewModel by viewModel {
        parametersOf("__BROWSE__")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setLifecycleAwareContent(this) {
            BrowseAppBarLayout()
        }

        binding.recyclerView.addItemDecoration(BottomDividerItemDecorator(requireContext()))
        binding.recyclerView.setHasFixedSize(true)

        // Glide is tied to this fragment's lifecycle. Selecting a media item casts the host
        // activity to FragmentDataHelper, which throws ClassCastException if the activity doesn't
        // implement it.
        adapter = HBSSectionItemsAdapter(Glide.with(this), requireActivity()) { callback ->
            when (callback) {
                is HBSCallback.ActionRequested -> {
                    mediaBrowseViewModel.handleAction(callback.action)
                }
                is HBSCallback.StorySelected -> mainActivityViewModel.userSelectedStory(
                    callback.stories,
                    callback.startIndex
                )
                is HBSCallback.MediaItemSelected -> (requireActivity() as FragmentDataHelper).onMediaItemSelected(
                    callback.mediaItem
                )
                is HBSCallback.CloseCtaFeedRequested -> {
                    // Ignored on this screen
                }
            }
        }
        binding.recyclerView.adapter = adapter
        // The pull gesture only asks for a refresh, and the spinner stops only when the
        // isRefreshing observer receives false.
        binding.swiperefresh.setOnRefreshListener {
            viewModel.refreshItems()
        }

        setupObservers()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs once per fragment instance, so recreating the view does not track the
        // screen again.
        analyticsManager.trackScreen("Browse")
    }

    override fun onNavigationTabSelected() {
        binding.recyclerView.smoothScrollToPosition(0)
    }

    fun setupObservers() {
        // Observers use viewLifecycleOwner, so they are removed when the view is destroyed and
        // added again on each onViewCreated.
        viewModel.loading.asSafeLiveData()
            .observe(viewLifecycleOwner) { isLoading ->
                binding.progressBar.visibleOrGone(isLoading)
            }
        viewModel.isRefreshing.asSafeLiveData().observe(viewLifecycleOwner) { isRefreshing ->
            binding.swiperefresh.isRefreshing = isRefreshing
        }
        viewModel.mediaItems.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
    }

    companion object {
        const val TAG = "BrowseFragment"
        fun newInstance() = BrowseFragment()
    }
}
