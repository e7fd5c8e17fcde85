/*
 * Shows the playlists of one category as a two-column grid, under a toolbar titled after that
 * category. onCreate reads the media id and the category name from the arguments. onCreateView
 * then builds the toolbar, the grid and its spacing, the adapter, and a media browser bound to
 * MusicLibraryService. The browser connects in onStart and disconnects in onStop. Each time it
 * connects it subscribes to the media id, and the loaded children go to the adapter. The lateinit
 * fields are set in onCreateView and are read only by callbacks that run after it.
 */
package com.bribevan.androidradio.fragments

import android.content.ComponentName
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bribevan.androidradio.R
import com.bribevan.androidradio.adapters.PlaylistsAdapter
import com.bribevan.androidradio.media.MusicLibraryService
import com.bribevan.androidradio.util.AnalyticsManager
import com.bribevan.androidradio.util.dpToPx
import com.bribevan.domain.Logger

import org.koin.android.ext.android.inject

class PlaylistCategoryFragment : Fragment() {

    companion object {
        private const val TAG = "PlaylistCategoryFrag"
    }

    private var playlistCategoryName: String = "Playlists"
    /**
     * This is the browser id of the category to list; it is empty if the argument is missing.
     */
    private var mediaId: String = ""
    private lateinit var mediaBrowser: MediaBrowserCompat
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: PlaylistsAdapter
    private lateinit var layoutManager: GridLayoutManager
    private val analyticsManager: AnalyticsManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mediaId = ""
        playlistCategoryName = "Playlists"
        arguments?.let {
            mediaId = it.getString("com.bribevan.androidradio.ATTR_MEDIA_ID") ?: ""
            val name = it.getString("com.bribevan.androidradio.ATTR_PLAYLIST_CATEGORY_NAME")
            // Analytics gets the bare name, or an empty string if there is none.
            analyticsManager.trackPlaylistCategory(name ?: "")
            // For example, the name "Rock" gives the title "Rock Playlists", while a missing name
            // gives " Playlists" with a leading space.
            playlistCategoryName = (name ?: "") + " Playlists"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.playlist_category_fragment, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.playlist_category_toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        with(activity as AppCompatActivity) {
            supportActionBar?.run {
                title = playlistCategoryName
                setDisplayHomeAsUpEnabled(true)
            }
        }

        recyclerView = view.findViewById(R.id.playlist_category_recycler_view)
        recyclerView.setHasFixedSize(true)

        // Adds 32dp below the last item, and below the second-to-last item too when the count is
        // even, so both cells of a full last row get the gap. With 6 items, positions 5 and 4 get
        // it; with 5 items, only position 4 does.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                val itemCount: Int = parent.adapter?.itemCount ?: 0
                if (position == itemCount - 1) {
                    outRect.bottom = requireActivity().dpToPx(32)
                    return
                }

                if (itemCount % 2 == 0) {
                    if (position == itemCount - 2) {
                        outRect.bottom = requireActivity().dpToPx(32)
                    }
                }
            }
        })

        // The grid has two spans per row, and the even/odd and last-row logic in the decorations
        // depends on that count.
        layoutManager = GridLayoutManager(activity, 2)
        recyclerView.layoutManager = layoutManager

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Offsets from separate decorations are added together, so setting bottom to 0
                // here keeps the 32dp from the first decoration.
                outRect.top = requireActivity().dpToPx(16)
                outRect.bottom = 0
                // Even positions form the left column and get 16dp on the outer edge and 8dp on
                // the inner edge. Two neighbouring cells therefore have 16dp between them, the
                // same as the outer margins.
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.right = requireActivity().dpToPx(8)
                    outRect.left = requireActivity().dpToPx(16)
                } else {
                    outRect.left = requireActivity().dpToPx(8)
                    outRect.right = requireActivity().dpToPx(16)
                }
            }
        })

        // Glide is tied to this fragment, so image loads follow its lifecycle.
        adapter = PlaylistsAdapter(requireContext(), Glide.with(this))
        recyclerView.adapter = adapter

        // The browser is only built here; it connects later, in onStart, and no root hints are
        // passed.
        val mbs =
            MediaBrowserCompat(
                activity, ComponentName(
                    requireActivity(),
                    MusicLibraryService::class.java
                ), connectionCallback, null
            )
        mediaBrowser = mbs
        return view
    }

    override fun onStart() {
        super.onStart()
        mediaBrowser.connect()
    }

    override fun onStop() {
        super.onStop()
        mediaBrowser.disconnect()
    }

    private val connectionCallback: MediaBrowserCompat.ConnectionCallback =
        object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                // This runs on every connection, so each onStart subscribes again and reloads the
                // children.
                mediaBrowser.subscribe(mediaId, subscriptionCallback)
            }

            override fun onConnectionSuspended() {
            }

            override fun onConnectionFailed() {
            }
        }

    private val subscriptionCallback: MediaBrowserCompat.SubscriptionCallback =
        object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onError(id: String) {

            }

            override fun onChildrenLoaded(
                parentId: String,
                children: List<MediaBrowserCompat.MediaItem>
            ) {
                Logger.d("onChildrenLoaded parentId=$parentId children size=${children.size}", TAG)
                // The loaded children replace what the grid shows; this also runs again when the
                // service reports that this parent has changed.
                adapter.setData(children)
            }
        }
}
