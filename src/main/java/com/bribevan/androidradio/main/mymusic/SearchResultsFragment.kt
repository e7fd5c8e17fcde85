/*
 * Shows a list of media items handed in through the fragment arguments and lets the user run sync
 * and "my music" actions on each item. newInstance packs the title, the two flags, the item type
 * and the items into the arguments bundle, and the property delegates read them back on first use.
 * Injection in onAttach must finish before the view-model delegates or the adapter are first read,
 * because both depend on the injected factories and preferences. The adapter gets two callback
 * objects that pass each action on to the sync or my-music view model. When either view model
 * reports a true update, the same argument list is loaded into the adapter again and its sync
 * status is refreshed.
 */
package com.bribevan.androidradio.main.mymusic

import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bribevan.androidradio.R
import com.bribevan.androidradio.RJApplication
import com.bribevan.androidradio.adapters.GlobalMediaItemViewHolder.Companion.MediaItemType
import com.bribevan.androidradio.adapters.SimpleMediaListAdapter
import com.bribevan.androidradio.common.MyMusicCallbacks
import com.bribevan.androidradio.common.MyMusicManagerViewModel
import com.bribevan.androidradio.common.SyncCallbacks
import com.bribevan.androidradio.common.decorator.FirstLastSpaceItemDecoration
import com.bribevan.androidradio.common.delegates.viewBinding
import com.bribevan.androidradio.databinding.FragmentSimpleMediaListBinding
import com.bribevan.androidradio.fragments.SyncManagerViewModel
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.util.getArgString
import com.bribevan.androidradio.util.gone
import com.bribevan.androidradio.util.requireArgBoolean
import com.bribevan.androidradio.util.requireArgParcelableArrayList
import com.bribevan.androidradio.util.visible
import javax.inject.Inject

class SearchResultsFragment : Fragment(R.layout.fragment_simple_media_list) {

    companion object {
        const val TAG = "SimpleMediaListFragment"

        /**
         * newInstance and the delegates below must use these same constants, or a read will find
         * no value under its key.
         */
        private const val IGNORE_SYNC_STATUS_KEY = "SimpleMediaListFragment.ignore_sync_status"
        private const val HIDE_MEDIA_OPTIONS_KEY = "SimpleMediaListFragment.hide_media_options"
        private const val MEDIA_ITEMS_KEY = "SimpleMediaListFragment.media_items"
        private const val MEDIA_TYPE_KEY = "SimpleMediaListFragment.media_type"
        private const val TOOLBAR_TITLE_KEY = "SimpleMediaListFragment.toolbar_title"

        /**
         * The title goes in even when empty; setupToolbar treats both null and empty as "no
         * toolbar".
         */
        fun newInstance(
            items: List<MediaItem>,
            mediaItemType: MediaItemType,
            toolbarTitle: String,
            ignoreSyncStatus: Boolean,
            hideMediaOptions: Boolean,
        ): SearchResultsFragment {
            return SearchResultsFragment().apply {
                arguments = bundleOf(
                    TOOLBAR_TITLE_KEY to toolbarTitle,
                    IGNORE_SYNC_STATUS_KEY to ignoreSyncStatus,
                    HIDE_MEDIA_OPTIONS_KEY to hideMediaOptions,
                    MEDIA_TYPE_KEY to mediaItemType,
                    MEDIA_ITEMS_KEY to items
                )
            }
        }
    }

    /**
     * Set by inject() in onAttach; as a lateinit property, reading it before that throws.
     */
    @Inject
    lateinit var syncFactory: SyncManagerViewModel.Factory

    @Inject
    lateinit var myMusicFactory: MyMusicManagerViewModel.Factory

    @Inject
    lateinit var pref: PreferenceSettingsManager

    private val ignoreSyncStatus: Boolean by requireArgBoolean(IGNORE_SYNC_STATUS_KEY)

    private val hideMediaOptions: Boolean by requireArgBoolean(HIDE_MEDIA_OPTIONS_KEY)

    private val toolbarTitle: String? by getArgString(TOOLBAR_TITLE_KEY)

    /**
     * The value is read with getSerializable, so it must have been stored as a Serializable. If
     * the arguments or the key are missing, the cast of null to a non-null type throws on first
     * read.
     */
    private val type: MediaItemType by lazy {
        arguments?.getSerializable(MEDIA_TYPE_KEY) as MediaItemType
    }

    private val list: List<MediaItem> by requireArgParcelableArrayList(MEDIA_ITEMS_KEY)

    private val binding by viewBinding(FragmentSimpleMediaListBinding::bind)

