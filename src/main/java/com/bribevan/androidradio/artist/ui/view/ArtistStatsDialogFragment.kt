/*
 * Shows an artist's rank, monthly plays, all-time plays and follower count as a dialog. The
 * newInstance factory packs the five strings into one parcelable ArtistStatsMetadata stored in the
 * fragment's arguments. The stats property lazily reads it back, and onCreateView hosts a
 * ComposeView that passes those values to ArtistStatsPage. ArtistStatsPage shows a top app bar
 * with the artist name above four centred Stat blocks, each a large value over a label, and its up
 * action dismisses the dialog.
 */
package com.bribevan.androidradio.artist.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.bribevan.androidradio.R
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat

class ArtistStatsDialogFragment: DialogFragment() {
    companion object {
        /**
         * Create the dialog through this factory rather than the constructor: values kept in
         * arguments survive the system recreating the fragment, while constructor parameters would
         * be lost.
         */
        fun newInstance(
            rank: String,
            monthlyPlays: String,
            allTimePlays: String,
            followers: String,
            artistName: String,
        ): ArtistStatsDialogFragment {
            return ArtistStatsDialogFragment().apply {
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

        /**
         * Bundle key shared by newInstance and the stats reader; both must use the same key, or
         * reading stats throws.
         */
        private const val PARAMS_KEY = "ArtistStatsDialogFragment.key"
        const val TAG = "artist-stats"
    }

    /**
     * Read on first access, which happens during composition after onCreateView. A fragment built
     * without newInstance has no such argument and fails there with IllegalArgumentException.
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
        // The UI is built in code, so no layout resource is inflated; the inflater only supplies
        // the context.
        val root = ComposeView(inflater.context)

        root.setLifecycleAwareContent(viewLifecycleOwner) {
            RJAppTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = RJAppTheme.colorScheme.background,
                    contentColor = RJAppTheme.colorScheme.onBackground
                ) {
                    // All values come from the single stats object, and the up action calls
                    // dismiss to close this dialog.
                    ArtistStatsPage(
                        rank = stats.rank,
                        monthlyPlays = stats.monthlyPlays,
                        allTimePlays = stats.allTimePlays,
                        followers = stats.followers,
                        artistName = stats.artistName,
                        onBackPressed = ::dismiss,
                    )
                }
            }
        }
        return root
    }

    /**
     * Returns the style resource the fragment applies when it creates its dialog.
     */
    override fun getTheme(): Int {
        return R.style.FullScreenDialogStyle
    }
}

/**
 * Stateless: every value arrives as a ready-made string and is shown unchanged, except rank, which
 * gains a leading #.
 */
@Composable
fun ArtistStatsPage(
    rank: String,
    monthlyPlays: String,
    allTimePlays: String,
    followers: String,
    artistName: String,
    onBackPressed: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        RJTopAppBar(
            title = artistName,
            onUpClicked = onBackPressed,
        )
        Spacer(modifier = Modifier.height(height = 48.dp))
        // For example, a rank of "3" is shown as "#3" above the rank-this-month label.
        Stat("#$rank", stringResource(R.string.rank_this_month))
        Spacer(modifier = Modifier.height(height = 24.dp))
        Stat(monthlyPlays, stringResource(R.string.monthly_plays))
        Spacer(modifier = Modifier.height(height = 24.dp))
        Stat(allTimePlays, stringResource(R.string.all_time_plays))
        Spacer(modifier = Modifier.height(height = 24.dp))
        Stat(followers, stringResource(R.string.followers))
    }
}

/**
 * Centres a value over its label across the full width. The height wraps the two texts and the 4dp
 * gap between them.
 */
@Composable
private fun Stat(title: String, subtitle: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        RJText(
            text = title,
            textAlign = TextAlign.Center,
            style = RJAppTheme.typography.titleEmphasizedLarge
        )
        Spacer(modifier = Modifier.height(height = 4.dp))
        RJText(
            text = subtitle,
            textAlign = TextAlign.Center,
            style = RJAppTheme.typography.bodyLarge
        )
    }
}
