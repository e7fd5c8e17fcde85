/*
 * Shows a list of playlist media items with a toolbar title, a sort button and pull-to-refresh.
 * newInstance stores the title and a media id in the arguments; the title is shown in the toolbar,
 * and the whole bundle is turned into creation extras for the Koin view model. The view model's
 * items and refreshing streams feed the adapter and the swipe spinner. A swipe gesture and a
 * deletion result from the details screen both call refresh.
 */
package com.bribevan.androidradio.mymusic.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.setFragmentResultListener
import com.bribevan.androidradio.R
import com.bribevan.androidradio.adapters.GlobalMediaItemViewHolder
import com.bribevan.androidradio.adapters.SimpleMediaListAdapter
import com.bribevan.androidradio.common.decorator.FirstLastSpaceItemDecoration
import com.bribevan.androidradio.common.delegates.viewBinding
import com.bribevan.androidradio.common.extensions.asSafeLiveData
import com.bribevan.androidradio.databinding.FragmentMyPlaylistsBinding
import com.bribevan.androidradio.mymusic.viewmodel.MyPlaylistsViewModel
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.util.AnalyticsManager
import com.bribevan.androidradio.util.requireArgString
import com.bribevan.androidradio.util.visible
import com.bribevan.domain.Logger
import org.koin.android.ext.android.inject
import com.bribevan.androidradio.mymusic.playlist.sort.PlaylistSortBottomSheetDialogFragment
import com.bribevan.core.utils.android.bundle.ext.toCreationExtras
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyPlaylistsFragment : Fragment(R.layout.fragment_my_playlists) {

    private val binding: FragmentMyPlaylistsBinding by viewBinding(FragmentMyPlaylistsBinding::bind)
    private val toolbarTitle: String by requireArgString(TOOLBAR_TITLE_KEY)
    /**
     * The arguments bundle becomes creation extras so the view model can read values such as the
     * media id; if the conversion gives null, the default extras are used instead.
     */
    private val viewModel: MyPlaylistsViewModel by viewModel(
        extrasProducer = { requireArguments().toCreationExtras(this) ?: defaultViewModelCreationExtras },
    )
    private val pref: PreferenceSettingsManager by inject()
    private val analyticsManager: AnalyticsManager by inject()
    /**
     * Lazy because requireContext needs an attached fragment; the adapter is first built in
     * onViewCreated and then kept on the fragment instance, so a recreated view gets the same
     * adapter.
     */
    private val listAdapter by lazy {
        SimpleMediaListAdapter(
            requireContext(),
            null,
            null,
            GlobalMediaItemViewHolder.Companion.MediaItemType.Playlist,
            true,
            true,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsManager.trackScreen("My Playlists")
        // Reload the list when the details screen reports that a playlist was deleted
        setFragmentResultListener("MyPlaylistDetailsFragment.REQUEST_KEY") { _, bundle ->
            if (bundle.getBoolean("MyPlaylistDetailsFragment.ACTION_DELETED_PLAYLIST")) {
                Logger.d("MyPlaylistsFragment - Recieved playlist deleted action")
                // Clears any stored result under this key so the same deletion does not trigger a
                // second refresh.
                clearFragmentResult("MyPlaylistDetailsFragment.REQUEST_KEY")
                viewModel.refresh()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.myPlaylistsToolbar.apply {
            materialToolbarTitle.apply {
                text = toolbarTitle
                visible()
            }
            materialToolbarEndIcon.apply {
                setImageResource(R.drawable.sort)
                visibility = View.VISIBLE
                setOnClickListener {
                    PlaylistSortBottomSheetDialogFragment.showSheet(childFragmentManager)
                }
            }
            (requireActivity() as AppCompatActivity).apply {
                // The toolbar's root view becomes the activity's action bar; the built-in title is
                // hidden because the custom title view shows the text, and the up arrow is
                // enabled.
                setSupportActionBar(root)
                supportActionBar?.apply {
                    setDisplayShowTitleEnabled(false)
                    setDisplayHomeAsUpEnabled(true)
                }
            }
        }

        val spacing = resources.getDimensionPixelSize(R.dimen.spacing_s)
        binding.recyclerView.apply {
            // The spacing is given to the decoration, which uses it at the first and last items of
            // the list.
            addItemDecoration(FirstLastSpaceItemDecoration(spacing))
            adapter = listAdapter
        }
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so it
        // never touches an old binding.
        viewModel.items.asSafeLiveData().observe(viewLifecycleOwner) {
            listAdapter.setData(it)
        }
        binding.swiperefresh.setOnRefreshListener {
            viewModel.refresh()
        }
        // The spinner follows the view model's state, so it stays visible until the refresh
        // reports that it has finished.
        viewModel.refreshing.asSafeLiveData().observe(viewLifecycleOwner) {
            binding.swiperefresh.isRefreshing = it
        }
    }

    companion object {
        private const val TAG = "MyPlaylistsFragment"
        private const val TOOLBAR_TITLE_KEY = "$TAG.TOOLBAR_TITLE_KEY"

        fun newInstance(title: String, mediaId: String) =
            MyPlaylistsFragment().apply {
                // The media id is not read here; it reaches the view model only through the
                // creation extras built from these arguments.
                val args = bundleOf(
                    TOOLBAR_TITLE_KEY to title,
                    "com.bribevan.androidradio.ATTR_MEDIA_ID" to mediaId,
                )
                arguments = args
            }
    }
}