    /**
     * Injection runs here so every lateinit field is set before onViewCreated uses the view models
     * and the adapter.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireContext().applicationContext as RJApplication)
            .applicationComponent
            .inject(this)
    }

    /**
     * The factory lambda only runs on first access, which happens after onAttach has injected
     * syncFactory.
     */
    private val syncManagerViewModel by viewModels<SyncManagerViewModel> { syncFactory }

    private val myMusicManagerViewModel by viewModels<MyMusicManagerViewModel> { myMusicFactory }

    /**
     * Lazy, so it is built on first use in onViewCreated, once the fragment is attached and the
     * arguments are readable; requireContext would throw before attachment.
     */
    private val listAdapter: SimpleMediaListAdapter by lazy {
        SimpleMediaListAdapter(requireContext(), pref, syncCallbacks, myMusicCallbacks, type, hideMediaOptions, ignoreSyncStatus)
    }

    /**
     * Each method passes its call straight to syncManagerViewModel, so the adapter never touches
     * the view model itself; the view model is created on the first call.
     */
    private val syncCallbacks = object : SyncCallbacks {
        override fun addToSyncedMusic(id: String?, secondaryId: String?) {
            syncManagerViewModel.masterSync(id, secondaryId)
        }

        override fun addToSyncedMusic(ids: List<String>) {
            syncManagerViewModel.masterSync(ids)
        }

        override fun removeFromSync(mediaId: String) {
            syncManagerViewModel.remove(mediaId)
        }

        override fun getSyncStatus(mediaId: String): Int {
            return syncManagerViewModel.getSyncStatus(mediaId)
        }

        override fun getSyncNumber(): Int {
            return syncManagerViewModel.number
        }

        override fun cancelSync() {
            syncManagerViewModel.cancelSync()
        }

        override fun getSyncedItems(mediaId: String) {
            syncManagerViewModel.fetchSyncedItems(mediaId)
        }
    }

    /**
     * Each method passes adds, removals and membership checks to myMusicManagerViewModel, which
     * the adapter uses to show and change each item's my-music state.
     */
    private val myMusicCallbacks = object : MyMusicCallbacks {
        override fun removeFromMyMusic(mediaId: String) {
            myMusicManagerViewModel.removeFromMyMusic(mediaId)
        }

        override fun removeFromMyMusic(mediaIds: List<String>) {
            myMusicManagerViewModel.removeFromMyMusic(mediaIds)
        }

        override fun addToMyMusic(mediaId: String) {
            myMusicManagerViewModel.add(mediaId)
        }

        override fun isAddedToMyMusic(mediaId: String): Boolean {
            return myMusicManagerViewModel.isAddedToMyMusic(mediaId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        // Sets up a vertical list, with spacing taken from the spacing_m dimension and converted
        // to pixels.
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
            addItemDecoration(FirstLastSpaceItemDecoration(context.resources.getDimensionPixelSize(R.dimen.spacing_m)))
        }
        // The event is read with peekContent; only a true value triggers a reload, and false is
        // ignored.
        syncManagerViewModel.syncUpdatedEvent.observe(viewLifecycleOwner) { syncUpdatedEvent ->
            syncUpdatedEvent.peekContent().let {
                if (it) {
                    // The list comes from the fixed arguments, so a reload shows the same items
                    // again; only their sync and my-music state can change.
                    listAdapter.setData(list)
                    listAdapter.updateSyncStatusList()
                }
            }
        }
        // Same reload as the sync observer above, so a change to my-music membership also redraws
        // the item states.
        myMusicManagerViewModel.myMusicUpdatedEvent.observe(viewLifecycleOwner) { myMusicUpdateEvent ->
            myMusicUpdateEvent.peekContent().let {
                if (it) {
                    listAdapter.setData(list)
                    listAdapter.updateSyncStatusList()
                }
            }
        }
        // Fills the list once when the view is created; the observers above only reload it after
        // an update.
        listAdapter.setData(list)
    }

    // Hides the toolbar when there is no title, otherwise uses it as the support action bar.
    private fun setupToolbar() {
        (requireActivity() as AppCompatActivity).apply {
            binding.toolbar.apply {
                // For example, a null title or "" hides the whole toolbar root, and the activity's
                // action bar is left as it was.
                if (toolbarTitle.isNullOrEmpty()) {
                    root.gone()
                } else {
                    materialToolbarTitle.visible()
                    rjMaterialToolbar.elevation = 0f
                    materialToolbarTitle.text = toolbarTitle
                    // Called on the activity (the apply receiver), so this toolbar becomes its
                    // support action bar.
                    setSupportActionBar(binding.toolbar.root)
                    supportActionBar?.apply {
                        setDisplayHomeAsUpEnabled(true)
                        // The built-in title is turned off because materialToolbarTitle already
                        // shows the text.
                        setDisplayShowTitleEnabled(false)
                    }
                }
            }
        }
    }
}
