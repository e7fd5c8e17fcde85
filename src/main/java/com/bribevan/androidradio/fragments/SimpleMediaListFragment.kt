/*
 * Hosts a media list screen in a fragment, with an optional top app bar above it. newInstance
 * packs the media id, item type, sync flag, optional title and badge flag into the arguments
 * bundle. The delegated properties read those values back lazily when the Compose content first
 * needs them. The view is a ComposeView that shows the bar only for a non-empty title, then the
 * list screen, which gets a navigator built on this fragment.
 */
package com.bribevan.androidradio.fragments

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.bribevan.androidradio.common.globalmedia.MediaItemType
import com.bribevan.androidradio.util.getArgString
import com.bribevan.androidradio.util.requireArgBoolean
import com.bribevan.androidradio.util.requireArgString
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.icon.PremiumBadge
import com.bribevan.core.utils.android.layout.none
import java.io.Serializable
import android.support.v4.media.MediaBrowserCompat
import com.bribevan.androidradio.FragmentDataHelper
import com.bribevan.androidradio.common.globalmedia.GlobalMediaItem
import com.bribevan.androidradio.common.globalmedia.GlobalMediaItemMoreOptionsSheetFragment

class SimpleMediaListFragment : Fragment() {
    /**
     * Each argument is read under the key newInstance wrote it with, on first access rather than
     * at construction, so arguments must be set before the view is built.
     */
    private val mediaId by requireArgString(MEDIA_ID_KEY)
    private val type by requireArgSerializable<MediaItemType>(MEDIA_TYPE_KEY)
    private val ignoreSyncStatus by requireArgBoolean(IGNORE_SYNC_STATUS_KEY)
    /**
     * The only optional argument; null or empty hides the top app bar.
     */
    private val toolbarTitle by getArgString(TOOLBAR_TITLE_KEY, null)
    private val showPremiumBadge by requireArgBoolean(SHOW_PREMIUM_BADGE_KEY)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ComposeView(inflater.context).apply {
            setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    Surface(
                        color = RJAppTheme.colorScheme.background,
                        contentColor = RJAppTheme.colorScheme.onBackground,
                    ) {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // Copied to a local because a delegated property cannot be smart cast
                            // after the null check.
                            val title = toolbarTitle
                            if (!title.isNullOrEmpty()) {
                                // remember keyed on the fragment keeps the same up-click lambda
                                // across recompositions; up pops the parent fragment manager's
                                // back stack.
                                RJTopAppBar(
                                    title = title,
                                    onUpClicked = remember(this@SimpleMediaListFragment) {
                                        {
                                            parentFragmentManager.popBackStack()
                                        }
                                    },
                                    windowInsets = WindowInsets.none,
                                    titleBadge = if (showPremiumBadge) {
                                        { PremiumBadge() }
                                    } else {
                                        // No badge means no badge slot at all.
                                        null
                                    },
                                )
                            }

                            SimpleMediaListScreen(
                                modifier = Modifier.fillMaxSize(),
                                mediaId = mediaId,
                                type = type,
                                ignoreSyncStatus = ignoreSyncStatus,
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
         * Keys are prefixed with TAG, for example "SimpleMediaListFragment.media_id"; only the
         * media id key is visible outside the class.
         */
        const val MEDIA_ID_KEY = "$TAG.media_id"
        private const val MEDIA_TYPE_KEY = "$TAG.media_type"
        private const val IGNORE_SYNC_STATUS_KEY = "$TAG.ignore_sync_status"
        private const val TOOLBAR_TITLE_KEY = "$TAG.toolbar_title"
        private const val SHOW_PREMIUM_BADGE_KEY = "$TAG.show_premium_badge"

        fun newInstance(
            mediaId: String,
            mediaItemType: MediaItemType,
            ignoreSyncStatus: Boolean,
            toolbarTitle: String? = null,
            showPremiumBadge: Boolean = false,
        ) =
            SimpleMediaListFragment().apply {
                // A null title is stored as a null entry, which the view treats like no title; the
                // enum type goes in as a Serializable and is read back by requireArgSerializable.
                arguments = bundleOf(
                    MEDIA_ID_KEY to mediaId,
                    MEDIA_TYPE_KEY to mediaItemType,
                    IGNORE_SYNC_STATUS_KEY to ignoreSyncStatus,
                    TOOLBAR_TITLE_KEY to toolbarTitle,
                    SHOW_PREMIUM_BADGE_KEY to showPremiumBadge,
                )
            }
    }
}

// Lazily reads a required serializable argument, failing if it is missing or of another type.
private inline fun <reified T : Serializable> Fragment.requireArgSerializable(key: String) = lazy {
    // A missing arguments bundle, a missing key or a value of another type all end as null here.
    val value: T? = arguments?.let { args ->
        if (Build.VERSION.SDK_INT >= 33) {
            args.getSerializable(key, T::class.java)
        } else {
            args.getSerializable(key) as? T
        }
    }
    // requireNotNull throws IllegalArgumentException naming the key, at the moment the value is
    // first read.
    requireNotNull(value) { "missing arg with key: $key" }
}

/**
 * Builds a new navigator object on each call; it requires the host activity to implement
 * FragmentDataHelper, since the cast throws otherwise.
 */
fun Fragment.simpleMediaListNavigator(): SimpleMediaListNavigator =
    object : SimpleMediaListNavigator {
        override fun toMediaItem(mediaItem: MediaBrowserCompat.MediaItem) {
            (requireActivity() as FragmentDataHelper).onMediaItemSelected(mediaItem)
        }

        // The sheet goes to the activity's fragment manager, not this fragment's parent manager.
        override fun toMoreOptions(item: GlobalMediaItem) {
            GlobalMediaItemMoreOptionsSheetFragment.showItem(item, requireActivity().supportFragmentManager)
        }
    }
