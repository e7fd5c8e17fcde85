package com.bribevan.androidradio.mymusic.playlist.sort

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import com.bribevan.androidradio.R
import com.bribevan.domain.model.SortPlaylistsBy
import com.bribevan.domain.repository.GlobalPreferencesRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Sorting my playlists: the sort sheet keeps the chosen order for the playlist lists and closes. */
@RunWith(RobolectricTestRunner::class)
class PlaylistSortJobTest {

    private fun View.composeRoot(): ViewRootForTest? = when (this) {
        is ViewRootForTest -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).composeRoot() }
        else -> null
    }

    @Test
    fun choosingAnOrderInTheSortSheetKeepsItAndClosesTheSheet() {
        val pref = GlobalContext.get().get<GlobalPreferencesRepository>()
        pref.sortPlaylistsBy = SortPlaylistsBy.Type
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(R.style.AppTheme)
        }.setup().get()
        PlaylistSortBottomSheetDialogFragment.showSheet(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag(PlaylistSortBottomSheetDialogFragment.TAG)!!

        val root = (sheet as PlaylistSortBottomSheetDialogFragment).requireDialog().window!!.decorView.composeRoot()!!
        val title = activity.getString(R.string.playlist_sort_by_title)
        val node = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .first { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { text -> text.text == title } }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(SortPlaylistsBy.Title, pref.sortPlaylistsBy)
        assertFalse(sheet.isAdded)
    }
}
