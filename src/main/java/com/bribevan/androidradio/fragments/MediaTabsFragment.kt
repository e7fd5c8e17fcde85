/*
 * Hosts a Compose tabbed media screen inside a fragment, taking its tab set type and starting tab
 * index from the arguments bundle. Callers build it through newInstance, which writes both values
 * under the keys that the lazy type property and the tabIndex delegate later read back. The view
 * is a ComposeView that wraps MediaTabsScreen in the app theme, and its back action pops the
 * parent fragment manager. The nested enums define the tab set kinds and, for each kind, its tabs.
 */
package com.bribevan.androidradio.fragments

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.bribevan.androidradio.R
import com.bribevan.androidradio.util.requireArgInt
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme

class MediaTabsFragment : Fragment() {
    /**
     * Resolved lazily on first access, so a missing or wrongly typed argument throws only once the
     * Compose content reads it, not at construction.
     */
    private val type by lazy {
        arguments
            ?.let { bundle ->
                // The typed getSerializable overload only exists from API 33 on
                if (Build.VERSION.SDK_INT >= 33) {
                    bundle.getSerializable(TABS_TYPE_KEY, TabsType::class.java)
                } else {
                    // The safe cast turns a value of another type into null, which then reaches
                    // the throw below just like an absent key.
                    bundle.getSerializable(TABS_TYPE_KEY) as? TabsType
                }
            }
            ?: throw IllegalArgumentException("missing arg with key: $TABS_TYPE_KEY")
    }

    /**
     * Read from the same key newInstance writes, so a fragment built there always has an index
     * here.
     */
    private val tabIndex by requireArgInt(TABS_INDEX_KEY, 0)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView {
        return ComposeView(inflater.context).apply {
            setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    Surface(
                        color = RJAppTheme.colorScheme.background,
                        contentColor = RJAppTheme.colorScheme.onBackground,
                    ) {
                        // Keyed on the fragment, so recompositions reuse one lambda instance
                        // instead of handing MediaTabsScreen a new callback each time.
                        val onBack = remember(this@MediaTabsFragment) {
                            {
                                parentFragmentManager.popBackStack()
                                Unit
                            }
                        }
                        MediaTabsScreen(
                            modifier = Modifier.fillMaxSize(),
                            type = type,
                            initialTab = tabIndex,
                            onUpClicked = onBack,
                            navigator = simpleMediaListNavigator(),
                        )
                    }
                }
            }
        }
    }

    companion object {
        const val TAG = "SimpleMediaListFragment"

        /**
         * Both keys are prefixed with TAG, giving for example "SimpleMediaListFragment.tabs_type".
         */
        private const val TABS_TYPE_KEY = "$TAG.tabs_type"
        private const val TABS_INDEX_KEY = "$TAG.tabs_index"

        fun newInstance(
            type: TabsType,
            tabIndex: Int = 0,
        ): MediaTabsFragment {
            return MediaTabsFragment().apply {
                arguments = bundleOf(
                    TABS_TYPE_KEY to type,
                    TABS_INDEX_KEY to tabIndex,
                )
            }
        }

        enum class TabsType {
            Mp3, Podcast, Videos
        }

        /**
         * Each tab pairs a title string resource with the root media id string it is built from.
         */
        enum class Mp3Tabs(val titleRes: Int, val rootMediaId: String) {
            Trending(R.string.trending, "trending"),
            Featured(R.string.featured, "featured"),
            Albums(R.string.albums, "albums")
        }

        enum class VideoTabs(val titleRes: Int, val rootMediaId: String) {
            Trending(R.string.trending, "trending"),
            Featured(R.string.featured, "featured"),
            Popular(R.string.popular, "popular")
        }

        enum class PodcastTabs(val titleRes: Int, val rootMediaId: String) {
            Trending(R.string.trending, "trending"),
            Featured(R.string.featured, "featured"),
            Shows(R.string.shows, "shows"),
        }

    }
}
