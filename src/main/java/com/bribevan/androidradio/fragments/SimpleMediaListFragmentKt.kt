@file:JvmName("SimpleMediaListFragmentKt")

package com.bribevan.androidradio.fragments

import android.support.v4.media.MediaBrowserCompat
import androidx.fragment.app.Fragment
import com.bribevan.androidradio.FragmentDataHelper
import com.bribevan.androidradio.common.globalmedia.GlobalMediaItem
import com.bribevan.androidradio.common.globalmedia.GlobalMediaItemMoreOptionsSheetFragment

fun Fragment.simpleMediaListNavigator(): SimpleMediaListNavigator =
    object : SimpleMediaListNavigator {
        // Throws ClassCastException unless the host activity implements FragmentDataHelper.
        override fun toMediaItem(mediaItem: MediaBrowserCompat.MediaItem) {
            (requireActivity() as FragmentDataHelper).onMediaItemSelected(mediaItem)
        }

        override fun toMoreOptions(item: GlobalMediaItem) {
            // Uses the activity's manager, so the sheet is shown over the activity rather than
            // inside this fragment.
            GlobalMediaItemMoreOptionsSheetFragment.showItem(item, requireActivity().supportFragmentManager)
        }
    }
