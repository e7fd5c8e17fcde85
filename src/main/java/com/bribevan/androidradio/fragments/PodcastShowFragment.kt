/*
 * Shows the details of one podcast show in a list filled through a media browser subscription to
 * MusicLibraryService, keyed by the media id passed in the fragment arguments. onCreateView sets
 * up the toolbar, the list and its adapter, and creates the browser. onStart connects the browser
 * and onStop disconnects it; each successful connection subscribes to mediaId, and every load
 * replaces the adapter's data. Follow and unfollow requests from the adapter go to the view model,
 * and a successful result subscribes again to reload the list. Sync and my-music actions reach
 * their view models through two forwarding objects, and a share menu appears only when the first
 * loaded child carries share text.
 */
package com.bribevan.androidradio.fragments

import android.content.ComponentName
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bribevan.androidradio.R
import com.bribevan.androidradio.adapters.PodcastShowDetailsAdapter
import com.bribevan.androidradio.common.MyMusicCallbacks
import com.bribevan.androidradio.common.MyMusicManagerViewModel
import com.bribevan.androidradio.common.SyncCallbacks
import com.bribevan.androidradio.media.MusicLibraryService
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.util.AnalyticsManager
import com.bribevan.androidradio.util.dpToPx

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PodcastShowFragment: Fragment(), PopupMenu.OnMenuItemClickListener {
    private val viewModel: PodcastShowViewModel by viewModel()
    private val syncManagerViewModel: SyncManagerViewModel by viewModel()
    private val myMusicManagerViewModel: MyMusicManagerViewModel by viewModel()
    private val pref: PreferenceSettingsManager by inject()
    private val analyticsManager: AnalyticsManager by inject()

    /**
     * Read from the arguments in onCreateView, falling back to an empty string when the argument
     * is absent; onConnected and both follow observers subscribe with this value.
     */
    private var mediaId: String = ""

    private var mediaBrowser: MediaBrowserCompat? = null
    private var adapter: PodcastShowDetailsAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Holds the first child of the latest load, or null after an empty load. The share handler
     * reads it at click time, so a share always uses the most recent load.
     */
    private var mediaItem: MediaBrowserCompat.MediaItem? = null
    private var moreLayout: LinearLayout? = null

    /**
     * Passes the adapter's sync actions and queries straight to syncManagerViewModel, so sync
     * status shown in the list always comes from that view model.
     */
    private val syncCallbacks: SyncCallbacks = object: SyncCallbacks {
        override fun addToSyncedMusic(mediaId: String?, secondaryId: String?) {
            syncManagerViewModel.download(mediaId, secondaryId)
        }

        override fun addToSyncedMusic(ids: List<String>) {
            syncManagerViewModel.downloadMediaIds(ids)
        }

        override fun removeFromSync(mediaId: String) {
            syncManagerViewModel.remove(mediaId)
        }

        override fun getSyncStatus(mediaId: String): Int {
            return syncManagerViewModel.getSyncStatus(mediaId)
        }

        override fun getSyncNumber(): Int {
            return syncManagerViewModel.getNumber()
        }

        override fun cancelSync() {
            syncManagerViewModel.cancelSync()
        }
    }

    /**
     * Same forwarding role as syncCallbacks, for adding, removing and checking items in my music.
     */
    private val myMusicCallbacks: MyMusicCallbacks = object : MyMusicCallbacks {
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

    private val subscriptionCallback = object : MediaBrowserCompat.SubscriptionCallback() {
        // Treats the first child as the show itself, so only its title is sent to analytics, while
        // the adapter still gets the whole list. For example, with three children, mediaItem
        // becomes children[0] and setData receives all three.
        override fun onChildrenLoaded(parentId: String, children: MutableList<MediaBrowserCompat.MediaItem>) {
            if (children.isNotEmpty()) {
                mediaItem = children[0]
                val title = mediaItem?.description?.title?.toString() ?: ""
                analyticsManager.trackPodcastShow(title)
            } else {
                mediaItem = null
            }
            adapter?.let { it.setData(children) }
            // Shows the more button only when the first child has non-empty share text. Every
            // other case sets it to GONE, so a button left over from an earlier load disappears
            // when a reload no longer offers sharing.
            mediaItem?.let { mediaItem ->
                val shareText = mediaItem.description?.extras?.getString("com.bribevan.androidradio.ATTR_SHARE_TEXT") ?: ""
                if (shareText.isNotEmpty()) {
                    moreLayout?.setOnClickListener(::showMenu)
                    moreLayout?.visibility = View.VISIBLE
                } else {
                    moreLayout?.visibility = View.GONE
                }
            } ?: run {
                moreLayout?.visibility = View.GONE
            }
        }
        override fun onError(id: String) {

        }
    }

    private val connectionCallback = object: MediaBrowserCompat.ConnectionCallback() {

        override fun onConnected() {
            // Runs after each connect from onStart, so the list reloads whenever the fragment
            // becomes visible again.
            mediaBrowser?.subscribe(mediaId, subscriptionCallback)
        }

        override fun onConnectionSuspended() {

        }

        override fun onConnectionFailed() {

        }
    }

    private fun setupObservers() {
        // Uses peekContent instead of getContentIfNotHandled, so the sync status list refreshes on
        // every delivery of the event, including repeats. The follow results below use
        // getContentIfNotHandled, so each toast is shown only once.
        syncManagerViewModel.getSyncUpdatedEvent().observe(viewLifecycleOwner, Observer { event ->
            if (event.peekContent()) {
                adapter?.updateSyncStatusList()
            }
        })

        viewModel.getFollowPodcastShowResult().observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { isSuccess ->
                val message = if (isSuccess) {
                    // Subscribing again reloads the children, so the list reflects the new follow
                    // state.
                    mediaBrowser?.subscribe(mediaId, subscriptionCallback)
                    "Podcast show followed"
                } else {
                    "Error following podcast show!"
                }
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
            }
        }
        viewModel.getUnfollowPodcastShowResult().observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { isSuccess ->
                val message = if (isSuccess) {
                    mediaBrowser?.subscribe(mediaId, subscriptionCallback)
                    "Podcast show un-followed"
                } else {
                    "Error un-following podcast show!"
                }
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.podcast_show_fragment, container, false)

        mediaId = arguments?.getString("com.bribevan.androidradio.ATTR_MEDIA_ID") ?: ""

        // The host activity is cast to AppCompatActivity, which must hold or the cast throws. The
        // title is cleared so the toolbar shows only the up arrow.
        val toolbar = view.findViewById<Toolbar>(R.id.details_toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.apply {
            title = ""
            setDisplayHomeAsUpEnabled(true)
        }

        recyclerView = view.findViewById(R.id.mp3_related_recycler_view)
        layoutManager = LinearLayoutManager(activity)
        layoutManager?.orientation = RecyclerView.VERTICAL
        recyclerView?.layoutManager = layoutManager
        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Adds 16dp above adapter position 1 and 32dp below the last position. With five
                // items, position 4 gets the bottom gap. With exactly two items, position 1 gets
                // both gaps.
                if (parent.getChildAdapterPosition(view) == 1) {
                    outRect.top = requireActivity().dpToPx(16)
                }
                parent.adapter?.let {
                    if (parent.getChildAdapterPosition(view) == it.itemCount - 1) {
                        outRect.bottom = requireActivity().dpToPx(32)
                    }
                }
            }
        })

        // Follow and unfollow clicks go to the view model; their results arrive through the
        // observers set up in setupObservers.
        adapter = PodcastShowDetailsAdapter(
            requireContext(),
            object : PodcastShowDetailsAdapter.Callback {
                override fun followPodcastShow(podcastShowId: String) {
                    viewModel.followPodcastShow(podcastShowId)
                }

                override fun unfollowPodcastShow(podcastShowId: String) {
                    viewModel.unfollowPodcastShow(podcastShowId)
                }
            },
            syncCallbacks,
            myMusicCallbacks,
            pref,
            Glide.with(this)
        )
        recyclerView?.adapter = adapter

        // Only creates the browser; connecting is left to onStart, so subscriptions start after
        // the list and adapter already exist.
        mediaBrowser = MediaBrowserCompat(activity, ComponentName(requireActivity(), MusicLibraryService::class.java), connectionCallback, null)
        moreLayout = view.findViewById(R.id.more_layout)
        // Stays hidden until onChildrenLoaded finds share text.
        moreLayout?.visibility = View.GONE

        // The observers are bound to viewLifecycleOwner, so they stop when this view is destroyed
        // and are registered again when a new view is created.
        setupObservers()

        return view
    }

    override fun onStart() {
        super.onStart()
        mediaBrowser?.connect()
    }

    override fun onStop() {
        super.onStop()
        // Paired with connect in onStart, so the service connection lasts only while the fragment
        // is started.
        mediaBrowser?.disconnect()
    }

    /**
     * Set as the more button's click listener only when share text exists; item clicks come back
     * to onMenuItemClick.
     */
    private fun showMenu(v: View) {
        val menu = PopupMenu(activity, v)
        menu.setOnMenuItemClickListener(this)
        menu.inflate(R.menu.share_action_item_menu)
        menu.show()
    }


    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when(item.itemId) {
            R.id.action_share -> {
                // Reads the share text again instead of storing it, because mediaItem may have
                // changed since the menu opened. If the text is now empty, no chooser starts, but
                // the click is still reported as handled.
                val shareText = mediaItem?.description?.extras?.getString("com.bribevan.androidradio.ATTR_SHARE_TEXT")?: ""
                if (shareText.isNotEmpty()) {
                    val sendIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, shareText)
                        type = "text/plain"
                    }
                    val shareIntent = Intent.createChooser(sendIntent, "Share Podcast Show")
                    startActivity(shareIntent)
                }
                true
            }
            else -> false
        }
    }
}
