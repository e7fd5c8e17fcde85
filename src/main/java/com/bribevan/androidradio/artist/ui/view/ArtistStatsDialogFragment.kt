package com.bribevan.androidradio.artist.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.bribevan.androidradio.R
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat

class ArtistStatsDialogFragment: DialogFragment() {
    companion object {
        fun newInstance(
            rank: String,
            monthlyPlays: String,
            allTimePlays: String,
            followers: String,
            artistName: String,
        ): ArtistStatsDialogFragment {
            return ArtistStatsDialogFragment().apply {
                // Arguments survive fragment recreation, so the stats travel in the bundle rather
                // than in fields.
                arguments = bundleOf(
                    PARAMS_KEY to ArtistStatsMetadata(
                        rank = rank,
                        monthlyPlays = monthlyPlays,
                        allTimePlays = allTimePlays,
                        followers = followers,
                        artistName = artistName,
                    )
                )
            }
        }

        private const val PARAMS_KEY = "ArtistStatsDialogFragment.key"
        const val TAG = "artist-stats"
    }

    /**
     * Read on first use, so a fragment not built through newInstance fails only when the page
     * composes.
     */
    private val stats: ArtistStatsMetadata by lazy {
        arguments?.getParcelableCompat(PARAMS_KEY, ArtistStatsMetadata::class.java)
            ?: throw IllegalArgumentException("missing arg with key: $PARAMS_KEY")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val root = ComposeView(inflater.context)

        // Tied to the view's lifecycle, not the fragment's, since a dialog's view can go while the
        // fragment stays.
        root.setLifecycleAwareContent(viewLifecycleOwner) {
            RJAppTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = RJAppTheme.colorScheme.background,
                    contentColor = RJAppTheme.colorScheme.onBackground
                ) {
                    ArtistStatsPage(
                        rank = stats.rank,
                        monthlyStats = stats.monthlyPlays,
                        allTimeStats = stats.allTimePlays,
                        followers = stats.followers,
                        artistName = stats.artistName,
                        onDismissRequest = ::dismiss,
                    )
                }
            }
        }
        return root
    }

    override fun getTheme(): Int {
        // Full-screen style; with fillMaxSize the page covers the screen.
        return R.style.FullScreenDialogStyle
    }
}
